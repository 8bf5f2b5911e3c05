/*
 * Navigates from onboarding to the banner screen, passing a bundle whose "start open" flag is
 * true.
 */
package com.evnovio.recorder.ui.fragments

import android.os.Bundle
import androidx.navigation.NavController
import com.evnovio.recorder.R

internal fun next(navcontroller: NavController){
    val bundle = Bundle()
    bundle.putBoolean("start open", true)
    navcontroller.navigate(R.id.action_on_boarding_fragment_to_banner_fragment, bundle)
}
