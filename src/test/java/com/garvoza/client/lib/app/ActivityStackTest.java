/*
 * Checks that the activity stack behind ActivityManager follows the Robolectric lifecycle of
 * AppActivity subclasses. A destroyed activity leaves the stack, and finishing by name suffix, by
 * class or all at once marks only the matching activities as finishing. One test drives the shared
 * singleton, so each step depends on what the steps before it left there.
 */
package com.garvoza.client.lib.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

    public static class OrderActivity extends AppActivity {
    }

    public static class SetupActivity extends AppActivity {
    }

    @Test
    public void stackFollowsLifecycleAndFinishesByClassOrNameSuffix() {
        assertSame(RuntimeEnvironment.getApplication(), XApp.context());
        ActivityManager stack = ActivityManager.getInstance();

        ActivityController<OrderActivity> gone = Robolectric.buildActivity(OrderActivity.class).setup();
        gone.pause().stop().destroy();
        // Destroy removed the entry, so a suffix lookup finds nothing even though the class ran.
        assertFalse(stack.existActivity("ActivityStackTest$OrderActivity"));

        OrderActivity order = Robolectric.buildActivity(OrderActivity.class).setup().get();
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        // Both this longer suffix and the shorter one above are accepted as matches for the same
        // activity.
        assertTrue(stack.existActivity("app.ActivityStackTest$OrderActivity"));

        // Only OrderActivity ends with this suffix, so SetupActivity must stay open.
        stack.finishActivity("ActivityStackTest$OrderActivity");
        assertTrue(order.isFinishing());
        assertFalse(setup.isFinishing());
        assertFalse(stack.existActivity("ActivityStackTest$OrderActivity"));

        stack.finishActivity(SetupActivity.class);
        assertTrue(setup.isFinishing());

        OrderActivity again = Robolectric.buildActivity(OrderActivity.class).setup().get();
        SetupActivity setupAgain = Robolectric.buildActivity(SetupActivity.class).setup().get();
        stack.finishAllActivity();
        assertTrue(again.isFinishing());
        assertTrue(setupAgain.isFinishing());
    }
}
