/*
 * Serves one playlist string over HTTP. Every StringEvent on the default EventBus replaces it, and
 * serve answers requests for /index.m3u8 with the current value.
 */
package app.server;

import android.text.TextUtils;

import com.android.moonvideo.util.NetworkUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import events.common.StringEvent;
import fi.iki.elonen.NanoHTTPD;

/**
 * The phone's HTTP server for the cast: a TV plays an HLS stream from it that it could not fetch
 * itself. It serves the last playlist posted as a StringEvent (its segment URLs made absolute) at
 * /index.m3u8, on a port the system picks; an empty event, posted when the detail page closes,
 * takes it down.
 */
public class MyServer extends NanoHTTPD {
    private static final String PATH = "/index.m3u8";
    private static MyServer current;
    private volatile String playlist = "";

    public MyServer() {
        // The actual port is only known later, through getListeningPort.
        super(0);
        // The newest server is the one getLocalServerUrl reports. Registering here pairs with
        // unregistering in stop.
        current = this;
        EventBus.getDefault().register(this);
    }

    /** The playlist's URL on the phone's network address. */
    public static String getLocalServerUrl() {
        // If no server has been made yet, the URL carries port 0.
        int port = current == null ? 0 : current.getListeningPort();
        return "http://" + NetworkUtil.getLocalIPAddress() + ":" + port + PATH;
    }

    @Override
    public void stop() {
        super.stop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onPlaylist(StringEvent event) {
        playlist = event.value;
    }

    @Override
    public Response serve(IHTTPSession session) {
        // The volatile field is read once, so the check and the reply use the same playlist even
        // if an event lands in between. Any other path, or an empty playlist, gets 404.
        String body = playlist;
        if (!PATH.equals(session.getUri()) || TextUtils.isEmpty(body)) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "");
        }
        return newFixedLengthResponse(Response.Status.OK, "application/vnd.apple.mpegurl", body);
    }
}
