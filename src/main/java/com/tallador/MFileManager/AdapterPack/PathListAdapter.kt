/*
 * Shows the current directory as a row of path entries that PathUtils builds from the full path
 * string, with the localized disk name substituted for the storage prefix. setPath rebuilds the
 * entries and redraws the list. Tapping any entry but the last, or calling backPathLevel, reports
 * to OnPathChangedListener a target path, a level computed from the entry count, and whether it
 * was a back step.
 */
package com.tallador.MFileManager.AdapterPack

import android.annotation.SuppressLint
import android.content.ContentValues.TAG
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tallador.MFileManager.Model.PathItemData
import com.tallador.MFileManager.R
import com.tallador.MFileManager.UtilsPack.PathUtils
import com.tallador.MFileManager.ViewHolderPack.PathListViewHolder

class PathListAdapter(private val context: Context) : RecyclerView.Adapter<PathListViewHolder>() {
    /**
     * Empty until setPath runs. While it stays empty, getItemCount returns 0 even if entries
     * exist.
     */
    private var fullPath: String = ""

    //地址列表数据
    private val pathDataList = ArrayList<PathItemData>()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PathListViewHolder {
        return PathListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.path_item_view, parent, false))
    }

    override fun onBindViewHolder(holder: PathListViewHolder, position: Int) {
        val data = pathDataList[position]

        holder.setText(data.path, data.Slash)

        // Slash items and lists bound before the listener is set get no click handler, and a
        // recycled row loses the one it had.
        if (!data.Slash && this::onPathChangedListener.isInitialized) {
            holder.itemView.setOnClickListener {
                // The last entry is the current location, so tapping it does nothing. pathLevel is
                // read when the click happens, not when the row is bound.
                if (position < pathDataList.size - 1) {
                    onPathChangedListener.onChanged(
                        data.fullPath,
                        pathLevel,
                        false
                    )
                }
            }
        } else holder.itemView.setOnClickListener(null)
    }

    override fun getItemCount(): Int {
        if (fullPath.isEmpty()) {
            return 0
        }
        return pathDataList.size
    }


    //设置地址
    fun setPath(fullPath: String) {

        this.fullPath = fullPath
        pathDataList.clear()
        val diskName = context.getString(R.string.Disk_name)
        // The entries are rebuilt from scratch on every call, with the external storage prefix
        // replaced by the Disk_name string.
        pathDataList.addAll(PathUtils.transferExternalStorageToShort(diskName, PathUtils.transferPathToData(this.fullPath)))

        Log.e(TAG, "setPath: 原始的path：$fullPath 设置的地址数据 $pathDataList")

        notifyDataSetChanged()
    }

    //地址改变的监听器
    interface OnPathChangedListener {
        /**
         * 当地址改变时
         *
         * @param path      当前地址
         * @param level     当前地址等级
         * @param backLevel 是否点击了后退键
         */
        fun onChanged(path: String, level: Int, backLevel: Boolean)
    }

    private lateinit var onPathChangedListener: OnPathChangedListener

    //设置监听器
    fun setOnPathChangedListener(listener: OnPathChangedListener) {
        this.onPathChangedListener = listener
    }

    //获取当前完整路径地址
    fun getPath(): String {
        return fullPath
    }


    //后退当前地址
    @SuppressLint("NotifyDataSetChanged")
    fun backPathLevel() {

        // Each back step drops the last two entries, then reports the new last entry's fullPath
        // with backLevel true. The stored fullPath is not changed here. The listener is lateinit,
        // so it must be set before this is called.
        if (pathLevel < 2) {
            return
        }
        pathDataList.removeAt(pathDataList.size - 1)
        pathDataList.removeAt(pathDataList.size - 1)

        onPathChangedListener.onChanged(
            pathDataList[pathDataList.size - 1].fullPath,
            pathLevel,
            true
        )
    }

    val pathLevel: Int
        get() {
            Log.e(TAG, "path size " + pathDataList.size + " getPathLevel: " + pathDataList.size / 2)

            // Two entries count as level 1. Otherwise the level is size / 2 + 1 with integer
            // division, so 5 entries give 3 and 3 entries give 2; an empty list gives 1.
            return if (pathDataList.size == 2) {
                1
            } else if (pathDataList.size > 0) pathDataList.size / 2 + 1 else 1
        }

}
