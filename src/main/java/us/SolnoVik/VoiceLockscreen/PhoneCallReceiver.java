/*
 * Tracks the telephony state as a small state machine. Each PHONE_STATE broadcast is compared with
 * the last state seen, and the transition picks one of six abstract callbacks that subclasses
 * implement. Outgoing numbers arrive separately through NEW_OUTGOING_CALL and are held until the
 * next OFFHOOK.
 */
package us.SolnoVik.VoiceLockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

/**
 * Turns the phone's PHONE_STATE and NEW_OUTGOING_CALL broadcasts into call callbacks. A receiver
 * object lives for one broadcast, so the call that is going on is kept in static fields.
 */
public abstract class PhoneCallReceiver extends BroadcastReceiver {
    /**
     * Starting at IDLE makes the first RINGING or OFFHOOK count as a change.
     */
    private static String lastState = TelephonyManager.EXTRA_STATE_IDLE;
    private static boolean incoming;
    private static Date start;
    private static String number;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            // Returns before lastState is touched, so the number waits for the next OFFHOOK, which
            // reports it as an outgoing call.
            number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // Repeated states are dropped, so two RINGING broadcasts in a row give one
        // onIncomingCallReceived.
        if (state == null || state.equals(lastState)) return;

        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            incoming = true;
            start = new Date();
            number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            onIncomingCallReceived(context, number, start);
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            start = new Date();
            // RINGING followed by OFFHOOK means the call was answered. OFFHOOK coming from IDLE is
            // a call being placed.
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(lastState)) {
                onIncomingCallAnswered(context, number, start);
            } else {
                incoming = false;
                onOutgoingCallStarted(context, number, start);
            }
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(lastState)) {
            onMissedCall(context, number, start);
        } else if (incoming) {
            onIncomingCallEnded(context, number, start, new Date());
        } else {
            onOutgoingCallEnded(context, number, start, new Date());
        }
        // Saved last, so each branch above sees the previous state.
        lastState = state;
    }

    protected abstract void onIncomingCallReceived(Context ctx, String number, Date start);

    protected abstract void onIncomingCallAnswered(Context ctx, String number, Date start);

    protected abstract void onIncomingCallEnded(Context ctx, String number, Date start, Date end);

    protected abstract void onOutgoingCallStarted(Context ctx, String number, Date start);

    protected abstract void onOutgoingCallEnded(Context ctx, String number, Date start, Date end);

    protected abstract void onMissedCall(Context ctx, String number, Date start);
}
