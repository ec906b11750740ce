package com.tallador.advancedlistcore.ViewHolder;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tallador.advancedlistcore.Model.TurnViewListItemData;
import com.tallador.advancedlistcore.R;

/**
 * Row of view type 2: title, sub-text and a switch. Only a switch flipped by the user reaches the
 * listener; binding and setSwitchButtonToggle set the switch with the listener detached.
 */
public class SwitchListItemViewHolder extends RecyclerView.ViewHolder {
    private TextView titleText, subText;
    private Switch switchButton;
    private TurnViewListItemData itemData;
    /**
     * Kept so setCheckedSilently can put the listener back after changing the switch.
     */
    private CompoundButton.OnCheckedChangeListener onSwitchChangeListener;

    public SwitchListItemViewHolder(@NonNull View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.Advanced_Item_Title_ID);
        subText = itemView.findViewById(R.id.Advanced_Item_SubText_ID);
        switchButton = itemView.findViewById(R.id.Advanced_Item_Switch_ID);
    }

    public void setOnSwitchChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        onSwitchChangeListener = listener;
        switchButton.setOnCheckedChangeListener(listener);
    }

    public void setItemData(TurnViewListItemData itemData) {
        this.itemData = itemData;
        titleText.setText(itemData.getTitleText());
        subText.setText(itemData.getSubText());
        subText.setVisibility(itemData.getEnableSubText() ? View.VISIBLE : View.GONE);
        // A disabled switch takes no touch. The adapter still flips back any change that reaches a
        // disabled row.
        switchButton.setEnabled(itemData.getItemEnable());
        // Set silently, so that binding a reused holder does not report the row's stored state as
        // a user's flip.
        setCheckedSilently(itemData.getButtonStatus());
    }

    /**
     * Flips the switch back and stores its state in the model, without reporting the change.
     */
    public void setSwitchButtonToggle() {
        // The state is read after flipping, so the model gets the restored value. For example, a
        // switch the user turned on goes back off, and false is stored.
        setCheckedSilently(!switchButton.isChecked());
        if (itemData != null) {
            itemData.setButtonStatus(switchButton.isChecked());
        }
    }

    private void setCheckedSilently(boolean checked) {
        // setChecked calls the listener when the state changes, so the listener is detached, the
        // switch is set, and then the listener is put back.
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setChecked(checked);
        switchButton.setOnCheckedChangeListener(onSwitchChangeListener);
    }
}
