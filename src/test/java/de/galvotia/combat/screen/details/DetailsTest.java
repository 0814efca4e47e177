/*
 * Opens the details of the practice's "Sow unit" site and works its pager, which has one tab per
 * dimension, together with its risk filter, whose tab index is the risk value itself. Question
 * titles are read from the RecyclerView fragment that the pager adapter registered for each top
 * tab, laid out through holderAt. Edits go through the popup opened by a row's edit icon: an
 * option is ticked, then POSITIVE sends EDIT_QUESTION and NEGATIVE closes the popup. Tests then
 * compare the lists with server.getAnswers("1"). The print tests also check the way through
 * PrintFragment and back.
 */
package de.galvotia.combat.screen.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;

import de.galvotia.combat.AppTestCase;
import de.galvotia.combat.MainActivity;
import de.galvotia.combat.R;
import de.galvotia.combat.api.ConstantURL;
import de.galvotia.combat.screen.details.adapter.DetailsPagerAdapter;
import de.galvotia.combat.screen.details.model.DetailsModel;
import de.galvotia.combat.screen.printer.fragment.PrintFragment;
import de.galvotia.combat.screen.sites.SitesFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DetailsTest extends AppTestCase {

  /**
   * Question titles that the filtered lists are compared against.
   */
  private static final String Q102 = "Do staff change boots or clothes between age groups?";
  private static final String Q104 = "Are needles changed at least between litters or pens?";
  private static final String Q105 = "Is cross-fostering limited to the first 24 hours after birth?";
  private static final String Q202 = "Are incoming pigs quarantined before they join the herd?";
  private static final String Q401 = "How far away is the nearest other pig site?";

  /**
   * Set by openDetails; every helper reads its views from it.
   */
  private MainActivity main;

  @Test
  public void showsOneTabPerDimensionAndFiltersByRisk() {
    openDetails("Sow unit");
    TabLayout top = main.findViewById(R.id.top_tabs);
    List<String> names = new ArrayList<>();
    for (int i = 0; i < top.getTabCount(); i++) {
      names.add(((TextView) top.getTabAt(i).getCustomView().findViewById(R.id.title)).getText().toString());
    }
    assertEquals(List.of("Internal biosecurity", "External biosecurity", "Management", "Location"), names);
    // Before a risk is picked, every dimension's list is empty.
    for (int i = 0; i < 4; i++) {
      assertEquals(List.of(), questions(i));
    }

    selectRisk(DetailsModel.HIGH_RISK);
    assertEquals(List.of(Q104), questions(0));
    assertEquals(List.of(Q202), questions(1));
    assertEquals(List.of(), questions(2));
    assertEquals(List.of(Q401), questions(3));
    // The first high-risk row of the first tab is Q104, shown with its stored answer text and its
    // optimal answer text.
    View row = rowOf(0, 0);
    assertEquals("Only between batches", text(row, R.id.your_answer));
    assertEquals("Yes, or needle-free injectors are used", text(row, R.id.optimal_answer));
  }

  @Test
  public void anAnswerChangedInThePopupMovesItsQuestionToItsNewRisk() {
    openDetails("Sow unit");
    MaterialDialog popup = editFirstHighRiskAnswer();
    RecyclerView options = popup.getCustomView().findViewById(R.id.list);
    // Q104 offers three options, and the stored one, at position 1, is ticked when the popup
    // opens.
    assertEquals(3, options.getAdapter().getItemCount());
    assertTrue(((CheckBox) holderAt(options, 1).itemView.findViewById(R.id.check_subtitle)).isChecked());

    pickFirstOption(popup);
    popup.getActionButton(DialogAction.POSITIVE).performClick();

    // Picking option 0 stores 1041 for 104 on the server, which moves Q104 out of the high-risk
    // list; under low risk it then sits between Q102 and Q105.
    waitUntil(() -> "1041".equals(server.getAnswers("1").get("104")) && questions(0).isEmpty());
    selectRisk(DetailsModel.LOW_RISK);
    assertEquals(List.of(Q102, Q104, Q105), questions(0));
    assertEquals("Yes, or needle-free injectors are used", text(rowOf(0, 1), R.id.your_answer));
  }

  @Test
  public void confirmingAPopupWithoutAPickSendsThatQuestionsOwnAnswer() {
    openDetails("Sow unit");
    selectRisk(DetailsModel.LOW_RISK);
    rowOf(0, 0).findViewById(R.id.im_edit).performClick();
    MaterialDialog popup = (MaterialDialog) ShadowDialog.getLatestDialog();
    pickFirstOption(popup);
    // The pick made on the first low-risk row is dropped by NEGATIVE, so the next popup must not
    // inherit it.
    popup.getActionButton(DialogAction.NEGATIVE).performClick();

    rowOf(0, 1).findViewById(R.id.im_edit).performClick();
    ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

    waitUntil(() -> !server.getReceived(ConstantURL.EDIT_QUESTION).isEmpty());
    Map<String, String> sent = server.getReceived(ConstantURL.EDIT_QUESTION).get(0);
    // Only the second popup's question is sent, together with its own stored answer.
    assertEquals("105=1051", sent.get(ConstantURL.EDIT_QUESTION_QUESTION_ID) + "=" + sent.get(ConstantURL.EDIT_QUESTION_ANSWER_ID));
  }

  @Test
  public void closingThePopupLeavesTheAnswerAsItWas() {
    openDetails("Sow unit");
    MaterialDialog popup = editFirstHighRiskAnswer();
    pickFirstOption(popup);
    popup.getActionButton(DialogAction.NEGATIVE).performClick();
    // Lets the dismissal run before the checks.
    settle();

    assertTrue(!popup.isShowing());
    // The server still holds 1042, and both the list and the answer text are unchanged.
    assertEquals("1042", server.getAnswers("1").get("104"));
    assertEquals(List.of(Q104), questions(0));
    assertEquals("Only between batches", text(rowOf(0, 0), R.id.your_answer));
  }

  @Test
  public void anEditTheServerDoesNotTakeIsReportedAndTheAnswerStays() {
    openDetails("Sow unit");
    MaterialDialog popup = editFirstHighRiskAnswer();
    pickFirstOption(popup);
    // Rerouting just before confirming makes only the edit call miss the server, so its reply is
    // an error status.
    System.setProperty(ConstantURL.BASE_URL_PROPERTY, server.getBaseUrl() + "nowhere/");
    popup.getActionButton(DialogAction.POSITIVE).performClick();

    // Waits for a new dialog other than the popup; it must carry the not-saved message while the
    // server keeps 1042.
    waitUntil(() -> ShadowDialog.getLatestDialog() != popup && ShadowDialog.getLatestDialog().isShowing());
    assertEquals(main.getString(R.string.questions_not_saved),
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
    assertEquals("1042", server.getAnswers("1").get("104"));
    assertEquals(List.of(Q104), questions(0));
  }

  @Test
  public void printOpensThePrintOptionsForTheseDetails() {
    openDetails("Sow unit");
    // The print menu item opens PrintFragment with all four dimension models as its argument.
    shadowOf(main).clickMenuItem(R.id.action_print);

    waitUntil(() -> shown(main) instanceof PrintFragment);
    assertEquals(4, shown(main).getArguments().getParcelableArrayList("bundle_details_models").size());
  }

  @Test
  public void detailsOpenedAgainAfterPrintAndBackTakeAnEdit() {
    // Going to print, back twice and reopening the details must still give a screen whose edits
    // reach the server and refresh the list.
    openDetails("Sow unit");
    shadowOf(main).clickMenuItem(R.id.action_print);
    waitUntil(() -> shown(main) instanceof PrintFragment);
    main.onBackPressed();
    // Waits for the pager to fill again after the first back before leaving the details.
    waitUntil(() -> shown(main) instanceof DetailsFragment && detailsLoaded());
    main.onBackPressed();
    waitUntil(() -> shown(main) instanceof SitesFragment);
    showDetails("Sow unit");

    MaterialDialog popup = editFirstHighRiskAnswer();
    pickFirstOption(popup);
    popup.getActionButton(DialogAction.POSITIVE).performClick();

    waitUntil(() -> "1041".equals(server.getAnswers("1").get("104")) && questions(0).isEmpty());
    selectRisk(DetailsModel.LOW_RISK);
    assertEquals(List.of(Q102, Q104, Q105), questions(0));
  }

  /** Opens the edit popup of the first tab's first high-risk question. */
  private MaterialDialog editFirstHighRiskAnswer() {
    selectRisk(DetailsModel.HIGH_RISK);
    rowOf(0, 0).findViewById(R.id.im_edit).performClick();
    return (MaterialDialog) ShadowDialog.getLatestDialog();
  }

  /** Ticks the popup's first option. */
  private static void pickFirstOption(MaterialDialog popup) {
    // Clicks the first option, then calls holderAt again so the list is measured and laid out once
    // more after the click.
    RecyclerView options = popup.getCustomView().findViewById(R.id.list);
    holderAt(options, 0).itemView.performClick();
    holderAt(options, 0);
  }

  private void openDetails(String site) {
    main = openPracticeSites();
    showDetails(site);
  }

  private void showDetails(String site) {
    row(main, site).findViewById(R.id.details).performClick();
    waitUntil(this::detailsLoaded);
  }

  /**
   * True once the pager has an adapter with at least one page; until the reply arrives, the pager
   * or its adapter is missing.
   */
  private boolean detailsLoaded() {
    ViewPager pager = main.findViewById(R.id.pager);
    return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 0;
  }

  private void selectRisk(int risk) {
    // Clicks the filter tab whose index equals risk, so the risk constants double as tab
    // positions.
    TabLayout filter = main.findViewById(R.id.tabs_filter);
    filter.getTabAt(risk).view.performClick();
    settle();
  }

  private RecyclerView list(int topTab) {
    // Settles so that a filter change reaches the tab, then takes the fragment the adapter
    // registered for topTab; that fragment's root view is the question list.
    settle();
    ViewPager pager = main.findViewById(R.id.pager);
    Fragment tab = ((DetailsPagerAdapter) pager.getAdapter()).getRegisteredFragment(topTab);
    assertNotNull(tab);
    return (RecyclerView) tab.getView();
  }

  private List<String> questions(int topTab) {
    RecyclerView list = list(topTab);
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      // Each row is bound through holderAt before its title is read.
      titles.add(text(holderAt(list, i).itemView, R.id.title));
    }
    return titles;
  }

  private View rowOf(int topTab, int position) {
    // The row at position in topTab's list, after layout.
    return holderAt(list(topTab), position).itemView;
  }

  private static String text(View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }
}
