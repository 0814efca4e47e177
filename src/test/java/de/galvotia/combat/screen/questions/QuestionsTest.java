/*
 * Drives the questionnaire screen that a site row's combat button opens. It covers paging with the
 * footer Next button and the toolbar action, the dialog for an unanswered radio question, answers
 * restored for a finished site, back navigation, print, and the error dialogs when loading or
 * sending fails. Each test starts from openQuestions. It then finds page views by their title
 * text, and the question rows, nested option rows and footer inside each page's list. The typed
 * counter gives every field a distinct number, so the first test can compare what the server
 * stored for site 2 with expectedAnswers.
 */
package de.galvotia.combat.screen.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import de.galvotia.combat.AppTestCase;
import de.galvotia.combat.MainActivity;
import de.galvotia.combat.R;
import de.galvotia.combat.api.ConstantURL;
import de.galvotia.combat.app.Combat;
import de.galvotia.combat.screen.printer.fragment.PrintFragment;
import de.galvotia.combat.screen.sites.SitesFragment;
import de.galvotia.combat.view.BottomProgressBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class QuestionsTest extends AppTestCase {

  /**
   * Set by openQuestions or openPracticeSites, and read by every helper that looks up views.
   */
  private MainActivity main;
  /**
   * Last number answerAll typed into a field. JUnit builds a new instance for each test, so each
   * test starts again from 0.
   */
  private int typed;

  @Test
  public void answeringEveryPageSendsTheAnswersAndFinishesTheSite() {
    openQuestions("Nursery");
    ViewPager pager = main.findViewById(R.id.view_pager);
    BottomProgressBar bar = main.findViewById(R.id.bottom_progress);
    int pages = pager.getAdapter().getCount();
    // Nursery has six pages, and the loop below walks all of them.
    assertEquals(6, pages);

    String dimension = null;
    int pageOfDimension = 0;
    for (int i = 0; i < pages; i++) {
      assertEquals(i, pager.getCurrentItem());
      // Progress is the rounded share of pages reached, counting the current one: page 0 of 6
      // gives round(16.67) = 17, and the last page gives 100.
      assertEquals(Math.round((i + 1) * 100f / pages), bar.getProgress());
      String name = toolbarText(main, R.id.toolbar_title);
      // Counts pages within one dimension, resetting to 1 whenever the toolbar names a new one.
      // That count is the number page() looks for in the title.
      pageOfDimension = name.equals(dimension) ? pageOfDimension + 1 : 1;
      dimension = name;
      View page = page(pager, pageOfDimension, name);
      // The toolbar action reads as next page on every page but the last, where it reads as done.
      assertEquals(main.getString(i == pages - 1 ? R.string.other_done : R.string.questions_next_page),
          shadowOf(main).getOptionsMenu().findItem(R.id.action_questions).getTitle().toString());
      // Picks option index 1 on every radio question, which is what expectedAnswers assumes.
      answerAll(page, 1);
      footer(page).findViewById(R.id.btn_next).performClick();
      // Lets the pager finish its page change before the next round checks getCurrentItem.
      settle();
    }
    // The last page belongs to the Location dimension.
    assertEquals("Location", dimension);

    // Sending follows the last page; afterwards the sites screen shows a bubble for site 2, the
    // site behind the Nursery row.
    waitUntil(() -> shown(main) instanceof SitesFragment && hasBubble(main, "2"));
    assertEquals(expectedAnswers(), server.getAnswers("2"));
    // The now finished row shows its details view.
    assertEquals(View.VISIBLE, row(main, "Nursery").findViewById(R.id.details).getVisibility());
  }

  @Test
  public void nextOnAPageWithAnUnansweredRadioQuestionShowsTheNotAnsweredDialog() {
    openQuestions("Nursery");
    ViewPager pager = main.findViewById(R.id.view_pager);
    RecyclerView list = page(pager, 1, toolbarText(main, R.id.toolbar_title)).findViewById(R.id.list);
    // Only question 0 gets an answer, so the page must not advance.
    option(list, 0, 0).performClick();

    // The toolbar action is a second way to go to the next page, besides the footer button.
    shadowOf(main).clickMenuItem(R.id.action_questions);
    settle();

    MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals(main.getString(R.string.questions_not_answered), dialog.getContentView().getText().toString());
    // The pager stays on the first page while the dialog is shown.
    assertEquals(0, pager.getCurrentItem());
    dialog.getActionButton(DialogAction.POSITIVE).performClick();

    // Answering question 1 as well lets the same action move on.
    option(list, 1, 2).performClick();
    shadowOf(main).clickMenuItem(R.id.action_questions);
    settle();
    assertEquals(1, pager.getCurrentItem());
    // Nothing has been sent to the server after leaving the first page.
    assertTrue(server.getAnswers("2").isEmpty());
  }

  @Test
  public void aFinishedSiteOpensWithItsStoredAnswersChosenAndOneChoicePerQuestion() {
    openQuestions("Sow unit");
    ViewPager pager = main.findViewById(R.id.view_pager);
    RecyclerView list = page(pager, 1, toolbarText(main, R.id.toolbar_title)).findViewById(R.id.list);
    // Sow unit is finished, so its stored answers come back: option index 1 of question 0 is
    // ticked, and the field in row 2 holds 6.
    assertEquals(List.of(false, true, false), checked(list, 0));
    assertEquals("6", ((TextView) holderAt(list, 2).itemView.findViewById(R.id.ed_input)).getText().toString());

    option(list, 0, 0).performClick();
    // Ticking another option clears the old one, so each question keeps one choice.
    assertEquals(List.of(true, false, false), checked(list, 0));

    // With the stored answers in place, Next moves on without the not-answered dialog.
    footer(page(pager, 1, toolbarText(main, R.id.toolbar_title))).findViewById(R.id.btn_next).performClick();
    settle();
    assertEquals(1, pager.getCurrentItem());
  }

  @Test
  @SuppressWarnings("unchecked")
  public void aFieldRowBoundToAnotherQuestionAndBackShowsItsOwnAnswer() {
    openQuestions("Sow unit");
    ViewPager pager = main.findViewById(R.id.view_pager);
    RecyclerView first = page(pager, 1, "Internal biosecurity").findViewById(R.id.list);
    RecyclerView visitors = page(pager, 2, "External biosecurity").findViewById(R.id.list);
    // Binds the holder of row 2, the field showing 6, to a row of another page's adapter and then
    // back, the way RecyclerView reuses holders. The field must show row 2's own answer again, not
    // text left from the other binding.
    RecyclerView.ViewHolder row = holderAt(first, 2);

    ((RecyclerView.Adapter<RecyclerView.ViewHolder>) visitors.getAdapter()).bindViewHolder(row, 1);
    ((RecyclerView.Adapter<RecyclerView.ViewHolder>) first.getAdapter()).bindViewHolder(row, 2);
    assertEquals("6", ((TextView) row.itemView.findViewById(R.id.ed_input)).getText().toString());
  }

  @Test
  public void backStepsToThePreviousPageAndFromTheFirstToTheSites() {
    openQuestions("Nursery");
    ViewPager pager = main.findViewById(R.id.view_pager);
    View page = page(pager, 1, toolbarText(main, R.id.toolbar_title));
    // Uses option index 0 everywhere; only the move to page 1 matters here.
    answerAll(page, 0);
    footer(page).findViewById(R.id.btn_next).performClick();
    settle();
    assertEquals(1, pager.getCurrentItem());

    // Back on a later page steps the pager back one page.
    main.onBackPressed();
    settle();
    assertEquals(0, pager.getCurrentItem());

    // Back on the first page leaves the questions for the sites list.
    main.onBackPressed();
    assertTrue(shown(main) instanceof SitesFragment);
  }

  @Test
  public void questionsThatFailToLoadAreReportedAndNextDoesNothing() {
    main = openPracticeSites();
    // Moves the base URL to a subpath of the test server before the tap, so the questions request
    // fails.
    System.setProperty(ConstantURL.BASE_URL_PROPERTY, server.getBaseUrl() + "nowhere/");
    row(main, "Nursery").findViewById(R.id.combat).performClick();
    dismissError(R.string.questions_not_loaded);

    // With no questions loaded, the action must leave the fragment in place.
    shadowOf(main).clickMenuItem(R.id.action_questions);
    assertTrue(shown(main) instanceof QuestionsFragment);
  }

  @Test
  public void answersTheServerDidNotTakeAreReportedAndTheScreenStays() {
    openQuestions("Sow unit");
    ViewPager pager = main.findViewById(R.id.view_pager);
    // Jumps straight to the last page, where the action sends the answers.
    pager.setCurrentItem(pager.getAdapter().getCount() - 1);
    // The first send goes to the bad path and never reaches the server.
    System.setProperty(ConstantURL.BASE_URL_PROPERTY, server.getBaseUrl() + "nowhere/");
    shadowOf(main).clickMenuItem(R.id.action_questions);
    dismissError(R.string.questions_not_saved);

    // Back on the right base URL; the hash set below lets this send reach the server and still
    // fail.
    System.setProperty(ConstantURL.BASE_URL_PROPERTY, server.getBaseUrl());
    // a session the server no longer knows
    Combat.getInstance().getCombatRequest().setUserHash("0123456789abcdef0123456789abcdef");
    shadowOf(main).clickMenuItem(R.id.action_questions);
    dismissError(R.string.questions_not_saved);
    assertTrue(shown(main) instanceof QuestionsFragment);
    // Only the second send arrived, hence exactly one recorded request.
    assertEquals(1, server.getReceived(ConstantURL.RECEIVE_ANSWERS).size());
  }

  @Test
  public void printOpensThePrintOptionsForTheseQuestions() {
    openQuestions("Sow unit");
    ViewPager pager = main.findViewById(R.id.view_pager);
    // The footer's print button hands the loaded question models to PrintFragment through its
    // arguments.
    footer(page(pager, 1, toolbarText(main, R.id.toolbar_title))).findViewById(R.id.btn_print).performClick();

    waitUntil(() -> shown(main) instanceof PrintFragment);
    assertEquals(6, shown(main).getArguments().getParcelableArrayList("bundle_questions_models").size());
  }

  /**
   * Logs in as the practice and taps the site row's combat button. It then waits until the pager
   * has an adapter and settles, so the first pages are laid out before tests look them up.
   */
  private void openQuestions(String site) {
    main = openPracticeSites();
    row(main, site).findViewById(R.id.combat).performClick();
    waitUntil(() -> {
      ViewPager pager = main.findViewById(R.id.view_pager);
      return pager != null && pager.getAdapter() != null;
    });
    settle();
  }

  /**
   * Finds the page whose title starts with the number, the questions_of text and a space, and ends
   * with " - " plus the dimension. Only pages the pager has created as children can be found, and
   * children without a title read as empty and never match. fail always throws, so the final
   * return is never reached.
   */
  private View page(ViewPager pager, int number, String dimension) {
    String prefix = number + " " + main.getString(R.string.questions_of) + " ";
    for (int i = 0; i < pager.getChildCount(); i++) {
      TextView title = pager.getChildAt(i).findViewById(R.id.question_title);
      String text = title == null ? "" : title.getText().toString();
      if (text.startsWith(prefix) && text.endsWith(" - " + dimension)) {
        return pager.getChildAt(i);
      }
    }
    fail("no page " + number + " of " + dimension);
    return null;
  }

  /** Picks the option at {@code option} of every radio question and types a number into each field. */
  private void answerAll(View page, int option) {
    RecyclerView list = page.findViewById(R.id.list);
    // Stops before the last item, the footer with the buttons (see footer).
    for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
      View item = holderAt(list, i).itemView;
      // A visible radio layout marks a choice question. Any other row is a field and gets the next
      // typed number: 1 for the first field of a test, then 2 and so on across pages.
      if (item.findViewById(R.id.layout_radio).getVisibility() == View.VISIBLE) {
        // Each question row holds its own list of options, so the option is clicked inside that
        // nested list.
        holderAt(item.findViewById(R.id.list), option).itemView.performClick();
      } else {
        ((TextView) item.findViewById(R.id.ed_input)).setText(String.valueOf(++typed));
      }
    }
  }

  /**
   * Row option of the options list nested in row question of a page's list.
   */
  private static View option(RecyclerView page, int question, int option) {
    return holderAt(holderAt(page, question).itemView.findViewById(R.id.list), option).itemView;
  }

  /**
   * Ticked state of every option of one question, in option order.
   */
  private static List<Boolean> checked(RecyclerView page, int question) {
    RecyclerView options = holderAt(page, question).itemView.findViewById(R.id.list);
    List<Boolean> checked = new ArrayList<>();
    for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
      checked.add(((CheckBox) holderAt(options, i).itemView.findViewById(R.id.checkbox)).isChecked());
    }
    return checked;
  }

  /** Waits for the error dialog with message and closes it. */
  private static void dismissError(int message) {
    // The error dialog only appears after the request fails, hence the wait for a showing
    // MaterialDialog.
    waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
    MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
    assertEquals(dialog.getContext().getString(message), dialog.getContentView().getText().toString());
    dialog.getActionButton(DialogAction.POSITIVE).performClick();
  }

  private View footer(View page) {
    RecyclerView list = page.findViewById(R.id.list);
    // Takes the footer to be the last item of the page's list.
    return holderAt(list, list.getAdapter().getItemCount() - 1).itemView;
  }

  /**
   * Answers the first test expects for site 2. Each radio question maps to the option picked at
   * index 1, and each field maps to the number answerAll typed, 1 to 4 in page order.
   */
  private static Map<String, String> expectedAnswers() {
    Map<String, String> answers = new LinkedHashMap<>();
    answers.put("101", "1012");
    answers.put("102", "1022");
    answers.put("103", "1");
    answers.put("104", "1042");
    answers.put("105", "1052");
    answers.put("201", "2012");
    answers.put("202", "2022");
    answers.put("203", "2032");
    answers.put("204", "2");
    answers.put("301", "3012");
    answers.put("302", "3022");
    answers.put("303", "3");
    answers.put("401", "4012");
    answers.put("402", "4022");
    answers.put("403", "4");
    return answers;
  }
}
