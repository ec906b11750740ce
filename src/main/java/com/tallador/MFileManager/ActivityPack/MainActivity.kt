/*
 * Runs the main file-browser screen: a path bar, a file list, a left sliding shortcut menu and a
 * bottom action bar, all wired together in onCreate. Every directory change goes through
 * loadFileList. It refreshes the file list and path bar, resets the select-all state and updates
 * pathLevel, which the back handler uses to climb one level or finish the activity. The selection
 * count reported by the file adapter drives both the top count view and which buttons the bottom
 * bar shows. Copy, move, rename and settings open other activities for a result, and
 * onActivityResult reloads the file list or shortcuts only when they return RESULT_OK.
 */
package com.tallador.MFileManager.ActivityPack

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tallador.MFileManager.AdapterPack.FileListAdapter
import com.tallador.MFileManager.AdapterPack.PathListAdapter
import com.tallador.MFileManager.AdapterPack.ShortCutsAdapter
import com.tallador.MFileManager.Components.CenterListViewDialog
import com.tallador.MFileManager.Components.SelectCountViewController
import com.tallador.MFileManager.Controller.FileController
import com.tallador.MFileManager.Controller.ShortCutsController
import com.tallador.MFileManager.Model.FileItemData
import com.tallador.MFileManager.Model.RenameItemData
import com.tallador.MFileManager.Model.ShortCutsData
import com.tallador.MFileManager.R
import com.tallador.MFileManager.UtilsPack.FilesUtils
import com.tallador.MFileManager.UtilsPack.PathUtils
import com.tallador.MFileManager.UtilsPack.SettingsUtils
import com.tallador.MFileManager.UtilsPack.ThemeUtils
import com.tallador.advancedlistcore.Adapter.AdvancedListAdapter
import com.tallador.advancedlistcore.Model.SingleCheckBoxListItemData
import com.tallador.advancedlistcore.Model.TurnViewListItemData
import com.tallador.advancedlistcore.PublicInterface.AdvanceListModelInterface
import com.tallador.advancedlistcore.PublicInterface.MenuPopupWindow
import com.tallador.dialogcore.GeneralDialog
import com.tallador.generalbarcore.GeneralBarController
import com.tallador.generalbarcore.Model.GeneralBarData
import com.google.gson.Gson
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu

import java.io.File

class MainActivity : AppCompatActivity() {

    /**
     * Request codes for startActivityForResult; onActivityResult pairs each one with RESULT_OK to
     * decide whether to reload the file list or the shortcut list.
     */
    companion object {
        const val RenameRequestCode = 1
        const val SettingsRequestCode = 2
        const val OperateFilesRequestCode = 3
    }

    /**
     * Left sliding menu; the back handler closes it before navigating up, and choosing a shortcut
     * toggles it.
     */
    private lateinit var sideMenu: SlidingMenu

    /**
     * 路径ListView的 Adapter
     */
    private lateinit var pathListAdapter: PathListAdapter
    /**
     * Depth of the current path. The back handler moves up one level while it is above 1 and
     * finishes the activity at 1. Within this file it is written only by the path listener, by
     * loadFileList and by a folder click.
     */
    private var pathLevel = 1

    /**
     * 文件ListView的 Adapter
     */
    private lateinit var fileListAdapter: FileListAdapter
    /**
     * Top view that shows either the number of selected files or the select-all state; clicking it
     * toggles select-all.
     */
    private lateinit var selectCountView: SelectCountViewController

    /**
     * 快捷ListView的 Adapter
     */
    private lateinit var shortCutsAdapter: ShortCutsAdapter
    /**
     * True when every listed item is selected. The count listener keeps it in sync, and
     * loadFileList and the back handler clear it.
     */
    internal var selectAllFile: Boolean = false
    /**
     * Last count reported by the file adapter. A value of 0 switches the bottom bar back to search
     * and menu, makes the count view ignore clicks and makes onRenameFile return early.
     */
    private var selectFileCount = 0
    // 底部ActionBar
    private lateinit var backBarController: GeneralBarController

