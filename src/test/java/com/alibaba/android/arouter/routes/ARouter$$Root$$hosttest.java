/*
 * Tells the router that group hosttest is loaded by ARouter$$Group$$hosttest; the name must match
 * the group string in that class's route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/** The host's own route group, holding LostRoutes. */
public class ARouter$$Root$$hosttest implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("hosttest", ARouter$$Group$$hosttest.class);
    }
}
