/*
 * Checks the splash screen's timing by stepping the main looper's clock. No screen has started at
 * 1.9 s, and by 2.1 s LoginActivity has been started with SHOW_DIALOG set and the splash is
 * finishing.
 */
package com.velravex.smartsitegov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.velravex.smartsitegov.activity.LaunchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class LaunchTest extends AppTest {

    @Test
    public void splashOpensLoginAfterItsDelay() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Brings the clock to 2.1 s in total, so the delay lies somewhere in the 1.9 to 2.1 s
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.velravex.smartsitegov.activity.LoginActivity", next.getComponent().getClassName());
        assertEquals(true, next.getBooleanExtra("SHOW_DIALOG", false));
        assertEquals(true, launch.isFinishing());
    }
}
