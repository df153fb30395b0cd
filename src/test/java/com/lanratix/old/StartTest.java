package com.lanratix.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.lanratix.R;
import com.lanratix.TestSupport;
import com.lanratix.ui.main.DeskActivity;
import com.lanratix.ui.main.Splsh;
import com.lanratix.ui.main.Welcome;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The old version's start: Splsh shows the server's ad, then the guide on the first run, the desk after. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() {
        OldDesk.startServer();
    }

    @AfterClass
    public static void stopServer() {
        OldDesk.server.stop();
    }

    private static Intent next(Splsh splsh) {
        TestSupport.waitFor(() -> shadowOf(splsh).peekNextStartedActivity() != null);
        return shadowOf(splsh).getNextStartedActivity();
    }

    @Test
    public void splshOpensTheGuideOnTheFirstRunAndTheDeskAfter() {
        Splsh splsh = Robolectric.buildActivity(Splsh.class).setup().get();
        Intent guide = next(splsh);
        assertEquals(OldDesk.server.url() + "/img/open_2014.png", splsh.findViewById(R.id.splsh_image2).getTag());
        assertEquals(Welcome.class.getName(), guide.getComponent().getClassName());

        Welcome welcome = Robolectric.buildActivity(Welcome.class, guide).setup().get();
        ViewPager pages = (ViewPager) ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0);
        pages.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).performClick();
        }
        assertEquals(DeskActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("SET", 0).getBoolean("welcome", true));

        Splsh again = Robolectric.buildActivity(Splsh.class).setup().get();
        assertEquals(DeskActivity.class.getName(), next(again).getComponent().getClassName());
    }
}
