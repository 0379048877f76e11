/*
 * Shows an app-update prompt filled from a parcelable "info" argument. On confirm it either opens
 * the update url in another app or downloads the APK through a bound DownloadService. onCreate
 * sets the style and keeps the activity, onViewCreated finds the views, and onActivityCreated
 * fills them. A confirm tap checks the storage permission before startUpdate builds an
 * UpdateAppBean, then either installs a file already downloaded or binds the service, whose
 * connection starts the download and drives the progress bar. A forced update hides the ignore
 * option, turns back into a trip to the home screen, and keeps the dialog open with an install
 * button.
 */
package app.update.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.moonvideo.appupdate.UpdateAppBean;
import com.android.moonvideo.appupdate.listener.ExceptionHandler;
import com.android.moonvideo.appupdate.listener.ExceptionHandlerHelper;
import com.android.moonvideo.appupdate.utils.AppUpdateUtils;
import com.android.moonvideo.appupdate.service.DownloadService;
import com.android.moonvideo.appupdate.view.NumberProgressBar;
import com.android.moonvideo.update.model.AppUpdateInfoBean;
import com.android.moonvideo.util.AppUpdateHttpManagerImpl;
import com.jaiscool.mvideo.R;

import java.io.File;

import codec.ParamCodec;
import config.AppConfig;
import converter.ClickSpan;
import span.SpanUtils;

