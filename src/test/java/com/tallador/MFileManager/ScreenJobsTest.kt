/*
 * Robolectric tests that drive the app's screens as a user would: search, the side menu and its
 * shortcuts, the settings list, theme and language choice, the advanced switches, the main
 * screen's response to those switches, About, and the storage permission result. When a screen
 * starts another, the started intent is checked and then opened by hand with open(), so each step
 * of a flow runs in its own built activity. Settings come from the SettingsUtils instance for the
 * application and are mostly set before the screens that read them are opened.
 */
package com.tallador.MFileManager

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu
import com.tallador.MFileManager.ActivityPack.AboutActivity
import com.tallador.MFileManager.ActivityPack.AdvancedSettingsActivity
import com.tallador.MFileManager.ActivityPack.LanguageSettingsActivity
import com.tallador.MFileManager.ActivityPack.OperateFileActivity
import com.tallador.MFileManager.ActivityPack.SearchActivity
import com.tallador.MFileManager.ActivityPack.SettingActivity
import com.tallador.MFileManager.ActivityPack.ThemeSettingsActivity
import com.tallador.MFileManager.UtilsPack.SettingsUtils
import com.tallador.MFileManager.UtilsPack.ThemeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

class ScreenJobsTest : AppTest() {
    /**
     * Getters, so each use asks RuntimeEnvironment and SettingsUtils again.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val settings get() = SettingsUtils.getInstance(app)

    /**
     * Reified so one helper builds any screen, by default from an intent naming it; setup runs it
     * to the resumed state and idle lets posted work finish.
     */
    private inline fun <reified T : Activity> open(intent: Intent = Intent(app, T::class.java)): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get().also { idle() }

    /** The intent the activity started last, checked to open this screen. */
    private fun started(activity: Activity, screen: Class<*>): Intent =
        shadowOf(activity).nextStartedActivity.also { assertEquals(screen.name, it.component!!.className) }

    /**
     * Back is found on the bar by its label text.
     */
    private fun back(activity: Activity) = tap(barButton(activity, activity.getString(R.string.Back_name)))

