/*
 * Static helpers for files shown in the list. getFileType sorts a file by the last dot-separated
 * segment of its name into a FileTypeData with an icon, a format label, an optional MIME string
 * and a size. The other helpers read extensions, size text and modification times, load an APK's
 * icon through PackageManager, and validate new names and extensions.
 * transferFileItemListToRenameItemList turns selected FileItemData into RenameItemData, using
 * fileIsDirectory and getFileExtension. No state is kept between calls beyond constants.
 */
package com.tallador.MFileManager.UtilsPack

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.util.Log

import com.tallador.MFileManager.Model.FileItemData
import com.tallador.MFileManager.Model.FileTypeData
import com.tallador.MFileManager.Model.RenameItemData
import com.tallador.MFileManager.R

import java.io.File
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FilesUtils {
    companion object {
        /**
         * Type ids stored in FileTypeData.fileTypeID, grouped by kind with gaps between groups.
         * Only the extensions with a branch in getFileType get their own id. Any other extension,
         * such as ttf, iso or bmp, gets FileType_UNKNOW.
         */
        const val FileType_NONE = -2
        const val FileType_Folder = 0
        const val FileType_APK = 1
        const val FileType_TXT = 2
        const val FileType_PDF = 3
        const val FileType_CSV = 4
        const val FileType_TTF = 5
        const val FileType_EXE = 6
        const val FileType_APP = 7
        const val FileType_MNBF = 8
        const val FileType_ZIP = 10
        const val FileType_RAR = 11
        const val FileType_TAR = 12
        const val FileType_7Z = 14
        const val FileType_DMG = 15
        const val FileType_ISO = 16
        const val FileType_MP3 = 30
        const val FileType_WMA = 31
        const val FileType_WAV = 32
        const val FileType_FLAC = 33
        const val FileType_MP4 = 50
        const val FileType_MOV = 51
        const val FileType_VOB = 52
        const val FileType_DOC = 70
        const val FileType_DOCX = 71
        const val FileType_XLS = 72
        const val FileType_XLSX = 73
        const val FileType_PPT = 74
        const val FileType_PPTX = 75
        const val FileType_JPG = 90
        const val FileType_PNG = 91
        const val FileType_GIF = 92
        const val FileType_PSD = 93
        const val FileType_TIF = 94
        const val FileType_BMP = 95
        /**
         * -1 marks a name whose extension matches no branch in getFileType. FileType_NONE (-2)
         * marks a name with no dot at all.
         */
        const val FileType_UNKNOW = -1

        /**
         * Wraps the path in a File, so a path that does not exist is treated as a non-directory
         * whose length is 0.
         */
        fun getFileType(path: String): FileTypeData {
            return getFileType(File(path))
        }

        fun getFileType(file: File): FileTypeData {
            // Folders return early through the two-argument constructor, so their format is empty
            // and their size is 0.
            if (file.isDirectory) {
                return FileTypeData(FileType_Folder, R.drawable.ic_folder)
            }
            // The length is read before classifying, so every non-folder result carries the byte
            // size; File.length() gives 0 for a missing file.
            val fileSize = file.length()
            var fileName = file.name
            // Trimming drops surrounding whitespace, so "notes.txt " still ends in "txt".
            fileName = fileName.trim()
            // Only the last segment decides the type. "archive.tar.gz" splits to [archive, tar,
            // gz], so "gz" is used. ".bashrc" gives ["", "bashrc"] and counts as extension
            // "bashrc". "name." gives ["name", ""] and falls to the else branch with an empty
            // format.
            val temp =
                fileName.split(".")
            // split always returns at least one element, so reading the last index is valid even
            // when the name has no dot.
            Log.e("ContentValues", "getFileType: temp all data " + temp.toString() + "\nformat data: " + temp[temp.size - 1])
            if (temp.size > 1) {
                Log.e("ContentValues", "getFileType: " + temp[temp.size - 1].lowercase(Locale.ROOT))
                // Lowercasing with Locale.ROOT lets "PHOTO.JPG" match "jpg" whatever the device
                // locale. Only the apk, pdf, doc, docx, mnbf, zip, png, ppt and pptx branches fill
                // info with a MIME string; the others leave it empty. The format label is the
                // literal in each branch ("text" for txt) or, in else, the lowercased extension
                // itself.
                when (temp[temp.size - 1].lowercase(Locale.ROOT)) {
                    "apk" ->
                        return FileTypeData(
                            FileType_APK,
                            R.drawable.ic_file_type_apk_default,
                            "apk",
                            "application/vnd.android.package-archive",
                            fileSize
                        )
                    "txt" ->
                        return FileTypeData(
                            FileType_TXT,
                            R.drawable.ic_file_type_text,
                            "text",
                            fileSize
                        )
                    "csv" ->
                        return FileTypeData(
                            FileType_CSV,
                            R.drawable.ic_file_type_csv,
                            "csv",
                            fileSize
                        )
                    "pdf" ->
                        return FileTypeData(
                            FileType_PDF,
                            R.drawable.ic_file_type_pdf,
                            "pdf",
                            "application/pdf",
                            fileSize
                        )
                    "doc" ->
                        return FileTypeData(
                            FileType_DOC,
                            R.drawable.ic_file_type_doc,
                            "doc",
                            "application/msword",
                            fileSize
                        )
                    "docx" ->
                        return FileTypeData(
                            FileType_DOCX,
                            R.drawable.ic_file_type_doc,
                            "docx",
                            "application/msword",
                            fileSize
                        )
                    "xls" ->
                        return FileTypeData(
                            FileType_XLS,
                            R.drawable.ic_file_type_excel,
                            "xls",
                            fileSize
                        )
                    "xlsx" ->
                        return FileTypeData(
                            FileType_XLSX,
                            R.drawable.ic_file_type_excel,
                            "xlsx",
                            fileSize
                        )
                    "mnbf" ->
                        return FileTypeData(
                            FileType_MNBF,
                            R.drawable.ic_file_type_mnote_backup,
                            "mnbf",
                            "application/vnd.mnotelite",
                            fileSize
                        )
                    "rar" ->
                        return FileTypeData(
                            FileType_RAR,
                            R.drawable.ic_file_type_rar,
                            "rar",
                            fileSize
                        )
                    "zip" ->
                        return FileTypeData(
                            FileType_ZIP,
                            R.drawable.ic_file_type_zip,
                            "zip",
                            "application/zip",
                            fileSize
                        )
                    "mp3" ->
                        return FileTypeData(FileType_MP3, R.drawable.ic_file_type_music, "mp3", fileSize)
                    "wav" ->
                        return FileTypeData(FileType_WAV, R.drawable.ic_file_type_music, "wav", fileSize)
                    "flac" ->
                        return FileTypeData(FileType_FLAC, R.drawable.ic_file_type_music, "flac", fileSize)
                    "png" ->
                        return FileTypeData(
                            FileType_PNG,
                            R.drawable.ic_file_type_image_default,
                            "png",
                            "image/png",
                            fileSize
                        )
                    "gif" ->
                        return FileTypeData(
                            FileType_GIF,
                            R.drawable.ic_file_type_image_default,
                            "gif",
                            fileSize
                        )
                    "jpg" ->
                        return FileTypeData(
                            FileType_JPG,
                            R.drawable.ic_file_type_image_default,
                            "jpg",
                            fileSize
                        )
                    "mp4" ->
                        return FileTypeData(FileType_MP4, R.drawable.ic_file_type_video, "mp4", fileSize)
                    "mov" ->
                        return FileTypeData(FileType_MOV, R.drawable.ic_file_type_video, "mov", fileSize)
                    "ppt" ->
                        return FileTypeData(
                            FileType_PPT,
                            R.drawable.ic_file_type_ppt,
                            "ppt",
                            "application/vnd.ms-powerpoint",
                            fileSize
                        )
                    "pptx" ->
                        return FileTypeData(
                            FileType_PPTX,
                            R.drawable.ic_file_type_ppt,
                            "pptx",
                            "application/vnd.ms-powerpoint",
                            fileSize
                        )
                    else ->
                        return FileTypeData(
                            FileType_UNKNOW,
                            R.drawable.ic_file_type_unknow,
                            temp[temp.size - 1].lowercase(Locale.ROOT),
                            fileSize
                        )
                }
            }
            // Reached only when the trimmed name contains no dot.
            return FileTypeData(FileType_NONE, R.drawable.ic_file_type_unknow, "", fileSize)
        }

        /**
         * True only for a path that exists and is a directory; a missing path gives false rather
         * than an exception.
         */
        fun fileIsDirectory(filePath: String): Boolean {
            val file = File(filePath)
            return file.exists() && file.isDirectory
        }

        /**
         * Builds a File only to take its name, so the path need not exist.
         */
        fun getFileExtension(filePath: String): String {
            return getFileExtension(File(filePath))
        }

        /**
         * Uses the same last-segment rule as getFileType but keeps the original case: "Report.PDF"
         * gives "PDF", "archive.tar.gz" gives "gz", and "README" gives "". It does not check for
         * directories, so a folder named "v1.2" gives "2".
         */
        fun getFileExtension(file: File): String {
            var fileName = file.name
            fileName = fileName.trim()
            val temp =
                fileName.split(".")
            return if (temp.size > 1) {
                temp[temp.size - 1]
            } else {
                ""
            }
        }

        /**
         * Integer division picks the largest unit the size reaches, then float division keeps the
         * fraction. For example, 1536 / 1024 = 1 selects KB, and 1536 / 1024f = 1.5 prints
         * "1.50KB". A size of 500 stays "500B", and negative sizes also end in the B branch.
         * DecimalFormat takes its decimal separator from the default locale.
         */
        fun getFileSizeString(fileSize: Long): String {
            // 1024^3 = 1073741824 still fits in an Int, and dividing the Long fileSize by it is
            // done in Long arithmetic.
            val GB = 1024 * 1024 * 1024 //定义GB的计算常量
            val MB = 1024 * 1024 //定义MB的计算常量
            val KB = 1024 //定义KB的计算常量
            val df = DecimalFormat("0.00") //格式化小数
            return if (fileSize / GB >= 1) { //如果当前Byte的值大于等于1GB
                // For example, 3221225472 bytes gives 3221225472 / 1073741824f = 3.0, printed as
                // "3.00GB".
                df.format((fileSize / GB.toFloat()).toDouble())
                    .toString() + "GB" //将其转换成GB
            } else if (fileSize / MB >= 1) { //如果当前Byte的值大于等于1MB
                df.format((fileSize / MB.toFloat()).toDouble())
                    .toString() + "MB" //将其转换成MB
            } else if (fileSize / KB >= 1) { //如果当前Byte的值大于等于1KB
                df.format((fileSize / KB.toFloat()).toDouble())
                    .toString() + "KB" //将其转换成KB
            } else {
                "${fileSize}B"
            }
        }

        fun getFileLastModificationDate(filePath: String): Long {
            return getFileLastModificationDate(File(filePath))
        }

        /**
         * A missing file gives 0 instead of an exception; File.lastModified() also gives 0 when
         * the time cannot be read.
         */
        fun getFileLastModificationDate(file: File): Long {
            return if (file.exists()) {
                file.lastModified()
            } else {
                0
            }
        }

        fun getFileLastModificationDateString(filePath: String): String {
            return getFileLastModificationDateString(File(filePath))
        }

        fun getFileLastModificationDateString(file: File): String {
            // The pattern prints an AM/PM marker followed by a 0–23 hour. The marker text and time
            // zone follow device defaults. A new formatter is made on each call because
            // SimpleDateFormat instances are not thread-safe to share.
            @SuppressLint("SimpleDateFormat") val sdf = SimpleDateFormat("yyyy-MM-dd aa HH:mm")
            // A missing file gives Date(0), which formats as the epoch start in the device time
            // zone.
            val date = Date(getFileLastModificationDate(file))
            return sdf.format(date)
        }

        /**
         * Parses the archive at filePath without installing it, and returns null when
         * PackageManager cannot read it as a package.
         */
        fun getApkFileIcon(context: Context, filePath: String): Drawable? {
            val packageManager = context.packageManager
            val pkgInfo = packageManager.getPackageArchiveInfo(
                filePath,
                PackageManager.GET_ACTIVITIES
            )
            if (pkgInfo != null) {
                val appInfo = pkgInfo.applicationInfo

                // An ApplicationInfo read from an uninstalled archive has no source paths set.
                // Both paths are pointed at the file so that getApplicationIcon loads the icon
                // from that APK's resources.
                appInfo.sourceDir = filePath
                appInfo.publicSourceDir = filePath

                return packageManager.getApplicationIcon(appInfo)
            }
            return null
        }

        /**
         * These characters are rejected in both names and extensions; a new array is built on each
         * call.
         */
        private fun getIllegalKeys(): Array<Char> {
            return arrayOf('|', '/', '\\', ':', '*', '?', '\"', '<', '>')
        }

        /**
         * A name fails if it is over 60 characters, is empty or only whitespace, or contains any
         * character from getIllegalKeys. So "a:b" fails, while "notes" and "a.b" pass, because
         * dots are allowed.
         */
        fun checkFileNameLegal(fileName: String): Boolean {
            if (fileName.length > 60 || fileName.isBlank()) {
                return false
            }
            for (key in getIllegalKeys()) {
                if (fileName.contains(key)) {
                    return false
                }
            }
            return true

        }
        /**
         * Unlike names, a blank extension passes, meaning the file has no extension. Otherwise the
         * extension may have at most 20 characters and none from getIllegalKeys.
         */
        fun checkExtensionLegal(fileExtension: String): Boolean {
            if (fileExtension.isBlank()) {
                return true
            }
            if (fileExtension.length > 20) {
                return false
            }
            for (key in getIllegalKeys()) {
                if (fileExtension.contains(key)) {
                    return false
                }
            }
            return true

        }

        /**
         * Makes one RenameItemData per input item, in input order, keeping each ID so a result can
         * be matched back to its FileItemData. Folders keep their whole name with an empty
         * extension. Files are split into name and extension, so "photo.JPG" becomes "photo" and
         * "JPG".
         */
        fun transferFileItemListToRenameItemList(fileItemList: ArrayList<FileItemData>): ArrayList<RenameItemData> {
            var renameItemList = ArrayList<RenameItemData>()
            for (fileItem in fileItemList) {
                // The choice is made by checking the path on disk at call time, not fileTypeData,
                // so a path that no longer exists is handled as a file.
                if (fileIsDirectory(fileItem.path)) {
                    renameItemList.add(
                        RenameItemData(
                            fileItem.ID,
                            fileItem.path,
                            fileItem.fileName
                        )
                    )
                } else {
                    // The extension is taken from fileName, not path. "README" gives an extension
                    // of "", and removeSuffix(".") leaves the name as it is. "name." also gives
                    // "", but removeSuffix(".") strips the trailing dot and leaves "name".
                    val extension = FilesUtils.getFileExtension(fileItem.fileName)
                    val newFileName = fileItem.fileName.removeSuffix(".$extension")
                    renameItemList.add(
                        RenameItemData(
                            fileItem.ID,
                            fileItem.path,
                            newFileName, extension
                        )
                    )
                }
            }
            return renameItemList
        }
    }
}
