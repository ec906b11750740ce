package com.tallador.advancedlistcore.Model;

/**
 * A popup-menu row. It shows a check box only when checkBoxShow is set, checked when select is.
 */
public class SingleCheckBoxListItemData extends AdvancedBaseDataModel {
    /**
     * Both start false, so a row built without them shows no check box.
     */
    private boolean checkBoxShow;
    private boolean select;

    public SingleCheckBoxListItemData(int ID, String title) {
        // View type 15 identifies this menu row.
        super(ID, 15, title);
    }

    /**
     * This form leaves the check box hidden and unselected; it only sets the enabled flag.
     */
    public SingleCheckBoxListItemData(int ID, String title, boolean enable) {
        super(ID, 15, title);
        setItemEnable(enable);
    }

    /**
     * This form leaves the row enabled.
     */
    public SingleCheckBoxListItemData(int ID, String title, boolean checkBoxShow, boolean select) {
        super(ID, 15, title);
        this.checkBoxShow = checkBoxShow;
        this.select = select;
    }

    public boolean isCheckBoxShow() {
        return checkBoxShow;
    }

    public boolean isSelect() {
        return select;
    }
}