    /**
     * Builds every view and listener. onGeneralBarChanged is first called only after
     * backBarController exists, because it writes its buttons into that controller.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)

        // 配置多语言
        SettingsUtils.getInstance(this).recoverLanguage(this)

        // 设置状态颜色
        ThemeUtils.setStatusBarColor(this, window.decorView)

        // 申请权限
        requestPermission()

        // ActionBar
        selectCountView = SelectCountViewController(this, window.decorView)
        val actionBarListView = findViewById<RecyclerView>(R.id.ActionBar_Path_ListView)
        actionBarListView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // 路径ListView
        pathListAdapter = PathListAdapter(this)
        // Starts the path bar at the external storage root. When the adapter reports a path
        // change, the listener copies the reported level into pathLevel and loads that directory.
        pathListAdapter.setPath(PathUtils.getExternalStoragePath())
        pathListAdapter.setOnPathChangedListener(object : PathListAdapter.OnPathChangedListener {
            override fun onChanged(path: String, level: Int, backLevel: Boolean) {
                pathLevel = level
                loadFileList(path)
            }
        })

        actionBarListView.adapter = this.pathListAdapter

        // 左侧菜单
        sideMenu = findViewById(R.id.Side_Menu_View)
        sideMenu.mode = SlidingMenu.LEFT
        sideMenu.setBehindOffsetRes(R.dimen.Side_Menu_Width)
        sideMenu.touchModeAbove = SlidingMenu.TOUCHMODE_FULLSCREEN
        sideMenu.setFadeEnabled(false)
        sideMenu.setBehindScrollScale(0f)
        sideMenu.setMenu(R.layout.main_side_view)

        // 文件列表
        val fileListView = findViewById<RecyclerView>(R.id.file_list_view_Id)
        fileListView.overScrollMode = View.OVER_SCROLL_NEVER
        fileListView.layoutManager = LinearLayoutManager(this)
        fileListAdapter = FileListAdapter()
        fileListAdapter.setSelectMode(true)
        fileListAdapter.setOnClickListener(object : FileListAdapter.OnClickListener {
            override fun onClick(clickType: Int, id: Long, path: String, data: FileItemData) {
                // Item 点击
                if (clickType == FileListAdapter.ClickFileTYPE) {
                    // 文件夹: 进入下一层目录
                    if (data.fileTypeData.fileTypeID == FilesUtils.FileType_Folder) {
                        loadFileList(path)
                        pathLevel += 1
                    } else {
                        // Any item that is not a folder is handed to another app through a view
                        // intent.
                        onClickFileToOpen(data)
                    }
                }
            }
        })
        fileListAdapter.setOnSelectCountChangedListener(object : FileListAdapter.onSelectCountChangedListener {
            override fun onCountChanged(count: Int) {
                selectFileCount = count
                // Switches the bottom bar between search and menu for a count of 0, and move,
                // share, delete and menu for a count above 0.
                onGeneralBarChanged(selectFileCount > 0)
                if (selectFileCount > 0) {
                    // A count equal to the adapter's item count means everything is selected. With
                    // 5 items, 4 selected shows 4, while 5 selected shows the select-all state and
                    // sets selectAllFile.
                    if (count != fileListAdapter.itemCount) {
                        selectCountView.setSelectCount(count)
                        selectAllFile = false
                    } else {
                        selectCountView.setSelectCount(SelectCountViewController.Select_ALL)
                        selectAllFile = true
                    }
                } else {
                    selectAllFile = false
                    selectCountView.setCancelSelect()
                }
            }
        })
        selectCountView.setOnClickListener(object : SelectCountViewController.OnClickListener {
            override fun onClick() {

                // With no selection the click is ignored; otherwise each click flips between
                // selecting every item and clearing the selection, updating the adapter and the
                // count view together.
                if (selectFileCount == 0) {
                    return
                }
                if (!selectAllFile) {
                    selectAllFile = true
                    fileListAdapter.setSelectAllFile(selectAllFile)
                    selectCountView.setSelectCount(SelectCountViewController.Select_ALL)
                } else {
                    selectAllFile = false
                    fileListAdapter.setSelectAllFile(selectAllFile)
                    selectCountView.setCancelSelect()
                }
            }
        })

        // The initial contents come from the default storage list directly, not through
        // loadFileList.
        fileListAdapter.setFileDataList(FileController.getDefaultStorageFileList(this))
        fileListView.adapter = fileListAdapter

        // 快捷列表
        val shortCutsListView = findViewById<RecyclerView>(R.id.shortcut_List_View)
        shortCutsListView.layoutManager = LinearLayoutManager(this)

        shortCutsAdapter = ShortCutsAdapter()
        // Shortcuts are read from ShortCutsController here, and again whenever SettingActivity
        // returns RESULT_OK.
        reloadShortCutsList()
        shortCutsAdapter.setSelectId(2)
        shortCutsAdapter.setOnClickListener(object : ShortCutsAdapter.OnClickListener {
            override fun onClick(view: View, id: Int, data: ShortCutsData) {
                // Picking a shortcut moves the path bar, toggles the side menu, clears select-all
                // and then loads that shortcut's directory.
                pathListAdapter.setPath(data.path)
                sideMenu.toggle()
                fileListAdapter.setSelectAllFile(false)
                loadShortFileList(id, data.path)
            }
        })
        shortCutsListView.adapter = this.shortCutsAdapter
        shortCutsAdapter.notifyDataSetChanged()

        // 底部ActionBar
        val autoHideBottomView = SettingsUtils.getInstance(this).isShowBackButton
        backBarController = GeneralBarController(this, window.decorView, autoHideBottomView)
        backBarController.setAutoHideBar(true)
        // Starts with the no-selection button set of search and menu.
        onGeneralBarChanged(false)
        backBarController.setOnClickListener(object : GeneralBarController.OnClickListener {
            // These button ids match those built in onGeneralBarChanged. Move passes false to
            // onOperateFile, so OperateFileActivity receives the cut mode.
            override fun onClick(view: View?, id: Int, buttonData: GeneralBarData?) {

                // 返回按钮
                if (id == GeneralBarController.BACK_BUTTON_ID) {
                    onClickBackButton(window.decorView)
                }

                // 搜索
                if (id == 1) {
                    onClickSearchButton()
                }

                // 更多
                if (id == 2) {
                    onClickMenuButton()
                }

                // 移动
                if (id == 3) {
                    onOperateFile(false)
                }

                // 分享
                if (id == 4) {
                    onShareFiles()
                }

                // 删除
                if (id == 5) {
                    onDeleteFile()
                }
            }
        })
        backBarController.notifyDataSetChanged()
    }

    /**
     * Picks the storage permission by API level. From Android 11 it requests
     * MANAGE_EXTERNAL_STORAGE with code 1. On Android 10 and on Android 6 to 9 it requests read
     * and write access with code 2. Below Android 6 nothing is requested at runtime.
     */
    private fun requestPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val requestPermissions = arrayOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            // Request code 1 has no branch in onRequestPermissionsResult, so only the settings
            // screen below matters for this case.
            ActivityCompat.requestPermissions(this, requestPermissions, 1)

