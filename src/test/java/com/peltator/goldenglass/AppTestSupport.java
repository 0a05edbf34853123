package com.peltator.goldenglass;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.peltator.goldenglass.activities.LoginActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import server.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the job tests: the server stand-in, waiting for the app's calls, logging in through the app. */
public abstract class AppTestSupport {

    public static final String DEMO_MOBILE = "13800000000";
    public static final String DEMO_PASSWORD = "123456";

    /**
     * A fresh start of the app for each test: the server stand-in's state, the device's name server
     * pointed at the stand-in (the Qiniu SDK resolves its upload hosts through it, not through the JVM),
     * no screen of an earlier test left on the default EventBus, no token left on RequestClient's client,
     * no chat login left on the chat client.
     */
    @Before
    public void resetServer() {
        BackendServer.reset();
        ShadowSystemProperties.override("net.dns1", System.getProperty("server.address", "127.0.0.1"));
    }

    @After
    public void freshApp() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field client = RequestClient.class.getDeclaredField("mClient");
        client.setAccessible(true);
        ((AsyncHttpClient) client.get(null)).removeHeader("X-Glaze-Access-Token");
        EMClient.getInstance().logout(true, null);
    }

    /** Runs the main looper until the condition holds (the app's HTTP answers arrive on it), at most 30 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the calls that a screen started come back before reading it. */
    public static void settle() {
        int before;
        do {
            before = BackendServer.requests().size();
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        } while (BackendServer.requests().size() != before);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        settle();
        return controller.get();
    }

    /** Starts the activity that the given one asked for, with the intent it built. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started", next != null);
        assertTrue("started " + next.getComponent(), expected.getName().equals(next.getComponent().getClassName()));
        return start(expected, next);
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        view.performClick();
        settle();
    }

    /** Drags the view by dy pixels (up when negative) as a finger does, and lets go. */
    public static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 20f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Logs in through the app's own login screen, as a user does. */
    public static void login(String mobile, String password) {
        LoginActivity screen = start(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(screen, R.id.edt_account, mobile);
        type(screen, R.id.edt_password, password);
        click(screen, R.id.btn_login);
        waitFor(() -> !SPUtil.getSharedSettingMode(RuntimeEnvironment.getApplication(), "X-Glaze-Access-Token", "").isEmpty());
        settle();
    }

    public static void loginDemo() {
        login(DEMO_MOBILE, DEMO_PASSWORD);
    }
}
