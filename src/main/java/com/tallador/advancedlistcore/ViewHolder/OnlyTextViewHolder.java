/*
 * Holds the text view of a list row that shows only text, found once in the constructor so each
 * setText call reuses it instead of searching the layout again.
 */
package com.tallador.advancedlistcore.ViewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tallador.advancedlistcore.R;

public class OnlyTextViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        public OnlyTextViewHolder(@NonNull View itemView) {
        super(itemView);
        textView=itemView.findViewById(R.id.Click_Item_Only_Text_ID);
        }
        public void setText(String text){
            textView.setText(text);
        }
}
