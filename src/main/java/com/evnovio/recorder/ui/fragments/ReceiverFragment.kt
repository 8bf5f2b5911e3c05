/*
 * Runs a receiver screen that requests audio and location permissions, picks an activity-scoped
 * view model from the "room" argument, and wires clicks, an arc slider and LiveData observers to
 * it. Data flows from the view model's statusData, eventData and levelData, and from
 * shareViewModel's primaryStateView, into observers that update the views. Every view change goes
 * through setState or updateControlIcon. Binding is set in onCreateView and used through binding!!
 * until onDestroyView clears it, so any call that touches views must happen while the view exists.
 * The proximity sensor listener is registered in onResume and removed in onPause, and the tone is
 * released in onDestroy.
 */
package com.evnovio.recorder.ui.fragments

import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Bundle
import android.os.PowerManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.AppHelpers
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.BindingOrStartCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DispatchListener
import androidx.fragment.app.DispatchFunction
import androidx.fragment.app.ScreenBackCallback
import androidx.lifecycle.ViewModelProvider

import com.evnovio.App
import com.evnovio.recorder.MainActivity
import com.evnovio.recorder.ui.customviews.ArcSeekBar
import com.evnovio.recorder.ui.customviews.CentralElement
import com.mymedia.recorder.R

import audio.VolumeController
import app.recorder.listeners.ArcSeekBarChangeListener
import app.recorder.listeners.ReceiverClickListener
import app.recorder.listeners.ReceiverPermissionCallback
import app.recorder.listeners.ReceiverStateObserver
import app.recorder.listeners.RecordNameCallback
import app.recorder.listeners.RecorderPermissionFragment
import app.recorder.listeners.SensorListener
import app.clicks.DialogDismissListener
import app.media.internal.DispatchCallback
import app.mideren.MicControlViewModel
import app.mideren.MicViewModel
import app.mideren.RtcRecorder
import observers.FunctionObserver
import app.settings.AppSettings
import app.viewmodel.StatusViewModel

class ReceiverFragment : RecorderPermissionFragment() {

    /**
     * Last value passed to setState: 1 and 3 show the pause icon and the warning, 0, 2 and 4 show
     * the play icon, and any other value is stored with only the record icon and warning updated.
     */
    @JvmField var state = INITIAL_STATE
    /**
     * Reassigned in onViewCreated and reinitViewModels; both candidates come from the activity's
     * ViewModelProvider, so they outlive this fragment's view.
     */
    lateinit var viewModel: MicViewModel
    lateinit var shareViewModel: StatusViewModel
    lateinit var tone: ToneGenerator
    /**
     * Non-null only between onCreateView and onDestroyView; each binding!! below relies on that
     * window.
     */
    @JvmField var binding: BindingOrStartCallback? = null
    private lateinit var ivControl: ImageView
    /**
     * Stays null when there is no context in onViewCreated; proximitySensor is also null on
     * devices without one, and onResume then registers nothing.
     */
    private var sensorManager: SensorManager? = null
    @JvmField var proximitySensor: Sensor? = null
    private var sensorListener: SensorListener? = null
    /**
     * Made non-reference-counted in onViewCreated, so one release frees it however many acquire
     * calls came before.
     */
    @JvmField var wakeLock: PowerManager.WakeLock? = null

