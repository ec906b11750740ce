/*
 * Turns text typed in the search bar into a list of matching storage files and tracks how many of
 * those results are selected. Each edit either empties the list or reruns the search, then resets
 * select-all in the adapter and in the count view. The adapter's count callback keeps
 * selectFileCount and selectAllFile in step with the count view. Tapping the count view reads
 * those two fields to toggle between selecting every result and cancelling the selection.
 */
package com.tallador.MFileManager.ActivityPack

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tallador.MFileManager.AdapterPack.FileListAdapter
import com.tallador.MFileManager.Components.SelectCountViewController
import com.tallador.MFileManager.Controller.FileController
import com.tallador.MFileManager.Model.FileItemData
import com.tallador.MFileManager.R
import com.tallador.MFileManager.UtilsPack.SettingsUtils
import com.tallador.MFileManager.UtilsPack.ThemeUtils
import com.tallador.generalbarcore.GeneralBarController

class SearchActivity : AppCompatActivity() {
    private lateinit var searchEditText: EditText
    private lateinit var clearSearchTextButton: ImageView
    private lateinit var searchFileListAdapter: FileListAdapter
    private lateinit var selectCountView: SelectCountViewController

    /**
     * Last selection count reported by the adapter; while it is 0, a tap on the count view does
     * nothing.
     */
    private var selectFileCount = 0
    /**
     * True while every result row is selected; it decides whether a tap on the count view selects
     * all or cancels.
     */
    private var selectAllFile = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_activity)
        ThemeUtils.setStatusBarColor(this,window.decorView)

        searchEditText = findViewById(R.id.Search_ActionBar_EditText)
        clearSearchTextButton = findViewById(R.id.Search_Text_Clear_Button)
        selectCountView = SelectCountViewController(this,window.decorView)
        searchEditText.addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable?) {  }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {  }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every edit, so each typed character reruns a full storage search and
                // replaces the result list.
                if(searchEditText.length() == 0){ //搜尋文字清空時清除搜尋結果
                    clearSearchTextButton.visibility = View.INVISIBLE
                    onClearSearchFileList()
                }else{
                    clearSearchTextButton.visibility = View.VISIBLE
                    onSearchFile(searchEditText.text.toString())
                }
                // The result list has just been replaced, so any earlier selection, including
                // select-all, is dropped in the flag, the adapter and the count view together.
                selectAllFile = false
                searchFileListAdapter.setSelectAllFile(false)
                selectCountView.setCancelSelect()
            }
        })
        val searchResultListView:RecyclerView = findViewById(R.id.Search_Result_ListView)

        searchResultListView.layoutManager = LinearLayoutManager(this)

        //初始化FileListAdapter
        searchFileListAdapter = FileListAdapter()
        // Starts with an empty result list so nothing shows before a key is typed.
        searchFileListAdapter.clearFileDataList(false)
        searchFileListAdapter.setOnClickListener(object:FileListAdapter.OnClickListener{
            override fun onClick(clickType: Int, id: Long, path: String, data: FileItemData) {
                // Only ClickFileTYPE is matched; other click types fall through with no action.
                when(clickType){
                    FileListAdapter.ClickFileTYPE->{
                        data.fileTypeData.fileTypeID
                    }
                }
            }
        })
        searchFileListAdapter.setOnSelectCountChangedListener(object:FileListAdapter.onSelectCountChangedListener{
            override fun onCountChanged(count: Int) {
                selectFileCount = count
                if(count>0){
                    // Select-all is found by comparing against the adapter's itemCount: with 5
                    // results, a count of 5 shows Select_ALL, while a count of 3 shows the number
                    // 3.
                    when(count){
                        searchFileListAdapter.itemCount->{
                            selectCountView.setSelectCount(SelectCountViewController.Select_ALL)
                            selectAllFile = true
                        }
                        else->{
                            selectCountView.setSelectCount(count)
                            selectAllFile = false
                        }
                    }
                }else{
                    selectAllFile = false
                    selectCountView.setCancelSelect()
                }
            }
        })
        searchResultListView.adapter = searchFileListAdapter
        selectCountView.setOnClickListener(object:SelectCountViewController.OnClickListener{
            override fun onClick() {
                // With nothing selected the tap is ignored, so select-all can only be reached
                // after at least one row has been picked.
                if(selectFileCount == 0)return;
                when(selectAllFile){
                    false->{ //勾選全部檔案
                        selectAllFile = true
                        searchFileListAdapter.setSelectAllFile(true)
                        selectCountView.setSelectCount(SelectCountViewController.Select_ALL)
                    }
                    else->{ //取消全部選取
                        selectAllFile = false
                        searchFileListAdapter.setSelectAllFile(false)
                        selectCountView.setCancelSelect()
                    }
                }
            }
        })
        GeneralBarController(this,window.decorView,
            SettingsUtils.getInstance(this).isShowBackButton).setAutoHideBar(true)
    }

    private fun onSearchFile(key:String):Unit{
        // Search results replace the whole list, and select mode is switched on for them before a
        // full redraw.
        searchFileListAdapter.setFileDataList(FileController.searchStorageFile(key,true))
        searchFileListAdapter.setSelectMode(true)
        searchFileListAdapter.notifyDataSetChanged()
    }

    private fun onClearSearchFileList():Unit{
        searchFileListAdapter.clearFileDataList(false)
        searchFileListAdapter.notifyDataSetChanged()
    }

    /**
     * Clearing the text also fires the text watcher with length 0, which hides the button, clears
     * the list and resets the selection, so the list is cleared twice.
     */
    fun onClickClearSearchTextButton(view: View):Unit{
        view.visibility = View.INVISIBLE
        searchEditText.setText("")
        onClearSearchFileList()
    }
}
