/*
 * A browse listener receives each found device list through onBrowseResult.
 */
package app.browse;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

/** Takes each list of TVs that browsing finds. */
public interface BrowseCallback {
    void onBrowseResult(List<LelinkServiceInfo> results);
}
