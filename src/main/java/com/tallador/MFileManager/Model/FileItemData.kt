/*
 * Holds one file-list row: its name and path, the FileTypeData describing it, and selection and
 * edit flags. It always reports Type_FileList as its row type, and it builds a new File from path
 * on each read of fileClass.
 */
package com.tallador.MFileManager.Model

import com.tallador.MFileManager.InterfacePack.FileListItemDataInterface

import java.io.File

class FileItemData constructor(val ID: Long, val fileName: String, val path: String) :
    FileListItemDataInterface {
    /**
     * Only the four-argument constructor sets this; reading it on an instance made with the
     * three-argument constructor throws UninitializedPropertyAccessException.
     */
    lateinit var fileTypeData: FileTypeData
    var selectMode: Boolean
    var editMode = false
    var select: Boolean

    constructor(ID: Long, fileName: String, path: String, fileTypeData: FileTypeData) : this(
        ID,
        fileName,
        path
    ) {
        this.fileTypeData = fileTypeData
    }

    override val id: Long
        get() = ID

    override val type: Int
        get() = FileListItemDataInterface.Companion.Type_FileList

    val fileClass: File
        get() = File(path)

    override fun toString(): String {
        return "FileItemData(ID=$ID, \nfileName='$fileName', \npath='$path', selectMode=$selectMode, editMode=$editMode, select=$select)"
    }

    /**
     * This runs as part of the primary constructor, before the secondary constructor's body, so
     * every instance starts with selectMode true and select false.
     */
    init {
        selectMode = true
        select = false
    }
}
