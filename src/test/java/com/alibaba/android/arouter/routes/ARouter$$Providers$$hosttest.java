/*
 * Maps the router's DegradeService interface name to LostRoutes, so the router turns to LostRoutes
 * when a path has no route. StartApp then checks LostRoutes.paths.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.android.moonvideo.testing.LostRoutes;

import java.util.Map;

public class ARouter$$Providers$$hosttest implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.alibaba.android.arouter.facade.service.DegradeService",
                RouteMeta.build(RouteType.PROVIDER, LostRoutes.class, "/hosttest/lost", "hosttest", null, -1, Integer.MIN_VALUE));
    }
}
