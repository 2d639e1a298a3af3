package com.braretix;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.util.Locale;

import me.zhanghai.android.materialedittext.MaterialEditText;

/**
 * The MainActivity class is responsible for managing and manipulation the main
 * screen, the one where all the main calculations takes place and presented,
 * and where the user begins the process of contacting the provider
 *
 */
public class MainActivity extends AppCompatActivity {

  // global variables
  RadioButton speedType;
  TextView total;
  MaterialEditText numberOfUsers;
  MaterialEditText numberOfRooms;
  MaterialSpinner currencySpinner;

  /**
   * These fixed USD rates are used when no network is available or the live lookup fails.
   * Otherwise getRate looks up a live rate.
   */
  public final Double cadRate = 1.3408;
  public final Double inrRate = 66.665;
  public final Double aedRate = 3.6726;

  public final String basicSpec = "2.4 GHz b/g/n";
  public final String standardSpec = "2.4 GHz b/g/n and 5 GHz ac";
  public final String paSpec = "2.4 GHz b/g/n and 5 GHz ac with PA system";

  /**
   * Applied after tax, so 100 becomes 125.
   */
  public final double overheadFactor = 1.25;

  int speedTypePosition = 0; // 0: Not selected
                              // 1: Basic Coverage
                              // 2: Standard Coverage
                              // 3: PA Coverage
  int inputNumberOfUsers = 0;
  int inputNumberOfRooms = 0;

  boolean checked = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    // setting up the Toolbar
    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle("School WiFi Cost Estimator");
    setSupportActionBar(toolbar);

    // setting up an InputMethodManager for other things
    final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    // allowing any thread to call network code
    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    // Lifts the main-thread StrictMode checks; the rate lookup in getRate itself runs on a
    // background thread (RateLookup).
    StrictMode.setThreadPolicy(policy);

    // assigning the currencies spinner
    currencySpinner = findViewById(R.id.spinnerCurrency);
    currencySpinner.setEnabled(false); // default as false until we choose a speed type

    // registering user and room inputs
    numberOfUsers = findViewById(R.id.editTextNumberOfUsers);
    numberOfRooms = findViewById(R.id.editTextNumberOfRooms);

    // checking if new input has been added to the users input and if so then update total
    numberOfUsers.setOnTouchListener(new UsersTouchListener(this));
    numberOfUsers.addTextChangedListener(new UsersTextWatcher(this));

    // setting up numberOfRooms EditText to use the phone keypad
    numberOfRooms.setRawInputType(InputType.TYPE_CLASS_PHONE);

    // setting up the EditText's EditorAction
    numberOfRooms.setOnEditorActionListener(new RoomsEditorListener(this, imm));
    numberOfRooms.setOnTouchListener(new RoomsTouchListener(this));
    numberOfRooms.addTextChangedListener(new RoomsTextWatcher(this));

    // registering speed choice RadioButttons group
    final RadioGroup radioGroupSpeed = findViewById(R.id.radioGroupSpeed);
    radioGroupSpeed.setOnCheckedChangeListener(new SpeedCheckedListener(this));

