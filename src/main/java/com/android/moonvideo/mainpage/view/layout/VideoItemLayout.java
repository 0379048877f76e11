/*
 * Card for one video in a grid: bind fills the cover, title and optional tip, and sets a click
 * handler that chooses where to go. Types 0 to 3 open the detail screen, after a confirm dialog on
 * a non-Wi-Fi connection and only once storage read and write permission is granted. Other items
 * open an offline player or a web page, depending on AppConfig and on whether an origin URL
 * exists. The permission flow keeps its fragment, subject, disposables and dialog in static
 * fields, so every card shares them and each new request replaces the last; a request starts only
 * when dismissDialog pushes a signal into the subject.
 */
package com.android.moonvideo.mainpage.view.layout;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.moonvideo.mainpage.model.ResourceItem;
import com.android.moonvideo.splash.view.SplashActivity;
import com.android.moonvideo.uikit.dialog.AlertDialog;
import com.android.moonvideo.util.NetworkUtil;
import com.jaiscool.mvideo.R;
import com.tencent.mmkv.MMKV;

import android.net.Uri;
import android.provider.Settings;

import com.bumptech.glide.Glide;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import permissions.PermissionRequestFragment;
import permissions.PermissionResult;


import util.PrefsLoader;




import config.AppConfig;

public class VideoItemLayout extends LinearLayout {

    public ImageView coverImage;

    public TextView nameText;

    public TextView ratingText;

    /**
     * Static, so shared by all cards; replaced on each requestStoragePermission call.
     */
    public static PermissionRequestFragment permissionFragment;

    /**
     * Emits the trigger that makes the permission fragment ask; a PublishSubject delivers only to
     * subscribers present at the moment of emission.
     */
    public static PublishSubject<Object> dismissSubject;

    public static CompositeDisposable permissionRequest;

    /**
     * The last permission-denied dialog shown; dismissDialog closes it before triggering the
     * request again.
     */
    public static AlertDialog permissionDialog;

    /**
     * Signal emitted into dismissSubject by dismissDialog; only its arrival matters, not its
     * value.
     */
    public final Object dismissSignal = new Object();

