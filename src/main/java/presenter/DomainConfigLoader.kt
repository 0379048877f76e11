/*
 * Loads the app config after choosing which domain list to use. initialize gets a ConfigViewModel
 * scoped to the activity, observes its config data so that onInitEnd runs on every update, then
 * calls loadDomains. loadDomains takes rightDomains from the config JSON cached in MMKV, or else
 * the built-in defaults, and checkDomains verifies them before asking the view model to load the
 * config. A failed check on cached domains falls back to the defaults once.
 */
package presenter

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.android.moonvideo.mainpage.base.model.MoonAppConfigBean
import com.android.moonvideo.mainpage.base.model.ResponseModel
import com.tencent.mmkv.MMKV
import config.AppConfig
import util.DeviceInfo
import app.util.JsonUtils
import util.PrefsCallback
import viewmodel.ConfigViewModel

class DomainConfigLoader(
    activity: AppCompatActivity,
    private val onInitEnd: () -> Unit,
) : BasePresenter(activity) {
    private var viewModel: ConfigViewModel? = null

    override fun initialize() {
        viewModel = ViewModelProviders.of(activity).get(ConfigViewModel::class.java)
        viewModel?.configData()?.observe(activity, object : Observer<ResponseModel<MoonAppConfigBean>> {
            override fun onChanged(moonAppConfigBeanResponseModel: ResponseModel<MoonAppConfigBean>?) {
                // Runs on every emission, whatever the response holds, so the callback may fire
                // more than once.
                onInitEnd()
            }
        })
        loadDomains()
    }

    // When reload is set, the config is requested whatever the check reports
    fun checkDomains(domains: List<String>, reload: Boolean) {
        DeviceInfo.verifyDomains(domains, object : PrefsCallback {
            override fun onResult(valid: Boolean) {
                if (reload) {
                    viewModel?.loadConfig()
                } else {
                    if (valid) {
                        viewModel?.loadConfig()
                    } else {
                        // Retries with reload set, so the second check loads the config whatever
                        // it reports and the recursion stops after one level.
                        checkDomains(AppConfig.DEFAULT_DOMAINS, true)
                    }
                }
            }
        })
    }

    // Uses the cached domains if present, else the built-in defaults
    fun loadDomains() {
        var retrieveMoonConfig: String? = null
        val mmkv = MMKV.defaultMMKV()
        if (mmkv != null) {
            retrieveMoonConfig = mmkv.decodeString("kv_moon_config")
        }
        // A missing MMKV instance, a missing key or an empty string all lead to the defaults
        // below.
        if (retrieveMoonConfig != null && retrieveMoonConfig.isNotEmpty()) {
            val domains = JsonUtils.fromJson(retrieveMoonConfig, MoonAppConfigBean::class.java).rightDomains
            if (domains != null && domains.isNotEmpty()) {
                val domains =
                    JsonUtils.fromJson(retrieveMoonConfig, MoonAppConfigBean::class.java).rightDomains
                checkDomains(domains as MutableList<String>, false)
                return
            }
        }
        checkDomains(AppConfig.DEFAULT_DOMAINS, true)
    }

    companion object {
    }
}