public class UpdateDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Null until loadUpdateInfo runs; onClick and the back-key listener both read it.
     */
    public AppUpdateInfoBean updateInfo;
    public TextView contentView;
    public TextView titleView;
    public Button confirmButton;
    public TextView ignoreView;
    public NumberProgressBar progressBar;
    /**
     * Set only by startUpdate; startDownload does nothing while it is still null.
     */
    public UpdateAppBean updateBean;
    /**
     * Captured in onCreate; onInstall uses it to launch installation and skips installing when it
     * is null.
     */
    public Activity hostActivity;

    public static UpdateDialogFragment newInstance(Bundle bundle) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_app_new, container);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    public final void initViews(View view) {
        contentView = view.findViewById(R.id.tv_content);
        titleView = view.findViewById(R.id.tv_title);
        confirmButton = view.findViewById(R.id.btn_ok);
        ignoreView = view.findViewById(R.id.tv_ignore);
        progressBar = view.findViewById(R.id.npb);
        // Both views share onClick, which tells them apart by view id.
        confirmButton.setOnClickListener(this);
        ignoreView.setOnClickListener(this);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.UpdateAppDialog);
        hostActivity = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Filled here because the views it writes to were found in onViewCreated, which has
        // already run by this point.
        loadUpdateInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only a button or the key listener below can close the dialog; touches outside it are
        // ignored.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // For a forced update the home screen is opened and the key is consumed, so the
                // dialog stays. Otherwise false lets the default back handling cancel it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (updateInfo != null && updateInfo.isForce) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        startActivity(intent);
                        return true;
                    }
                }
                return false;
            }
        });


        Window window = getDialog().getWindow();
        //设置窗口的显示位置，这里是居中
        window.setGravity(Gravity.CENTER);
        //获取窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口的宽度
        lp.width = (int) (0.8f * getContext().getResources().getDisplayMetrics().widthPixels);
        window.setAttributes(lp);
    }


    public final void loadUpdateInfo() {
        // The "info" parcelable is required; without it the next line throws on a null updateInfo.
        updateInfo = getArguments().getParcelable("info");
        titleView.setText(updateInfo.title);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(updateInfo.content)) {
            spannableStringBuilder.append(updateInfo.content);
        }
        // A "查看详情>>" link is appended only when a detail id exists, and tapping it routes to the
        // detail page.
        if (!TextUtils.isEmpty(updateInfo.updateDetailId)) {
            SpanUtils.appendClickableText(spannableStringBuilder, contentView, "查看详情>>", Color.parseColor("#7C9CE7"), new ClickSpan.OnSpanClickListener() {
                @Override
                public void onSpanClick(ClickSpan clickSpan) {
                    openDetailPage(updateInfo.updateDetailId);
                }
            });
        }
        // Needed so taps on the clickable span reach its listener instead of being ignored by the
        // TextView.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(spannableStringBuilder);
        // With ignore hidden, a forced update gives no way to dismiss the prompt from the dialog
        // itself.
        ignoreView.setVisibility(updateInfo.isForce ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The binder is cast to DownloadBinder and the download starts on connect, so updateBean must
     * be set before binding, as startUpdate does.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            startDownload((DownloadService.DownloadBinder) service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_ok) {
            // Non-native updates just open the url in another app and leave the dialog showing.
            if (!updateInfo.updateNative) {
                openUrl(updateInfo.url);
            } else {
                // The download path lies on external storage, so write permission is checked
                // first. Request code 1 is matched in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(getActivity(), "请授权访问存储空间权限，否则App无法更新", Toast.LENGTH_LONG).show();
                    }
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    startUpdate();
                }
            }
        } else if (i == R.id.tv_ignore) {
            dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Empty grantResults, as for an interrupted request, counts as a denial: a toast is
            // shown and the dialog closes.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startUpdate();
            } else {
                Toast.makeText(getActivity(), "请授权访问存储空间权限，否则App无法更新", Toast.LENGTH_LONG).show();
                dismiss();
            }
        }
    }

    public final void startUpdate() {
        updateBean = new UpdateAppBean();
        updateBean.setApkFileUrl(updateInfo.url);
        updateBean.setConstraint(updateInfo.isForce);
        updateBean.setHttpManager(new AppUpdateHttpManagerImpl());
        // The target path resolves to "mvideo/update" under the external storage root.
        updateBean.setTargetPath(Environment.getExternalStorageDirectory() + File.separator + "mvideo" + File.separator + "update");
        // When the APK is already on disk, installation starts at once. A non-forced dialog
        // closes; a forced one shows an install button so the user can retry.
        if (AppUpdateUtils.isApkDownloaded(updateBean)) {
            AppUpdateUtils.installFromFragment(this, AppUpdateUtils.getApkFile(updateBean));
            if (!updateBean.isConstraint()) {
                dismiss();
            } else {
                showInstallButton(AppUpdateUtils.getApkFile(updateBean));
            }
        } else {

            bindDownloadService();
            //关闭提示窗
            if (updateBean.isHideDialog() && !updateBean.isConstraint()) {
                dismiss();
            }

        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // FragmentManager.isDestroyed exists only from API 17, hence the version guard. A
        // destroyed manager means nothing is shown.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && manager.isDestroyed()) {
            return;
        }
        try {
            super.show(manager, tag);
        } catch (Exception ex) {
            ExceptionHandler ReportDelegate = ExceptionHandlerHelper.getInstance();
            if (ReportDelegate != null) {
                ReportDelegate.onException(ex);
            }
        }
    }

    public final void startDownload(final DownloadService.DownloadBinder downloadBinder) {
        if (updateBean != null) {
            downloadBinder.start(updateBean, new DownloadService.DownloadCallback() {
                @Override
                public void onStart() {
                    // Every callback checks isRemoving so that views are not touched once the
                    // fragment is on its way out.
                    if (!isRemoving()) {
                        progressBar.setVisibility(View.VISIBLE);
                        confirmButton.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onProgress(float progress, long total) {
                    if (!isRemoving()) {
                        // A fraction is mapped onto a 0–100 bar: a progress of 0.456 becomes
                        // Math.round(45.6) = 46.
                        progressBar.setProgress(Math.round(progress * 100));
                        progressBar.setMax(100);
                    }
                }

                @Override
                public boolean onInstall(File file) {
                    // Non-forced dialogs close before installing. The result is true only when an
                    // activity was available to start the install.
                    if (!updateBean.isConstraint()) {
                        dismiss();
                    }
                    if (hostActivity != null) {
                        AppUpdateUtils.installFromActivity(hostActivity, file);
                        return true;
                    }
                    return false;
                }

                @Override
                public void onError(String msg) {
                    if (!isRemoving()) {
                        // The state-loss variant lets the dialog close even if the callback
                        // arrives after the activity saved its state.
                        dismissAllowingStateLoss();
                    }
                }

                @Override
                public void onLength(long length) {

                }

                @Override
                public boolean onSuccess(File file) {
                    if (!isRemoving()) {
                        // A forced update keeps the dialog and offers the install button; any
                        // other update just closes it. The method returns true in every case.
                        if (updateBean.isConstraint()) {
                            showInstallButton(file);
                        } else {
                            dismissAllowingStateLoss();
                        }
                    }
                    return true;
                }
            });

        }
    }

    public final void bindDownloadService() {
        // Binds through the application context. The serviceConnection field receives the binder
        // and starts the download.
        DownloadService.bind(getActivity().getApplicationContext(), serviceConnection);
    }

    public final void showInstallButton(final File file) {
        progressBar.setVisibility(View.GONE);
        confirmButton.setText("安装");
        confirmButton.setVisibility(View.VISIBLE);
        // This replaces the confirm listener, so later taps install the file instead of running
        // onClick again.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUpdateUtils.installFromFragment(UpdateDialogFragment.this, file);
            }
        });
    }

    public final void openDetailPage(String id) {
        // The detail url is baseUrl plus the id, encoded with ParamCodec and routed to "/moon/h5"
        // with the toolbar flag on.
        ARouter.getInstance().build("/moon/h5").withString("url", ParamCodec.encode(AppConfig.baseUrl + "/update/detail?id=" + id)).withBoolean("show_h5_toolbar", true).navigation();
    }

    public void openUrl(String nextUrl) {
        try {
            // An empty url is ignored, and any failure to start a viewer, such as no app handling
            // the uri, is caught and printed.
            if (TextUtils.isEmpty(nextUrl)) {
                return;
            }
            Uri uri = Uri.parse(nextUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the viewer start as its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
