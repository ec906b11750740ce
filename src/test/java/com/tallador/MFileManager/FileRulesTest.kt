package com.tallador.MFileManager

import com.tallador.MFileManager.Controller.FileController
import com.tallador.MFileManager.Model.FileItemData
import com.tallador.MFileManager.Model.PathItemData
import com.tallador.MFileManager.UtilsPack.FilesUtils
import com.tallador.MFileManager.UtilsPack.FilesUtils.Companion.FileType_Folder
import com.tallador.MFileManager.UtilsPack.FilesUtils.Companion.FileType_MP3
import com.tallador.MFileManager.UtilsPack.FilesUtils.Companion.FileType_NONE
import com.tallador.MFileManager.UtilsPack.FilesUtils.Companion.FileType_PDF
import com.tallador.MFileManager.UtilsPack.FilesUtils.Companion.FileType_UNKNOW
import com.tallador.MFileManager.UtilsPack.PathUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import java.io.File

class FileRulesTest : AppTest() {
    /**
     * A slash item renders as "/" and any other as "label=fullPath", so a whole breadcrumb
     * compares as one list.
     */
    private fun crumbs(items: List<PathItemData>) = items.map { if (it.Slash) "/" else "${it.path}=${it.fullPath}" }

    private fun item(file: File) = FileItemData(0, file.name, file.path, FilesUtils.getFileType(file))

    /**
     * walk() yields storage itself first, which drop(1) removes; sorting makes the result
     * independent of walk order.
     */
    private fun tree() = storage.walk().drop(1).map { it.relativeTo(storage).path }.sorted().toList()

    /** Each segment after the first is a label with its path (no leading slash, a trailing one), slash items between; "/" is Root. */
    @Test
    fun pathBecomesBreadcrumbItems() {
        // The first segment "a" gets no item of its own, and full paths carry no leading slash.
        assertEquals(listOf("b=a/b/", "/", "c=a/b/c/"), crumbs(PathUtils.transferPathToData("/a/b/c")))
        assertEquals(listOf("Root=/"), crumbs(PathUtils.transferPathToData("/")))
    }

    /** The storage item takes the Disk name and the items before it go; a path outside storage stays as it is. */
    @Test
    fun storageItemBecomesTheDiskName() {
        val inside = PathUtils.transferPathToData("$storage/Music")
        // The leading slash is dropped because full paths in the items carry none.
        val root = storage.path.drop(1)
        assertEquals(listOf("Disk=$root/", "/", "Music=$root/Music/"), crumbs(PathUtils.transferExternalStorageToShort("Disk", inside)))
        val outside = PathUtils.transferPathToData("/elsewhere/x/y")
        // Captured before the call, so equality shows the call leaves the items of an outside path
        // unchanged.
        val before = crumbs(outside)
        assertEquals(before, crumbs(PathUtils.transferExternalStorageToShort("Disk", outside)))
    }

    /** A name is 1 to 60 characters without | / \ : * ? " < >; an extension may be blank, at most 20. Dots are legal. */
    @Test
    fun namesAndExtensionsRefuseBlankLongAndIllegal() {
        // Each character sits between two letters, so only the character itself can make the name
        // illegal.
        val illegal = "|/\\:*?\"<>".map { "a${it}b" }
        for (bad in illegal + listOf("", " ", "x".repeat(61))) assertFalse(bad, FilesUtils.checkFileNameLegal(bad))
        for (bad in illegal + "x".repeat(21)) assertFalse(bad, FilesUtils.checkExtensionLegal(bad))
        // padEnd makes exactly 60 characters, the longest legal name, with dots inside.
        assertTrue(FilesUtils.checkFileNameLegal("a.b.c".padEnd(60, 'x')))
        assertTrue(FilesUtils.checkExtensionLegal("tar.gz".padEnd(20, 'x')))
        assertTrue(FilesUtils.checkExtensionLegal(""))
    }

    /**
     * Below 1024 the size is whole bytes; from 1024 on, two decimals of the largest unit reached:
     * 1536 gives 1.50KB, and 1047552 (1024*1024-1024) is still 1023.00KB.
     */
    @Test
    fun sizeTextTakesTheLargestUnitReached() {
        // Long, so 5*k*k*k = 5368709120 does not overflow Int.
        val k = 1024L
        assertEquals(listOf("1023B", "1.00KB", "1.50KB", "1023.00KB", "1.00MB", "1.00GB", "5.00GB"),
            listOf(k - 1, k, k * 3 / 2, k * k - k, k * k, k * k * k, 5 * k * k * k).map { FilesUtils.getFileSizeString(it) })
    }

