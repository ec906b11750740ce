/*
 * Robolectric tests that drive MainActivity through its file jobs on the temporary storage set up
 * by AppTest: browsing, opening, selecting, the menu, copy and move, rename, delete and share.
 * Each test writes files, starts the activity, taps through AppTest's helpers, then checks both
 * the files on disk and the rows, bar buttons, popups and dialogs shown. Robolectric records a
 * started activity without running it, so the copy, move and rename screens are built from the
 * recorded intent and their result is handed back with receiveResult, which makes the main list
 * reload.
 */
package com.tallador.MFileManager

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.tallador.MFileManager.ActivityPack.MainActivity
import com.tallador.MFileManager.ActivityPack.OperateFileActivity
import com.tallador.MFileManager.ActivityPack.RenameActivity
import com.tallador.MFileManager.UtilsPack.SettingsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.zip.ZipFile

class FileJobsTest : AppTest() {
    /** FileProvider keeps the storage root of the first test in a static cache: each test starts without it. */
    @Before
    fun resetFileProviderRoots() {
        // JUnit runs the superclass's @Before first, so this test's storage folder is already set
        // when the cache is emptied and the provider builds its roots again.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<String, Any>())
    }

    private fun back(activity: Activity) {
        // Only the key-down event is sent, straight to onKeyDown; idle then runs whatever the
        // activity posted.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        idle()
    }

    private fun menu(main: MainActivity, item: Int) {
        // The Menu button opens a popup, which becomes the newest window, and the row is found
        // there by its text.
        tap(barButton(main, main.getString(R.string.Menu_name)))
        tapText(topWindow(), main.getString(item))
    }

    /**
     * The latest dialog of the whole test, not only of the current step.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun okButton(): Button = dialog().findViewById(R.id.Gen_Dialog_Determine_Button)

    private fun dialogText(id: Int) = dialog().findViewById<TextView>(id).text.toString()

    private fun typeInDialog(text: String) = dialog().findViewById<EditText>(R.id.General_Dialog_Edittext).setText(text)

    /**
     * Robolectric removes the intent from its queue, so each call returns the next started
     * activity.
     */
    private fun started(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    private fun assertContentUriOf(file: File, uri: Uri) {
        // Only scheme and authority are compared here; the path part is checked by querying the
        // provider.
        assertEquals("content://com.tallador.MFileManager.provider", "${uri.scheme}://${uri.authority}")
        // With a null projection FileProvider returns the display name then the size, so column 0
        // is the name and column 1 the length.
        RuntimeEnvironment.getApplication().contentResolver.query(uri, null, null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals(listOf(file.name, file.length()), listOf(it.getString(0), it.getLong(1)))
        }
    }

    private fun names(activity: Activity, vararg ids: Int) = ids.map { activity.getString(it) }

    /**
     * Only rows currently laid out are read; a row with no check box counts as not checked.
     */
    private fun checked(main: MainActivity) = main.findViewById<RecyclerView>(R.id.file_list_view_Id).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
            .filter { it.findViewById<CheckBox>(R.id.File_Item_CheckBox)?.isChecked == true }
            .map { it.findViewById<TextView>(R.id.File_Name_Text_ID).text.toString() }
    }

    /**
     * Shows the number selected, or the All text once everything is selected.
     */
    private fun countText(main: MainActivity) = main.findViewById<TextView>(R.id.ActionBar_CountView_ID).text.toString()

    /** Job 2: a folder tap lists it, a breadcrumb tap goes there, Back goes up and closes at the root; an empty folder shows the empty row. */
    @Test
    fun browseFoldersBreadcrumbAndBack() {
        // The root holds A, with B and c.txt below it, and the empty folder Empty.
        file("A/B/c.txt"); dir("Empty")
        val main = startMain()
        tap(row(main, "A")); tap(row(main, "B"))
        assertEquals(listOf("c.txt"), rows(main))
        // The breadcrumb for A leads back to A, which lists only B.
        tapText(main.findViewById(R.id.ActionBar_Path_ListView), "A")
        assertEquals(listOf("B"), rows(main))
        tap(barButton(main, main.getString(R.string.Back_name)))
        assertEquals(listOf("A", "Empty"), rows(main))
        tap(row(main, "Empty"))
        // An empty folder's list holds just the empty-folder text, so the whole list's visible
        // texts equal it.
        assertEquals(listOf(main.getString(R.string.Empty_Folder_text)), texts(main.findViewById(R.id.file_list_view_Id)))
        back(main)
        // The first Back leaves Empty for the root; only the second, at the root, finishes the
        // activity.
        assertFalse(main.isFinishing)
        back(main)
        assertTrue(main.isFinishing)
    }

