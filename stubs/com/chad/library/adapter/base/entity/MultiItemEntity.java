// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served here), written for this project:
// only the members the app calls.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
