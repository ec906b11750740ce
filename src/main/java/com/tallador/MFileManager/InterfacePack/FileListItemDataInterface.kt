/*
 * Defines what every file-list row exposes: a Long id and an Int type, which is tagged with
 * FileListType and takes one of the three Type_ constants below.
 */
package com.tallador.MFileManager.InterfacePack

import kotlin.annotation.AnnotationRetention

interface FileListItemDataInterface {
    val id: Long

    @Companion.FileListType
    val type: Int

    companion object {
        @Retention(AnnotationRetention.SOURCE)
        annotation class FileListType

        const val Type_No_Item = -1
        const val Type_Info = 0
        const val Type_FileList = 1
    }
}
