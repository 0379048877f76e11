/*
 * Fills the hosttest group with its only route, /hosttest/lost, mapped as a provider to
 * LostRoutes. The root class points the router to this group by its name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.android.moonvideo.testing.LostRoutes;

import java.util.Map;

public class ARouter$$Group$$hosttest implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/hosttest/lost", RouteMeta.build(RouteType.PROVIDER, LostRoutes.class, "/hosttest/lost", "hosttest", null, -1, Integer.MIN_VALUE));
    }
}
