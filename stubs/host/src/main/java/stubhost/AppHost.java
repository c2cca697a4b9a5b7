/*
 * Stand-in for the Android device and its services around the app, under Robolectric: it starts the
 * stand-in backend (stubs/server) in-process, brings the app's process-wide state back to a fresh
 * install, sets up Firebase as its content provider would, delivers what Firebase Cloud Messaging
 * would deliver (a token, push messages), and follows the activities that the app starts.
 * The start command (Start) and the tests run the app through it.
 */
package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.dalsaren.humanos.services.MyFirebaseMessagingService;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

public final class AppHost {
    private static StubServer server;

    private AppHost() {
    }

    /** The stand-in server at the app's server setting (humanos.port), in its seed state. */
    public static StubServer server() throws Exception {
        if (server == null) server = StubServer.start(StubServer.configuredPort());
        else server.reset();
        return server;
    }

    /**
     * A fresh install: seed server, no app singletons left from an earlier run (Robolectric gives a
     * new Application and database, but statics live on), a new EventBus, and Firebase set up.
     */
    public static Context freshInstall() throws Exception {
        server();
        for (String name : new String[]{"com.dalsaren.humanos.managers.PreferenceManager",
                "com.dalsaren.humanos.managers.HttpManager", "com.dalsaren.humanos.managers.SyncManager"}) {
            setStatic(Class.forName(name), "instance", null);
        }
        setStatic(Class.forName("com.dalsaren.humanos.managers.SyncManager"), "mIsGettingChangedData", false);
        setStatic(EventBus.class, "defaultInstance", null);
        Context context = RuntimeEnvironment.getApplication();
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(context);
        return context;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper until the condition holds (server answers arrive on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets queued server answers arrive for a while, for screens that load on their own. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the given one asked for, as Android would; null when none. */
    public static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) return null;
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return launch(type, next);
    }

    /** What Firebase Cloud Messaging hands the app when it issues a token. */
    public static void deliverToken(String token) {
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken(token);
    }

    /** A push message as Firebase Cloud Messaging delivers it (data and notification keys). */
    public static void push(Map<String, String> data) {
        RemoteMessage.Builder b = new RemoteMessage.Builder("humanos@fcm.local");
        b.setData(data);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(b.build());
    }

    /** The texts a person sees on the activity's window, top to bottom. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Draws the activity's window into a PNG (real pixels in Robolectric's NATIVE graphics mode). */
    public static void screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
