/*
 * Binds one file row of a RecyclerView list: an icon (a resource drawable, a Glide-loaded image
 * thumbnail or an APK icon), a two-character shorthand, the name, an optional info line and a
 * checkbox. Two flags drive the checkbox. setSelectMode shows or hides it, and it must be called
 * before setEditMode, because setEditMode does nothing visible while select mode is off.
 * setEditMode swaps in the checkable drawable, or plays an exit animation when leaving edit mode.
 * Checkbox changes made by a user press are sent, with the bound item id, to the registered
 * listener.
 */
package com.tallador.MFileManager.ViewHolderPack

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.tallador.MFileManager.R
import com.tallador.MFileManager.UtilsPack.FilesUtils

class FileListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val fileIconImage: ImageView = itemView.findViewById(R.id.File_Shorthand_Icon_View)
    private val fileNameShortText: TextView = itemView.findViewById(R.id.File_Shorthand_ID)
    private val fileNameText: TextView = itemView.findViewById(R.id.File_Name_Text_ID)
    private val fileInfoText: TextView = itemView.findViewById(R.id.File_Info_Text_ID)
    private val itemCheckBox: CheckBox = itemView.findViewById(R.id.File_Item_CheckBox)
    private var selectMode = false
    private var editMode = false
    /**
     * Records whether the checkable drawable is currently applied, so setEditMode only swaps the
     * drawable or animates on a real transition.
     */
    private var canCheck = false
    private var itemID: Long = 0
    /**
     * Stays unset until setOnItemCheckedChangeListener is called; the checkbox listener tests
     * isInitialized, so taps before then are dropped.
     */
    private lateinit var onItemCheckedChangeListener: OnItemCheckedChangeListener
    private val checkBoxExitEditModeAnim: Animation =
        AnimationUtils.loadAnimation(itemView.context, R.anim.view_scale_invisible_anim)

    interface OnItemCheckedChangeListener {
        fun onCheckedChanged(id: Long, isChecked: Boolean)
    }

    init {
        setItemCheckBoxListener()
        // The animation's transformation is not kept after it ends, so once onAnimationEnd swaps
        // in the plain circle drawable, the checkbox shows at its normal state.
        checkBoxExitEditModeAnim.fillBefore = true
        checkBoxExitEditModeAnim.fillAfter = false
        checkBoxExitEditModeAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                itemCheckBox.setButtonDrawable(R.drawable.check_button_circle_off_normal)
            }
            override fun onAnimationStart(animation: Animation?) {}
        })
    }

    /**
     * Besides storing the id, this re-applies the drawable that matches the current modes, since a
     * recycled holder can still carry its previous row's drawable; it does not change canCheck,
     * and it changes nothing while select mode is off.
     */
    fun setItemID(id: Long) {
        itemID = id
        if (selectMode) {
            if (editMode) {
                itemCheckBox.setButtonDrawable(R.drawable.checkbox_coral_theme)
            } else {
                itemCheckBox.setButtonDrawable(R.drawable.check_button_circle_off_normal)
            }
        }
    }

    fun getItemID() = itemID

    fun setFileIconDrawable(resId: Int) {
        fileIconImage.setImageDrawable(itemView.context.getDrawable(resId))
    }

    /**
     * A default image icon shows while loading and the unknown-type icon shows if the load fails.
     */
    fun setImageFileThumbnail(thumbnailPath: String) {
        Glide.with(itemView.context)
                .load(thumbnailPath)
                .placeholder(R.drawable.ic_file_type_image_default)
                .error(R.drawable.ic_file_type_unknow)
                .centerCrop()
                .into(fileIconImage)
    }

    fun setAPKFileIcon(apkPath: String) {
        val context = itemView.context
        // Loads through Glide only when the icon returned by FilesUtils differs from the drawable
        // already in the view; the helper is called a second time for the load, and dontAnimate
        // skips Glide's transition.
        if (FilesUtils.getApkFileIcon(context, apkPath) != fileIconImage.drawable)
            Glide.with(itemView.context)
                    .load(FilesUtils.getApkFileIcon(context, apkPath))
                    .placeholder(R.drawable.ic_file_type_apk_default)
                    .error(R.drawable.ic_file_type_apk_default)
                    .centerCrop()
                    .dontAnimate()
                    .into(fileIconImage)
    }

    fun setFileShorthand(fileShortHand: String) {
        // Keeps only the first two characters, so "pdf" shows "pd"; a blank or one-character
        // string clears the text.
        if (!(fileShortHand.isBlank()) && fileShortHand.length >= 2) {
            val s = "${fileShortHand[0]}${fileShortHand[1]}"
            fileNameShortText.text = s
        } else
            fileNameShortText.text = ""
    }

    fun setFileNameText(fileName: String) {
        fileNameText.text = fileName
    }

    fun setFileInfoText(fileInfo: String) {
        // GONE removes the info line from the layout, so a row without info takes no space for it.
        if (fileInfo.isBlank()) {
            fileInfoText.visibility = View.GONE
            fileInfoText.text = ""
        } else {
            fileInfoText.visibility = View.VISIBLE
            fileInfoText.text = fileInfo
        }
    }

    fun setSelectMode(select: Boolean) {
        selectMode = select
        // INVISIBLE keeps the checkbox's space, so the row layout does not shift when select mode
        // toggles.
        if (!select)
            itemCheckBox.visibility = View.INVISIBLE
        else
            itemCheckBox.visibility = View.VISIBLE
    }

    fun setItemCheckBoxChecked(checked: Boolean) {
        itemCheckBox.isChecked = checked
        // The whole row is marked selected along with the checkbox, so selector-based row
        // backgrounds follow the check state.
        itemView.isSelected = checked
    }

    /**
     * For example, setEditMode(true) twice swaps the drawable only once; a later
     * setEditMode(false) plays the exit animation once and resets canCheck. editMode is stored
     * even when select mode is off, for setItemID to use.
     */
    fun setEditMode(edit: Boolean) {
        editMode = edit
        if (!selectMode)
            return

        if (edit) {
            if (!canCheck) {
                canCheck = true
                itemCheckBox.setButtonDrawable(R.drawable.checkbox_coral_theme)
            }
        } else {
            if (canCheck) {
                // The animation's end listener, set in init, restores the plain circle drawable.
                itemCheckBox.animation = checkBoxExitEditModeAnim
                checkBoxExitEditModeAnim.start()
            }
            canCheck = false
        }
    }

    fun setOnItemCheckedChangeListener(listener: OnItemCheckedChangeListener) {
        onItemCheckedChangeListener = listener
    }

    /**
     * Called once from init; it reports itemID as it stands at the moment of the change, which is
     * the value last passed to setItemID.
     */
    private fun setItemCheckBoxListener() {
        // Only user taps are reported, not programmatic checks
        itemCheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (itemCheckBox.isPressed && this::onItemCheckedChangeListener.isInitialized)
                onItemCheckedChangeListener.onCheckedChanged(itemID, isChecked)
        }
    }
}
