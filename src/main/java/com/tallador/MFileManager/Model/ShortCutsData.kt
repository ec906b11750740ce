package com.tallador.MFileManager.Model

/**
 * One side-menu shortcut: its ID, an icon, a title and the folder it opens.
 */
class ShortCutsData(val ID: Int, n: Int, val imageResId: Int, val title: String, val path: String, var isSelect: Boolean)
