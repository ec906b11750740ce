/*
 * Placeholder row for an empty list; its id is fixed at -1 and its type is Type_No_Item.
 */
package com.tallador.MFileManager.Model

import com.tallador.MFileManager.InterfacePack.FileListItemDataInterface

class NoDataItemData : FileListItemDataInterface {
    override val id: Long
        get() = -1

    @FileListItemDataInterface.Companion.FileListType
    override val type: Int
        get() = FileListItemDataInterface.Companion.Type_No_Item
}
