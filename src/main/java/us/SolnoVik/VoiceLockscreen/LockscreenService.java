package us.SolnoVik.VoiceLockscreen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * While it runs the lock screen is in force: it shows Act1 each time the screen turns off. It reads
 * the prefs when it is created, so every setting restarts it.
 */
public class LockscreenService extends Service {
    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL = "lockscreen";

    // The system sends ACTION_SCREEN_OFF only to receivers registered in code.
    private final BroadcastReceiver screenOff = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Act1.show(context);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenOff, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        if (getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("notifications", true)) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL, "Lock screen", NotificationManager.IMPORTANCE_LOW));
            manager.notify(NOTIFICATION_ID, new Notification.Builder(this, CHANNEL)
                    .setSmallIcon(android.R.drawable.ic_lock_lock)
                    .setContentTitle("Voice Lockscreen")
                    .setContentText("The lock screen is on")
                    .setOngoing(true)
                    .build());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOff);
        getSystemService(NotificationManager.class).cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
