/*
 * Builds the About screen from a shared list layout: it sets the bar title and status bar colour,
 * then fills an AdvancedListAdapter with two text-only rows, the app name and the Version label
 * joined to the installed versionName by a space. The bottom bar controller is created last, given
 * the window's decor view and whether the settings show a back button.
 */
package com.tallador.MFileManager.ActivityPack

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tallador.MFileManager.R
import com.tallador.MFileManager.UtilsPack.SettingsUtils
import com.tallador.MFileManager.UtilsPack.ThemeUtils
import com.tallador.advancedlistcore.Adapter.AdvancedListAdapter
import com.tallador.advancedlistcore.Model.OnlyTextItemData
import com.tallador.generalbarcore.GeneralBarController

/**
 * About screen: the app's name and its version.
 */
class AboutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.general_recyclerview_layout)
        findViewById<TextView>(R.id.action_bar_title).setText(R.string.About_name)
        ThemeUtils.setStatusBarColor(this, window.decorView)
        val aboutList = findViewById<RecyclerView>(R.id.General_RecyclerView_Activity_ID)
        // Without a layout manager the RecyclerView lays out no rows.
        aboutList.layoutManager = LinearLayoutManager(this)
        val listAdapter = AdvancedListAdapter<OnlyTextItemData>()
        // Flags 0 ask for no extra package details; only versionName is read.
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        listAdapter.setList(arrayListOf(OnlyTextItemData(0, getString(R.string.app_name)),
            OnlyTextItemData(1, getString(R.string.Version_name) + " " + version)))
        aboutList.adapter = listAdapter
        GeneralBarController(this, window.decorView, SettingsUtils.getInstance(this).isShowBackButton)
    }
}
