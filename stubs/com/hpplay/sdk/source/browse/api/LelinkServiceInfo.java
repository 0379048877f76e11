// Stand-in for the Lebo cast SDK's LelinkServiceInfo (a TV found by browsing), written for this
// project because the real SDK can't be used here.
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
    private final String name;

    public LelinkServiceInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
