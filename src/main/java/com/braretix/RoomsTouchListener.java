/*
 * Makes the rooms field focusable again whenever it is touched.
 */
package com.braretix;

import android.view.MotionEvent;
import android.view.View;

class RoomsTouchListener implements View.OnTouchListener {

  final MainActivity activity;

  RoomsTouchListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    activity.numberOfRooms.setFocusable(true);
    // Returning false lets the EditText still handle the touch.
    return false;
  }
}
