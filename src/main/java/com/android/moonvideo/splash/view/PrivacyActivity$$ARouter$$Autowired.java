/*
 * Injector that copies the "privacy_from" intent extra into a PrivacyActivity when ARouter injects
 * it.
 */
package com.android.moonvideo.splash.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PrivacyActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PrivacyActivity substitute = (PrivacyActivity)target;
    // The current field value is the default, so a missing extra leaves privacyFrom as it was.
    substitute.privacyFrom = substitute.getIntent().getIntExtra("privacy_from", substitute.privacyFrom);
  }
}
