package com.tallador.MFileManager.UtilsPack

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import android.view.View
import androidx.annotation.IntDef
import com.tallador.MFileManager.R
import com.tallador.dialogcore.GeneralDialog
import com.google.gson.Gson
import java.util.Locale

/**
 * The Instance of the SettingsUtils,
 * Includes common configuration storage operations.
 */
class SettingsUtils private constructor(private val context: Context)
{
    //Preference Data Read/Write related
    private var settingsReadPreferences = context.getSharedPreferences("SettingsData", Context.MODE_PRIVATE)
    /**
     * A single editor is held for the instance's lifetime; every setter calls apply() on it.
     */
    private var settingsWritePreferences: SharedPreferences.Editor = settingsReadPreferences.edit()

    /**
     * According to the ID of the setting item,
     * get the setting item name.
     * The following is a detailed setting option data
     *
     * @param settingItemId Setting item id.
     * @return the name of the setting item
     */
    private fun getSettingItemName(@SettingItem settingItemId: Int): String?
    {
        // Returns the SharedPreferences key. Ids not listed here map to null.
        return when (settingItemId)
        {
            SettingItem_ShowFileExtension -> "ShowFileExtension"
            SettingItem_FlipCancelAndClose -> "FlipCancelClose"
            SettingItem_EnableHapticFeedback -> "EnableHapticFeedback"
            SettingItem_EnableRecycleBin -> "EnableRecycleBin"
            SettingItem_EnableRootMode -> "EnableRootMode"
            SettingItem_EnableScrollBars -> "EnableScrollBars"
            SettingItem_EnableVaultGroup -> "EnableVaultGroup"
            SettingItem_EnableNearbyDeviceGroup -> "EnableNearbyDeviceGroup"
            SettingItem_EnableRootDirectory -> "EnableRootDirectory"
            SettingItem_DeleteDoubleConfirm -> "DeleteDoubleConfirm"
            SettingItem_HideBackButton -> "HideBackButton"
            SettingItem_CloseSidebarCompletely -> "CloseSidebarCompletely"
            else -> null
        }
    }

    private fun getMultipleSettingItemName(@MultipleSettingItem settingItemId: Int): String?
    {
        return when (settingItemId)
        {
            SettingItem_FileSortMethod -> "FileSort"
            SettingItem_DarkThemeType -> "DarkThemeType"
            else -> null
        }
    }

    fun getSettingItem(@SettingItem settingItemId: Int): Boolean
    {
        return settingsReadPreferences.getBoolean(getSettingItemName(settingItemId), false)
    }

    fun setSettingItem(@SettingItem settingItemId: Int, value: Boolean)
    {
        settingsWritePreferences.putBoolean(getSettingItemName(settingItemId), value)
        settingsWritePreferences.apply()
    }

    /**
     * File sort method.Please refer to the list value of the top settings
     */
    fun getMultipleSettingItem(@MultipleSettingItem settingItemId: Int): Int
    {
        // Defaults to 0 when unset, which matches none of the FileSort_ constants (they start at
        // 1).
        return settingsReadPreferences.getInt(getMultipleSettingItemName(settingItemId), 0)
    }

    fun setMultipleSettingItem(@MultipleSettingItem settingItemId: Int, value: Int)
    {
        settingsWritePreferences.putInt(getMultipleSettingItemName(settingItemId), value)
        settingsWritePreferences.apply()
    }

    /**
     * Judging whether users need to display the return button in the folder path bar
     */
    val isShowBackButton: Boolean
        get()
        {
            // The stored flag means "hide", so it is inverted. A missing value shows the button.
            return !settingsReadPreferences.getBoolean(getSettingItemName(SettingItem_HideBackButton),
                false)
        }

