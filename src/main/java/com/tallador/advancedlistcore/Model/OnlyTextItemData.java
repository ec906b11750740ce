/*
 * List item model that shows only text, kept in the inherited titleText field and read and written
 * through getText and setText.
 */
package com.tallador.advancedlistcore.Model;

public class OnlyTextItemData extends AdvancedBaseDataModel {
    public OnlyTextItemData(int ID,String text){
        super( ID,14,text);
    }
    public String getText(){
        return titleText;
    }
    public void setText(String text){
        titleText=text;
    }
}
