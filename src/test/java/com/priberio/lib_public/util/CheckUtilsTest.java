package com.priberio.lib_public.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A request's caller is alive while its activity runs, and no longer once it is finished.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckUtilsTest {

    /**
     * setup() brings the activity to resumed. finish() alone is enough for checkAlive to turn
     * false, with the activity not yet destroyed.
     */
    @Test
    public void activityIsAliveUntilFinished() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(CheckUtils.checkAlive(activity));
        activity.finish();
        assertFalse(CheckUtils.checkAlive(activity));
    }
}
