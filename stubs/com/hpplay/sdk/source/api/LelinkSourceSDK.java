// Stand-in for the Lebo cast SDK (LelinkSourceSDK), written for this project because the real SDK
// (a link to TVs on the local network) can't be used here. The TVs that browsing finds are those
// named in the system property lelink.devices, comma-separated (none by default). Playing on one
// connects to it, then the TV fetches the media as a TV would: an HLS playlist and each of its
// segments, or the file. It reports loading, start, its position each second and the end of a
// playlist through the app's listeners, and a URL it can't fetch as an error.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.text.TextUtils;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class LelinkSourceSDK {
    public static final String DEVICES_PROPERTY = "lelink.devices";
    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    /** The TV's own thread: browsing, connecting and playing happen on it, in order. */
    private final ScheduledExecutorService tv = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "lelink-tv");
        t.setDaemon(true);
        return t;
    });
    private volatile boolean bound;
    private volatile IBrowseListener browseListener;
    private volatile IConnectListener connectListener;
    private volatile ILelinkPlayerListener playListener;
    private LelinkServiceInfo connected;
    private ScheduledFuture<?> playing;
    private String playingUrl;

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debug) {
    }

    /** There is no authorisation service: keys that are given are taken. */
    public void bindSdk(Context context, String appId, String appSecret, IBindSdkListener listener) {
        bound = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret);
        listener.onBindCallback(bound);
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
    }

    public void setConnectListener(IConnectListener listener) {
        connectListener = listener;
    }

    public void setPlayListener(ILelinkPlayerListener listener) {
        playListener = listener;
    }

    public void startBrowse() {
        tv.execute(() -> {
            List<LelinkServiceInfo> found = new ArrayList<>();
            for (String name : System.getProperty(DEVICES_PROPERTY, "").split(",")) {
                if (!name.trim().isEmpty()) {
                    found.add(new LelinkServiceInfo(name.trim()));
                }
            }
            IBrowseListener listener = browseListener;
            if (listener != null) {
                listener.onBrowse(bound ? 1 : -1, found);
            }
        });
    }

    public void stopBrowse() {
    }

    public void startPlayMedia(LelinkPlayerInfo info) {
        tv.execute(() -> play(info));
    }

    public void stopPlay() {
        tv.execute(() -> {
            if (endPlayback()) {
                playListener.onStop();
            }
        });
    }

    /** The URL the TV is playing, or null. */
    public String getPlayingUrl() {
        return playingUrl;
    }

    private boolean endPlayback() {
        playingUrl = null;
        if (playing == null) {
            return false;
        }
        playing.cancel(false);
        playing = null;
        return true;
    }

    private void play(LelinkPlayerInfo info) {
        endPlayback();
        LelinkServiceInfo device = info.getLelinkServiceInfo() != null ? info.getLelinkServiceInfo() : connected;
        ILelinkPlayerListener player = playListener;
        if (player == null) {
            return;
        }
        if (device == null) {
            player.onError(210000, 210004);
            return;
        }
        if (connected == null || !connected.getName().equals(device.getName())) {
            connected = device;
            if (connectListener != null) {
                connectListener.onConnect(device, 1);
            }
        }
        player.onLoading();
        long duration;
        try {
            duration = load(info.getUrl());
        } catch (IOException e) {
            player.onError(210000, 210001);
            return;
        }
        playingUrl = info.getUrl();
        player.onStart();
        long started = System.nanoTime();
        playing = tv.scheduleAtFixedRate(() -> {
            long position = TimeUnit.NANOSECONDS.toSeconds(System.nanoTime() - started);
            if (duration > 0 && position >= duration) {
                endPlayback();
                player.onPositionUpdate(duration, duration);
                player.onCompletion();
            } else {
                player.onPositionUpdate(duration, position);
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    /**
     * Fetches the media; for an HLS playlist also each segment, and gives the playlist's length
     * in seconds (0 for a file, whose length the TV does not work out).
     */
    private static long load(String url) throws IOException {
        String text = new String(get(new URL(url)), StandardCharsets.UTF_8);
        if (!text.startsWith("#EXTM3U")) {
            return 0;
        }
        double seconds = 0;
        for (String line : text.split("\n")) {
            line = line.trim();
            if (line.startsWith("#EXTINF:")) {
                seconds += Double.parseDouble(line.substring(8).split(",")[0]);
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                get(new URL(new URL(url), line));
            }
        }
        return Math.round(seconds);
    }

    /**
     * The TV is another device on the network: it reaches an address (the phone's) directly, here
     * on loopback, and a host name through the network, which in runs is the JVM's proxy setting.
     */
    private static byte[] get(URL url) throws IOException {
        boolean address = url.getHost().matches("[0-9.]+|\\[.*\\]");
        // One of this machine's own addresses (the phone's) is reached on loopback, same port and path.
        if (address && NetworkInterface.getByInetAddress(InetAddress.getByName(url.getHost())) != null) {
            url = new URL(url.getProtocol(), "127.0.0.1", url.getPort(), url.getFile());
        }
        HttpURLConnection c = (HttpURLConnection) (address ? url.openConnection(Proxy.NO_PROXY) : url.openConnection());
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        try {
            if (c.getResponseCode() != 200) {
                throw new IOException(url + ": " + c.getResponseCode());
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toByteArray();
            }
        } finally {
            c.disconnect();
        }
    }
}