    /**
     * Get the language used by the system
     *
     * @return the system language
     */
    private fun getSystemLanguage(): Locale
    {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            val localeList = LocaleList.getDefault()
            //if no user set language.
            if (!isUseSystemLanguage && localeList.size() > 1)
            {
                localeList[1]
            }
            else//get system language
            {
                localeList[0]
            }
        }
        else
        {
            Locale.getDefault()
        }
    }

    fun getSystemLanguageName(): String
    {
        return getSystemLanguage().language
    }

    /**
     * Application Language.
     *
     * @param languageValue the name of the language.
     * @return Whether the setup language has changed.
     */
    fun setApplicationLanguage(languageValue: Locale): Boolean
    {
        //Do not repeat the setting; while the system language is in use, any language is a change
        if (!isUseSystemLanguage && applicationLanguage.toString() == languageValue.toString())
        {
            return false
        }
        val resources = context.resources
        //1.Get the default configuration of the phone corresponding to each resource file
        val languageConfig = resources.configuration
        // This changes the current resources configuration object directly. It is not pushed
        // through updateConfiguration here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)//API 17
        {
            languageConfig.setLocale(languageValue)
        }
        else
        {
            languageConfig.locale = languageValue
        }
        var mLanguageValue = languageValue
        // LOCALE_SYSTEM (Locale.CHINESE) acts as the "follow system" value. The resolved system
        // locale is stored instead of it.
        if (languageValue == LOCALE_SYSTEM)
        {
            mLanguageValue = getSystemLanguage()
        }
        // The locale is persisted as Gson JSON and read back in applicationLanguage.
        settingsWritePreferences.putString(LanguageName,
            Gson().toJson(mLanguageValue))
        settingsWritePreferences.apply()
        return true
    }

    /**
     * Determine or set whether to use your device system display language.
     */
    var isUseSystemLanguage: Boolean
        get() = settingsReadPreferences.getBoolean(UseSystemLanguage, false)
        set(value)
        {
            settingsWritePreferences.putBoolean(UseSystemLanguage, value)
            settingsWritePreferences.apply()
        }

    /**
     * Deserialization of the set language settings.
     *
     * @return The language that has been Set.
     */
    val applicationLanguage: Locale
        get()
        {
            val languageStr = settingsReadPreferences.getString(LanguageName, "")
            // The stored locale is used only when one exists and system-language mode is off;
            // otherwise the system locale is returned.
            return if (!TextUtils.isEmpty(languageStr) && !isUseSystemLanguage)
            {
                Gson().fromJson(languageStr, Locale::class.java)
            }
            else
            {
                getSystemLanguage()
            }
        }

    fun getApplicationLanguageName(): String
    {
        val name: String
        if (isUseSystemLanguage)
        {
            // English is reported without a country and other languages as language-country, e.g.
            // "zh-CN". A locale with no country gives "ja-".
            name = if (getSystemLanguageName() == "en")
            {
                getSystemLanguageName()
            }
            else
            {
                getSystemLanguageName() + "-" + getSystemLanguage().country
            }
        }
        else
        {
            val locale = applicationLanguage
            name = if (locale.language == "en")
            {
                locale.language
            }
            else
            {
                locale.language + "-" + locale.country
            }
        }
        return name
    }

    /**
     * Applies the saved application language to the resources of the given context.
     *
     * @param context Application Context.
     */
    fun recoverLanguage(context: Context)
    {
        val resources = context.resources
        val configuration = resources.configuration
        val metrics = resources.displayMetrics
        //Modify as the selected language configurations
        configuration.locale = applicationLanguage
        resources.updateConfiguration(configuration, metrics)
    }

    companion object
    {
        // The singleton keeps the Context from the first getInstance call.
        @SuppressLint("StaticFieldLeak")
        private var instance: SettingsUtils? = null

        /**
         * The SettingItem that only needs to be stored as a Boolean value.
         */
        @IntDef(SettingItem_HideBackButton, SettingItem_DeleteDoubleConfirm,
            SettingItem_CloseSidebarCompletely, SettingItem_EnableHapticFeedback,
            SettingItem_EnableRecycleBin, SettingItem_EnableRootDirectory, SettingItem_EnableVaultGroup,
            SettingItem_EnableNearbyDeviceGroup, SettingItem_EnableRootMode, SettingItem_EnableScrollBars,
            SettingItem_ShowFileExtension, SettingItem_FlipCancelAndClose)
        @Retention(AnnotationRetention.SOURCE)
        annotation class SettingItem

        /**
         * The SettingItem that needs to be stored with more than two values.
         */
        @IntDef(SettingItem_FileSortMethod)
        @Retention(AnnotationRetention.SOURCE)
        annotation class MultipleSettingItem

        /**
         * Sort method list for FileSort
         */
        @IntDef(FileSort_Name_ASC, FileSort_Name_DESC, FileSort_Size_ASC, FileSort_Size_DESC,
            FileSort_Type, FileSort_Create_Time_ASC, FileSort_Create_Time_DESC,
            FileSort_Modify_Time_ASC, FileSort_Modify_Time_DESC, FileSort_Remark)
        @Retention(AnnotationRetention.SOURCE)
        annotation class FileSortMethod

        /**
         * Gets the instance of the SettingsUtils.
         *
         * @param context Application Context.
         * @return The instance from Newly generated or Existing.
         */
        fun getInstance(context: Context): SettingsUtils
        {
            // Created lazily and never replaced, so later calls ignore their context argument.
            if (instance == null) instance = SettingsUtils(context)
            return instance!!
        }

        /**
         * List item Constants
         */
        const val SettingItem_HideBackButton = 1
        const val SettingItem_DeleteDoubleConfirm = 2
        const val SettingItem_CloseSidebarCompletely = 3
        const val SettingItem_EnableHapticFeedback = 4
        const val SettingItem_EnableRecycleBin = 5
        const val SettingItem_EnableRootDirectory = 6
        const val SettingItem_EnableVaultGroup = 7
        const val SettingItem_EnableNearbyDeviceGroup = 8
        const val SettingItem_EnableRootMode = 9
        const val SettingItem_EnableScrollBars = 10
        const val SettingItem_ShowFileExtension = 11
        const val SettingItem_FlipCancelAndClose = 12
        // Multi-value item ids start at 201, apart from the boolean ids 1–12.
        const val SettingItem_FileSortMethod = 201
        const val SettingItem_DarkThemeType = 202
        /**
         * The first option: arranged in ascending order by file name.
         */
        const val FileSort_Name_ASC = 1
        /**
         * The second option: the name of the file in descending order.
         */
        const val FileSort_Name_DESC = 2
        /**
         * The third option: arranged in ascending order by the size of the file.
         */
        const val FileSort_Size_ASC = 3
        /**
         * The fourth option: arranged in descending order by the size of the file.
         */
        const val FileSort_Size_DESC = 4
        /**
         * The fifth option: arranged by file type.
         */
        const val FileSort_Type = 5
        /**
         * The Sixth option: the name of the creation time in ascending order.
         */
        const val FileSort_Create_Time_ASC = 6
        /**
         * The Seventh option: the name of the creation time in descending order.
         */
        const val FileSort_Create_Time_DESC = 7
        /**
         * The Eighth option: modified time in ascending order.
         */
        const val FileSort_Modify_Time_ASC = 8
        /**
         * The Ninth option: modified time in descending order.
         */
        const val FileSort_Modify_Time_DESC = 9
        const val FileSort_Remark = 10


        // Locale.CHINESE doubles as the "system language" value, so choosing plain Chinese is
        // treated as following the system.
        val LOCALE_SYSTEM = Locale.CHINESE

        val LOCALE_SIMPLIFIED_CHINESE = Locale.SIMPLIFIED_CHINESE
        val LOCALE_TRADITIONAL_CHINESE = Locale.TRADITIONAL_CHINESE

        val LOCALE_JAPANESE = Locale.JAPANESE
        // Finnish is built by hand with the language and country codes "FI".
        val LOCALE_FINNISH = Locale("FI", "FI")
        val LOCALE_KOREAN = Locale.KOREAN

        val LOCALE_ENGLISH = Locale.ENGLISH
        private const val LanguageName = "ApplicationLanguage"
        private const val UseSystemLanguage = "UseSystemLanguage"

        /**
         * The language setting takes effect only after the application is closed and restarted
         * Therefore,
         * it is to close the application.
         *
         * @param context Application Context.
         */
        fun restartApplication(context: Context)
        {
            val exitDialog = GeneralDialog(context)
            // The dialog cannot be dismissed, and the negative button is hidden, so restarting is
            // the only way out.
            exitDialog.setCancelable(false)
            exitDialog.setTitle(R.string.Warning_name)
            exitDialog.setMessage(R.string.Restart_Application_text)
            exitDialog.setNegativeButtonVisibility(View.GONE)
            // System.exit(0) ends the process. The new language is only applied on the next
            // launch.
            exitDialog.setPositiveButton(R.string.Restart_name) { System.exit(0) }
            exitDialog.show()
        }
    }
}
