/*
 * Runs the lockscreen settings screen. onCreate repeats Act3's fullscreen and ad SDK setup, then
 * binds four checkboxes to the "running", "notifications", "biggertime" and "biggerdate"
 * preferences and a spinner to the "wallpaper" index. Each change is committed to the shared
 * preferences file, LockscreenService is stopped and, depending on "running", started again, and
 * ads() is then called, so most interactions may show an ad. ads() and onBackPressed try
 * interstitial 1, interstitial 2, the Unity "video" placement, interstitial 3 and StartApp in that
 * order, only after a fixed time cutoff. MyAdapter draws the spinner rows from
 * wallpaperImagesMini.
 */
package us.SolnoVik.VoiceLockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class Act4 extends Activity {
    /**
     * context and activity alias this so that anonymous listeners can pass the activity to
     * services and ad calls.
     */
    private Context context = this;
    private ImageView backButton;
    private SharedPreferences prefs;
    private SeekBar speed, size;
    private Spinner wallpapers;

    /**
     * Holds eight full-size wallpaper drawables, the same count as wallpaperImagesMini, so a
     * stored spinner position from 0 to 7 is a valid index into either array.
     */
    public final static int[] wallpaperImages = new int[]{
            R.drawable.bfbgg,
            R.drawable.vtvt,
            R.drawable.bbebetb,
            R.drawable.vrvt,
            R.drawable.bybfy,
            R.drawable.bssr,
            R.drawable.bwbwws,
            R.drawable.bb
    };

    /**
     * Thumbnail drawables drawn by MyAdapter, one per spinner row; the length of this array sets
     * the row count.
     */
    public final static int[] wallpaperImagesMini = new int[]{
            R.drawable.bwee,
            R.drawable.bssb,
            R.drawable.bgd,
            R.drawable.bf,
            R.drawable.byby,
            R.drawable.vee,
            R.drawable.vaave,
            R.drawable.vfgtfg
    };
    Activity activity = this;

    /**
     * Uses the same chain as Act3: the first ready ad is shown with a listener that finishes the
     * activity when the ad closes or ends, and only when nothing is ready does the default back
     * handling run.
     */
    @Override
    public void onBackPressed(){
        if (System.currentTimeMillis() > 1600066800000L) {
            if (mInterstitialAd.isLoaded()) {
                // This listener replaces the reload-on-close listener set in onCreate, so the slot
                // is not reloaded after this show.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        finish();
                    }
                });
                mInterstitialAd.show();
            } else if (mInterstitialAd2.isLoaded()) {
                mInterstitialAd2.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        finish();
                    }
                });
                mInterstitialAd2.show();
            } else if (UnityMonetization.isReady("video")) {
                PlacementContent placementContent = UnityMonetization.getPlacementContent("video");

                // getType() is compared, ignoring case, before the cast; other placement types
                // show nothing.
                if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                    ((ShowAdPlacementContent)placementContent).show(this, new IShowAdListener() {
                        @Override
                        public void onAdStarted(String placement) {
                        }
                        @Override
                        public void onAdFinished(String placement, UnityAds.FinishState state) {
                            // Runs for any FinishState, so a skipped video also closes the screen.
                            finish();
                        }
                    });
                }
            } else if (mInterstitialAd3.isLoaded()) {
                mInterstitialAd3.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        finish();
                    }
                });
                mInterstitialAd3.show();
            } else {
                StartAppAd.onBackPressed(this);
                super.onBackPressed();
            }
        }
    }

    /**
     * Assigned only in onCreate; ads() runs from listeners and at the end of onCreate, after these
     * fields are set.
     */
    private InterstitialAd mInterstitialAd;
    private InterstitialAd mInterstitialAd2;
    private InterstitialAd mInterstitialAd3;

    /**
     * Shows one ad without finishing the activity. The interstitials keep their reload listeners,
     * and the Unity placement is shown with a null listener.
     */
    private void ads(){
        if (System.currentTimeMillis() > 1600066800000L) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else if (mInterstitialAd2.isLoaded()) {
                mInterstitialAd2.show();
            } else if (UnityMonetization.isReady("video")) {
                PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
                if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                    ((ShowAdPlacementContent) placementContent).show(this, null);
                }
            } else if (mInterstitialAd3.isLoaded()) {
                mInterstitialAd3.show();
            } else {
                StartAppAd.showAd(activity);
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        // Removing the title has to happen before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Admob interstitial 1
        MobileAds.initialize(this, "ADMOB_APP_ID");
        // Each slot is created and loaded immediately. Loading finishes asynchronously, so the
        // ads() call at the end of onCreate may find none ready and fall through to StartApp.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ADMOB_INTERSTITIAL_ID_1");
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
        // Reloads after each close so the slot can be shown again, since an interstitial shows
        // once per load.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }
        });

        // Admob interstitial 2
        mInterstitialAd2 = new InterstitialAd(this);
        mInterstitialAd2.setAdUnitId("ADMOB_INTERSTITIAL_ID_2");
        AdRequest adRequest2 = new AdRequest.Builder()
                .build();
        mInterstitialAd2.loadAd(adRequest2);
        mInterstitialAd2.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest2 = new AdRequest.Builder().build();
                mInterstitialAd2.loadAd(adRequest2);
            }
        });

        // Admob interstitial 3
        mInterstitialAd3 = new InterstitialAd(this);
        mInterstitialAd3.setAdUnitId("ADMOB_INTERSTITIAL_ID_3");
        AdRequest adRequest3 = new AdRequest.Builder()
                .build();
        mInterstitialAd3.loadAd(adRequest3);
        mInterstitialAd3.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest3 = new AdRequest.Builder().build();
                mInterstitialAd3.loadAd(adRequest3);
            }
        });

        // Unity, Flurry, StartApp
        UnityMonetization.initialize(this, "UNITY_GAME_ID", null, false);
        new FlurryAgent.Builder().withLogEnabled(true).withCaptureUncaughtExceptions(true).build(this, "FLURRY_API_KEY");
        StartAppSDK.init(this, "STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();

        setContentView(R.layout.bvx);
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        CheckBox checkbox1 = findViewById(R.id.ny);
        // "running" defaults to true here, as in Act3 and CallStateReceiver. setChecked runs
        // before the listener is attached, so restoring the state does not fire it.
        checkbox1.setChecked(prefs.getBoolean("running", true));
        checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This reads the stored value before it is overwritten. True means the lockscreen
                // was off and is now being enabled. Example: stored false, box checked, so state
                // is true and the service is restarted.
                boolean state = !prefs.getBoolean("running", true);
                // commit() returns after the write, so the value is stored before the service is
                // stopped or started below.
                prefs.edit().putBoolean("running", isChecked).commit();

                if (state){
                    stopService(new Intent(context, LockscreenService.class));
                    startService(new Intent(context, LockscreenService.class));
                } else {
                    // The stored value was on, so the lockscreen is being turned off and the
                    // service is only stopped.
                    stopService(new Intent(context, LockscreenService.class));
                }
                // An ad attempt follows every toggle.
                ads();
            }
        });

        CheckBox checkbox2 = findViewById(R.id.bttgd);
        checkbox2.setChecked(prefs.getBoolean("notifications", true));
        checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new value is the stored value flipped, not isChecked. Example: stored true
                // gives state false, and false is written. The box and the value stay in step
                // because setChecked loaded the box from the same key.
                boolean state = !prefs.getBoolean("notifications", true);
                prefs.edit().putBoolean("notifications", state).commit();
                // The service is always stopped and is started again only when "running" is on;
                // with "running" false, the change is saved and the service stays stopped.
                stopService(new Intent(context, LockscreenService.class));
                if (prefs.getBoolean("running", true))
                    startService(new Intent(context, LockscreenService.class));
                ads();
            }
        });

        CheckBox checkbox3 = findViewById(R.id.ujik);
        // "biggertime" defaults to false; the handler flips it as the notifications handler does
        // and restarts the service the same way.
        checkbox3.setChecked(prefs.getBoolean("biggertime", false));
        checkbox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean state = !prefs.getBoolean("biggertime", false);
                prefs.edit().putBoolean("biggertime", state).commit();
                stopService(new Intent(context, LockscreenService.class));
                if (prefs.getBoolean("running", true))
                    startService(new Intent(context, LockscreenService.class));
                ads();
            }
        });

        CheckBox checkbox4 = findViewById(R.id.mggnn);
        // "biggerdate" uses the same flip-and-restart pattern with a false default.
        checkbox4.setChecked(prefs.getBoolean("biggerdate", false));
        checkbox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean state = !prefs.getBoolean("biggerdate", false);
                prefs.edit().putBoolean("biggerdate", state).commit();
                stopService(new Intent(context, LockscreenService.class));
                if (prefs.getBoolean("running", true))
                    startService(new Intent(context, LockscreenService.class));
                ads();
            }
        });

        wallpapers = findViewById(R.id.mddr);

        // The default wallpaper index is 3. Stored values come only from onItemSelected, so they
        // stay within the eight rows.
        int pos = prefs.getInt("wallpaper", 3);
        // The strings are never displayed; they only give the adapter eight rows, one per
        // wallpaper. getCustomView draws wallpaperImagesMini instead.
        String[] rows = new String[wallpaperImagesMini.length];
        rows[0] = "";
        rows[1] = "";
        rows[2] = "";
        rows[3] = "";
        rows[4] = "";
        rows[5] = "";
        rows[6] = "";
        rows[7] = "";

        // MyAdapter overrides both view methods, so the layout id passed to the superclass is
        // never used to build rows; getCustomView inflates its own.
        MyAdapter adapter = new MyAdapter(this, R.layout.bt, rows);
        wallpapers.setAdapter(adapter);
        // The selection is set before the listener is attached.
        wallpapers.setSelection(pos);
        wallpapers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The chosen position, 0 to 7, is committed as the wallpaper index, and an ad
                // attempt follows.
                prefs.edit().putInt("wallpaper", pos).commit();
                ads();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ads();
            }
        });

        // One ad attempt each time the screen is created.
        ads();

        // This button finishes directly and skips the ad chain that the system back key runs
        // through onBackPressed.
        backButton = findViewById(R.id.efhy);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Raw ArrayAdapter whose rows show only images: both the closed spinner and its dropdown go
     * through getCustomView.
     */
    class MyAdapter extends ArrayAdapter {

        public MyAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = getLayoutInflater();
            // A new row is inflated on every call and convertView is ignored; attachToRoot is
            // false because the spinner adds the row itself.
            View row = inflater.inflate(R.layout.bt, parent, false);
            ImageView thumbnail = row.findViewById(R.id.we);
            // position must stay below wallpaperImagesMini.length, which is 8. The eight-row adapter
            // keeps it in range.
            thumbnail.setImageResource(wallpaperImagesMini[position]);

            return row;
        }
    }
}
