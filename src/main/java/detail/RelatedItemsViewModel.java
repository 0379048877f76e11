/*
 * Loads the items related to one request and publishes them through relatedItemsLiveData for
 * observers.
 */
package detail;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.moonvideo.detail.model.http.request.RelatedInfoRequest;

import com.android.moonvideo.detail.model.repository.RelatedInfoRepository;

import com.android.moonvideo.detail.model.http.fetcher.RelatedInfoFetcher;

import com.android.moonvideo.mainpage.model.BaseResourceItem;

import com.android.emit.data.repository.DataItem;

import rx.functions.Action1;

import com.android.moonvideo.detail.model.RelatedItemsList;

import java.util.List;

public class RelatedItemsViewModel extends ViewModel {
    public MutableLiveData<List<BaseResourceItem>> relatedItemsLiveData = new MutableLiveData<>();

    public MutableLiveData<List<BaseResourceItem>> getRelatedItemsLiveData() {
        return relatedItemsLiveData;
    }

    /**
     * Each call builds the repository from the context and subscribes to a single getOnce result.
     * A null result or null data leaves the LiveData holding its previous list, so a failed load
     * never clears what is already shown.
     */
    public void loadRelatedItems(Context context, RelatedInfoRequest request) {
        RelatedInfoRepository.provideRepository(context, RelatedInfoFetcher.provideFetcher(context))
                .getOnce(request)
                .subscribe(new Action1<DataItem<RelatedItemsList>>() {
                    @Override
                    public void call(DataItem<RelatedItemsList> result) {
                        if (result != null && result.data != null) {
                            relatedItemsLiveData.setValue(result.data.items);
                        }
                    }
                });
    }
}