    public VideoItemLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public VideoItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VideoItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Orientation is set before inflating so the inflated children stack vertically; which layout
     * to inflate comes from getLayoutRes.
     */
    public void initView() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), getLayoutRes(), this);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        nameText = (TextView) findViewById(R.id.tv_name);
        ratingText = (TextView) findViewById(R.id.rating);
    }

    /**
     * Subclasses can return another layout; it needs iv_cover and tv_name, while the rating view
     * is optional and ratingText is null without it. This runs from the constructor, before a
     * subclass's own fields are initialised.
     */
    @LayoutRes
    public int getLayoutRes() {
        return R.layout.layout_item_video_internal;
    }

    public void bind(ResourceItem item) {
        nameText.setText(item.title);
        Glide.with(getContext()).load(item.thumbnailImage).into(coverImage);
        // Null when the chosen layout has no rating view. INVISIBLE, unlike GONE, keeps the tip's
        // space in the layout when the tip is empty.
        if (ratingText != null) {
            if (TextUtils.isEmpty(item.tip)) {
                ratingText.setVisibility(INVISIBLE);
            } else {
                ratingText.setVisibility(VISIBLE);
            }
            ratingText.setText(item.tip);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is compared as text; for example videoType 2 becomes "2" and takes the
                // detail branch, while 5 falls to the else branch.
                String t = String.valueOf(item.videoType);
                if ("0".equals(t) || "2".equals(t) || "3".equals(t) || "1".equals(t)) {

                    // Runs only once storage permission is granted: it loads preferences, fetches
                    // install data if the stored flag under that key is false, then opens the
                    // detail route with FLAG_ACTIVITY_NEW_TASK and an empty siteId.
                    final Runnable installRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PrefsLoader.load();
                            if (!MMKV.defaultMMKV().decodeBool("kv_install_success1.7.8", false))
                                SplashActivity.fetchInstallData();
                            ARouter.getInstance().build("/moon/detail")
                                    .withString("videoId", item.videoId)
                                    .withInt("videoType", item.videoType)
                                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .withString("siteId","")
                                    .navigation();
                        }
                    };
                    // Three cases: a connection that is not Wi-Fi asks first, while Wi-Fi or no
                    // connection at all goes straight to the permission request.
                    if (NetworkUtil.isNetworkConnected(getContext())) {
                        if (!NetworkUtil.isWifiConnected(getContext())) {
                            String mTitle = getResources().getString(R.string.dlg_title_play);
                            String mPositiveBtn = getResources().getString(R.string.dlg_button_play_go);
                            String mNegativeBtn = getResources().getString(R.string.dlg_button_play_cancel);
                            final AlertDialog dialog = new AlertDialog(getContext(), mTitle, mPositiveBtn, mNegativeBtn, AlertDialog.DEFAULT_BTN.DEFAULT_YES);
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    // Only the continue button leads on; closing the dialog any
                                    // other way drops the tap.
                                    if (dialog.getClickedId() == R.id.button_continue) {
                                        // The cast requires the card to sit in a FragmentActivity;
                                        // any other context type throws ClassCastException here.
                                        requestStoragePermission(installRunnable, (FragmentActivity) getContext());
                                    }
                                }
                            });
                            dialog.setMode(AlertDialog.MODE_CONFIRM);
                            // Touches outside the dialog do not close it, so the user has to
                            // answer it.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        } else {
                            requestStoragePermission(installRunnable, (FragmentActivity) getContext());
                        }
                    } else {
                        requestStoragePermission(installRunnable, (FragmentActivity) getContext());
                    }



                } else {
                    // Offline playback needs all three conditions: offline mode on, web player off
                    // and a non-empty origin URL. It also goes through the storage permission
                    // request.
                    if (AppConfig.offlineMode && !AppConfig.useWebPlayer && !TextUtils.isEmpty(item.originUrl)) {

                        final Runnable offlineRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PrefsLoader.load();
                                if (!MMKV.defaultMMKV().decodeBool("kv_install_success1.7.8", false))
                                    SplashActivity.fetchInstallData();
                                ARouter.getInstance().build("/moon/offline_detail")
                                        .withString("videoId", item.videoId)
                                        .withString("videoUrl", item.originUrl)
                                        .withString("videoTitle", item.title)
                                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .navigation();
                            }
                        };
                        requestStoragePermission(offlineRunnable, (FragmentActivity) getContext());
                    } else {
                        // Otherwise the origin URL opens in the web route; an item without a URL
                        // does nothing when clicked.
                        if (!TextUtils.isEmpty(item.originUrl)) {
                            ARouter.getInstance().build("/moon/h5").withString("url", item.originUrl).navigation();
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds fresh static state for one request and subscribes before emitting. The compose step
     * wires the permission request onto the subject, so each emission asks for both storage
     * permissions and delivers a result. The closing dismissDialog call supplies the first
     * emission; because the subject is a PublishSubject, emitting before subscribe would lose the
     * signal.
     */
    public final void requestStoragePermission(final Runnable runnable, final FragmentActivity activity) {
        permissionFragment = new PermissionRequestFragment(activity);
        permissionRequest = new CompositeDisposable();
        dismissSubject = PublishSubject.create();
        permissionFragment.setLogging(true);
        permissionRequest.add(
                dismissSubject
                        //添加授权订阅
                        .compose(permissionFragment.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        //授权返回
                        .subscribe(new Consumer<PermissionResult>() {
                            @Override
                            public void accept(PermissionResult result) {
                                // Granted runs the pending action; denied shows the explanation
                                // dialog, passing on whether the system would show a rationale.
                                if (result.granted) {
                                    runnable.run();
                                } else {
                                    showPermissionDialog(activity, result.shouldShowRequestPermissionRationale);
                                }
                            }
                        }));
        dismissDialog();
    }

    /**
     * On continue, no rationale sends the user to the app's details settings page with request
     * code 2. With a rationale, dismissDialog emits again and the permission request repeats.
     */
    public final void showPermissionDialog(final Activity activity, final boolean shouldShowRequestPermissionRationale) {
        String mTitle = getResources().getString(R.string.dlg_title_permission);
        String mPositiveBtn = getResources().getString(R.string.dlg_button_setting);
        String mNegativeBtn = getResources().getString(R.string.dlg_button_quit);
        final AlertDialog dialog = new AlertDialog(activity, mTitle, mPositiveBtn, mNegativeBtn, AlertDialog.DEFAULT_BTN.DEFAULT_YES);
        dialog.setOnDismissListener(dialogInterface -> {
            if (dialog.getClickedId() == R.id.button_continue) {
                if (!shouldShowRequestPermissionRationale) {
                    activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null)), 2);
                } else {
                    dismissDialog();
                }
            }
        });
        dialog.setMode(AlertDialog.MODE_CONFIRM);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Kept so that a later dismissDialog can close it.
        permissionDialog = dialog;
    }

    /**
     * Closes any showing permission dialog, then triggers the request again by emitting into the
     * subject. The listener is cleared first so this dismissal does not run the dialog's own
     * settings or retry handling. Exceptions are printed and swallowed.
     */
    public final void dismissDialog() {
        try {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.setOnDismissListener(null);
                permissionDialog.dismiss();
            }
            if (dismissSubject != null) {
                dismissSubject.onNext(dismissSignal);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only defers to the base class; the shared static permission state stays in place when a card
     * is detached.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
