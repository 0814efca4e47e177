package de.galvotia.combat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BubbleChart;
import com.sun.net.httpserver.HttpServer;

import de.galvotia.combat.api.ConstantURL;
import de.galvotia.combat.screen.login.activity.LoginActivity;
import de.galvotia.combat.screen.sites.SitesFragment;
import de.galvotia.combat.view.progress.Progress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
  private HttpServer failing;
  protected final AtomicInteger failingCalls = new AtomicInteger();

  @Before
  public void startServer() throws Exception {
    server = new ApiServer(0);
    server.start();
    System.setProperty(ConstantURL.BASE_URL_PROPERTY, server.getBaseUrl());
  }

  @After
  public void stopServer() {
    server.stop();
    if (failing != null) {
      failing.stop(0);
    }
    System.clearProperty(ConstantURL.BASE_URL_PROPERTY);
  }

  /**
   * Points the server setting at a server on this machine that answers calls to the given paths
   * (to every path when none is given) with 500 and hands the others on to the stand-in.
   */
  protected void failCalls(String... paths) throws IOException {
    failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    failing.createContext("/", exchange -> {
      byte[] request = exchange.getRequestBody().readAllBytes();
      String path = exchange.getRequestURI().getPath().substring(1);
      int status = 500;
      byte[] body = "server fault".getBytes(StandardCharsets.UTF_8);
      if (paths.length > 0 && !Arrays.asList(paths).contains(path)) {
        HttpURLConnection call = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        call.setDoOutput(true);
        call.getOutputStream().write(request);
        status = call.getResponseCode();
        try (InputStream in = status < 400 ? call.getInputStream() : call.getErrorStream()) {
          body = in.readAllBytes();
        }
      } else {
        failingCalls.incrementAndGet();
      }
      exchange.sendResponseHeaders(status, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    failing.start();
    System.setProperty(ConstantURL.BASE_URL_PROPERTY, "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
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

  /** Logs in as the practice and opens the sites of its first account (1001), once site 1's bubble is drawn. */
  public static MainActivity openPracticeSites() {
    MainActivity main = login(PRACTICE, PRACTICE_PASSWORD);
    RecyclerView grid = main.findViewById(R.id.list);
    waitUntil(() -> grid.getAdapter() != null);
    holderAt(grid, 1).itemView.performClick();
    waitUntil(() -> shown(main) instanceof SitesFragment && hasBubble(main, "1"));
    return main;
  }

  public static boolean hasBubble(Activity activity, String siteId) {
    BubbleChart chart = activity.findViewById(R.id.chart);
    return chart != null && chart.getBubbleData() != null
        && chart.getBubbleData().getDataSetByLabel(siteId, true) != null;
  }

  /** The row of R.id.list whose title is site. */
  public static View row(Activity activity, String site) {
    RecyclerView sites = activity.findViewById(R.id.list);
    for (int i = 0; i < sites.getAdapter().getItemCount(); i++) {
      View row = holderAt(sites, i).itemView;
      if (site.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
        return row;
      }
    }
    throw new AssertionError("no row " + site);
  }

  /** Lays the list out (480 px wide if it has no width yet) and returns the holder at position. */
  public static RecyclerView.ViewHolder holderAt(RecyclerView list, int position) {
    int width = list.getWidth() > 0 ? list.getWidth() : 480;
    list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
    assertNotNull(holder);
    return holder;
  }

  /** The first TextView in view's tree that shows text, or null. */
  public static View findText(View view, String text) {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
      return view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = findText(group.getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  public static void click(Activity activity, int id) {
    activity.findViewById(id).performClick();
  }

  /** The text of the view id in the activity's R.id.toolbar. */
  public static String toolbarText(Activity activity, int id) {
    return ((TextView) activity.findViewById(R.id.toolbar).findViewById(id)).getText().toString();
  }

  /** Runs the toolbar's menu item id, with the main looper settled before and after. */
  public static void menu(Toolbar toolbar, int id) {
    settle();
    assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
    settle();
  }

  /** The progress dialog the current screen showed last, or null if none showed. */
  public static Progress progress() {
    Progress found = null;
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      if (dialog instanceof Progress) {
        found = (Progress) dialog;
      }
    }
    return found;
  }
}
