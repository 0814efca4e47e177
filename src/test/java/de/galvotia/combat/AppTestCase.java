package de.galvotia.combat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.galvotia.combat.api.ConstantURL;
import de.galvotia.combat.screen.login.activity.LoginActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.api.ApiServer;

/**
 * Runs the app's screens under Robolectric against the stand-in web API (stubs/server), started on
 * a free port for each test; the app's server setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

  public static final String PRACTICE = "practice@example.com";
  public static final String PRACTICE_PASSWORD = "practice1";
  public static final String FARMER = "farmer@example.com";
  public static final String FARMER_PASSWORD = "farmer1";

  protected ApiServer server;

  @Before
  public void startServer() throws Exception {
    server = new ApiServer(0);
    server.start();
    System.setProperty(ConstantURL.BASE_URL_PROPERTY, server.getBaseUrl());
  }

  @After
  public void stopServer() {
    server.stop();
    System.clearProperty(ConstantURL.BASE_URL_PROPERTY);
  }

  /** Runs the main looper, its delayed tasks (fragment starts are posted) included. */
  public static void settle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
  }

  /**
   * Replies arrive on the HTTP library's threads and are posted to the main looper: run it in real
   * time until the condition holds.
   */
  public static void waitUntil(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 10_000;
    while (true) {
      settle();
      if (condition.getAsBoolean()) {
        return;
      }
      if (System.currentTimeMillis() > end) {
        fail("timed out");
      }
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** Creates and resumes the activity that from started last, as Android would. */
  public static <T extends Activity> T startNext(Activity from, Class<T> type) {
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    T activity = Robolectric.buildActivity(type, intent).setup().get();
    settle();
    return activity;
  }

  public static LoginActivity startLogin() {
    LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    settle();
    return activity;
  }

  /** Logs in through the login screen and waits for the screen the app opens next. */
  public static MainActivity login(String email, String password) {
    LoginActivity activity = startLogin();
    type(activity, R.id.ed_login, email);
    type(activity, R.id.ed_password, password);
    activity.findViewById(R.id.btn_login).performClick();
    waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    return startNext(activity, MainActivity.class);
  }

  public static void type(Activity activity, int id, String text) {
    ((TextView) activity.findViewById(id)).setText(text);
  }

  /** The fragment in R.id.container, once pending starts have run. */
  public static Fragment shown(FragmentActivity activity) {
    settle();
    return activity.getSupportFragmentManager().findFragmentById(R.id.container);
  }
}
