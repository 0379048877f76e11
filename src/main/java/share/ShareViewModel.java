/*
 * The report sits in a public MutableLiveData that the getter returns as is, so any holder of the
 * view model can post it or observe it.
 */
package share;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.moonvideo.share.model.ShareInfoReport;

/** The share report of the video being played, which may ask for a share before it plays. */
public class ShareViewModel extends ViewModel {
    public MutableLiveData<ShareInfoReport> shareInfoReportLiveData = new MutableLiveData<>();

    public MutableLiveData<ShareInfoReport> getShareInfoReportLiveData() {
        return shareInfoReportLiveData;
    }
}