    /** A folder is type 0; a file's type comes from its last suffix in any case, an unknown one kept as the format. */
    @Test
    fun fileTypeComesFromTheLastSuffix() {
        // "d.txt" is a folder, so its suffix is ignored; "c.pdf.Xyz" is typed by "Xyz" alone.
        val types = listOf(dir("d.txt"), file("A.PDF"), file("b.Mp3"), file("c.pdf.Xyz"), file("README")).map { FilesUtils.getFileType(it) }
        assertEquals(listOf(FileType_Folder, FileType_PDF, FileType_MP3, FileType_UNKNOW, FileType_NONE), types.map { it.fileTypeID })
        assertEquals(listOf("", "pdf", "mp3", "xyz", ""), types.map { it.format })
    }

    @Test
    fun renameSplitsFilesIntoNameAndExtension() {
        // A file splits at its last dot, so "a.b.txt" gives "a.b" and "txt"; a folder keeps its
        // whole name and a blank extension.
        val items = FilesUtils.transferFileItemListToRenameItemList(arrayListOf(item(file("a.b.txt")), item(dir("my.dir"))))
        assertEquals(listOf("a.b|txt|false", "my.dir||true"), items.map { "${it.fileName}|${it.extension}|${it.isFolder}" })
    }

    /** New folder and rename take legal names only, and neither a taken name nor a missing file. */
    @Test
    fun newFolderAndRenameNeedALegalNameAndAFreeTarget() {
        assertTrue(FileController.newFolder(storage.path, "New"))
        // The same name again is refused, and "x/y" below is refused for its slash.
        assertFalse(FileController.newFolder(storage.path, "New"))
        assertFalse(FileController.newFolder(storage.path, "x/y"))
        val a = file("a.txt")
        assertFalse(FileController.renameFile(a.path, "b?.txt"))
        assertTrue(FileController.renameFile(a.path, "b.txt"))
        // After the rename a.path no longer exists, so this is the missing-file case.
        assertFalse(FileController.renameFile(a.path, "c.txt"))
        assertEquals(listOf("New", "b.txt"), tree())
    }

    /** Copy keeps the source, naming copies in its own folder "name(1)", "name(2)"; cut moves a file, and a folder with its contents, but not into itself. */
    @Test
    fun copyAndCutPlaceItemsInTheTarget() {
        val a = file("a.txt", "A")
        val to = dir("to")
        assertTrue(FileController.copyFile(a, to.path))
        // Copying into the source's own folder appends the number after the extension: "a.txt(1)",
        // then "a.txt(2)".
        assertTrue(FileController.copyFile(a, storage.path))
        assertTrue(FileController.copyFile(a, storage.path))
        FileController.cutFile(a, dir("m").path)
        // The grandparent of h.txt is folder f, moved into "to" with its contents.
        FileController.cutFile(file("f/g/h.txt", "H").parentFile!!.parentFile!!, to.path)
        // A folder cut into its own subfolder leaves the tree unchanged; the return value is not
        // checked.
        FileController.cutFile(to, "$to/f/g")
        assertEquals(listOf("a.txt(1)", "a.txt(2)", "m", "m/a.txt", "to", "to/a.txt", "to/f", "to/f/g", "to/f/g/h.txt"), tree())
        // Contents "A", "A", "H" show copies and moves carry the data.
        assertEquals("AAH", listOf("a.txt(1)", "m/a.txt", "to/f/g/h.txt").joinToString("") { File(storage, it).readText() })
    }

    /** Delete takes a folder with its contents, and stops, false, at an item it cannot delete. */
    @Test
    fun deleteTakesFolderContentsAndStopsAtAFailure() {
        assertTrue(FileController.deleteFilesFromList(arrayListOf(item(file("f/g/h.txt").parentFile!!.parentFile!!))))
        // The missing file comes first, so the existing k.txt after it survives the stop.
        assertFalse(FileController.deleteFilesFromList(arrayListOf(item(File(storage, "gone.txt")), item(file("k.txt")))))
        assertEquals(listOf("k.txt"), tree())
    }

    /** A folder's list skips hidden entries and puts folders first; a file has none. */
    @Test
    fun fileListSkipsHiddenEntriesAndPutsFoldersFirst() {
        // Created out of order, with a hidden folder and a hidden file, so sorting and skipping
        // both show.
        file("d/b.txt"); file("d/.h/x"); file("d/.x"); dir("d/z"); file("d/a.txt")
        val context = RuntimeEnvironment.getApplication()
        assertEquals(listOf("z", "a.txt", "b.txt"), FileController.getFileList(context, "$storage/d").map { it.fileName })
        // A file path yields an empty list.
        assertEquals(emptyList<FileItemData>(), FileController.getFileList(context, "$storage/d/a.txt"))
    }
}