    /**
     * Registered as a property initializer because registerForActivityResult must run before the
     * fragment is created; results go to ReceiverPermissionCallback.
     */
    private val permissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            ReceiverPermissionCallback(this)
        )

    @JvmField val preferences: SharedPreferences

    init {
        // Uses the application context, so preferences are readable before the fragment is
        // attached.
        preferences = PreferenceManager.getDefaultSharedPreferences(App.application)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_receiver, container, false)
        // Binds the layout's views; fails naming the first one that is missing
        var missingId = R.id.central_element
        val centralElement =
            view.findViewById<CentralElement>(R.id.central_element)
        if (centralElement != null) {
            missingId = R.id.iv_customization
            val ivCustomization =
                view.findViewById<ImageView>(R.id.iv_customization)
            if (ivCustomization != null) {
                missingId = R.id.iv_noise_suppress
                val ivNoiseSuppress =
                    view.findViewById<ImageView>(R.id.iv_noise_suppress)
                if (ivNoiseSuppress != null) {
                    missingId = R.id.iv_start_record
                    val ivStartRecord =
                        view.findViewById<ImageView>(R.id.iv_start_record)
                    if (ivStartRecord != null) {
                        missingId = R.id.tv_start_end_reproduction
                        val tvStartEndReproduction =
                            view.findViewById<TextView>(R.id.tv_start_end_reproduction)
                        if (tvStartEndReproduction != null) {
                            // The root and the five views are passed in lookup order, followed by
                            // the constant 3.
                            val newBinding = BindingOrStartCallback(
                                view as ConstraintLayout,
                                centralElement,
                                ivCustomization,
                                ivNoiseSuppress,
                                ivStartRecord,
                                tvStartEndReproduction,
                                3
                            )
                            binding = newBinding
                            // The binding's x, cast to ConstraintLayout, becomes the fragment's
                            // root view.
                            return newBinding.x as ConstraintLayout
                        }
                    }
                }
            }
        }
        // missingId holds the last ID tried, which is the one that returned null; if
        // iv_noise_suppress is absent, it was set at the step before that lookup, so the message
        // names it.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tied to fragment destruction rather than view destruction; onViewCreated releases any
        // earlier tone itself when the view is recreated.
        tone.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, setState, updateControlIcon or any other binding!! access throws.
        binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Added with the fragment as lifecycle owner, so the dispatcher enables it only while the
        // fragment is started and removes it when the fragment is destroyed.
        val onBackPressedCallback = ScreenBackCallback(2, this)
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            onBackPressedCallback
        )
    }

    override fun onPause() {
        super.onPause()
        // Отключаем слушатель
        sensorManager?.unregisterListener(sensorListener)
    }

    override fun onResume() {
        super.onResume()
        if (proximitySensor != null)
            sensorManager?.registerListener(
                sensorListener,
                proximitySensor,
                SensorManager.SENSOR_DELAY_NORMAL
            )
        // Регистрируем слушателя для сенсора датчика приближения
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Asked again each time a view is created.
        permissionLauncher.launch(
            arrayOf(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        )
        // Without a context, the sensor, sensor manager and wake lock all stay null.
        context?.let {
            sensorManager = it.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            proximitySensor = sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY)
            val powerManager = it.getSystemService(Context.POWER_SERVICE) as PowerManager
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "myApp:tag")
            wakeLock?.setReferenceCounted(false)
        }
        sensorListener = SensorListener(1, this)

        // A null or empty room selects MicControlViewModel; a non-empty one selects RtcRecorder
        // and also triggers the second startDiscovery further down.
        val roomName = arguments?.getString("room")
        shareViewModel =
            ViewModelProvider(requireActivity()).get(StatusViewModel::class.java)
        viewModel = if (roomName.isNullOrEmpty())
            ViewModelProvider(requireActivity()).get(MicControlViewModel::class.java)
        else
            ViewModelProvider(requireActivity()).get(RtcRecorder::class.java)
        // Both lookups inside binding.y use !! and throw if absent, while iv_control below is
        // optional and is simply skipped.
        val slider = binding!!.y.let {
            (it as CentralElement).findViewById<ArcSeekBar>(R.id.central_seekBar)!!
        }
        ivControl = binding!!.y.let {
            (it as CentralElement).findViewById<ImageView>(R.id.iv_control2)!!.apply {
                visibility = View.VISIBLE
            }
        }
        binding!!.y.let {
            (it as CentralElement).findViewById<ImageView>(R.id.iv_control)?.apply {
                visibility = View.GONE
            }
        }
        // MAX_VOLUME is the top of ToneGenerator's 0 to 100 volume range.
        // The tone of an earlier view of this fragment is released before it is replaced.
        if (::tone.isInitialized) tone.release()
        // MAX_VOLUME on the music stream, so the tone follows the media volume.
        tone = ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME)

        viewModel.startDiscovery(DispatchCallback(22))
        // Must follow the ivControl assignment, since setState writes to ivControl; it resets the
        // icons and hides the warning for each new view.
        setState(INITIAL_STATE)
        (binding!!.C as TextView).visibility = View.VISIBLE
        // Observers are bound to viewLifecycleOwner, so they stop with the view and are added
        // again for each new view.
        shareViewModel.primaryStateView.observe(
            viewLifecycleOwner,
            FunctionObserver(6, ReceiverStateObserver(this, 1))
        )
        ivControl.setOnClickListener(ReceiverClickListener(this, 0))
        updateControlIcon()
        (binding!!.A as ImageView).setOnClickListener(ReceiverClickListener(this, 1))
        slider.setProgress(0)
        slider.setOnChangeListener(ArcSeekBarChangeListener(slider, this))
        (binding!!.B as ImageView).setOnClickListener(ReceiverClickListener(this, 2))
        viewModel.statusData.observe(
            viewLifecycleOwner,
            FunctionObserver(6, ReceiverStateObserver(this, 2))
        )
        viewModel.eventData.observe(
            viewLifecycleOwner,
            FunctionObserver(6, ReceiverStateObserver(this, 0))
        )
        // The !! throws if VolumeController has no value yet; for example, 0.5 with the flag false
        // shows the dialog, while 0.8 shows nothing.
        val volumeLevel = VolumeController.volumeLevel.value!!
        if ((volumeLevel as Number).toDouble() < 0.7 && !VolumeController.preferences.getBoolean(
                "SP Volume Level dont show",
                false
            )
        ) {
            requireActivity().let {
                AlertDialog.Builder(it).apply {
                    setTitle(R.string.ad_title_warning)
                    setMessage(R.string.ad_message_volume_level)
                    setPositiveButton(R.string.ad_button_remind, DialogDismissListener(3))
                    setNegativeButton(R.string.ad_button_not_remind, DialogDismissListener(4))
                }.create().show()
            }
        }
        if (!roomName.isNullOrEmpty())
            // A second discovery call made only for a named room, carrying the room name.
            viewModel.startDiscovery(DispatchListener(this, 25, roomName))
        viewModel.levelData.observe(
            viewLifecycleOwner,
            FunctionObserver(6, DispatchFunction(slider, 4))
        )
        (binding!!.z as ImageView).setOnClickListener(ReceiverClickListener(this, 3))
    }

    /**
     * A denoiser value of exactly 4 selects the normal icon and any other value selects the low
     * icon; it needs a live binding.
     */
    fun updateControlIcon() {
        val res = if (AppSettings.instance.getDenoiserValue() == 4)
        R.drawable.ic_butt_noise_normal
        else
        R.drawable.ic_butt_noise_low
        (binding!!.A as ImageView).setImageResource(res)
    }

    /**
     * Stops the sessions on both activity-scoped view models, whichever was active, then navigates
     * up; viewModel is left pointing at MicControlViewModel.
     */
    fun reinitViewModels() {
        viewModel = ViewModelProvider(requireActivity()).get(RtcRecorder::class.java)
        viewModel.stopSession()
        viewModel = ViewModelProvider(requireActivity()).get(MicControlViewModel::class.java)
        viewModel.stopSession()
        NavHostFragment.findNavController(this).navigateUp()
    }

    fun setState(newState: Int) {
        // A null context skips the warning update; the cast throws if the host is not a
        // MainActivity.
        val mainActivity = context as MainActivity?
        if (newState == 1 || newState == 3)
            mainActivity?.setWarningVisible(true) else mainActivity?.setWarningVisible(false)
        // Example: 3 turns the warning on, sets the stop icon and pause icon, and shows the finish
        // text; 2 turns the warning off, sets both play icons, and shows the start text.
        val res = if (newState == 3) R.drawable.ic_butt_record_stop else
            R.drawable.ic_butt_record_play
        (binding!!.B as ImageView).setImageResource(res)
        when (newState) {
            INITIAL_STATE -> ivControl.setImageResource(R.drawable.ic_svg_play_receiver)
            1, 3 -> {
                ivControl.setImageResource(R.drawable.ic_svg_pause_receiver)
                (binding!!.C as TextView).text = getString(R.string.click_to_finish_reproduction)
            }
            2, 4 -> {
                ivControl.setImageResource(R.drawable.ic_svg_play_receiver)
                (binding!!.C as TextView).text = getString(R.string.click_to_start_reproduction)
            }
            else -> {
                // For values outside 0 to 4, the record icon and warning are already set above,
                // while ivControl and its text keep their previous content.
                state = newState
                return
            }
        }
        state = newState
    }

    companion object {
        /**
         * State 0 sets the play icon but leaves the prompt text unchanged.
         */
        const val INITIAL_STATE = 0

        @JvmStatic
        fun promptRecordName(fragment: ReceiverFragment) {
            AppHelpers.showRecordNameDialog(
                fragment.requireActivity(),
                fragment.getString(R.string.record_name) + System.currentTimeMillis(),
                RecordNameCallback(0, fragment)
            )
        }
    }
}
