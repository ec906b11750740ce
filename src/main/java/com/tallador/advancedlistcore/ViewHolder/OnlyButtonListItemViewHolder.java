/*
 * Holds the button of a list row that shows only a button. The button is looked up once when the
 * holder is created, so later calls reuse it, and setItemButtonEnable toggles whether it accepts
 * clicks.
 */
package com.tallador.advancedlistcore.ViewHolder;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tallador.advancedlistcore.R;

public class OnlyButtonListItemViewHolder extends RecyclerView.ViewHolder {
        public Button ItemButton;
        public OnlyButtonListItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ItemButton=itemView.findViewById(R.id.Click_Item_Only_Button_ID);
        }
        public void setItemButtonEnable(boolean enabled){
            ItemButton.setEnabled(enabled);
        }

}
