/*
 * Drives the recorder screen. It inflates the layout into a binding and wires click, seek bar and
 * LiveData observers to listener objects that call back into the fragment. It then turns the
 * current player state into icons, labels, gain and service commands. View models scoped to the
 * activity carry the recorder state, the shared status flags and billing data. The view is built
 * in onCreateView and wired in onViewCreated, while onResume and onPause re-check the review
 * banner and attach or detach the proximity listener, so onViewCreated must set those fields
 * first.
 */
package com.evnovio.recorder.ui.fragments

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.ScreenBackCallback
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.evnovio.App
import com.evnovio.recorder.MainActivity
import com.evnovio.recorder.RecorderService
import com.evnovio.recorder.ui.customviews.ArcSeekBar
import com.mymedia.recorder.R
import com.mymedia.recorder.databinding.FragmentRecorderBinding
import app.recorder.listeners.ArcSeekBarListener
import app.recorder.listeners.ProximitySensorListener
import app.recorder.listeners.RecorderClickListener
import app.recorder.listeners.RecorderStateHandler
import app.recorder.listeners.ReviewClickListener
import app.settings.AppSettings
import app.viewmodel.PurchaseViewModel
import app.viewmodel.RecorderViewModel2
import app.viewmodel.StatusViewModel
import audio2.PlayerState
import app.navigation.MultiActionLambda
import app.settings.SettingsProvider

