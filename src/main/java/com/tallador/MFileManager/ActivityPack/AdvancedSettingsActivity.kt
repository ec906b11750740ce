/*
 * Builds the advanced settings screen: onCreate sets up the bar, the status bar colour and a
 * vertical RecyclerView, then initializedList fills an AdvancedListAdapter with switch rows whose
 * ids and starting states come from SettingsUtils. A check change on any row reaches
 * onItemCheckChanged through the adapter's listener. Three settings (Hide Back Button, Delete
 * Double Confirm and Flip Cancel And Close) are written only after the user confirms a warning
 * dialog, and any other id is written at once. Each write sets the activity result to RESULT_OK
 * for the caller.
 */
package com.tallador.MFileManager.ActivityPack

import android.app.Activity
import android.os.Bundle
import android.widget.CompoundButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tallador.MFileManager.R
import com.tallador.MFileManager.UtilsPack.SettingsUtils
import com.tallador.MFileManager.UtilsPack.ThemeUtils
import com.tallador.advancedlistcore.Adapter.AdvancedListAdapter
import com.tallador.advancedlistcore.Model.TurnViewListItemData
import com.tallador.advancedlistcore.PublicInterface.AdvanceListModelInterface
import com.tallador.advancedlistcore.ViewHolder.SwitchListItemViewHolder
import com.tallador.dialogcore.GeneralDialog
import com.tallador.generalbarcore.GeneralBarController

/** Activity showing the advanced settings as a list of switch items **/
@SuppressWarnings("WeakerAccess")
class AdvancedSettingsActivity: AppCompatActivity() {
    /**
     * Shared settings store, read for each row's starting state and the back button flag, and
     * written by onItemCheckChanged when a change is accepted.
     */
    private val settingsUtils = SettingsUtils.getInstance(this)
    /**
     * Assigned only in initializedList; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var advancedSettingsListAdapter: AdvancedListAdapter<AdvanceListModelInterface>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The shared layout provides both the action bar title and the RecyclerView looked up
        // below.
        setContentView(R.layout.general_recyclerview_layout)
        findViewById<TextView>(R.id.action_bar_title)
            .setText(R.string.Advanced_Settings_name)
        ThemeUtils.setStatusBarColor(this, window.decorView)

        val advancedSettingsList = findViewById<RecyclerView>(R.id.General_RecyclerView_Activity_ID)
        advancedSettingsList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Must run before the adapter is attached on the next line, because this call is what
        // assigns the lateinit adapter.
        initializedList()
        advancedSettingsList.adapter = advancedSettingsListAdapter
        advancedSettingsListAdapter.notifyDataSetChanged()
        // The back button flag is passed as it reads now; confirming Hide Back Button later
        // restarts the application rather than updating this bar.
        GeneralBarController(this, window.decorView, settingsUtils.isShowBackButton)

    }

    /** Initialize the list
     * <br><br> Parameter <br> **/
    private fun initializedList() {
        advancedSettingsListAdapter = AdvancedListAdapter()
        // Each row's first argument is the SettingsUtils key that onItemCheckChanged later
        // receives as currentModel.id.
        val initList = ArrayList<AdvanceListModelInterface>()
        // 2 is the switch item type of the list
        initList.add(TurnViewListItemData(SettingsUtils.SettingItem_HideBackButton,
            2,
            getString(R.string.Hide_Back_Button_name), settingsUtils.getSettingItem(SettingsUtils.SettingItem_HideBackButton)))
        initList.add(TurnViewListItemData(SettingsUtils.SettingItem_DeleteDoubleConfirm,
            2,
            getString(R.string.Delete_Double_Confirm_name), settingsUtils.getSettingItem(SettingsUtils.SettingItem_DeleteDoubleConfirm)))
        // Rows with the Coming Soon text use the longer constructor, which adds that text and
        // false before the state; this row passes a literal true as its state instead of a stored
        // setting.
        initList.add(TurnViewListItemData(SettingsUtils.SettingItem_CloseSidebarCompletely,
            2,
            getString(R.string.Close_Sidebar_Completely_name),
            getString(R.string.Coming_Soon_name),
            false, true))
        initList.add(TurnViewListItemData(SettingsUtils.SettingItem_ShowFileExtension,
            2,
            getString(R.string.Show_File_Extension_name),
            getString(R.string.Coming_Soon_name),
            false, settingsUtils.getSettingItem(SettingsUtils.SettingItem_ShowFileExtension)))
        initList.add(TurnViewListItemData(SettingsUtils.SettingItem_EnableHapticFeedback,
            2,
            getString(R.string.Enable_Haptic_Feedback_name),
            getString(R.string.Coming_Soon_name),
            false, settingsUtils.getSettingItem(SettingsUtils.SettingItem_EnableHapticFeedback)))
        initList.add(TurnViewListItemData(SettingsUtils.SettingItem_EnableRecycleBin, 2,
            getString(R.string.Enable_Recycle_Bin_name),
            getString(R.string.Coming_Soon_name),
            false, settingsUtils.getSettingItem(SettingsUtils.SettingItem_EnableRecycleBin)))
        initList.add(TurnViewListItemData(SettingsUtils.SettingItem_EnableRootDirectory, 2,
            getString(R.string.Enable_Root_Directory_name),
            settingsUtils.getSettingItem(SettingsUtils.SettingItem_EnableRootDirectory)))
        initList.add(TurnViewListItemData(SettingsUtils.SettingItem_FlipCancelAndClose, 2,
            getString(R.string.Flip_Cancel_Close_name),
            settingsUtils.getSettingItem(SettingsUtils.SettingItem_FlipCancelAndClose)))
        initList.add(TurnViewListItemData(SettingsUtils.SettingItem_EnableNearbyDeviceGroup, 2,
            getString(R.string.Enable_Nearby_Device_Group_name),
            getString(R.string.Coming_Soon_name),
            false, settingsUtils.getSettingItem(SettingsUtils.SettingItem_EnableNearbyDeviceGroup)))
        initList.add(TurnViewListItemData(SettingsUtils.SettingItem_EnableVaultGroup, 2,
                getString(R.string.Enable_Vault_Directory_name),
                getString(R.string.Coming_Soon_name),
                false, settingsUtils.getSettingItem(SettingsUtils.SettingItem_EnableVaultGroup)))
        initList.add(TurnViewListItemData(SettingsUtils.SettingItem_EnableRootMode, 2,
                getString(R.string.Enable_Root_Mode_name),
                getString(R.string.Coming_Soon_name),
                false, settingsUtils.getSettingItem(SettingsUtils.SettingItem_EnableRootMode)))
        advancedSettingsListAdapter.setList(initList)
        // Every switch change on any row lands here; the view holder is passed on so a declined
        // change can be handed back to it.
        advancedSettingsListAdapter.setOnCheckedChangeListener(object  : AdvancedListAdapter.OnCheckedChangeListener<SwitchListItemViewHolder, AdvanceListModelInterface>
            (){
            override fun OnCheckedChange(position: Int, holder: SwitchListItemViewHolder?
                                         , currentModel: AdvanceListModelInterface?,
                                         checkedId: Int, switchButton: CompoundButton, isChecked: Boolean) {
                // Both nullable arguments are forced with !!, so a null model or holder from the
                // adapter throws NullPointerException here.
                onItemCheckChanged(currentModel!!.id,holder!!, isChecked)
            }
        })
    }

