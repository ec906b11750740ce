/*
 * Lays out a bottom bar of up to five image buttons from a list of GeneralBarData and passes their
 * clicks to user listeners. Construction binds the views, seeds the list with an optional back
 * entry at index 0, and draws the bar once. Changes to the data or the listeners reach the buttons
 * only when onCreateView runs again, either through notifyDataSetChanged or through the setters
 * that call it. The layout step picks a slot arrangement from the list size. From six entries on,
 * the last slot becomes a "more" button that opens a popup menu of the remaining entries. Theme
 * tinting and keyboard-driven auto-hide act on the same views, apart from the layout.
 */
package com.tallador.generalbarcore;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tallador.advancedlistcore.Adapter.AdvancedListAdapter;
import com.tallador.advancedlistcore.Model.SingleCheckBoxListItemData;
import com.tallador.advancedlistcore.PublicInterface.MenuPopupWindow;
import com.tallador.generalbarcore.Interface.KeyboardChangeListener;
import com.tallador.generalbarcore.Model.GeneralBarData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * This Controller can control bottom bar button function, behavior
 * It's controller, A activity or fragment class can use one or more controller to build multiple bottom bar at the same time
 */

public class GeneralBarController {
    /**
     * ID of the back entry. Listeners receive it, with null data, for back clicks and long clicks.
     */
    public static final int BACK_BUTTON_ID = -1;
    /**
     * Slot numbers used only to pick which ImageView gets a listener. Listeners are given the
     * item's own ID, never these values.
     */
    public static final int BUTTON_ID_1 = 1;
    public static final int BUTTON_ID_2 = 2;
    public static final int BUTTON_ID_3 = 3;
    public static final int BUTTON_ID_4 = 4;
    /**
     * Values for darkThemeStatus: follow the system night mode, never tint, or always tint.
     */
    public static final int BAR_USE_SYSTEM_THEME = 0;
    public static final int BAR_THEME_NORMAL = 1;
    public static final int BAR_THEME_DARK = 2;
    private final String TAG = "GeneralBarController";
    /**
     * The activity supplies drawables, strings and resources, and it is finished by the default
     * back action.
     */
    private Activity context;
    /**
     * Root view that holds the bar layout. Every view below is looked up inside it.
     */
    private View view;

    /**
     * Decides whether a back entry is kept at index 0 of the list. isBackButtonData also checks
     * this flag.
     */
    private boolean useBackButton;

    /**
     * Container for the whole bar. It is hidden when there is no data and shown by resetView. Its
     * background is tinted in dark mode.
     */
    private LinearLayout barBaseView;

    /**
     * Five fixed slots. button_0 holds the back entry. button_4 shows either an item or the "more"
     * icon that opens the popup menu.
     */
    private ImageView button_0, button_1, button_2, button_3, button_4;

    /**
     * Anchor view that the "more" popup is shown above.
     */
    private View buttonBarLineView;

    // data of all bar buttons, items from the fourth position on are shown in the more menu
    private ArrayList<GeneralBarData> generalBarDataList;

    // Public user click listener or long click listener
    private GeneralBarController.OnClickListener onClicklistener;

    /**
     * Optional long-click receiver. Like the click listener, it is only wired when the layout is
     * rebuilt.
     */
    private GeneralBarController.OnLongClickListener onLongClickListener;

    // set when the more menu is built from the bar data list
    private boolean menuDataFromBarDataList;

    // strategy for dark theme
    private int darkThemeStatus = BAR_USE_SYSTEM_THEME;

    /**
     * Read again on every keyboard change, so turning it off later stops hiding without detaching
     * the keyboard listener.
     */
    private boolean autoHideBar;

    // attached once, by the first setAutoHideBar(true)
    private KeyboardChangeListener keyListener;

    /**
     * Set only when an empty list hides the bar, and never cleared here. Once set, it stops
     * auto-hide from being attached.
     */
    private boolean hideBar;

