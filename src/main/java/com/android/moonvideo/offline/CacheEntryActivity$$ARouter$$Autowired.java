/*
 * Copies the extras of the intent that opened a CacheEntryActivity into its routed fields. It also
 * looks up the router's SerializationService, though none of these fields uses it.
 */
package com.android.moonvideo.offline;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CacheEntryActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CacheEntryActivity substitute = (CacheEntryActivity)target;
    // The field's current value is the fallback, so a missing "videoType" extra leaves it at 0
    // unless it was set before; absent string extras below come back as null.
    substitute.videoType = substitute.getIntent().getIntExtra("videoType", substitute.videoType);
    substitute.videoId = substitute.getIntent().getStringExtra("videoId");
    substitute.siteId = substitute.getIntent().getStringExtra("siteId");
    substitute.definitionValue = substitute.getIntent().getStringExtra("definitionValue");
  }
}
