/*
 * Main screen that, on creation, registers two connectivity receivers and the EventBus
 * subscription, starts the projection server and the download service, fires a profile fetch, and
 * requests location and phone-state permissions through a PublishSubject. onDestroy unregisters
 * the receivers and the EventBus subscription and stops location and the projection server. Back
 * needs two presses within two seconds to leave. The projection icon is shown or hidden by
 * DownloadRequestExtra events, and tapping it opens the detail screen for
 * ProjectionUtils.pendingCast. Location results are stored in AppParams.location as a comma-joined
 * pair.
 */
package com.android.moonvideo.mainpage;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.emit.data.cache.NonParam;
import com.android.moonvideo.core.BaseActivity;
import com.android.moonvideo.core.NetStateReceiver;
import com.android.moonvideo.core.offline.MoonDownloadService;
import com.android.moonvideo.core.receiver.NetworkChangeReceiver;
import com.android.moonvideo.util.LocationHelper;
import com.google.android.exoplayer2.offline.DownloadService;
import com.jaiscool.mvideo.R;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.subjects.PublishSubject;

import app.util.DeviceInfo;
import util.ScreenUtils;
import util.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.functions.Consumer;

import com.android.moonvideo.mainpage.model.http.fetcher.ProfileFetcher;

import com.android.moonvideo.mainpage.model.repository.ProfileRepository;

import permissions.PermissionRequestFragment;
import permissions.PermissionResult;

import app.params.AppParams;

import app.projection.ProjectionUtils;

import com.android.moonvideo.core.offline.DownloadRequestExtra;

import app.logging.Logger2;

@Route(path = "/moon/index")
public class MainActivity extends BaseActivity implements View.OnClickListener, LocationHelper.LocationCallback {

    /**
     * Time of the last back press in milliseconds. Because it starts at 0, the difference on the
     * first press is far above two seconds, so the first press always shows the toast.
     */
    public long lastBackPressTime = 0;
    public NetworkChangeReceiver networkChangeReceiver;
    public NetStateReceiver netStateReceiver;
    public ImageView projectionView;
    public LocationHelper locationHelper;
    /**
     * Emitted once on subject to start the permission request; its value is never inspected.
     */
    public final Object trigger = new Object();
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onBackPressed() {
        // Example: a press at t=10000 shows the toast and records 10000. A press at 11500 (1500 ms
        // later) exits. A press at 13500 (3500 ms later) would show the toast again and reset the
        // time.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2 * 1000) {
            ToastUtils.show(getApplicationContext(), R.string.press_again_to_exit);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == projectionView.getId()) {
            // With no pending cast there is nothing to open, so the tap only hides the icon.
            if (ProjectionUtils.pendingCast != null) {
                // Opens the detail screen in a new task with the cast's video id and type and an
                // empty siteId.
                ARouter.getInstance().build("/moon/detail")
                        .withString("videoId", ProjectionUtils.pendingCast.videoId)
                        .withInt("videoType", ProjectionUtils.pendingCast.videoType)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .withString("siteId", "")
                        .navigation();
            } else {
                projectionView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        isFront = 1;
        IntentFilter filter = new IntentFilter();
        //注册广播接收者对象
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        netStateReceiver = new NetStateReceiver();
        // Each receiver registered here is unregistered in onDestroy, so each must be registered
        // exactly once per onCreate.
        registerReceiver(netStateReceiver, filter);
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        ScreenUtils.setupActivity(this);
        ScreenUtils.setupView(findViewById(R.id.mainlayout));
        locationHelper = new LocationHelper(getApplicationContext());
        locationHelper.setListener(this);
        projectionView = (ImageView) findViewById(R.id.mainProjection);
        projectionView.setOnClickListener(this);
        initView();

        // Registration is what lets onEventProjection receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        ProjectionUtils.startServer();
        // Fires the profile fetch; the emitted result is not used here.
        ProfileRepository.provideRepository(this, ProfileFetcher.provideFetcher(this)).fetch(NonParam.INSTANCE).subscribe();
        // Any Throwable from the plain start, not only exceptions, makes it fall back to starting
        // the service in the foreground.
        try {
            DownloadService.start(this, MoonDownloadService.class);
        } catch (Throwable e) {
            DownloadService.startForeground(this, MoonDownloadService.class);
        }

        IntentFilter networkFilter = new IntentFilter();
        //注册广播接收者对象
        networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, networkFilter);

        PermissionRequestFragment permissionFragment = new PermissionRequestFragment(this);
        permissionFragment.setLogging(true);
        // A PublishSubject delivers only to subscribers that exist when it emits, so this
        // subscription must be in place before the onNext call below. The subscription is held in
        // compositeDisposable.
        compositeDisposable.add(subject
                .compose(permissionFragment.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE))
                .subscribe(
                        new Consumer<PermissionResult>() {
                            @Override
                            public void accept(PermissionResult permissionResult) {
                                // Location is requested only if permission is granted, but device
                                // info and the crash-report user id are set either way.
                                if (permissionResult.granted) {
                                    locationHelper.requestLocation();
                                }
                                DeviceInfo.initDeviceInfo();
                                CrashReport.setUserId(AppParams.userId);
                            }
                        }
                )
        );
        // emitting on the subject starts the permission request
        subject.onNext(trigger);
    }

    /**
     * As a field initializer, this runs at construction, before onCreate, even though it is
     * declared after that method.
     */
    public PublishSubject<Object> subject = PublishSubject.create();

    @Override
    public void onDestroy() {
        // Null check because the helper is only created partway through onCreate.
        if (locationHelper != null) {
            locationHelper.stopLocating();
        }
        unregisterReceiver(netStateReceiver);
        unregisterReceiver(networkChangeReceiver);
        ProjectionUtils.stopServer();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventProjection(DownloadRequestExtra event) {
        // TextUtils.isEmpty treats null and "" alike, so an event with either hides the icon.
        if (!TextUtils.isEmpty(event.videoId)) {
            projectionView.setVisibility(View.VISIBLE);
        } else {
            projectionView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onLocationSuccess(String longitude, String latitude) {
        // Stored as "longitude,latitude", the callback's argument order; e.g. 116.4 and 39.9 give
        // "116.4,39.9".
        AppParams.location = longitude + "," + latitude;
    }

    @Override
    public void onPermissionGranted(LocationHelper.LocationRbiAction locationRbiAction) {

    }

    @Override
    public void onLocationError(boolean needRetry, int errorCode, String errorInfo) {
        // Logs the error code and the message joined by "===".
        Logger2.log("MainActivity", "locationError" + errorCode + "===" + errorInfo);
    }
}
