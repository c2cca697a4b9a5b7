/*
 * Stand-in for the Android device and its services around the app, under Robolectric: it starts the
 * stand-in backend (stubs/server) in-process, brings the app's process-wide state back to a fresh
 * install, sets up Firebase as its content provider would, delivers what Firebase Cloud Messaging
 * would deliver (a token, push messages), and follows the activities that the app starts.
 * The start command (Start) and the tests run the app through it; it also holds the steps of a
 * person that they share (logging in from the launcher, the drawer, list rows, dialogs).
 */
package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.services.MyFirebaseMessagingService;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

public final class AppHost {
    private static StubServer server;
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new WeakHashMap<>();

    private AppHost() {
    }

    /** The stand-in server at the app's server setting (humanos.port), in its seed state. */
    public static StubServer server() throws Exception {
        if (server == null) server = StubServer.start(StubServer.configuredPort());
        else server.reset();
        return server;
    }

    /** The stand-in server as it is now (no reset), for tests that look at or change its state. */
    public static StubServer runningServer() {
        return server;
    }

    /**
     * A fresh install: seed server, no app singletons left from an earlier run (Robolectric gives a
     * new Application and database, but statics live on), a new EventBus, and Firebase set up.
     */
    public static Context freshInstall() throws Exception {
        server();
        controllers.clear();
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

    /** Waits until the app's sync call (its own one-at-a-time flag) has come back. */
    public static void waitForSync() {
        waitUntil(() -> {
            try {
                Field f = Class.forName("com.dalsaren.humanos.managers.SyncManager").getDeclaredField("mIsGettingChangedData");
                f.setAccessible(true);
                return !f.getBoolean(null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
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
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** What drives an activity launched here through its life cycle (pause, stop, restart, resume...). */
    public static ActivityController<? extends Activity> controller(Activity activity) {
        return controllers.get(activity);
    }

    /** The app opened from its launcher icon: the manifest's launcher activity, started. */
    public static Activity openApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
    }

    /** Starts the activity that the given one asked for, as Android would; null when none. */
    public static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) return null;
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return launch(type, next);
    }

    /** Whether the activity asked for an app screen; system screens it asked for (permission requests and such) are passed over. */
    public static boolean asked(Activity from) {
        ShadowActivity shadow = shadowOf(from);
        while (shadow.peekNextStartedActivity() != null && shadow.peekNextStartedActivity().getComponent() == null) {
            shadow.getNextStartedActivity();
        }
        return shadow.peekNextStartedActivity() != null;
    }

    /** Waits until the activity asks for an app screen (passing over system screens) and starts it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        waitUntil(() -> asked(from));
        return (T) follow(from);
    }

    /** A fresh install, the app opened from its launcher and the user logged in: the main screen. */
    public static MainActivity logIn(String user, String password) throws Exception {
        freshInstall();
        return signIn(user, password);
    }

    /** Splash -> Login -> Main from the launcher, on the install and the server's state as they are. */
    public static MainActivity signIn(String user, String password) throws Exception {
        return logIn(next(openApp()), user, password);
    }

    /** On the login screen: the FCM token arrives, the person types name and password and taps the button; the main screen it opens. */
    public static MainActivity logIn(Activity login, String user, String password) throws Exception {
        deliverToken("fcm-token-" + user);
        type(login, R.id.etUserName, user);
        type(login, R.id.etPassword, password);
        login.findViewById(R.id.btnSubmit).performClick();
        MainActivity main = next(login);
        settle(300);
        waitForSync();
        return main;
    }

    /** The drawer's log-out, confirmed; another user logs in on the login screen it opens. */
    public static MainActivity switchUser(Activity main, String user, String password) throws Exception {
        tapDrawer(main, R.id.nav_logout);
        dialog(main, "ConfirmDialog").getDialog().findViewById(R.id.btnPositive).performClick();
        return logIn(next(main), user, password);
    }

    /** Taps an entry of the main screen's drawer (its NavigationView menu). */
    public static void tapDrawer(Activity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        settle(200);
    }

    /** Taps a drawer entry and starts the app screen it opens, once that has loaded. */
    public static <T extends Activity> T drawer(Activity main, int item) throws Exception {
        tapDrawer(main, item);
        T screen = next(main);
        settle(500);
        waitForSync();
        return screen;
    }

    /** Hands the finished screen's result back to the screen that asked for it. */
    public static void back(Activity to, Activity from) {
        waitUntil(from::isFinishing);
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle(100);
    }

    public static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** The activity's fragment of that type (the first one added). */
    public static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The dialog fragment shown under the tag, or null. */
    public static DialogFragment dialog(Activity activity, String tag) {
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** A row of the list, scrolled into view as a person would. */
    public static View row(View list, int position) {
        ((RecyclerView) list).scrollToPosition(position);
        settle(100);
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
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

    /** The texts of the dialog on top while it shows; none when no dialog shows. */
    public static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() || dialog.getWindow() == null ? Collections.emptyList() : visibleTexts(dialog.getWindow().getDecorView());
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
