/*
 * Application subclass whose onCreate stores the process-wide Application reference, initializes
 * Firebase and Remote Config, and creates the billing objects. Remote Config defaults come from
 * parsing R.xml.remote_config_defaults by hand. Each entry element supplies a key string and a
 * value string, and these are collected into a map that goes to setDefaultsAsync before
 * fetchAndActivate runs. The settings and defaults calls are asynchronous, and their results are
 * not awaited.
 */
package com.evnovio;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import audio2.WifiStateMonitor;

import app.billing.BillingRepository;
import app.billing.BillingViewModel;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.mymedia.recorder.R;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class App extends Application {

  public static Application application;
  public static BillingRepository billingRepository;
  public static BillingViewModel billingViewModel;

  @Override
  public final void onCreate() {
    super.onCreate();
    // Set before anything else, so code that reads App.application, such as the AppSettings
    // constructor, finds it non-null.
    App.application = this;
    FirebaseApp.initializeApp(this);

    FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
    // A zero minimum interval lets every fetch go to the server instead of reusing a cached
    // result.
    settingsBuilder.setMinimumFetchIntervalInSeconds(0L);
    FirebaseRemoteConfigSettings settings = settingsBuilder.build();
    remoteConfig.setConfigSettingsAsync(settings);

    // Read the key/value defaults bundled as an XML resource
    Context context = this;
    HashMap defaults = new HashMap();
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
        // A small state machine: START_TAG records the current tag, TEXT under key or value stores
        // that text, and the END_TAG of entry commits the pair. For
        // <entry><key>k</key><value>v</value></entry> the map gains k mapped to v.
        while (eventType != XmlPullParser.END_DOCUMENT) {

          if (eventType == XmlPullParser.START_TAG) {
            tag = xml.getName();
          } else if (eventType == XmlPullParser.END_TAG) {

            if (xml.getName().equals("entry")) {
              // An entry missing its key or value is dropped with a warning. A repeated key
              // overwrites the earlier value in the map.
              if (key == null || value == null) {
                Log.w("FirebaseRemoteConfig",
                    "An entry in the defaults XML has an invalid key and/or value tag."
                );
              } else {
                defaults.put(key, value);
              }

              key = null;
              value = null;
            }

            // Clearing the tag after every closing tag keeps text outside key and value from being
            // assigned.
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
      // Parsing stops at the error, but pairs already put remain in the map and are still set as
      // defaults below.
      Log.e("FirebaseRemoteConfig",
          "Encountered an error while parsing the defaults XML file.", exception
      );
    }

    remoteConfig.setDefaultsAsync(defaults);
    remoteConfig.fetchAndActivate();

    MutableLiveData wifiStateLiveData = WifiStateMonitor.wifiState;
    billingRepository = BillingRepository.instance;
    billingViewModel = new BillingViewModel();
  }
}