class RecorderFragment : Fragment() {
    /**
     * Default shared preferences of the application, read for the review flag and the access-used
     * flag.
     */
    @JvmField val preferences = PreferenceManager.getDefaultSharedPreferences(App.application.baseContext)
    val remoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * Re-read from preferences in onViewCreated and in each onResume; true when the key is absent.
     */
    var needReview = true
    /**
     * Both this flag and accessUsed feed updateControls: the promo action shows only while
     * showPromo is true and accessUsed is false.
     */
    var showPromo = false
    var accessUsed = false
    @JvmField var resumedOnce = false
    var sensorManager: SensorManager? = null
    @JvmField var proximitySensor: Sensor? = null
    var proximityListener: ProximitySensorListener? = null
    /**
     * Created in onViewCreated with reference counting turned off.
     */
    @JvmField var wakeLock: PowerManager.WakeLock? = null
    var _binding: FragmentRecorderBinding? = null
    /**
     * Throws once _binding is null, that is before onCreateView and after onDestroyView, so every
     * caller must run only while the view exists.
     */
    val binding get() = _binding!!
    lateinit var controlIcon: ImageView
    lateinit var recorderViewModel: RecorderViewModel2
    lateinit var sharedViewModel: StatusViewModel
    lateinit var billingViewModel: PurchaseViewModel
    /**
     * Beep generator on the music stream at full volume; it is made again with each view and
     * released in onDestroy.
     */
    @JvmField var tone: ToneGenerator? = null
    /**
     * Inflates the layout, builds the binding by hand from the required child views and makes a
     * new tone generator.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val rootView = inflater.inflate(R.layout.fragment_recorder, container, false)

        // Looks up a view of the layout, failing with the resource name when it is missing
        fun <T : View> findRequired(id: Int): T =
            rootView.findViewById<T>(id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(id)
                )

        // The argument order must match the binding constructor's parameters; swapping two ids of
        // the same view type would still compile but bind the wrong views.
        _binding = FragmentRecorderBinding(
            rootView as ConstraintLayout,
            findRequired(R.id.central_element),
            findRequired(R.id.iv_customization),
            findRequired(R.id.iv_noise_suppress),
            findRequired(R.id.iv_start_record),
            findRequired(R.id.layout_review),
            findRequired(R.id.textView),
            findRequired(R.id.tv_customize),
            findRequired(R.id.tv_noise_suppress),
            findRequired(R.id.tv_put_phone_close),
            findRequired(R.id.tv_start_end_reproduction),
            findRequired(R.id.tv_start_record)
        )
        // Scoped to the activity, so the same instance is shared across fragments of that activity
        // and survives view re-creation.
        recorderViewModel =
            ViewModelProvider(requireActivity())[RecorderViewModel2::class.java]
        // A view made again (back from the back stack) frees the generator of the view before.
        tone?.release()
        tone = ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        tone?.release()
    }

    /**
     * Clears the shared secondary flag so the promo action is not left on once the screen's view
     * is gone, then drops the binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        sharedViewModel.secondaryState.value = false
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Unregistering while paused keeps proximity events from reaching the fragment in the
        // background; onResume registers again.
        sensorManager?.unregisterListener(proximityListener)
    }

    override fun onResume() {
        super.onResume()
        resumedOnce = false
        needReview = preferences.getBoolean("SP_RA_NEED", true)
        // A missing remote value reads as 0, which hides the banner in the same way as a cleared
        // review flag.
        val installTime = if (needReview) remoteConfig.getLong("AppAndroidReview") else 0
        binding.layoutReview.visibility =
            if (needReview && installTime != 0.toLong()) View.VISIBLE else View.GONE
        // Customization is disabled exactly while the review banner is visible.
        binding.ivCustomization.isEnabled = !(needReview && installTime != 0.toLong())
        // The remote value may have come after onViewCreated: the shown banner gets its click here.
        if (needReview && installTime != 0.toLong()) binding.layoutReview.setOnClickListener(ReviewClickListener(installTime, this))
        // Devices without a proximity sensor skip registration; proximityListener is already set,
        // because onViewCreated runs before onResume.
        if (proximitySensor != null) {
            sensorManager?.registerListener(
                proximityListener,
                proximitySensor,
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // BLUETOOTH_CONNECT is a runtime permission from Android 12 on, so older versions skip the
        // request. The launcher is registered here, before the fragment is started, as the result
        // API requires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val requestLauncher =
                registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                    if (!isGranted) {
                        // A denial is only reported with a long toast.
                        Toast.makeText(
                            App.application.baseContext,
                            "For Bluetooth connected devices of SCO mode you need to set permissions in Android Settings",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            if (ContextCompat.checkSelfPermission(
                    App.application.applicationContext,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                requestLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
            }
        }
        sharedViewModel = ViewModelProvider(requireActivity())[StatusViewModel::class.java]
        billingViewModel = ViewModelProvider(requireActivity())[PurchaseViewModel::class.java]
        // The non-null assertions throw a NullPointerException if the included central element
        // lacks these ids.
        val seekBar = binding.centralElement.findViewById<ArcSeekBar>(R.id.central_seekBar)!!
        controlIcon = binding.centralElement.findViewById<ImageView>(R.id.iv_control)!!

        // The click listener is attached here and in onResume, which re-evaluates the banner's
        // visibility each time.
        needReview = preferences.getBoolean("SP_RA_NEED", true)
        val installTime = if (needReview) remoteConfig.getLong("AppAndroidReview") else 0
        if (needReview && installTime != 0.toLong()) {
            binding.layoutReview.setOnClickListener(ReviewClickListener(installTime, this))
        }

        // Read once per view creation, unlike the review flag, which onResume reads again.
        showPromo = remoteConfig.getBoolean("ShowAndroidPromoAction")
        accessUsed = preferences.getBoolean("SP Access Used", false)

        sensorManager =
            requireActivity().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Null when the device has no proximity sensor, in which case onResume never registers the
        // listener.
        proximitySensor = sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        val powerManager =
            requireActivity().getSystemService(Context.POWER_SERVICE) as PowerManager

        // With reference counting off, one release frees the lock however many times it was
        // acquired.
        wakeLock =
            powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "Recorder:tag")
        wakeLock?.setReferenceCounted(false)

        proximityListener = ProximitySensorListener(SettingsProvider, this)

        //custom events
        recorderViewModel.commandLiveData.observe(
            viewLifecycleOwner,
            Observer(RecorderStateHandler(this, 0))
        )
        // Each observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and
        // never reaches the nulled binding. Each handler instance gets its own integer argument.
        recorderViewModel.recorderStateLiveData.observe(
            viewLifecycleOwner,
            Observer(RecorderStateHandler(this, 1))
        )
        recorderViewModel.volumeLiveData.observe(
            viewLifecycleOwner,
            Observer(MultiActionLambda(this, 5, seekBar))
        )
        sharedViewModel.primaryStateView.observe(
            viewLifecycleOwner,
            Observer(RecorderStateHandler(this, 2))
        )

        // Sets the noise suppression icon from the stored profile before any click happens.
        updateStartRecordIcon()

        // ControlElement
        binding.ivNoiseSuppress.setOnClickListener(
            RecorderClickListener(
                this,
                0
            )
        )
        binding.ivStartRecord.setOnClickListener(
            RecorderClickListener(
                this,
                1
            )
        )
        binding.ivCustomization.setOnClickListener(
            RecorderClickListener(
                this,
                2
            )
        )
        // Drawable resource ids shown for the seek bar positions
        val tableOfImages = arrayOf(
            R.drawable.dial_level_0, R.drawable.dial_level_1, R.drawable.dial_level_2, R.drawable.dial_level_3,
            R.drawable.dial_level_4, R.drawable.dial_level_5, R.drawable.dial_level_6, R.drawable.dial_level_7,
            R.drawable.dial_level_8, R.drawable.dial_level_9, R.drawable.dial_level_10, R.drawable.dial_level_11,
            R.drawable.dial_level_12, R.drawable.dial_level_13, R.drawable.dial_level_14, R.drawable.dial_level_15,
            R.drawable.dial_level_16, R.drawable.dial_level_17, R.drawable.dial_level_18, R.drawable.dial_level_19,
            R.drawable.dial_level_20, R.drawable.dial_level_21, R.drawable.dial_level_22, R.drawable.dial_level_23,
            R.drawable.dial_level_24, R.drawable.dial_level_25, R.drawable.dial_level_26, R.drawable.dial_level_27,
            R.drawable.dial_level_28, R.drawable.dial_level_29, R.drawable.dial_level_30, R.drawable.dial_level_31,
            R.drawable.dial_level_32, R.drawable.dial_level_33, R.drawable.dial_level_34, R.drawable.dial_level_35,
            R.drawable.dial_level_36, R.drawable.dial_level_37, R.drawable.dial_level_38, R.drawable.dial_level_39,
            R.drawable.dial_level_40, R.drawable.dial_level_41, R.drawable.dial_level_42, R.drawable.dial_level_43,
            R.drawable.dial_level_44, R.drawable.dial_level_45, R.drawable.dial_level_46, R.drawable.dial_level_47,
            R.drawable.dial_level_48, R.drawable.dial_level_49, R.drawable.dial_level_50
        )

        // The listener receives the seek bar, the fragment and the 51 drawables from dial_level_0
        // to dial_level_50.
        seekBar.setOnChangeListener(ArcSeekBarListener(seekBar, this, tableOfImages))
    }

    /**
     * Despite its name, this sets the noise suppression button. It shows the on drawable only when
     * the profile's denoiser value is 4 and the off drawable for any other value.
     */
    fun updateStartRecordIcon() {
        if (recorderViewModel.profileStore.getDenoiserValue() == 4) {
            binding.ivNoiseSuppress.setImageResource(R.drawable.ic_noise_suppress_on)
        } else {
            binding.ivNoiseSuppress.setImageResource(R.drawable.ic_noise_suppress_off)
        }
    }

