/*
 * Holds the entries shown in the rename list and writes each edit typed into a row back onto that
 * row's entry, so the list read back afterwards carries the new names and extensions. The whole
 * list is loaded in one call and read back whole, and rows are inflated from the rename item
 * layout.
 */
package com.tallador.MFileManager.AdapterPack

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tallador.MFileManager.Model.RenameItemData
import com.tallador.MFileManager.R
import com.tallador.MFileManager.ViewHolderPack.RenameListViewHolder

class RenameListAdapter: RecyclerView.Adapter<RenameListViewHolder>() {

    private val renameDataList = ArrayList<RenameItemData>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RenameListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.rename_item_view , parent , false)
        return RenameListViewHolder(view)
    }

    override fun onBindViewHolder(holder: RenameListViewHolder, position: Int) {
        val itemData = renameDataList[position]
        holder.setFileNameText(itemData.fileName)
        holder.setExtensionText(itemData.extension)
        holder.setIsFolder(itemData.isFolder)
        // The listener captures this bind's item and position, and each change is stored on that
        // item in place, so the adapter's own list is updated without any refresh.
        holder.setOnTextChangedListener(object : RenameListViewHolder.OnTextChangedListener{
            override fun onNameChanged(fileName: String) {
                itemData.fileName = fileName
                renameDataList[position] = itemData
            }

            override fun onExtensionChanged(fileExtension: String) {
                // A folder keeps its extension unchanged, so extension edits on a folder row are
                // dropped.
                if(!itemData.isFolder){
                    itemData.extension = fileExtension
                    renameDataList[position] = itemData
                }
            }

        })
    }

    override fun getItemCount(): Int {
        return renameDataList.size
    }

    /**
     * Copies the given entries into the adapter's own list; nothing here notifies the view, so the
     * caller must refresh afterwards for the rows to change.
     */
    fun setRenameList(renameDataList: ArrayList<RenameItemData>){
        this.renameDataList.clear()
        this.renameDataList.addAll(renameDataList)
    }

    /**
     * Returns the adapter's own list rather than a copy, so it already holds every edit made in
     * the rows.
     */
    fun getRenameList(): ArrayList<RenameItemData>{
        return renameDataList
    }

}
