package com.tallador.advancedlistcore.Model;

/**
 * A row with an on/off state: view type 2 shows it as a switch, view type 10 as a check mark
 * (one chosen row of a group). The sub-text, when not empty, shows under the title.
 */
public class TurnViewListItemData extends AdvancedBaseDataModel {
    private String subText;
    private boolean buttonStatus;

    /**
     * buttonStatus starts false and subText starts null, so the row is off and shows no sub-text.
     */
    public TurnViewListItemData(int ID, int viewType, String title) {
        super(ID, viewType, title);
    }

    public TurnViewListItemData(int ID, int viewType, String title, boolean buttonStatus) {
        super(ID, viewType, title);
        this.buttonStatus = buttonStatus;
    }

    public TurnViewListItemData(int ID, int viewType, String title, String subText,
                                boolean itemEnable, boolean buttonStatus) {
        super(ID, viewType, title);
        this.subText = subText;
        this.buttonStatus = buttonStatus;
        setItemEnable(itemEnable);
    }

    public boolean getButtonStatus() {
        return buttonStatus;
    }

    /**
     * The adapter and the holders write here as the user switches or taps, so a rebind shows the
     * user's last choice.
     */
    public void setButtonStatus(boolean buttonStatus) {
        this.buttonStatus = buttonStatus;
    }

    @Override
    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    @Override
    public boolean getEnableSubText() {
        // A null sub-text and an empty one both count as no sub-text, and the holders hide the
        // line for either.
        return subText != null && subText.length() > 0;
    }
}
