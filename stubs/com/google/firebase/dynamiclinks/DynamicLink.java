package com.google.firebase.dynamiclinks;

// Stand-in for Firebase Dynamic Links, which no registry serves (and whose service is gone): only the
// members the app calls. Links are built locally in the long form <prefix>/?link=<deep link>&apn=<package>,
// which also serves as the "short" link; getDynamicLink resolves a launch intent's own data URI.

import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLink {

  public static final class Builder {
    private Uri link;
    private String domainUriPrefix;
    private AndroidParameters androidParameters;

    public Builder setLink(Uri link) {
      this.link = link;
      return this;
    }

    public Builder setDomainUriPrefix(String domainUriPrefix) {
      this.domainUriPrefix = domainUriPrefix;
      return this;
    }

    public Builder setAndroidParameters(AndroidParameters androidParameters) {
      this.androidParameters = androidParameters;
      return this;
    }

    public Task<ShortDynamicLink> buildShortDynamicLink() {
      if (link == null || domainUriPrefix == null) {
        return Tasks.forException(new IllegalArgumentException("Link and domain URI prefix are required"));
      }
      Uri.Builder uri = Uri.parse(domainUriPrefix).buildUpon().appendQueryParameter("link", link.toString());
      if (androidParameters != null) {
        uri.appendQueryParameter("apn", androidParameters.parameters.getString("apn"));
      }
      Uri shortLink = uri.build();
      return Tasks.forResult(() -> shortLink);
    }
  }

  public static final class AndroidParameters {
    final Bundle parameters;

    AndroidParameters(Bundle parameters) {
      this.parameters = parameters;
    }

    public static final class Builder {
      private final Bundle parameters = new Bundle();

      public Builder(String packageName) {
        parameters.putString("apn", packageName);
      }

      public AndroidParameters build() {
        return new AndroidParameters(parameters);
      }
    }
  }
}