            // All-files access is granted from the system settings screen, so that screen is
            // opened whenever isExternalStorageManager still returns false.
            if (!Environment.isExternalStorageManager()) {
                val intent = Intent()
                intent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                startActivity(intent)
            }

        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            val requestPermissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // Both pre-11 branches use code 2, so their results reach the same handler branch.
            ActivityCompat.requestPermissions(this, requestPermissions, 2)

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val requestPermissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ActivityCompat.requestPermissions(this, requestPermissions, 2)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only results of the storage request (code 2) refresh the list or show a toast.
        if (requestCode == 2) {

            // Only the first result, read access, is checked; a grant reloads the directory shown
            // in the path bar.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "授权成功", Toast.LENGTH_LONG).show()
                // 刷新文件列表
                reloadFileList()
            } else {
                Toast.makeText(this, "授权失败 无法读取", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Each request code acts only on RESULT_OK, so a cancelled rename, settings visit or copy/move
     * leaves the lists as they were.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 重命名
        if (requestCode == RenameRequestCode && resultCode == Activity.RESULT_OK) {
            reloadFileList()
        }

        // 更改设置
        if (requestCode ==  SettingsRequestCode && resultCode == Activity.RESULT_OK) {
            reloadShortCutsList()
        }

        // 文件操作
        if (requestCode == OperateFilesRequestCode && resultCode == Activity.RESULT_OK) {
            reloadFileList()
        }
    }

    /**
     * 重新刷新文件列表
     */
    internal fun reloadFileList() {
        // Re-reads the directory shown in the path bar. It then zeroes selectFileCount and forces
        // the bottom bar back to the no-selection buttons.
        loadFileList(pathListAdapter.getPath())
        selectFileCount = 0
        onGeneralBarChanged(false)
    }

    /**
     * Replaces the shortcut data with a fresh list from ShortCutsController and redraws it.
     */
    private fun reloadShortCutsList() {
        shortCutsAdapter.setShortCutsDataList(ShortCutsController.getShortCutsList(this))
        shortCutsAdapter.notifyDataSetChanged()
    }

    /**
     * Delegates to loadFileList with the shortcut's path.
     */
    private fun loadShortFileList(shortCutsId: Int, path: String) {
        loadFileList(path)
    }

    /**
     * Single entry point for changing directory. It replaces the file list and moves the path bar
     * to path, takes pathLevel from the path adapter, clears select-all in both the field and the
     * adapter, resets the count view, and passes path to the shortcut adapter's
     * checkPathInAdapter.
     */
    private fun loadFileList(path: String) {
        fileListAdapter.setFileDataList(FileController.getFileList(this, path))
        fileListAdapter.notifyDataSetChanged()
        pathListAdapter.setPath(path)
        pathListAdapter.notifyDataSetChanged()
        // Read after setPath so the level reflects the new path.
        pathLevel = pathListAdapter.pathLevel
        selectAllFile = false
        fileListAdapter.setSelectAllFile(selectAllFile)
        selectCountView.setCancelSelect()
        shortCutsAdapter.checkPathInAdapter(path)
    }

    private fun onClickFileToOpen(file: FileItemData) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Intent.ACTION_VIEW
            intent.setDataAndType(Uri.fromFile(File(file.path)), file.fileTypeData.info)
            intent.data = Uri.fromFile(File(file.path))
            startActivity(intent)
        } else {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.type = "*/*"
            intent.action = Intent.ACTION_VIEW
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.setDataAndType(Uri.fromFile(File(file.path)), file.fileTypeData.info)
            // 新版本Android
            val contentUri = FileProvider.getUriForFile(this, "com.tallador.MFileManager.provider", file.fileClass)
            intent.data = contentUri
            startActivity(intent)
        }
    }

    /**
     * 底部BackBarView 点击更改
     * @param isSelectFile    是否选择文件
     */
    private fun onGeneralBarChanged(isSelectFile: Boolean) {

        // Rebuilds the whole button list on each call. With no selection there are 2 buttons (1
        // search, 2 menu); with a selection there are 4 (3 move, 4 share, 5 delete, 2 menu), so
        // menu keeps id 2 in both sets.
        val backBarData = ArrayList<GeneralBarData>()
        if (!isSelectFile) {
            // 无文件选中
            backBarData.add(GeneralBarData(1, R.drawable.ic_search, getString(R.string.Search_name), true))
            backBarData.add(GeneralBarData(2, R.drawable.ic_more, getString(R.string.Menu_name), true))
        } else {
            // 有文件选中
            backBarData.add(GeneralBarData(3, R.drawable.ic_move_normal, getString(R.string.Move_name), true))
            backBarData.add(GeneralBarData(4, R.drawable.ic_share_normal, getString(R.string.Share_name), true))
            backBarData.add(GeneralBarData(5, R.drawable.ic_delete_normal, getString(R.string.Delete_name), true))
            backBarData.add(GeneralBarData(2, R.drawable.ic_more, getString(R.string.Menu_name), true))
        }
        backBarController.setBarDataList(backBarData)
        backBarController.notifyDataSetChanged()
    }

    /**
     * The hardware back key goes to the same handler as the bar's back button, and super.onKeyDown
     * is not called for it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBackButton(window.decorView)
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Back is handled in priority order. An active selection is cleared first, then an open side
     * menu is closed, then the path climbs one level, and only at level 1 does the activity
     * finish.
     */
    private fun onClickBackButton(view: View) {

        // 如果有文件选择 取消选择
        if (selectFileCount > 0) {
            selectAllFile = false
            fileListAdapter.setSelectAllFile(selectAllFile)
            selectCountView.setCancelSelect()
            return
        }

        // 如果菜单显示中 取消菜单
        if (sideMenu.isMenuShowing) {
            sideMenu.toggle()
            return
        }

        // 否则回到上一层目录 返回
        if (pathLevel > 1) {
            // Logs pathLevel before and after backPathLevel; this method does not assign the field
            // itself.
            Log.e(ContentValues.TAG, "onClickBackButton: 之前层级 $pathLevel" )
            pathListAdapter.backPathLevel()
            Log.e(ContentValues.TAG, "onClickBackButton: 之后层级 $pathLevel" )

        } else {
            finish()
        }
    }

    /**
     * Builds the overflow popup from the current state. An empty directory offers only New Folder,
     * and no selection offers Select All, New Folder and Sort. A selection offers Copy, Rename,
     * Compress and two disabled items, plus Details and possibly Open With when exactly one item
     * is selected.
     */
    private fun onClickMenuButton() {

        // 创建菜单弹出窗口
        val menuWindow = MenuPopupWindow(this, this)
        menuWindow.isFocusable = true
        menuWindow.isOutsideTouchable = true

        // 菜单列表
        val menuListAdapter = AdvancedListAdapter<SingleCheckBoxListItemData>()
        val menuDataList = ArrayList<SingleCheckBoxListItemData>()

        // When the adapter's noFile is set, only New Folder is offered, whatever the selection
        // count.
        if (fileListAdapter.noFile) {
            menuDataList.add(SingleCheckBoxListItemData(2, getString(R.string.New_Folder_name)))
        } else if (selectFileCount == 0) {
            menuDataList.add(SingleCheckBoxListItemData(1, getString(R.string.Select_All_name)))
            menuDataList.add(SingleCheckBoxListItemData(2, getString(R.string.New_Folder_name)))
            menuDataList.add(SingleCheckBoxListItemData(3, getString(R.string.Sort_name)))
        } else {
            menuDataList.add(SingleCheckBoxListItemData(4, getString(R.string.Copy_name)))
            menuDataList.add(SingleCheckBoxListItemData(5, getString(R.string.Rename_name)))
            menuDataList.add(SingleCheckBoxListItemData(6, getString(R.string.Compress_name)))

            // Details and Open With need exactly one selected item because both actions read index
            // 0 of the selection.
            if (selectFileCount == 1) {
                menuDataList.add(SingleCheckBoxListItemData(7, getString(R.string.Details_name)))
                val data = fileListAdapter.getSelectItemData()
                val itemData = data?.get(0)
                val fileTypeData = itemData?.fileTypeData

                // 非文件夹才可用其他应用打开
                if (data == null || itemData == null || fileTypeData == null || fileTypeData.fileTypeID != FilesUtils.FileType_Folder) {
                    menuDataList.add(SingleCheckBoxListItemData(8, getString(R.string.Open_With_name)))
                }
            }

            // Items 9 and 10 are added disabled and have no branch in the click handler below.
            val shareToDevice = SingleCheckBoxListItemData(9, getString(R.string.Share_to_Nearby_Device_name))
            shareToDevice.setItemEnable(false)
            menuDataList.add(shareToDevice)

            val moveToKeyBox = SingleCheckBoxListItemData(10, getString(R.string.Move_to_Vault_name))
            moveToKeyBox.setItemEnable(false)
            menuDataList.add(moveToKeyBox)
        }

        menuListAdapter.setOnItemClickListener(object : AdvancedListAdapter.OnItemClickListener<SingleCheckBoxListItemData> {
            override fun onItemClick(view: View?, position: Int, data: SingleCheckBoxListItemData?) {

                // Each id maps to one action. The popup is dismissed after every click, including
                // one with a null item.
                if (data != null) {

                    // 选择全部文件
                    if (data.id == 1) {
                        selectAllFile = true
                        fileListAdapter.setSelectAllFile(selectAllFile)
                        fileListAdapter.notifyDataSetChanged()
                    }

                    // 新建文件夹
                    if (data.id == 2) {
                        // Opens a dialog prefilled with a default folder name, with the text
                        // selected. Confirming creates the folder in the current path and reloads
                        // only if newFolder returns true.
                        val dialog = GeneralDialog(this@MainActivity)
                        dialog.setTitle(R.string.New_Folder_name)
                        dialog.setDialogCoralTheme()
                        dialog.setEditTextView(true)
                        dialog.setEditTextSelectAll()
                        dialog.checkEditTextInputMinLength(0)
                        dialog.setEditTextText(R.string.Unnamed_Folder_name)
                        dialog.setPositiveButton(R.string.Determine_name, object : GeneralDialog.onClickPositiveListener {
                            override fun onClick() {
                                if (FileController.newFolder(pathListAdapter.getPath(), dialog.getEditTextText())) {
                                    reloadFileList()
                                }
                            }
                        })
                        dialog.show()
                    }

                    // 排序
                    if (data.id == 3) {
                        onShowSortFileDialog()
                    }

                    // 复制
                    if (data.id == 4) {
                        onOperateFile(true)
                    }

                    // 重命名
                    if (data.id == 5) {
                        onRenameFile()
                    }

                    // 压缩
                    if (data.id == 6) {
                        onZipFile()
                    }

                    // 详情
                    if (data.id == 7) {
                        onShowFileDetails()
                    }

                    // 打开方式
                    if (data.id == 8) {
                        // Open With acts on the first selected item, the same one the
                        // single-selection check examined.
                        onClickFileToOpen(fileListAdapter.getSelectItemData()!![0])
                    }
                }
                menuWindow.dismiss()
            }
        })

        menuListAdapter.setList(menuDataList)
        menuListAdapter.notifyDataSetChanged()
        menuWindow.setMenuListAdapter(menuListAdapter)

        // 显示菜单ListView
        var base = 32
        var baseY = 30
        if (ThemeUtils.getDarkModeStatus(this)) {
            base = 11
            baseY = 20
        }
        val height = base + 50 * menuListAdapter.getItemCount()
        menuWindow.setSizeAndShowAsDropDown(findViewById(R.id.BackBar_Basic_View_ID), 265, height, Gravity.TOP or Gravity.END, 15, -(height - base + baseY))
    }

    /**
     * 分享文件
     */
    private fun onShareFiles() {

        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "*/*"

        val list = fileListAdapter.getSelectItemData()
        if (list != null) {
            val contentUri = FileProvider.getUriForFile(this, "com.tallador.MFileManager.provider", list[0].fileClass)
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(shareIntent)
        }
    }

    /**
     * 操作文件
     */
    internal fun onOperateFile(isCopy: Boolean) {

        // Starts OperateFileActivity in copy or cut mode. When it returns RESULT_OK,
        // onActivityResult reloads the current directory.
        val operateFileIntent = Intent(this, OperateFileActivity::class.java)
        // 1: 复制, 2: 移动
        if (isCopy) {
            operateFileIntent.putExtra(OperateFileActivity.OPERATE_MODE, OperateFileActivity.MODE_COPY_FILE)
        } else {
            operateFileIntent.putExtra(OperateFileActivity.OPERATE_MODE, OperateFileActivity.MODE_CUT_FILE)
        }

        // 操作文件
        // The selection is passed to OperateFileActivity as Gson JSON, along with the source
        // directory. OperateMode 1 means copy and 2 means move.
        val selectFile = Gson().toJson(fileListAdapter.getSelectItemData())
        operateFileIntent.putExtra(OperateFileActivity.OPERATE_FILE_LIST, selectFile)
        operateFileIntent.putExtra(OperateFileActivity.OPERATE_PATH, pathListAdapter.getPath())

        startActivityForResult(operateFileIntent, OperateFilesRequestCode)
    }

    /**
     * 显示排序文件 对话框
     */
    internal fun onShowSortFileDialog() {
        // Lists six sort options, each carrying its SettingsUtils sort id, and marks the one
        // stored under the sort-method setting. An unrecognised stored value falls back to marking
        // name ascending.
        val sortDialog = CenterListViewDialog<AdvancedListAdapter<AdvanceListModelInterface>>(this)
        val sortListAdapter = AdvancedListAdapter<AdvanceListModelInterface>()
        val sortDataList = ArrayList<AdvanceListModelInterface>()

        val nameASC = TurnViewListItemData(SettingsUtils.FileSort_Name_ASC, 10, getString(R.string.sort_by_name_name))
        val sizeASC = TurnViewListItemData(SettingsUtils.FileSort_Size_ASC, 10, getString(R.string.sort_by_size_name))
        val types = TurnViewListItemData(SettingsUtils.FileSort_Type, 10, getString(R.string.sort_by_type_name))
        val createTimeASC = TurnViewListItemData(SettingsUtils.FileSort_Create_Time_ASC, 10, getString(R.string.sort_by_create_date_name))
        val modifyTimeASC = TurnViewListItemData(SettingsUtils.FileSort_Modify_Time_ASC, 10, getString(R.string.sort_by_modify_date_name))
        val marks = TurnViewListItemData(SettingsUtils.FileSort_Remark, 10, getString(R.string.sort_by_remark_name))

        // 201: 排序方式设置项
        val settingsUtils = SettingsUtils.getInstance(this)
        val selectButtonId = settingsUtils.getMultipleSettingItem(SettingsUtils.SettingItem_FileSortMethod)
        when (selectButtonId) {

            SettingsUtils.FileSort_Name_ASC -> nameASC.setButtonStatus(true)

            SettingsUtils.FileSort_Size_ASC -> sizeASC.setButtonStatus(true)

            SettingsUtils.FileSort_Create_Time_ASC -> createTimeASC.setButtonStatus(true)

            SettingsUtils.FileSort_Modify_Time_ASC -> modifyTimeASC.setButtonStatus(true)

            SettingsUtils.FileSort_Type -> types.setButtonStatus(true)

            SettingsUtils.FileSort_Remark -> marks.setButtonStatus(true)

            else -> nameASC.setButtonStatus(true)
        }

        sortDataList.add(nameASC)
        sortDataList.add(sizeASC)
        sortDataList.add(types)
        sortDataList.add(createTimeASC)
        sortDataList.add(modifyTimeASC)
        sortDataList.add(marks)

        sortListAdapter.setOnItemClickListener(object : AdvancedListAdapter.OnItemClickListener<AdvanceListModelInterface> {
            // Stores the clicked item's id as the new sort method, reloads the current directory
            // and dismisses the dialog.
            override fun onItemClick(view: View?, position: Int, currentModel: AdvanceListModelInterface) {

                val settings = SettingsUtils.getInstance(this@MainActivity)
                settings.setMultipleSettingItem(SettingsUtils.SettingItem_FileSortMethod, currentModel.id)

                // 刷新文件列表
                reloadFileList()
                sortDialog.dismiss()
            }
        })
        sortListAdapter.setList(sortDataList)
        sortDialog.setAdapter(sortListAdapter)
        sortListAdapter.notifyDataSetChanged()
    }

    /**
     * 重命名
     */
    internal fun onRenameFile() {

        // Requires a selection. The selected items are converted to RenameItemData, serialized
        // with Gson and handed to RenameActivity; nothing starts if the conversion yields an empty
        // list.
        if (selectFileCount == 0) {
            return
        }

        val selectItemDataList = fileListAdapter.getSelectItemData()
        var renameDataList = ArrayList<RenameItemData>()
        if (selectItemDataList != null) {
            renameDataList = FilesUtils.transferFileItemListToRenameItemList(selectItemDataList)
        }

        if (renameDataList.size > 0) {
            val intent = Intent(this, RenameActivity::class.java)
            intent.putExtra(RenameActivity.RENAME_DATA, Gson().toJson(renameDataList))
            startActivityForResult(intent, RenameRequestCode)
        }
    }

    /**
     * 显示文件详情
     */
    internal fun onShowFileDetails() {
        // Uses the first selected item. Folders show size and a folder label, and other files show
        // size and format.
        val file = fileListAdapter.getSelectItemData()!![0]
        val fileDetailDialog = GeneralDialog(this)
        fileDetailDialog.setDialogCoralTheme()
        fileDetailDialog.setTitle(file.fileName)
        if (file.fileTypeData.fileTypeID == FilesUtils.FileType_Folder) {
            fileDetailDialog.setMessage(getString(R.string.Size_name) + ": " + FilesUtils.getFileSizeString(file.fileTypeData.fileSize) + "\n" + getString(R.string.Content_name) + ": " + getString(R.string.Folder_name))
        } else {
            fileDetailDialog.setMessage(getString(R.string.Size_name) + ": " + FilesUtils.getFileSizeString(file.fileTypeData.fileSize) + "\n" + getString(R.string.Format_name) + ": " + file.fileTypeData.format)
        }
        fileDetailDialog.setMessageGravity(Gravity.START)
        fileDetailDialog.setNegativeButtonVisibility(View.GONE)
    }

    /**
     * 删除文件菜单
     */
    private fun onDeleteFile() {

        // Builds a one-item popup whose label is the delete text followed by the selected count.
        // Clicking it deletes at once, or first builds a confirmation dialog when the
        // double-confirm setting is on.
        val deleteWindow = MenuPopupWindow(this, this)
        deleteWindow.isFocusable = true
        deleteWindow.isOutsideTouchable = true

        val deleteListAdapter = AdvancedListAdapter<SingleCheckBoxListItemData>()
        val deleteDataList = ArrayList<SingleCheckBoxListItemData>()

        val deleteCounts = fileListAdapter.getSelectItemCount()
        deleteDataList.add(SingleCheckBoxListItemData(0, getString(R.string.Delete_name) + "   $deleteCounts"))

        deleteListAdapter.setOnItemClickListener(object : AdvancedListAdapter.OnItemClickListener<SingleCheckBoxListItemData> {
            override fun onItemClick(view: View?, position: Int, data: SingleCheckBoxListItemData?) {

                // 2: 删除前确认设置项
                val settings = SettingsUtils.getInstance(this@MainActivity)
                if (settings.getSettingItem(SettingsUtils.SettingItem_DeleteDoubleConfirm)) {
                    // 显示确认对话框
                    val confirmDialog = GeneralDialog(this@MainActivity)
                    confirmDialog.setDialogButtonRedTheme(GeneralDialog.DialogButton.Positive_BUTTON)
                    // The localized message is formatted with the selected count captured when the
                    // popup was built.
                    val messageString = String.format(getString(R.string.Delete_Files_text), deleteCounts)
                    confirmDialog.setMessage(messageString)
                    confirmDialog.setPositiveButton(R.string.Delete_name, object : GeneralDialog.onClickPositiveListener {
                        override fun onClick() {
                            onDeleteFiles()
                        }
                    })
                } else {
                    onDeleteFiles()
                }

                deleteWindow.dismiss()
            }
        })

        deleteListAdapter.setList(deleteDataList)
        deleteListAdapter.notifyDataSetChanged()
        deleteWindow.setMenuListAdapter(deleteListAdapter)

        // 显示菜单ListView
        var base = 32
        var basicY = 30
        if (ThemeUtils.getDarkModeStatus(this)) {
            base = 11
            basicY = 20
        }
        // Height is fixed for a single item. In the light theme it is 32 + 50 = 82 with a y offset
        // of -(82 - 32 + 30) = -80; in the dark theme it is 61 and -70.
        val height = base + 50
        deleteWindow.setSizeAndShowAsDropDown(findViewById(R.id.BackBar_Basic_View_ID), 265, height, Gravity.TOP or Gravity.END, 15, -(height - base + basicY))
    }

    /**
     * 删除选择的文件
     */
    internal fun onDeleteFiles() {
        // Deletes the whole selection through FileController. On true the directory is reloaded;
        // otherwise a failure dialog is built.
        val result = FileController.deleteFilesFromList(fileListAdapter.getSelectItemData())
        if (result) {
            // 刷新列表
            reloadFileList()
        } else {
            val dialog = GeneralDialog(this)
            dialog.setMessage(R.string.Delete_File_Failed_text)
            dialog.setNegativeButtonVisibility(View.GONE)
        }
    }

    /**
     * 压缩文件
     */
    internal fun onZipFile() {

        // Builds a compress dialog with a name field and a custom layout. Confirming zips the
        // selection into the current directory under the entered name and reloads only on success.
        val zipDialog = GeneralDialog(this)
        zipDialog.setTitle(R.string.Compress_name)
        zipDialog.setEditTextView(true)
        zipDialog.checkEditTextInputMinLength(0)
        zipDialog.setCustomerView(R.layout.zip_file_view)
        zipDialog.setPositiveButton(R.string.Determine_name, object : GeneralDialog.onClickPositiveListener {
            override fun onClick() {
                if (FileController.zipFiles(fileListAdapter.getSelectItemData(), pathListAdapter.getPath(), zipDialog.getEditTextText())) {
                    reloadFileList()
                }
            }
        })
    }

    private fun onClickSearchButton() {
        // Search runs in its own activity, and no result is expected back.
        startActivity(Intent(this, SearchActivity::class.java))
    }

    fun onClickSettingButton(view: View) {
        // Public and takes a View. It opens settings for a result, and RESULT_OK reloads the
        // shortcut list.
        startActivityForResult(Intent(this, SettingActivity::class.java), SettingsRequestCode)
    }
}
