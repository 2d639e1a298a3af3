/*
 * Runs one currency conversion per execution: the background step gets the rate for the captured
 * currency from the activity, or keeps 1, and the UI-thread step hands total times rate to
 * showTotal.
 */
package com.braretix;

import android.os.AsyncTask;

/**
 * Looks up the rate of the chosen currency off the UI thread, then shows the total in it. Lookups
 * run one at a time in the order they start, so the last one shown is the last one asked.
 */
class RateLookup extends AsyncTask<Void, Void, Double> {

  final MainActivity activity;
  /**
   * The amount before conversion is captured when the lookup is made, so a later change of the
   * counts needs a new lookup before it shows.
   */
  final double total;
  final int selectedItemPosition;
  final String currency;

  RateLookup(MainActivity activity, double total, int selectedItemPosition, String currency) {
    this.activity = activity;
    this.total = total;
    this.selectedItemPosition = selectedItemPosition;
    this.currency = currency;
  }

  @Override
  protected Double doInBackground(Void... params) {
    double rate = 1;

    // Only a non-zero position triggers a rate lookup, so position 0 stays at rate 1.
    if (selectedItemPosition > 0) {
      rate = activity.getRate(currency);
    }
    return rate;
  }

  @Override
  protected void onPostExecute(Double rate) {
    // show the confirmed total to the appropriate TextView
    activity.showTotal(total * rate, currency);
  }
}
