package app.picker;

import androidx.annotation.StyleRes;

import app.capture.CaptureCallback;
import app.capture.CaptureStrategy;
import app.engine.ImageEngine;
import app.filter.MediaFilter;
import app.imageengine.DefaultImageEngine;

import com.android.moonvideo.photopicker.MimeType;
import com.android.moonvideo.photopicker.R;
import com.android.moonvideo.photopicker.listener.OnSelectedListener;

import java.util.List;
import java.util.Set;

/**
 * A single shared instance; getDefault resets it in place, so every caller holding the instance
 * sees the reset values.
 */
public final class PickerConfig {

    public PickerConfig() {
    }

    public static final class Holder {
        public static final PickerConfig instance = new PickerConfig();

        public static PickerConfig get() {
            return instance;
        }
    }

    public static PickerConfig getInstance() {
        return Holder.get();
    }

    public static PickerConfig getDefault() {
        PickerConfig instance = getInstance();
        instance.reset();
        return instance;
    }

    // pick an image or a video
    public Set<MimeType> mimeTypes;
    public boolean showPreview;
    public boolean showSingleMediaType;
    // theme
    public @StyleRes
    int themeResId;
    // max limit of selection
    public int maxSelectable;
    // single choice or multiple choice
    public boolean singleChoice;
    public int spanCount;
    // capture limit
    public int captureLimit;
    // screen orientation
    public int orientationLock;
    // filters
    public List<MediaFilter> filters;
    public boolean countable;
    // image engine
    public ImageEngine imageEngine;
    // use capturer or not
    public boolean capturable;
    //capturer strategy
    public CaptureStrategy captureStrategy;
    //captureCallback
    public CaptureCallback captureCallback;
    //dialog info
    public DialogInfo dialogInfo;
    public boolean autoScroll;
    // col
    public int gridColumns;
    public int themeSlot;
    public int maxVideoDuration;
    // image scale ratio for thumbnail
    public float thumbnailScale;
    // told of each change of the selection
    public OnSelectedListener onSelectedListener;

    /**
     * Leaves captureStrategy and captureCallback untouched, so they carry over across resets.
     * mimeTypes becomes null.
     */
    public final void reset() {
        this.mimeTypes = null;
        this.showPreview = true;
        this.showSingleMediaType = false;
        this.themeResId = R.style.Matisse_Zhihu;
        this.maxSelectable = 0;
        this.singleChoice = false;
        this.spanCount = 1;
        this.orientationLock = 0;
        this.captureLimit = 0;
        this.filters = null;
        this.countable = false;
        this.dialogInfo = null;
        this.gridColumns = 3;
        this.themeSlot = 0;
        this.thumbnailScale = 0.5f;
        this.imageEngine = new DefaultImageEngine();
        this.capturable = true;
        this.autoScroll = false;
        this.maxVideoDuration = Integer.MAX_VALUE;
    }


    /**
     * Whether the selection has a limit.
     *
     * @return true when selection has a limit.
     */
    public boolean isSelectionLimited() {
        // Only -1 counts as unlimited; the reset value 0 is reported as limited.
        return maxSelectable != -1;
    }

    /**
     * Whether the selection has been restricted by config.
     *
     * @return true when selection is restricted.
     */
    public boolean onlyImages() {
        // When mimeTypes is null, containsAll throws a NullPointerException if showSingleMediaType
        // is true. An empty set counts as only images.
        return showSingleMediaType && MimeType.ofImage().containsAll(mimeTypes);
    }

    /**
     * Whether the selection has been restricted by config.
     *
     * @return true when selection is restricted.
     */
    public boolean onlyVideos() {
        return showSingleMediaType && MimeType.ofVideo().containsAll(mimeTypes);
    }


    /**
     * Whether the selection need more span count.
     *
     * @return true when it's true.
     */
    public boolean isSpanEnabled() {
        // True for multi-choice with spanCount 1, or with orientationLock 1 and captureLimit 1.
        return !singleChoice && (spanCount == 1 || (orientationLock == 1 && captureLimit == 1));
    }

}
