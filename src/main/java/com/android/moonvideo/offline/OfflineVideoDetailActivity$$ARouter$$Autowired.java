/*
 * Copies the extras of the intent that opened an OfflineVideoDetailActivity into its routed
 * fields. It also fetches the router's SerializationService, which none of the fields uses.
 */
package com.android.moonvideo.offline;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OfflineVideoDetailActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OfflineVideoDetailActivity substitute = (OfflineVideoDetailActivity)target;
    substitute.contentId = substitute.getIntent().getStringExtra("contentId");
    // The extra key "videoUrl" fills the field named mVideoUrl; every other key matches its field
    // name.
    substitute.mVideoUrl = substitute.getIntent().getStringExtra("videoUrl");
    substitute.videoTitle = substitute.getIntent().getStringExtra("videoTitle");
    substitute.videoId = substitute.getIntent().getStringExtra("videoId");
    // A missing "videoType" keeps the field's current value, normally 0.
    substitute.videoType = substitute.getIntent().getIntExtra("videoType", substitute.videoType);
    substitute.episode = substitute.getIntent().getStringExtra("episode");
  }
}
