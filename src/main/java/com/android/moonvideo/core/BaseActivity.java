/*
 * Gives each screen a toolbar step that runs after onCreate and onStart, so the layout set in
 * onCreate is already in place when createToolbar looks for R.id.toolbar.
 */
package com.android.moonvideo.core;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jaiscool.mvideo.R;

/**
 * Base of every screen. Subclasses set the page fields before super.onCreate; the toolbar is
 * built once the content exists, so a subclass may decide in createToolbar whether it wants one.
 */
public class BaseActivity extends AppCompatActivity {

    public int isFront;
    public int pageType;
    public int displayMode;
    public int activityMode;
    public Toolbar toolbar;

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // displayMode is handed to createToolbar for overriding subclasses; the base version
        // ignores it.
        toolbar = createToolbar(displayMode);
    }

    /**
     * Takes the layout's toolbar as the action bar, with back as its navigation; null when the
     * layout has none.
     */
    public Toolbar createToolbar(int flags) {
        Toolbar bar = findViewById(R.id.toolbar);
        if (bar != null) {
            setSupportActionBar(bar);
            bar.setNavigationOnClickListener(v -> onBackPressed());
        }
        return bar;
    }

    /**
     * Without a toolbar the activity's own title is set instead, so this also works before
     * onPostCreate or in layouts that have none.
     */
    public void updateTitle(CharSequence title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        } else {
            setTitle(title);
        }
    }

    public void initView() {
    }

    public void loadData() {
    }
}
