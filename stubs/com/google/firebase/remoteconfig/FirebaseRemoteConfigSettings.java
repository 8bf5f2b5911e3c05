/*
 * Stand-in for Firebase Remote Config's settings (firebase-config is not served to this build):
 * the one setting the app gives, the minimum fetch interval. With no server to fetch from, nothing
 * reads it.
 */
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigSettings {

  private final long minimumFetchIntervalInSeconds;

  private FirebaseRemoteConfigSettings(Builder builder) {
    this.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
  }

  public static final class Builder {
    private long minimumFetchIntervalInSeconds;

    public Builder setMinimumFetchIntervalInSeconds(long seconds) {
      this.minimumFetchIntervalInSeconds = seconds;
      return this;
    }

    public FirebaseRemoteConfigSettings build() {
      return new FirebaseRemoteConfigSettings(this);
    }
  }
}
