/*
 * Keeps, as ARouter's DegradeService, both the postcard and the path of each navigation ARouter
 * reports as lost, in static lists that tests read and that AppTest empties before each test.
 * Copy-on-write lists let a test iterate over them while ARouter adds to them from any thread.
 */
package com.android.moonvideo.testing;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.service.DegradeService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * ARouter's degrade service on the host's side: records each path the app navigated to that has
 * no screen in this build.
 */
public class LostRoutes implements DegradeService {
    public static final List<String> paths = new CopyOnWriteArrayList<>();
    public static final List<Postcard> postcards = new CopyOnWriteArrayList<>();

    @Override
    public void onLost(Context context, Postcard postcard) {
        postcards.add(postcard);
        paths.add(postcard.getPath());
    }

    public static void clear() {
        paths.clear();
        postcards.clear();
    }

    @Override
    public void init(Context context) {
    }
}
