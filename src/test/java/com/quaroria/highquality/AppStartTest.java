/*
 * Launches the app through its launcher intent, as the system does, and checks the first screen:
 * the launcher resolves to VoiceRecorder, the activity's Application is MainApplication and the
 * same object as MainApplication.instance, the status and timer show their ready and zero texts,
 * and the share button is hidden.
 */
package com.quaroria.highquality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quaroria.highquality.activity.VoiceRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherIntentStartsTheStoppedRecorderThroughMainApplication() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.quaroria.highquality");
        // If the launcher activity changes, the test stops here before any activity is built.
        assertEquals(VoiceRecorder.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(VoiceRecorder.class, launch).setup().get();
        // Idling lets start-up work posted to the main looper update the views before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getApplication() instanceof MainApplication);
        assertSame(activity.getApplication(), MainApplication.instance);
        assertEquals(activity.getString(R.string.status_ready),
                ((TextView) activity.findViewById(R.id.status)).getText().toString());
        assertEquals(activity.getString(R.string.timer_zero),
                ((TextView) activity.findViewById(R.id.timer)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_share).getVisibility());
    }
}
