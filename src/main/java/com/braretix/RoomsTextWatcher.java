/*
 * Copies the rooms field into activity.inputNumberOfRooms on every edit. It calls updateTotal only
 * once a speed type is chosen and the users field also holds a value.
 */
package com.braretix;

import android.text.Editable;
import android.text.TextWatcher;

class RoomsTextWatcher implements TextWatcher {

  final MainActivity activity;

  RoomsTextWatcher(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    // An empty field or "0" is skipped, so inputNumberOfRooms keeps its last value rather than
    // resetting.
    if (!activity.numberOfRooms.getText().toString().equals("") && !activity.numberOfRooms.getText().toString().equals("0")) {
      activity.inputNumberOfRooms = Integer.parseInt(activity.numberOfRooms.getText().toString());
      // The users field is checked as text, not through inputNumberOfUsers, because that int keeps
      // a stale value after the field is cleared.
      if (activity.speedTypePosition != 0 && (!activity.numberOfUsers.getText().toString().equals("") && !activity.numberOfUsers.getText().toString().equals("0"))) {
        activity.updateTotal();
      }
    }
  }

}
