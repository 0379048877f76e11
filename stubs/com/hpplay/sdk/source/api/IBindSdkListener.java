// Stand-in for the Lebo cast SDK's bind callback, written for this project because the real SDK
// can't be used here.
package com.hpplay.sdk.source.api;

public interface IBindSdkListener {
    void onBindCallback(boolean success);
}
