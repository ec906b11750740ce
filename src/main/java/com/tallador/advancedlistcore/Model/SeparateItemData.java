package com.tallador.advancedlistcore.Model;

/**
 * A header row over a group of rows. It takes no click.
 */
public class SeparateItemData extends AdvancedBaseDataModel {
    /**
     * A header takes no click because the adapter sets no click listener for type 0.
     */
    public SeparateItemData(int ID, String title) {
        // View type 0 identifies this header row.
        super(ID, 0, title);
    }
}
