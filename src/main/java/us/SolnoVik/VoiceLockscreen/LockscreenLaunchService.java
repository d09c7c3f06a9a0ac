/*
 * Opens Act1 through Act1.show and stops itself in the same call. START_NOT_STICKY keeps the
 * system from recreating it after it is killed.
 */
package us.SolnoVik.VoiceLockscreen;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Shows the lock screen at once, then stops. */
public class LockscreenLaunchService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Act1.show(this);
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
