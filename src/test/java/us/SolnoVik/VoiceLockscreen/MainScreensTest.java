/*
 * Checks Act3 and Act4 from outside, through the prefs file they share with the rest of the app
 * and the starts and stops that Robolectric's ShadowApplication records. The other test classes
 * also import name, to compare a recorded intent with a class name. Several tests clear the
 * recorded queues first, so a later assertNull refers only to what the step under test did.
 */
package us.SolnoVik.VoiceLockscreen;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen Act3 and the settings screen Act4. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);

    /**
     * Returns null for a null intent, so assertNull works when nothing was started.
     */
    static String name(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private void setPasswords() {
        // Sets both keys. The tests treat the pair as the condition for Act3 to stay open.
        prefs.edit().putString("password", "open sesame").putString("backup", "1234").commit();
    }

    @Test
    public void openingWithoutPasswordsRestartsTheServiceAndGoesToAct2() {
        // With no passwords saved, setup stops and restarts LockscreenService, opens Act2 and
        // finishes Act3.
        Act3 act3 = Robolectric.buildActivity(Act3.class).setup().get();
        assertEquals(LockscreenService.class.getName(), name(shadowApp.getNextStoppedService()));
        assertEquals(LockscreenService.class.getName(), name(shadowApp.getNextStartedService()));
        assertEquals(Act2.class.getName(), name(shadowApp.getNextStartedActivity()));
        assertTrue(act3.isFinishing());
    }

    @Test
    public void openingWithBothPasswordsStaysAndRunningOffStartsNoService() {
        // Having only the password key set still counts as missing, so Act3 finishes.
        prefs.edit().putString("password", "open sesame").commit();
        assertTrue(Robolectric.buildActivity(Act3.class).setup().get().isFinishing());
        setPasswords();
        // With running false, Act3 starts no service, and with both passwords it starts no
        // activity.
        prefs.edit().putBoolean("running", false).commit();
        shadowApp.clearStartedServices();
        shadowApp.clearNextStartedActivities();
        assertFalse(Robolectric.buildActivity(Act3.class).setup().get().isFinishing());
        assertNull(shadowApp.getNextStartedService());
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void mainButtonsOpenPasswordAndSettingsAndLockOnlyWithPasswordsSetAtClickTime() {
        Act3 act3 = Robolectric.buildActivity(Act3.class).setup().get();
        shadowApp.clearStartedServices();
        shadowApp.clearNextStartedActivities();
        // The next two clicks open Act2 and Act4 in turn.
        act3.findViewById(R.id.rr).performClick();
        assertEquals(Act2.class.getName(), name(shadowApp.getNextStartedActivity()));
        act3.findViewById(R.id.ff).performClick();
        assertEquals(Act4.class.getName(), name(shadowApp.getNextStartedActivity()));

        // No passwords are saved at this point, so the dialog's positive button starts nothing.
        // Idling the looper lets any posted work run before the checks.
        act3.findViewById(R.id.tt).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowApp.getNextStartedService());
        assertNull(shadowApp.getNextStartedActivity());

        // The passwords are read at click time: once they are saved, the same click starts
        // LockscreenLaunchService.
        setPasswords();
        act3.findViewById(R.id.tt).performClick();
        assertEquals(LockscreenLaunchService.class.getName(), name(shadowApp.getNextStartedService()));
    }

    @Test
    public void settingsWriteThePrefsAndRestartTheServiceOnlyWhileRunning() {
        Act4 act4 = Robolectric.buildActivity(Act4.class).setup().get();
        // The ujik click sets biggertime and restarts LockscreenService, which shows up as a stop
        // followed by a start.
        act4.findViewById(R.id.ujik).performClick();
        assertTrue(prefs.getBoolean("biggertime", false));
        assertEquals(LockscreenService.class.getName(), name(shadowApp.getNextStoppedService()));
        assertEquals(LockscreenService.class.getName(), name(shadowApp.getNextStartedService()));

        // With running off, the next settings clicks write their prefs but start no service.
        act4.findViewById(R.id.ny).performClick();
        assertFalse(prefs.getBoolean("running", true));
        act4.findViewById(R.id.bttgd).performClick();
        act4.findViewById(R.id.mggnn).performClick();
        assertFalse(prefs.getBoolean("notifications", true));
        assertTrue(prefs.getBoolean("biggerdate", false));
        assertNull(shadowApp.getNextStartedService());

        // Turning running back on starts the service.
        act4.findViewById(R.id.ny).performClick();
        assertTrue(prefs.getBoolean("running", false));
        assertEquals(LockscreenService.class.getName(), name(shadowApp.getNextStartedService()));

        Spinner wallpapers = act4.findViewById(R.id.mddr);
        // The wallpaper spinner offers eight entries. The selection reaches the pref only after
        // the looper runs the posted selection callback, which replaces the default 3.
        assertEquals(8, wallpapers.getAdapter().getCount());
        wallpapers.setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, prefs.getInt("wallpaper", 3));

        // efhy finishes Act4.
        act4.findViewById(R.id.efhy).performClick();
        assertTrue(act4.isFinishing());
    }

    @Test
    public void backWithNoAdReadyLeavesBothScreens() {
        // Passwords are saved so that Act3 stays open and back is what finishes it.
        setPasswords();
        Act3 act3 = Robolectric.buildActivity(Act3.class).setup().get();
        act3.onBackPressed();
        assertTrue(act3.isFinishing());
        Act4 act4 = Robolectric.buildActivity(Act4.class).setup().get();
        act4.onBackPressed();
        assertTrue(act4.isFinishing());
    }
}
