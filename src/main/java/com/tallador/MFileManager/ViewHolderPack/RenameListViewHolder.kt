/*
 * Binds one rename row: an editable base name, a dot, and an editable extension. After each edit,
 * the new value is pushed to a listener, and both values can also be read back directly. For a
 * folder, the dot is hidden and the extension field is filled with a folder label and disabled.
 */
package com.tallador.MFileManager.ViewHolderPack

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tallador.MFileManager.R

class RenameListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val fileNameEditText: EditText = itemView.findViewById(R.id.File_Name_EditText)
    private val dotText: TextView = itemView.findViewById(R.id.Rename_Dot_Text)
    private val fileExtensionEditText: EditText = itemView.findViewById(R.id.File_Extension_EditText)
    /**
     * Only read inside the watchers, which are added after this field is assigned.
     */
    private lateinit var onTextChangedListener: OnTextChangedListener

    interface OnTextChangedListener {
        fun onNameChanged(fileName:String)
        fun onExtensionChanged(fileExtension:String)
    }

    /**
     * setText fires any watcher already added, so calling this after setOnTextChangedListener also
     * reports the new text to the listener.
     */
    fun setFileNameText(text:String) {
        fileNameEditText.setText(text)
    }

    fun setExtensionText(text: String) {
        fileExtensionEditText.setText(text)
    }

    /**
     * Each call adds a new pair of watchers and keeps the earlier ones; every watcher calls
     * whichever listener is stored at that time, so after two calls a single edit notifies the
     * current listener twice.
     */
    fun setOnTextChangedListener(listener: OnTextChangedListener) {
        onTextChangedListener = listener

        fileNameEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                onTextChangedListener.onNameChanged(fileNameEditText.text.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        fileExtensionEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                onTextChangedListener.onExtensionChanged(fileExtensionEditText.text.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    fun getFileNameText():String = fileNameEditText.text.toString()

    fun getFileExtensionText():String = fileExtensionEditText.text.toString()

    /**
     * The folder branch's setText triggers onExtensionChanged if watchers are installed. The file
     * branch does not clear the folder label, so the extension text has to be set again with
     * setExtensionText.
     */
    fun setIsFolder(folder: Boolean){
        if (folder) {
            dotText.visibility = View.GONE
            fileExtensionEditText.setText(R.string.Folder_name)
            fileExtensionEditText.isEnabled = false
        } else {
            dotText.visibility = View.VISIBLE
            fileExtensionEditText.isEnabled = true
        }
    }
}
