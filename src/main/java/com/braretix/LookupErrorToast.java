/*
 * Holds the activity only to show one fixed short toast in it; run has no other effect, so running
 * it again shows the toast again.
 */
package com.braretix;

import android.widget.Toast;

/**
 * Tells on the UI thread that a rate lookup, which runs on a background thread, has failed.
 */
class LookupErrorToast implements Runnable {

  final MainActivity activity;

  LookupErrorToast(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    Toast.makeText(activity, "An error has occurred. Please try again later or connect to a WiFi", Toast.LENGTH_SHORT).show();
  }
}
