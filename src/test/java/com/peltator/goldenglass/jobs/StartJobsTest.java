/*
 * Robolectric tests of the app's start-up routes: a first launch through the welcome and guide
 * screens to the main screen, a saved user going straight to the main screen, and footer tabs that
 * need a user. Each test drives activities through the AppTestSupport helpers start, follow, click
 * and waitFor. It then checks shared preferences and BackendServer's request log, whose entries
 * are matched as strings such as "GET path -> 200".
 */
package com.peltator.goldenglass.jobs;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.peltator.goldenglass.AppTestSupport;
import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.MainActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.SplashActivity;
import com.peltator.goldenglass.activities.WelcomeActivity;
import com.peltator.goldenglass.utils.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends AppTestSupport {

    @Test
    public void firstLaunchShowsTheGuideThenTheMainScreen() {
        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent());
        // follow reads the start intent the welcome screen queues, so the test first waits until
        // one is queued.
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        SplashActivity splash = follow(welcome, SplashActivity.class);

        ViewPager pager = splash.findViewById(R.id.splash_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 is the last of the three guide pages counted above, and the next button is
        // pressed from there.
        pager.setCurrentItem(2);
        click(splash, R.id.splash_btn_next);
        // After the guide, "frist_in_app" must read false; the default true makes a missing key
        // fail too.
        assertFalse(SPUtil.getSharedSettingMode(RuntimeEnvironment.getApplication(), "frist_in_app", true));

        follow(splash, MainActivity.class);
        // Each start-up call must appear in the log with a 200 result, and the assertion message
        // names any call that is absent.
        for (String call : new String[] {"/app/global/config", "/app/dict", "/app/address/region"}) {
            assertTrue(call, BackendServer.requests().stream().anyMatch(r -> r.contains(call + " -> 200")));
        }
    }

    @Test
    public void aSavedUserGoesStraightToTheMainScreen() {
        // A user is saved before launch, so the welcome screen is expected to skip the guide and
        // go to MainActivity.
        loginDemo();
        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent());
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        follow(welcome, MainActivity.class);
        // The user's start-up calls are answered with the saved session.
        for (String call : new String[] {"/app/share_case/snapshot", "/app/notification/unread/exists", "/app/score_bao/switch_state"}) {
            // Matching the GET prefix and the 200 suffix separately lets any query string sit
            // between them.
            assertTrue(call, BackendServer.requests().stream().anyMatch(r -> r.startsWith("GET " + call) && r.endsWith("-> 200")));
        }
    }

    @Test
    public void theTabsThatNeedAUserOpenTheLoginScreen() {
        MainActivity main = UserJobsTest.startMain();
        // getNextStartedActivity also removes the queued intent, so each tab's click is checked on
        // its own.
        for (int tab : new int[] {R.id.menu_footer_index, R.id.menu_footer_search}) {
            click(main, tab);
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        for (int tab : new int[] {R.id.menu_footer_information, R.id.menu_footer_share, R.id.menu_footer_my}) {
            click(main, tab);
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The My fragment is never added, because each user tab led only to the login screen.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("MyFragment"));
    }
}
