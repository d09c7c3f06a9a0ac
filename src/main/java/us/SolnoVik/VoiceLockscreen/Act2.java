/*
 * Reads both fields on save and rejects the save with a toast if either field is empty. Otherwise
 * it writes them under the password and backup keys of the package-named prefs file, starts Act3
 * and finishes itself.
 */
package us.SolnoVik.VoiceLockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Password screen: the password to speak and the backup to type. Saving stores both and brings the
 * main screen Act3 back; an empty field stores nothing.
 */
public class Act2 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act2);
        final EditText password = findViewById(R.id.password);
        final EditText backup = findViewById(R.id.backup);

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String spoken = password.getText().toString();
                String typed = backup.getText().toString();
                // Only emptiness is checked, so a field holding only spaces is saved as it is.
                if (spoken.isEmpty() || typed.isEmpty()) {
                    Toast.makeText(Act2.this, "Please fill in both passwords", Toast.LENGTH_SHORT).show();
                    return;
                }
                // commit writes synchronously, so both values are stored before Act3 starts.
                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit()
                        .putString("password", spoken).putString("backup", typed).commit();
                // CLEAR_TOP brings an Act3 already in this task to the front and closes the
                // activities above it.
                startActivity(new Intent(Act2.this, Act3.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });
    }
}
