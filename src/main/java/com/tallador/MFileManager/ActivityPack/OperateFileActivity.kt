/*
 * Lets the user browse to a destination folder and then cuts or copies a list of files that
 * arrived in the launching intent. The intent carries the files as a Gson JSON list, a start path
 * and a mode. Folder taps, the path bar and the side-menu shortcuts all go through loadFileList,
 * which reloads the list, clears any selection and, in cut mode, turns the done button off while
 * the current folder is the source folder. The done button runs the cut or copy for each file into
 * the folder shown in the path bar, then returns RESULT_OK and closes. What the back key does
 * depends on the flip-cancel-and-close setting.
 */
package com.tallador.MFileManager.ActivityPack

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tallador.MFileManager.AdapterPack.FileListAdapter
import com.tallador.MFileManager.AdapterPack.PathListAdapter
import com.tallador.MFileManager.AdapterPack.ShortCutsAdapter
import com.tallador.MFileManager.Components.SelectCountViewController
import com.tallador.MFileManager.Controller.FileController
import com.tallador.MFileManager.Controller.ShortCutsController
import com.tallador.MFileManager.Model.FileItemData
import com.tallador.MFileManager.Model.ShortCutsData
import com.tallador.MFileManager.R
import com.tallador.MFileManager.UtilsPack.FilesUtils
import com.tallador.MFileManager.UtilsPack.PathUtils
import com.tallador.MFileManager.UtilsPack.SettingsUtils
import com.tallador.MFileManager.UtilsPack.ThemeUtils
import com.tallador.generalbarcore.GeneralBarController
import com.tallador.generalbarcore.Model.GeneralBarData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu

class OperateFileActivity : AppCompatActivity() {

    companion object{
        const val TAG = "OperateFileActivity"
        /**
         * The extra is a JSON array of FileItemData, read in onCreate with Gson and a TypeToken
         * for ArrayList<FileItemData>.
         */
        const val OPERATE_FILE_LIST = "OperateFileList" //Put Files
        const val OPERATE_PATH = "OperatePath" //Put Path ( use empty string for default )
        const val OPERATE_MODE = "OperateMode" //Operate Mode

        //Moving File
        const val MODE_NONE = 0
        /**
         * Only MODE_CUT_FILE and MODE_COPY_FILE get setup in onCreate and have an action in
         * onClickDoneButton.
         */
        const val MODE_CUT_FILE = 2
        const val MODE_COPY_FILE = 1

        //Selecting File
        const val MODE_SELECT_FILE = 4
        const val MODE_SELECT_FOLDER = 3
        const val MODE_SELECT_MULTIPLE_FILE = 5
    }

    //Main UI Object
    private lateinit var selectCountView : SelectCountViewController
    private lateinit var fileListAdapter : FileListAdapter
    private lateinit var shortCutsAdapter : ShortCutsAdapter
    private lateinit var pathListAdapter : PathListAdapter
    private lateinit var sideMenu : SlidingMenu
    private lateinit var backBarController : GeneralBarController

    //Move(Cut) File Activity Data
    private var workMode = MODE_NONE
    /**
     * The files to cut or copy. Each entry's fileClass is what goes to FileController.
     */
    private lateinit var fileList : ArrayList<FileItemData>
    /**
     * The folder the files come from. In cut mode the done button is off whenever the list shows
     * this path.
     */
    private lateinit var originalPath : String

