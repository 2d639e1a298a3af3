/*
 * Makes the users field focusable again whenever it is touched.
 */
package com.braretix;

import android.view.MotionEvent;
import android.view.View;

class UsersTouchListener implements View.OnTouchListener {

  final MainActivity activity;

  UsersTouchListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    activity.numberOfUsers.setFocusable(true);
    // Returning false lets the EditText still handle the touch.
    return false;
  }
}
