/*
 * Handles the contact button. It checks the form, copies the entered details into ContactUs, and
 * builds an email subject and body that combine those details with the estimate strings handed in
 * by ContactUs. It then offers the email through a chooser over ACTION_SEND handlers. A Snackbar
 * on the contact layout reports either a failed check or the case where no handler exists.
 */
package com.braretix;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.EditText;

class SendEmailListener implements View.OnClickListener {

  final ContactUs contactActivity;
  final EditText nameInput;
  final EditText phoneInput;
  final EditText institutionInput;
  final EditText messageInput;
  final String numberOfUsers;
  final String numberOfRooms;
  final String selectedType;
  final String totalPrice;

  SendEmailListener(ContactUs contactActivity, EditText nameInput, EditText phoneInput, EditText institutionInput, EditText messageInput, String numberOfUsers, String numberOfRooms, String selectedType, String totalPrice) {
    this.contactActivity = contactActivity;
    this.nameInput = nameInput;
    this.phoneInput = phoneInput;
    this.institutionInput = institutionInput;
    this.messageInput = messageInput;
    this.numberOfUsers = numberOfUsers;
    this.numberOfRooms = numberOfRooms;
    this.selectedType = selectedType;
    this.totalPrice = totalPrice;
  }

  @Override
  public void onClick(View v) {
    // Name and institution must be non-empty and the phone must have at least 8 characters. For
    // example, "1234567" (7 characters) is rejected. The text is not trimmed, so spaces alone
    // pass. The message field is not checked.
    if (!(nameInput.getText().toString().equals("")) && (phoneInput.getText().toString().length() > 7) && (!institutionInput.getText().toString().equals(""))){

      contactActivity.name = nameInput.getText().toString();
      contactActivity.phone = phoneInput.getText().toString();
      // The body carries the message as it stands in its field, empty when none is entered.
      contactActivity.message = messageInput.getText().toString();
      contactActivity.institution = institutionInput.getText().toString();

      // Example: name "Ana" and institution "North School" give "WiFi for Classroom Inquiry from
      // Ana for North School".
      String emailSubject = "WiFi for Classroom Inquiry from " + contactActivity.name + " for " + contactActivity.institution;
      String emailBody = "WiFi for Classroom Inquiry:\nName: " + contactActivity.name + "\nPhone: " + contactActivity.phone + "\nInstitution: " + contactActivity.institution + "\nMessage: " + contactActivity.message + "\n\nSpecifications: " + "\nNumber of Users: " + numberOfUsers + "\nNumber of Classrooms: " + numberOfRooms + "\nSelected Type: " + selectedType + "\nTotal Price: " + totalPrice;

      Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
      // The message/rfc822 type limits the matching apps to those that accept email messages.
      emailIntent.setType("message/rfc822");
      // EXTRA_EMAIL takes an array of addresses, even for a single recipient.
      emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{contactActivity.contactEmail});
      emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
      emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);

      try {
        // createChooser lets the user pick the sending app. If no activity can be started for it,
        // the catch shows a Snackbar instead.
        contactActivity.startActivity(Intent.createChooser(emailIntent, "Send email..."));
      } catch (ActivityNotFoundException ex) {
        Snackbar.make(contactActivity.findViewById(R.id.linearLayoutContact), "There are no email clients installed.", Snackbar.LENGTH_LONG).show();
      }
    } else {
      // Every failed check shows this one message, without saying which field is wrong.
      Snackbar.make(contactActivity.findViewById(R.id.linearLayoutContact), "Please check that you have entered all the inputs.", Snackbar.LENGTH_LONG).show();
    }
  }
}
