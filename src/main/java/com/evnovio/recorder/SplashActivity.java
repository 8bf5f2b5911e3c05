package com.evnovio.recorder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.DispatchRunnable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.core.splashscreen.SplashScreen;
import androidx.lifecycle.ViewModelProvider;

import callbacks.DispatchCallback;


import com.evnovio.App;
import com.evnovio.recorder.ui.fragments.banner.BannerActivity;

import app.viewmodel.PurchaseViewModel;

public final class SplashActivity extends AppCompatActivity {

    public static final int INITIAL_STATE = 0;

    public boolean isForeground = true;

    public boolean keepSplashScreen = true;

    /**
     * Touches the application instance and preferences early; the results are discarded.
     */
    public SplashActivity() {
        Context context = App.application;
        PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PurchaseViewModel purchaseViewModel = new ViewModelProvider(this).get(PurchaseViewModel.class);
        // The splash is installed before its keep condition is set.
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        splashScreen.setKeepOnScreenCondition(new DispatchCallback(this, 28));
        final Context context = App.application;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing "first open" flag counts as a first launch: this activity stays and DispatchRunnable runs
        // after 3000 ms on the main looper.
        if (preferences.getBoolean("first open", true)) {
            new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(this, 24), 3000);
        } else if (purchaseViewModel.isPremium() || purchaseViewModel.hasFreeAccess()) {
            Intent intent = new Intent(this, MainActivity.class);
            // An invite link the app was opened with goes on to the main screen, which reads it.
            intent.setData(getIntent().getData());
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, BannerActivity.class);
            intent.putExtra("start open", true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        isForeground = true;
        // Onboarding that came due while the activity was away is shown when the user comes back.
        if (!keepSplashScreen && getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            new DispatchRunnable(this, 24).run();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        isForeground = false;
    }
}
