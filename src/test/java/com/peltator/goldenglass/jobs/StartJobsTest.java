package com.peltator.goldenglass.jobs;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.peltator.goldenglass.AppTestSupport;
import com.peltator.goldenglass.activities.MainActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.SplashActivity;
import com.peltator.goldenglass.activities.WelcomeActivity;
import com.peltator.goldenglass.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends AppTestSupport {

    @Test
    public void firstLaunchShowsTheGuideThenTheMainScreen() {
        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent());
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        SplashActivity splash = follow(welcome, SplashActivity.class);

        ViewPager pager = splash.findViewById(R.id.splash_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        click(splash, R.id.splash_btn_next);
        assertFalse(SPUtil.getSharedSettingMode(RuntimeEnvironment.getApplication(), "frist_in_app", true));

        follow(splash, MainActivity.class);
        for (String call : new String[] {"/app/global/config", "/app/dict", "/app/address/region"}) {
            assertTrue(call, BackendServer.requests().stream().anyMatch(r -> r.contains(call + " -> 200")));
        }
    }
}
