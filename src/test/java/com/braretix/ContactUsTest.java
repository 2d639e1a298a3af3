/*
 * Drives the contact screen along the path a user takes: the main screen builds a Basic estimate
 * for 100 users and 10 classrooms, and its contact button's intent opens ContactUs. Each test then
 * fills the form, presses the email button, and checks the chooser that is started or the snackbar
 * that is shown.
 */
package com.braretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

  ContactUs activity;

  @Before
  public void openFromMainScreen() throws Exception {
    // the main screen's contact button gives the estimate's extras
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    MainActivityTest.estimate(main, R.id.radioButtonBasic, "100", "10");
    main.findViewById(R.id.buttonContactUsWithInfo).performClick();
    // Using the started intent rather than a hand-built one ties the test to the extras that the
    // contact button really puts.
    Intent intent = shadowOf(main).getNextStartedActivity();
    activity = Robolectric.buildActivity(ContactUs.class, intent).setup().get();
  }

  // fills the form and presses the email button
  void send(String name, String phone, String institution, String message) {
    ((EditText) activity.findViewById(R.id.editTextName)).setText(name);
    ((EditText) activity.findViewById(R.id.editTextPhoneNumber)).setText(phone);
    ((EditText) activity.findViewById(R.id.editTextInstitution)).setText(institution);
    ((EditText) activity.findViewById(R.id.editTextMessage)).setText(message);
    activity.findViewById(R.id.buttonEmail).performClick();
    // Idling runs what was posted to the main thread, such as a snackbar being shown, before the
    // checks read the screen.
    ShadowLooper.idleMainLooper();
  }

  String snackbarText() {
    return ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
  }

  @Test
  public void emailCarriesEstimateAndMessageAsTyped() {
    send("Ann Lee", "5551234567", "Hill School", "Call after 3");
    // Each send starts a chooser whose wrapped email is in EXTRA_INTENT; taking it here also uses
    // up this first start, so the next call sees the second one.
    Intent first = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertTrue(first.getStringExtra(Intent.EXTRA_TEXT).contains("\nMessage: Call after 3\n"));
    // once cleared, the message line is empty
    send("Ann Lee", "5551234567", "Hill School", "");
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals("Send email...", chooser.getStringExtra(Intent.EXTRA_TITLE));

    Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, email.getAction());
    assertEquals("message/rfc822", email.getType());
    assertEquals("contact@vendor.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    assertEquals("WiFi for Classroom Inquiry from Ann Lee for Hill School", email.getStringExtra(Intent.EXTRA_SUBJECT));
    // The tail comes from the main screen: "Total: $2,040.00 USD" loses its label on the way, and
    // an empty message still leaves its "Message: " line followed by a blank line.
    assertEquals("WiFi for Classroom Inquiry:\nName: Ann Lee\nPhone: 5551234567\nInstitution: Hill School\nMessage: "
        + "\n\nSpecifications: \nNumber of Users: 100\nNumber of Classrooms: 10\nSelected Type: 2.4 GHz b/g/n"
        + "\nTotal Price: $2,040.00 USD", email.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void incompleteFormShowsSnackbar() {
    // a phone of 7 characters is too short
    send("Ann Lee", "5551234", "Hill School", "");
    assertEquals("Please check that you have entered all the inputs.", snackbarText());
    // A refused form starts no chooser at all.
    assertEquals(null, shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void noEmailAppShowsSnackbar() {
    // With checkActivities on, Robolectric's startActivity throws ActivityNotFoundException when
    // nothing resolves the intent, as on a device with no email app.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    send("Ann Lee", "5551234567", "Hill School", "");
    assertEquals("There are no email clients installed.", snackbarText());
  }

  @Test
  public void upGoesBack() {
    shadowOf(activity).clickMenuItem(android.R.id.home);
    assertTrue(activity.isFinishing());
  }
}
