/*
 * Checks ActivityLauncher.startActivity under Robolectric with a plain Application: the started
 * intent's target, its new-task flag and extras, and whether the calling activity finishes.
 */
package com.jaltavo.perpetualcalendar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityLauncherTest {

    @Test
    public void fromApplicationContextAddsNewTaskAndExtras() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        extras.putString("from", "test");
        // Starting from an application context needs FLAG_ACTIVITY_NEW_TASK, and the extras bundle
        // must be copied onto the intent.
        ActivityLauncher.startActivity(app, Activity.class, true, extras);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("test", started.getStringExtra("from"));
    }

    @Test
    public void fromActivityFinishesOnlyWhenAsked() {
        Activity keep = Robolectric.buildActivity(Activity.class).setup().get();
        // From an activity the flag is not added, a null bundle is accepted, and false leaves the
        // caller running.
        ActivityLauncher.startActivity(keep, Activity.class, false, null);
        Intent started = shadowOf(keep).getNextStartedActivity();
        assertEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertFalse(keep.isFinishing());

        Activity leave = Robolectric.buildActivity(Activity.class).setup().get();
        // With true the caller finishes, and the new activity is still started.
        ActivityLauncher.startActivity(leave, Activity.class, true, null);
        assertTrue(leave.isFinishing());
        assertEquals(Activity.class.getName(), shadowOf(leave).getNextStartedActivity().getComponent().getClassName());
    }
}
