/*
 * Supplies the rows of a classic list of setting entries, each showing one text resource. A row
 * view is inflated only when no recycled view is offered. Its text view is kept in a HolderView
 * stored as the view's tag, so a reused row skips the lookup and only swaps its text.
 */
package com.tallador.MFileManager.AdapterPack

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.tallador.MFileManager.Model.SettingListData
import com.tallador.MFileManager.R

class SettingListAdapter(private val context: Context, private val settingList: ArrayList<SettingListData>): BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val view: View
        val holder: HolderView

        if(convertView == null){
            view = LayoutInflater.from(context).inflate(R.layout.click_list_item_view , null)
            holder = HolderView()


            holder.setText(view.findViewById<TextView>(R.id.Click_Item_Text_ID))
            // The row view's id is taken from the entry at the position where the view was first
            // inflated.
            view.id = settingList[position].ID
            view.tag = holder
        }else{
            view = convertView
            holder = convertView.tag as HolderView
        }

        // This runs for new and reused views alike, so a reused row shows the text of the current
        // position.
        holder.setText(settingList[position].textResId)

        return view
    }

    /**
     * Positions outside 0 until size return null instead of throwing.
     */
    override fun getItem(position: Int): Any? {
        if(position >= 0 && position < settingList.size){
            return settingList[position]
        }
        return null
    }

    /**
     * The entry's own ID is used as the row id, not its position.
     */
    override fun getItemId(position: Int): Long {
        return settingList[position].ID.toLong()
    }

    override fun getCount(): Int {
        return settingList.size
    }

    /**
     * Caches the row's text view; the Int overload sets text from a string resource and does
     * nothing until a view has been stored.
     */
    class HolderView{
        private var text: TextView? = null

        fun getText(): TextView? {
            return text
        }

        fun setText(text: TextView?) {
            this.text = text
        }

        fun setText(resId: Int){
            this.text?.setText(resId)
        }
    }
}
