// Stand-in for the Lebo cast SDK's browse callback, written for this project because the real SDK
// can't be used here. action is 1 for a result and -1 when the SDK is not authorised.
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    void onBrowse(int action, List<LelinkServiceInfo> services);
}
