/*
 * Walks the app's screens under Robolectric with native graphics on a 360 x 740 dp screen. It goes
 * from the welcome screen through the guide into the main screen, then taps each footer tab,
 * logging in with the demo account when a tab starts another screen. On each tab it gathers the
 * clickable controls and touches each one at its centre through its window, as a finger would,
 * then checks whatever activity or window that touch opens. The check methods walk a window's
 * views and add faults to a shared ordered set. The test fails once, at the end, with every fault
 * joined.
 */
package com.peltator.goldenglass.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peltator.goldenglass.AppTestSupport;
import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.MainActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.SplashActivity;
import com.peltator.goldenglass.activities.WelcomeActivity;
import com.peltator.goldenglass.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens on a phone of 360 x 740 dp, walked by touch from the launcher: the guide, each footer tab
 * (logging in where a tab asks for it), each control of each tab and the screen or window it opens.
 * Fails on a control or text that is 0 px, off the screen (outside any scrolling view) or not reached
 * by a touch at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest extends AppTestSupport {

    /**
     * Footer tabs in the order they are walked; each is touched through the main window, so a tab
     * covered by another view will not respond.
     */
    private static final int[] TABS = {R.id.menu_footer_index, R.id.menu_footer_information,
            R.id.menu_footer_search, R.id.menu_footer_share, R.id.menu_footer_my};
    /**
     * Insertion-ordered and duplicate-free: the same fault, found again when a screen is
     * revisited, is reported once and in the order it was first found.
     */
    private final Set<String> faults = new LinkedHashSet<>();
    /**
     * Class names of activities already opened and checked, shared by all tabs, so each activity
     * class is started only once in the whole walk however many controls lead to it.
     */
    private final Set<String> screensSeen = new HashSet<>();

    @Test
    public void everyControlWithinTwoTouchesOfTheStartFitsTheScreenAndTakesATouch() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent());
        // The welcome screen moves on by itself; the wait ends once it has started its next
        // activity.
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        SplashActivity splash = follow(welcome, SplashActivity.class);
        ((ViewPager) splash.findViewById(R.id.splash_viewpager)).setCurrentItem(2);
        check("guide", splash.getWindow().getDecorView());
        // Item 2 of the pager is set first, so this is the guide's third page and the next button
        // is on screen to be touched.
        touch(splash.getWindow().getDecorView(), splash.findViewById(R.id.splash_btn_next));
        MainActivity main = follow(splash, MainActivity.class);
        View window = main.getWindow().getDecorView();
        for (int tab : TABS) {
            touch(window, main.findViewById(tab));
            // Taking the intent consumes it, so the later openFrom loop does not see the tab's own
            // start again. Any activity the tab starts is opened here as LoginActivity.
            Intent login = shadowOf(main).getNextStartedActivity();
            if (login != null) {
                LoginActivity screen = start(LoginActivity.class, login);
                check("login", screen.getWindow().getDecorView());
                type(screen, R.id.edt_account, DEMO_MOBILE);
                type(screen, R.id.edt_password, DEMO_PASSWORD);
                touch(screen.getWindow().getDecorView(), screen.findViewById(R.id.btn_login));
                // Login counts as done once the access token setting is non-empty; only then is
                // the tab touched again so it opens its own content.
                waitFor(() -> !SPUtil.getSharedSettingMode(main, "X-Glaze-Access-Token", "").isEmpty());
                touch(window, main.findViewById(tab));
            }
            String name = main.getResources().getResourceEntryName(tab);
            check(name, window);
            List<View> controls = new ArrayList<>();
            // The list of controls is taken once, before any is touched; a later touch can leave
            // some of these views detached or hidden, which the isShown checks below deal with.
            controls(main.findViewById(R.id.content_main), controls);
            for (View control : controls) {
                if (!control.isShown()) {
                    // An earlier control moved the screen on (another tab, another page): back to this tab.
                    touch(window, main.findViewById(tab));
                }
                // Checked again after returning to the tab: a control that is still not shown (for
                // example, a row that is gone) is skipped rather than touched blind.
                if (control.isShown()) {
                    openFrom(main, name + " / " + label(control), control);
                }
            }
        }
        // Every fault is gathered before the test fails, so one run reports all broken screens
        // instead of stopping at the first one.
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** Touches the control and checks the screen (each class once) or the window that it opens. */
    private void openFrom(Activity screen, String via, View control) throws Exception {
        // Snapshot of the window roots that existed before the touch; any root not in it
        // afterwards is a window the touch opened.
        Set<View> before = new HashSet<>(windows());
        touch(screen.getWindow().getDecorView(), control);
        Intent next;
        // Drains every activity the touch started. Intents without a component are dropped, and a
        // class seen before is not opened again.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && screensSeen.add(next.getComponent().getClassName())) {
                Activity opened = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                // Its decor view is added to the snapshot so that the window loop below does not
                // check this activity a second time as a new window.
                before.add(opened.getWindow().getDecorView());
                check(via + " -> " + opened.getClass().getSimpleName(), opened.getWindow().getDecorView());
                opened.finish();
            }
        }
        for (View window : windows()) {
            if (!before.contains(window)) {
                check(via + " -> window", window);
                // Closed as the back key closes it; a dialog that the back key doesn't cancel is dismissed.
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Dismissed only if the latest dialog is still showing and owns this very window,
                // so no other dialog is closed by mistake.
                if (dialog != null && dialog.isShowing() && dialog.getWindow().getDecorView() == window) {
                    dialog.dismiss();
                }
            }
        }
        settle();
    }

    @SuppressWarnings("unchecked")
    private static List<View> windows() throws Exception {
        // Reads the private mViews list of the platform's WindowManagerGlobal by reflection; it
        // holds the root view of every attached window (activities, dialogs, popups). The list is
        // copied, so windows added or removed later do not change the list being iterated.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<>((List<View>) views.get(instance));
    }

    /** The clickable controls of a screen part; of a list only the first row, of a grid every cell. */
    private static void controls(View view, List<View> out) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Edit fields and scroll views are clickable but are not buttons to press, so they are
        // left out. The view is added before its children, so the controls come in pre-order.
        if (view.isClickable() && view.isEnabled() && !(view instanceof EditText) && !(view instanceof ScrollView)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // For a list, only the first row is walked (a 10-row ListView gives only row 0). A
            // GridView keeps every cell, and so does any other group.
            boolean list = (group instanceof AdapterView && !(group instanceof GridView)) || group instanceof RecyclerView;
            for (int i = 0; i < (list ? Math.min(1, group.getChildCount()) : group.getChildCount()); i++) {
                // Rows of an AdapterView are usually not clickable themselves, because the list
                // takes their clicks; such a row is added so that touching it fires the list's
                // item click.
                if (group instanceof AdapterView && !group.getChildAt(i).isClickable()) {
                    out.add(group.getChildAt(i));
                }
                controls(group.getChildAt(i), out);
            }
        }
    }

    /** A touch at the control's centre, after scrolling it into view, as a finger gives it. */
    private void touch(View window, View control) {
        Rect shown = new Rect();
        // A control that is not on screen, or whose visible height is cut short, is scrolled into
        // view at once. The window is then measured and laid out again at its current size so that
        // the new scroll position is applied before the rectangle is read again.
        if (!control.getGlobalVisibleRect(shown) || shown.height() < control.getHeight()) {
            control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
            window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
            window.layout(window.getLeft(), window.getTop(), window.getRight(), window.getBottom());
            control.getGlobalVisibleRect(shown);
        }
        // The touch point is the centre of the visible rectangle, moved from screen coordinates
        // into the window's own by subtracting the window's origin.
        int[] origin = new int[2];
        window.getLocationOnScreen(origin);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up are sent to the window root, not the control, so whichever view is on
            // top at that point takes the touch, just as it would for a real finger.
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    shown.exactCenterX() - origin[0], shown.exactCenterY() - origin[1], 0));
        }
        settle();
    }

    /** Records each control or text of the window that is 0 px, off the screen or covered where it is touched. */
    private void check(String screen, View window) {
        settle();
        // Measured and laid out again at the window's current size so that the sizes and positions
        // read below are up to date after settling.
        window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
        window.layout(window.getLeft(), window.getTop(), window.getRight(), window.getBottom());
        check(screen, window, window);
    }

    private void check(String screen, View window, View view) {
        // A view that is not shown is skipped, together with its children.
        if (!view.isShown()) {
            return;
        }
        // Decides whether the view ought to take room: a TextView with text (an EditText even when
        // empty), an ImageView with a drawable, an AdapterView with items, or any other clickable
        // view unless it is a container whose children are all gone.
        boolean shows = view instanceof TextView ? !TextUtils.isEmpty(((TextView) view).getText()) || view instanceof EditText
                : view instanceof ImageView ? ((ImageView) view).getDrawable() != null
                : view instanceof AdapterView ? ((AdapterView<?>) view).getCount() > 0
                : view.isClickable() && !allGone(view);
        // For a root without a View parent, the view stands in as its own parent; a root of size 0
        // is then never reported. A zero-size view inside a zero-size parent is not reported
        // either.
        View parent = view.getParent() instanceof View ? (View) view.getParent() : view;
        if (shows && (view.getWidth() == 0 || view.getHeight() == 0) && parent.getWidth() > 0 && parent.getHeight() > 0) {
            faults.add(screen + ": " + label(view) + " is " + view.getWidth() + "x" + view.getHeight() + " px");
        } else if (shows && !scrolls(view)) {
            Rect shown = new Rect();
            // Off the screen means less than half of the view's area is visible. Example: a 100x40
            // view needs at least 2000 px²; 100x19 visible (1900) is a fault, while 100x20 is not.
            // Views under a scrolling ancestor are exempt, since scrolling can bring them in.
            if (!view.getGlobalVisibleRect(shown) || shown.width() * shown.height() < view.getWidth() * view.getHeight() / 2) {
                faults.add(screen + ": " + label(view) + " is off the screen");
            } else if (view.isClickable()) {
                View reached = reached(window, shown.centerX(), shown.centerY());
                // Not a fault if the touch reaches the view itself, one of its own descendants, or
                // a list that contains it (a list row's touch goes to the list).
                if (reached != null && reached != view && !inside(view, reached) && !(reached instanceof AdapterView && inside(reached, view))) {
                    faults.add(screen + ": a touch on " + label(view) + " reaches " + label(reached));
                }
            }
        }
        // Children are checked even when the parent was reported, so every faulty descendant is
        // listed.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(screen, window, ((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The view that takes a touch at the point: the last drawn one under it that is clickable. */
    private static View reached(View view, int x, int y) {
        Rect shown = new Rect();
        // Only VISIBLE views whose visible rectangle holds the point are considered.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(shown) || !shown.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // Children are tried from last to first, because the last child is drawn on top. The
            // deepest clickable match wins; if no child matches, the view itself is returned if it
            // is clickable.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View child = reached(((ViewGroup) view).getChildAt(i), x, y);
                if (child != null) {
                    return child;
                }
            }
        }
        return view.isClickable() ? view : null;
    }

    /** A control whose content the code has hidden (a container of gone views) is meant to take no room. */
    private static boolean allGone(View view) {
        // A view that is not a group, or a group with no children, counts as not hidden, so an
        // empty clickable container must still have a size.
        if (!(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() == 0) {
            return false;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (((ViewGroup) view).getChildAt(i).getVisibility() != View.GONE) {
                return false;
            }
        }
        return true;
    }

    private static boolean inside(View outer, View view) {
        // Walks the ancestors of view only; view itself never counts as inside itself.
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == outer) {
                return true;
            }
        }
        return false;
    }

    private static boolean scrolls(View view) {
        // True if any ancestor can scroll or page its content, in which case the view may rightly
        // sit outside the screen.
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof AbsListView
                    || p instanceof RecyclerView || p instanceof ViewPager || p instanceof WebView
                    || p instanceof android.support.v4.widget.NestedScrollView) {
                return true;
            }
        }
        return false;
    }

    private static String label(View view) {
        String id = view.getClass().getSimpleName();
        try {
            // A view with no id, or with an id the resources don't know, makes this lookup throw;
            // the class name set above then stays.
            id = RuntimeEnvironment.getApplication().getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException none) {
            // a view without an id of the app's: its class names it
        }
        // A TextView with text also shows that text in quotes, so a fault names what the user
        // sees.
        return view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getText())
                ? id + " \"" + ((TextView) view).getText() + "\"" : id;
    }
}
