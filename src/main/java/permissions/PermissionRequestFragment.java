/*
 * request turns each upstream emission into a call to requestNow. requestNow answers at once when
 * all permissions are held; otherwise it adds the fragment if needed, asks the system and returns
 * the next value of a new subject. onRequestPermissionsResult fills that subject, so results and
 * pending belong to the latest request only.
 */
package permissions;

import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

/**
 * A headless fragment that asks for permissions when its trigger emits and emits one
 * PermissionResult per request.
 */
public class PermissionRequestFragment extends Fragment {
    private static final String TAG = "PermissionRequest";
    private static final int REQUEST_CODE = 42;

    private FragmentActivity activity;
    private boolean logging;
    private PublishSubject<PermissionResult> results;
    private String[] pending;

    public PermissionRequestFragment() {
    }

    public PermissionRequestFragment(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    public <T> ObservableTransformer<T, PermissionResult> request(final String... permissions) {
        return upstream -> upstream.flatMap(trigger -> requestNow(permissions));
    }

    private Observable<PermissionResult> requestNow(String[] permissions) {
        if (allGranted(permissions)) {
            log("already granted");
            // No dialog and no transaction; the rationale flag is false because nothing was
            // refused.
            return Observable.just(new PermissionResult(permissions, true, false));
        }
        results = PublishSubject.create();
        pending = permissions;
        if (!isAdded()) {
            // commitNow attaches synchronously, because requestPermissions below needs the
            // fragment already added.
            activity.getSupportFragmentManager().beginTransaction().add(this, TAG).commitNow();
        }
        requestPermissions(permissions, REQUEST_CODE);
        // take(1) ends the stream after the first answer, so each trigger yields at most one
        // result.
        return results.take(1);
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE || results == null) {
            return;
        }
        // Empty results count as refused.
        boolean granted = grantResults.length > 0;
        boolean rationale = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                // True if any refused permission may still be asked again; e.g. one refused once
                // plus one refused with don't-ask-again gives true.
                rationale |= shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        log("granted: " + granted);
        // Reports pending, the permissions asked, rather than the array the system passed back.
        results.onNext(new PermissionResult(pending, granted, rationale));
    }

    private void log(String message) {
        if (logging) {
            Log.d(TAG, message);
        }
    }
}
