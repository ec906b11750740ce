/*
 * Contract for a list item model: its ID, view type, title and optional subtext, and an enabled
 * flag that can be changed.
 */
package com.tallador.advancedlistcore.PublicInterface;

public interface AdvanceListModelInterface {
    String getTitleText();
    String getSubText();
    int getID();
    boolean getEnableSubText();
    int getViewType();
    boolean getItemEnable();
    void setItemEnable(boolean ItemEnable);
}
