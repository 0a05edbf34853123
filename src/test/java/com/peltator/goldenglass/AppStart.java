package com.peltator.goldenglass;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the host's part of starting the app. Starts the server stand-in,
 * launches the launcher activity (WelcomeActivity) with the launcher intent, and follows the
 * screens the app itself opens: Welcome -> Splash (first launch, its pages) -> MainActivity and
 * its five footer tabs, logging in with the demo user on the LoginActivity that a tab opens when
 * no user is saved. Each screen it reaches is printed (its visible texts and the server calls it
 * made) and drawn to target/screens/NN-Screen.png.
 * Not a test of surefire's default pattern: run it with
 * {@code mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestSupport {

    private static final File SCREENS = new File("target", "screens");
    private static final int[] TABS = {R.id.menu_footer_index, R.id.menu_footer_information,
            R.id.menu_footer_search, R.id.menu_footer_share, R.id.menu_footer_my};

    /** What the host did for the next screen shown (e.g. a permission request it left open). */
    private static final List<String> NOTES = new ArrayList<>();
    private final Set<View> reportedPages = new HashSet<>();
    private int shots;
    private int requestsShown;

    @Test
    public void start() throws Exception {
        SCREENS.mkdirs();
        File[] old = SCREENS.listFiles((dir, name) -> name.endsWith(".png"));
        if (old != null) {
            for (File f : old) {
                f.delete();
            }
        }
        BackendServer.start();
        System.out.println("server stand-in: " + BackendServer.get().routes().size() + " routes, demo user "
                + DEMO_MOBILE + " / " + DEMO_PASSWORD);

        // The launcher's intent, as the home screen sends it.
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        ActivityController<? extends Activity> welcome = launch(launch);
        show(welcome.get(), "launcher");

        // WelcomeActivity opens the next screen from its timer after a second.
        waitFor(() -> shadowOf(welcome.get()).peekNextStartedActivity() != null);
        ActivityController<? extends Activity> screen = proceed(welcome);

        if (screen.get().findViewById(R.id.splash_viewpager) != null) {
            // The first-launch guide: the user swipes through its pages, then taps "next".
            ViewPager pager = screen.get().findViewById(R.id.splash_viewpager);
            int pages = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
            for (int i = 0; i < pages; i++) {
                pager.setCurrentItem(i);
                // The page slides in over a few hundred milliseconds of the screen's time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
                settle();
                show(screen.get(), "page " + (i + 1) + " of " + pages);
            }
            click(screen.get(), R.id.splash_btn_next);
            screen = proceed(screen);
        }

        ActivityController<? extends Activity> main = screen;
        show(main.get(), "first tab");
        for (int tab : TABS) {
            String label = tabLabel(main.get(), tab);
            click(main.get(), tab);
            if (shadowOf(main.get()).peekNextStartedActivity() != null) {
                // The tab needs a user: the app opened its login screen.
                ActivityController<? extends Activity> login = proceed(main);
                show(login.get(), "opened by the tab " + label);
                type(login.get(), R.id.edt_account, DEMO_MOBILE);
                type(login.get(), R.id.edt_password, DEMO_PASSWORD);
                click(login.get(), R.id.btn_login);
                waitFor(() -> !SPUtil.getSharedSettingMode(app, "X-Glaze-Access-Token", "").isEmpty());
                settle();
                System.out.println("   logged in as user " + SPUtil.getSharedSettingMode(app, "userid", ""));
                close(login);
                main.resume();
                settle();
                click(main.get(), tab);
            }
            show(main.get(), "tab " + label);
        }
        System.out.println("screens written to " + SCREENS.getAbsolutePath());
    }

    private static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        // A permission request opens the system's dialog, not a screen of the app; it stays unanswered.
        Intent asked = shadowOf(controller.get()).peekNextStartedActivity();
        if (asked != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.getAction())) {
            shadowOf(controller.get()).getNextStartedActivity();
            String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            NOTES.add("(" + type.getSimpleName() + " asks the system for permissions: "
                    + (names == null ? "" : String.join(", ", names)) + "; left unanswered)");
        }
        return controller;
    }

    /** Starts the screen that the current one asked for; the current one is paused, or closed if it finished. */
    private static ActivityController<? extends Activity> proceed(ActivityController<? extends Activity> from)
            throws ClassNotFoundException {
        Intent next = shadowOf(from.get()).getNextStartedActivity();
        assertNotNull(from.get().getClass().getSimpleName() + " opened no screen", next);
        if (from.get().isFinishing()) {
            close(from);
        } else {
            from.pause();
        }
        return launch(next);
    }

    private static void close(ActivityController<? extends Activity> controller) {
        controller.pause().stop().destroy();
        settle();
    }

    private static String tabLabel(Activity main, int tab) {
        View footer = main.findViewById(tab);
        if (footer instanceof ViewGroup && ((ViewGroup) footer).getChildCount() > 1
                && ((ViewGroup) footer).getChildAt(1) instanceof TextView) {
            return "\"" + ((TextView) ((ViewGroup) footer).getChildAt(1)).getText() + "\"";
        }
        return main.getResources().getResourceEntryName(tab);
    }

    /**
     * The host has no web engine: a WebView's page is not fetched or drawn here. Its page load is
     * reported finished to the app's WebViewClient (which takes its loading cover away), once.
     */
    private void finishWebPages(View view, List<String> notes) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof WebView && reportedPages.add(view)) {
            WebView web = (WebView) view;
            String url = shadowOf(web).getLastLoadedUrl();
            if (url != null && shadowOf(web).getWebViewClient() != null) {
                shadowOf(web).getWebViewClient().onPageFinished(web, url);
                notes.add("(web page " + url + ": no web engine here, reported as loaded, not drawn)");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                finishWebPages(((ViewGroup) view).getChildAt(i), notes);
            }
        }
    }

    /** Prints what the screen shows and the server calls since the last screen, and writes its PNG. */
    private void show(Activity activity, String note) throws Exception {
        settle();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>(NOTES);
        NOTES.clear();
        finishWebPages(root, texts);
        settle();
        File png = new File(SCREENS, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        draw(root, png);

        System.out.println();
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + note + ") -> " + png.getPath());
        collectTexts(root, texts);
        for (String t : texts) {
            System.out.println("   " + t);
        }
        List<String> requests = BackendServer.requests();
        if (requests.size() < requestsShown) {
            requestsShown = 0;
        }
        for (String r : requests.subList(requestsShown, requests.size())) {
            System.out.println("   server: " + r);
        }
        requestsShown = requests.size();
    }

    private static void collectTexts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            if (!TextUtils.isEmpty(text)) {
                out.add((view instanceof EditText ? "[" + text + "]" : text.toString()).replace('\n', ' '));
            } else if (view instanceof EditText && !TextUtils.isEmpty(tv.getHint())) {
                out.add("[" + tv.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the window's decor view into a bitmap and writes it as PNG. */
    private static void draw(View root, File png) throws Exception {
        // Lay the window out at the screen's size first, as the next frame would.
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
