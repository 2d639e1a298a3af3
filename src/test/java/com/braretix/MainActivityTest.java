/*
 * Tests the main screen as a user meets it, opened through its launcher intent. It covers the
 * estimate for each coverage type and count, the rounding of totals to ten dollars, closing the
 * keyboard on Done and on a tap outside, and the contact button's refusal and extras. The static
 * helpers estimate and shownTotal are shared with ContactUsTest and CurrencyTest, and they wait
 * for rate lookups before reading the total.
 */
package com.braretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  MainActivity activity;

  @Before
  public void openFromLauncher() {
    // Building from the package's launch intent checks that the manifest makes MainActivity the
    // launcher screen.
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.braretix");
    assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
  }

  /**
   * Chooses a coverage type and types both counts through the screen's own views, and returns the
   * text of the total.
   */
  static String estimate(MainActivity activity, int typeId, String users, String rooms) throws InterruptedException {
    // Clicking the radio button checks it, which runs the group's checked-change listener as a tap
    // would; the two setText calls then run the fields' text watchers.
    activity.findViewById(typeId).performClick();
    ((EditText) activity.findViewById(R.id.editTextNumberOfUsers)).setText(users);
    ((EditText) activity.findViewById(R.id.editTextNumberOfRooms)).setText(rooms);
    return shownTotal(activity);
  }

  /**
   * Waits for the rate lookups that the screen has started, which run in order on AsyncTask's serial
   * executor, then for what they post back, and returns the text of the total.
   */
  static String shownTotal(MainActivity activity) throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    // SERIAL_EXECUTOR runs its tasks one after another, so this countdown runs only after every
    // lookup queued before it has finished its background step.
    AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
    done.await();
    // This then runs the onPostExecute that each finished lookup posted to the main thread, so the
    // new total is on screen.
    ShadowLooper.idleMainLooper();
    return ((TextView) activity.findViewById(R.id.textViewTotal)).getText().toString();
  }

  @Test
  public void mainScreenOpensWithCurrencyDisabled() {
    Toolbar toolbar = activity.findViewById(R.id.toolbar);
    assertEquals("School WiFi Cost Estimator", toolbar.getTitle().toString());
    // The currency spinner stays off until a total exists.
    assertFalse(activity.findViewById(R.id.spinnerCurrency).isEnabled());
  }

  @Test
  public void basicEstimateShowsTotalInUsd() throws Exception {
    assertEquals("Total: $2,040.00 USD", estimate(activity, R.id.radioButtonBasic, "100", "10"));
    // Showing a total turns the spinner on.
    assertTrue(activity.findViewById(R.id.spinnerCurrency).isEnabled());
  }

  @Test
  public void estimateFollowsTypeUsersAndRounding() throws Exception {
    // Standard: 2542.5 is cut to 2542 and rounded down to ten
    assertEquals("Total: $2,540.00 USD", estimate(activity, R.id.radioButtonStandard, "100", "10"));
    // a change of type alone recomputes; PA: 7037.5 rounds up
    activity.findViewById(R.id.radioButtonPA).performClick();
    // Only the type changed, so the counts 100 and 10 are reused.
    assertEquals("Total: $7,040.00 USD", shownTotal(activity));
    // from 500 users the access point costs 300: Basic 2296 rounds up to 2300
    assertEquals("Total: $2,300.00 USD", estimate(activity, R.id.radioButtonBasic, "500", "10"));

    // an empty or "0" field is ignored and the last count stays
    ((EditText) activity.findViewById(R.id.editTextNumberOfUsers)).setText("0");
    ((EditText) activity.findViewById(R.id.editTextNumberOfRooms)).setText("");
    // The fields now read "0" and "", but the activity keeps 500 and 10, so the total stays at
    // Basic's 2,300.
    assertEquals(500, activity.inputNumberOfUsers);
    assertEquals(10, activity.inputNumberOfRooms);
    assertEquals("Total: $2,300.00 USD", shownTotal(activity));
  }

  @Test
  public void doneAndTapOutsideCloseTheKeyboard() {
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    EditText rooms = activity.findViewById(R.id.editTextNumberOfRooms);

    // Done on the rooms field, with no view reported as focused once it clears its focus
    rooms.requestFocus();
    imm.showSoftInput(rooms, 0);
    rooms.onEditorAction(EditorInfo.IME_ACTION_DONE);
    assertFalse(rooms.hasFocus());
    assertFalse(shadowOf(imm).isSoftInputVisible());

    // a tap below the focused field, with no view taking the focus that it clears; Robolectric's
    // activity reports the focus that the test gives it
    rooms.setOnFocusChangeListener((view, hasFocus) -> shadowOf(activity).setCurrentFocus(hasFocus ? view : null));
    rooms.requestFocus();
    imm.showSoftInput(rooms, 0);
    // The down time and the event time both use uptime, the clock that MotionEvent expects.
    long now = SystemClock.uptimeMillis();
    activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 450, 0));
    // Both checks pass only if the activity's touch handling clears the focus and hides the
    // keyboard itself, since no other view takes the focus.
    assertFalse(rooms.hasFocus());
    assertFalse(shadowOf(imm).isSoftInputVisible());
  }

  @Test
  public void contactButtonSendsEstimateOnlyOnceShown() throws Exception {
    // before a total, a toast and no screen
    activity.findViewById(R.id.buttonContactUsWithInfo).performClick();
    assertEquals("Please choose a coverage type and enter the number of users and classrooms first", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(activity).getNextStartedActivity());

    estimate(activity, R.id.radioButtonStandard, "100", "10");
    activity.findViewById(R.id.buttonContactUsWithInfo).performClick();
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(ContactUs.class.getName(), started.getComponent().getClassName());
    assertEquals("100", started.getStringExtra("inputNumberOfUsers"));
    assertEquals("10", started.getStringExtra("inputNumberOfRooms"));
    assertEquals(activity.standardSpec, started.getStringExtra("selectedType"));
    // The Standard total "Total: $2,540.00 USD" arrives without its label, and the spec is the
    // activity's standardSpec for position 2.
    assertEquals("$2,540.00 USD", started.getStringExtra("total"));
  }
}
