/*
 * Records the checked coverage type on the activity and recomputes the total if both counts are
 * already entered; its countsEntered check is shared with the currency listener.
 */
package com.braretix;

import android.widget.RadioGroup;

class SpeedCheckedListener implements RadioGroup.OnCheckedChangeListener {

  final MainActivity activity;

  SpeedCheckedListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // The checked button's place in the group gives the coverage type: 1 Basic, 2 Standard, 3 PA.
    activity.speedType = group.findViewById(checkedId);
    // The +1 keeps 0 free to mean no type yet, which CurrencySelectedListener tests. indexOfChild
    // gives -1 for a view that is not a direct child, which would also end at 0.
    activity.speedTypePosition = group.indexOfChild(activity.speedType) + 1;
    activity.checked = true;
    if (countsEntered(activity)) {
      activity.updateTotal();
    }
  }

  /**
   * Whether both count fields are non-empty and non-zero, as the text watchers require before they
   * update the total.
   */
  static boolean countsEntered(MainActivity activity) {
    String users = activity.numberOfUsers.getText().toString();
    String rooms = activity.numberOfRooms.getText().toString();
    return !users.equals("") && !users.equals("0") && !rooms.equals("") && !rooms.equals("0");
  }
}