    /**
     * Construct by developer binding Layout
     *
     * @param context       activity pass
     * @param view          root view of general bar layout
     * @param useBackButton back button on the first position, or not
     */
    public GeneralBarController(Activity context, View view, boolean useBackButton) {
        // bind ui before initialize data
        this.context = context;
        // The view and the flag must be set before bindBarView and initializeDataList, which read
        // them.
        this.view = view;
        // Read by initializeDataList, which adds the back entry when this flag is true.
        this.useBackButton = useBackButton;
        // Throws if the bar layout is missing, so a bad root view fails here rather than at the
        // first draw.
        bindBarView();
        // Starts the list empty, or with only the back entry.
        initializeDataList();
        // Draws the initial bar. Listeners set after construction take effect only after
        // notifyDataSetChanged.
        onCreateView();
    }

    /**
     * Construct by developer binding Layout, with the bar content data
     *
     * @param context          activity pass
     * @param view             root view of general bar layout
     * @param useBackButton    back button on the first position, or not
     * @param generalBarDataList data of bar content
     */
    public GeneralBarController(Activity context, View view, boolean useBackButton,
                               ArrayList<GeneralBarData> generalBarDataList) {
        // bind ui before initialize data
        this.context = context;
        // Same order as the other constructor. The data is copied in before the first draw.
        this.view = view;
        this.useBackButton = useBackButton;
        bindBarView();
        initializeDataList();
        // A null or empty list is ignored, so the bar then holds only the back entry, if any.
        setBarDataList(generalBarDataList);
        onCreateView();
    }

    /**
     * Resets the list to its base state. The result is empty without a back button, or [back] with
     * one.
     */
    private void initializeDataList() {
        if (generalBarDataList == null) {
            generalBarDataList = new ArrayList<>();
        } else if (generalBarDataList.size() > 0) {
            generalBarDataList.clear();
        }
        // Inserts the back entry at index 0, ahead of anything already in the list.
        addBackButtonData();
    }

    private void addBackButtonData() {
        // Without a back button the list is left exactly as it is.
        if (useBackButton) {
            // add BACK button on first position
            generalBarDataList.add(0, new GeneralBarData(BACK_BUTTON_ID, R.drawable.bar_back_normal,
                    context.getString(R.string.Back_name), true));
        }
    }

    /**
     * Returns false whenever back buttons are disabled, even if an entry with the back image is
     * present.
     */
    private boolean isBackButtonData(int position) {
        if (!useBackButton || position < 0 || position > generalBarDataList.size()) {
            return false;
        } else {
            // The back entry is recognised by its image resource, not by its ID.
            return generalBarDataList.get(position).getImageSrc() == R.drawable.bar_back_normal;
        }
    }

