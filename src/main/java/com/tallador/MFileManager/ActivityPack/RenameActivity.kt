/*
 * Takes a JSON array of RenameItemData from the launching intent, shows it through
 * RenameListAdapter, and renames the files when the bar's confirm button is pressed. On confirm,
 * every entry's name, and each file's extension, is checked before any rename, so one illegal
 * value stops the whole batch. Renames then run for every entry even after one fails, and
 * RESULT_OK is returned only when all of them succeed.
 */
package com.tallador.MFileManager.ActivityPack

import android.annotation.SuppressLint
import android.content.ContentValues.TAG
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tallador.MFileManager.AdapterPack.RenameListAdapter
import com.tallador.MFileManager.Controller.FileController
import com.tallador.MFileManager.Model.RenameItemData
import com.tallador.MFileManager.R
import com.tallador.MFileManager.UtilsPack.FilesUtils
import com.tallador.MFileManager.UtilsPack.SettingsUtils
import com.tallador.MFileManager.UtilsPack.ThemeUtils
import com.tallador.dialogcore.GeneralDialog
import com.tallador.generalbarcore.GeneralBarController
import com.tallador.generalbarcore.Model.GeneralBarData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class RenameActivity : AppCompatActivity() {

    companion object {
        /**
         * Intent extra key whose value must be a JSON array of RenameItemData, as parsed in
         * onCreate.
         */
        const val RENAME_DATA = "RenameData"
    }
    private lateinit var renameListView: RecyclerView
    private lateinit var renameListAdapter: RenameListAdapter
    /**
     * Stays empty when the extra is missing, so the list is not loaded and the title shows no
     * count.
     */
    private var renameDataList: ArrayList<RenameItemData> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rename_activity)
        ThemeUtils.setStatusBarColor(this, window.decorView)
        val titleBar: TextView = findViewById(R.id.action_bar_title)
        titleBar.setText(R.string.Rename_name)

        renameListView = findViewById(R.id.Rename_ListView)
        renameListView.layoutManager = LinearLayoutManager(this)
        renameListAdapter = RenameListAdapter()
        val data: String? = intent.getStringExtra(RENAME_DATA)
        if (data != null)
            renameDataList =
                (Gson().fromJson(data, object: TypeToken<ArrayList<RenameItemData>>(){}.type))
        if (renameDataList.size > 0) {
            // For example, three entries give the title "Rename (3)" in English, with the count in
            // parentheses.
            titleBar.setText(getString(R.string.Rename_name) + " (${renameDataList.size})")
            loadRenameList()
        }

        val backBarController = GeneralBarController(this, window.decorView, SettingsUtils.getInstance(this).isShowBackButton)
        backBarController.setAutoHideBar(true)
        val backBarData: ArrayList<GeneralBarData> = ArrayList()
        val determine: String = getString(R.string.Determine_name)
        // The confirm button's fourth argument depends only on whether there is anything to
        // rename.
        val renameListFlag: Boolean = renameDataList.size > 0
        backBarData.add(GeneralBarData(1, R.drawable.ic_done, determine, renameListFlag))
        backBarController.setBarDataList(backBarData)
        backBarController.setOnClickListener(object : GeneralBarController.OnClickListener {
            override fun onClick(view: View?, ID: Int, buttonData: GeneralBarData?) {
                // -1 is the bar's back button
                if (ID == GeneralBarController.BACK_BUTTON_ID)
                    finish()
                // 1 is the ID given to the confirm button's GeneralBarData above.
                if (ID == 1) {
                    onRenameControl()
                }
            }
        })
        backBarController.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadRenameList() {
        // The list is handed to the adapter before the adapter is attached to the RecyclerView.
        renameListAdapter.setRenameList(renameDataList)
        renameListView.adapter = renameListAdapter
        renameListAdapter.notifyDataSetChanged()
    }

    private fun onRenameControl() {
        // The entries are read back from the adapter rather than from renameDataList.
        val renameList: ArrayList<RenameItemData> = renameListAdapter.getRenameList()
        Log.e(TAG, "onRenameControl: $renameList" )
        // This first pass covers all entries before any file is touched; the first illegal name
        // returns after building a one-button dialog that names the bad value.
        for (data: RenameItemData in renameList) {
            if (!FilesUtils.checkFileNameLegal(data.fileName)) {
                val dialog: GeneralDialog = GeneralDialog(this)
                dialog.setMessage(getString(R.string.File_Name_name) + "'${data.fileName}'" + getString(R.string.File_Name_IllLegal_text))
                dialog.setNegativeButtonVisibility(View.GONE)
                return
            }
            // Folders skip the extension check, since they are renamed by fileName alone.
            if (!data.isFolder && !FilesUtils.checkExtensionLegal(data.extension)) {
                val dialog: GeneralDialog = GeneralDialog(this)
                dialog.setMessage(getString(R.string.Extension_name) + "'${data.extension}'" + getString(R.string.File_Name_IllLegal_text))
                dialog.setNegativeButtonVisibility(View.GONE)
                return
            }
        }
        var result: Boolean = true
        for (data: RenameItemData in renameList) {
            // renameFile is called before "&& result", so every entry is attempted even after a
            // failure; results true, false, true leave result false with all three renames run. A
            // file named "a" with extension "txt" is renamed to "a.txt".
            result = (if (data.isFolder)
                FileController.renameFile(data.fullPath, data.fileName)
            else
                FileController.renameFile(data.fullPath, data.fileName + "." + data.extension)) && result
        }
        // On failure no result is set and the activity stays open behind a one-button dialog.
        if (result) {
            setResult(RESULT_OK)
            finish()
        }else {
            val dialog: GeneralDialog = GeneralDialog(this)
            dialog.setMessage(R.string.File_Rename_Failed_text)
            dialog.setNegativeButtonVisibility(View.GONE)
        }
    }
}
