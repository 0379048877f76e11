/*
 * Adds nothing to FileProvider; the subclass gives update files a provider class of their own.
 */
package com.android.moonvideo.appupdate;

import androidx.core.content.FileProvider;

public class UpdateFileProvider extends FileProvider {
}
