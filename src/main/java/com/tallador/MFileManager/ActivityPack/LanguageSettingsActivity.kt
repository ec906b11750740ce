/*
 * Shows a single-choice list of seven language rows, checks the one that matches the stored
 * settings, and on a tap saves the new locale through SettingsUtils. When saving reports a change,
 * the language is applied through FileManagerApplication and this same activity is relaunched with
 * no animation, carrying a "Changed" extra so the flag survives the new instance. Leaving by the
 * bar's back button or the hardware back key then restarts the whole application if changed is
 * set, and otherwise only finishes.
 */
package com.tallador.MFileManager.ActivityPack

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tallador.MFileManager.FileManagerApplication
import com.tallador.MFileManager.R
import com.tallador.MFileManager.UtilsPack.SettingsUtils
import com.tallador.MFileManager.UtilsPack.ThemeUtils
import com.tallador.advancedlistcore.Adapter.AdvancedListAdapter
import com.tallador.advancedlistcore.Model.TurnViewListItemData
import com.tallador.advancedlistcore.ViewHolder.CheckedTextViewListItemViewHolder
import com.tallador.generalbarcore.GeneralBarController
import com.tallador.generalbarcore.Model.GeneralBarData

class LanguageSettingsActivity : AppCompatActivity() {

    /**
     * Obtained while the activity is being constructed, with the activity as its context; read to
     * pick the checked row and written when a row is tapped.
     */
    private var settingUtils: SettingsUtils = SettingsUtils.getInstance(this)
    private lateinit var listAdapter: AdvancedListAdapter<TurnViewListItemData>
    private lateinit var languageList: RecyclerView
    /**
     * Decides in onClickBackButton between restarting the application and finishing; it is
     * restored from the "Changed" extra and overwritten by each setApplicationLanguage call.
     */
    private var changed: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.general_recyclerview_layout)

        findViewById<TextView>(R.id.action_bar_title).setText(R.string.Language_Settings_name)
        ThemeUtils.setStatusBarColor(this, window.decorView)

        // Without this the relaunched instance would start with false and back would only finish,
        // skipping the restart.
        changed = intent.getBooleanExtra("Changed", false)

        languageList = findViewById(R.id.General_RecyclerView_Activity_ID)
        languageList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // listAdapter is lateinit and assigned inside initializedList, so this call must come
        // before the adapter is attached.
        initializedList()
        languageList.adapter = listAdapter

        val barController = GeneralBarController(this, window.decorView, SettingsUtils.getInstance(this).isShowBackButton)
        barController.setOnClickListener(object: GeneralBarController.OnClickListener{
            override fun onClick(view: View?, ID: Int, buttonData: GeneralBarData?) {
                // -1 is the bar's back button
                if (ID == GeneralBarController.BACK_BUTTON_ID)
                    onClickBackButton()
            }
        })
        barController.notifyDataSetChanged()
    }

    private fun initializedList() {
        listAdapter = AdvancedListAdapter()
        val initList: ArrayList<TurnViewListItemData> = ArrayList<TurnViewListItemData>()
        // The first argument is the row ID that the click handler's when switches on; IDs 0 to 6
        // must stay in step with those branches. Every row gets the same 10.
        val defaultModel: TurnViewListItemData = TurnViewListItemData(0, 10, getString(R.string.Use_System_Language_name))
        val simplifiedChineseModel: TurnViewListItemData = TurnViewListItemData(1, 10, getString(R.string.Language_Zh_CN_name))
        val traditionalChineseModel: TurnViewListItemData = TurnViewListItemData(2, 10, getString(R.string.Language_Zh_Tw_name))
        val englishModel: TurnViewListItemData = TurnViewListItemData(3, 10, getString(R.string.Language_EN_US_name))
        val japaneseModel: TurnViewListItemData = TurnViewListItemData(4, 10, getString(R.string.Language_JA_JP_name))
        val finnishModel: TurnViewListItemData = TurnViewListItemData(5, 10, getString(R.string.Language_FI_FI_name))
        val koreanModel: TurnViewListItemData = TurnViewListItemData(6, 10, getString(R.string.Language_KO_KR_name))

        // With system language on only the first row is checked; otherwise only the row whose
        // constant equals applicationLanguage is checked, and no row is checked if the value
        // matches none of the six.
        if (settingUtils.isUseSystemLanguage) {
            defaultModel.setButtonStatus(true)
        }else {
            defaultModel.setButtonStatus(false)
            if (settingUtils.applicationLanguage == SettingsUtils.LOCALE_SIMPLIFIED_CHINESE)
                simplifiedChineseModel.setButtonStatus(true)
            if (settingUtils.applicationLanguage == SettingsUtils.LOCALE_TRADITIONAL_CHINESE)
                traditionalChineseModel.setButtonStatus(true)
            if (settingUtils.applicationLanguage == SettingsUtils.LOCALE_ENGLISH)
                englishModel.setButtonStatus(true)
            if (settingUtils.applicationLanguage == SettingsUtils.LOCALE_JAPANESE)
                japaneseModel.setButtonStatus(true)
            if (settingUtils.applicationLanguage == SettingsUtils.LOCALE_FINNISH)
                finnishModel.setButtonStatus(true)
            if (settingUtils.applicationLanguage == SettingsUtils.LOCALE_KOREAN)
                koreanModel.setButtonStatus(true)
        }
        // The Japanese, Finnish and Korean rows are still listed with working click branches, but
        // setItemEnable(false) is passed to them only.
        japaneseModel.setItemEnable(false)
        finnishModel.setItemEnable(false)
        koreanModel.setItemEnable(false)
        // Rows are added in ID order, so adapter position n holds the row with ID n.
        initList.add(defaultModel)
        initList.add(simplifiedChineseModel)
        initList.add(traditionalChineseModel)
        initList.add(englishModel)
        initList.add(japaneseModel)
        initList.add(finnishModel)
        initList.add(koreanModel)

        listAdapter.setList(initList)
        listAdapter.setOnItemClickListener(object: AdvancedListAdapter.OnItemClickListener<TurnViewListItemData>{
            override fun onItemClick(
                view: View,
                position: Int,
                currentModel: TurnViewListItemData
            ) {
                // Every row except the tapped one is unchecked, so at most one language stays
                // selected. Rows scrolled off screen have no bound view holder and are skipped.
                for (index in 0 until listAdapter.itemCount) {
                    if (index != position) {
                        val viewHolder: CheckedTextViewListItemViewHolder? = languageList.findViewHolderForAdapterPosition(index) as CheckedTextViewListItemViewHolder?
                        viewHolder?.setItemClick(false)
                    }
                }
                // Tapping the row that is already checked writes no setting and triggers no
                // relaunch.
                if (currentModel.getButtonStatus())
                    return

                // changed takes the return value of setApplicationLanguage, so a false return also
                // clears a true restored from the extra; for example, relaunched with
                // Changed=true, a tap whose save returns false leaves changed false and back then
                // only finishes.
                when (currentModel.getID()) {
                    0 -> {
                        // For the first row the locale is set to LOCALE_SYSTEM and the
                        // system-language flag is turned on; every other branch turns it off.
                        changed = settingUtils.setApplicationLanguage(SettingsUtils.LOCALE_SYSTEM)
                        settingUtils.isUseSystemLanguage = true
                    }
                    1 -> {
                        changed = settingUtils.setApplicationLanguage(SettingsUtils.LOCALE_SIMPLIFIED_CHINESE)
                        settingUtils.isUseSystemLanguage = false
                    }
                    2 -> {
                        changed = settingUtils.setApplicationLanguage(SettingsUtils.LOCALE_TRADITIONAL_CHINESE)
                        settingUtils.isUseSystemLanguage = false
                    }
                    3 -> {
                        changed = settingUtils.setApplicationLanguage(SettingsUtils.LOCALE_ENGLISH)
                        settingUtils.isUseSystemLanguage = false
                    }
                    4 -> {
                        changed = settingUtils.setApplicationLanguage(SettingsUtils.LOCALE_JAPANESE)
                        settingUtils.isUseSystemLanguage = false
                    }
                    5 -> {
                        changed = settingUtils.setApplicationLanguage(SettingsUtils.LOCALE_FINNISH)
                        settingUtils.isUseSystemLanguage = false
                    }
                    6 -> {
                        changed = settingUtils.setApplicationLanguage(SettingsUtils.LOCALE_KOREAN)
                        settingUtils.isUseSystemLanguage = false
                    }
                }
                Log.e("Language", "initializedList: ${changed}", )
                // The running instance is finished and a fresh one started with Changed=true;
                // overridePendingTransition(0, 0) drops the close and open animations, so the list
                // is rebuilt in the new language in place.
                if (changed) {
                    FileManagerApplication.changeApplicationLanguage(resources, this@LanguageSettingsActivity)
                    finish()
                    startActivity(Intent(this@LanguageSettingsActivity, LanguageSettingsActivity::class.java).putExtra("Changed", true))
                    overridePendingTransition(0, 0)
                }
            }
        })
    }

    /**
     * The back key is routed to the same handler as the bar's back button and is not passed on to
     * super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.onClickBackButton()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * After a change the whole application is restarted through SettingsUtils instead of returning
     * to the previous screen.
     */
    private fun onClickBackButton() {
        if (changed) {
            SettingsUtils.restartApplication(this)
        }else
            finish()
    }
}
