/*
 * ARouter injector for SubChannelActivity. inject looks up the SerializationService and copies the
 * "channelName" and "channelId" intent string extras into the activity's fields.
 */
package com.android.moonvideo.mainpage.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class SubChannelActivity$$ARouter$$Autowired implements ISyringe {

    public SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // target has to be a SubChannelActivity, or this cast throws ClassCastException.
        SubChannelActivity substitute = (SubChannelActivity) target;
        substitute.channelName = substitute.getIntent().getStringExtra("channelName");
        substitute.channelId = substitute.getIntent().getStringExtra("channelId");
    }
}
