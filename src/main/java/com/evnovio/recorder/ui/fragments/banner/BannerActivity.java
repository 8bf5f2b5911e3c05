package com.evnovio.recorder.ui.fragments.banner;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.activity.u_2;

import app.media.internal.DispatchCallback;

import f.m_2;

import i0.c2_2;
import i0.g0_2;
import i0.r0_2;

import java.util.WeakHashMap;

public final class BannerActivity extends m_2 {
    public static final int $stable = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        u_2.a(this);
        // setContentView has to come before findViewById, or the lookup for main returns null.
        setContentView(com.mymedia.recorder.R.layout.activity_banner);
        View view = findViewById(com.mymedia.recorder.R.id.main);
        DispatchCallback insetsListener = new DispatchCallback(29);
        // Loads the view helper's shared map before the listener is set.
        WeakHashMap viewMap = r0_2.a;
        g0_2.u(view, insetsListener);
        Window it = getWindow();
        new c2_2(it, getWindow().getDecorView()).a(false);
    }
}
