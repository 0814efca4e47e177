/*
 * Tests the sites screen shown after tapping an account. It covers the site list, the bubble chart
 * with one data set per site labelled by site id, and selection that keeps row and bubble in step.
 * It also covers adding and deleting sites, the benchmark series, rotation, the menu, ordering
 * rules and the risk bands in the bubble popup. Setup goes straight to the test server through
 * post and finish, which reuse the logged-in session hash, before the screen is opened. Helpers
 * read state back from views and from chart data sets found by label, settling or waiting first
 * because the screen loads its data by request.
 */
package de.galvotia.combat.screen.sites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.BubbleChart;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;
import com.google.gson.Gson;

import de.galvotia.combat.AppTestCase;
import de.galvotia.combat.MainActivity;
import de.galvotia.combat.R;
import de.galvotia.combat.api.ConstantURL;
import de.galvotia.combat.app.Combat;
import de.galvotia.combat.screen.accounts.AccountsFragment;
import de.galvotia.combat.screen.printer.fragment.PrintSitesFragment;
import de.galvotia.combat.screen.settings.SettingsFragment;
import de.galvotia.combat.screen.sites.fragment.AddSiteFragment;
import de.galvotia.combat.screen.sites.response.BubbleChartResponse;
import de.galvotia.combat.screen.sites.view.PopupView;
import de.galvotia.combat.util.PixelUtil;
import de.galvotia.combat.view.GradientImageView;
import de.galvotia.combat.view.progress.Progress;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SitesTest extends AppTestCase {

  /** Answers that score internal 58, external 65, management 0, location 84. */
  private static final String[] ANSWERS = {
      "101", "1013", "102", "1022", "104", "1041", "105", "1052",
      "201", "2012", "202", "2023", "203", "2033",
      "301", "3011", "302", "3021",
      "401", "4014", "402", "4021"};

  /**
   * Set by login at the start of each test and read by every helper.
   */
  private MainActivity main;

  // ---- jobs -----------------------------------------------------------------------------------

  @Test
  public void openingAnAccountListsItsSitesAndDrawsABubblePerFinishedSite() throws Exception {
    main = login(PRACTICE, PRACTICE_PASSWORD);
    // Finishes Nursery, site 2 of customer 1001, on the server first, so that it gets a bubble.
    finish("1001", "2", ANSWERS);
    open("Example Farm North");

    // Opening the account loads the site list and the chart data once each.
    assertEquals(1, server.getReceived(ConstantURL.GET_SITES).size());
    assertEquals(1, server.getReceived(ConstantURL.GET_BUBBLE_GRAPH_DATA).size());
    // With both sites finished, Nursery comes first; with Nursery unfinished, as in later tests,
    // Sow unit leads.
    assertEquals(List.of("Nursery", "Sow unit"), names());

    BubbleEntry nursery = bubble("2");
    // Nursery's bubble sits at internal 58 and external 65, as ANSWERS scores them, and its shape
    // 1 matches the first row.
    assertEquals(List.of(58f, 65f, 10f, 1f),
        List.of(nursery.getX(), nursery.getY(), nursery.getSize(), nursery.getShape()));
    // Series colours are the risk colour at 80% opacity; see riskColor.
    assertEquals(riskColor(R.color.very_high_risk), set("2").getColor());
    BubbleEntry sowUnit = bubble("1");
    assertEquals(List.of(26f, 23f, 19f, 2f),
        List.of(sowUnit.getX(), sowUnit.getY(), sowUnit.getSize(), sowUnit.getShape()));
    assertEquals(riskColor(R.color.medium_risk), set("1").getColor());
    // Site series are shown, while the all-data benchmark stays hidden until it is picked in the
    // settings.
    assertTrue(set("1").isVisible() && set("2").isVisible());
    assertFalse(set("all_score").isVisible());

    // The first opening adds four tooltips, in this order.
    assertEquals(List.of(R.string.farm_sites_tooltip_legends_color, R.string.farm_sites_tooltip_legends_size,
        R.string.farm_sites_tooltip_legends_external, R.string.farm_sites_tooltip_legends_internal), tips());
    main.findViewById(R.id.im_info).performClick();
    // The info icon adds one more tooltip for the site header.
    assertTrue(tips().contains(R.string.farm_sites_tooltip_site_header_info));

    main.onBackPressed();
    assertTrue(shown(main) instanceof AccountsFragment);
    open("Example Farm North");
    // Reopening the account in the same run shows no tooltips.
    assertEquals(List.of(), tips());
  }

  @Test
  public void tappingRowsAndBubblesSelectsTheSiteInListAndChart() {
    main = login(PRACTICE, PRACTICE_PASSWORD);
    open("Example Farm North");

    row("Sow unit").performClick();
    settle();
    // Selecting the Sow unit row highlights the chart's first data set.
    assertEquals(0, chart().getHighlighted()[0].getDataSetIndex());
    assertSelected("Sow unit");
    // A finished site's row shows its details.
    assertEquals(View.VISIBLE, row("Sow unit").findViewById(R.id.details).getVisibility());

    row("Nursery").performClick();
    settle();
    assertSelected("Nursery");
    // An unfinished site's row hides the details and shows the combat button that opens its
    // questions.
    assertEquals(View.INVISIBLE, row("Nursery").findViewById(R.id.details).getVisibility());
    assertEquals(View.VISIBLE, row("Nursery").findViewById(R.id.combat).getVisibility());

    // Tapping Sow unit's bubble selects its row, the reverse of the row tap.
    tap(bubble("1"));
    settle();
    assertSelected("Sow unit");
    GradientImageView palette = main.findViewById(R.id.im_gradient);
    assertEquals(0.48f * ((BitmapDrawable) palette.getDrawable()).getBitmap().getWidth(),
        main.findViewById(R.id.im_down_arrow).getTranslationX(), 0.01f);

    row("Nursery").performClick();
    settle();
    CheckBox box = row("Sow unit").findViewById(R.id.check_public_event);
    // Unticking a row's box hides that site's series in the chart.
    box.performClick();
    assertFalse(set("1").isVisible());
    // A tap where the hidden bubble was leaves the selection on Nursery.
    tap(bubble("1"));
    settle();
    assertSelected("Nursery");
    box.performClick();
    assertTrue(set("1").isVisible());
  }

  @Test
  public void addSiteChecksTheFormPostsTheSiteAndListsIt() {
    main = login(PRACTICE, PRACTICE_PASSWORD);
    open("Example Farm North");
    main.findViewById(R.id.add_site).performClick();
    assertTrue(shown(main) instanceof AddSiteFragment);

    // Tapping add with every field empty flags all six fields and sends nothing.
    main.findViewById(R.id.btn_add).performClick();
    settle();
    int[] fields = {R.id.ed_name, R.id.ed_sows, R.id.ed_nursery, R.id.ed_finisher, R.id.ed_gdu, R.id.ed_boarstud};
    for (int id : fields) {
      assertEquals(main.getString(R.string.other_empty_field), ((EditText) main.findViewById(id)).getError());
    }
    assertTrue(server.getReceived(ConstantURL.CREATE_SITE).isEmpty());

    // Values follow the order of fields, so values[i] goes into fields[i].
    String[] values = {"Finisher barn", "0", "300", "900", "0", "2"};
    for (int i = 0; i < fields.length; i++) {
      type(main, fields[i], values[i]);
    }
    // Tapping the row around the test checkbox ticks it.
    main.findViewById(R.id.layout_for_test).performClick();
    assertTrue(((CheckBox) main.findViewById(R.id.check_for_test)).isChecked());
    main.findViewById(R.id.btn_add).performClick();

    // The done dialog appears once the server has answered.
    waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
    Map<String, String> form = server.getReceived(ConstantURL.CREATE_SITE).get(0);
    // The posted form holds the account's customer id, the typed values and the ticked box as
    // true.
    assertEquals(List.of("1001", "Finisher barn", "0", "300", "900", "0", "2", "true"),
        List.of(form.get(ConstantURL.SITE_CUSTOMER_ID), form.get(ConstantURL.SITE_NAME), form.get(ConstantURL.SITE_SOWS),
            form.get(ConstantURL.SITE_NURSERY), form.get(ConstantURL.SITE_FINISHER), form.get(ConstantURL.SITE_GDU),
            form.get(ConstantURL.SITE_BOAR_STUD), form.get(ConstantURL.SITE_FOR_TEST)));
    MaterialDialog done = (MaterialDialog) ShadowDialog.getLatestDialog();
    assertEquals(main.getString(R.string.add_site_is_done), done.getContentView().getText().toString());
    done.getActionButton(DialogAction.POSITIVE).performClick();

    assertTrue(shown(main) instanceof SitesFragment);
    // The list reloads with the new, unfinished site last.
    waitUntil(() -> names().size() == 3);
    assertEquals(List.of("Sow unit", "Nursery", "Finisher barn"), names());

    RecyclerView list = main.findViewById(R.id.list);
    // Scrolling down hides the add button, and scrolling back up shows it again.
    list.scrollBy(0, 20);
    assertEquals(View.GONE, main.findViewById(R.id.add_site).getVisibility());
    list.scrollBy(0, -20);
    assertEquals(View.VISIBLE, main.findViewById(R.id.add_site).getVisibility());
  }

  @Test
  public void deletingASiteAsksFirstThenRemovesItsRowAndBubble() {
    main = login(PRACTICE, PRACTICE_PASSWORD);
    open("Example Farm North");

    // A long press asks before deleting; the negative button leaves the row and the bubble in
    // place.
    row("Sow unit").performLongClick();
    MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
    assertEquals(main.getString(R.string.farm_sites_dialog_content), ask.getContentView().getText().toString());
    ask.getActionButton(DialogAction.NEGATIVE).performClick();
    settle();
    assertEquals(List.of("Sow unit", "Nursery"), names());
    assertNotNull(set("1"));

    // Confirming sends one DELETE_SITE with the site id. It then drops the row, the site's series
    // and the answers the server held for it.
    row("Sow unit").performLongClick();
    ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    waitUntil(() -> names().size() == 1);
    assertEquals(1, server.getReceived(ConstantURL.DELETE_SITE).size());
    assertEquals("1", server.getReceived(ConstantURL.DELETE_SITE).get(0).get(ConstantURL.DELETE_SITE_ID));
    assertEquals(List.of("Nursery"), names());
    assertNull(set("1"));
    assertNull(server.getAnswers("1"));
  }

  @Test
  public void benchmarkSettingsShowOneComparisonAtATime() {
    main = login(PRACTICE, PRACTICE_PASSWORD);
    open("Example Farm North");
    // The bubble settings dialog's custom view holds one row and one checkbox per benchmark.
    main.findViewById(R.id.im_bubble_settings).performClick();
    View settings = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
    View average = main.findViewById(R.id.layout_average);
    TextView caption = main.findViewById(R.id.all_data);

    // Tapping a row ticks its box and unticks the others, like radio buttons.
    settings.findViewById(R.id.layout_all_data).performClick();
    assertEquals(List.of(true, false, false), benchmarks(settings));
    assertEquals(View.VISIBLE, average.getVisibility());
    assertEquals(main.getString(R.string.farm_sites_against_all_data_in_system), caption.getText().toString());
    // The all-data series has its average marker at 55.5, 61.5.
    assertEquals(List.of(55.5f, 61.5f), legend("all_score"));

    settings.findViewById(R.id.layout_all_my_data).performClick();
    assertEquals(List.of(false, true, false), benchmarks(settings));
    assertEquals(main.getString(R.string.farm_sites_against_all_my_data), caption.getText().toString());
    // The account's own average is labelled with customer id 1001 and sits at Sow unit's bubble,
    // 26, 23.
    assertEquals(List.of(26f, 23f), legend("1001"));

    settings.findViewById(R.id.layout_all_my_country).performClick();
    assertEquals(List.of(false, false, true), benchmarks(settings));
    assertEquals(View.VISIBLE, average.getVisibility());
    assertEquals(main.getString(R.string.farm_sites_against_all_my_country), caption.getText().toString());

    // Tapping the ticked row again unticks it, leaving no comparison: the average view hides and
    // site series stay visible.
    settings.findViewById(R.id.layout_all_my_country).performClick();
    assertEquals(List.of(false, false, false), benchmarks(settings));
    assertEquals(View.INVISIBLE, average.getVisibility());
    assertTrue(set("1").isVisible());
  }

  @Test
  public void turningTheDeviceRedrawsTheScreenFromTheLoadedData() throws Exception {
    main = login(PRACTICE, PRACTICE_PASSWORD);
    finish("1001", "2", ANSWERS);
    open("Example Farm North");
    // Kept so the test can show that rotation builds a new chart view.
    BubbleChart before = chart();

    rotate();

    // One child in the sites container means the landscape layout replaced the old one instead of
    // being added beside it.
    assertEquals(1, ((ViewGroup) main.findViewById(R.id.sites_view)).getChildCount());
    assertTrue(chart() != before);
    // Still one chart request, so the new chart is drawn from the data already loaded.
    assertEquals(1, server.getReceived(ConstantURL.GET_BUBBLE_GRAPH_DATA).size());
    assertEquals(58f, bubble("2").getX(), 0f);
    assertEquals(26f, bubble("1").getX(), 0f);
    assertEquals(List.of("Nursery", "Sow unit"), names());
    row("Sow unit").performClick();
    settle();
    assertSelected("Sow unit");
    // Row and chart selection still agree after rotation: the highlight is at Sow unit's x, 26.
    assertEquals(26f, chart().getHighlighted()[0].getX(), 0f);
    main.findViewById(R.id.add_site).performClick();
    assertTrue(shown(main) instanceof AddSiteFragment);
  }

  @Test
  public void menuOpensHelpSettingsAndPrint() {
    main = login(PRACTICE, PRACTICE_PASSWORD);
    open("Example Farm North");

    shadowOf(main).clickMenuItem(R.id.action_sites_info);
    MaterialDialog help = (MaterialDialog) ShadowDialog.getLatestDialog();
    assertEquals(main.getString(R.string.farm_sites_help_dialog_description), help.getContentView().getText().toString());

    shadowOf(main).clickMenuItem(R.id.action_sites_settings);
    assertTrue(shown(main) instanceof SettingsFragment);
    main.onBackPressed();
    assertTrue(shown(main) instanceof SitesFragment);

    // After coming back from settings, printing waits until chart data is in place and no progress
    // shows.
    waitUntil(() -> !progressShowing() && chart().getBubbleData() != null);
    shadowOf(main).clickMenuItem(R.id.action_sites_print);
    PrintSitesFragment print = (PrintSitesFragment) shown(main);
    // The print screen gets the chart response and the two site rows through its arguments.
    BubbleChartResponse chartData = (BubbleChartResponse) print.getArguments().getSerializable("BubbleChartResponse");
    assertEquals("1", chartData.getScore_array().get(0).getSite_id());
    assertEquals(2, print.getArguments().getParcelableArrayList("SitesBean").size());
  }

  // ---- rules ----------------------------------------------------------------------------------

  @Test
  public void unfinishedSitesAreListedLastAndBubblesNumberedByRow() throws Exception {
    main = login(PRACTICE, PRACTICE_PASSWORD);
    // Creates Gilt barn first and Boar pen second on the South account (customer 1002), which
    // otherwise has no sites. Only Boar pen is then finished, using the id the server returned.
    post(ConstantURL.CREATE_SITE, ConstantURL.SITE_USER_HASH, hash(), ConstantURL.SITE_CUSTOMER_ID, "1002",
        ConstantURL.SITE_NAME, "Gilt barn");
    String finished = new JSONObject(post(ConstantURL.CREATE_SITE, ConstantURL.SITE_USER_HASH, hash(),
        ConstantURL.SITE_CUSTOMER_ID, "1002", ConstantURL.SITE_NAME, "Boar pen")).getString("site_id");
    finish("1002", finished, ANSWERS);
    open("Example Farm South");

    // Boar pen comes first although it was created later: finished sites lead and unfinished ones
    // follow.
    assertEquals(List.of("Boar pen", "Gilt barn"), names());
    // Shapes follow row positions, so the first row's bubble gets shape 1.
    assertEquals(1f, bubble(finished).getShape(), 0f);
    // Only finished sites show the box that toggles their bubble.
    assertEquals(View.INVISIBLE, row("Gilt barn").findViewById(R.id.check_public_event).getVisibility());
    assertEquals(View.VISIBLE, row("Boar pen").findViewById(R.id.check_public_event).getVisibility());
  }

  @Test
  public void anAccountWithoutSitesStillLoadsTheChart() {
    main = login(PRACTICE, PRACTICE_PASSWORD);
    open("Example Farm South");

    // The list is empty, yet the chart request still went out for customer 1002.
    assertEquals(List.of(), names());
    assertEquals("1002", server.getReceived(ConstantURL.GET_BUBBLE_GRAPH_DATA).get(0).get(ConstantURL.GET_BUBBLE_CUSTOMER_ID));
    // No series for the other account's site 1 appears.
    assertNull(set("1"));
    assertFalse(set("all_score").isVisible());
  }

  @Test
  public void aFailedChartOrRefusedSiteListEndsTheProgress() throws Exception {
    main = login(PRACTICE, PRACTICE_PASSWORD);
    // Only the chart request fails. tapAccount is used here because open would wait for chart data
    // that never comes.
    failCalls(ConstantURL.GET_BUBBLE_GRAPH_DATA);
    tapAccount("Example Farm North");
    waitUntil(() -> failingCalls.get() == 1 && !progressShowing());
    // The site list still loads and the progress ends.
    assertEquals(List.of("Sow unit", "Nursery"), names());

    main.onBackPressed();
    settle();
    // Gives the app a session hash the server rejects, so the next site list request is refused.
    Combat.getInstance().getCombatRequest().setUserHash("0123456789abcdef0123456789abcdef");
    tapAccount("Example Farm North");
    // The second sites request is the refused one; after it, the progress must close and the
    // failure dialog must show.
    waitUntil(() -> server.getReceived(ConstantURL.GET_SITES).size() == 2 && !progressShowing());
    assertEquals(main.getString(R.string.farm_sites_failed),
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
  }

  @Test
  public void afterADeletionTheRemainingRowsAndBubblesStillSelectAndTheDeletedOneStaysGone() throws Exception {
    main = login(PRACTICE, PRACTICE_PASSWORD);
    finish("1001", "2", ANSWERS);
    // Adds an unfinished Gilt barn to the North account, giving three rows.
    post(ConstantURL.CREATE_SITE, ConstantURL.SITE_USER_HASH, hash(), ConstantURL.SITE_CUSTOMER_ID, "1001",
        ConstantURL.SITE_NAME, "Gilt barn");
    open("Example Farm North");
    assertEquals(List.of("Nursery", "Sow unit", "Gilt barn"), names());
    row("Sow unit").performLongClick();
    ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    waitUntil(() -> names().size() == 2);

    // After the deletion the remaining rows still select.
    row("Gilt barn").performClick();
    settle();
    assertSelected("Gilt barn");
    row("Nursery").performClick();
    settle();
    assertNotNull(chart().getHighlighted());
    // Nursery's highlight still lands on its own bubble at x 58, although row positions moved up
    // when Sow unit went.
    assertEquals(58f, chart().getHighlighted()[0].getX(), 0f);
    assertSelected("Nursery");

    // The rebuilt chart has no series for the deleted site.
    rotate();
    assertNull(set("1"));
    assertNotNull(set("2"));
  }

  @Test
  public void popupNamesTheRiskBandOfEachScore() {
    Context context = startLogin();
    // Built directly on an activity context, outside the sites screen.
    PopupView popup = new PopupView(context, R.layout.bubble_popup_item);
    String low = context.getString(R.string.farm_sites_low_risk);
    String medium = context.getString(R.string.farm_sites_medium_risk);
    String high = context.getString(R.string.farm_sites_high_risk);
    String veryHigh = context.getString(R.string.farm_sites_very_high_risk);

    // Scores come from the entry's attached bean, not its coordinates, which are all 0. Each score
    // sits on a band edge: 0 and 25 read low, 26 and 50 read medium.
    popup.refreshContent(entry("{show_id: 'Sow unit', date: '2026-03-02', x: 0, y: 25, relative_risk: 26, location: 50}"), null);
    assertEquals(List.of("Sow unit", "2026-03-02"), texts(popup, R.id.title, R.id.date));
    assertEquals(List.of(low, low, medium, medium), risks(popup));
    assertEquals(ContextCompat.getColor(context, R.color.medium_risk), background(popup, R.id.location));

    // 51 and 75 read high, 76 and 100 read very high.
    popup.refreshContent(entry("{x: 51, y: 75, relative_risk: 76, location: 100}"), null);
    assertEquals(List.of(high, high, veryHigh, veryHigh), risks(popup));
    assertEquals(ContextCompat.getColor(context, R.color.very_high_risk), background(popup, R.id.location));

    // Values outside 0 to 100 give an empty label and a white background.
    popup.refreshContent(entry("{x: 101, y: -1, relative_risk: 0, location: 0}"), null);
    assertEquals(List.of("", "", low, low), risks(popup));
    assertEquals(Color.WHITE, background(popup, R.id.internal));
  }

  // ---- helpers --------------------------------------------------------------------------------

  private void open(String account) {
    // Taps the tile and waits until the sites screen is up, its chart data is set and no progress
    // shows.
    tapAccount(account);
    waitUntil(() -> shown(main) instanceof SitesFragment && chart().getBubbleData() != null && !progressShowing());
  }

  /**
   * Waits for more than one tile, then taps the tile titled with the account name; if none
   * matches, nothing is tapped.
   */
  private void tapAccount(String account) {
    RecyclerView grid = main.findViewById(R.id.list);
    waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 1);
    settle();
    // Starts at 1, skipping the first tile, the one a practice without producers shows alone.
    for (int i = 1; i < grid.getAdapter().getItemCount(); i++) {
      View tile = grid.findViewHolderForAdapterPosition(i).itemView;
      if (account.equals(((TextView) tile.findViewById(R.id.title)).getText().toString())) {
        tile.performClick();
        break;
      }
    }
  }

  /**
   * True while any shown dialog is the app's Progress dialog and is still showing.
   */
  private static boolean progressShowing() {
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      if (dialog instanceof Progress && dialog.isShowing()) {
        return true;
      }
    }
    return false;
  }

  private void rotate() {
    // setQualifiers only switches the resource configuration to landscape. Calling
    // onConfigurationChanged on the same activity delivers the change, so main stays valid.
    RuntimeEnvironment.setQualifiers("+land");
    main.onConfigurationChanged(new Configuration(main.getResources().getConfiguration()));
    settle();
  }

  private BubbleChart chart() {
    return main.findViewById(R.id.chart);
  }

  private IBubbleDataSet set(String label) {
    // Exact, case-sensitive label match. It returns null when the chart has no series with that
    // label, which tests use to check that a site is gone.
    return chart().getBubbleData().getDataSetByLabel(label, false);
  }

  private BubbleEntry bubble(String siteId) {
    // Each site's series holds its bubble as its first entry.
    return set(siteId).getEntryForIndex(0);
  }

  private void tap(BubbleEntry bubble) {
    BubbleChart chart = chart();
    // Maps chart values to view pixels, taking both axes to start at 0: x 26 on an axis maximum of
    // 100 in a 400 px wide chart gives 104 px. y is flipped because screen y grows downward.
    float px = bubble.getX() / chart.getXAxis().getAxisMaximum() * chart.getWidth();
    float py = chart.getHeight() - bubble.getY() / chart.getAxisLeft().getAxisMaximum() * chart.getHeight();
    long now = SystemClock.uptimeMillis();
    // A down and an up at the same point, 50 ms apart, make one tap.
    chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
    chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, px, py, 0));
  }

  /** Where the average marker (the icon bubble) of a benchmark series sits. */
  private List<Float> legend(String label) {
    for (IBubbleDataSet set : chart().getBubbleData().getDataSets()) {
      BubbleEntry entry = set.getEntryForIndex(0);
      // A label can have more than one series; only the one whose first entry carries an icon is
      // the average marker.
      if (set.getLabel().equals(label) && entry.getIcon() != null) {
        return List.of(entry.getX(), entry.getY());
      }
    }
    throw new AssertionError("no average marker " + label);
  }

  private int riskColor(int colorId) {
    int color = ContextCompat.getColor(main, colorId);
    // Alpha 204 of 255 gives the colour resource at 80% opacity.
    return Color.argb(204, Color.red(color), Color.green(color), Color.blue(color));
  }

  private List<String> names() {
    RecyclerView list = main.findViewById(R.id.list);
    // Settles first so the list has laid out a holder for each row.
    settle();
    List<String> names = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title)).getText().toString());
    }
    return names;
  }

  private View row(String name) {
    RecyclerView list = main.findViewById(R.id.list);
    settle();
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      View row = list.findViewHolderForAdapterPosition(i).itemView;
      if (name.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
        return row;
      }
    }
    throw new AssertionError("no row " + name);
  }

  private void assertSelected(String name) {
    for (String other : names()) {
      float offset = row(other).findViewById(R.id.swipe_right_layout).getTranslationX();
      // The selected row's swipe layout sits at 0 and every other row is shifted by 150 dp. The
      // row's name serves as the failure message.
      assertEquals(other, other.equals(name) ? 0f : PixelUtil.dpToPx(main, 150), offset, 0.01f);
    }
  }

  /** The string ids of the tooltips shown over the screen, in the order they were added. */
  private List<Integer> tips() {
    ViewGroup screen = main.findViewById(R.id.main_layout);
    int[] ids = {R.string.farm_sites_tooltip_legends_color, R.string.farm_sites_tooltip_legends_size,
        R.string.farm_sites_tooltip_legends_external, R.string.farm_sites_tooltip_legends_internal,
        R.string.farm_sites_tooltip_site_header_info};
    List<Integer> tips = new ArrayList<>();
    for (int i = 0; i < screen.getChildCount(); i++) {
      // Tooltips are TextViews added directly to the main layout, and each one is matched against
      // the five tooltip texts.
      if (screen.getChildAt(i) instanceof TextView) {
        for (int id : ids) {
          if (main.getString(id).equals(((TextView) screen.getChildAt(i)).getText().toString())) {
            tips.add(id);
          }
        }
      }
    }
    return tips;
  }

  /** Whether the boxes all data, all my data, all my country are ticked, checked against the chart. */
  private List<Boolean> benchmarks(View settings) {
    int[] boxes = {R.id.check_all_data, R.id.check_all_my_data, R.id.check_all_my_country};
    // Chart labels of the three benchmark series, in the same order as the boxes.
    String[] labels = {"all_score", "1001", "all_my_country"};
    List<Boolean> ticked = new ArrayList<>();
    for (int i = 0; i < boxes.length; i++) {
      boolean checked = ((CheckBox) settings.findViewById(boxes[i])).isChecked();
      for (IBubbleDataSet set : chart().getBubbleData().getDataSets()) {
        // Each benchmark series present in the chart must be visible exactly when its box is
        // ticked; absent series are skipped.
        if (set.getLabel().equals(labels[i])) {
          assertEquals(labels[i], checked, set.isVisible());
        }
      }
      ticked.add(checked);
    }
    return ticked;
  }

  private static BubbleEntry entry(String json) {
    // The entry sits at 0, 0 with size and shape 0, and carries a bean parsed from json. Gson
    // accepts the unquoted keys and single quotes the tests use.
    return new BubbleEntry(0, 0, 0, 0, new Gson().fromJson(json, BubbleChartResponse.ScoreArrayBean.class));
  }

  private static List<String> risks(PopupView popup) {
    // Order: internal, external, management, location.
    return texts(popup, R.id.internal, R.id.external, R.id.managment, R.id.location);
  }

  private static List<String> texts(View view, int... ids) {
    List<String> texts = new ArrayList<>();
    for (int id : ids) {
      texts.add(((TextView) view.findViewById(id)).getText().toString());
    }
    return texts;
  }

  private static int background(View view, int id) {
    // Casts the background to ColorDrawable, so it only reads views with a plain colour
    // background.
    return ((android.graphics.drawable.ColorDrawable) view.findViewById(id).getBackground()).getColor();
  }

  private static String hash() {
    // The logged-in user's session hash, which makes direct posts act for that user.
    return Combat.getInstance().getCombatRequest().getUserHash();
  }

  /** Sends a site's answers as QuestionsFragment does: question id, option id pairs. */
  private void finish(String customerId, String siteId, String... answers) throws Exception {
    JSONArray data = new JSONArray();
    // Reads the answers as question id, option id pairs; an odd count would throw on answers[i +
    // 1].
    for (int i = 0; i < answers.length; i += 2) {
      data.put(new JSONObject().put(ConstantURL.ANSWERS_DATA_ID, answers[i]).put(ConstantURL.ANSWERS_DATA_ANSWER, answers[i + 1]));
    }
    // Sent with the PRRS type and Europe region constants, alongside the session, customer and
    // site.
    String reply = post(ConstantURL.RECEIVE_ANSWERS, ConstantURL.TYPE, ConstantURL.TYPE_PRRS,
        ConstantURL.REGION, ConstantURL.REGION_EUROPE, ConstantURL.QUESTIONS_USER_HASH, hash(),
        ConstantURL.QUESTIONS_CUSTOMER_ID, customerId, ConstantURL.SITE_ID, siteId,
        ConstantURL.ANSWERS_DATA, data.toString());
    // The server replies with result 1 when it stored the answers.
    assertEquals(1, new JSONObject(reply).getInt("result"));
  }

  /**
   * Posts form fields, given as name, value pairs, straight to the test server and returns the
   * reply body.
   */
  private String post(String path, String... form) throws IOException {
    StringBuilder body = new StringBuilder();
    for (int i = 0; i < form.length; i += 2) {
      // Each name and value is URL-encoded and pairs are joined with &: ("a", "1", "b", "x y")
      // gives a=1&b=x+y.
      body.append(i == 0 ? "" : "&").append(URLEncoder.encode(form[i], StandardCharsets.UTF_8))
          .append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
    }
    HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
    connection.setRequestMethod("POST");
    connection.setDoOutput(true);
    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    try (OutputStream out = connection.getOutputStream()) {
      out.write(body.toString().getBytes(StandardCharsets.UTF_8));
    }
    // HttpURLConnection throws here on an error status, so a refused post fails the test.
    return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
  }
}
