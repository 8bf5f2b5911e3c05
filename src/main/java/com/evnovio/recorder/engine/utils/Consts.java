/*
 * Holds the string and integer constants shared across the app: extra and tag names,
 * shared-preference keys, permission request codes, a network service type, the app's storage
 * folder name, subscription product identifiers and remote-config key names. Other classes read
 * these values instead of repeating literals. Changing one therefore changes the key or identifier
 * everywhere it is used, and values already saved under an old preference key are no longer found.
 */
package com.evnovio.recorder.engine.utils;

public class Consts {
    public static final String AUTO_RECORDING = "auto recording";
    public static final String FIRST_RECORD = "first record";
    public static final String FIRST_OPEN = "first open";
    public static final String START_OPEN = "start open";

    public static final String RECEIVER = "receiver";
    public static final String TRANSMITTER = "transmitter";
    public static final String FROM_SERVICE = "from service";

    public static final String WIFI = "wifi";

    /**
     * Utils.requestRecordAudioPermission passes this as the request code, so the permission result
     * handler must compare against this same value to recognise the answer.
     */
    public static final int REQUEST_CODE_PERMISSION_RECORD_AUDIO = 58;
    public static final int REQUEST_CODE_PERMISSIONS_RECORD_AUDIO_LOCATIONS = 59;

    public static final String ROOM = "room";
    /**
     * Written in the DNS-SD "_name._tcp." form used for network service discovery; peers find each
     * other only if both sides use the identical string.
     */
    public static final String SERVICE_TYPE = "_probonjore._tcp.";
    public static final int TONE_DURATION = 150;

    /**
     * Keys for values kept in shared preferences; renaming one makes previously saved values
     * unreadable under the new key.
     */
    public static final String SP_BASS = "Shared Preference Bass";
    public static final String SP_TREB = "Shared Preference Treb";
    public static final String SP_UUID_LAST_PROFILE = "Shared Preference Uuid Last Profile";
    public static final String SP_FORMULA_TYPE = "Shared Preference Formula Type";
    public static final String SP_COMPRESSION_TYPE = "Shared Preference Compression Type";
    public static final String SP_COMPRESSION_AUTO = "Shared Preference Compression Auto";
    public static final String SP_DENOISER_VALUE = "Shared Preference Denoiser Value";
    public static final String SP_ADVANCED_TEST = "Shared Preference Advanced Test";
    public static final String SP_AFS = "Shared Preference AFS";
    public static final String SP_RS = "Shared Preference RS";
    public static final String SP_OWN_VOICE = "Shared Preference Own Voice";
    public static final String SP_BALANCE = "Shared Preference Balance";
    public static final String SP_OUTPUT_GAIN = "Shared Preference Output Gain";
    public static final String SP_VOLUME_LEVEL_DONT_SHOW = "SP Volume Level dont show";
    public static final String SP_KEY_SHOW_MSG_NEED_HEADSET = "SP SHOW MSG NEED HEADSET";

    public static final String SP_DATE_FREE_ACCESS = "SP Date Free Access";
    public static final String SP_FREE_ACCESS_USED = "SP Access Used";

    public static final String SP_RATE_APP_LAST_SHOW_TIME = "SP_RA_LAST_SHOWN";
    public static final String SP_RATE_APP_SHOWN_COUNT = "SP_RA_COUNT_SHOWN";
    public static final String SP_RATE_APP_NEED_TO_RATE = "SP_RA_NEED";

    /**
     * Utils.getApplicationStorage uses this as the name of the app-private directory.
     */
    public static final String APP_FOLDER = "dectone_recorder";

    public static final String ACCESS_WEEKLY = "premium_recorder_weekly";
    public static final String ACCESS_MONTHLY = "premium_recorder_monthly";

    public static final String FIREBASE_REMOTE_CONFIG = "RemoteConfig";
    public static final String FIREBASE_REMOTE_CONFIG_CURRENT_CODE = "CurrentCode";
    public static final String FIREBASE_SHOW_PROMO = "ShowAndroidPromoAction";
    public static final String FIREBASE_SHOW_RATE = "ShowAndroidRate";
    public static final String FIREBASE_SHOW_PREMIUM = "AppAndroidUpdate";
    public static final String FIREBASE_SHOW_REVIEW = "AppAndroidReview";
}
