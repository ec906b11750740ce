/*
 * One segment of a path breadcrumb, holding the segment shown, the full path up to it, and whether
 * it is the root.
 */
package com.tallador.MFileManager.Model

class PathItemData {
    val ID: Int
    var path: String
    val fullPath: String
    var Slash: Boolean

    /**
     * Builds the root entry: path and fullPath are both "/", and Slash becomes true after the
     * delegated constructor has set it false.
     */
    constructor(ID: Int) : this(ID, "/", "/") {
        Slash = true
    }

    constructor(ID: Int, path: String, fullPath: String) {
        Slash = false
        this.ID = ID
        this.path = path
        this.fullPath = fullPath
    }

    override fun toString(): String {
        return "PathItemData(ID=$ID, path='$path', fullPath='$fullPath', Slash=$Slash)"
    }
}
