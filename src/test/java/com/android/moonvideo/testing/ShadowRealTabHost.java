/*
 * These shadows add no @Implementation methods, so every call reaches the framework code.
 * Extending ShadowViewGroup keeps Robolectric's view-group shadow behaviour underneath.
 */
package com.android.moonvideo.testing;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost and TabSpec shadows are a fake that keeps the tabs in the shadow, puts
 * their indicators on the host itself and finds the TabWidget only through the activity, so a
 * phone's TabHost (as FragmentTabHost uses it) cannot be built inside a layout. These shadows
 * replace them and let the real TabHost and TabSpec run.
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class ShadowRealTabSpec {
    }
}