    /** Job 3: a tap on a file views it through the FileProvider. */
    @Test
    fun tapOnFileViewsItsContentUri() {
        val doc = file("a.pdf", "pdf")
        val main = startMain()
        tap(row(main, "a.pdf"))
        val intent = started(main)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertContentUriOf(doc, intent.data!!)
    }

    /** Job 4: a check box selects, the count toggles all and none, Back clears the selection. */
    @Test
    fun selectCountAllNoneAndBack() {
        file("a.txt"); file("b.txt")
        val main = startMain()
        // The bar with nothing selected, kept to compare after the selection is cleared twice.
        val search = names(main, R.string.Back_name, R.string.Search_name, R.string.Menu_name)
        check(main, "a.txt")
        assertEquals("1", countText(main))
        // One selected file turns the three-button bar into five.
        assertEquals(names(main, R.string.Back_name, R.string.Move_name, R.string.Share_name, R.string.Delete_name, R.string.Menu_name), barNames(main))
        // The first tap on the count selects every row and shows All; the second tap clears them
        // all.
        tap(main.findViewById(R.id.ActionBar_CountView_ID))
        assertEquals(main.getString(R.string.All_name), countText(main))
        assertEquals(listOf("a.txt", "b.txt"), checked(main))
        tap(main.findViewById(R.id.ActionBar_CountView_ID))
        assertEquals(emptyList<String>(), checked(main))
        assertEquals(search, barNames(main))
        check(main, "b.txt")
        // Back with a selection clears it instead of leaving the folder.
        back(main)
        assertEquals(emptyList<String>(), checked(main))
        assertEquals(search, barNames(main))
    }

    /** Job 5: Menu without a selection: Select All, New Folder (empty and illegal names refused), Sort by each order (setting 201). */
    @Test
    fun menuSelectAllNewFolderAndSort() {
        // Sizes are 3, 2 and 1 bytes; the sleeps keep the creation order b, a, c, and the set
        // times give 1,000,000, 2,000,000 and 3,000,000 ms in that same order. So size gives c, a,
        // b; dates give b, a, c; type orders by extension, pdf, txt, zip; name gives a, b, c.
        file("b.txt", "xxx"); Thread.sleep(20); file("a.zip", "xx"); Thread.sleep(20); file("c.pdf", "x")
        listOf("b.txt", "a.zip", "c.pdf").forEachIndexed { i, name -> File(storage, name).setLastModified(1_000_000L * (i + 1)) }
        val main = startMain()
        // The sort popup must mark exactly the order picked last, which starts as name.
        var chosen = R.string.sort_by_name_name
        for ((order, expected) in listOf(
            R.string.sort_by_size_name to listOf("c.pdf", "a.zip", "b.txt"),
            R.string.sort_by_create_date_name to listOf("b.txt", "a.zip", "c.pdf"),
            R.string.sort_by_type_name to listOf("c.pdf", "b.txt", "a.zip"),
            R.string.sort_by_modify_date_name to listOf("b.txt", "a.zip", "c.pdf"),
            R.string.sort_by_name_name to listOf("a.zip", "b.txt", "c.pdf"))) {
            menu(main, R.string.Sort_name)
            // The marked rows are the checked CheckedTextViews in the sort popup.
            val marked = all(topWindow()).filterIsInstance<CheckedTextView>().filter { it.isChecked }.map { it.text.toString() }
            assertEquals(listOf(main.getString(chosen)), marked)
            tapText(topWindow(), main.getString(order))
            assertEquals(expected, rows(main))
            chosen = order
        }
        // The loop ends on sort by name, so the stored sort setting must be name ascending.
        assertEquals(SettingsUtils.FileSort_Name_ASC, SettingsUtils.getInstance(main).getMultipleSettingItem(201))

        menu(main, R.string.Select_All_name)
        assertEquals(main.getString(R.string.All_name), countText(main))
        assertEquals(listOf("a.zip", "b.txt", "c.pdf"), checked(main))
        back(main)

        menu(main, R.string.New_Folder_name)
        // An empty name keeps OK off; a name with a slash can be confirmed but creates nothing.
        typeInDialog("")
        assertFalse(okButton().isEnabled)
        typeInDialog("a/b")
        tap(okButton())
        assertEquals(setOf("a.zip", "b.txt", "c.pdf"), storage.list()!!.toSet())
        menu(main, R.string.New_Folder_name)
        typeInDialog("New")
        tap(okButton())
        assertTrue(File(storage, "New").isDirectory)
        // The new folder is listed before the files.
        assertEquals(listOf("New", "a.zip", "b.txt", "c.pdf"), rows(main))
    }