    /**
     * The title of the last dialog shown; tests compare it with the Warning text.
     */
    private fun dialogTitle() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.General_Dialog_Title_TextView).text.toString()

    private fun tapDialog(button: Int) = tap(ShadowDialog.getLatestDialog().findViewById(button))

    /**
     * A drag from x 20 to 300 at height 200, sent straight to the side menu view, with all three
     * events stamped at the same time.
     */
    private fun swipe(activity: Activity) {
        val menu = activity.findViewById<View>(R.id.Side_Menu_View)
        val t = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_MOVE to 300f, MotionEvent.ACTION_UP to 300f)) {
            menu.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 200f, 0))
        }
        idle()
    }

    /**
     * Only the shortcut rows currently laid out as children.
     */
    private fun shortcuts(activity: Activity): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.shortcut_List_View)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The switch of a row of a settings list, scrolled to as a finger does. */
    private fun switchOf(activity: Activity, name: Int): Switch {
        // Starts from the top so an earlier scroll does not hide rows above.
        val list = activity.findViewById<RecyclerView>(R.id.General_RecyclerView_Activity_ID)
        list.scrollToPosition(0)
        idle()
        // Up to 20 steps of 60 pixels, about 1200 pixels in all, before giving up.
        repeat(20) {
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { activity.getString(name) in texts(it) }?.let { return find(it) }
            list.scrollBy(0, 60)
            idle()
        }
        throw AssertionError("no row " + activity.getString(name))
    }

    /** Search finds names at any depth, its results take a selection with the count and All, and Clear empties it. */
    @Test
    fun searchListsMatchesAtAnyDepthSelectsAndClears() {
        // "report" matches a file two folders deep and a folder, but not other.txt.
        file("a/b/report.txt"); dir("reports"); file("other.txt")
        val main = startMain()
        tap(barButton(main, main.getString(R.string.Search_name)))
        val search = open<SearchActivity>(started(main, SearchActivity::class.java))
        search.findViewById<EditText>(R.id.Search_ActionBar_EditText).setText("report")
        idle()
        // Compared as a set, so the result order is not checked.
        assertEquals(setOf("report.txt", "reports"), rows(search, R.id.Search_Result_ListView).toSet())
        check(search, "reports", R.id.Search_Result_ListView)
        val count = search.findViewById<TextView>(R.id.ActionBar_CountView_ID)
        assertEquals("1", count.text.toString())
        // Tapping the count selects every result and shows the All text.
        tap(count)
        assertEquals(search.getString(R.string.All_name), count.text.toString())
        tap(search.findViewById(R.id.Search_Text_Clear_Button))
        assertEquals(emptyList<String>(), rows(search, R.id.Search_Result_ListView))
    }

    /** A swipe opens the side menu; a shortcut (Videos: Movies) opens its folder and is marked; Settings opens the settings. */
    @Test
    fun sideMenuShortcutsOpenTheirFoldersAndTheSettings() {
        // Both settings are on before the main screen starts; the menu below is expected to list
        // eight shortcuts.
        settings.setSettingItem(7, true); settings.setSettingItem(8, true)
        file("Movies/clip.mp4"); dir("Music")
        val main = startMain()
        val menu = main.findViewById<SlidingMenu>(R.id.Side_Menu_View)
        // Opening Music first makes its shortcut, names[4], the marked one.
        tap(row(main, "Music"))
        swipe(main)
        assertTrue(menu.isMenuShowing)
        val names = listOf(R.string.Nearby_Device_name, R.string.Disk_name, R.string.Photos_name, R.string.Downloads_name,
            R.string.Music_name, R.string.Pictures_name, R.string.Videos_name, R.string.Vault_name).map { main.getString(it) }
        assertEquals(names, shortcuts(main).flatMap { texts(it) })
        assertEquals(listOf(names[4]), shortcuts(main).filter { it.isSelected }.flatMap { texts(it) })
        // names[6] is Videos, which lists Movies and its clip.mp4.
        tap(shortcuts(main).first { names[6] in texts(it) })
        assertFalse(menu.isMenuShowing)
        assertEquals(listOf("clip.mp4"), rows(main))
        swipe(main)
        // The mark follows the folder now shown.
        assertEquals(listOf(names[6]), shortcuts(main).filter { it.isSelected }.flatMap { texts(it) })
        tap(main.findViewById(R.id.main_side_setting_button))
        started(main, SettingActivity::class.java)
    }

    /** Each settings row opens its screen, and the bar's Back closes the settings. */
    @Test
    fun settingsRowsOpenTheirScreensAndBackCloses() {
        val setting = open<SettingActivity>()
        val list = setting.findViewById<ListView>(R.id.Setting_List_View)
        val screens = mapOf(R.string.Theme_Settings_name to ThemeSettingsActivity::class.java,
            R.string.Language_Settings_name to LanguageSettingsActivity::class.java,
            R.string.Advanced_Settings_name to AdvancedSettingsActivity::class.java, R.string.About_name to AboutActivity::class.java)
        for ((name, screen) in screens) {
            // Each row is found by its single text and clicked with its position and id.
            val position = (0 until list.childCount).first { texts(list.getChildAt(it)) == listOf(setting.getString(name)) }
            list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position))
            // Each check takes the next started intent, so the four screens are verified in map
            // order.
            started(setting, screen)
        }
        back(setting)
        assertTrue(setting.isFinishing)
    }

    /** Dark is marked, kept as setting 202, applied and redrawn; leaving after it asks to restart. */
    @Test
    fun themeChoiceIsKeptAppliedAndAsksToRestart() {
        val theme = open<ThemeSettingsActivity>()
        // Reads the labels of all checked rows in a screen.
        val checked = { a: Activity -> all(a.window.decorView).filterIsInstance<CheckedTextView>().filter { it.isChecked }.map { it.text.toString() } }
        assertEquals(listOf(theme.getString(R.string.Use_System_Theme_name)), checked(theme))
        tapText(theme.window.decorView, theme.getString(R.string.Dark_Theme_name))
        assertEquals(ThemeUtils.DARK_THEME_DARK_STATUS, ThemeUtils.getInstance(app).darkThemeStatus)
        // The choice is stored in the SettingsData preferences under DarkThemeType.
        assertEquals(ThemeUtils.DARK_THEME_DARK_STATUS, app.getSharedPreferences("SettingsData", 0).getInt("DarkThemeType", 0))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // Choosing a theme restarts this screen with the Changed extra set and finishes the old
        // one.
        val again = started(theme, ThemeSettingsActivity::class.java)
        assertTrue(theme.isFinishing)
        assertTrue(again.getBooleanExtra("Changed", false))
        val redrawn = open<ThemeSettingsActivity>(again)
        assertEquals(listOf(theme.getString(R.string.Dark_Theme_name)), checked(redrawn))
        // With Changed set, Back shows the Warning dialog instead of simply closing.
        back(redrawn)
        assertEquals(theme.getString(R.string.Warning_name), dialogTitle())
    }

    /** Simplified Chinese is kept and the screen redrawn in it, the disabled rows do nothing, Back closes or asks to restart, the next start is in Chinese, and the system language brings the system's back. */
    @Test
    fun languageIsKeptAppliedAndAsksToRestart() {
        val language = open<LanguageSettingsActivity>()
        val before = settings.applicationLanguage
        // These three rows must leave the language unchanged and start no screen.
        for (name in listOf(R.string.Language_JA_JP_name, R.string.Language_FI_FI_name, R.string.Language_KO_KR_name)) {
            tapText(language.window.decorView, language.getString(name))
        }
        assertEquals(before, settings.applicationLanguage)
        assertNull(shadowOf(language).nextStartedActivity)
        // Nothing changed, so Back closes at once.
        back(language)
        assertTrue(language.isFinishing)
        val chooser = open<LanguageSettingsActivity>()
        tapText(chooser.window.decorView, chooser.getString(R.string.Language_Zh_CN_name))
        assertEquals(Locale.SIMPLIFIED_CHINESE, settings.applicationLanguage)
        assertFalse(settings.isUseSystemLanguage)
        // A context in Simplified Chinese gives the expected strings whatever the test's own
        // locale.
        val chinese = app.createConfigurationContext(Configuration().apply { setLocale(Locale.SIMPLIFIED_CHINESE) })
        val redrawn = open<LanguageSettingsActivity>(started(chooser, LanguageSettingsActivity::class.java))
        assertEquals(chinese.getString(R.string.Language_Settings_name), redrawn.findViewById<TextView>(R.id.action_bar_title).text.toString())
        back(redrawn)
        assertEquals(chinese.getString(R.string.Warning_name), dialogTitle())
        // Applies the stored language to the application's resources, so the next main screen's
        // bar is in Chinese.
        FileManagerApplication.changeApplicationLanguage(app.resources, app)
        assertTrue(chinese.getString(R.string.Menu_name) in barNames(startMain()))
        val system = open<LanguageSettingsActivity>()
        // The row's label is looked up in Chinese, the language now shown.
        tapText(system.window.decorView, chinese.getString(R.string.Use_System_Language_name))
        val english = app.createConfigurationContext(Configuration().apply { setLocale(Locale.US) })
        // After following the system again, the redrawn title must match the US English string.
        val inSystem = open<LanguageSettingsActivity>(started(system, LanguageSettingsActivity::class.java))
        assertEquals(english.getString(R.string.Language_Settings_name), inSystem.findViewById<TextView>(R.id.action_bar_title).text.toString())
    }

    /** On a Chinese device in landscape (rows off screen), following the system with English kept before: Simplified Chinese is kept, and leaving asks to restart. */
    @Test
    @Config(qualifiers = "zh-rCN-land")
    fun languageChosenWhileFollowingTheSystemIsKept() {
        // English is stored while the system is followed; the device itself is Chinese in
        // landscape here.
        settings.setApplicationLanguage(Locale.ENGLISH)
        settings.isUseSystemLanguage = true
        val language = open<LanguageSettingsActivity>()
        tapText(language.window.decorView, language.getString(R.string.Language_Zh_CN_name))
        assertEquals(Locale.SIMPLIFIED_CHINESE, settings.applicationLanguage)
        // Back is pressed on the redrawn screen, which must still count the choice as a change.
        back(open<LanguageSettingsActivity>(started(language, LanguageSettingsActivity::class.java)))
        assertEquals(language.getString(R.string.Warning_name), dialogTitle())
    }

    /** Each switch shows its stored setting; 12 asks first (Cancel flips it back, OK saves it), 6 is saved at once. */
    @Test
    fun advancedSwitchesConfirmOrSaveAtOnce() {
        // Setting 2 is stored on before the screen opens, so its switch must start checked.
        settings.setSettingItem(2, true)
        val advanced = open<AdvancedSettingsActivity>()
        assertTrue(switchOf(advanced, R.string.Delete_Double_Confirm_name).isChecked)
        val flip = switchOf(advanced, R.string.Flip_Cancel_Close_name)
        assertFalse(flip.isChecked)
        tap(flip)
        assertEquals(advanced.getString(R.string.Warning_name), dialogTitle())
        // Cancel turns the switch back off and setting 12 stays off.
        tapDialog(R.id.Gen_Dialog_Cancel_Button)
        assertFalse(flip.isChecked || settings.getSettingItem(12))
        tap(flip)
        tapDialog(R.id.Gen_Dialog_Determine_Button)
        assertTrue(flip.isChecked && settings.getSettingItem(12))
        tap(switchOf(advanced, R.string.Enable_Root_Directory_name))
        // The last dialog is the earlier one, now closed, so setting 6 opened no new dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(settings.getSettingItem(6))
    }

    /** The main screen follows settings 1 (no Back on the bar), 6 (Root shortcut) and 12 (Back walks up in Copy). */
    @Test
    fun mainScreenFollowsAdvancedSettings() {
        // Setting 1 drops Back from the bar; setting 12 makes Back in the copy screen walk up.
        settings.setSettingItem(1, true); settings.setSettingItem(12, true)
        file("docs/x.txt")
        val main = startMain()
        assertEquals(listOf(main.getString(R.string.Search_name), main.getString(R.string.Menu_name)), barNames(main))
        tap(main.findViewById(R.id.main_side_setting_button))
        val settingsIntent = started(main, SettingActivity::class.java)
        tap(switchOf(open<AdvancedSettingsActivity>(), R.string.Enable_Root_Directory_name))
        // An OK result from the settings screen makes the main screen rebuild its menu, now with
        // Root.
        shadowOf(main).receiveResult(settingsIntent, Activity.RESULT_OK, null)
        swipe(main)
        assertTrue(main.getString(R.string.Root_name) in shortcuts(main).flatMap { texts(it) })
        swipe(main)
        tap(row(main, "docs"))
        check(main, "x.txt")
        tap(barButton(main, main.getString(R.string.Menu_name)))
        tapText(topWindow(), main.getString(R.string.Copy_name))
        val copy = open<OperateFileActivity>(started(main, OperateFileActivity::class.java))
        // Back from inside docs goes up to storage instead of closing the copy screen.
        copy.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        idle()
        assertFalse(copy.isFinishing)
        assertEquals(listOf("docs"), rows(copy))
    }

    /** About shows the app's name and version. */
    @Test
    fun aboutShowsNameAndVersion() {
        val about = open<AboutActivity>()
        // The second row is the version text and " 1.0".
        assertEquals(listOf(about.getString(R.string.app_name), about.getString(R.string.Version_name) + " 1.0"),
            texts(about.findViewById(R.id.General_RecyclerView_Activity_ID)))
    }

    /** A granted storage request (code 2) reloads the list. */
    @Test
    fun grantedStoragePermissionReloadsTheList() {
        val main = startMain()
        // Made after the main screen loaded, so it shows only after the reload.
        file("late.txt")
        // Request code 2 with a granted read permission triggers the reload.
        main.onRequestPermissionsResult(2, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        assertEquals(listOf("late.txt"), rows(main))
    }
}
