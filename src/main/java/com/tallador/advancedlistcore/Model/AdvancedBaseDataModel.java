package com.tallador.advancedlistcore.Model;

import com.tallador.advancedlistcore.PublicInterface.AdvanceListModelInterface;

/**
 * Base of every row model: an ID, the view type that picks the row layout, a title and an
 * enabled flag. Rows are enabled until setItemEnable(false). A row has no sub-text unless a
 * subclass gives it one.
 */
public abstract class AdvancedBaseDataModel implements AdvanceListModelInterface {
    private int ID;
    private int viewType;
    protected String titleText;
    /**
     * Starts true, so a row is enabled unless the caller or a subclass turns it off.
     */
    private boolean itemEnable = true;

    public AdvancedBaseDataModel(int ID, int viewType, String titleText) {
        this.ID = ID;
        // The view type must be one the adapter knows (0, 2, 10, 14 or 15). Any other value throws
        // when the row is created.
        this.viewType = viewType;
        this.titleText = titleText;
    }

    @Override
    public String getTitleText() {
        return titleText;
    }

    @Override
    public String getSubText() {
        return null;
    }

    @Override
    public int getID() {
        return ID;
    }

    @Override
    public boolean getEnableSubText() {
        // This pairs with the null getSubText. A subclass that returns a sub-text overrides both
        // methods.
        return false;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public boolean getItemEnable() {
        return itemEnable;
    }

    @Override
    public void setItemEnable(boolean ItemEnable) {
        this.itemEnable = ItemEnable;
    }
}
