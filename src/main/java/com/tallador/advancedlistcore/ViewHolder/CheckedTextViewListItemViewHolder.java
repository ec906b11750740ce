package com.tallador.advancedlistcore.ViewHolder;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tallador.advancedlistcore.Model.TurnViewListItemData;
import com.tallador.advancedlistcore.R;

/**
 * Row of view type 10: a title with a check mark, and a sub-text under it. The check mark and the
 * model's buttonStatus are kept equal, so a row bound again shows what was last set.
 */
public class CheckedTextViewListItemViewHolder extends RecyclerView.ViewHolder {
    private CheckedTextView titleText;
    private TextView subText;
    /**
     * Holds the bound model so setItemClick can write back to it. It is null until the first bind.
     */
    private TurnViewListItemData itemData;

    public CheckedTextViewListItemViewHolder(@NonNull View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.Advanced_Item_CheckedText_ID);
        subText = itemView.findViewById(R.id.Advanced_Item_SubText_ID);
    }

    public void setItemData(TurnViewListItemData itemData) {
        this.itemData = itemData;
        titleText.setText(itemData.getTitleText());
        titleText.setChecked(itemData.getButtonStatus());
        subText.setText(itemData.getSubText());
        // GONE rather than INVISIBLE, so a row without a sub-text takes no space for it.
        subText.setVisibility(itemData.getEnableSubText() ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads the view, which setItemData and setItemClick keep equal to the model's buttonStatus.
     */
    public boolean getItemClick() {
        return titleText.isChecked();
    }

    /**
     * Before the first bind only the check mark changes, since there is no model to update yet.
     */
    public void setItemClick(boolean itemClick) {
        titleText.setChecked(itemClick);
        if (itemData != null) {
            itemData.setButtonStatus(itemClick);
        }
    }
}
