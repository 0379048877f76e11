/*
 * Fills the routed fields of a VideoDetailActivity from its current Intent: videoId and siteId
 * come from string extras, and videoType comes from an int extra that keeps the field's present
 * value when absent. Because it reads getIntent(), it sees whichever Intent the activity holds
 * when it is called.
 */
package com.android.moonvideo.detail.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class VideoDetailActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoDetailActivity substitute = (VideoDetailActivity)target;
    substitute.videoId = substitute.getIntent().getStringExtra("videoId");
    substitute.videoType = substitute.getIntent().getIntExtra("videoType", substitute.videoType);
    substitute.siteId = substitute.getIntent().getStringExtra("siteId");
  }
}
