/*
 * Narrows the base receiver to one upload id and forwards its four events to a listener held
 * through a WeakReference. The receiver does not keep that listener alive.
 */
package com.android.moonvideo.uploadservice;

import android.content.Context;

import app.upload.UploadListener;

import java.lang.ref.WeakReference;

public class UploadServiceSingleBroadcastReceiver extends UploadServiceBroadcastReceiver {

	/**
	 * The upload id to follow. While it is null, matchesUpload rejects every broadcast.
	 */
	public String uploadId;
	/**
	 * A weak reference, so events stop quietly once the listener is garbage collected or was never
	 * set.
	 */
	public WeakReference<UploadListener> listener;

	@Override
	public boolean matchesUpload(UploadInfo uploadInfo) {
		// Only an exact string match on the upload id passes.
		return this.uploadId != null && uploadInfo.getUploadId().equals(this.uploadId);
	}

	@Override
	public final void onCancelled(Context context, UploadInfo uploadInfo) {
		// The four forwarding methods are final and all use this same check, so a subclass cannot
		// change how events reach the listener.
		if (this.listener != null && this.listener.get() != null) {
			this.listener.get().onCancelled(context, uploadInfo);
		}
	}

	@Override
	public final void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
		if (this.listener != null && this.listener.get() != null) {
			this.listener.get().onError(context, uploadInfo, serverResponse, exception);
		}
	}

	@Override
	public final void onComplete(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
		if (this.listener != null && this.listener.get() != null) {
			this.listener.get().onComplete(context, uploadInfo, serverResponse);
		}
	}

	@Override
	public final void onProgress(Context context, UploadInfo uploadInfo) {
		if (this.listener != null && this.listener.get() != null) {
			this.listener.get().onProgress(context, uploadInfo);
		}
	}
}