    /** After completing the interface operation, call the back-end method
     * <br><br> Parameter <br>
     * @param itemId TurnList item ID
     * @param holder To control the UI component interface for the TurnList item
     * @param isChecked The new switch state, true for on and false for off **/
    private fun onItemCheckChanged(itemId: Int, holder
    : SwitchListItemViewHolder, isChecked: Boolean){
        // A new dialog is built for each change, with listeners bound to this change's itemId,
        // isChecked and holder.
        val advancedDialog = GeneralDialog(this)
        advancedDialog.setTitle(R.string.Warning_name)
        advancedDialog.setCancelable(true)
        // Example: turning Enable Root Directory on gives isChecked true and an id outside the
        // three warned ones, so the else branch saves true at once; turning Hide Back Button on
        // only sets the Disable_Back_Button_text warning and waits for the positive button.
        when(isChecked) {
            true -> when(itemId){
                SettingsUtils.SettingItem_HideBackButton -> advancedDialog.setMessage(R.string.Disable_Back_Button_text)
                SettingsUtils.SettingItem_DeleteDoubleConfirm -> advancedDialog.setMessage(R.string.Enable_Delete_Double_Confirm_text)
                SettingsUtils.SettingItem_FlipCancelAndClose -> advancedDialog.setMessage(R.string.Enable_Flip_Cancel_Close_text)
                else -> {
                    // Settings without a warning skip confirmation: the dialog is dismissed and
                    // the new value is saved immediately.
                    advancedDialog.dismiss()
                    settingsUtils.setSettingItem(itemId,isChecked)
                    // RESULT_OK tells the activity that started this one for a result that a
                    // setting changed; if nothing is saved, the result stays at its default.
                    setResult(Activity.RESULT_OK)
                }
            }
            false -> when(itemId){
                SettingsUtils.SettingItem_HideBackButton -> advancedDialog.setMessage(R.string.Enable_Back_Button_text)
                SettingsUtils.SettingItem_DeleteDoubleConfirm -> advancedDialog.setMessage(R.string.Disable_Delete_Double_Confirm_text)
                SettingsUtils.SettingItem_FlipCancelAndClose -> advancedDialog.setMessage(R.string.Disable_Flip_Cancel_Close_text)
                else -> {
                    advancedDialog.dismiss()
                    settingsUtils.setSettingItem(itemId,isChecked)
                    setResult(Activity.RESULT_OK)
                }
            }
        }
        // Only the three warned settings depend on this listener to be saved.
        advancedDialog.setPositiveButton(R.string.Determine_name, object : GeneralDialog.onClickPositiveListener{
            override fun onClick() {
                settingsUtils.setSettingItem(itemId,isChecked)
                setResult(Activity.RESULT_OK)
                // A back button change takes effect through a full application restart, since the
                // bar was built with the old flag.
                if (itemId == SettingsUtils.SettingItem_HideBackButton) SettingsUtils.restartApplication(this@AdvancedSettingsActivity)
            }
        })
        advancedDialog.setNegativeButton(R.string.Cancel_name, object : GeneralDialog.onClickNegativeListener{
            override fun onClick() {
                // Declining writes nothing for this change; it only calls setSwitchButtonToggle on
                // the row's holder.
                holder.setSwitchButtonToggle()
            }
        })
        // A cancel, allowed by setCancelable(true), is handled the same way as the negative
        // button.
        advancedDialog.setOnCancelListener {
            holder.setSwitchButtonToggle()
        }
    }

}
