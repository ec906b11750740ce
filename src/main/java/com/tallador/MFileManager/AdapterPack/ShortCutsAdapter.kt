/*
 * Shows shortcut entries and tracks the selected one through selectId and each entry's isSelect
 * flag. A tap on an entry that is not yet selected is reported to the registered listener.
 * Selection changes come from a tap, from setSelectId, or from checkPathInAdapter, which matches a
 * path against the entries' paths. The tap and path routes end by clearing the flag on the other
 * entries and redrawing the whole list.
 */
package com.tallador.MFileManager.AdapterPack

import android.content.ContentValues
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tallador.MFileManager.Model.ShortCutsData
import com.tallador.MFileManager.R
import com.tallador.MFileManager.ViewHolderPack.ShortCutsViewHolder

class ShortCutsAdapter : RecyclerView.Adapter<ShortCutsViewHolder>() {

    private val shortCutsDataList = ArrayList<ShortCutsData>()
    //上一个选中的Item
    private var selectId = 0
    private lateinit var onClickListener: OnClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShortCutsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.shortcut_item_view, parent, false)
        return ShortCutsViewHolder(view)
    }

    override fun onBindViewHolder(holder: ShortCutsViewHolder, position: Int) {
        val shortCutsData = shortCutsDataList[position]
        holder.setShortImage(shortCutsData.imageResId)
        holder.setShortText(shortCutsData.title)
        holder.setItemSelect(shortCutsData.isSelect)
        // Click handlers are attached only once a listener exists, so rows bound before
        // setOnClickListener stay inert until they are bound again.
        if (::onClickListener.isInitialized) {
            holder.itemView.setOnClickListener {
                // Tapping the entry that is already selected does nothing and fires no callback.
                if (selectId != shortCutsData.ID) {
                    holder.setItemSelect(true)
                    shortCutsData.isSelect = true
                    selectId = shortCutsData.ID
                    setOtherItemCancelSelect(position)
                    onClickListener.onClick(it, shortCutsData.ID, shortCutsData)
                }
            }
        }
    }

    /**
     * Clears isSelect on every entry except the one at selectIndex and redraws all rows; an index
     * of -1 matches no entry, so every flag is cleared.
     */
    private fun setOtherItemCancelSelect(selectIndex: Int) {
        this.shortCutsDataList.forEachIndexed { index, shortCutsData ->
            if (index != selectIndex) {
                shortCutsData.isSelect = false
                this.shortCutsDataList[index] = shortCutsData
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return shortCutsDataList.size
    }

    fun setShortCutsDataList(dataList: ArrayList<ShortCutsData>) {
        this.shortCutsDataList.clear()
        this.shortCutsDataList.addAll(dataList)
    }

    /**
     * Stores id as the selected one, but only a positive id also rewrites every entry's flag and
     * refreshes, so 0 or -1 change selectId alone.
     */
    fun setSelectId(id: Int){
        this.selectId = id
        if(id > 0){
            for(i in 0 until this.shortCutsDataList.size){
                val shortCutsData = shortCutsDataList[i]
                if(shortCutsData.ID == id){
                    shortCutsData.isSelect = true
                }else{
                    shortCutsData.isSelect = false
                }
                shortCutsDataList[i] = shortCutsData
            }
            notifyDataSetChanged()
        }
    }

    fun checkPathInAdapter(fullPath: String){
        if(shortCutsDataList.size < 1){
            return
        }
        var index = 0
        var inputPath: String
        // Adds a leading slash when it is missing, e.g. docs/ becomes /docs/.
        if(fullPath[0] != '/'){
            inputPath = "/" + fullPath
        }else{
            inputPath = fullPath
        }
        shortCutsDataList.forEach {
            Log.e(ContentValues.TAG, "checkPathInAdapter: 输入的地址 $inputPath\n当前的地址${it.path}", )
            // A path ending in '/' is compared with the entry path plus '/', so /docs/ selects an
            // entry whose path is /docs; any other path must equal the entry path exactly.
            if(inputPath[inputPath.length - 1] == '/'){
                if(inputPath == it.path + '/'){
                    setSelectId(it.ID)
                    setOtherItemCancelSelect(index)
                    return
                }
            }else{
                if(inputPath == it.path){
                    setSelectId(it.ID)
                    setOtherItemCancelSelect(index)
                    return
                }
            }
            index++
        }
        // When no entry matched, the selection is reset to -1 and every flag is cleared.
        setSelectId(-1)
        setOtherItemCancelSelect(-1)
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    interface OnClickListener {
        fun onClick(view: View, id: Int, data: ShortCutsData)
    }

}
