/*
 * Checks PermissionHelper.requestPermissions against Robolectric's permission shadows. When every
 * permission is already granted the callback runs at once and nothing is requested. Otherwise only
 * the missing permissions are requested, with the given code, and the callback does not run.
 */
package com.jaltavo.perpetualcalendar.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionHelperTest {

    private final String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
    /**
     * Counts onGranted calls; JUnit builds a new instance per test, so it starts at 0 in each.
     */
    private int granted;

    private final PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted() {
            granted++;
        }
    };

    @Test
    public void allGrantedRunsTheCallbackAndAsksNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(permissions);

        PermissionHelper.requestPermissions(activity, 22, permissions, callback);

        assertEquals(1, granted);
        // No permission request was made.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void missingOnesAreAskedForAndTheCallbackWaits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        PermissionHelper.requestPermissions(activity, 22, permissions, callback);

        assertEquals(0, granted);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(22, request.requestCode);
        // The location permission, already granted, is left out of the request.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
    }
}
