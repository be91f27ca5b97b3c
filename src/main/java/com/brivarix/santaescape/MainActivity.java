/*
 * Hosts the libGDX game in a full-screen Android activity and links it to the platform through
 * IActivityRequestHandler. onCreate stacks the game view, a top-centred banner and an Exchanger
 * prelude view in one RelativeLayout. Both ad views start hidden. Calls from the game only post
 * messages to Handlers created with the activity, so view changes and ad loads run on the UI
 * thread, not the game's render thread. The isRate flag is read from SharedPreferences in onCreate
 * and written back in onStop, so it survives restarts.
 */
package com.brivarix.santaescape;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;

import com.brivarix.santaescape.utils.IActivityRequestHandler;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.directtap.DirectTap;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.metaps.Exchanger;
import com.metaps.ExchangerPrelude;

public class MainActivity extends AndroidApplication implements IActivityRequestHandler {

    private static final String DIRECTTAP_APP_CODE = "YOUR_DIRECTTAP_APP_CODE";
    private static final String APP_NAME = "Santa Escape";
    static final String EXCHANGER_APP_CODE = "YOUR_EXCHANGER_APP_CODE";
    static final String ADMOB_ID = "YOUR_ADMOB_AD_UNIT_ID";
    private InterstitialAd interstitial;
    /**
     * Set when the player taps Rate in the exit dialog; while true, confirm skips the dialog and
     * shows the finish screen at once.
     */
    private boolean isRate;
    protected AdView adView;
    private ExchangerPrelude preludeView;
    private View gameView;
    /**
     * Message codes shared by handler and exchangerHandler: 1 makes the target view visible, 0
     * hides it, and any other code is ignored.
     */
    private final int SHOW_ADS = 1;
    private final int HIDE_ADS = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        RelativeLayout layout = new RelativeLayout(this);

        // Must come before any setContentView, since window features can't be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);


        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useGL20 = true;

        SantaEscapeGame.getInstance().setRequestHandler(this);

        // Added first so the banner and prelude added later are drawn above the game.
        gameView = initializeForView(SantaEscapeGame.getInstance(), cfg);
        layout.addView(gameView);

        adView = new AdView(this);
        adView.setAdUnitId(ADMOB_ID);
        adView.setAdSize(AdSize.BANNER);

        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner starts loading now but stays hidden until the game calls showAds(true).
        adView.loadAd(adRequest);
        adView.setVisibility(View.GONE);

        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layout.addView(adView, adParams);

        preludeView = new ExchangerPrelude(this, EXCHANGER_APP_CODE);
        preludeView.setVisibility(View.GONE);
        layout.addView(preludeView);

        setContentView(layout);

        // No request is made here: each showFullscreenAd loads a new interstitial, and onAdLoaded
        // shows it through interstitialHandler.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(ADMOB_ID);
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                interstitialHandler.sendEmptyMessage(0);
            }
            public void onAdFailedToLoad(int errorCode) {

            }
        });

        DirectTap.Starter app = new DirectTap.Starter(this, DIRECTTAP_APP_CODE);
        app.start();

        setContentView(layout);

        // Mode 0 is private; isRate is false on first launch.
        SharedPreferences settings = getSharedPreferences(APP_NAME, 0);
        isRate = settings.getBoolean("isRate", false);

	}

    /**
     * Applies banner visibility on the UI thread, since showAds is called from the game's render
     * thread.
     */
    protected Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if(adView != null) {
                switch (msg.what) {
                    case HIDE_ADS:
                        adView.setVisibility(View.GONE);
                        break;
                    case SHOW_ADS:
                        adView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    };

    protected Handler exchangerHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            if(preludeView != null) {
                switch (msg.what) {
                    case HIDE_ADS:
                        preludeView.setVisibility(View.GONE);
                        break;
                    case SHOW_ADS:
                        preludeView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    };

    protected Handler interstitialHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            interstitial.show();
        }
    };

    /**
     * Builds a fresh request for each call and marks the emulator as a test device; the ad appears
     * only if loading succeeds.
     */
    protected Handler interstitialLoadHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .build();

            interstitial.loadAd(adRequest);
        }
    };


    @Override
    protected void onStop() {
        // Saved on every stop, so a Rate tap followed by finish() is kept for the next launch.
        SharedPreferences settings = getSharedPreferences(APP_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isRate", isRate);

        editor.commit();
        super.onStop();
    }




    @Override
	public void openURL(String url){
        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the intent is started from the base context rather than from the
        // activity.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getBaseContext().startActivity(in);
	}

    @Override
    public void showAds(boolean show) {
        handler.sendEmptyMessage(show ? SHOW_ADS : HIDE_ADS);
    }

    @Override
    public void showExchanger(boolean show) {
        exchangerHandler.sendEmptyMessage(show ? SHOW_ADS : HIDE_ADS);
    }

    @Override
    public void showFullscreenAd() {
        interstitialLoadHandler.sendEmptyMessage(0);
    }

    @Override
    public void willExit() {
        (new DirectTap.FinishScreen(this)).show();
    }

    @Override
    public void confirm() {

        // Posted to the game view so the dialog is built on the UI thread. Players who have rated
        // go straight to the finish screen. Others choose Exit, Cancel or Rate.
        gameView.post(new Runnable() {
            public void run() {
                if(isRate){
                    Exchanger.showFinishScreen(MainActivity.this, null, false);
                } else {

                    new AlertDialog.Builder(MainActivity.this)
                            .setMessage("Please rate us 5 STARS if you like our game!")
                            .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    Exchanger.showFinishScreen(MainActivity.this, null, false);
                                }
                            })
                            .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel only closes the dialog and play continues.
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton("Rate", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens this package's store page, then records the rating and
                                    // closes the activity; onStop then saves isRate.
                                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.brivarix.santaescape"));
                                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getBaseContext().startActivity(in);

                                    isRate = true;
                                    finish();
                                }
                            })
                            .create().show();

                }
            }
        });
    }
}
