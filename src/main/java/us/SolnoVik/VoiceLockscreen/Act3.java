/*
 * Runs the app's main screen. onCreate makes the window fullscreen, starts the AdMob, Unity,
 * Flurry and StartApp SDKs, and loads three AdMob interstitials. It restarts LockscreenService
 * when the "running" preference is on and sends the user to Act2 when the "password" or "backup"
 * preference is empty. Its three buttons open Act2, start LockscreenLaunchService (or warn that no
 * password is set), and open Act4. ads() and onBackPressed share one fallback order: interstitial
 * 1, interstitial 2, the Unity "video" placement, interstitial 3, then StartApp, and both do
 * nothing until System.currentTimeMillis() passes a fixed cutoff; both rely on onCreate having
 * assigned the interstitial fields.
 */
package us.SolnoVik.VoiceLockscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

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

public class Act3 extends AppCompatActivity {
    private SharedPreferences prefs;
    private ImageView passwordButton, startServiceButton, placeholderImage;
    /**
     * context and activity both alias this so that anonymous listeners, where this means the
     * listener, can still reach the activity.
     */
    private Context context = this;
    Activity activity = this;

    /**
     * Shows at most one ad and leaves finishing to that ad's close or finish callback, so the
     * activity stays open while the ad is on screen; only the final branch finishes at once
     * through super.
     */
    @Override
    public void onBackPressed(){
        if (System.currentTimeMillis() > 1600066800000L) {
            if (mInterstitialAd.isLoaded()) {
                // Setting this listener replaces the one from onCreate that reloads the slot after
                // a close, so this interstitial is not reloaded; the activity finishes instead.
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

                // The cast to ShowAdPlacementContent is made only when getType() equals SHOW_AD,
                // ignoring case.
                if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                    ((ShowAdPlacementContent)placementContent).show(this, new IShowAdListener() {
                        @Override
                        public void onAdStarted(String placement) {
                        }
                        @Override
                        public void onAdFinished(String placement, UnityAds.FinishState state) {
                            // finish() runs for every FinishState, so a skipped or failed video
                            // closes the activity just like a completed one.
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
                // Reached only when no ad source is ready: StartApp is told of the press, then the
                // default back handling finishes the activity.
                StartAppAd.onBackPressed(this);
                super.onBackPressed();
            }
        }
    }

    /**
     * Created and loaded in onCreate; each keeps a listener that reloads it after a close unless
     * onBackPressed has replaced that listener.
     */
    private InterstitialAd mInterstitialAd;
    private InterstitialAd mInterstitialAd2;
    private InterstitialAd mInterstitialAd3;

    /**
     * Shows the first ready ad in the same order as onBackPressed but leaves the activity open;
     * the interstitials keep their reload listeners here, and the Unity show passes a null
     * listener, so nothing reacts to its end.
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
                // StartApp is the last resort and is asked to show an ad without a readiness check
                // first.
                StartAppAd.showAd(activity);
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView adds content, which is why the
        // title is removed here and the layout is set later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Admob interstitial 1
        MobileAds.initialize(this, "ADMOB_APP_ID");
        // Each slot is created, given its unit id and loaded right away, so an ad can be ready by
        // the time ads() or onBackPressed asks for one.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ADMOB_INTERSTITIAL_ID_1");
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
        // Loading a fresh request on close keeps the slot usable for the next show, since an
        // interstitial is shown once per load.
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
        // Flurry logging is on and uncaught exceptions are captured for reporting.
        new FlurryAgent.Builder().withLogEnabled(true).withCaptureUncaughtExceptions(true).build(this, "FLURRY_API_KEY");
        StartAppSDK.init(this, "STARTAPP_APP_ID", false);
        // Stops StartApp from showing its own splash ad at launch.
        StartAppAd.disableSplash();

        setContentView(R.layout.bybg);
        // Opens the private preferences file named after the package, the same file Act4 and
        // CallStateReceiver use.
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        // "running" defaults to true, so on a fresh install the service starts. Stopping before
        // starting means an instance that is already up is stopped rather than only receiving
        // another start command.
        if (prefs.getBoolean("running", true)) {
            stopService(new Intent(context, LockscreenService.class));
            startService(new Intent(context, LockscreenService.class));
        }

        // If either stored value is empty, the user is sent to Act2 to set it. finish() does not
        // end onCreate, so the buttons below are still bound before the activity closes.
        if (prefs.getString("password", "").equals("") || prefs.getString("backup", "").equals("")){
            Intent mainIntent = new Intent(getApplicationContext(), Act2.class);
            startActivity(mainIntent);
            finish();
        }

        passwordButton = findViewById(R.id.rr);
        passwordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(getApplicationContext(), Act2.class);
                startActivity(mainIntent);
            }
        });

        startServiceButton = findViewById(R.id.tt);
        startServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emptiness check is repeated on each click because the password may have been
                // set in Act2 since onCreate ran; the dialog's button only calls ads().
                if (prefs.getString("password", "").equals("") || prefs.getString("backup", "").equals("")) {
                    new AlertDialog.Builder(context)
                            .setTitle("No password")
                            .setMessage("Please set your password!")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ads();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                } else {
                    // With both values set, LockscreenLaunchService is started from the
                    // application context.
                    Intent intent = new Intent(getApplicationContext(), LockscreenLaunchService.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startService(intent);
                }
            }
        });

        // Opens the settings screen, Act4.
        ImageView settingsButton = findViewById(R.id.ff);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(getApplicationContext(), Act4.class);
                startActivity(mainIntent);
            }
        });
    }
}
