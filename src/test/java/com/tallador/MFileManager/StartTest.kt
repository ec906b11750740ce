/*
 * Checks that the main screen starts with folders before files, each sorted by name, hides
 * dot-named entries, and shows only the disk name in the breadcrumb.
 */
package com.tallador.MFileManager

import org.junit.Assert.assertEquals
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun startListsStorageFoldersFirstWithoutHiddenEntries() {
        // Entries are made out of order, so the expected list proves sorting, not creation order.
        file("b.txt"); file("a.txt"); dir("Zeta"); dir("Alpha"); file(".hidden")
        val main = startMain()
        assertEquals(listOf("Alpha", "Zeta", "a.txt", "b.txt"), rows(main))
        assertEquals(listOf(main.getString(R.string.Disk_name)), texts(main.findViewById(R.id.ActionBar_Path_ListView)))
        assertEquals(listOf("Back", "Search", "Menu"), barNames(main))
    }
}
