/*
 * Drives the login flow end to end under Robolectric. Each test types into LoginActivity and
 * clicks, then uses waitUntil or settle to wait out the asynchronous request, and follows the
 * recorded intent with startNext into the next activity. Assertions check three things together:
 * what the screen shows, what PrefsUtil stored, and which requests the server received. The
 * remember-me and logout tests start LoginActivity again to see how the stored type, login and
 * password decide where the next start lands. The helpers at the end share the login,
 * farmer-on-sites and terms-screen steps among the tests.
 */
package de.galvotia.combat.screen.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import de.galvotia.combat.AppTestCase;
import de.galvotia.combat.MainActivity;
import de.galvotia.combat.R;
import de.galvotia.combat.api.ConstantURL;
import de.galvotia.combat.app.Combat;
import de.galvotia.combat.base.BaseFragment;
import de.galvotia.combat.screen.accounts.AccountsFragment;
import de.galvotia.combat.screen.login.activity.LoginActivity;
import de.galvotia.combat.screen.sites.SitesFragment;
import de.galvotia.combat.screen.terms_and_privacy.TermsAndPrivacyActivity;
import de.galvotia.combat.util.PrefsUtil;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Log in, remember me, log out, privacy policy, terms of use and info (registration is in
 * RegistrationTest): each drives the screens from LoginActivity against the stand-in server.
 */
public class LoginTest extends AppTestCase {

  // ---- log in ----

  @Test
  public void practiceLandsOnAccountsGrid() {
    // login returns the MainActivity reached after signing in, so the grid can be read from it
    // directly.
    MainActivity main = login(PRACTICE, PRACTICE_PASSWORD);
    RecyclerView grid = main.findViewById(R.id.list);
    // The adapter being set is the sign that the accounts reply has been handled; reading the item
    // count before that would hit a null adapter.
    waitUntil(() -> grid.getAdapter() != null);
    assertEquals(AccountsFragment.class, shown(main).getClass());
    // the "add producer" tile and the practice's two accounts
    assertEquals(3, grid.getAdapter().getItemCount());
    // A successful login both persists the user type and leaves the session hash on the shared
    // request object.
    assertEquals("practice", PrefsUtil.getUsertype(main));
    assertNotNull(Combat.getInstance().getCombatRequest().getUserHash());
    // get(0) is the first LOGIN request recorded; the password goes out as the PASSWORD_SHA1
    // prefix followed by the plain password.
    Map<String, String> sent = server.getReceived(ConstantURL.LOGIN).get(0);
    assertEquals(PRACTICE, sent.get(ConstantURL.USER_ID));
    assertEquals(ConstantURL.PASSWORD_SHA1 + PRACTICE_PASSWORD, sent.get(ConstantURL.LOGIN_PASSWORD));
  }

