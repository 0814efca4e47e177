/*
 * Exercises the registration form reached from the login screen. It covers field checks that must
 * stop any request, a successful sign-up that lands on an empty accounts grid and can log in
 * again, a refusal for an address already in use, a failed request, and the privacy link. Each
 * case fills the form with fill and pickCountry, ticks the privacy box and taps send. It then
 * checks dialogs, started activities and what the test server recorded under CREATE_USER.
 */
package de.galvotia.combat.screen.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import de.galvotia.combat.AppTestCase;
import de.galvotia.combat.MainActivity;
import de.galvotia.combat.R;
import de.galvotia.combat.api.ConstantURL;
import de.galvotia.combat.screen.accounts.AccountsFragment;
import de.galvotia.combat.screen.login.activity.LoginActivity;
import de.galvotia.combat.screen.register.activity.RegisterActivity;
import de.galvotia.combat.screen.terms_and_privacy.TermsAndPrivacyActivity;
import de.galvotia.combat.util.PrefsUtil;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Registration (and the privacy policy and terms shown on its screen), from LoginActivity. */
public class RegistrationTest extends AppTestCase {

  /**
   * An address no account uses yet; PRACTICE, from the base test case, is the address already
   * taken.
   */
  private static final String NEW_EMAIL = "new.practice@example.com";
  private static final String NEW_PASSWORD = "secret7";

  @Test
  public void formChecksEveryFieldBeforeSending() {
    RegisterActivity form = openRegistration();
    String empty = form.getString(R.string.other_empty_field);

    // Sending the empty form marks each required field with the empty-field error.
    click(form, R.id.btn_send);
    assertEquals(empty, error(form, R.id.ed_name));
    assertEquals(empty, error(form, R.id.ed_email));
    assertEquals(empty, error(form, R.id.ed_password));
    assertEquals(empty, error(form, R.id.ed_confirm_password));

    // Combines a malformed address with a confirm value that differs from the password; the
    // mismatch is flagged on both password fields.
    fill(form, "not-an-address", NEW_PASSWORD, "other");
    click(form, R.id.btn_send);
    assertEquals(form.getString(R.string.registration_email_not_valid), error(form, R.id.ed_email));
    String noMatch = form.getString(R.string.registration_password_dont_match);
    assertEquals(noMatch, error(form, R.id.ed_password));
    assertEquals(noMatch, error(form, R.id.ed_confirm_password));

    // every field right but no country picked, then the privacy box left empty
    fill(form, NEW_EMAIL, NEW_PASSWORD, NEW_PASSWORD);
    click(form, R.id.cb_privacy_policy);
    // This send has every field right and the privacy box ticked, but no country.
    click(form, R.id.btn_send);
    pickCountry(form, "Germany");
    // The second click unticks the box ticked above, so this send has a country but no privacy
    // consent.
    click(form, R.id.cb_privacy_policy);
    click(form, R.id.btn_send);
    settle();

    // Neither blocked send may show progress, post CREATE_USER, start an activity or close the
    // form.
    assertNull("nothing sent: no progress showed", progress());
    assertTrue(server.getReceived(ConstantURL.CREATE_USER).isEmpty());
    assertNull(shadowOf(form).getNextStartedActivity());
    assertFalse(form.isFinishing());
  }

  @Test
  public void newPracticeLandsOnEmptyAccountsGrid() {
    RegisterActivity form = openRegistration();
    assertEquals(form.getString(R.string.registration), toolbarText(form, R.id.toolbar_title));
    fill(form, NEW_EMAIL, NEW_PASSWORD, NEW_PASSWORD);
    pickCountry(form, "Germany");
    assertEquals("Germany", ((TextView) form.findViewById(R.id.ed_country)).getText().toString());
    click(form, R.id.cb_privacy_policy);
    click(form, R.id.btn_send);
    // The progress dialog shows while the request runs.
    assertTrue(progress().isShowing());

    // On success the form starts the next activity and finishes itself.
    waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
    assertTrue(form.isFinishing());
    MainActivity main = startNext(form, MainActivity.class);
    assertEquals(AccountsFragment.class, shown(main).getClass());
    RecyclerView grid = main.findViewById(R.id.list);
    waitUntil(() -> grid.getAdapter() != null);
    // a new practice has no producers yet: only the "add producer" tile
    assertEquals(1, grid.getAdapter().getItemCount());
    assertEquals("practice", PrefsUtil.getUsertype(main));
    assertEquals(NEW_EMAIL, PrefsUtil.getLogin(main));
    // The request carried the values fill typed and the picked country, plus the vendor key
    // constant.
    Map<String, String> sent = server.getReceived(ConstantURL.CREATE_USER).get(0);
    assertEquals(NEW_EMAIL, sent.get(ConstantURL.EMAIL));
    assertEquals("New Practice", sent.get(ConstantURL.NAME));
    assertEquals("Germany", sent.get(ConstantURL.COUNTRY));
    assertEquals("Newtown", sent.get(ConstantURL.CITY));
    assertEquals(ConstantURL.VENDOR_KEY_VALUE, sent.get(ConstantURL.VENDOR_KEY));

    // the server keeps the new user: its address and password log in
    MainActivity again = login(NEW_EMAIL, NEW_PASSWORD);
    RecyclerView grid2 = again.findViewById(R.id.list);
    waitUntil(() -> grid2.getAdapter() != null);
    assertEquals(1, grid2.getAdapter().getItemCount());
  }

