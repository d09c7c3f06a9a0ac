/*
 * Shows a full-screen window over the keyguard, with a wallpaper and text sizes taken from the
 * prefs file named after the package, and finishes when input matches a stored value. Speech goes
 * out as a recognizer request and comes back in onActivityResult, while typed input comes from the
 * backup field. Both paths end in unlock, which compares the input with the pref named password or
 * backup. Back is overridden to do nothing.
 */
package us.SolnoVik.VoiceLockscreen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The lock screen. It shows the chosen wallpaper, the time and the date, and unlocks when the
 * spoken password or the typed backup matches.
 */
public class Act1 extends Activity {
    /**
     * Request code that onActivityResult checks, so results of other requests are ignored.
     */
    private static final int SPEECH_REQUEST = 1;
    private SharedPreferences prefs;

    /** Shows the lock screen; called from services, so it opens in a new task. */
    static void show(Context context) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity.
        context.startActivity(new Intent(context, Act1.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SHOW_WHEN_LOCKED lets this window appear above the system keyguard, and
        // FLAG_FULLSCREEN hides the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act1);
        // The same package-named prefs file that Act2 writes the passwords to.
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        // The wallpaper pref is an index into Act4.wallpaperImages, with 3 as the default. The
        // time is 80 sp with biggertime set and 56 sp without it; the date is 28 sp or 18 sp by
        // biggerdate.
        findViewById(R.id.lock).setBackgroundResource(Act4.wallpaperImages[prefs.getInt("wallpaper", 3)]);
        ((TextView) findViewById(R.id.time)).setTextSize(prefs.getBoolean("biggertime", false) ? 80 : 56);
        ((TextView) findViewById(R.id.date)).setTextSize(prefs.getBoolean("biggerdate", false) ? 28 : 18);

        findViewById(R.id.speak).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                        .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                try {
                    // Throws ActivityNotFoundException when no app handles
                    // ACTION_RECOGNIZE_SPEECH, and the toast then points to the typed backup.
                    startActivityForResult(intent, SPEECH_REQUEST);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Act1.this, "No speech recognizer: type the backup", Toast.LENGTH_SHORT).show();
                }
            }
        });

        final EditText backup = findViewById(R.id.backup);
        findViewById(R.id.unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlock(backup.getText().toString(), "backup");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != SPEECH_REQUEST || resultCode != RESULT_OK || data == null) return;
        ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        // Only the first guess in the list is compared, so the recognizer's other guesses never
        // unlock.
        if (results != null && !results.isEmpty()) unlock(results.get(0), "password");
    }

    /** Finishes when the words match the pref under key, case and outer spaces aside. */
    private void unlock(String words, String key) {
        // Example: stored "Open Sesame" and spoken "  open SESAME " are equal once trimmed and
        // compared without case, so the screen finishes. "open sesame please" shows the toast
        // instead.
        if (words.trim().equalsIgnoreCase(prefs.getString(key, "").trim())) {
            finish();
        } else {
            Toast.makeText(this, "Wrong password", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not dismiss the lock screen.
    }
}
