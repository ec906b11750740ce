/*
 * Carries one rename target: the id and full path of the original item, whether it is a folder,
 * and the editable name and extension that a rename screen changes.
 */
package com.tallador.MFileManager.Model

class RenameItemData {
    /**
     * The three-argument form marks a folder and uses an empty extension. The four-argument form
     * below marks a file, and its extension is kept separate from the name.
     */
    constructor(ID:Long, fullPath:String,fileName:String):this(ID,fullPath,true,fileName,"")
    constructor(ID:Long, fullPath:String,fileName:String,Extension:String):this(ID,fullPath,false,fileName,Extension)

    constructor(ID:Long, fullPath:String,isFolder:Boolean,fileName:String,Extension:String){
        this.ID=ID
        this.isFolder=isFolder
        this.fullPath=fullPath
        this.fileName=fileName
        this.extension=Extension
    }

    val ID:Long
    val fullPath:String
    val isFolder:Boolean
    var fileName:String
    var extension:String

    override fun toString(): String {
        return "RenameItemData(ID=$ID, fullPath='$fullPath', isFolder=$isFolder, fileName='$fileName', extension='$extension')"
    }


}
