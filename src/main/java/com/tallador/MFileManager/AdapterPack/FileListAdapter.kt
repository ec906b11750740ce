/*
 * Backs a RecyclerView of files with one list that holds either FileItemData rows or a single
 * NoDataItemData placeholder, and picks each row's layout from the item's type. Selection runs on
 * three pieces of shared state: selectMode turns selecting on, selectCount counts checked rows,
 * and editMode follows whether that count is above zero. Row clicks and checkbox changes go
 * through onCheckChanged, which flips one item and then calls onSelectCountChanged. That method
 * reports the count, pushes editMode to every item and redraws the whole list. Select all and
 * deleting the checked rows reuse the same counter and callback path.
 */
package com.tallador.MFileManager.AdapterPack

import android.annotation.SuppressLint
import android.content.ContentValues.TAG
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.IntDef
import androidx.recyclerview.widget.RecyclerView

import com.tallador.MFileManager.InterfacePack.FileListItemDataInterface
import com.tallador.MFileManager.Model.FileItemData
import com.tallador.MFileManager.Model.NoDataItemData
import com.tallador.MFileManager.R
import com.tallador.MFileManager.UtilsPack.FilesUtils
import com.tallador.MFileManager.ViewHolderPack.FileListViewHolder
import com.tallador.MFileManager.ViewHolderPack.NoItemViewHolder

import java.util.Locale

class FileListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    //当前在选择模式
    private var selectMode = false

    //当前在编辑选择状态
    private var editMode = false

    //选择数量
    private var selectCount: Int = 0


    //文件列表数据
    private val fileItemListData = ArrayList<FileListItemDataInterface>()

    /**
     * Set by getItemCount and setFileDataList. While it is true, the list is cut down to the
     * single placeholder row, and setSelectAllFile and getSelectItemData do nothing.
     */
    var noFile = true //是否没有文件

    override fun getItemViewType(position: Int): Int {
        // Each stored item carries its own view type, so placeholder and file rows come from the
        // same list without separate position offsets.
        return fileItemListData[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only Type_No_Item gets the empty-view layout; every other type value gets the file row
        // layout.
        return if (viewType == FileListItemDataInterface.Type_No_Item) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.list_empty_view, parent, false)
            NoItemViewHolder(v)
        } else {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.file_list_view, parent, false)
            FileListViewHolder(v)
        }
    }


    @SuppressLint("SetTextI18n", "CheckResult")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = fileItemListData[position]
        // The placeholder row needs no binding beyond its layout, so only file rows go through the
        // steps below.
        if (item.type == FileListItemDataInterface.Type_FileList) {
            val data = item as FileItemData

            val holder = viewHolder as FileListViewHolder


            holder.setItemID(data.ID)

            holder.setFileNameText(data.fileName)

            val fileTypeId = data.fileTypeData.fileTypeID
            // Folders show their name as the shorthand and get no info text. Other files show the
            // uppercased format and a size string; for example, format "pdf" gives "PDF " followed
            // by FilesUtils.getFileSizeString of the size.
            if (fileTypeId == FilesUtils.FileType_Folder) {
                holder.setFileShorthand(data.fileName)
                holder.setFileIconDrawable(R.drawable.ic_folder)
                holder.setFileInfoText("")

            } else {
                holder.setFileIconDrawable(data.fileTypeData.fileTypeIconRes)
                holder.setFileShorthand("")
                holder.setFileInfoText(
                    "${data.fileTypeData.format.uppercase(Locale.ROOT)} ${FilesUtils.getFileSizeString(data.fileTypeData.fileSize)}"
                )

                //图片文件显示缩略图
                if (fileTypeId == FilesUtils.FileType_JPG || fileTypeId == FilesUtils.FileType_PNG) {
                    holder.setImageFileThumbnail(data.path)
                }

                //安装包显示应用图标
                if (fileTypeId == FilesUtils.FileType_APK) {
                    holder.setAPKFileIcon(data.path)
                }
            }

            //设置模式
            holder.setSelectMode(selectMode)

            //设置编辑状态
            holder.setEditMode(editMode)


            holder.setItemCheckBoxChecked(data.select)


            // The click type depends on state at click time. Outside select mode it is
            // SelectFileTYPE. In select mode with nothing checked, the click only turns editMode
            // on and reports ClickFileTYPE. With at least one row checked, it toggles this row and
            // reports CheckFileTYPE.
            holder.itemView.setOnClickListener {
                var clickType = ClickFileTYPE

                if (selectMode) {
                    if (selectCount == 0) {
                        editMode = true
                    } else {
                        clickType = CheckFileTYPE
                        onCheckChanged(data, position, holder)
                    }
                } else {
                    clickType = SelectFileTYPE
                }

                // The listener is lateinit, so clicks made before setOnClickListener still change
                // state but report nothing.
                if (this::onClickListener.isInitialized) {
                    onClickListener.onClick(
                        clickType,
                        data.ID,
                        data.path,
                        data
                    )
                }


            }



            // A change is acted on only when the id the holder reports matches the ID of the item
            // bound here.
            holder.setOnItemCheckedChangeListener(object :
                FileListViewHolder.OnItemCheckedChangeListener {
                override fun onCheckedChanged(id: Long, isChecked: Boolean) {
                    if (id == data.ID) {
                        onCheckChanged(data, position, holder)
                    }
                }

            })


        }
    }

    //切换单个文件的选中状态
    private fun onCheckChanged(data: FileItemData, position: Int, viewHolder: FileListViewHolder) {
        // Moves the counter by one in the matching direction. It updates the holder directly, so
        // the checkbox shows the change before the full refresh that onSelectCountChanged
        // triggers.
        if (!data.select) {
            selectCount++
            data.select = true
            fileItemListData[position] = data
            viewHolder.setEditMode(true)
            viewHolder.setItemCheckBoxChecked(true)
        } else {
            selectCount--
            data.select = false
            fileItemListData[position] = data
            viewHolder.setEditMode(false)
            viewHolder.setItemCheckBoxChecked(false)
        }

        onSelectCountChanged()

    }

    override fun getItemCount(): Int {

        // If the only entry is the placeholder, noFile is forced on. While noFile is set, the list
        // is rebuilt as exactly one placeholder, so the count is then 1, never 0.
        if (fileItemListData.size == 1) {
            if (fileItemListData[0].type == FileListItemDataInterface.Type_No_Item) {
                noFile = true
            }
        }

        if (noFile) {
            fileItemListData.clear()
            fileItemListData.add(NoDataItemData())
            return fileItemListData.size
        }
        return fileItemListData.size
    }

    override fun getItemId(position: Int): Long {

        // Returns the item's own id rather than a value derived from its position.
        return fileItemListData[position].id

    }


    //设置列表数据

    fun setFileDataList(fileItemDataList: ArrayList<FileItemData>) {
        // Replaces all rows. An empty input adds the placeholder; otherwise the given items are
        // copied into the adapter's own list.
        fileItemListData.clear()

        if (fileItemDataList.size == 0) {
            noFile = true
            fileItemListData.add(NoDataItemData())
        }

        noFile = false

        fileItemListData.addAll(fileItemDataList)
    }


    //清空列表数据

    fun clearFileDataList(showNoFileView: Boolean) {
        fileItemListData.clear()
    }

    //设置文件列表模式
    @SuppressLint("NotifyDataSetChanged")
    fun setSelectMode(select: Boolean) {
        // Stores the mode on the adapter and on each file item, and returns from the method as
        // soon as it meets a placeholder.
        selectMode = select
        for (i in fileItemListData.indices) {
            val item = fileItemListData[i]

            if (item is NoDataItemData) {
                return
            }
            val data = item as FileItemData

            data.selectMode = select
            fileItemListData[i] = data
        }

        //刷新列表,将修改更新到列表
        notifyDataSetChanged()
    }


    //得到文件列表模式
    fun getSelectMode(): Boolean {
        return selectMode
    }


    /**
     * 设置全选文件,并刷新适配器,变更了所有文件的选择状态
     *
     * @param selectAll true 全选,false 不全选
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setSelectAllFile(selectAll: Boolean) {

        //没有子项目时也不再执行
        if (noFile) return


        //必须是多选/不选模式
        if (!selectMode) {
            return
        }

        // editMode and each item's select flag both follow the argument, so select all checks
        // every row and also shows the checkboxes in edit state.
        editMode = selectAll
        for (i in fileItemListData.indices) {
            val item = fileItemListData[i]
            if (item is NoDataItemData) {
                return
            }
            val data = item as FileItemData

            data.editMode = selectAll

            data.select = selectAll

            fileItemListData[i] = data
        }

        //回调列表选择总数
        if (this::selectCountChangedListener.isInitialized) {

            // With select all, the count becomes the list size, so 7 rows give 7. The counter is
            // set only inside this listener check, and onSelectCountChanged then reports it again
            // and redraws.
            if (selectAll) {
                selectCountChangedListener.onCountChanged(fileItemListData.size)
                selectCount = fileItemListData.size
            } else {
                selectCountChangedListener.onCountChanged(0)
                selectCount = 0
            }

        }
        onSelectCountChanged()
    }

    /**
     * 得到当前列表中已选择的数据
     *
     * @return 如果没有选择的就返回null
     */
    fun getSelectItemData(): ArrayList<FileItemData>? {
        // Returns null rather than an empty list when nothing is selectable. Past these checks
        // every item is cast to FileItemData, because the placeholder case has already returned
        // through noFile.
        if (noFile) return null
        if (!selectMode) return null
        if (selectCount == 0) return null
        if (fileItemListData.isEmpty()) return null
        val selectItems = ArrayList<FileItemData>()

        for (item in fileItemListData) {
            val data = item as FileItemData
            if (data.select) {
                selectItems.add(data)
            }
        }
        return selectItems
    }

    fun getSelectItemCount(): Int {
        // Builds the selected list only to count it, so the result is 0 in every case where
        // getSelectItemData returns null.
        return getSelectItemData()?.size ?: 0

    }

    /**
     * 删除已经选择的文件数据
     * 这里只是删除适配器的数据,并不是实际删除文件
     */
    @SuppressLint("NotifyDataSetChanged")
    fun deleteSelectFile() {

        //如果不是多选模式,就返回
        if (!selectMode) {
            return
        }


        if (selectCount == 0) {
            return
        }


        // When every row is checked, one clear and a full refresh replace the per-item removals
        // below.
        if (selectCount == fileItemListData.size) {
            fileItemListData.clear()
            notifyDataSetChanged()
        } else {

            // The list shrinks during the loop, so it runs from the end: a removal shifts only
            // items already checked.
            for (i in fileItemListData.indices.reversed()) {
                val data = fileItemListData[i] as FileItemData

                if (data.select) {
                    // Each removal is announced at its own index so RecyclerView can animate it.
                    // The notifyItemChanged that follows passes the count of items from i - 1
                    // onward as a payload.
                    fileItemListData.removeAt(i)
                    notifyItemRemoved(i)

                    if (i != itemCount) {
                        notifyItemChanged(i - 1, fileItemListData.size - (i - 1))
                    }

                }

            }
        }


        //到最后更新已选择文件总数为0,不进行全选
        setSelectAllFile(false)


    }


    /**
     * Receives one of the companion click types, the item's ID and path, and the bound item
     * itself.
     */
    interface OnClickListener {
        fun onClick(clickType: Int, id: Long, path: String, data: FileItemData)
    }

    private lateinit var onClickListener: OnClickListener


    fun setOnClickListener(listener: OnClickListener) {
        onClickListener = listener
    }


    interface onSelectCountChangedListener {
        fun onCountChanged(count: Int)
    }

    /**
     * Called with the checked count from onSelectCountChanged and setSelectAllFile. While it is
     * unset, count changes are tracked but not reported.
     */
    private lateinit var selectCountChangedListener: onSelectCountChangedListener

    fun setOnSelectCountChangedListener(listener: onSelectCountChangedListener) {
        selectCountChangedListener = listener
    }

    //更新选择总数
    @SuppressLint("NotifyDataSetChanged")
    private fun onSelectCountChanged() {
        // Runs after every selection change; outside select mode nothing is reported or redrawn.
        // editMode becomes true for any count above zero and false at zero, is copied onto every
        // item (each cast to FileItemData), and the whole list is redrawn.
        if (!selectMode) return

        if (selectMode && this::selectCountChangedListener.isInitialized) {
            Log.e(TAG, "onSelectCountChanged: 选择的总数$selectCount")
            selectCountChangedListener.onCountChanged(selectCount)
        }

        if (selectCount > 0) {
            editMode = true
        } else if (selectCount == 0) {
            editMode = false
        }

        for (i in fileItemListData.indices) {
            val data = fileItemListData[i] as FileItemData
            data.editMode = editMode
            fileItemListData[i] = data
        }
        notifyDataSetChanged()
    }



    companion object {
        /**
         * These are the click types passed to OnClickListener.onClick. OnClickFileType limits
         * annotated Int parameters to these three values, checked by lint only, since it has
         * SOURCE retention.
         */
        const val SelectFileTYPE = 1

        //选择文件复选框
        const val CheckFileTYPE = 2

        //点击文件
        const val ClickFileTYPE = 3

        @IntDef(SelectFileTYPE, CheckFileTYPE, ClickFileTYPE)
        @Retention(AnnotationRetention.SOURCE)
        annotation class OnClickFileType
    }


}