    /** Job 6: Menu with a selection: its rows, the disabled ones, Open With, Details and Compress. */
    @Test
    fun menuWithSelectionOpenWithDetailsAndCompress() {
        val a = file("a.txt", "text a"); file("F/in.txt", "inside")
        val main = startMain()
        check(main, "a.txt")
        tap(barButton(main, main.getString(R.string.Menu_name)))
        val rowsOf = names(main, R.string.Copy_name, R.string.Rename_name, R.string.Compress_name, R.string.Details_name,
            R.string.Open_With_name, R.string.Share_to_Nearby_Device_name, R.string.Move_to_Vault_name)
        val menuList = find<RecyclerView>(topWindow())
        assertEquals(rowsOf, texts(menuList))
        // The last two rows, sharing to a nearby device and moving to the vault, are disabled.
        assertEquals(listOf(true, true, true, true, true, false, false), (0 until menuList.childCount).map { menuList.getChildAt(it).isEnabled })
        val popup = topWindow()
        tapText(popup, rowsOf[5]); tapText(popup, rowsOf[6])
        // Taps on the disabled rows leave the same popup on top.
        assertEquals(popup, topWindow())
        // Open With starts a view intent for the selected file's content Uri.
        tapText(popup, rowsOf[4])
        val view = started(main)
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertContentUriOf(a, view.data!!)

        menu(main, R.string.Details_name)
        assertEquals("a.txt", dialogText(R.id.General_Dialog_Title_TextView))
        tap(okButton())

        // With F added to a.txt, the menu drops Details and Open With.
        check(main, "F")
        tap(barButton(main, main.getString(R.string.Menu_name)))
        assertEquals(listOf(rowsOf[0], rowsOf[1], rowsOf[2], rowsOf[5], rowsOf[6]), texts(find<RecyclerView>(topWindow())))
        tapText(topWindow(), rowsOf[2])
        assertEquals(main.getString(R.string.Compress_name), dialogText(R.id.General_Dialog_Title_TextView))
        // Compress keeps OK off until a name is typed.
        assertFalse(okButton().isEnabled)
        typeInDialog("pack")
        tap(okButton())
        // The archive holds a.txt at its top, a folder entry F/, and F/in.txt with its text.
        ZipFile(File(storage, "pack.zip")).use { zip ->
            assertEquals(setOf("a.txt", "F/", "F/in.txt"), zip.entries().toList().map { it.name }.toSet())
            assertEquals("inside", zip.getInputStream(zip.getEntry("F/in.txt")).reader().readText())
        }
        assertEquals(listOf("F", "a.txt", "pack.zip"), rows(main))
    }

