package com.tallador.advancedlistcore.PublicInterface;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallador.advancedlistcore.Adapter.AdvancedListAdapter;
import com.tallador.advancedlistcore.R;

/**
 * Popup menu showing the rows of an AdvancedListAdapter in a list. Sizes and offsets are given in
 * dp; WRAP_CONTENT and MATCH_PARENT sizes are kept as they are.
 */
public class MenuPopupWindow extends PopupWindow {
    /**
     * Used only to read the display density in dpToPx.
     */
    private Activity activity;
    private RecyclerView menuListView;

    public MenuPopupWindow(Context context, Activity activity) {
        super(context);
        this.activity = activity;
        // Inflated with no parent, so the root's own layout size is dropped and the window size
        // comes from setSizeDp.
        View contentView = LayoutInflater.from(context).inflate(R.layout.advanced_menu_popup_view, null, false);
        menuListView = contentView.findViewById(R.id.Advanced_Menu_RecyclerView_ID);
        menuListView.setLayoutManager(new LinearLayoutManager(context));
        setContentView(contentView);
        // The window needs a background of its own for a touch outside to dismiss it; what shows
        // is the layout's background.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setMenuListAdapter(AdvancedListAdapter<?> adapter) {
        // The adapter supplies both the rows and the click handling. This class does not dismiss
        // the window when a row is tapped.
        menuListView.setAdapter(adapter);
    }

    public void setSizeAndShowAsDropDown(View anchor, int width, int height, int gravity, int xoff, int yoff) {
        setSizeDp(width, height);
        // Both offsets are converted to px, and gravity is passed through as given. For example,
        // xoff 8 at density 2.0 moves the window 16 px.
        showAsDropDown(anchor, dpToPx(xoff), dpToPx(yoff), gravity);
    }

    /**
     * The anchor is the line on top of the bottom bar, so the menu has no room below it: the
     * window then opens above the anchor, where the offsets apply.
     */
    public void setSizeAndShowAsDropUp(View anchor, int width, int height, int gravity, int xoff, int yoff) {
        setSizeDp(width, height);
        showAsDropDown(anchor, dpToPx(xoff), dpToPx(yoff), gravity);
    }

    private void setSizeDp(int width, int height) {
        // WRAP_CONTENT and MATCH_PARENT are negative and stay as they are.
        setWidth(width < 0 ? width : dpToPx(width));
        setHeight(height < 0 ? height : dpToPx(height));
    }

    private int dpToPx(int dp) {
        // The value is rounded, not truncated: 15 dp at density 1.5 gives 22.5, which becomes 23
        // px.
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }
}