  @Test
  public void takenAddressShowsRegistrationFailed() {
    RegisterActivity form = openRegistration();
    fill(form, PRACTICE, NEW_PASSWORD, NEW_PASSWORD);
    pickCountry(form, "Germany");
    click(form, R.id.cb_privacy_policy);
    click(form, R.id.btn_send);

    // The country picker is also a MaterialDialog and stays the latest dialog until the error
    // arrives. The wait therefore skips any dialog whose title is the country title.
    waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
        && !(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()
            .equals(form.getString(R.string.registration_country))));
    // The message is the failure text followed by the server's reason.
    assertEquals(form.getString(R.string.registration_failed)
            + ": This e-mail address is already registered",
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
    assertFalse(progress().isShowing());
    assertNull(shadowOf(form).getNextStartedActivity());
    assertFalse(form.isFinishing());
    // the practice's own password still logs in
    login(PRACTICE, PRACTICE_PASSWORD);
  }

  @Test
  public void failedRequestShowsRegistrationFailed() throws Exception {
    RegisterActivity form = openRegistration();
    fill(form, "new@example.com", NEW_PASSWORD, NEW_PASSWORD);
    pickCountry(form, "Germany");
    click(form, R.id.cb_privacy_policy);
    // Calls start failing only after the country is picked, so failingCalls counts what the send
    // tap triggers.
    failCalls();
    click(form, R.id.btn_send);

    waitUntil(() -> !progress().isShowing());
    // Exactly one request failed, which means the form sent once.
    assertEquals(1, failingCalls.get());
    // Without a server reason, the message is the bare failure text.
    assertEquals(form.getString(R.string.registration_failed),
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
    assertFalse(form.isFinishing());
  }

  @Test
  public void privacyPolicyFromRegistrationScreen() {
    RegisterActivity form = openRegistration();
    click(form, R.id.tv_privacy_policy);
    TermsAndPrivacyActivity terms = startNext(form, TermsAndPrivacyActivity.class);
    assertEquals(terms.getString(R.string.privacy_policy), toolbarText(terms, R.id.toolbar_title));
  }

  // ---- helpers ----

  private static RegisterActivity openRegistration() {
    // Taps the login screen's registration button and starts the activity it launched.
    LoginActivity login = startLogin();
    click(login, R.id.btn_registration);
    return startNext(login, RegisterActivity.class);
  }

  /**
   * Fills every text field. Only email, password and confirm vary between tests; the fixed name
   * and city are checked in the sent request.
   */
  private static void fill(RegisterActivity form, String email, String password, String confirm) {
    type(form, R.id.ed_name, "New Practice");
    type(form, R.id.ed_email, email);
    type(form, R.id.ed_password, password);
    type(form, R.id.ed_confirm_password, confirm);
    type(form, R.id.ed_phone, "+49 000 0009");
    type(form, R.id.ed_address, "New Street 9");
    type(form, R.id.ed_city, "Newtown");
    type(form, R.id.ed_zip, "00009");
  }

  /** Opens the countries dialog from the country field and taps the country's row. */
  private static void pickCountry(RegisterActivity form, String country) {
    click(form, R.id.ed_country);
    settle();
    MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
    assertEquals(form.getString(R.string.registration_country), dialog.getTitleView().getText().toString());
    // Position of the country in the dialog's item list.
    int position = dialog.getItems().indexOf(country);
    RecyclerView rows = dialog.getRecyclerView();
    // RecyclerView only makes holders for rows in view, so the row is scrolled into view before it
    // is looked up.
    rows.scrollToPosition(position);
    settle();
    RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(position);
    assertNotNull(row);
    row.itemView.performClick();
    settle();
    // Tapping a row picks the country and closes the dialog.
    assertFalse(dialog.isShowing());
  }

  private static String error(RegisterActivity form, int id) {
    // getError is null when the field has no error, and null is returned then.
    CharSequence error = ((EditText) form.findViewById(id)).getError();
    return error == null ? null : error.toString();
  }

}