    //Path Data
    private var flipCancelAndClose : Boolean = false
    /**
     * Depth shown by the path bar. onClickBackButton steps up a level only while this is above 1
     * and closes the activity at 1.
     */
    private var pathLevel = 1
    private var selectAllFile = false
    private var selectFileCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)

        initializedView()

        val type = object : TypeToken<ArrayList<FileItemData>>() {}.type
        fileList = Gson().fromJson<ArrayList<FileItemData>>(intent.getStringExtra(OPERATE_FILE_LIST),type)
        // getStringExtra gives null when the extra is missing, so the !! throws if the launcher
        // leaves out OPERATE_PATH.
        originalPath = intent.getStringExtra(OPERATE_PATH)!!
        if (originalPath == "") originalPath = PathUtils.getExternalStoragePath()
        // This first load runs while workMode is still MODE_NONE, so its cut-mode check does not
        // apply. The cut branch below sets the done button's state itself.
        loadFileList(originalPath)

        Log.e(TAG, "onCreate: ${fileList} \n path: ${originalPath}", )

        // The mode is read after the first load. Any value not matched below leaves the list in
        // its default select mode, and the done button then does nothing.
        workMode = intent.getIntExtra(OPERATE_MODE,MODE_NONE)
        when(workMode){
            MODE_NONE->{//Error
                finish()
                return
            }
            MODE_CUT_FILE->{
                fileListAdapter.setSelectMode(false)
                // Bar id 3 is the done button. Cutting into the source folder stays blocked until
                // the user goes to another folder, where loadFileList turns it back on.
                backBarController.setButtonEnable(3,false)
            }
            MODE_COPY_FILE->{
                fileListAdapter.setSelectMode(false)
            }
        }

    }

    private fun initializedView(){
        ThemeUtils.setStatusBarColor(this,window.decorView) //Set Status Bar dark,light mode

        flipCancelAndClose = SettingsUtils.getInstance(this).getSettingItem(SettingsUtils.SettingItem_FlipCancelAndClose)

        selectCountView = SelectCountViewController(this,window.decorView)

        //PathBar
        val pathListAdapterView = this.findViewById<RecyclerView>(R.id.ActionBar_Path_ListView)
        pathListAdapterView.layoutManager = LinearLayoutManager(this,RecyclerView.HORIZONTAL,false)
        pathListAdapter = PathListAdapter( this)
        pathListAdapter.setPath(PathUtils.getExternalStoragePath())
        pathListAdapter.setOnPathChangedListener(object : PathListAdapter.OnPathChangedListener{
            // loadFileList reads pathLevel back from the path bar after setPath, so the level
            // passed here is replaced at once.
            override fun onChanged(path: String, level: Int, backLevel: Boolean) {
                pathLevel = level
                loadFileList(path)
            }
        })
        pathListAdapterView.adapter = pathListAdapter


        //Side Menu View
        sideMenu = this.findViewById(R.id.Side_Menu_View)
        sideMenu.mode = SlidingMenu.LEFT
        sideMenu.setBehindOffsetRes(R.dimen.Side_Menu_Width)
        sideMenu.touchModeAbove = SlidingMenu.TOUCHMODE_FULLSCREEN
        sideMenu.setFadeEnabled(false)
        sideMenu.behindScrollScale = 0f
        sideMenu.setMenu(R.layout.main_side_view)

        val fileListView = findViewById<RecyclerView>(R.id.file_list_view_Id)
        fileListView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        fileListView.layoutManager = LinearLayoutManager(this)
        fileListAdapter = FileListAdapter()
        fileListAdapter.setOnClickListener(object : FileListAdapter.OnClickListener{
            override fun onClick(clickType: Int, id: Long, path: String, data: FileItemData) {
                //Normal click on a folder opens it
                if(clickType == FileListAdapter.SelectFileTYPE){
                    if(data.fileTypeData.fileTypeID == FilesUtils.FileType_Folder){
                        loadFileList(path)
                        pathLevel++
                    }
                }

            }

        })
        val sideSettingButton = this.findViewById<Button>(R.id.main_side_setting_button)
        sideSettingButton.visibility = View.GONE
        fileListAdapter.setOnSelectCountChangedListener(object : FileListAdapter.onSelectCountChangedListener{
            override fun onCountChanged(count: Int) {
                selectFileCount = count
                if(count>0){
                    // If every row is selected, the counter shows the "all" state instead of a
                    // number. For example, 5 of 5 rows shows all, and 3 of 5 shows 3.
                    if(count == fileListAdapter.itemCount){
                        selectAllFile = true
                        selectCountView.setSelectCount(SelectCountViewController.Select_ALL)
                    }else{
                        selectAllFile = false
                        selectCountView.setSelectCount(count)
                    }
                }else{
                    selectAllFile = false
                    selectCountView.setCancelSelect()
                }
            }
        })
        selectCountView.setOnClickListener(object : SelectCountViewController.OnClickListener{
            override fun onClick() {
                // A tap with nothing selected is ignored. Otherwise the tap toggles between
                // select-all and no selection, and the adapter and counter are kept in step with
                // selectAllFile.
                if(selectFileCount==0) return;
                if(!selectAllFile){
                    selectAllFile = true
                    fileListAdapter.setSelectAllFile(true)
                    selectCountView.setSelectCount(SelectCountViewController.Select_ALL)
                }else{
                    selectAllFile = false
                    fileListAdapter.setSelectAllFile(false)
                    selectCountView.setCancelSelect()
                }
            }

        })
        // This first list is the default storage listing. onCreate replaces it right away by
        // loading originalPath.
        fileListAdapter.setFileDataList(FileController.getDefaultStorageFileList(this))
        fileListView.adapter = fileListAdapter


        //ShortCutsBar
        val shortCutsListView = findViewById<RecyclerView>(R.id.shortcut_List_View)
        shortCutsListView.layoutManager= LinearLayoutManager(this)
        shortCutsAdapter= ShortCutsAdapter()
        reloadShortCutsList()
        shortCutsAdapter.setSelectId(2)
        shortCutsAdapter.setOnClickListener(object : ShortCutsAdapter.OnClickListener{
            override fun onClick( view: View,
                                  id: Int, //ShortCut ID constant
                                  data: ShortCutsData) {

                pathListAdapter.setPath(data.path)
                sideMenu.toggle()
                // Selection is cleared before the new folder loads so no old selection carries
                // over. loadFileList clears it again.
                fileListAdapter.setSelectAllFile(false)//Prevent Error Selecting;
                loadShortFileList( id, data.path)

            }

        })
        shortCutsListView.adapter = shortCutsAdapter
        shortCutsAdapter.notifyDataSetChanged()


        val isShowBackButton = SettingsUtils.getInstance(this).isShowBackButton
        backBarController = GeneralBarController(this,window.decorView,isShowBackButton)
        backBarController.setAutoHideBar(true)
        val barDataList = ArrayList<GeneralBarData>()
        // Bar ids are 1 for back, 2 for cancel and 3 for done. Setting off: back and done. Setting
        // on with the controller's back button hidden: cancel and done. Setting on with it shown:
        // only done, and the controller's own back button (BACK_BUTTON_ID) handles going back.
        if(!flipCancelAndClose){
            val backName = getString(R.string.Back_name)
            barDataList.add(GeneralBarData(1,R.drawable.ic_up_view,backName,false))
        }else{
            if(!isShowBackButton){
                //If show Back Button Cancel Button is use for back..
                val cancelName = getString(R.string.Cancel_name)
                barDataList.add(GeneralBarData(2,R.drawable.ic_cancel_view,cancelName,true))
            }
        }
        val doneName = getString(R.string.Determine_name)
        barDataList.add(GeneralBarData(3,R.drawable.ic_done,doneName,true))
        backBarController.setBarDataList(barDataList)
        backBarController.setOnClickListener(object : GeneralBarController.OnClickListener{
            override fun onClick(view: View?, id: Int, buttonData: GeneralBarData?) {
                // Both the controller's back button and bar id 1 run the same back logic, so they
                // follow the flip setting the same way.
                if(id == GeneralBarController.BACK_BUTTON_ID) onClickBackButton()
                if(id == 1) onClickBackButton()
                if(id == 2) {
                    setResult(Activity.RESULT_CANCELED) //cancel operate file activity
                    finish()
                }
                if(id == 3) {
                    onClickDoneButton()
                }
            }

        })

        //Must call notify date set If Initialized at run time
        backBarController.notifyDataSetChanged()
    }

    /**
     * Every folder change ends here. The order is list, path bar, pathLevel taken from the path
     * bar, selection reset, shortcut highlight, and last the cut-mode done button check against
     * the new path.
     */
    private fun loadFileList(path : String){
        fileListAdapter.setFileDataList(FileController.getFileList(this,path))
        fileListAdapter.notifyDataSetChanged()

        pathListAdapter.setPath(path)
        pathListAdapter.notifyDataSetChanged()

        pathLevel = pathListAdapter.pathLevel
        selectAllFile = false
        fileListAdapter.setSelectAllFile(false)
        selectCountView.setCancelSelect()

        shortCutsAdapter.checkPathInAdapter(path) //if exists, select long cut..

        // For example, with originalPath "/a", loading "/a/b" turns done on and going back to "/a"
        // turns it off again. Copy mode never changes the button.
        if(workMode == MODE_CUT_FILE){
            if(path == originalPath){
                backBarController.setButtonEnable(3,false)
            }else{
                backBarController.setButtonEnable(3,true)
            }
        }
    }

    /**
     * Reloads whatever folder the path bar shows and zeroes the selection count that the count
     * listener keeps.
     */
    private fun reloadFileList(){
        loadFileList(pathListAdapter.getPath())
        selectFileCount = 0
    }

    private fun reloadShortCutsList(){
        shortCutsAdapter.setShortCutsDataList(ShortCutsController.getShortCutsList(this))
        shortCutsAdapter.notifyDataSetChanged()
    }

    /**
     * The shortcut id is not used. This only loads the shortcut's path.
     */
    private fun loadShortFileList(shortCutsId : Int,path: String){
        loadFileList(path)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // super is not called for the back key, so the system's default back handling is skipped
        // and onClickBackButton decides what happens.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            onClickBackButton();
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun onClickBackButton(){
        // With the setting on, back first closes an open side menu, then goes up one folder, and
        // at the top level closes the activity without setting a result. With the setting off,
        // back cancels the whole operation at once.
        if(flipCancelAndClose){
            if(sideMenu.isMenuShowing){
                sideMenu.toggle()
            }else{
                if(pathLevel>1) pathListAdapter.backPathLevel()
                else finish()
            }
        }else{
            setResult(Activity.RESULT_CANCELED) //cancel operate file activity
            finish()
        }
    }

    /**
     * The current folder comes from the path bar at the moment of the tap. Files are handled one
     * after another in list order, and RESULT_OK is set once the loop finishes.
     */
    private fun onClickDoneButton(){
        when(workMode){
            MODE_CUT_FILE ->{
                val currentPath = pathListAdapter.getPath()
                for (fileData in fileList){
                    FileController.cutFile(fileData.fileClass,currentPath)
                }
                setResult(Activity.RESULT_OK)
                finish()
            }
            MODE_COPY_FILE ->{
                val currentPath = pathListAdapter.getPath()
                for (fileData in fileList){
                    FileController.copyFile(fileData.fileClass,currentPath)
                }
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }


}
