package com.tallador.MFileManager.UtilsPack

import android.content.ContentValues.TAG
import android.os.Environment
import android.util.Log
import com.tallador.MFileManager.Model.PathItemData
import java.io.File

/**
 * The instance of the PathUtils,
 * which provides methods that perform common multi-purpose Path handling cohesively.
 */
object PathUtils
{
    /**
     * Get full path of External Storage.
     *
     * @return Return the path of External Storage.
     */
    fun getExternalStoragePath(): String = Environment.getExternalStorageDirectory().path

    /**
     * Parses the full path into a navigable data List
     *
     * @param fullPath full Path target.
     * @return the path List generated out of full path.
     */
    fun transferPathToData(fullPath: String): ArrayList<PathItemData>
    {
        // Returned items carry full paths without a leading slash and with a trailing one, e.g.
        // "storage/emulated/0/".
        val pathDataList = ArrayList<PathItemData>()
        // The bare root has no non-empty segments, so it gets a single "Root" item pointing at the
        // separator.
        if (fullPath == "/")
        {
            Log.e(TAG, "transferPathToData: 根目录")
            //To clarify the first item specially
            pathDataList.add(PathItemData(0, "Root",
                File.separator))
            return pathDataList
        }

        // A leading "/" yields an empty first element, e.g. "/storage/emulated/0" gives ["",
        // "storage", "emulated", "0"].
        val pathRawData = fullPath.trim().split("/")
        var count = 0
        Log.e(TAG,
            "transferPathToData: 原始地址信息 $fullPath \n全地址信息 $pathRawData \n\n")
        // count tracks the raw split index, including empty segments, so getFullPath can rebuild
        // the prefix up to this segment.
        for (path in pathRawData)
        {
            if (path != "")
            {
                Log.e(TAG, "transferPathToData: 块$count 地址信息 $path")
                pathDataList.add(PathItemData(count, path, getFullPath(pathRawData, count)))
                // Each named item is followed by a count-only item, so the list alternates
                // segment, follower.
                pathDataList.add(PathItemData(count))
            }
            ++count
        }
        // With at least two segments, the first segment and its follower are dropped, and so is
        // the trailing follower. For "/storage/emulated/0" this leaves emulated, follower, 0. A
        // single segment keeps both of its items.
        if (pathDataList.size > 2)
        {
            Log.e(TAG,
                "transferPathToData: 操作之前的数据列表 $pathDataList")
            pathDataList.removeAt(0)
            Log.e(TAG,
                "transferPathToData: 删除1的数据列表 $pathDataList")
            pathDataList.removeAt(0)
            Log.e(TAG,
                "transferPathToData: 删除2的数据列表 $pathDataList")
            pathDataList.removeAt(pathDataList.size - 1)
            Log.e(TAG,
                "transferPathToData: 删除end-1的数据列表 $pathDataList")
        }
        return pathDataList
    }

    /**
     * Parse the full path list to get to the target full path relative to the parameters
     *
     * @param pathList   full path list.
     * @param pathIndex  the target index.
     * @return the path from the path list.
     */
    private fun getFullPath(pathList: List<String>, pathIndex: Int): String
    {
        var fullPath = ""
        var control = 0
        // An index of pathList.size passes this check.
        if (pathIndex > pathList.size || pathIndex < 0)
        {
            return fullPath
        }
        if (pathList.isEmpty()) return fullPath
        // The empty element produced by a leading "/" is skipped, so the result never starts with
        // "/".
        if (pathList[0] == "")
        {
            ++control
        }
        while (control <= pathIndex)
        {
            if (pathList[control] != "")
            {
                // Segments are joined with a trailing "/", e.g. index 2 of ["", "storage",
                // "emulated"] gives "storage/emulated/".
                fullPath += pathList[control] + "/"
            }
            ++control
        }
        return fullPath
    }

    /**
     * If the user's entire device sets up the internal memory as its root path,
     * it can provide a shorter display way to replace the long path of the internal memory, to ensure that the path that needs to be displayed will not be very long
     *
     * @param externalStorageName   Name of your device's internal storage
     * @param pathDataList  old path List
     * @return The new path List with transferred local internal storage information
     */
    fun transferExternalStorageToShort(
        externalStorageName: String,
        pathDataList: ArrayList<PathItemData>): ArrayList<PathItemData>
    {
        // Lists of fewer than two items are returned untouched.
        if (pathDataList.size < 2) return pathDataList
        val transferPathDataList = ArrayList<PathItemData>()
        var n = 0
        var pathData: PathItemData
        // n ends one past the matching item. Without a match it ends at size, so the copy loop
        // below adds nothing.
        for (s in pathDataList)
        {
            ++n
            pathData = s
            // fullPath has no leading slash and ends with "/", so both sides are normalized before
            // comparing.
            if ("/" + pathData.fullPath == (getExternalStoragePath() + "/"))
            {
                // This renames the caller's item in place; the input list sees the new name too.
                pathData.path = externalStorageName
                transferPathDataList.add(pathData)
                break
            }
        }
        val length = pathDataList.size
        // Copies every item after the match. Items before it are dropped from the result.
        while (n in 0 until length)
        {
            pathData = pathDataList[n]
            transferPathDataList.add(pathData)
            ++n
        }
        // An empty result means no item matched the external storage path, so the original list is
        // kept.
        return if (transferPathDataList.size == 0)
        {
            pathDataList
        }
        else
        {
            transferPathDataList
        }
    }
}
