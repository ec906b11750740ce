/*
 * Wraps a row view for RecyclerView and binds no data to it.
 */
package com.tallador.MFileManager.ViewHolderPack

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class NoItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
