/*
 * Binds one shortcut entry, an icon and a title, and applies selection state to both the icon and
 * the whole row.
 */
package com.tallador.MFileManager.ViewHolderPack

import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tallador.MFileManager.R

class ShortCutsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val shortImage:ImageView = itemView.findViewById(R.id.shortcut_image_view)
    private val shortTitle:TextView = itemView.findViewById(R.id.shortcut_text_view)

    fun setShortImage(ResId:Int) {
        // The icon is set only on API 21 and above, where Context.getDrawable exists; on older
        // versions the image keeps whatever it already showed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            shortImage.setImageDrawable(itemView.context.getDrawable(ResId))
    }

    fun setShortText(text:String) {
        shortTitle.text = text
    }

    fun setItemSelect(select:Boolean) {
        shortImage.isSelected = select
        itemView.isSelected = select
    }
}
