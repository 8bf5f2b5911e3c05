/*
 * Shows the subscription offer screen: it fills in weekly and monthly prices from the billing view
 * model, starts purchases, sends restore to the store's subscription page, and leaves either by
 * navigating forward to the recorder or by popping back. All wiring happens in onViewCreated. It
 * hides the offer until prices arrive, then reads the first-open flag and remote config values to
 * choose which buttons show and whether to request the rating flow. It then registers click
 * handlers and LiveData observers. The "start open" argument is read once and decides how every
 * exit route leaves the screen. The first-open flag is set false at the end, so only the first
 * viewing gets the first-open layout.
 */
package com.evnovio.recorder.ui.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.evnovio.App
import com.evnovio.recorder.R
import com.evnovio.recorder.viewmodels.BillingViewModel
import com.evnovio.recorder.viewmodels.SharedViewModel

class BannerFragment : Fragment() {

    private val TAG = "BannerFragment"

    /**
     * Values are read with getBoolean and getLong during view creation, so they reflect whichever
     * config set is active at that moment.
     */
    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    // Local data
    private val sp: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.context)
    /**
     * Picks the continue-button label in updateUIWithSubsAccess. It is assigned after the price
     * observer is registered, which still works because LiveData only delivers to a view-lifecycle
     * observer once that lifecycle is started.
     */
    var showPremium = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_banner, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Start in the unavailable state so no price text or purchase prompt shows before billing
        // data arrives; the price observer switches it on.
        updateUIWithSubsAccess(false)

        // Both view models are scoped to the activity, so purchase and rating state is shared with
        // other screens in it and outlives this fragment.
        val sharedModel = ViewModelProvider(requireActivity())[SharedViewModel::class.java]
        val billingModel = ViewModelProvider(requireActivity())[BillingViewModel::class.java]

        // Set UI for show Access or not
        billingModel.skuDetailsOfAllSubs.observe(viewLifecycleOwner) { skuDetailsList ->
            val weekPrice = skuDetailsList["premium_recorder_weekly"]?.price
            // A price is null when its product key is absent from the map. The offer shows if at
            // least one price is present: for example, a weekly price with no monthly one gives
            // true || false = true.
            val monthPrice = skuDetailsList["premium_recorder_monthly"]?.price

            requireView().findViewById<TextView>(R.id.tv_month).text =
                getString(R.string.access_for_a_month, monthPrice)
            requireView().findViewById<TextView>(R.id.tv_week).text =
                getString(R.string.free_then_subscribe, weekPrice)
            updateUIWithSubsAccess(weekPrice != null || monthPrice != null)
        }

        // Defaults to true, so a fresh install with no stored key counts as a first open.
        val isFirstOpen = sp.getBoolean("first open", true)
        showPremium = remoteConfig.getBoolean("AppAndroidUpdate")
        val rcEnabled = remoteConfig.getBoolean("RemoteConfig")

        // Visibility elements
        requireView().findViewById<ConstraintLayout>(R.id.cl_continue_free).visibility =
            if (isFirstOpen) VISIBLE else GONE
        // Close button is only shown on first open when remote config allows it
        if (!isFirstOpen) requireView().findViewById<ImageView>(R.id.btn_close_benefits).visibility
        else requireView().findViewById<ImageView>(R.id.btn_close_benefits).visibility =
            if (rcEnabled) VISIBLE else GONE

        // start open from nav
        val startOpen = arguments?.getBoolean("start open") ?: false
        // Clearing the arguments means that if this fragment instance builds its view again,
        // startOpen reads false and the exits pop back instead of navigating forward.
        arguments?.clear()

        // Get Remote Data
        val rateBlock = remoteConfig.getLong("ShowAndroidRate")

        // Launch checkout to Rating Flow
        if ((isFirstOpen && rateBlock == 1L) || (!isFirstOpen && rateBlock == 2L && startOpen))
            // A remote value of 1 requests the rating flow on first open. A value of 2 requests it
            // only on later opens that came with the start-open argument. Any other value never
            // requests it.
            sharedModel.setAppRateState(true)

        requireView().findViewById<ConstraintLayout>(R.id.cl_continue_free).setOnClickListener {
            close(startOpen)
        }
        requireView().findViewById<FrameLayout>(R.id.btn_restore).setOnClickListener {
            restore()
        }
        // UI Restore
        val hyperText = getString(R.string.you_can_cancel)
        val hyperTextSpannable = SpannableString(hyperText)
        hyperTextSpannable.setSpan(UnderlineSpan(), 0, hyperText.length, 0)
        requireView().findViewById<TextView>(R.id.tv_cancel_any_time).text = hyperTextSpannable
        requireView().findViewById<TextView>(R.id.tv_cancel_any_time).setOnClickListener {
            restore()
        }

        // Reset waiting spinner
        val alreadyPurchased = billingModel.endMakePurchaseEvent
        // Every emission hides the spinner; a true emission also leaves the screen the same way
        // the close buttons do.
        alreadyPurchased.observe(viewLifecycleOwner){ show ->
            if(show){
                close(startOpen)
            }
            requireView().findViewById<ProgressBar>(R.id.pb_purchasing).visibility = GONE
       }

        requireView().findViewById<ImageView>(R.id.btn_close_benefits).setOnClickListener {
            close(startOpen)
        }

        requireView().findViewById<ConstraintLayout>(R.id.layout_month).setOnClickListener {
            // A false result means the purchase flow did not start, so only a toast appears and
            // the spinner stays hidden. On true the spinner stays up until endMakePurchaseEvent
            // emits.
            if (billingModel.makePurchase(requireActivity(), "premium_recorder_monthly")) {
                requireView().findViewById<ProgressBar>(R.id.pb_purchasing).visibility = VISIBLE
            } else {
                Toast.makeText(requireContext(), R.string.purchase_unavailable, Toast.LENGTH_SHORT)
                    .show()
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.layout_week).setOnClickListener {
            if (billingModel.makePurchase(requireActivity(), "premium_recorder_weekly")) {
                requireView().findViewById<ProgressBar>(R.id.pb_purchasing).visibility = VISIBLE
            } else {
                Toast.makeText(requireContext(), R.string.purchase_unavailable, Toast.LENGTH_SHORT)
                    .show()
            }
        }

        // Privacy and terms
        requireView().findViewById<TextView>(R.id.tv_terms_of_use).setOnClickListener {
            // Opens the link resource in whichever app handles ACTION_VIEW for that URI.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(getString(R.string.terms_of_use_link))
            startActivity(intent)

        }
        requireView().findViewById<TextView>(R.id.tv_privacy_policy).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(getString(R.string.privacy_policy_link))
            startActivity(intent)
        }

        // Set First Open = false
        if (isFirstOpen)
            // isFirstOpen was captured at the start, so writing false here does not change this
            // viewing; only later views read false.
            sp.edit().putBoolean("first open", false).apply()

    }

    /**
     * startOpen true means this screen was the entry point, so it moves forward to the recorder;
     * otherwise it returns to the screen that opened it.
     */
    private fun close(startOpen: Boolean) {
        if (startOpen)
            findNavController().navigate(R.id.action_bannerFragment_to_recorder_fragment)
        else
            findNavController().popBackStack()
    }

    /**
     * Update UI Banner view if have or not access Subs
     */
    private fun updateUIWithSubsAccess(isAccess: Boolean) {
        // Offer views and unavailable labels are mutually exclusive: both branches set the same
        // nine views, with opposite visibilities.
        if (isAccess) {
            requireView().findViewById<TextView>(R.id.tv_continue).visibility = VISIBLE
            requireView().findViewById<TextView>(R.id.tv_week).visibility = VISIBLE
            requireView().findViewById<TextView>(R.id.tv_month_free).visibility = VISIBLE
            requireView().findViewById<TextView>(R.id.tv_save).visibility = VISIBLE
            requireView().findViewById<TextView>(R.id.tv_limited_offer).visibility = VISIBLE
            requireView().findViewById<TextView>(R.id.tv_unavailable_week).visibility = GONE
            requireView().findViewById<TextView>(R.id.tv_unavailable_month).visibility = GONE
            requireView().findViewById<TextView>(R.id.tv_cancel_any_time).visibility = VISIBLE
            requireView().findViewById<View>(R.id.view_month).visibility = VISIBLE

            // The label is chosen each time prices arrive, using the showPremium value read from
            // remote config.
            requireView().findViewById<TextView>(R.id.tv_continue).text =
                getString(if (showPremium) R.string.start_premium else R.string.continue_banner)
        } else {
            requireView().findViewById<TextView>(R.id.tv_continue).visibility = GONE
            requireView().findViewById<TextView>(R.id.tv_week).visibility = GONE
            requireView().findViewById<TextView>(R.id.tv_month_free).visibility = GONE
            requireView().findViewById<TextView>(R.id.tv_save).visibility = GONE
            requireView().findViewById<TextView>(R.id.tv_limited_offer).visibility = GONE
            requireView().findViewById<TextView>(R.id.tv_unavailable_week).visibility = VISIBLE
            requireView().findViewById<TextView>(R.id.tv_unavailable_month).visibility = VISIBLE
            requireView().findViewById<TextView>(R.id.tv_cancel_any_time).visibility = GONE
            requireView().findViewById<View>(R.id.view_month).visibility = GONE
        }
    }


    private fun restore() {
        // Restore does not query billing. It opens the store's subscription management page
        // filtered to this app's package name.
        val subscriptionUrl =
            "https://play.google.com/store/account/subscriptions?&package=${requireContext().packageName}"
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(subscriptionUrl)
        )
        // ActivityNotFoundException means no installed app can handle the URI, so a long toast is
        // shown instead.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                requireActivity(),
                requireActivity().resources.getString(R.string.restoring_not_available),
                Toast.LENGTH_LONG
            ).show()
        }
    }

}