    // populating currencies spinner with entries and linking them with an ArrayAdapter
    final String[] currencies = {"USD", "CAD", "INR", "AED"};
    ArrayAdapter<String> currencyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, currencies);
    currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    currencySpinner.setAdapter(currencyAdapter);

    // defining the currency selected listener for the currency Spinner
    currencySpinner.setOnItemSelectedListener(new CurrencySelectedListener(this));

    // assigning Contact button and defining its functionality
    Button buttonContactUsWithInfo = findViewById(R.id.buttonContactUsWithInfo);
    buttonContactUsWithInfo.setOnClickListener(new ContactButtonListener(this));

  }

  /**
   * this final void function is responsible for updating the total cost
   * whenever the user provides the inputs
   */
  final void updateTotal(){

    // enabling currency choices Spinner for user choices
    currencySpinner.setEnabled(true);

    double accessPointCost = 0;
    // The access point price is flat, not per user: 120 below 500 users and 300 from 500 up, plus
    // 80 for installation.
    if (inputNumberOfUsers < 500){
      accessPointCost = accessPointCost + 120;
    } else {
      accessPointCost = accessPointCost + 300;
    }

    // calculate Access Point Installation Cost
    accessPointCost = accessPointCost + 80;

    // calculate Controller Hardware + Installation Cost
    double controllerCost = 0;

    // calculate the number of controllers needed
    int numberOfControllers = (int) Math.ceil(inputNumberOfRooms / 20.0);

    if(speedTypePosition == 1){
      controllerCost = controllerCost + (numberOfControllers * 400);
    } else if (speedTypePosition == 2 || speedTypePosition == 3) {
      controllerCost = controllerCost + (numberOfControllers * 550);
    }

    // calculating the Access Point Warranty Cost
    double accessPointWarrantyCost = 0;

    if(speedTypePosition == 1){
      accessPointWarrantyCost = accessPointWarrantyCost + (inputNumberOfRooms * 70);
    } else if (speedTypePosition == 2) {
      accessPointWarrantyCost = accessPointWarrantyCost + (inputNumberOfRooms * 90);
    } else if (speedTypePosition == 3){
      accessPointWarrantyCost = accessPointWarrantyCost + (inputNumberOfRooms * 400);
    }

    // summing all the costs in the total variable
    double total = accessPointCost + controllerCost + accessPointWarrantyCost;

    // account for tax
    total = total * 1.16;

    // assume overhead here
    total = total * overheadFactor;

    total = total + (inputNumberOfRooms * 15);

    int selectedItemPosition = currencySpinner.getSelectedItemPosition();

    // The rate is looked up off the UI thread, which shows the total once the rate is known.
    new RateLookup(this, total, selectedItemPosition, currencySpinner.getSelectedItem().toString()).execute();
  }

  /**
   * this double function is responsible for returning the exchange rate
   * between USD and another currency
   *
   * @param cur the currency to find its exchange rate with USD
   * @return the exchange rate
   */
  public double getRate(String cur) {

    double rate = 1;
    yahoofinance.quotes.fx.FxQuote exRate = null;

    // checks if there are an internet connection or not
    if(isNetworkAvailable()){

      String reqStr = "USD" + cur + "=X";

      try {
        exRate = yahoofinance.YahooFinance.getFx(reqStr);
      } catch (IOException e) {
        e.printStackTrace();
        // getRate runs on RateLookup's background thread, so the toast is shown on the UI thread.
        runOnUiThread(new LookupErrorToast(this));
      }

      if(exRate != null) {
        String strExRate = exRate.toString();
        // The rate is read from character 10 of the result's text onward. parseDouble throws
        // NumberFormatException if that text is not a number.
        rate = Double.parseDouble(strExRate.substring(10));
      }

    }

    if (exRate == null) {

      // Offline, or when the lookup fails, the rate is chosen by spinner position, not by the cur
      // argument.
      int selectedItemPosition = currencySpinner.getSelectedItemPosition();

      if (selectedItemPosition == 1){
        rate = cadRate;
      } else if (selectedItemPosition == 2){
        rate = inrRate;
      } else if (selectedItemPosition == 3){
        rate = aedRate;
      } else {
        rate = 1;
      }

    }

    return rate;
  }

  /**
   * this void function is responsible for formatting the total cost
   * and show it to the appropriate TextView
   *
   * @param number the total cost
   * @param currency the currency type selected by the user
   */
  public void showTotal(double number, String currency) {
    // The total is truncated to whole units, then rounded to ten with halves going up: 1234.9
    // becomes 1234 and then 1230, while 1235 becomes 1240.
    int sum = (int) number;

    // round to the nearest ten
    if ( (sum % 10) >= 5){
      number = sum + (10 - (sum %10));
    } else {
      number = sum - (sum %10);
    }
    sum = (int) number;


    total = findViewById(R.id.textViewTotal);

    Format format;

    // USD and CAD share the default-locale currency format, with the code appended after the
    // amount.
    if(currency.equals("USD") || currency.equals("CAD")){
      format = NumberFormat.getCurrencyInstance();
      total.setText("Total: " + format.format(sum) + " " + currency);
    } else if(currency.equals("INR")){
      format = android.icu.text.NumberFormat.getCurrencyInstance(new Locale("en", "in"));
      total.setText("Total: " + format.format(sum) + " " + currency);
    } else {
      // Other currencies get grouping and two decimals, so 5520 shows as 5,520.00.
      DecimalFormat df = new DecimalFormat("#,###.00");
      total.setText("Total: " + df.format(sum) + " " + currency);
    }

  }

  /**
   * Overrides the default sensation for touches for EditTexts to close the keyboard and
   * accept new touches to move the cursor.
   *
   * @param ev the event of touching the screen
   * @return the result of the default touch dispatch
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {

    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    // A press outside the focused EditText clears its focus and hides the keyboard. The event is
    // still passed on so the pressed view receives it.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      if (v instanceof EditText) {
        Rect outRect = new Rect();
        v.getGlobalVisibleRect(outRect);
        if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
          v.clearFocus();
          imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * the function to check if the device has a network connection
   *
   * @return the state of the network connection
   */
  public boolean isNetworkAvailable() {

    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    // A network that is present but not connected counts as unavailable.
    return activeNetworkInfo != null && activeNetworkInfo.isConnected();

  }

}
