/*
 * Shows the settings menu as a ListView and opens the matching settings screen when a row is
 * tapped. Each row carries its own id, and the click handler switches on that id rather than on
 * the row position. Advanced settings is opened with request code 2, and its result code and data
 * are passed on as this screen's own result.
 */
package com.tallador.MFileManager.ActivityPack

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.tallador.MFileManager.AdapterPack.SettingListAdapter
import com.tallador.MFileManager.Model.SettingListData
import com.tallador.MFileManager.R
import com.tallador.MFileManager.UtilsPack.SettingsUtils
import com.tallador.MFileManager.UtilsPack.ThemeUtils
import com.tallador.generalbarcore.GeneralBarController

class SettingActivity : AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_activity)
        SettingsUtils.getInstance(this).recoverLanguage(this)
        findViewById<TextView>(R.id.action_bar_title).setText(R.string.Setting_name)
        ThemeUtils.setStatusBarColor(this,window.decorView)
        val settingListView = findViewById<ListView>(R.id.Setting_List_View)

        val settingPositionDataList:ArrayList<SettingListData> = arrayListOf()

        // Row ids are 0, 2, 3 and 4 while positions run 0 to 3, so the click handler must go by
        // id, not position.
        settingPositionDataList.add(SettingListData(0,R.string.Theme_Settings_name))
        settingPositionDataList.add(SettingListData(2,R.string.Language_Settings_name))
        settingPositionDataList.add(SettingListData(3,R.string.Advanced_Settings_name))
        settingPositionDataList.add(SettingListData(4,R.string.About_name))

        val settingsListAdapter = SettingListAdapter(this,settingPositionDataList)
        settingListView.adapter = settingsListAdapter
        settingListView.onItemClickListener = object:AdapterView.OnItemClickListener{
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The ListView passes the adapter's getItemId value as id; an id not listed here
                // does nothing.
                when(id.toInt()){
                    0->{ //設置佈景主題設定
                        startActivity(Intent(this@SettingActivity,
                            ThemeSettingsActivity::class.java))
                    }
                    2->{ //設置語言設定
                        startActivity(Intent(this@SettingActivity,
                            LanguageSettingsActivity::class.java))
                    }
                    3->{
                        // Request code 2 is the one onActivityResult looks for.
                        startActivityForResult(Intent(this@SettingActivity,
                            AdvancedSettingsActivity::class.java),2)
                    }
                    4->{ //關於app說明
                        startActivity(Intent(this@SettingActivity,
                            AboutActivity::class.java))
                    }
                }
            }
        }
        GeneralBarController(this,window.decorView,
            SettingsUtils.getInstance(this).isShowBackButton)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the advanced-settings result is forwarded; setResult stores it for the screen that
        // started this one but does not close this screen.
        if(requestCode == 2){
            setResult(resultCode,data)
        }
    }
}
