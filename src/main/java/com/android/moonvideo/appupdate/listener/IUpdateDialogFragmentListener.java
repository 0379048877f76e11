/*
 * Callback fired with the update details when the version-update dialog is closed.
 */
package com.android.moonvideo.appupdate.listener;

import com.android.moonvideo.appupdate.UpdateAppBean;

public interface IUpdateDialogFragmentListener {

    /**
     * 版本更新的 dialog 框点击关闭时的回调
     */
    void onUpdateNotifyDialogCancel(UpdateAppBean updateApp);

}
