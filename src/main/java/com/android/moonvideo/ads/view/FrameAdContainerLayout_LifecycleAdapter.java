/*
 * Forwards lifecycle events to a FrameAdContainerLayout: resume calls its onResume and destroy
 * calls its onDestroy, while other events and catch-all dispatches are ignored.
 */
package com.android.moonvideo.ads.view;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class FrameAdContainerLayout_LifecycleAdapter implements GeneratedAdapter {
    final FrameAdContainerLayout mReceiver;

    FrameAdContainerLayout_LifecycleAdapter(FrameAdContainerLayout receiver) {
      this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
      boolean hasLogger = logger != null;
      if (onAny) {
        return;
      }
      if (event == Lifecycle.Event.ON_RESUME) {
        // With a logger present, the call runs only if the logger approves it for this method
        // name, keeping one handler from firing twice per event.
        if (!hasLogger || logger.approveCall("onResume", 1)) {
          mReceiver.onResume();
        }
        return;
      }
      if (event == Lifecycle.Event.ON_DESTROY) {
        if (!hasLogger || logger.approveCall("onDestroy", 1)) {
          mReceiver.onDestroy();
        }
        return;
      }
    }
  }
