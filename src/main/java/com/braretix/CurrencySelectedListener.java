/*
 * Reacts to a new currency in the spinner by asking the activity to recompute its total; the
 * checks make it a no-op until a coverage type and both counts exist.
 */
package com.braretix;

import android.view.View;
import android.widget.AdapterView;

class CurrencySelectedListener implements AdapterView.OnItemSelectedListener {

  final MainActivity activity;

  CurrencySelectedListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // The total is shown again in the chosen currency once a type and both counts are given.
    if (activity.speedTypePosition != 0 && SpeedCheckedListener.countsEntered(activity)) {
      activity.updateTotal();
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }
}
