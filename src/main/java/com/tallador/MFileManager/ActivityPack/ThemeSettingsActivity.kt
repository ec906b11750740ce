/*
 * Lets the user choose follow-system, light or dark theme from three options under a header row,
 * and applies the choice by recreating the screen. initializedList builds the rows and checks the
 * option that matches ThemeUtils' stored dark-theme status. It also installs a click handler that
 * unchecks the other options, stores the new status and restarts this activity with a "Changed"
 * extra. The changed flag, read back from that extra in onCreate, decides whether back (from the
 * bar or the hardware key) restarts the whole application or just closes the screen.
 */
package com.tallador.MFileManager.ActivityPack

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tallador.MFileManager.R
import com.tallador.MFileManager.UtilsPack.SettingsUtils
import com.tallador.MFileManager.UtilsPack.ThemeUtils
import com.tallador.advancedlistcore.Adapter.AdvancedListAdapter
import com.tallador.advancedlistcore.Model.SeparateItemData
import com.tallador.advancedlistcore.Model.TurnViewListItemData
import com.tallador.advancedlistcore.PublicInterface.AdvanceListModelInterface
import com.tallador.advancedlistcore.ViewHolder.CheckedTextViewListItemViewHolder
import com.tallador.generalbarcore.GeneralBarController
import com.tallador.generalbarcore.Model.GeneralBarData

class ThemeSettingsActivity:AppCompatActivity() {
    private lateinit var themeSettingsList: RecyclerView
    private var listAdapter:AdvancedListAdapter<AdvanceListModelInterface> = AdvancedListAdapter()
    private var themeUtils = ThemeUtils.getInstance(this)
    /**
     * Set once any theme option is picked; it survives the self-restart through the Changed extra
     * and decides what back does.
     */
    private var changed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.general_recyclerview_layout)
        findViewById<TextView>(R.id.action_bar_title).setText(R.string.Theme_Settings_name)
        // A fresh copy started after a pick reads true here; otherwise it reads false.
        changed = intent.getBooleanExtra("Changed",false)
        ThemeUtils.setStatusBarColor(this,window.decorView)
        themeSettingsList = findViewById(R.id.General_RecyclerView_Activity_ID)
        themeSettingsList.layoutManager = LinearLayoutManager(this,
            LinearLayoutManager.VERTICAL,false)
        // Rows are in place before the adapter is attached, so the first layout already shows the
        // checked option.
        initializedList()
        themeSettingsList.adapter = listAdapter
        GeneralBarController(this,window.decorView,
            SettingsUtils.getInstance(this).isShowBackButton).apply {
            setOnClickListener(object:GeneralBarController.OnClickListener{
                override fun onClick(v: View?, ID: Int, buttonData: GeneralBarData?) {
                    when(ID){
                        GeneralBarController.BACK_BUTTON_ID->{
                            onClickBackButton()
                        }
                    }
                }
            })
            notifyDataSetChanged()
        }
    }

    private fun initializedList(): Unit{
        val initList = arrayListOf<AdvanceListModelInterface>()
        // The header takes position 0, so the three options sit at positions 1 to 3, the range the
        // click handler walks.
        initList.add(SeparateItemData(-1,getString(R.string.Dark_Theme_Settings_name)))
        // View type 10 marks option rows; the click handler only unchecks rows when the tapped
        // item has this type.
        val followSystemTheme = TurnViewListItemData(0,10,
            getString(R.string.Use_System_Theme_name))
        val lightTheme = TurnViewListItemData(1,10,getString(R.string.Daily_Theme_name))
        val darkTheme = TurnViewListItemData(2,10,getString(R.string.Dark_Theme_name))
        // Where the system cannot follow a dark theme, the follow-system row is disabled and its
        // subtext says why.
        if(!themeUtils.allowFollowSystemDarkThemeStatus()){
            followSystemTheme.itemEnable = false
            followSystemTheme.subText = getString(R.string.System_Not_Support_Switch_Dark_Theme_str)
        }
        // Exactly one option is checked for a recognised status; any other value leaves all three
        // unchecked.
        when(themeUtils.darkThemeStatus){
            ThemeUtils.DARK_THEME_USE_SYSTEM_STATUS-> followSystemTheme.buttonStatus = true
            ThemeUtils.DARK_THEME_NORMAL_STATUS-> lightTheme.buttonStatus = true
            ThemeUtils.DARK_THEME_DARK_STATUS-> darkTheme.buttonStatus = true
        }
        initList.add(followSystemTheme)
        initList.add(lightTheme)
        initList.add(darkTheme)
        listAdapter.list = initList
        listAdapter.setOnItemClickListener(object:AdvancedListAdapter.OnItemClickListener<AdvanceListModelInterface>{
            override fun onItemClick(
                view: View?,
                position: Int,
                currentModel: AdvanceListModelInterface
            ) {
                // This unchecks the other two option rows. Rows scrolled off screen have no bound
                // holder and are skipped.
                for(i in 1..3){
                    if(i != position){
                        if(currentModel.getViewType() == 10){
                            val viewHolder = themeSettingsList.findViewHolderForAdapterPosition(i)
                            (viewHolder as CheckedTextViewListItemViewHolder?)?.itemClick = false
                        }
                    }
                }
                when(currentModel.getID()){
                    0-> { //跟隨系統
                        // setDarkThemeStatus reports true for each of the three states, so every
                        // pick marks the screen changed and recreates it.
                        changed = themeUtils.setDarkThemeStatus(ThemeUtils.DARK_THEME_USE_SYSTEM_STATUS)
                    }
                    1->{ //日佈景
                        changed = themeUtils.setDarkThemeStatus(ThemeUtils.DARK_THEME_NORMAL_STATUS)
                    }
                    2->{ //暗黑
                        changed = themeUtils.setDarkThemeStatus(ThemeUtils.DARK_THEME_DARK_STATUS)
                    }
                }
                // The screen finishes and starts a fresh copy carrying Changed=true, so it redraws
                // in the new theme and keeps the flag.
                if (changed){
                    finish()
                    startActivity(Intent(this@ThemeSettingsActivity,
                    ThemeSettingsActivity::class.java)
                        .putExtra("Changed",true))
                    // Zero animations make the restart look like an in-place redraw.
                    overridePendingTransition(0,0)
                }
            }
        });
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The hardware back key takes the same path as the bar's back button.
        if (keyCode== KeyEvent.KEYCODE_BACK){
            onClickBackButton();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With no pick made, the screen simply closes.
     */
    private fun onClickBackButton():Unit{
        if(changed){
            // A theme change needs a full app restart to reach the other screens; a recreated
            // screen has changed set from its "Changed" extra.
            SettingsUtils.restartApplication(this)
        }else finish()
    }
}
