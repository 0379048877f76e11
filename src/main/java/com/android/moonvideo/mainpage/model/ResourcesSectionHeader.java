/*
 * Turns a list entry into a section header that carries a column name and a channel id to jump to,
 * by switching its item type.
 */
package com.android.moonvideo.mainpage.model;

public class ResourcesSectionHeader extends BaseResourceItem{


    public int jumpChannelId;
    public String columnName;

    public ResourcesSectionHeader(int jumpChannelId,String columnName){
        super();
        this.jumpChannelId = jumpChannelId;
        this.columnName = columnName;
        this.itemType= ITEM_TYPE_SECTION_HEADER;
    }
}
