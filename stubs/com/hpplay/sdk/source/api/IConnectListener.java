// Stand-in for the Lebo cast SDK's connection callbacks, written for this project because the real
// SDK can't be used here.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface IConnectListener {
    void onConnect(LelinkServiceInfo info, int protocol);

    void onDisconnect(LelinkServiceInfo info, int type, int extra);
}
