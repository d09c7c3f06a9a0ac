/*
 * Drives the call logic in two ways. The first test sends PHONE_STATE_CHANGED broadcasts through
 * the application and checks which services Robolectric recorded as started or stopped. The second
 * calls an anonymous PhoneCallReceiver directly and logs each callback as text. The second traces
 * a full state sequence, so changing a transition rule in PhoneCallReceiver shows up as a mismatch
 * in the expected list.
 */
package us.SolnoVik.VoiceLockscreen;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static us.SolnoVik.VoiceLockscreen.MainScreensTest.name;

/** Phone broadcasts through PhoneCallReceiver and CallStateReceiver. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    /**
     * Builds a PHONE_STATE_CHANGED intent. The number goes in EXTRA_INCOMING_NUMBER, which
     * PhoneCallReceiver reads only on RINGING.
     */
    private static Intent phone(String state, String number) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
    }

    private void broadcast(String state) {
        app.sendBroadcast(phone(state, "555"));
        // Idling the main looper runs the queued receivers before the test checks the recorded
        // services.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRingingCallRemovesTheLockScreenUntilItEndsWhileRunning() {
        // Ringing stops LockscreenService. Answering starts nothing, and hanging up starts the
        // service again.
        broadcast(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(LockscreenService.class.getName(), name(shadowApp.getNextStoppedService()));
        broadcast(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertNull(shadowApp.getNextStartedService());
        broadcast(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(LockscreenService.class.getName(), name(shadowApp.getNextStartedService()));

        // A missed call, RINGING straight to IDLE, also starts the service again.
        broadcast(TelephonyManager.EXTRA_STATE_RINGING);
        broadcast(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(LockscreenService.class.getName(), name(shadowApp.getNextStartedService()));

        // With the running pref false, the call ends without starting the service.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("running", false).commit();
        broadcast(TelephonyManager.EXTRA_STATE_RINGING);
        broadcast(TelephonyManager.EXTRA_STATE_IDLE);
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void phoneStatesBecomeAnsweredMissedAndOutgoingCalls() {
        List<String> calls = new ArrayList<>();
        PhoneCallReceiver receiver = new PhoneCallReceiver() {
            protected void onIncomingCallReceived(Context ctx, String number, Date start) { calls.add("received " + number); }
            protected void onIncomingCallAnswered(Context ctx, String number, Date start) { calls.add("answered " + number); }
            protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end) { calls.add("ended " + number); }
            protected void onOutgoingCallStarted(Context ctx, String number, Date start) { calls.add("outgoing " + number); }
            protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end) { calls.add("outgoing ended " + number); }
            protected void onMissedCall(Context ctx, String number, Date start) { calls.add("missed " + number); }
        };
        // Trace: the second RINGING equals lastState and is dropped. OFFHOOK after RINGING is
        // answered and keeps 555, since OFFHOOK reads no number. IDLE after OFFHOOK with incoming
        // true is ended. RINGING 666 then IDLE is missed. NEW_OUTGOING_CALL only stores 777.
        // OFFHOOK from IDLE is outgoing, and the last IDLE is outgoing ended.
        for (Intent intent : new Intent[]{
                phone(TelephonyManager.EXTRA_STATE_RINGING, "555"), phone(TelephonyManager.EXTRA_STATE_RINGING, "555"),
                phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null), phone(TelephonyManager.EXTRA_STATE_IDLE, null),
                phone(TelephonyManager.EXTRA_STATE_RINGING, "666"), phone(TelephonyManager.EXTRA_STATE_IDLE, null),
                new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "777"),
                phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null), phone(TelephonyManager.EXTRA_STATE_IDLE, null)}) {
            receiver.onReceive(app, intent);
        }
        // Nine intents give seven entries, because the duplicate RINGING and the NEW_OUTGOING_CALL
        // produce no callback.
        assertEquals(Arrays.asList("received 555", "answered 555", "ended 555", "received 666", "missed 666",
                "outgoing 777", "outgoing ended 777"), calls);
    }
}
