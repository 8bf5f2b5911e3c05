package com.google.firebase.dynamiclinks;

// Stand-in for Firebase Dynamic Links, which no registry serves (and whose service is gone): only the
// members the app calls. Links are built locally in the long form <prefix>/?link=<deep link>&apn=<package>,
// which also serves as the "short" link; getDynamicLink resolves a launch intent's own data URI.

import android.net.Uri;

public class PendingDynamicLinkData {
  private final Uri link;
  private final long clickTimestamp;

  PendingDynamicLinkData(Uri link, long clickTimestamp) {
    this.link = link;
    this.clickTimestamp = clickTimestamp;
  }

  public Uri getLink() {
    return link;
  }

  public long getClickTimestamp() {
    return clickTimestamp;
  }
}
