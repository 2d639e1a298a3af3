/*
 * When the rooms field's keyboard reports the Done action, the field loses focus and the keyboard
 * is hidden.
 */
package com.braretix;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class RoomsEditorListener implements TextView.OnEditorActionListener {

  final MainActivity activity;
  final InputMethodManager imm;

  RoomsEditorListener(MainActivity activity, InputMethodManager imm) {
    this.activity = activity;
    this.imm = imm;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      // Disabled views cannot take focus, so disabling both inputs around clearFocus keeps focus
      // from landing on either field before they are re-enabled.
      activity.numberOfRooms.setEnabled(false);
      activity.numberOfUsers.setEnabled(false);
      activity.numberOfRooms.clearFocus();
      imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      activity.numberOfRooms.setEnabled(true);
      activity.numberOfUsers.setEnabled(true);
    }
    // Returning false leaves the action unconsumed, so the default editor handling still runs.
    return false;
  }
}
