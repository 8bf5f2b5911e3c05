package com.evnovio;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import androidx.emoji2.text.z_2;
import androidx.lifecycle.e0_2;

import async.Deferred;

import audio2.WifiStateMonitor;

import app.billing.BillingRepository;
import app.billing.BillingViewModel;

import app.media.internal.DispatchCallback;

import com.mymedia.recorder.R;

import configstore.ConfigBuilder;
import configstore.ConfigSnapshot;
import configstore.FetchHandler;
import configstore.FetchMetadata;

import core.ContextHolder;

import executors.InlineExecutor;

import fetch.FetchContinuation;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import remoteconfig.ActivateContinuation;
import remoteconfig.RemoteConfig;
import remoteconfig.RemoteConfigCall;

import startup.FragmentTransmitterBinding;

import tasks.FeatureFlags;

/**
 * Application entry point that loads remote config defaults, starts a fetch and then publishes the
 * billing singletons.
 */
public final class App extends Application {

  public static Application application;
  public static BillingRepository state;
  public static BillingViewModel dataStore;

  @Override
  public final void onCreate() {
    super.onCreate();
    App.application = this;
    InlineExecutor scope = InlineExecutor.INSTANCE;
    FragmentTransmitterBinding.initialize(this);

    RemoteConfig remoteConfig = RemoteConfig.getInstance();
    z_2 settingsBuilder = new z_2();
    settingsBuilder.b = 0L;
    z_2 settings = new z_2(settingsBuilder);

    RemoteConfigCall task = new RemoteConfigCall(remoteConfig, 0, settings);
    Executor executor = remoteConfig.executor;
    FeatureFlags.call(executor, task);

    // Read the key/value defaults bundled as an XML resource
    Context context = remoteConfig.context;
    // Stays empty if resources are missing. A parse error keeps the entries read so far, and a
    // repeated key keeps its last value.
    HashMap hashMap = new HashMap();
    try {
      Resources resources = context.getResources();
      if (resources == null) {
        Log.e("FirebaseRemoteConfig",
            "Could not find the resources of the current context while trying to set defaults from an XML."
        );
      } else {
        XmlPullParser xml = resources.getXml(R.xml.remote_config_defaults);
        int eventType = xml.getEventType();
        String tag = null;
        String key = null;
        String value = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {

          if (eventType == XmlPullParser.START_TAG) {
            tag = xml.getName();
          } else if (eventType == XmlPullParser.END_TAG) {

            // Only an entry end tag commits a pair. Both halves are then cleared, so an incomplete
            // entry cannot borrow a key or value from the next one.
            if (xml.getName().equals("entry")) {
              if (key == null || value == null) {
                Log.w("FirebaseRemoteConfig",
                    "An entry in the defaults XML has an invalid key and/or value tag."
                );
              } else {
                hashMap.put(key, value);
              }

              key = null;
              value = null;
            }

            // Cleared on every end tag so whitespace text between elements is not taken as a key
            // or value.
            tag = null;
          } else if (eventType == XmlPullParser.TEXT) {
            if (tag != null) {
              switch (tag) {
                case "key":
                  key = xml.getText();
                  break;
                case "value":
                  value = xml.getText();
                  break;
                default:
                  Log.w("FirebaseRemoteConfig",
                      "Encountered an unexpected tag while parsing the defaults XML."
                  );
                  break;
              }
            }
          }

          eventType = xml.next();
        }
      }
    } catch (XmlPullParserException | IOException exception) {
      Log.e("FirebaseRemoteConfig",
          "Encountered an error while parsing the defaults XML file.", exception
      );
    }

    // On a JSON error the defaults are not stored, but the fetch below still runs.
    label68:
    {
      ConfigSnapshot config = null;

      try {
        Date date = ConfigSnapshot.DEFAULT_DATE;
        ConfigBuilder builder = new ConfigBuilder();
        builder.configs = new JSONObject(hashMap);
        config = builder.build();
      } catch (JSONException exception) {
        Log.e("FirebaseRemoteConfig",
            "The provided defaults map could not be processed.", exception
        );
        FeatureFlags.forResult(null);
        break label68;
      }

      Deferred defaultsTask = remoteConfig.defaultsCache.put(config);
      defaultsTask.thenOnSuccess(scope, new DispatchCallback(18));
    }

    FetchHandler fetchHandler = remoteConfig.fetchHandler;
    FetchMetadata fetchSettings = fetchHandler.metadata;
    long defaultInterval = FetchHandler.DEFAULT_FETCH_INTERVAL;
    // Falls back to DEFAULT_FETCH_INTERVAL when no interval has been saved.
    long fetchInterval =
        fetchSettings.preferences.getLong("minimum_fetch_interval_in_seconds", defaultInterval);
    // Copied so the fetch-type header goes only on this request and leaves the shared
    // customHeaders map unchanged.
    HashMap copy = new HashMap(fetchHandler.customHeaders);
    copy.put("X-Firebase-RC-Fetch-Type", "BASE/1");
    Deferred fetchTask = fetchHandler.fetchedCache.get();

    FetchContinuation fetchCall = new FetchContinuation(fetchHandler, fetchInterval, copy);
    // Runs in this order: the fetch, then the dispatch callback, then activation on the remote
    // config executor.
    fetchTask.continueWith(fetchHandler.executor, fetchCall).thenOnSuccess(scope, new DispatchCallback(19)).thenOnSuccess(executor,
        new ActivateContinuation(remoteConfig)
    );

    // AppSettings reads ContextHolder.context in its constructor, so AppSettings.instance must not
    // be loaded before this assignment.
    ContextHolder.context = getApplicationContext();
    e0_2 wifiStateLiveData = WifiStateMonitor.wifiState;
    state = BillingRepository.instance;
    dataStore = new BillingViewModel();
  }
}
