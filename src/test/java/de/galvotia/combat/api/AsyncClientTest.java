/*
 * Tests AsyncClient and the login screen against the local test API server, either directly or
 * through failCalls, which points the server setting at a local server that answers 500. Each test
 * makes one POST and then blocks in waitUntil until the Recorder has seen a callback, because
 * replies arrive on HTTP threads and are posted to the main looper. Recorder counts calls and
 * keeps the last response, cause, status and thread. A test can therefore check which callback ran
 * and that it ran on the main thread. The hash test chains a login, a GET_SITES call with the
 * session's hash, and SitesParser to compare an accepted reply with a refused one.
 */
package de.galvotia.combat.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.RequestParams;

import de.galvotia.combat.AppTestCase;
import de.galvotia.combat.R;
import de.galvotia.combat.api.interfaces.ResponseCallbackUseString;
import de.galvotia.combat.app.Combat;
import de.galvotia.combat.base.BaseParser;
import de.galvotia.combat.screen.login.activity.LoginActivity;
import de.galvotia.combat.screen.sites.parser.SitesParser;
import de.galvotia.combat.screen.sites.response.SitesResponse;
import de.galvotia.combat.util.PrefsUtil;
import de.galvotia.combat.view.progress.Progress;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The client's error path (an error status reaches error(), on the main thread, and the
 * screen hides its progress) and the stand-in server's refusals seen through the app's client and
 * parsers (wrong password and taken address are seen on their screens in LoginTest and
 * RegistrationTest).
 */
public class AsyncClientTest extends AppTestCase {

  @Test
  public void errorStatusReachesErrorOnMainThread() throws Exception {
    // No paths are given, so every call, LOGIN included, gets status 500 with the body "server
    // fault" and increments failingCalls.
    failCalls();
    Recorder reply = new Recorder();
    // The login activity serves only as the client's context, and the params are empty because the
    // failing server answers 500 whatever is sent.
    new AsyncClient<>(startLogin(), reply).POST(ConstantURL.LOGIN, new RequestParams());
    waitUntil(() -> reply.calls > 0);

    // Exactly one callback: error() alone and not success() as well, so success stays null.
    assertEquals(1, reply.calls);
    assertNull(reply.success);
    assertEquals(500, reply.status);
    assertEquals("server fault", reply.error);
    assertNotNull(reply.cause);
    // The thread recorded inside error() must be the main looper's thread, which shows the reply
    // was posted there rather than delivered on an HTTP thread.
    assertSame(Looper.getMainLooper().getThread(), reply.thread);
  }

  @Test
  public void unknownPathOnTheStandInIsAnErrorStatus() {
    // An extra path segment on the base URL makes the call miss every path the server knows, so
    // the reply comes back through error() with status 404; stopServer clears the property
    // afterwards.
    System.setProperty(ConstantURL.BASE_URL_PROPERTY, server.getBaseUrl() + "nowhere/");
    Recorder reply = new Recorder();
    new AsyncClient<>(startLogin(), reply).POST(ConstantURL.LOGIN, new RequestParams());
    waitUntil(() -> reply.calls > 0);
    assertEquals(404, reply.status);
    assertNull(reply.success);
  }

  @Test
  public void loginScreenHidesProgressOnErrorStatus() throws Exception {
    failCalls();
    LoginActivity login = startLogin();
    type(login, R.id.ed_login, PRACTICE);
    type(login, R.id.ed_password, PRACTICE_PASSWORD);
    login.findViewById(R.id.btn_login).performClick();
    // The click shows the Progress dialog at once, before any reply, so the latest dialog can be
    // read straight away.
    Progress progress = (Progress) ShadowDialog.getLatestDialog();
    assertTrue(progress.isShowing());

    // Waits for the screen to hide its progress; failingCalls then confirms that the login request
    // reached the failing server exactly once.
    waitUntil(() -> !progress.isShowing());
    assertEquals(1, failingCalls.get());
    // the screen says the login failed and stays
    assertEquals(login.getString(R.string.login_failed),
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
    // No next activity, no finishing and no stored user type: a failed login leaves no session
    // behind.
    assertNull(shadowOf(login).getNextStartedActivity());
    assertFalse(login.isFinishing());
    assertNull(PrefsUtil.getUsertype(login));
  }

  @Test
  public void unknownHashIsRefused() throws Exception {
    // a real session first: the same call with its hash lists account 1001's two sites
    login(PRACTICE, PRACTICE_PASSWORD);
    // The hash the client keeps after a successful login; sites(hash) parses the GET_SITES reply
    // and expects account 1001's two sites.
    String hash = Combat.getInstance().getCombatRequest().getUserHash();
    assertNotNull(hash);
    assertEquals(2, sites(hash).getSites().size());

    // The same call with a made-up hash still gets a success status, so error stays null and the
    // refusal shows only as result 0 in the body.
    Recorder refused = getSites("0123456789abcdef0123456789abcdef");
    assertNull(refused.error);
    assertEquals(0, new org.json.JSONObject(refused.success).getInt("result"));
    String[] parserError = new String[1];
    // SitesParser must send the result-0 reply to onError; reaching onSuccess fails the test.
    new SitesParser(Combat.getInstance(), refused.success, new BaseParser.OnParserCallback() {
      @Override
      public void onSuccess(Object object) {
        throw new AssertionError("an unknown hash must be refused");
      }

      @Override
      public void onError(String error) {
        parserError[0] = error;
      }
    });
    assertNotNull(parserError[0]);
  }

  /**
   * Parses the GET_SITES reply for hash; a parser error fails the test and includes the raw reply,
   * so the refusal body is visible.
   */
  private SitesResponse sites(String hash) throws Exception {
    Recorder reply = getSites(hash);
    SitesResponse[] parsed = new SitesResponse[1];
    new SitesParser(Combat.getInstance(), reply.success, new BaseParser.OnParserCallback() {
      @Override
      public void onSuccess(Object object) {
        parsed[0] = (SitesResponse) object;
      }

      @Override
      public void onError(String error) {
        throw new AssertionError("refused: " + reply.success);
      }
    });
    return parsed[0];
  }

  /**
   * POSTs GET_SITES for customer 1001 with the given hash and blocks until a callback arrives;
   * each call starts a fresh login activity to serve as the context.
   */
  private Recorder getSites(String hash) {
    RequestParams params = new RequestParams();
    params.put(ConstantURL.SITES_USER_HASH, hash);
    params.put(ConstantURL.SITES_CUSTOMER_ID, "1001");
    Recorder reply = new Recorder();
    new AsyncClient<>(startLogin(), reply).POST(ConstantURL.GET_SITES, params);
    waitUntil(() -> reply.calls > 0);
    return reply;
  }

  /** Records what the client hands to the callback, and on which thread. */
  private static class Recorder implements ResponseCallbackUseString {
    /**
     * Counts every callback, so a test can tell a single reply from a duplicate one.
     */
    int calls;
    String success;
    String error;
    Throwable cause;
    int status;
    Thread thread;

    @Override
    public void success(String response) {
      calls++;
      success = response;
      thread = Thread.currentThread();
    }

    @Override
    public void error(String response, Throwable throwable, int responseCode) {
      calls++;
      error = response;
      cause = throwable;
      status = responseCode;
      thread = Thread.currentThread();
    }
  }
}
