/*
 * Builds the ordered list of shortcut entries for the user, each a ShortCutsData holding two
 * numbers, an icon, a localized label, a path and false. Settings read through SettingsUtils
 * decide whether the nearby-device, root and vault entries appear. The storage, photos, downloads,
 * music, pictures and videos entries are always added, in that order.
 */
package com.tallador.MFileManager.Controller

import android.content.Context
import android.os.Environment

import com.tallador.MFileManager.Model.ShortCutsData
import com.tallador.MFileManager.R
import com.tallador.MFileManager.UtilsPack.PathUtils
import com.tallador.MFileManager.UtilsPack.SettingsUtils

object ShortCutsController {
    fun getShortCutsList(context: Context) : ArrayList<ShortCutsData> {
        val shortCutsList : ArrayList<ShortCutsData> = ArrayList()

        val settings = SettingsUtils.getInstance(context)
        // The first two numbers of each entry are fixed, not positions in the list. When a setting
        // hides an entry, the later ones keep their numbers and gaps appear. For example, with
        // nearby devices and root both off, the list starts with entries numbered 2 and 3.
        if (settings.getSettingItem(SettingsUtils.SettingItem_EnableNearbyDeviceGroup)) {
            val networkNeighborhoodShortCutItemName : String= context.getString(R.string.Nearby_Device_name)
            shortCutsList.add(ShortCutsData(0, 1, R.drawable.ic_network_view, networkNeighborhoodShortCutItemName, "/system/app", false))
        }
        if (settings.getSettingItem(SettingsUtils.SettingItem_EnableRootDirectory)) {
            val rootShortCutItemName : String = context.getString(R.string.Root_name)
            shortCutsList.add(ShortCutsData(1, 2, R.drawable.ic_disk_view, rootShortCutItemName, "/", false))
        }
        val diskShortCutItemName : String = context.getString(R.string.Disk_name)
        // The storage entry takes its path from PathUtils, while the entries below join folder
        // names onto Environment.getExternalStorageDirectory(). Changing one source does not move
        // the other.
        val diskShortCutItemPath = PathUtils.getExternalStoragePath()
        shortCutsList.add(ShortCutsData(2, 3, R.drawable.ic_disk_view, diskShortCutItemName, diskShortCutItemPath, false))

        val photoShortCutItemName : String = context.getString(R.string.Photos_name)
        // The folder path is built by plain string joining, and nothing here checks that the
        // folder exists.
        val photoShortCutItemPath : String = Environment.getExternalStorageDirectory().path + "/DCIM"
        shortCutsList.add(ShortCutsData(3, 4, R.drawable.ic_camera_view, photoShortCutItemName, photoShortCutItemPath, false))

        val downloadsShortCutItemName : String = context.getString(R.string.Downloads_name)
        val downloadsShortCutItemPath : String = Environment.getExternalStorageDirectory().path + "/Download"
        shortCutsList.add(ShortCutsData(4, 5, R.drawable.ic_download_view, downloadsShortCutItemName, downloadsShortCutItemPath, false))

        val musicShortCutItemName : String = context.getString(R.string.Music_name)
        val musicShortCutItemPath : String = Environment.getExternalStorageDirectory().path + "/Music"
        shortCutsList.add(ShortCutsData(5, 6, R.drawable.ic_music_view, musicShortCutItemName, musicShortCutItemPath, false))

        val picturesShortCutItemName : String = context.getString(R.string.Pictures_name)
        val picturesShortCutItemPath : String = Environment.getExternalStorageDirectory().path + "/Pictures"
        shortCutsList.add(ShortCutsData(6, 7, R.drawable.ic_picture_view, picturesShortCutItemName, picturesShortCutItemPath, false))


        val videoShortCutItemName : String = context.getString(R.string.Videos_name)
        val videoShortCutItemPath : String = Environment.getExternalStorageDirectory().path + "/Movies"
        shortCutsList.add(ShortCutsData(7, 8, R.drawable.ic_video_view, videoShortCutItemName, videoShortCutItemPath, false))

        // The vault entry is added last when enabled, so it always ends the list.
        if (settings.getSettingItem(SettingsUtils.SettingItem_EnableVaultGroup)) {
            val vaultShortCutItemName: String = context.getString(R.string.Vault_name)
            val vaultShortCutItemPath: String =
                Environment.getExternalStorageDirectory().path + "/Android/data/com.develpolab.MFileManager"
            shortCutsList.add(ShortCutsData(8, 9, R.drawable.ic_lock_view, vaultShortCutItemName, vaultShortCutItemPath, false))
        }
        // Each call builds a new list, so a caller may change it without affecting later calls.
        return shortCutsList
    }
}
