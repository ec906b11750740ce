package com.tallador.advancedlistcore.ViewHolder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tallador.advancedlistcore.Model.SingleCheckBoxListItemData;
import com.tallador.advancedlistcore.R;

/**
 * Popup-menu row: a title, and a check box only where the model asks for one. The check box only
 * shows the state; the tap goes to the row.
 */
public class SingleCheckBoxListItemViewHolder extends RecyclerView.ViewHolder {
    private TextView titleText;
    private CheckBox checkBox;

    public SingleCheckBoxListItemViewHolder(@NonNull View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.Advanced_Item_Title_ID);
        checkBox = itemView.findViewById(R.id.Advanced_Item_CheckBox_ID);
    }

    /**
     * Every field is set on each bind because holders are reused. The model is not kept, since
     * this row writes nothing back to it.
     */
    public void setItemData(SingleCheckBoxListItemData itemData) {
        titleText.setText(itemData.getTitleText());
        // The checked state is set even while the box is hidden, so a reused holder never keeps
        // the previous row's tick.
        checkBox.setVisibility(itemData.isCheckBoxShow() ? View.VISIBLE : View.GONE);
        checkBox.setChecked(itemData.isSelect());
    }
}
