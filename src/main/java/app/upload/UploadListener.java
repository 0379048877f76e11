/*
 * Callbacks through which an upload reports progress, completion, error or cancellation, each
 * receiving the Context and the upload's UploadInfo.
 */
package app.upload;

import android.content.Context;

import com.android.moonvideo.uploadservice.ServerResponse;
import com.android.moonvideo.uploadservice.UploadInfo;

public interface UploadListener {

    void onProgress(Context context, UploadInfo uploadInfo);

    void onComplete(Context context, UploadInfo uploadInfo, ServerResponse serverResponse);

    void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception);

    void onCancelled(Context context, UploadInfo uploadInfo);

}
