/*
 * onCreate queries the media store once into parallel lists of uris and paths, and a grid adapter
 * shows them. toggle keeps two parallel selection lists in step, refreshes the grid and the apply
 * button, and reports to the config's listener. The shared PickerConfig supplies the theme, types,
 * span count, limit and image engine.
 */
package app.picker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.moonvideo.photopicker.MimeType;
import com.jaiscool.mvideo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker: the device's media of the configured types in a grid, newest first; up to
 * maxSelectable of them are checked, and apply hands their uris and paths back as the result.
 */
public class PickerActivity extends AppCompatActivity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    /**
     * uris and paths hold one entry per grid cell at the same index. The selected lists are
     * aligned the same way, in selection order, and are ArrayLists because the result intent takes
     * them as such.
     */
    public final PickerConfig config = PickerConfig.getInstance();
    public final List<Uri> uris = new ArrayList<>();
    public final List<String> paths = new ArrayList<>();
    public final ArrayList<Uri> selectedUris = new ArrayList<>();
    public final ArrayList<String> selectedPaths = new ArrayList<>();
    public TextView applyView;
    public RecyclerView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView, or the window and the
        // inflated views will not use it.
        setTheme(config.themeResId);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker);
        applyView = findViewById(R.id.tv_apply);
        applyView.setOnClickListener(v -> {
            setResult(Activity.RESULT_OK, new Intent()
                    .putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, selectedUris)
                    .putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, selectedPaths));
            finish();
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> finish());
        // The media is loaded before the adapter is attached, so the first layout already counts
        // every item.
        loadMedia();
        gridView = findViewById(R.id.recycler_view);
        gridView.setLayoutManager(new GridLayoutManager(this, Math.max(1, config.spanCount)));
        gridView.setAdapter(new MediaAdapter());
        updateApply();
    }

    /** Reads the media store's videos (or images) whose type is one of the configured types. */
    public void loadMedia() {
        // Only the first configured type chooses the collection: a video type picks the video
        // table, and anything else picks the image table.
        boolean videos = config.mimeTypes != null && !config.mimeTypes.isEmpty() && config.mimeTypes.iterator().next().isVideo();
        Uri collection = videos ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        List<String> types = new ArrayList<>();
        for (MimeType type : config.mimeTypes) {
            types.add(type.mimeTypeName);
        }
        try (Cursor cursor = getContentResolver().query(collection,
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            // Rows come newest first. When the query returns a null cursor, nothing is added.
            while (cursor != null && cursor.moveToNext()) {
                // Only rows whose MIME type is in the configured list are kept, so types of the
                // kind that was not queried never match.
                if (types.contains(cursor.getString(2))) {
                    uris.add(Uri.withAppendedPath(collection, String.valueOf(cursor.getLong(0))));
                    paths.add(cursor.getString(1));
                }
            }
        }
    }

    public void toggle(int position, CheckBox box) {
        Uri uri = uris.get(position);
        if (selectedUris.contains(uri)) {
            // The path is removed by the uri's index before the uri itself is removed, because
            // that index is lost once the uri is gone.
            selectedPaths.remove(selectedUris.indexOf(uri));
            selectedUris.remove(uri);
        } else if (config.maxSelectable <= 0 || selectedUris.size() < config.maxSelectable) {
            selectedUris.add(uri);
            selectedPaths.add(paths.get(position));
        }
        // The box is set from the list rather than flipped, so a refused tap leaves it unchecked.
        box.setChecked(selectedUris.contains(uri));
        // Every cell is rebound, because removing one item shifts the numbers shown on the items
        // chosen after it.
        gridView.getAdapter().notifyDataSetChanged();
        updateApply();
        if (config.onSelectedListener != null) {
            config.onSelectedListener.onSelected(selectedUris, selectedPaths);
        }
    }

    public void updateApply() {
        applyView.setEnabled(!selectedUris.isEmpty());
        applyView.setText(selectedUris.isEmpty() ? getString(R.string.picker_apply)
                : getString(R.string.picker_apply_with_number, selectedUris.size()));
    }

    public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_picker_media, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View item = holder.itemView;
            ImageView thumbnail = item.findViewById(R.id.iv_cover);
            CheckBox box = item.findViewById(R.id.cb_select);
            int index = selectedUris.indexOf(uris.get(position));
            box.setChecked(index >= 0);
            // With countable set, a chosen item shows its 1-based place in the selection, e.g. the
            // second choice shows 2.
            box.setText(config.countable && index >= 0 ? String.valueOf(index + 1) : "");
            ((TextView) item.findViewById(R.id.tv_title)).setText(new java.io.File(paths.get(position)).getName());
            // The edge is the screen width divided by the columns, times thumbnailScale: 1080
            // pixels, 3 columns and a scale of 0.5 give 180. The integer division happens before
            // the scale is applied.
            int size = (int) (getResources().getDisplayMetrics().widthPixels / Math.max(1, config.spanCount) * config.thumbnailScale);
            config.imageEngine.loadThumbnail(PickerActivity.this, Math.max(1, size), thumbnail, uris.get(position));
            // The position is read at click time, because the holder may since have been rebound
            // to another item.
            item.setOnClickListener(v -> toggle(holder.getAdapterPosition(), box));
        }

        @Override
        public int getItemCount() {
            return uris.size();
        }
    }
}
