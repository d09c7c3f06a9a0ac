/*
 * Exercises the lock flow end to end under Robolectric. It covers saving passwords on Act2,
 * starting the lock screen through LockscreenLaunchService, and unlocking Act1 by a faked speech
 * result or the typed backup. It also covers the screen-off receiver and the notification of
 * LockscreenService. Each test writes what it needs into the package-named prefs file that the app
 * code reads. Results are checked through the shadows' records of started activities and services,
 * toasts and notifications.
 */
package us.SolnoVik.VoiceLockscreen;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static us.SolnoVik.VoiceLockscreen.MainScreensTest.name;

/** The password screen Act2, the lock screen Act1 and its two services. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    /**
     * The same prefs file that the activities and services open, so values put here are the ones
     * they read.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);

    /**
     * Creates and resumes a new Act2, fills both fields and clicks save. The returned activity
     * lets tests check isFinishing.
     */
    private Act2 fillIn(String password, String backup) {
        Act2 act2 = Robolectric.buildActivity(Act2.class).setup().get();
        ((EditText) act2.findViewById(R.id.password)).setText(password);
        ((EditText) act2.findViewById(R.id.backup)).setText(backup);
        act2.findViewById(R.id.save).performClick();
        return act2;
    }

    private Act1 lockScreen() {
        return Robolectric.buildActivity(Act1.class).setup().get();
    }

    /**
     * No recognizer runs here. The test takes the intent Act1 sent with startActivityForResult and
     * hands back a RESULT_OK whose EXTRA_RESULTS holds only the given words. That result reaches
     * Act1.onActivityResult.
     */
    private void speak(Act1 act1, String words) {
        act1.findViewById(R.id.speak).performClick();
        ShadowActivity.IntentForResult speech = shadowOf(act1).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
        shadowOf(act1).receiveResult(speech.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList(words))));
    }

    @Test
    public void savingBothPasswordsStoresThemAndBringsTheMainScreenBack() {
        Act2 act2 = fillIn("Open Sesame", "1234");
        assertEquals("Open Sesame", prefs.getString("password", ""));
        assertEquals("1234", prefs.getString("backup", ""));
        assertTrue(act2.isFinishing());
        Intent main = shadowApp.getNextStartedActivity();
        // The finished Act2 started Act3, and building Act3 from that intent with both passwords
        // saved keeps it open.
        assertEquals(Act3.class.getName(), name(main));
        assertFalse(Robolectric.buildActivity(Act3.class, main).setup().get().isFinishing());
    }

    @Test
    public void anEmptyFieldStoresNothing() {
        Act2 act2 = fillIn("Open Sesame", "");
        // A partial save writes neither key, not only the empty one.
        assertFalse(prefs.contains("password") || prefs.contains("backup"));
        assertEquals("Please fill in both passwords", ShadowToast.getTextOfLatestToast());
        assertFalse(act2.isFinishing());
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void lockNowShowsTheLockScreenAndTheSpokenPasswordUnlocksIt() {
        prefs.edit().putString("password", "Open Sesame").putString("backup", "1234").commit();
        Act3 act3 = Robolectric.buildActivity(Act3.class).setup().get();
        // Drops the services started while Act3 was set up, so the next started service is the one
        // the click launches.
        shadowApp.clearStartedServices();
        act3.findViewById(R.id.tt).performClick();
        // The started service is only recorded, so the test builds it from its intent and runs
        // onStartCommand, which calls Act1.show.
        Robolectric.buildService(LockscreenLaunchService.class, shadowApp.getNextStartedService()).create().startCommand(0, 1);
        Intent lock = shadowApp.getNextStartedActivity();
        assertEquals(Act1.class.getName(), name(lock));

        Act1 act1 = Robolectric.buildActivity(Act1.class, lock).setup().get();
        // Extra spaces and a different case still match "Open Sesame".
        speak(act1, "  open SESAME ");
        assertTrue(act1.isFinishing());
    }

    @Test
    public void aWrongPasswordOrBackKeepsItLockedAndTheBackupUnlocks() {
        prefs.edit().putString("password", "Open Sesame").putString("backup", "1234").commit();
        Act1 act1 = lockScreen();
        // Extra words fail the match.
        speak(act1, "open sesame please");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        ((EditText) act1.findViewById(R.id.backup)).setText("open sesame");
        act1.findViewById(R.id.unlock).performClick();
        act1.onBackPressed();
        assertFalse(act1.isFinishing());

        ((EditText) act1.findViewById(R.id.backup)).setText("1234");
        act1.findViewById(R.id.unlock).performClick();
        assertTrue(act1.isFinishing());
    }

    @Test
    public void theLockScreenShowsTheChosenWallpaperAndBiggerTimeAndDate() {
        Act1 plain = lockScreen();
        // With no wallpaper pref, the background comes from index 3.
        assertEquals(Act4.wallpaperImages[3], shadowOf(plain.findViewById(R.id.lock).getBackground()).getCreatedFromResId());
        prefs.edit().putInt("wallpaper", 5).putBoolean("biggertime", true).putBoolean("biggerdate", true).commit();
        Act1 bigger = lockScreen();
        assertEquals(Act4.wallpaperImages[5], shadowOf(bigger.findViewById(R.id.lock).getBackground()).getCreatedFromResId());
        // Only relative size is checked: each view is larger once the bigger prefs are set.
        for (int id : new int[]{R.id.time, R.id.date}) {
            assertTrue(((TextView) bigger.findViewById(id)).getTextSize() > ((TextView) plain.findViewById(id)).getTextSize());
        }
    }

    @Test
    public void screenOffShowsTheLockScreenOnlyWhileTheServiceRuns() {
        // create registers the screen-off receiver, so the broadcast starts Act1.
        ServiceController<LockscreenService> service = Robolectric.buildService(LockscreenService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Act1.class.getName(), name(shadowApp.getNextStartedActivity()));

        // destroy unregisters the receiver, so a later screen-off starts nothing.
        service.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void theNotificationShowsWhileTheServiceRunsWithNotificationsSet() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        ServiceController<LockscreenService> service = Robolectric.buildService(LockscreenService.class).create();
        // The notifications pref defaults to true, so creating the service posts one notification
        // and destroying it cancels that notification.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        service.destroy();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // With the pref false, create posts no notification.
        prefs.edit().putBoolean("notifications", false).commit();
        Robolectric.buildService(LockscreenService.class).create();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }
}
