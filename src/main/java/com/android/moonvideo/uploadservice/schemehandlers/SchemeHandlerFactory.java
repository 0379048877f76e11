/*
 * Maps a file URI to a SchemeHandler by string prefix and creates a new handler on every get call.
 * isSupported runs the same prefix test without creating one. A single shared factory comes from
 * getInstance.
 */
package com.android.moonvideo.uploadservice.schemehandlers;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

public class SchemeHandlerFactory {
    private LinkedHashMap<String, Class<? extends SchemeHandler>> handlers =
            new LinkedHashMap<>();

    public static SchemeHandlerFactory getInstance() {
        return LazyHolder.INSTANCE;
    }

    private SchemeHandlerFactory() {
        handlers.put("/", FileSchemeHandler.class);
        handlers.put("content://", ContentSchemeHandler.class);
    }

    public SchemeHandler get(String uri)
            throws NoSuchMethodException, IllegalAccessException,
            InvocationTargetException, InstantiationException {
        for (Map.Entry<String, Class<? extends SchemeHandler>>
                entry : handlers.entrySet()) {
            if (uri.startsWith(entry.getKey())) {
                Class<? extends SchemeHandler> schemeHandlerClass = entry.getValue();
                // Each handler class needs an accessible no-argument constructor.
                SchemeHandler schemeHandler = schemeHandlerClass.newInstance();
                schemeHandler.init(uri);
                return schemeHandler;
            }
        }

        throw new UnsupportedOperationException("No handlers for " + uri);
    }

    public boolean isSupported(String uri) {
        for (String scheme : handlers.keySet()) {
            if (uri.startsWith(scheme)) {
                return true;
            }
        }

        return false;
    }

    private static class LazyHolder {
        private static final SchemeHandlerFactory INSTANCE = new SchemeHandlerFactory();
    }
}
