/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no package
 * registry here serves. Written from this app's calls only: a layout whose XML children are the
 * screen's content, with a menu on the left that toggle() or a horizontal swipe shows and hides.
 * Fade and scroll scale are only kept.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private int mode = LEFT;
    // 0: no swipe opens the menu, only toggle()
    private int touchModeAbove = 0;
    private int behindOffset;
    private boolean fadeEnabled;
    private float behindScrollScale;
    private View menu;
    private boolean menuShowing;
    private float downX, downY;
    private final int touchSlop;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getTouchModeAbove() {
        return touchModeAbove;
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
    }

    public float getBehindScrollScale() {
        return behindScrollScale;
    }

    public void setBehindScrollScale(float behindScrollScale) {
        this.behindScrollScale = behindScrollScale;
    }

    /**
     * Inflates the menu into this view, hidden until it is toggled.
     */
    public void setMenu(int layoutId) {
        menu = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        menu.setVisibility(GONE);
        addView(menu);
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    /**
     * Shows the menu on the left with the content moved beside it, or hides it again.
     */
    public void toggle() {
        // The menu shows and hides at once here, with no slide, unlike the library's toggle(),
        // which animates.
        menuShowing = !menuShowing;
        menu.setVisibility(menuShowing ? VISIBLE : GONE);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != menu) {
                child.setTranslationX(menuShowing ? menu.getLayoutParams().width : 0);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (menu != null) {
            menu.getLayoutParams().width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return onSwipe(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return onSwipe(ev) || (touchModeAbove == TOUCHMODE_FULLSCREEN && ev.getActionMasked() == MotionEvent.ACTION_DOWN);
    }

    /**
     * A horizontal swipe towards the menu's side opens it, and the reverse closes it.
     */
    private boolean onSwipe(MotionEvent ev) {
        if (touchModeAbove != TOUCHMODE_FULLSCREEN || menu == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                    && (dx > 0) != menuShowing) {
                toggle();
                downX = ev.getX();
                return true;
            }
        }
        return false;
    }
}
