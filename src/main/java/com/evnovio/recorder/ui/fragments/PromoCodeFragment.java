package com.evnovio.recorder.ui.fragments;

import android.app.Application;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.b0_2;

import app.clicks.ActionClickListener;
import app.clicks.DialogDismissListener;

import com.google.android.material.datepicker.l_2;
import com.evnovio.App;
import com.mymedia.recorder.R;

import f.e_2;
import f.i_2;

import app.versioning.d_2;

import h7.c_2;

import j9.u_2;

import app.recorder.listeners.ButtonEnableTextWatcher;

import providers.ContextProvider;

public final class PromoCodeFragment extends b0_2 {
    public static final int DEFAULT_INDEX = 0;
    public final c_2 deviceInfo;
    public final SharedPreferences preferences;

    /**
     * The device info and preferences are read once per instance, at construction, not on each
     * view creation.
     */
    public PromoCodeFragment() {
        c_2 instance = c_2.b();
        d_2.g(instance, "getInstance()");
        this.deviceInfo = instance;
        Application application = App.instance;
        this.preferences = u_2.G(ContextProvider.getContext());
    }

    @Override
    public View B(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        d_2.h(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_promo_code, viewGroup, false);
    }

    @Override
    public void N(View view) {
        d_2.h(view, "view");
        ((ImageView) view.findViewById(R.id.iv_promo_back)).setOnClickListener(new l_2(this, 10));
        // et_code and btn_send_code must be present, since a missing id gives null and the calls
        // below throw NullPointerException. The click listener receives the EditText itself, not
        // its current text.
        EditText editText = (EditText) view.findViewById(R.id.et_code);
        Button button = (Button) view.findViewById(R.id.btn_send_code);
        button.setOnClickListener(new ActionClickListener(this, 5, editText));
        d_2.g(editText, "editText");
        editText.addTextChangedListener(new ButtonEnableTextWatcher(button));
    }

    /**
     * z selects both strings. true gives the congratulation title with the activated message;
     * false gives the warning title with the failed message.
     */
    public final void showResultDialog(boolean z) {
        i_2 materialAlertDialogBuilder = new i_2(R());
        int messageRes = z ? R.string.toast_message_code_activated : R.string.toast_message_code_failed;
        int titleRes = z ? R.string.ad_title_congratulation : R.string.ad_title_warning;
        // title, non-cancelable, message
        e_2 alertParams = materialAlertDialogBuilder.a;
        alertParams.d = alertParams.a.getText(titleRes);
        alertParams.k = false;
        alertParams.f = r(messageRes);
        materialAlertDialogBuilder.setPositiveButton(R.string.ad_button_ok, new DialogDismissListener(6)).create().show();
    }
}