    /** Job 7: Copy and Move through OperateFileActivity; Move's Done is off in the source folder; the main list reloads. */
    @Test
    fun copyAndMoveIntoAFolder() {
        file("a.txt", "a.txt"); file("b.txt", "b.txt"); dir("T")
        val main = startMain()
        // a.txt is copied through the menu and b.txt moved through the bar button.
        for ((name, copy) in listOf("a.txt" to true, "b.txt" to false)) {
            check(main, name)
            if (copy) menu(main, R.string.Copy_name) else tap(barButton(main, main.getString(R.string.Move_name)))
            val request = shadowOf(main).nextStartedActivityForResult
            // The screen is built from the recorded intent because Robolectric does not start it.
            val operate = Robolectric.buildActivity(OperateFileActivity::class.java, request.intent).setup().get()
            idle()
            val done = barButton(operate, operate.getString(R.string.Determine_name))
            // Done starts enabled only for a copy; a move starts in its source folder, where Done
            // stays off.
            assertEquals(copy, done.isEnabled)
            // Entering T enables Done for both jobs.
            tap(row(operate, "T"))
            assertTrue(done.isEnabled)
            tap(done)
            assertTrue(operate.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(operate).resultCode)
            assertEquals(name, File(storage, "T/$name").readText())
            // A copy keeps the source file, a move removes it.
            assertEquals(copy, File(storage, name).exists())
            // The result is handed back as Android would, so the main screen reloads its list.
            shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null)
            idle()
        }
        // After a.txt was copied and b.txt moved, the root shows T and a.txt, with no selection
        // left.
        assertEquals(listOf("T", "a.txt"), rows(main))
        assertEquals(names(main, R.string.Back_name, R.string.Search_name, R.string.Menu_name), barNames(main))
    }

    /** Job 8: RenameActivity shows names and extensions, refuses an illegal name, then renames on disk. */
    @Test
    fun renameChecksEveryNameThenRenames() {
        file("a.txt"); dir("F")
        val main = startMain()
        check(main, "F"); check(main, "a.txt")
        menu(main, R.string.Rename_name)
        val request = shadowOf(main).nextStartedActivityForResult
        val rename = Robolectric.buildActivity(RenameActivity::class.java, request.intent).setup().get()
        idle()
        val list = rename.findViewById<RecyclerView>(R.id.Rename_ListView)
        // The first two rows are the folder F, then a.txt.
        val (folder, txt) = (0..1).map { list.getChildAt(it) }
        fun edit(row: View, id: Int) = row.findViewById<EditText>(id)
        // A file's name is split at its extension, a.txt into a and txt; a folder shows its whole
        // name and has its extension field disabled.
        assertEquals(listOf("F", "a", "txt"), listOf(edit(folder, R.id.File_Name_EditText), edit(txt, R.id.File_Name_EditText), edit(txt, R.id.File_Extension_EditText)).map { it.text.toString() })
        assertFalse(edit(folder, R.id.File_Extension_EditText).isEnabled)
        edit(folder, R.id.File_Name_EditText).setText("G")
        // The slash makes this name illegal.
        edit(txt, R.id.File_Name_EditText).setText("x/y")
        val ok = barButton(rename, rename.getString(R.string.Determine_name))
        tap(ok)
        assertTrue(dialogText(R.id.General_Dialog_Content_TextView).contains(rename.getString(R.string.File_Name_IllLegal_text)))
        // Nothing is renamed, not even F, whose new name was legal.
        assertEquals(setOf("F", "a.txt"), storage.list()!!.toSet())
        // OK only closes the error dialog; the rename screen stays open with the names typed.
        tap(okButton())
        edit(txt, R.id.File_Name_EditText).setText("b")
        edit(txt, R.id.File_Extension_EditText).setText("md")
        tap(ok)
        // Both renames happen on the second try, F to G and a.txt to b.md.
        assertEquals(setOf("G", "b.md"), storage.list()!!.toSet())
        assertEquals(Activity.RESULT_OK, shadowOf(rename).resultCode)
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null)
        idle()
        assertEquals(listOf("G", "b.md"), rows(main))
    }

    /** Job 9: Delete N from the bar's popup; a failure shows a dialog; setting 2 asks to confirm first. */
    @Test
    fun deleteFromPopupFailureAndConfirm() {
        file("a.txt"); file("b.txt"); file("c.txt"); file("F/in.txt")
        val main = startMain()
        val delete = main.getString(R.string.Delete_name)
        check(main, "F"); check(main, "a.txt")
        tap(barButton(main, delete))
        // The delete popup has a single row: the delete text, three spaces, and the count of
        // selected items.
        assertEquals(listOf("$delete   2"), texts(topWindow()))
        tapText(topWindow(), "$delete   2")
        // The folder goes together with the file inside it.
        assertEquals(setOf("b.txt", "c.txt"), storage.list()!!.toSet())
        assertEquals(listOf("b.txt", "c.txt"), rows(main))

        check(main, "b.txt")
        // The file is removed outside the app so that deleting it fails.
        File(storage, "b.txt").delete()
        tap(barButton(main, delete))
        tapText(topWindow(), "$delete   1")
        assertEquals(main.getString(R.string.Delete_File_Failed_text), dialogText(R.id.General_Dialog_Content_TextView))
        tap(okButton())
        back(main)

        SettingsUtils.getInstance(main).setSettingItem(2, true)
        check(main, "c.txt")
        tap(barButton(main, delete))
        tapText(topWindow(), "$delete   1")
        // With confirmation on, the dialog shows the count filled in, and the file is still on
        // disk until OK.
        assertEquals(String.format(main.getString(R.string.Delete_Files_text), 1), dialogText(R.id.General_Dialog_Content_TextView))
        assertTrue(File(storage, "c.txt").exists())
        tap(okButton())
        // After OK the storage folder is empty.
        assertEquals(emptyList<String>(), storage.list()!!.toList())
    }

    /** Job 10: Share sends the first selected file as a content Uri stream with read grant. */
    @Test
    fun shareSendsContentUriStream() {
        val a = file("a.txt", "text a")
        val main = startMain()
        check(main, "a.txt")
        tap(barButton(main, main.getString(R.string.Share_name)))
        val intent = started(main)
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals("*/*", intent.type)
        // The file travels only in EXTRA_STREAM, so the intent has no data Uri.
        assertNull(intent.data)
        // The one-argument getParcelableExtra is deprecated on newer APIs.
        @Suppress("DEPRECATION")
        assertContentUriOf(a, intent.getParcelableExtra(Intent.EXTRA_STREAM)!!)
        // The receiving app can read the content Uri only because of this grant flag.
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }
}
