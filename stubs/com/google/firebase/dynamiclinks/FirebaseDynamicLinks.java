package com.google.firebase.dynamiclinks;

// Stand-in for Firebase Dynamic Links, which no registry serves (and whose service is gone): only the
// members the app calls. Links are built locally in the long form <prefix>/?link=<deep link>&apn=<package>,
// which also serves as the "short" link; getDynamicLink resolves a launch intent's own data URI.

import android.content.Intent;
import android.net.Uri;

import app.session.SessionHolder;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

public class FirebaseDynamicLinks {
  private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

  public static FirebaseDynamicLinks getInstance() {
    return INSTANCE;
  }

  public DynamicLink.Builder createDynamicLink() {
    return new DynamicLink.Builder();
  }

  /**
   * The link the app was opened with, as the app's SessionHolder (its copy of the library's
   * pending link data), or null when the intent carries none. The click time is stamped then.
   */
  public Task<SessionHolder> getDynamicLink(Intent intent) {
    Uri data = intent == null ? null : intent.getData();
    if (data == null) {
      return Tasks.forResult(null);
    }
    String deepLink = data.isHierarchical() ? data.getQueryParameter("link") : null;
    return Tasks.forResult(new SessionHolder(new DynamicLinkData(deepLink != null ? deepLink : data.toString(), 0L)));
  }
}
