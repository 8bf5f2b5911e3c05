/*
 * Stand-in for Firebase's FirebaseApp (firebase-common is not served to this build): the app only
 * initialises it at start, and nothing here talks to a Firebase server.
 */
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {

  private static FirebaseApp instance;

  public static synchronized FirebaseApp initializeApp(Context context) {
    if (instance == null) {
      instance = new FirebaseApp();
    }
    return instance;
  }
}
