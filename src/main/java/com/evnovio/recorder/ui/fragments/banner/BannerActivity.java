/*
 * Shows the banner layout edge to edge behind transparent status and navigation bars, passes the
 * main view's window insets to a listener, and asks for light status-bar icons.
 */
package com.evnovio.recorder.ui.fragments.banner;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.media.internal.DispatchCallback;

public final class BannerActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge to edge: the window draws behind transparent system bars and main takes their insets
        // as padding.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        // The content view must be set before findViewById can find main.
        setContentView(com.mymedia.recorder.R.layout.activity_banner);
        View view = findViewById(com.mymedia.recorder.R.id.main);
        DispatchCallback insetsListener = new DispatchCallback(29);
        ViewCompat.setOnApplyWindowInsetsListener(view, insetsListener);
        Window window = getWindow();
        // Passing false requests light icons, so the area behind the status bar needs a dark
        // background for them to show.
        new WindowInsetsControllerCompat(window, getWindow().getDecorView()).setAppearanceLightStatusBars(false);
    }
}
