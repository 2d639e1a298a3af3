/*
 * Sends the current estimate to the contact screen when the contact button is clicked. It refuses
 * with a toast until a total has been shown, then picks the spec text for the chosen coverage
 * type. It starts ContactUs with the two counts, that spec and the shown total as string extras.
 */
package com.braretix;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class ContactButtonListener implements View.OnClickListener {

  final MainActivity activity;

  ContactButtonListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // showTotal sets the total view, so until then there is no estimate to send.
    if (activity.total == null) {
      Toast.makeText(activity, "Please choose a coverage type and enter the number of users and classrooms first", Toast.LENGTH_SHORT).show();
      return;
    }

    String selectedType = activity.basicSpec;
    // Position 1 (Basic) keeps the default basicSpec, as does any position other than 2 or 3.
    if (activity.speedTypePosition == 2) {
      selectedType = activity.standardSpec;
    } else if (activity.speedTypePosition == 3) {
      selectedType = activity.paSpec;
    }

    // ContactUs reads these four extras as strings; the total goes without its "Total: " label.
    Intent intent = new Intent(activity, ContactUs.class);
    intent.putExtra("inputNumberOfUsers", String.valueOf(activity.inputNumberOfUsers));
    intent.putExtra("inputNumberOfRooms", String.valueOf(activity.inputNumberOfRooms));
    intent.putExtra("selectedType", selectedType);
    // For example, "Total: $2,540.00 USD" is sent as "$2,540.00 USD".
    intent.putExtra("total", activity.total.getText().toString().substring("Total: ".length()));
    activity.startActivity(intent);
  }
}
