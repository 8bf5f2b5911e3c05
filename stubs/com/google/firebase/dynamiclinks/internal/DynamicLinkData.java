package com.google.firebase.dynamiclinks.internal;

// Stand-in for Firebase Dynamic Links' link data (the library is not served and its service is
// gone): the link an app was opened with and when it was clicked. The app keeps it in its
// SessionHolder, its copy of the library's pending link data.

public final class DynamicLinkData {
  public final String link;
  public long clickTimestamp;

  public DynamicLinkData(String link, long clickTimestamp) {
    this.link = link;
    this.clickTimestamp = clickTimestamp;
  }
}
