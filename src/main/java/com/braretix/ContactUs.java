/*
 * Shows the contact form for an estimate. The values of that estimate are read from the launching
 * Intent's extras under four keys and passed unchanged to a SendEmailListener. That listener is
 * bound to the email button together with the four input fields, and it also writes the entered
 * details back into this activity's fields. The toolbar's up arrow leaves the screen the same way
 * the back key does.
 */
package com.braretix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

public class ContactUs extends AppCompatActivity {

  /**
   * SendEmailListener fills these in once the form passes its checks.
   */
  String name;
  String phone;
  String institution;
  String message;
  /**
   * SendEmailListener puts this as the only entry in the EXTRA_EMAIL recipient array.
   */
  final String contactEmail = "contact@vendor.example";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_contact_us);

    // setting up the Toolbar
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    // setSupportActionBar just installed the toolbar, so the action bar exists here. The arrow it
    // shows arrives as android.R.id.home in onOptionsItemSelected.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    Intent intent = getIntent();
    // getExtras returns null when the Intent carries no extras, so this screen must be started
    // with them. A missing key yields a null String, which string concatenation in the email body
    // prints as "null".
    Bundle extras = intent.getExtras();
    final String inputNumberOfUsers = extras.getString("inputNumberOfUsers");
    final String inputNumberOfRooms = extras.getString("inputNumberOfRooms");
    final String selectedType = extras.getString("selectedType");
    final String total = extras.getString("total");

    final EditText editTextName = findViewById(R.id.editTextName);
    final EditText editTextPhoneNumber = findViewById(R.id.editTextPhoneNumber);
    final EditText editTextMessage = findViewById(R.id.editTextMessage);
    final EditText editTextInstitution = findViewById(R.id.editTextInstitution);

    Button buttonEmail = findViewById(R.id.buttonEmail);
    // The listener keeps the EditText objects, not their text, so it reads whatever is typed at
    // the moment of the click.
    buttonEmail.setOnClickListener(new SendEmailListener(this,  editTextName, editTextPhoneNumber, editTextInstitution, editTextMessage, inputNumberOfUsers, inputNumberOfRooms, selectedType, total));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.main_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle action bar item clicks here; the Home/Up button goes back.
    switch (item.getItemId()) {

      case android.R.id.home:
        onBackPressed();
        return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
