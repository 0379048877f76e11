/*
 * Connects an album list to a title TextView. A modal ListPopupWindow shows albums from a
 * CursorAdapter, and the bound TextView shows the chosen album's name and opens the popup on click
 * or drag. Choosing a row, by tapping it or through setSelection, dismisses the popup, reads the
 * album at that cursor position and writes its display name to the TextView, fading the view in
 * the first time it appears. setAdapter and bindDisplayView must both be called before any
 * selection or click, because both paths read the adapter and the view.
 */
package app.photopicker.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ListPopupWindow;

import com.android.moonvideo.photopicker.R;
import com.android.moonvideo.photopicker.internal.entity.Album;

import util.DeviceUtils;

/**
 * 下拉选择相册
 */
public class AlbumDropdown {
    private ListPopupWindow popupWindow;
    private TextView displayView;
    private CursorAdapter albumAdapter;
    private AdapterView.OnItemSelectedListener itemSelectedListener;

    public AlbumDropdown(@NonNull Context context) {
        // Modal makes the popup take key and outside-touch events, so tapping elsewhere dismisses
        // it instead of reaching views below.
        popupWindow = new ListPopupWindow(context, null, R.attr.listPopupWindowStyle);
        popupWindow.setModal(true);
        float density = context.getResources().getDisplayMetrics().density;
        // select album when selected from popup
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name is updated before the external listener is called with the same parent,
                // view, position and id.
                selectAlbum(parent.getContext(), position);
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });
    }

    /**
     * Selects the row and updates the title without calling the external listener.
     */
    public void setSelection(Context context, int sel) {
        popupWindow.setSelection(sel);
        selectAlbum(context, sel);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    private void selectAlbum(Context ctx, int sel) {
        popupWindow.dismiss();
        // Moves the adapter's own cursor, so sel must lie within the cursor's row range.
        Cursor c = albumAdapter.getCursor();
        c.moveToPosition(sel);
        Album album = Album.valueOf(c);
        String displayName = album.getDisplayName(ctx);
        // Once the title is visible only its text changes; the first selection brings it from GONE
        // to VISIBLE, fading alpha from 0 to 1 over the platform's long animation time when
        // animation is supported.
        if (displayView.getVisibility() == View.VISIBLE) {
            displayView.setText(displayName);
        } else {
            if (DeviceUtils.isAnimationSupported()) {
                displayView.setAlpha(0.0f);
                displayView.setVisibility(View.VISIBLE);
                displayView.setText(displayName);
                displayView.animate()
                        .alpha(1.0f)
                        .setDuration(ctx.getResources().getInteger(android.R.integer.config_longAnimTime))
                        .start();
            } else {
                displayView.setVisibility(View.VISIBLE);
                displayView.setText(displayName);
            }
        }
    }

    /**
     * Keeps the adapter so selectAlbum and the height calculation can read its cursor and count.
     */
    public void setAdapter(CursorAdapter adapter) {
        popupWindow.setAdapter(adapter);
        albumAdapter = adapter;
    }

    public void bindDisplayView(TextView displayView) {
        this.displayView = displayView;
        // Index 2 of getCompoundDrawables is the right-hand drawable, so the view must have one.
        // It is tinted with the theme's album_element_color, or 0 if the attribute is absent.
        Drawable drawable = displayView.getCompoundDrawables()[2];
        TypedArray ta = displayView.getContext().getTheme().obtainStyledAttributes(
                new int[]{R.attr.album_element_color}
        );
        int color = ta.getColor(0, 0);
        ta.recycle();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        // Stays hidden until the first album is selected.
        displayView.setVisibility(View.GONE);
        displayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The popup height is capped at six rows: with a 48px row, 10 albums give 288px
                // and 3 albums give 144px.
                int itemHeight = v.getResources().getDimensionPixelSize(R.dimen.album_item_height);
                popupWindow.setHeight(
                        albumAdapter.getCount() > 6 ? itemHeight * 6 :
                                itemHeight * albumAdapter.getCount());
                popupWindow.show();
                // The list view is read after show(), and the null check skips the divider if none
                // is available.
                ListView listView = popupWindow.getListView();
                if (listView != null) {
                    listView.setDivider(v.getContext().getResources().getDrawable(R.drawable.matisse_albums_divider));
                }
            }
        });
        // Pressing the title and dragging opens the popup and selects the row where the finger is
        // lifted.
        displayView.setOnTouchListener(popupWindow.createDragToOpenListener(displayView));
    }

    public void setAnchorView(View view) {
        popupWindow.setAnchorView(view);
    }
}
