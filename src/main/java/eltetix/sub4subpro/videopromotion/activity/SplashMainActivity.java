/*
 * Shows a splash layout, waits two seconds on a background thread, then starts MainNewActivity if
 * SessionManager reports a login or SplashActivity otherwise, and finishes itself so Back does not
 * return to it. Before starting the main screen it calls setLocale, which writes the language back
 * to SharedPreferencesApp and changes the app Resources configuration. Both helpers are created in
 * onCreate before the thread starts, because the thread reads them.
 */
package eltetix.sub4subpro.videopromotion.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import eltetix.sub4subpro.videopromotion.MainNewActivity;
import eltetix.sub4subpro.videopromotion.R;
import eltetix.sub4subpro.videopromotion.utils.Constants;
import eltetix.sub4subpro.videopromotion.utils.SessionManager;
import eltetix.sub4subpro.videopromotion.utils.SharedPreferencesApp;

import java.util.Locale;

public class SplashMainActivity extends BaseActivity {

    private SessionManager sessionManager;
    int REQUEST_CAMERA = 102;
    private SharedPreferencesApp mPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_main);
        sessionManager = new SessionManager(this);
        mPref = new SharedPreferencesApp(this);
        // Must come after both helpers are assigned, since the thread started here reads
        // sessionManager and mPref.
        openAppFromHere();
    }

    // Waits two seconds, then opens the main screen for logged-in users or the intro screen otherwise.
    private void openAppFromHere() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                // Inside this anonymous Thread, this is the thread object, not the activity, so
                // wait locks and waits on the thread's own monitor, which it must hold to call
                // wait.
                synchronized (this) {
                    try {
                        // Nothing calls notify on this thread, so the wait ends at its 2000 ms
                        // timeout; an interrupt instead jumps to the catch and no screen is
                        // opened.
                        wait(2000);
                        if (sessionManager.isLoggedIn()) {
                            // Reapplies the saved language before the main screen inflates, so it
                            // opens with the chosen locale, or the device's when none was chosen.
                            setLocale(mPref.getPreferences(Constants.UserInfo.LANGUAGE, Locale.getDefault().getLanguage()));
                            startActivity(new Intent(SplashMainActivity.this, MainNewActivity.class));
                        } else {
                            startActivity(new Intent(SplashMainActivity.this, SplashActivity.class));
                        }

                        finish();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Saves lang as the chosen language, then swaps the locale in the shared Resources
     * configuration so views inflated afterwards use it. lang is a bare language code with no
     * country: "es" gives Locale("es").
     */
    public void setLocale(String lang) {
        mPref.setPreferences(Constants.UserInfo.LANGUAGE, lang);
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }
}
