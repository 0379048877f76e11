/*
 * Builds one bottom-tab indicator. It inflates a layout into itself, fills the icon and title
 * views from the constructor arguments, and gives the title a color state list so the text color
 * can follow the tab's state.
 */
package com.android.moonvideo.mainpage.base.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaiscool.mvideo.R;

/**
 * 自定义Tab项
 */
public class ItemTabView extends FrameLayout {

    public ImageView      tabIcon;
    public TextView       tabName;

    public ItemTabView(Context context, int normalRes, String title) {
        super(context);
        setupView(normalRes, title);
    }

    public final void setupView(int normalRes, String title) {
        // Inflating with this view as root attaches the layout's views as children, so the
        // findViewById calls below can find them.
        inflate(getContext(), R.layout.layout_item_tabview, this);
        tabIcon = findViewById(R.id.tab_img);
        ImageView tabPoint = findViewById(R.id.tab_point);
        tabName = findViewById(R.id.tab_name);
        tabIcon.setImageResource(normalRes);
        if (tabName != null) {
            tabName.setText(title);
        }
        tabName.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_tab_commcolor));
    }
}