    /**
     * Rebuilds the slots from the current list. The arrangement depends on the list size, and on
     * whether index 0 is the back entry.
     */
    private void onCreateView() {
        Log.e(TAG, "onCreateView: List size" + generalBarDataList.size());
        // if generalBarDataList is not null, do such work
        if (generalBarDataList != null && generalBarDataList.size() != 0) {
            // Every slot is made visible and its click listener and image are cleared first. Each
            // branch below then only hides or fills the slots it cares about.
            resetView();
            // Rewires button_0 for the current listener state before the slots are filled.
            setBackButtonAction();
            // One entry: either only the back button, with the last slot made invisible so the row
            // keeps its width, or a single item in slot 3.
            if (generalBarDataList.size() == 1) {
                if (isBackButtonData(0)) {
                    button_4.setVisibility(View.INVISIBLE);
                } else {
                    button_0.setVisibility(View.GONE);
                    button_1.setVisibility(View.GONE);
                    button_2.setVisibility(View.GONE);
                    button_4.setVisibility(View.GONE);
                    setButtonView(0, button_3, BUTTON_ID_3);
                }
            } else if (generalBarDataList.size() == 2) {
                if (isBackButtonData(0)) {
                    setButtonView(1, button_4, BUTTON_ID_4);
                } else {
                    button_0.setVisibility(View.INVISIBLE);
                    button_2.setVisibility(View.INVISIBLE);
                    button_4.setVisibility(View.INVISIBLE);
                    setButtonView(0, button_1, BUTTON_ID_1);
                    setButtonView(1, button_3, BUTTON_ID_3);
                }
            } else if (generalBarDataList.size() == 3) {
                if (isBackButtonData(0)) {
                    setButtonView(1, button_1, BUTTON_ID_1);
                    setButtonView(2, button_2, BUTTON_ID_2);
                    button_3.setVisibility(View.GONE);
                } else {
                    button_0.setVisibility(View.GONE);
                    setButtonView(0, button_1, BUTTON_ID_1);
                    setButtonView(1, button_2, BUTTON_ID_2);
                    setButtonView(2, button_3, BUTTON_ID_3);
                }
                button_4.setVisibility(View.GONE);
            } else if (generalBarDataList.size() == 4) {
                button_1.setVisibility(View.GONE);
                if (isBackButtonData(0)) {
                    button_4.setVisibility(View.GONE);
                    setButtonView(1, button_1, BUTTON_ID_1);
                    setButtonView(2, button_2, BUTTON_ID_2);
                    setButtonView(3, button_3, BUTTON_ID_3);
                } else {
                    button_0.setVisibility(View.GONE);
                    setButtonView(0, button_1, BUTTON_ID_1);
                    setButtonView(1, button_2, BUTTON_ID_2);
                    setButtonView(2, button_3, BUTTON_ID_3);
                    setButtonView(3, button_4, BUTTON_ID_4);
                }
            } else if (generalBarDataList.size() == 5) {
                if (isBackButtonData(0)) {
                    setButtonView(1, button_1, BUTTON_ID_1);
                    setButtonView(2, button_2, BUTTON_ID_2);
                    setButtonView(3, button_3, BUTTON_ID_3);
                    setButtonView(4, button_4, BUTTON_ID_4);
                } else {
                    button_0.setVisibility(View.GONE);
                    setButtonView(0, button_1, BUTTON_ID_1);
                    setButtonView(1, button_2, BUTTON_ID_2);
                    setButtonView(2, button_3, BUTTON_ID_3);
                    // Slot 4 keeps the "more" icon set by resetView and opens a menu from index 3
                    // instead of showing an item.
                    button_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadMoreList(3);
                        }
                    });
                }
            } else {
                // Six or more entries. Removing the back entry moves the first three items to
                // indices 0 to 2. Example: [back,a,b,c,d,e] becomes [a,b,c,d,e], the slots show a,
                // b and c, and after re-adding back the menu starts at index 4 and lists d and e.
                if (isBackButtonData(0)) {
                    generalBarDataList.remove(0);
                } else {
                    button_0.setVisibility(View.GONE);
                }
                setButtonView(0, button_1, BUTTON_ID_1);
                setButtonView(1, button_2, BUTTON_ID_2);
                setButtonView(2, button_3, BUTTON_ID_3);
                // From here button_4 acts as the "more" button and opens a popup menu built from
                // the list, starting after the three items shown (behind the back entry when it is
                // added back), instead of showing an item of its own.
                button_4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMoreList(useBackButton ? 4 : 3);
                    }
                });
                // Restores the back entry at index 0, so the list the user holds ends up unchanged
                // in order.
                addBackButtonData();
            }
            // Tints the views only in the dark case. Otherwise the current colors are left alone.
            setBarDarkTheme();
        } else if (!useBackButton) {
            barBaseView.setVisibility(View.GONE);
            hideBar = true;
        }
    }

    /**
     * Fills one slot from the list entry at position. The image, description and enabled state are
     * set only for Type_BUTTON. The ripple background and listeners are set for any type.
     */
    private void setButtonView(int position, ImageView button, int buttonId) {
        // The entry is read by index, so the caller must pass a position that is valid for the
        // list as it stands in that branch.
        final GeneralBarData data = generalBarDataList.get(position);
        // type 0: icon button
        if (data.getType() == GeneralBarData.Type_BUTTON) {
            button.setVisibility(View.VISIBLE);
            button.setImageDrawable(context.getDrawable(data.getImageSrc()));
            button.setContentDescription(data.getName());
            button.setEnabled(data.isEnable());
        }
        button.setBackground(context.getDrawable(R.drawable.button_ripple_style));
        // Listeners capture this data object now. Changes to the list later need a rebuild to be
        // seen by the listeners.
        setButtonActionListener(data, buttonId);
    }

    /**
     * Wires the click and long-click listeners for one slot, but only for listeners already set.
     * Each handler passes on the item's own ID and data.
     */
    private void setButtonActionListener(final GeneralBarData data, int buttonId) {
        if (onClicklistener != null) {
            // This also sets button_0 to report BACK_BUTTON_ID, even when no back button is used,
            // replacing the listener that setBackButtonAction set.
            button_0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClicklistener.onClick(v, BACK_BUTTON_ID, null);
                }
            });
            switch (buttonId) {
                case BUTTON_ID_1:
                    button_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Hidden slots still hold listeners from the rebuild, so the
                            // visibility check keeps a hidden slot from reporting an item.
                            if (button_1.getVisibility() == View.VISIBLE) {
                                onClicklistener.onClick(v, data.getID(), data);
                            }
                        }
                    });
                    break;
                case BUTTON_ID_2:
                    button_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (button_2.getVisibility() == View.VISIBLE) {
                                onClicklistener.onClick(v, data.getID(), data);
                            }
                        }
                    });
                    break;
                case BUTTON_ID_3:
                    button_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (button_3.getVisibility() == View.VISIBLE) {
                                onClicklistener.onClick(v, data.getID(), data);
                            }
                        }
                    });
                    break;
                case BUTTON_ID_4:
                    button_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (button_4.getVisibility() == View.VISIBLE) {
                                onClicklistener.onClick(v, data.getID(), data);
                            }
                        }
                    });
                    break;
            }
        }
        if (onLongClickListener != null) {
            switch (buttonId) {
                case BUTTON_ID_1:
                    button_1.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Returning false on a hidden slot leaves the long press unconsumed
                            // for the view system.
                            if (button_1.getVisibility() == View.VISIBLE) {
                                return onLongClickListener.onLongClick(v, data.getID(), data);
                            } else return false;
                        }
                    });
                    break;
                case BUTTON_ID_2:
                    button_2.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (button_2.getVisibility() == View.VISIBLE) {
                                return onLongClickListener.onLongClick(v, data.getID(), data);
                            } else return false;
                        }
                    });
                    break;
                case BUTTON_ID_3:
                    button_3.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (button_3.getVisibility() == View.VISIBLE) {
                                return onLongClickListener.onLongClick(v, data.getID(), data);
                            } else return false;
                        }
                    });
                    break;
                case BUTTON_ID_4:
                    button_4.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (button_4.getVisibility() == View.VISIBLE) {
                                return onLongClickListener.onLongClick(v, data.getID(), data);
                            } else return false;
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Without a user click listener, the back button finishes the activity. With one, the click is
     * passed on as BACK_BUTTON_ID and the activity is left open.
     */
    private void setBackButtonAction() {
        if (useBackButton) {
            if (onClicklistener == null) {
                button_0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.finish();
                    }
                });
            } else {
                button_0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClicklistener.onClick(v, BACK_BUTTON_ID, null);
                    }
                });
            }
            if (onLongClickListener != null) {
                button_0.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return onLongClickListener.onLongClick(v, BACK_BUTTON_ID, null);
                    }
                });
            }
        }
    }

    /**
     * Tints the bar when the status is BAR_THEME_DARK, or when it is BAR_USE_SYSTEM_THEME and the
     * system is in night mode. BAR_THEME_NORMAL never tints.
     */
    private void setBarDarkTheme() {
        boolean useDarkTheme = false;
        if (darkThemeStatus == BAR_USE_SYSTEM_THEME) {
            useDarkTheme = getDarkModeStatus();
        }
        if (useDarkTheme || darkThemeStatus == BAR_THEME_DARK) {
            Drawable baseViewFilter = barBaseView.getBackground();
            // MULTIPLY darkens the existing background drawable with the color. SRC_IN on the
            // buttons replaces their icon color with the line color.
            baseViewFilter.setColorFilter(context.getResources().getColor(R.color.ActionBar_Background_Color),
                    PorterDuff.Mode.MULTIPLY);
            barBaseView.setBackground(baseViewFilter);
            button_0.setColorFilter(context.getResources().getColor(R.color.Default_Line_color), PorterDuff.Mode.SRC_IN);
            button_1.setColorFilter(context.getResources().getColor(R.color.Default_Line_color), PorterDuff.Mode.SRC_IN);
            button_2.setColorFilter(context.getResources().getColor(R.color.Default_Line_color), PorterDuff.Mode.SRC_IN);
            button_3.setColorFilter(context.getResources().getColor(R.color.Default_Line_color), PorterDuff.Mode.SRC_IN);
            button_4.setColorFilter(context.getResources().getColor(R.color.Default_Line_color), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Builds and shows the overflow popup for list entries from startIndex to the end. Values
     * below 3 would overlap the visible slots, so they show nothing.
     */
    private void loadMoreList(final int startIndex) {
        if (startIndex < 3) {
            return;
        }
        menuDataFromBarDataList = true;
        final MenuPopupWindow MenuWindow = new MenuPopupWindow(context, context);
        int Menuwidth = 265;
        MenuWindow.setFocusable(true);
        MenuWindow.setOutsideTouchable(true);
        AdvancedListAdapter<SingleCheckBoxListItemData> MenuAdapter = new AdvancedListAdapter<>();
        // The menu row at position p maps to list index startIndex + p, and the item click handler
        // below relies on that.
        MenuAdapter.setList(transferMenuData(startIndex));
        MenuAdapter.setOnItemClickListener(new AdvancedListAdapter.OnItemClickListener<SingleCheckBoxListItemData>() {
            @Override
            public void onItemClick(View view, int position, SingleCheckBoxListItemData currentModel) {
                if (onClicklistener != null) {
                    // The data is found by ID, so with duplicate IDs the first matching entry is
                    // reported.
                    onClicklistener.onClick(view, currentModel.getID(), getButtonDataById(currentModel.getID()));
                }
                // For checkbox rows, the selection of the underlying entry is toggled. The menu is
                // rebuilt from the list on each open, so it shows the new state next time.
                if (currentModel.isCheckBoxShow()) {
                    GeneralBarData data = generalBarDataList.get(startIndex + position);
                    data.switchSelected();
                    generalBarDataList.set(startIndex + position, data);
                }
                // Closing on every pick means one popup handles one choice.
                MenuWindow.dismiss();
            }
        });
        MenuWindow.setMenuListAdapter(MenuAdapter);
        // On API 23 the height is set explicitly, and the popup is shifted up by the rows' height.
        // Example: 3 rows give 32 + 150 = 182, with a y offset of -150.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            int baseSize = 32;
            int viewSize = baseSize + MenuAdapter.getItemCount() * 50;
            MenuWindow.setSizeAndShowAsDropUp(buttonBarLineView, Menuwidth, viewSize, Gravity.TOP | Gravity.END, 15,
                    -(viewSize - baseSize));
        } else {
            // Other versions let the popup size itself and use a fixed offset.
            MenuWindow.setSizeAndShowAsDropUp(buttonBarLineView, Menuwidth, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END, 15, 27);
        }
    }

    /**
     * Attaches one keyboard listener that hides the bar while the keyboard is shown. It shows the
     * bar again 50 ms after any other keyboard change.
     */
    private void setAutoHideBarAction() {
        // set auto hide if need
        if (autoHideBar) {
            // Auto-hide is not attached when the bar was hidden because it had no data. It is
            // attached once and follows autoHideBar from then on.
            if (!hideBar && keyListener == null) {
                keyListener = new KeyboardChangeListener(context);
                keyListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
                    @Override
                    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                        if (isShow && autoHideBar) {
                            // Only the base view is hidden. The list and the slot layout stay as
                            // they are.
                            setBarVisibility(View.GONE);
                        } else {
                            // The bar is shown again after a short delay rather than at once. This
                            // branch also runs when autoHideBar was turned off while the keyboard
                            // was up.
                            int delay = 50;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setBarVisibility(View.VISIBLE);
                                }
                            }, delay);
                        }
                    }
                });
            }
        }
    }

    /**
     * Converts list entries from startIndex onward into menu rows. It returns null for a start
     * below 3, or for lists shorter than 3.
     */
    private ArrayList<SingleCheckBoxListItemData> transferMenuData(int startIndex) {
        if (startIndex < 3 || generalBarDataList.size() < 3) {
            return null;
        }
        ArrayList<SingleCheckBoxListItemData> transferList = new ArrayList<>();
        for (int i = startIndex; i < generalBarDataList.size(); i++) {
            GeneralBarData data = generalBarDataList.get(i);
            // type 2: item with check box
            if (data.getType() == GeneralBarData.Type_SELECT_BUTTON) {
                // Select-type entries get a visible checkbox that reflects isSelect(). Other
                // entries carry only their enabled state.
                transferList.add(new SingleCheckBoxListItemData(data.getID(), data.getName(), true, data.isSelect()));
            } else {
                transferList.add(new SingleCheckBoxListItemData(data.getID(), data.getName(), data.isEnable()));
            }
        }
        return transferList;
    }

    /**
     * Linear search over the whole list, the back entry included. It returns the first match, or
     * null when no entry has the ID.
     */
    public GeneralBarData getButtonDataById(int id) {
        for (GeneralBarData data : generalBarDataList) {
            if (data.getID() == id) {
                return data;
            }
        }
        return null;
    }

    /**
     * Bind all view resource, Throw exception if there is no any view resource to found
     */
    private void bindBarView() {
        // Only the five buttons are checked below. The base view and the anchor view are looked up
        // without a check.
        button_0 = view.findViewById(R.id.BackBarButton_0);
        button_1 = view.findViewById(R.id.BackBarButton_1);
        button_2 = view.findViewById(R.id.BackBarButton_2);
        button_3 = view.findViewById(R.id.BackBarButton_3);
        button_4 = view.findViewById(R.id.BackBarButton_4);
        barBaseView = view.findViewById(R.id.General_Bar_Base_View);
        buttonBarLineView = view.findViewById(R.id.BackBar_Basic_View_ID);
        if (button_0 == null || button_1 == null || button_2 == null || button_3 == null ||
                button_4 == null) {
            Log.e(TAG, "bindBarView: 'General_bottom_bar_view.xml' is not introduced in the current layout");
            throw new RuntimeException("'General_bottom_bar_view.xml' is not introduced in the current layout");
        }
    }

    /**
     * All bar resource should be visible before change it.
     */
    private void resetView() {
        // Restores a neutral state so that hidden slots and listeners from an earlier layout don't
        // carry into the new one.
        barBaseView.setVisibility(View.VISIBLE);
        button_0.setVisibility(View.VISIBLE);
        button_1.setVisibility(View.VISIBLE);
        button_2.setVisibility(View.VISIBLE);
        button_3.setVisibility(View.VISIBLE);
        button_4.setVisibility(View.VISIBLE);
        button_1.setImageDrawable(null);
        button_2.setImageDrawable(null);
        button_3.setImageDrawable(null);
        // button_4 starts with the "more" icon. Layouts that put an item there replace it, and the
        // others leave it as the "more" button.
        button_4.setImageDrawable(context.getDrawable(R.drawable.ic_more));
        button_1.setOnClickListener(null);
        button_2.setOnClickListener(null);
        button_3.setOnClickListener(null);
        button_4.setOnClickListener(null);
        button_1.setBackground(null);
        button_2.setBackground(null);
        button_3.setBackground(null);
        button_4.setBackground(null);
    }

    public void setUseBackButton(final boolean useBackButton) {
        // Only the flag changes. The back entry is added or dropped when the list is rebuilt
        // through setBarDataList or clearGeneralBarDataList, and isBackButtonData follows the flag
        // at once.
        this.useBackButton = useBackButton;
    }

    public int getDarkThemeStatus() {
        return darkThemeStatus;
    }

    /**
     * set bar Dark Theme
     *
     * @param darkThemeStatus BAR_USE_SYSTEM_THEME/BAR_THEME_NORMAL/BAR_THEME_DARK
     */
    public void setDarkThemeStatus(@GeneralBarController.BarDarkThemeType int darkThemeStatus) {
        // Takes effect at once, without a full rebuild. Switching back to normal doesn't remove a
        // tint that was already applied.
        this.darkThemeStatus = darkThemeStatus;
        setBarDarkTheme();
    }

    public boolean isAutoHideBar() {
        return autoHideBar;
    }

    public void setAutoHideBar(boolean autoHideBar) {
        // Setting true attaches the keyboard listener the first time. Setting false only makes
        // that listener stop hiding the bar.
        this.autoHideBar = autoHideBar;
        setAutoHideBarAction();
    }

    /**
     * Acts on the base view only, and the hideBar flag is left unchanged.
     */
    public void setBarVisibility(int visibility) {
        barBaseView.setVisibility(visibility);
    }

    public void setOnClickListener(GeneralBarController.OnClickListener onClicklistener) {
        // Only stored. The button listeners are built in onCreateView, so call
        // notifyDataSetChanged afterwards.
        this.onClicklistener = onClicklistener;
    }

    public void setOnLongClickListener(GeneralBarController.OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    /**
     * Replaces the contents, then puts the back entry first when enabled. A null or empty list
     * leaves the current data unchanged, and the bar is not redrawn until notifyDataSetChanged.
     */
    public void setBarDataList(ArrayList<GeneralBarData> dataList) {
        if (dataList == null) {
            return;
        }
        if (dataList.size() > 0) {
            generalBarDataList.clear();
            generalBarDataList.addAll(dataList);
            addBackButtonData();
        }
    }

    public ArrayList<GeneralBarData> getGeneralBarDataList() {
        // Returns the live list, with the back entry at index 0 when one is used. Edits made
        // through it show after notifyDataSetChanged.
        return generalBarDataList;
    }

    public void clearGeneralBarDataList() {
        // Results in [back] or an empty list, and redraws. An empty list without a back button
        // hides the bar.
        generalBarDataList.clear();
        initializeDataList();
        notifyDataSetChanged();
    }

    /**
     * @return whether the bar should use dark mode
     */
    private boolean getDarkModeStatus() {
        // Called from setBarDarkTheme only when the status is BAR_USE_SYSTEM_THEME, so there only
        // the night-mode check below applies.
        if (getDarkThemeStatus() == GeneralBarController.BAR_THEME_DARK) {
            return true;
        } else {
            // The night bits of uiMode report whether the system is in dark mode.
            int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            return mode == Configuration.UI_MODE_NIGHT_YES;
        }
    }

    /**
     * Returns false both for a disabled button and for an ID that is not in the list.
     */
    public boolean getButtonIsEnable(int buttonID) {
        for (GeneralBarData button : generalBarDataList) {
            if (button.getID() == buttonID) {
                return button.isEnable();
            }
        }
        return false;
    }

    /**
     * Changes the first entry with the ID, then always redraws, even when no entry matched.
     */
    public void setButtonEnable(int buttonID, boolean enable) {
        GeneralBarData button;
        for (int position = 0; position < generalBarDataList.size(); position++) {
            button = generalBarDataList.get(position);
            if (button.getID() == buttonID) {
                button.setEnable(enable);
                generalBarDataList.set(position, button);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Rebuilds every slot and its listeners from the current list and listener fields.
        onCreateView();
    }

    /**
     * Marker kept only in source, placed on the theme-status parameter.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BarDarkThemeType {
    }

    /**
     * Receives clicks from bar slots, the back button and menu rows. buttonId is the item's own
     * ID, or BACK_BUTTON_ID with null data for back.
     */
    public interface OnClickListener {

        void onClick(View v, int buttonId, GeneralBarData data);
    }

    /**
     * The return value goes back to the view system, where true consumes the long press.
     */
    public interface OnLongClickListener {

        boolean onLongClick(View v, int buttonId, GeneralBarData data);
    }
}
