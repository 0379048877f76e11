/*
 * Copies the title, type and id extras from the intent that opened a SpecificOfflineCacheActivity
 * into its routed fields. It also fetches the router's SerializationService, which none of these
 * fields uses.
 */
package com.android.moonvideo.offline;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SpecificOfflineCacheActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SpecificOfflineCacheActivity substitute = (SpecificOfflineCacheActivity)target;
    substitute.videoTitle = substitute.getIntent().getStringExtra("videoTitle");
    // A missing "videoType" keeps the field's current value, usually 0, while absent string extras
    // become null.
    substitute.videoType = substitute.getIntent().getIntExtra("videoType", substitute.videoType);
    substitute.videoId = substitute.getIntent().getStringExtra("videoId");
  }
}
