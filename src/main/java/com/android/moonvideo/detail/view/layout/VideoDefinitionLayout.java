/*
 * Presents a list of video resolutions in a RecyclerView, with an optional title and cancel
 * button, for use as dialog content. The darkTheme flag picks the text colors, so it must be set
 * before setTitleText and before rows are bound to take effect. setData replaces the whole list,
 * and setCancel ties the cancel button to a dialog.
 */
package com.android.moonvideo.detail.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.moonvideo.detail.model.UrlItem;
import com.android.moonvideo.uikit.ratiolayout.widget.RatioFrameLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaiscool.mvideo.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class VideoDefinitionLayout extends RatioFrameLayout {
    public RecyclerView definitionList;
    public BaseQuickAdapter<UrlItem.Resolution, BaseViewHolder> adapter;
    public TextView titleView;
    public boolean darkTheme = false;

    public VideoDefinitionLayout(Context context) {
        super(context);
        initViews();
    }

    public VideoDefinitionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoDefinitionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public VideoDefinitionLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }


    public final void initViews() {
        inflate(getContext(), R.layout.layout_definition_internal, this);
        definitionList = (RecyclerView) findViewById(R.id.definitionList);
        titleView = (TextView) findViewById(androidx.room.R.id.title);
        // Each row shows the resolution's desc. The default resolution is always drawn in the
        // app's main color; the others are black when darkTheme is set and white otherwise, read
        // at bind time.
        adapter = new BaseQuickAdapter<UrlItem.Resolution, BaseViewHolder>(R.layout.layout_item_definition) {
            @Override
            public void convert(BaseViewHolder helper, UrlItem.Resolution item) {
                helper.setText(R.id.definition_text, item.desc);
                if (item.isDefault) {
                    helper.setTextColor(R.id.definition_text, getResources().getColor(R.color.app_main_color));
                } else {
                    if(darkTheme){
                        helper.setTextColor(R.id.definition_text, getResources().getColor(R.color.black));
                    }else{
                        helper.setTextColor(R.id.definition_text,getResources().getColor(com.just.agentweb.R.color.white));
                    }
                }
            }
        };
        definitionList.setLayoutManager(new LinearLayoutManager(getContext()));
        definitionList.setAdapter(adapter);
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    /**
     * Hands the list to the adapter, which replaces any rows shown before.
     */
    public void setData(List<UrlItem.Resolution> resolutions) {
        adapter.setNewData(resolutions);
    }

    /**
     * The title is made visible here, and its color is chosen from darkTheme at call time, so
     * changing darkTheme afterwards does not recolor it.
     */
    public void setTitleText(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        if(darkTheme){
            titleView.setTextColor(getResources().getColor(R.color.gray_80));
        }else{
            titleView.setTextColor(getResources().getColor(com.just.agentweb.R.color.white));
        }
    }

    public void setCancel(AppCompatDialog dialog) {
        // Only a weak reference is captured, so the click listener held by this view does not keep
        // the dialog reachable; if the dialog has already been collected, a click does nothing.
        final WeakReference<AppCompatDialog> dialogRef = new WeakReference<>(dialog);
        View cancelView = findViewById(R.id.cancel);
        // The cancel button is made visible only when a dialog is supplied.
        cancelView.setVisibility(View.VISIBLE);
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AppCompatDialog d = dialogRef.get();
                if (d != null) {
                    d.dismiss();
                }
            }
        });
    }
}
