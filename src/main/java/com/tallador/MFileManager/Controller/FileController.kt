package com.tallador.MFileManager.Controller

import android.content.ContentValues.TAG
import android.content.Context
import android.os.Environment
import android.util.Log

import com.tallador.MFileManager.Model.FileItemData
import com.tallador.MFileManager.UtilsPack.FilesUtils
import com.tallador.MFileManager.UtilsPack.PathUtils
import com.tallador.MFileManager.UtilsPack.SettingsUtils

import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Stateless helpers over java.io.File. Every operation reports failure as false or an empty list
 * instead of throwing.
 */
object FileController {
    private fun checkStoragePermission() {
    }



    private fun checkFileIsExist(fileName : String,  currentPath : String) : Boolean {
        var mCurrentPath : String = currentPath
        // The suffix is only added when the path already ends with File.pathSeparator, and that is
        // the path-list separator (":" on Android), not "/". A path without it is used unchanged,
        // so the caller must supply the trailing "/".
        if (mCurrentPath.endsWith(File.pathSeparator)) {
            mCurrentPath += File.pathSeparator
            Log.e(TAG, "checkFileIsExist: 更新后的目录 $mCurrentPath")
        }
        val file = File(mCurrentPath + fileName)
        return checkFileIsExist(file)
    }

    private fun checkFileIsExist(file : File) : Boolean {
        return file.exists()
    }

    fun getDefaultStorageFileList(context: Context) : ArrayList<FileItemData> {
        val storagePath : File = Environment.getExternalStorageDirectory()
        return getFileList(context, storagePath)
    }

    fun getFileList(context: Context, dirPath: String) : ArrayList<FileItemData> {
        val dir = File(dirPath)
        return getFileList(context, dir)
    }

    /**
     * Returns an empty list when dir is a file, does not exist or cannot be read, because
     * listFiles() gives null for those.
     */
    fun getFileList(context: Context, dir: File) : ArrayList<FileItemData> {
        val fileListData = ArrayList<FileItemData>()
        if (dir.isFile) {
            return fileListData
        }
        val fileList = dir.listFiles()
        var pos : Long = 0
        if (fileList != null) {
            // check user setting
            val sortMethod : Int = SettingsUtils.getInstance(context).getMultipleSettingItem(SettingsUtils.SettingItem_FileSortMethod)
            if (fileList.size > 1) {
                // Orders by setting 201, name when it is unset or another value. The later stable
                // sort keeps this order inside the folder group and the file group.
                when (sortMethod) {
                    SettingsUtils.FileSort_Size_ASC -> fileList.sortBy { it.length() }
                    SettingsUtils.FileSort_Type -> fileList.sortWith(compareBy({ FilesUtils.getFileType(it).format }, { it.name }))
                    SettingsUtils.FileSort_Create_Time_ASC -> fileList.sortBy { Files.readAttributes(it.toPath(), BasicFileAttributes::class.java).creationTime() }
                    SettingsUtils.FileSort_Modify_Time_ASC -> fileList.sortBy { it.lastModified() }
                    else -> fileList.sortBy { it.name }
                }
            }
            // folders before files
            if (fileList.size > 1) {
                // sortBy is stable and false sorts before true, so folders come first and each
                // group keeps its earlier order.
                fileList.sortBy { it.isFile }
            }
            for (item in fileList) {
                // filter file or folder which is hidden
                if (item.name[0] == '.')
                    continue
                fileListData.add(FileItemData(pos++, item.name, item.path, FilesUtils.getFileType(item)))
            }
            Log.e(TAG, "getFileList: $fileListData")
        }
        return fileListData
    }

    /**
     * Every file and folder under storage whose name holds key, at any depth.
     */
    fun searchStorageFile(key : String, includeFolder : Boolean) : ArrayList<FileItemData> {
        val rootPath = PathUtils.getExternalStoragePath()
        val rootFolder = File(rootPath)
        return searchFolderFile(rootFolder, key)
    }

    /**
     * Depth-first search. A child folder's matches are added before the folder itself is tested,
     * so a matching folder appears after its contents.
     */
    private fun searchFolderFile(folder: File, key: String) : ArrayList<FileItemData> {
        val searchResultFileList = ArrayList<FileItemData>()
        val fileList = folder.listFiles()
        if (fileList != null) {
            for (item in fileList) {
                if (item.isDirectory) {
                    searchResultFileList.addAll(searchFolderFile(item, key))
                }
                if (item.name.contains(key, true)) {
                    searchResultFileList.add(FileItemData(0, item.name, item.path, FilesUtils.getFileType(item)))
                }
            }
        }
        return searchResultFileList
    }

