/*
 * One activity serves two routes. The base shows history, and the nested Favor subclass overrides
 * recordType to show favourites. The type picks the title and is passed to the fragment.
 */
package app.recordlist;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.moonvideo.core.BaseActivity;
import com.jaiscool.mvideo.R;

/**
 * Watch history (/moon/history), or favourites (/moon/favor) in the subclass: a RecordListFragment
 * under a title bar whose edit button turns its edit mode on and off.
 */
@Route(path = "/moon/history")
public class RecordListActivity extends BaseActivity {
    public RecordListFragment fragment;

    public String recordType() {
        return "history";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_channel);
        setTitle("favor".equals(recordType()) ? R.string.favor_title : R.string.history_title);
        // The fragment is kept in a field because the menu reads and flips its editMode.
        fragment = RecordListFragment.newInstance(recordType());
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is built after onCreate, so fragment is already set. The label reads cancel
        // while editing and edit otherwise.
        menu.add(0, R.id.tv_edit_or_cancel, 0, fragment.editMode ? R.string.videorecord_cancel : R.string.videorecord_edit)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.tv_edit_or_cancel) {
            fragment.setEditMode(!fragment.editMode);
            // Rebuilding the menu makes onCreateOptionsMenu run again with the new mode, which
            // flips the label.
            invalidateOptionsMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Route(path = "/moon/favor")
    public static class Favor extends RecordListActivity {
        @Override
        public String recordType() {
            return "favor";
        }
    }
}
