/*
 * Inflates the promo layout and, once the view exists, attaches a PromoClickListener to each of
 * three views: the close image gets INITIAL_STATE (0), the rate text gets 1 and the send-email
 * text gets 2. Only that integer tells the three listeners apart.
 */
package com.evnovio.recorder.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mymedia.recorder.R;

import app.recorder.listeners.PromoClickListener;

public final class PromoFragment extends Fragment {

	public static final int INITIAL_STATE = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_promo, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		((ImageView) view.findViewById(R.id.iv_close_promo)).setOnClickListener(new PromoClickListener(this, INITIAL_STATE));
		((TextView) view.findViewById(R.id.tv_rate)).setOnClickListener(new PromoClickListener(this, 1));
		((TextView) view.findViewById(R.id.tv_send_email)).setOnClickListener(new PromoClickListener(this, 2));
	}
}