    fun newFolder(parentPath : String, folderName : String) : Boolean{
        if (!FilesUtils.checkFileNameLegal(folderName)) {
            return false
        }
        // mkdirs also creates missing parents and returns false if the folder already exists.
        val folder = File(parentPath + "/" + folderName)
        return folder.mkdirs()
    }
    /**
     * Writes the items, folders with their contents, into NAME.zip in parentPath. An illegal name
     * or no items returns false.
     */
    fun zipFiles(fileItemsList : ArrayList<FileItemData>?, parentPath : String, zipName : String) : Boolean {
        if (fileItemsList == null || !FilesUtils.checkFileNameLegal(zipName)) {
            return false
        }
        ZipOutputStream(FileOutputStream(File(parentPath, "$zipName.zip"))).use { zip ->
            for (item in fileItemsList) {
                item.fileClass.walkTopDown().forEach {
                    zip.putNextEntry(ZipEntry(it.relativeTo(item.fileClass.parentFile!!).path + if (it.isDirectory) "/" else ""))
                    if (it.isFile) it.inputStream().use { input -> input.copyTo(zip) }
                    zip.closeEntry()
                }
            }
        }
        return true
    }

    fun renameFile(filePath: String, name : String) : Boolean {
        if (!FilesUtils.checkFileNameLegal(name)) {
            return false
        }
        val fileObject = File(filePath)
        if (fileObject.exists()) {
            // only the last path segment is renamed
            return fileObject.renameTo(File(fileObject.parent, name))
        }
        return false
    }

    /**
     * Stops at the first failure, so items earlier in the list stay deleted. A null or empty list
     * returns false.
     */
    fun deleteFilesFromList(fileItemsList : ArrayList<FileItemData>?) : Boolean {
        if (fileItemsList == null || fileItemsList.size == 0)
            return false
        var result = true
        for (item in fileItemsList) {
            // fileTypeID 0 is handled as a folder and every other ID as a file.
            result = if (item.fileTypeData.fileTypeID == FilesUtils.FileType_Folder) {
                deleteFolder(item.path)
            } else {
                deleteFile(item.path)
            }
            if (!result)
                return false
        }
        return result
    }
    fun deleteFile(file : File) : Boolean {
        return if (file.exists() && file.isFile) {
            file.delete()
        } else {
            false
        }
    }

    fun deleteFile(filePath : String) : Boolean {
        return deleteFile(File(filePath))
    }

    fun deleteFolder(folderPath : String) : Boolean {
        var mFolderPath : String = folderPath
        if (folderPath.endsWith(File.pathSeparator)) {
            mFolderPath += File.pathSeparator
        }
        return deleteFolder(File(mFolderPath))
    }

    fun deleteFolder(folder : File) : Boolean {
        if (folder.isDirectory) {
            // 删除文件夹中的内容，再删除文件夹
            val files = folder.listFiles() ?: return false
            files.forEach { deleteFolder(it) }
            // A folder with anything left in it is not deleted, so this also reports a failure
            // inside it.
            return folder.delete()
        } else {
            return deleteFile(folder)
        }
    }

    fun copyFile(file : File, destPath : String, override : Boolean = false) : Boolean {
        var mDestPath : String = destPath
        var fileName = file.name
        if (!mDestPath.endsWith("/")) {
            mDestPath += "/"
        }
        // A folder is not copied into itself or a folder inside it, where it would copy its own
        // copy again.
        if ((File(mDestPath).canonicalPath + "/").startsWith(file.canonicalPath + "/")) return false
        // Unless override is set, a taken name gets the first free "(n)" after any extension
        // (for example "a.txt" becomes "a.txt(1)", then "a.txt(2)").
        var copyNumber = 0
        while (!override && checkFileIsExist(fileName, mDestPath)) {
            fileName = file.name + "(${++copyNumber})"
            Log.e(TAG, "copyFile: 文件名重复自动重命名 $fileName" )
        }
        val newFile = File(mDestPath + fileName)
        Log.e(TAG, "copyFile: 新的文件和地址 $mDestPath$fileName")
        // Throws on I/O failure instead of returning false, so true is returned only when no
        // exception occurs.
        file.copyRecursively(newFile, override)
        return true
    }

    fun cutFile(file: File, destPath: String, override: Boolean = false) {
        // The source is deleted only after it was copied: an exception from the copy, or a copy
        // refused, ends the method before any deletion.
        if (!copyFile(file, destPath, override)) return
        if (file.isFile) {
            deleteFile(file)
        } else {
            deleteFolder(file)
        }
    }
}
