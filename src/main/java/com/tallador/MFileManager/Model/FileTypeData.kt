/*
 * Describes a detected file type: numeric type id, icon resource, format label, an info string (a
 * MIME type where FilesUtils supplies one) and size in bytes; the shorter constructors pass empty
 * strings and 0.
 */
package com.tallador.MFileManager.Model

class FileTypeData constructor(
    val fileTypeID: Int,
    val fileTypeIconRes: Int,
    val format: String,
    val info: String,
    val fileSize: Long
) {
    constructor(fileTypeID: Int, fileTypeIconRes: Int) : this(
        fileTypeID,
        fileTypeIconRes,
        "",
        "",
        0
    )

    constructor(
        fileTypeID: Int,
        fileTypeIconRes: Int,
        format: String,
        fileSize: Long
    ) : this(
        fileTypeID, fileTypeIconRes,
        format, "", fileSize
    )

}
