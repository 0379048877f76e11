/*
 * Loads a ZalbeRenBean by id into LiveData: loadZalbeRen builds a repository over a fetcher,
 * subscribes to its fetch, and stores each non-null result in zalbeRen for observers.
 */
package app.zalberen

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.android.moonvideo.review.model.ZalbeRenBean
import com.android.moonvideo.review.model.http.fetcher.ZalbeRenFetcher
import com.android.moonvideo.review.model.http.repository.ZalbeRenRepository
import com.android.emit.data.repository.DataItem
import rx.functions.Action1

class ZalbeRenViewModel(application: Application) : AndroidViewModel(application) {

    @JvmField
    var zalbeRen: MutableLiveData<ZalbeRenBean> = MutableLiveData()

    fun loadZalbeRen(id: String) {
        ZalbeRenRepository
                .provideRepository(ZalbeRenFetcher.provideFetcher())
                .fetch(id)
                .subscribe(object : Action1<DataItem<ZalbeRenBean>> {
                    override fun call(result: DataItem<ZalbeRenBean>) {
                        // A result with null data leaves the previously stored bean unchanged.
                        result.data?.let {
                            getZalbeRen().value = result.data
                        }
                    }
                })
    }

    fun getZalbeRen(): MutableLiveData<ZalbeRenBean> = zalbeRen

}