  @Test
  public void emptyFieldShowsErrorAndSendsNothing() {
    LoginActivity activity = startLogin();
    // Only the login field is filled, so the password field is the empty one and must carry the
    // error.
    type(activity, R.id.ed_login, PRACTICE);
    click(activity, R.id.btn_login);
    // Runs pending main-looper work so that a request, had one been started, would already be
    // visible.
    settle();

    String empty = activity.getString(R.string.other_empty_field);
    assertEquals(empty, String.valueOf(((EditText) activity.findViewById(R.id.ed_password)).getError()));
    assertNull(((EditText) activity.findViewById(R.id.ed_login)).getError());
    // progress() being null means no progress dialog was ever created, which is how the test knows
    // the click never reached the network.
    assertNull("no request: the progress never showed", progress());
    assertTrue(server.getReceived(ConstantURL.LOGIN).isEmpty());
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void wrongPasswordShowsServersMessage() {
    LoginActivity activity = startLogin();
    type(activity, R.id.ed_login, PRACTICE);
    type(activity, R.id.ed_password, "not-the-password");
    click(activity, R.id.btn_login);
    // The progress dialog is up straight after the click, before any reply, because the request
    // runs asynchronously.
    assertTrue(progress().isShowing());

    // The progress dialog is the latest dialog until the reply arrives, so waiting for a
    // MaterialDialog singles out the failure dialog.
    waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
    // The shown text is the localized failure prefix, ": ", then the server's own message.
    assertEquals(activity.getString(R.string.login_failed) + ": Wrong e-mail address or password",
        dialogText());
    assertFalse(progress().isShowing());
    assertNull(shadowOf(activity).getNextStartedActivity());
    // A refused login stores no user type.
    assertNull(PrefsUtil.getUsertype(activity));
  }

  // ---- remember me ----

  @Test
  public void rememberedPracticeStartsOnAccountsGrid() {
    LoginActivity first = startLogin();
    // Remember me is ticked before logging in, so the login and password are stored on success.
    click(first, R.id.remember_me);
    MainActivity main = loginFrom(first, PRACTICE, PRACTICE_PASSWORD);
    waitForGrid(main);
    assertTrue(PrefsUtil.isRememberMe(main));
    assertEquals(PRACTICE, PrefsUtil.getLogin(main));
    // The remembered password is kept exactly as typed.
    assertEquals(PRACTICE_PASSWORD, PrefsUtil.getPassword(main));

    // the next start goes on to MainActivity "unknown", whose AccountsFragment logs in itself
    LoginActivity next = startLogin();
    // With a remembered practice, the second LoginActivity finishes at once instead of showing its
    // form.
    assertTrue(next.isFinishing());
    main = startNext(next, MainActivity.class);
    assertEquals("unknown", main.getIntent().getStringExtra(BaseFragment.BUNDLE_TYPE));
    assertEquals(AccountsFragment.class, shown(main).getClass());
    RecyclerView grid = waitForGrid(main);
    assertEquals(3, grid.getAdapter().getItemCount());
  }

  @Test
  public void rememberedFarmerStartsOnSitesOfItsAccount() {
    LoginActivity first = startLogin();
    click(first, R.id.remember_me);
    type(first, R.id.ed_login, FARMER);
    type(first, R.id.ed_password, FARMER_PASSWORD);
    click(first, R.id.btn_login);
    // the login screen moves on only for a practice; a farmer's type is stored
    waitUntil(() -> "farmer".equals(PrefsUtil.getUsertype(first)));
    assertNull(shadowOf(first).getNextStartedActivity());

    // A fresh LoginActivity reads the stored farmer type and opens MainActivity, which shows
    // SitesFragment rather than the accounts grid.
    MainActivity main = startNext(startLogin(), MainActivity.class);
    assertEquals("unknown", main.getIntent().getStringExtra(BaseFragment.BUNDLE_TYPE));
    assertEquals(SitesFragment.class, shown(main).getClass());
    RecyclerView list = main.findViewById(R.id.list);
    // the farmer's first (only) account, 1001, has the seed's two sites
    waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
        && !progress().isShowing());
    // The request now targets the farmer's account, so its customer id is that account's user id.
    assertEquals("1001", Combat.getInstance().getCombatRequest().getCustomerId());
    assertEquals(main.getString(R.string.farm_sites), toolbarText(main, R.id.toolbar_title));
    // On the sites screen the toolbar's back slot is labelled as logout.
    assertEquals(main.getString(R.string.other_logout), toolbarText(main, R.id.toolbar_back));
  }

  @Test
  public void withoutRememberMeTheNextStartStaysOnLogin() {
    MainActivity main = login(PRACTICE, PRACTICE_PASSWORD);
    waitForGrid(main);
    // Without remember me no password is stored, which is why the next start below stays on the
    // form.
    assertNull(PrefsUtil.getPassword(main));
    LoginActivity next = startLogin();
    // Not finishing and starting nothing shows the login form stays the visible screen.
    assertFalse(next.isFinishing());
    assertNull(shadowOf(next).getNextStartedActivity());
  }

  // ---- log out ----

  @Test
  public void logoutFromAccountsForgetsThePassword() {
    MainActivity main = login(PRACTICE, PRACTICE_PASSWORD);
    waitForGrid(main);
    TextView logout = main.findViewById(R.id.toolbar_back);
    // On the accounts grid the back slot is visible and shows the logout label.
    assertEquals(View.VISIBLE, logout.getVisibility());
    assertEquals(main.getString(R.string.other_logout), logout.getText().toString());
    logout.performClick();

    // Logging out finishes MainActivity and starts LoginActivity, which startNext then launches.
    assertTrue(main.isFinishing());
    LoginActivity login = startNext(main, LoginActivity.class);
    // Without remember me, logout clears the type, login and password, and the form opens empty.
    assertNull(PrefsUtil.getUsertype(login));
    assertNull(PrefsUtil.getLogin(login));
    assertNull(PrefsUtil.getPassword(login));
    assertEquals("", text(login, R.id.ed_login));
    assertEquals("", text(login, R.id.ed_password));
  }

  @Test
  public void logoutWithRememberMeKeepsTheLogin() {
    LoginActivity first = startLogin();
    click(first, R.id.remember_me);
    MainActivity main = loginFrom(first, PRACTICE, PRACTICE_PASSWORD);
    waitForGrid(main);
    // Same logout as above, triggered through the click helper instead of performClick.
    click(main, R.id.toolbar_back);

    LoginActivity login = startNext(main, LoginActivity.class);
    // the type is forgotten, so the login screen stays; its fields hold the remembered login
    assertFalse(login.isFinishing());
    // Only the type is cleared; the login and password survive, so the form comes back pre-filled.
    assertNull(PrefsUtil.getUsertype(login));
    assertEquals(PRACTICE, text(login, R.id.ed_login));
    assertEquals(PRACTICE_PASSWORD, text(login, R.id.ed_password));
  }

