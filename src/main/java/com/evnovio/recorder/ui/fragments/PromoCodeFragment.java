/*
 * Lets the user enter a promo code and shows the result in a dialog. The constructor captures the
 * default FirebaseRemoteConfig and the default SharedPreferences of App.application. onViewCreated
 * wires the back arrow, gives the send button an ActionClickListener that holds the code field,
 * and adds a text watcher built around that button. showResultDialog picks the title and message
 * from its flag and shows a dialog that only its OK button closes.
 */
package com.evnovio.recorder.ui.fragments;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import app.clicks.ActionClickListener;
import app.clicks.DialogDismissListener;

import com.google.android.material.datepicker.DispatchClickListener;
import com.evnovio.App;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mymedia.recorder.R;

import g7.d_2;

import app.recorder.listeners.ButtonEnableTextWatcher;

public final class PromoCodeFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    public final FirebaseRemoteConfig deviceInfo;
    public final SharedPreferences preferences;

    public PromoCodeFragment() {
        // getInstance returns the remote config of the default Firebase app, so all fragments
        // asking for it share one object.
        FirebaseRemoteConfig instance = FirebaseRemoteConfig.getInstance();
        d_2.g(instance, "getInstance()");
        this.deviceInfo = instance;
        // App.application is read when the fragment is constructed, not when its view is created.
        // The preferences come from whatever it holds at that moment.
        Application application = App.application;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(application);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        d_2.h(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_promo_code, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        d_2.h(view, "view");
        ((ImageView) view.findViewById(R.id.iv_promo_back)).setOnClickListener(new DispatchClickListener(this, 10));
        EditText editText = (EditText) view.findViewById(R.id.et_code);
        // button and editText are used without a null check, so the layout must contain et_code
        // and btn_send_code.
        Button button = (Button) view.findViewById(R.id.btn_send_code);
        // The listener receives the EditText object itself, not its text, so no code value is
        // captured at setup time.
        button.setOnClickListener(new ActionClickListener(this, 5, editText));
        d_2.g(editText, "editText");
        // The watcher is built around the same button the send listener is attached to, so both
        // act on one view.
        editText.addTextChangedListener(new ButtonEnableTextWatcher(button));
    }

    /**
     * activated selects both strings. true gives the congratulation title with the activated message;
     * false gives the warning title with the failed message.
     */
    public final void showResultDialog(boolean activated) {
        // requireActivity throws IllegalStateException when the fragment is not attached, so this
        // method must be called only while it is attached to an activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        int messageRes = activated ? R.string.toast_message_code_activated : R.string.toast_message_code_failed;
        int titleRes = activated ? R.string.ad_title_congratulation : R.string.ad_title_warning;
        // title, non-cancelable, message
        builder.setTitle(titleRes).setCancelable(false).setMessage(getString(messageRes));
        // Because the dialog is not cancelable, back presses and outside taps do not close it. It
        // stays until the OK button, whose DialogDismissListener is built with the code 6, is
        // pressed.
        builder.setPositiveButton(R.string.ad_button_ok, new DialogDismissListener(6)).create().show();
    }
}
