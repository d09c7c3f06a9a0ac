/*
 * Pauses the lockscreen during incoming calls. Ringing stops LockscreenService, and a call that
 * ends or is missed starts it again when the "running" preference is on, which defaults to true.
 */
package us.SolnoVik.VoiceLockscreen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Date;

public class CallStateReceiver extends PhoneCallReceiver {

    @Override
    protected void onIncomingCallReceived(Context ctx, String number, Date start){
        // Any exception from stopService is caught and ignored.
        try {
            ctx.stopService(new Intent(ctx, LockscreenService.class));
        } catch (Exception e){

        }
    }

    @Override
    protected void onIncomingCallAnswered(Context ctx, String number, Date start){

    }

    @Override
    protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end){
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        if (prefs.getBoolean("running", true))
            ctx.startService(new Intent(ctx, LockscreenService.class));
    }

    @Override
    protected void onOutgoingCallStarted(Context ctx, String number, Date start){

    }

    @Override
    protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end){

    }

    @Override
    protected void onMissedCall(Context ctx, String number, Date start){
        // A missed call is handled as an ended call, with the current time as its end.
        onIncomingCallEnded(ctx, number, start, new Date());
    }
}