  @Test
  public void logoutFromSites() {
    // The helper leaves a remembered farmer on the sites list with both sites loaded.
    MainActivity main = rememberedFarmerOnSites();
    TextView logout = main.findViewById(R.id.toolbar_back);
    assertEquals(main.getString(R.string.other_logout), logout.getText().toString());
    logout.performClick();

    assertTrue(main.isFinishing());
    LoginActivity login = startNext(main, LoginActivity.class);
    assertFalse(login.isFinishing());
    assertNull(PrefsUtil.getUsertype(login));
    // The farmer ticked remember me in the helper, so its login is still in the form after logout.
    assertEquals(FARMER, text(login, R.id.ed_login));
  }

  // ---- privacy policy, terms of use, info ----

  @Test
  public void privacyAndTermsFromLoginScreen() {
    LoginActivity login = startLogin();
    // assertTermsScreen consumes the started intent, so the second click's intent is the next one
    // it finds.
    click(login, R.id.btn_privacy_policy);
    assertTermsScreen(login, R.string.privacy_policy);
    click(login, R.id.btn_terms_of_use);
    assertTermsScreen(login, R.string.terms_of_use);
  }

  @Test
  public void privacyAndTermsFromAccountsMenu() {
    MainActivity main = login(PRACTICE, PRACTICE_PASSWORD);
    waitForGrid(main);
    // clickMenuItem returns true only when the activity handled the item.
    assertTrue(shadowOf(main).clickMenuItem(R.id.action_privacy_policy));
    assertTermsScreen(main, R.string.privacy_policy);
    assertTrue(shadowOf(main).clickMenuItem(R.id.action_terms_of_use));
    assertTermsScreen(main, R.string.terms_of_use);
  }

  @Test
  public void privacyAndTermsFromSitesMenu() {
    MainActivity main = rememberedFarmerOnSites();
    assertTrue(shadowOf(main).clickMenuItem(R.id.action_privacy_policy));
    assertTermsScreen(main, R.string.privacy_policy);
    assertTrue(shadowOf(main).clickMenuItem(R.id.action_terms_of_use));
    assertTermsScreen(main, R.string.terms_of_use);
  }

  @Test
  public void infoButtonShowsTooltip() {
    LoginActivity login = startLogin();
    String tip = login.getString(R.string.login_tooltip_info);
    ViewGroup root = login.findViewById(R.id.main_layout);
    // Before the click no view under the main layout holds the tooltip text.
    assertNull(findText(root, tip));
    click(login, R.id.im_info);
    // Lets the tooltip's pending layout work run before searching the view tree for it.
    settle();
    View shown = findText(root, tip);
    assertNotNull(shown);
    assertEquals(View.VISIBLE, shown.getVisibility());
  }

  // ---- helpers ----

  private static MainActivity loginFrom(LoginActivity activity, String email, String password) {
    // Fills both fields and submits; used after a test has already set the remember-me box on the
    // same activity.
    type(activity, R.id.ed_login, email);
    type(activity, R.id.ed_password, password);
    click(activity, R.id.btn_login);
    // Peeking does not consume the intent, so startNext can still take it and launch the activity.
    waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    return startNext(activity, MainActivity.class);
  }

  /**
   * Logs in a remembered farmer, then starts LoginActivity again so it forwards to MainActivity on
   * the sites list; the final wait needs both sites shown and the progress dialog gone.
   */
  private static MainActivity rememberedFarmerOnSites() {
    LoginActivity first = startLogin();
    click(first, R.id.remember_me);
    type(first, R.id.ed_login, FARMER);
    type(first, R.id.ed_password, FARMER_PASSWORD);
    click(first, R.id.btn_login);
    waitUntil(() -> "farmer".equals(PrefsUtil.getUsertype(first)));
    MainActivity main = startNext(startLogin(), MainActivity.class);
    RecyclerView list = main.findViewById(R.id.list);
    waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
        && !progress().isShowing());
    return main;
  }

  /**
   * Returns the accounts list once its adapter is set, so callers can count items safely.
   */
  private static RecyclerView waitForGrid(MainActivity main) {
    RecyclerView grid = main.findViewById(R.id.list);
    waitUntil(() -> grid.getAdapter() != null);
    return grid;
  }

  private static void assertTermsScreen(Activity from, int title) {
    // The intent is peeked before startNext consumes it, because its "html" extra is checked
    // afterwards.
    Intent intent = shadowOf(from).peekNextStartedActivity();
    assertNotNull(intent);
    TermsAndPrivacyActivity terms = startNext(from, TermsAndPrivacyActivity.class);
    assertEquals(terms.getString(title), toolbarText(terms, R.id.toolbar_title));
    // The page content is passed as HTML in the "html" extra and begins with a paragraph tag.
    assertTrue(intent.getStringExtra("html").startsWith("<p>"));
  }

  static String text(Activity activity, int id) {
    // Reads a TextView's text; throws if the id names a view that is not a TextView.
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  static String dialogText() {
    // Casts the latest dialog, so it throws if that dialog is not a MaterialDialog, for example
    // while the progress dialog is still the newest.
    return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
  }
}
