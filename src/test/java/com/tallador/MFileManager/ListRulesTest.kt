/*
 * Robolectric tests of three view pieces, each hosted in a freshly set-up AboutActivity: the bar
 * controller's five buttons for one to six items with and without Back, the file list adapter's
 * check boxes, select all, deletion and empty row, and the general dialog's minimum length and
 * fingerprint view. The bar helper reduces each layout to one comma-separated string, so a whole
 * configuration is compared in a single assertion.
 */
package com.tallador.MFileManager

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tallador.MFileManager.ActivityPack.AboutActivity
import com.tallador.MFileManager.AdapterPack.FileListAdapter
import com.tallador.MFileManager.Controller.FileController
import com.tallador.MFileManager.ViewHolderPack.NoItemViewHolder
import com.tallador.dialogcore.GeneralDialog
import com.tallador.generalbarcore.GeneralBarController
import com.tallador.generalbarcore.Model.GeneralBarData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class ListRulesTest : AppTest() {
    /**
     * Hosts views that do not belong to the About screen; a new activity per call keeps each bar
     * and list apart.
     */
    private fun about() = Robolectric.buildActivity(AboutActivity::class.java).setup().get()

    /** Per button: "-" when not shown, else what a tap reports (-1 for Back), or the more menu's rows and what its last row reports. */
    private fun bar(count: Int, back: Boolean): String {
        val activity = about()
        // Items get ids 1 to count and names B1 to Bcount, so a tap on a data button reports its
        // name.
        val items = ArrayList((1..count).map { GeneralBarData(it, R.drawable.ic_folder, "B$it", true) })
        // The controller works on the activity's decor view, which is where the five BackBarButton
        // ids are looked up below.
        val bar = GeneralBarController(activity, activity.window.decorView, back, items)
        var said = "-"
        // A tap that brings data reports its name, else the id; said stays "-" if the tap reported
        // nothing.
        bar.setOnClickListener { _, id, data -> said = data?.name ?: "$id" }
        // The buttons are read only after this call.
        bar.notifyDataSetChanged()
        // Buttons 0 to 4 in order give e.g. "-1,B1,B2,-,-" for two items with Back.
        return listOf(R.id.BackBarButton_0, R.id.BackBarButton_1, R.id.BackBarButton_2, R.id.BackBarButton_3, R.id.BackBarButton_4)
            .map { activity.findViewById<ImageView>(it) }.joinToString(",") { button ->
                said = "-"
                // A hidden button, or one with no image, reads "-" and is not tapped.
                if (button.visibility != View.VISIBLE || button.drawable == null) return@joinToString "-"
                tap(button)
                // No report means the tap opened a menu: its rows joined by spaces, then the last
                // row is tapped, so five items give "B4 B5>B5".
                if (said != "-") said else texts(topWindow()).also { tapText(topWindow(), it.last()) }.joinToString(" ") + ">" + said
            }
    }

    /** One to four items fill the buttons (Back first when used); from five on, the last button opens a menu of the items from the fourth on. */
    @Test
    fun barButtonsForEachCountOfItems() {
        // Keyed by the Back flag; entry i of each list is for i + 1 items.
        val expected = mapOf(
            false to listOf("-,-,-,B1,-", "-,B1,-,B2,-", "-,B1,B2,B3,-", "-,B1,B2,B3,B4", "-,B1,B2,B3,B4 B5>B5", "-,B1,B2,B3,B4 B5 B6>B6"),
            true to listOf("-1,-,-,-,B1", "-1,B1,B2,-,-", "-1,B1,B2,B3,-", "-1,B1,B2,B3,B4", "-1,B1,B2,B3,B4 B5>B5", "-1,B1,B2,B3,B4 B5 B6>B6"))
        // mapValues keeps the keys and builds all twelve strings, one bar per count from 1 to 6.
        assertEquals(expected, expected.mapValues { (back, _) -> (1..6).map { bar(it, back) } })
    }

    /** Check boxes count the selection, select all reports every row and none 0, selected rows leave the list; an empty folder shows the one empty row. */
    @Test
    fun fileListAdapterCountsTheSelection() {
        file("a.txt"); file("b.txt"); dir("c"); dir("empty")
        val activity = about()
        // Select mode is on before the rows are built, so each row shows a check box.
        val adapter = FileListAdapter().apply { setSelectMode(true); setFileDataList(FileController.getFileList(activity, storage)) }
        // Made the activity's content so rows are laid out and can be tapped once idle runs.
        val list = RecyclerView(activity).apply { id = R.id.file_list_view_Id; layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        idle()
        // -1 means no count was ever reported.
        var count = -1
        adapter.setOnSelectCountChangedListener(object : FileListAdapter.onSelectCountChangedListener {
            override fun onCountChanged(c: Int) { count = c }
        })
        // With nothing selected the selection is null, not an empty list.
        assertNull(adapter.getSelectItemData())
        check(activity, "a.txt"); check(activity, "c")
        assertEquals(2, count)
        // Checking a.txt again clears it, so the count drops from 2 to 1.
        check(activity, "a.txt")
        assertEquals(1, count)
        assertEquals(listOf("c"), adapter.getSelectItemData()!!.map { it.fileName })
        adapter.setSelectAllFile(true)
        // All four rows, the two folders and two files.
        assertEquals(4, count)
        adapter.setSelectAllFile(false)
        assertEquals(0, count)
        assertNull(adapter.getSelectItemData())
        // Two rows are selected and then removed, leaving c and b.txt in their order.
        check(activity, "empty"); check(activity, "a.txt")
        adapter.deleteSelectFile()
        idle()
        assertEquals(listOf("c", "b.txt"), rows(activity))
        // An empty folder gives an empty list, which the adapter shows as a single
        // NoItemViewHolder row.
        adapter.setFileDataList(FileController.getFileList(activity, "$storage/empty"))
        adapter.notifyDataSetChanged()
        idle()
        assertTrue(list.childCount == 1 && list.findViewHolderForAdapterPosition(0) is NoItemViewHolder)
        assertNull(adapter.getSelectItemData())
    }

    /** A dialog's minimum length holds before the first keystroke; leaving fingerprint mode unentered hides its view. */
    @Test
    fun dialogMinimumLengthAndFingerprintView() {
        // The subclass lets the test call setFingerPrintView(false).
        val dialog = object : GeneralDialog(about()) { fun leaveFingerprint() = setFingerPrintView(false) }
        dialog.setEditTextView(true)
        // Set with no text typed yet, so OK starts disabled.
        dialog.checkEditTextInputMinLength(2)
        val ok = dialog.findViewById<View>(R.id.Gen_Dialog_Determine_Button)
        assertFalse(ok.isEnabled)
        // Three characters meet the minimum of 2.
        dialog.setEditTextText("abc")
        assertTrue(ok.isEnabled)
        dialog.leaveFingerprint()
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.Gen_Dialog_FingerPrint_ID).visibility)
    }
}
