package com.tallador.MFileManager

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import android.util.DisplayMetrics

import androidx.appcompat.app.AppCompatDelegate

import com.tallador.MFileManager.UtilsPack.SettingsUtils
import com.tallador.MFileManager.UtilsPack.ThemeUtils

import java.util.Locale

/** Application class of the file manager, applies the user's theme and language settings **/
@SuppressWarnings("WeakerAccess")
class FileManagerApplication : Application() {

    /**
     * Theme is applied before language so the night mode is set before any activity inflates its
     * views.
     */
    override fun onCreate() {
        super.onCreate()
        changeApplicationDarkTheme(this)
        changeApplicationLanguage(resources, this)
    }

    /**
     * A system configuration change such as locale or uiMode resets the resources, so both user
     * settings are applied again here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        changeApplicationDarkTheme(this)
        changeApplicationLanguage(resources, this)
    }

    companion object {
        /** This method is the method that really changes the language of the application, which includes adapting to the dynamic change of android 7.0 and the traditional language change. When the settings are changed for language, the same method should be used to ensure effect
         * <br><br> Parameter <br>
         * @param resources Resources whose configuration is updated
         * @param context Extract the user's personalized settings in the file manager **/
        fun changeApplicationLanguage(resources: Resources, context: Context) {
            // This mutates the live configuration object of the passed resources in place, then
            // commits it with updateConfiguration.
            val config: Configuration = resources.configuration
            val dm: DisplayMetrics = resources.displayMetrics
            if (SettingsUtils.getInstance(context).isUseSystemLanguage) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // With the system language in use, the system's own locale list is set, in
                    // the system order, replacing any language set before.
                    config.setLocales(Resources.getSystem().configuration.locales)
                } else {
                    config.setLocale(Locale.getDefault())
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val language = SettingsUtils.getInstance(context).applicationLanguage
                    // The stored language becomes a one-entry list, so no system fallback locales
                    // remain after it.
                    val localeList = LocaleList(language)
                    config.setLocales(localeList)
                } else {
                    config.locale = SettingsUtils.getInstance(context).applicationLanguage
                }
            }
            resources.updateConfiguration(config, dm)
        }

        /** This method is the method that really changes the theme of the application
         * <br><br> Parameter <br>
         * @param context Extract the user's personalized settings in the file manager **/
        fun changeApplicationDarkTheme(context: Context) {
            // 0: follow system, 1: light theme, 2: dark theme
            when (ThemeUtils.getInstance(context).getDarkThemeStatus()) {
                // Any status other than 0, 1 or 2 matches no branch and leaves the current default
                // night mode unchanged.
                ThemeUtils.DARK_THEME_USE_SYSTEM_STATUS ->
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                ThemeUtils.DARK_THEME_NORMAL_STATUS ->
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                ThemeUtils.DARK_THEME_DARK_STATUS ->
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
        }
    }
}
