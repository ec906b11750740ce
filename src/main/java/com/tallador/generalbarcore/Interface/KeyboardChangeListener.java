package com.tallador.generalbarcore.Interface;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's layout for the soft keyboard. The keyboard counts as open while more than
 * a quarter of the window is covered below the visible frame. Only a change is reported.
 */
public class KeyboardChangeListener {
    private View rootView;
    /**
     * Starts false, so a keyboard already open at the first layout is reported.
     */
    private boolean keyboardShow;
    private KeyBoardListener keyBoardListener;

    public KeyboardChangeListener(Activity activity) {
        // The decor view spans the whole window, so its visible frame shows how much of the window
        // the keyboard covers.
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onLayoutChanged();
            }
        });
    }

    private void onLayoutChanged() {
        Rect visibleFrame = new Rect();
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        int rootHeight = rootView.getRootView().getHeight();
        // Example: with a 2000 px root and a visible bottom of 1200, the covered height is 800 px.
        // That is over 500, so the keyboard counts as open. A 100 px navigation bar stays under
        // the quarter.
        int keyboardHeight = rootHeight - visibleFrame.bottom;
        boolean isShow = keyboardHeight > rootHeight / 4;
        if (isShow != keyboardShow) {
            keyboardShow = isShow;
            if (keyBoardListener != null) {
                // On close the reported height is 0, not the small gap that may remain below the
                // frame.
                keyBoardListener.onKeyboardChange(isShow, isShow ? keyboardHeight : 0);
            }
        }
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }
}
