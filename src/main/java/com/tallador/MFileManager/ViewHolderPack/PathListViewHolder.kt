/*
 * Binds one entry of a path bar, either a path segment or a slash separator, by showing exactly
 * one of the row's two TextViews.
 */
package com.tallador.MFileManager.ViewHolderPack

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tallador.MFileManager.R

class PathListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val pathTextView: TextView = itemView.findViewById(R.id.Path_Text_ID)
    private val slashTextView: TextView = itemView.findViewById(R.id.Slash_Text_ID)

    /**
     * When isSlash is true, path is ignored, and the hidden path text keeps whatever it last held.
     */
    fun setText(path: String, isSlash: Boolean) {
        if (isSlash) {
            pathTextView.visibility = View.GONE
            slashTextView.visibility = View.VISIBLE
        } else {
            pathTextView.visibility = View.VISIBLE
            slashTextView.visibility = View.GONE
            pathTextView.text = path
        }
    }

}
