package detail;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.analyze.CodeMessage;

import app.detail.repository.RelatedItemsRepository;

import app.fetchers.RelatedItemsFetcher;

import app.related.RelatedItem;

import app.result.ApiResult;

import com.android.moonvideo.detail.model.RelatedItemsList;

import java.util.List;

/**
 * Exposes related items as LiveData; the list is only published when a request succeeds.
 */
public class RelatedItemsViewModel extends ViewModel {
    public MutableLiveData<List<RelatedItem>> relatedItemsLiveData = new MutableLiveData<>();

    public MutableLiveData<List<RelatedItem>> getRelatedItemsLiveData() {
        return relatedItemsLiveData;
    }

    /**
     * Each call issues a fresh getOnce request; a later response overwrites an earlier one in
     * whatever order they arrive.
     */
    public void loadRelatedItems(Context context, CodeMessage request) {
        RelatedItemsRepository.getInstance(context, RelatedItemsFetcher.provideFetcher(context))
                .getOnce(request)
                .b(new vg.b<ApiResult<RelatedItemsList>>() {
                    @Override
                    public void call(ApiResult<RelatedItemsList> result) {
                        // A null result or null data leaves the previous list in place, so
                        // observers see no change on failure.
                        if (result != null && result.data != null) {
                            relatedItemsLiveData.setValue(result.data.items);
                        }
                    }
                });
    }
}
