/*
 * Checks the currency spinner on a Basic estimate of 100 users and 10 classrooms, whose USD total
 * is $2,040.00. Offline and failed lookups fall back to fixed rates, and an answering quote
 * service sets the rate. A service that is slow to answer leaves the USD total on screen.
 */
package com.braretix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.net.URI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import quoteservice.QuoteServer;

@RunWith(RobolectricTestRunner.class)
public class CurrencyTest {

  MainActivity activity;

  @Before
  public void basicEstimate() throws Exception {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    MainActivityTest.estimate(activity, R.id.radioButtonBasic, "100", "10");
  }

  // picks a currency in the spinner and returns the total shown once its rate is known
  String choose(int position) throws InterruptedException {
    pick(position);
    // Waiting through shownTotal means that the lookup's result has been posted back and shown.
    return MainActivityTest.shownTotal(activity);
  }

  // picks a currency in the spinner and returns the total shown at once
  String pick(int position) {
    ((Spinner) activity.findViewById(R.id.spinnerCurrency)).setSelection(position);
    // Only the main looper is idled, so a lookup still running in the background has not yet
    // changed the total that is read here.
    ShadowLooper.idleMainLooper();
    return activity.total.getText().toString();
  }

  // the port of the URL that the build gives the library
  int quotePort() {
    // The quote library reads its address from this property, so a server bound to this port is
    // the one it asks.
    return URI.create(System.getProperty("yahoofinance.baseurl.quotesquery1v7")).getPort();
  }

  @Test
  public void offlineUsesFixedRatesAndEachCurrencyFormat() throws Exception {
    ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null active network makes the device look offline.
    shadowOf(cm).setActiveNetworkInfo(null);
    assertEquals("Total: $2,730.00 CAD", choose(1));
    assertEquals("Total: ₹1,35,660.00 INR", choose(2));
    assertEquals("Total: 7,470.00 AED", choose(3));
    // Back at position 0 the rate is 1 again, so the USD total returns.
    assertEquals("Total: $2,040.00 USD", choose(0));
  }

  @Test
  public void onlineAsksTheQuoteService() throws Exception {
    HttpServer server = QuoteServer.start(quotePort());
    try {
      // 2035 at the stand-in's 1.3650 is 2777, shown as 2,780
      assertEquals("Total: $2,780.00 CAD", choose(1));
    } finally {
      server.stop(0);
    }
  }

  @Test
  public void lookupLeavesTheScreenFree() throws Exception {
    // a service that takes the request and does not answer yet: the USD total stays until it does
    try (ServerSocket silent = new ServerSocket(quotePort())) {
      assertEquals("Total: $2,040.00 USD", pick(1));
    }
    // the lookup ends once the service has gone
    MainActivityTest.shownTotal(activity);
  }

  @Test
  public void failedLookupShowsToastAndUsesFixedRate() throws Exception {
    // no service answers
    assertEquals("Total: $2,730.00 CAD", choose(1));
    assertEquals("An error has occurred. Please try again later or connect to a WiFi", ShadowToast.getTextOfLatestToast());
  }
}