    /**
     * Maps the recorder state, taken as IDLE when the LiveData has no value yet, onto the promo
     * flag, the record label and icon, the activity warning, the gain dial and the recorder
     * service.
     */
    fun updateControls() {
        val currState = recorderViewModel.recorderStateLiveData.value ?: PlayerState.IDLE

        // Example: RECORDING with showPromo true and accessUsed false gives true. The same state
        // with accessUsed true gives false, and PLAYBACK_PAUSED gives false in every case.
        val showPromoAction = (
                currState == PlayerState.PLAYBACK
                        || currState == PlayerState.RECORDING
                        || currState == PlayerState.PLAYBACK_RECORDING
                ) && showPromo && !accessUsed
        sharedViewModel.secondaryState.setValue(showPromoAction)

        binding.tvStartRecord.text = getString(
            when (currState) {
                PlayerState.PLAYBACK_RECORDING, PlayerState.RECORDING -> R.string.stop_recording
                else -> R.string.start_recording
            }
        )
        (activity as MainActivity).setWarningVisible(
            currState == PlayerState.PLAYBACK ||
                    currState == PlayerState.RECORDING ||
                    currState == PlayerState.PLAYBACK_RECORDING
        )
        val seekBar = binding.centralElement.findViewById<ArcSeekBar>(R.id.central_seekBar)!!
        // Gain is stored as a fraction of the dial. With a max of 50 and a gain of 0.5, progress
        // is 25; toInt truncates, so 0.33 of 50 gives 16.
        val progressCur = (AppSettings.instance.outputGain * seekBar.max).toInt()
        when (currState) {
            PlayerState.PLAYBACK -> seekBar.progress =
                (AppSettings.instance.outputGain * seekBar.max).toInt()

            PlayerState.RECORDING, PlayerState.PLAYBACK_RECORDING -> {
                if (progressCur != 0) {
                    seekBar.progress = progressCur
                } else {
                    // A zero gain during recording is raised to 0.33 and saved, so recording does
                    // not start on a silent dial; with a max of 100, progress becomes 33.
                    AppSettings.instance.outputGain = 0.33
                    seekBar.progress = (0.33 * seekBar.max).toInt()
                }
            }

            // Pausing playback zeroes both the dial and the stored gain.
            PlayerState.PLAYBACK_PAUSED -> {
                if (currState != PlayerState.INITIALIZED) {
                    seekBar.progress = 0
                    AppSettings.instance.outputGain = 0.0
                }
            }

            else -> seekBar.progress = 0
        }
        binding.ivStartRecord.setImageResource(
            if (currState == PlayerState.RECORDING || currState == PlayerState.PLAYBACK_RECORDING)
                R.drawable.ic_record_stop
            else R.drawable.ic_record_start
        )
        // The three active states start the recorder service in the foreground with command 1.
        // Because the context is null-checked, a detached fragment sends nothing.
        if (currState == PlayerState.RECORDING
            || currState == PlayerState.PLAYBACK
            || currState == PlayerState.PLAYBACK_RECORDING
        ) {
            val serviceIntent =
                Intent(context, RecorderService::class.java)
            serviceIntent.putExtra("Commands", 1)
            context?.startForegroundService(serviceIntent)
        } else {
            // Every other state sends a stop broadcast with command 2 rather than starting the
            // service.
            val serviceIntent = Intent("Action.Stop.Recorder.Service")
            serviceIntent.putExtra("Commands", 2)
            serviceIntent.setPackage(requireContext().packageName) // ensuring delivery
            context?.sendBroadcast(serviceIntent)

        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // With the fragment as lifecycle owner, the callback is active only while the fragment is
        // started and is removed for good when the fragment is destroyed.
        val callback = ScreenBackCallback(4, this)
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
