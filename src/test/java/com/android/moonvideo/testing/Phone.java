/*
 * Static helpers every test shares; nothing is instantiated. Robolectric only records the intents
 * the app starts, and followNext and runServices turn each recorded intent into a real activity or
 * service built from the intent's class name, so a test advances one screen at a time. waitFor is
 * the common loop that runs the main looper in 100 ms steps, and tapVideo and waitForWithServices
 * build on it. freshProcess must run before each test, which AppTest does, to reset static
 * singletons and the services map; visibleTexts and screenshot take in the latest dialog only if
 * the given activity owns it.
 */
package com.android.moonvideo.testing;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.google.android.exoplayer2.offline.DownloadService;

import stubserver.MoonServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app in Robolectric as a person would: starts the screens the app asks for, lets
 * time pass while its requests reach the server stand-in, reads and draws what is on screen.
 */
public class Phone {

    /** Starts the server stand-in and points this JVM's HTTP(S) at it. */
    public static MoonServer startServer() {
        MoonServer server = MoonServer.start(0, new File("target/stubserver"));
        server.useAsProxy();
        return server;
    }

    /**
     * Robolectric gives each test a new application but keeps static fields; a phone's new process
     * would also start ARouter anew, so ARouter is pointed at this test's application, and has no
     * database open yet.
     */
    public static void freshProcess() throws Exception {
        // Both classes keep the application in a static mContext, which would still be the
        // previous test's application.
        for (String holder : new String[]{"com.alibaba.android.arouter.launcher._ARouter", "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            java.lang.reflect.Field context = Class.forName(holder).getDeclaredField("mContext");
            // The fields are private, so access has to be opened before setting them.
            context.setAccessible(true);
            context.set(null, app());
        }
        // A new process opens the database anew, in this test's files.
        com.android.moonvideo.core.data.MoonVideoDb.instance = null;
        app.record.VideoRepository.instance = null;
        com.android.moonvideo.review.model.LocalVideoRepository.sRepository = null;
        // Nor has a detail page put its media sources in the player yet.
        tv.danmaku.ijk.media.exo2.ExoSourceManager.setExoMediaSourceInterceptListener(null);
        // and its download service meets this test's download manager, not the last one's.
        java.lang.reflect.Field helpers = DownloadService.class.getDeclaredField("downloadManagerHelpers");
        helpers.setAccessible(true);
        ((java.util.Map<?, ?>) helpers.get(null)).clear();
        // Without this, runServices would reuse a service built against the previous test's
        // application.
        services.clear();
    }

    /** The app's services that are running, by class; a started one takes each later start. */
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /** Runs the services the app asked to start, as the system would, each with its intent. */
    @SuppressWarnings("unchecked")
    public static void runServices() {
        Intent intent;
        // getNextStartedService removes each intent it returns, so the loop drains every start
        // queued so far, including ones made by the services it runs.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            // A service is built and created only once, then kept; later starts of the same class
            // reach the same instance, as with a running service.
            if (service == null) {
                try {
                    service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                } catch (ClassNotFoundException e) {
                    // Turns the checked exception into an unchecked one so the caller need not
                    // declare it.
                    throw new IllegalStateException(e);
                }
                services.put(name, service);
            }
            // Each start passes flags 0 and start id 1, with the intent of that start.
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    /** As waitFor, with the services the app asks for run meanwhile. */
    public static boolean waitForWithServices(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        return waitFor(() -> {
            // Services are run before each check, so work they start during the wait can meet the
            // condition.
            runServices();
            return condition.getAsBoolean();
        }, timeoutMs);
    }

    /**
     * The phone's network reaches the internet, as the system finds once it has checked it (a
     * network Robolectric starts with is connected but not validated); apps listening are told.
     */
    public static void validateNetwork() {
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A fresh capabilities object holding only INTERNET and VALIDATED.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), capabilities);
        // The registered callbacks are invoked here by hand, on the calling thread, with the same
        // capabilities.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(network).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(network.getActiveNetwork(), capabilities);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static <T extends Activity> T start(Class<T> screen) {
        // setup() carries the activity through create, start, resume and visible; idling then runs
        // whatever was posted along the way.
        T activity = Robolectric.buildActivity(screen).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Starts the screen the last started activity asked for, or returns null if none. */
    @SuppressWarnings("unchecked")
    public static Activity followNext() throws ClassNotFoundException {
        // getNextStartedActivity removes the intent, so each start is followed only once; an
        // intent with no component gives null.
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // Built with the intent itself, so its extras reach the new activity.
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Lets the main thread run, in steps of 100 ms, until the condition holds or time runs out. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        // The deadline is wall-clock time, while each step advances the looper's clock by 100 ms;
        // the 20 ms sleep gives background threads real time, for example for server replies.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        // A last check after the deadline, so a condition that came true during the final sleep
        // still counts.
        return condition.getAsBoolean();
    }

    /**
     * Taps a video card as a person would, going on past the mobile-data question, and returns
     * the screen the app then asked for (null if none within 5 s); followNext() opens it.
     */
    public static Intent tapVideo(View card) throws InterruptedException {
        // The click goes to the inner layout_video_item, not to the card's root view.
        card.findViewById(com.jaiscool.mvideo.R.id.layout_video_item).performClick();
        Dialog question = dialog();
        // dialog() returns the latest dialog ever created, which may be an old, dismissed one,
        // hence the isShowing check.
        if (question != null && question.isShowing()) {
            question.findViewById(com.jaiscool.mvideo.R.id.button_continue).performClick();
        }
        // The wait's result is ignored; peeking leaves the intent for the caller or followNext.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null, 5000);
        return shadowOf(app()).peekNextStartedActivity();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts a person sees: the screen's, then those of a dialog over it. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = dialog();
        // Only a showing dialog owned by this activity counts, so a dialog from another screen
        // adds no texts.
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is hidden, so a whole hidden subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // Texts are gathered depth-first in child order; empty ones are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the screen, with a dialog over it dimmed as a phone shows it, into a PNG file. */
    public static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // At least 1 by 1, since createBitmap rejects a zero width or height, as when the view has
        // not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            View dialogRoot = dialog.getWindow().getDecorView();
            // Alpha 150 of 255 black dims the screen under the dialog.
            canvas.drawColor(Color.argb(150, 0, 0, 0));
            canvas.save();
            // Centres the dialog: a 1080-wide bitmap with an 800-wide dialog shifts it right by
            // 140.
            canvas.translate((bitmap.getWidth() - dialogRoot.getWidth()) / 2f, (bitmap.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
