/*
 * Stand-in for Firebase Remote Config (firebase-config is not served to this build, and there is
 * no Remote Config server here). It keeps the defaults the app sets (App.onCreate reads them from
 * res/xml/remote_config_defaults.xml). A fetch has no server to ask, so it brings nothing new and
 * the defaults stay in force.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {

  private static FirebaseRemoteConfig instance;

  private final Map<String, String> defaults = new HashMap<>();

  public static synchronized FirebaseRemoteConfig getInstance() {
    if (instance == null) {
      instance = new FirebaseRemoteConfig();
    }
    return instance;
  }

  /** Settings for fetches; with no server to fetch from, they change nothing here. */
  public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
    return Tasks.forResult(null);
  }

  public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
    defaults.clear();
    for (Map.Entry<String, Object> entry : values.entrySet()) {
      defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
    }
    return Tasks.forResult(null);
  }

  /** Fetches (no server: nothing arrives) and activates; false means nothing new was activated. */
  public Task<Boolean> fetchAndActivate() {
    return Tasks.forResult(false);
  }

  private synchronized String value(String key) {
    return defaults.get(key);
  }

  public String getString(String key) {
    String value = value(key);
    return value != null ? value : "";
  }

  public boolean getBoolean(String key) {
    String value = value(key);
    if (value == null) {
      return false;
    }
    return "true".equalsIgnoreCase(value.trim());
  }

  public long getLong(String key) {
    String value = value(key);
    if (value == null) {
      return 0L;
    }
    try {
      return Long.parseLong(value.trim());
    } catch (NumberFormatException e) {
      return 0L;
    }
  }
}
