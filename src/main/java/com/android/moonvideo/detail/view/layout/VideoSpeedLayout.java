/*
 * Inflates a speed-choice panel made of a title and a vertical list, and colours each list row by
 * whether its item is selected and by the darkMode flag. Every constructor ends in initViews,
 * which builds the adapter and attaches it to the list. After that, setSpeedList swaps in rows,
 * setOnItemClickListener forwards taps to the adapter, and setTitleText shows the title. darkMode
 * is read only when a row is bound or the title is set, so it should be set before those calls.
 * getSpeedList supplies a default list of six speeds with 1.0X selected.
 */
package com.android.moonvideo.detail.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.moonvideo.uikit.ratiolayout.widget.RatioFrameLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaiscool.mvideo.R;

import speed.SpeedItem;

import java.util.ArrayList;
import java.util.List;

public class VideoSpeedLayout extends RatioFrameLayout {
    public RecyclerView speedListView;
    public TextView titleView;
    public BaseQuickAdapter<SpeedItem, BaseViewHolder> adapter;
    /**
     * Read at bind time, so changing it does not recolour rows already on screen until the adapter
     * binds them again.
     */
    public boolean darkMode = false;

    public VideoSpeedLayout(Context context) {
        super(context);
        initViews();
    }

    public VideoSpeedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoSpeedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public VideoSpeedLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Every constructor calls this, so the fields below are set before any public setter can be
     * used on a constructed view.
     */
    public final void initViews() {

        // Passing this as the root attaches the inflated children to this view, which is why
        // findViewById on this view finds them below.
        inflate(getContext(), R.layout.layout_speed_internal, this);

        speedListView = findViewById(R.id.speedList);

        titleView = findViewById(R.id.title);
        adapter = new BaseQuickAdapter<SpeedItem, BaseViewHolder>(R.layout.layout_item_speed) {
            @Override
            public void convert(BaseViewHolder helper, SpeedItem item) {
                helper.setText(R.id.speedText, item.getText());
                // A selected row always takes the main colour, whatever darkMode is. An unselected
                // row is black in dark mode and white otherwise.
                if (item.isSelected()) {
                    helper.setTextColor(R.id.speedText, VideoSpeedLayout.this.getResources().getColor(R.color.app_main_color));
                } else {
                    if (darkMode) {
                        helper.setTextColor(R.id.speedText, VideoSpeedLayout.this.getResources().getColor(R.color.black));
                    } else {
                        helper.setTextColor(R.id.speedText, VideoSpeedLayout.this.getResources().getColor(R.color.white));
                    }
                }
            }
        };
        speedListView.setLayoutManager(new LinearLayoutManager(getContext()));
        speedListView.setAdapter(adapter);
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        adapter.setOnItemClickListener(onItemClickListener);
    }

    public void setSpeedList(List<SpeedItem> speedList) {
        // Replaces the adapter's rows with the given list.
        adapter.setNewData(speedList);
    }

    /**
     * Ordered fastest to slowest, with only "1.0X" selected, so that speed is highlighted by
     * default. Each call builds a new list, so callers can change the selection without affecting
     * later calls.
     */
    public static ArrayList<SpeedItem> getSpeedList() {
        ArrayList<SpeedItem> tmp = new ArrayList<>();
        tmp.add(new SpeedItem("4.0X", false));
        tmp.add(new SpeedItem("2.0X", false));
        tmp.add(new SpeedItem("1.75X", false));
        tmp.add(new SpeedItem("1.25X", false));
        tmp.add(new SpeedItem("1.0X", true));
        tmp.add(new SpeedItem("0.75X", false));
        return tmp;
    }

    public void setTitleText(String titleStr) {
        titleView.setText(titleStr);
        // The title becomes visible only once text is set.
        titleView.setVisibility(View.VISIBLE);
        if (darkMode) {
            titleView.setTextColor(getResources().getColor(R.color.gray_80));
        } else {
            titleView.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
