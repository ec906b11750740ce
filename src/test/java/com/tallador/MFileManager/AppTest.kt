package com.tallador.MFileManager

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tallador.MFileManager.ActivityPack.MainActivity
import com.tallador.MFileManager.UtilsPack.SettingsUtils
import com.tallador.MFileManager.UtilsPack.ThemeUtils
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/**
 * The base of the app's tests: a storage folder of the test's own as the device's storage, the app
 * started as Android starts it, and the taps a user makes.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val temp = TemporaryFolder()
    lateinit var storage: File

    @Before
    fun makeStorage() {
        // The canonical path lets paths the app builds compare equal to this one, even through
        // links in the temp folder.
        storage = temp.newFolder("storage").canonicalFile
        // The folder is set as the storage directory and also registered as an external dir, so
        // both kinds of lookup find it.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath())
        ShadowEnvironment.addExternalDir(storage.path)
    }

    /** The app's singletons keep the first context they get: each test starts without them. */
    @After
    fun resetSingletons() {
        for ((type, name) in listOf(SettingsUtils::class.java to "instance", ThemeUtils::class.java to "themeUtils")) {
            // These are private static fields reached by reflection, so the names given here must
            // match the fields in those classes.
            type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
    }

    /**
     * Parent folders are made first, so "A/B/c.txt" also creates A and B. The default content is
     * one byte.
     */
    fun file(path: String, text: String = "x") = File(storage, path).apply { parentFile!!.mkdirs(); writeText(text) }

    fun dir(path: String) = File(storage, path).apply { mkdirs() }

    /**
     * Runs the work posted to the main thread, such as list reloads and window changes, before the
     * test looks at the screen.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup runs create, start and resume. idle then lets posted work finish, so the first list is
     * already shown.
     */
    fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /** The newest window's view: a popup's, a dialog's or an activity's. */
    fun topWindow(): View = WindowManagerGlobal.getInstance().windowViews.last()

    /** The visible texts of a view and its children, in order. */
    fun texts(view: View): List<String> = when {
        // A hidden view hides its children too, so nothing below it is read.
        view.visibility != View.VISIBLE -> emptyList()
        // Empty texts are dropped, so blank labels do not count as shown text.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The names the file list shows, in order. */
    fun rows(activity: Activity, listId: Int = R.id.file_list_view_Id): List<String> {
        val list = activity.findViewById<RecyclerView>(listId)
        // Only rows laid out now are read. mapNotNull skips rows that have no name view.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.File_Name_Text_ID)?.text?.toString() }
    }

    fun row(activity: Activity, name: String, listId: Int = R.id.file_list_view_Id): View {
        val list = activity.findViewById<RecyclerView>(listId)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.File_Name_Text_ID)?.text == name }
    }

    fun tap(view: View) {
        view.performClick()
        idle()
    }

    /** A tap on a row's check box, as a finger presses it. */
    fun check(activity: Activity, name: String, listId: Int = R.id.file_list_view_Id) {
        val box = row(activity, name, listId).findViewById<CheckBox>(R.id.File_Item_CheckBox)
        // The box is pressed during the click, as it is under a finger, so code that reads
        // isPressed sees a user's tap.
        box.isPressed = true
        box.performClick()
        box.isPressed = false
        idle()
    }

    /** The bottom bar's button that carries this name. */
    fun barButton(activity: Activity, name: String): ImageView =
        listOf(R.id.BackBarButton_0, R.id.BackBarButton_1, R.id.BackBarButton_2, R.id.BackBarButton_3, R.id.BackBarButton_4)
            .map { activity.findViewById<ImageView>(it) }
            .first { it.visibility == View.VISIBLE && it.contentDescription == name }

    /** The names on the visible bottom bar buttons, in order. */
    fun barNames(activity: Activity): List<String> =
        listOf(R.id.BackBarButton_0, R.id.BackBarButton_1, R.id.BackBarButton_2, R.id.BackBarButton_3, R.id.BackBarButton_4)
            .map { activity.findViewById<ImageView>(it) }
            .filter { it.visibility == View.VISIBLE && it.contentDescription != null }
            .map { it.contentDescription.toString() }

    /** A tap on the row of a list (a popup menu's, a dialog's or a screen's) that shows this text. */
    fun tapText(root: View, text: String) {
        val list = find<RecyclerView>(root)
        // The first row whose texts include the given text is tapped; if no row shows it, first
        // throws.
        tap((0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) })
    }

    /**
     * Returns the first view of type T in depth-first order, counting the root itself.
     */
    inline fun <reified T : View> find(root: View): T = all(root).filterIsInstance<T>().first()

    /** A view and all its children, depth first. */
    fun all(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { all(group.getChildAt(it)) } } ?: emptyList())
}
