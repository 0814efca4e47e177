/*
 * Exercises PrintUtil's two HTML builders, one for questionnaire pages and one for details,
 * against PrintModel row lists that pick categories, risk levels and whether all answers and
 * optimal answers appear. The private helpers assemble pages, details and rows; question() and
 * detail() copy the score of the option equal to the answer into the question's risk type.
 * Assertions pull fragments out of the produced HTML by regular expression through find, questions
 * and risks.
 */
package de.galvotia.combat.util;

import static de.galvotia.combat.Helpers.find;
import static de.galvotia.combat.Helpers.risks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import de.galvotia.combat.screen.details.model.DetailsModel;
import de.galvotia.combat.screen.details.model.PrintModel;
import de.galvotia.combat.screen.details.model.PrintModel.TYPE;
import de.galvotia.combat.screen.questions.model.AnswersOptionsModel;
import de.galvotia.combat.screen.questions.model.QuestionsModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Options are written "text:score"; an option's id is its text. Header rows are built as PrintFragment builds them. */
@RunWith(RobolectricTestRunner.class)
public class PrintUtilTest {

  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void unansweredQuestionnaireWithoutRiskRowsPrintsTheTickedCategoriesAsAForm() {
    // Two pages share category id 1, so the ticked Internal category covers both and its title is
    // expected once; page 2 sits under the unticked External category and drops out.
    List<QuestionsModel> pages = List.of(
        page(1, "Internal", question("Airspaces?", null, "Yes", "Yes:0", "No:7")),
        page(1, "Internal", question("Boots?", null, "Always", "Always:0", "Never:7")),
        page(2, "External", question("Gilts?", null, "Own", "Own:0", "Bought:4")));
    // No RISK header or rows are given, and the expected output then carries no risk text.
    PrintModel model = model(header(TYPE.CATEGORY), category(1, "Internal", true), category(2, "External", false),
        header(TYPE.OPTIMAL_ANSWERS), item(TYPE.OPTIMAL_ANSWERS, true));

    String html = PrintUtil.createQuestionsHtmlForPrint(context, pages, model);
    assertEquals(List.of("Internal"), find(html, "<p class=\"titleText\">(.*?)</p>"));
    assertEquals(List.of("Airspaces?", "Boots?"), questions(html));
    // Every answer is null, so each option of the two printed questions is expected with the
    // unchecked icon, in page then option order: Yes, No, Always, Never.
    assertEquals(List.of("Yes", "No", "Always", "Never"), find(html, "<tr><td>([^<]*)</td><td><img src=\"file:///android_res/mipmap/ic_unchecked.png\""));
    assertFalse(html.contains("ic_checked"));
    assertEquals(List.of("Yes", "Always"), find(html, "<b>Optimal answer</b> (.*?)</td>"));
    assertEquals(List.of(), risks(html));
  }

  @Test
  public void answeredQuestionnaireKeepsTheTickedRisksAndHidesUntickedOptimalAnswers() {
    // Airspaces? answered Rooms gets risk type 2 and Boots? answered Sometimes gets 3; Needles?
    // stays unanswered and gets none.
    List<QuestionsModel> pages = List.of(page(1, "Internal",
        question("Airspaces?", "Rooms", "Yes", "Yes:0", "Rooms:2", "No:7"),
        question("Boots?", "Sometimes", "Always", "Always:0", "Sometimes:3"),
        question("Needles?", null, "Yes", "Yes:0", "No:7")));
    // Risk row 1 is the only unticked one; ALL_ANSWERS ticked shows every option with an icon, and
    // OPTIMAL_ANSWERS unticked hides the optimal line.
    PrintModel model = model(header(TYPE.CATEGORY), category(1, "Internal", true),
        header(TYPE.RISK), risk(3, true), risk(2, true), risk(1, false), risk(0, true),
        header(TYPE.ALL_ANSWERS), item(TYPE.ALL_ANSWERS, true),
        header(TYPE.OPTIMAL_ANSWERS), item(TYPE.OPTIMAL_ANSWERS, false));

    String html = PrintUtil.createQuestionsHtmlForPrint(context, pages, model);
    // Only Airspaces? is expected: Boots? with score 3 and the unanswered Needles? drop out under
    // these risk rows.
    assertEquals(List.of("Airspaces?"), questions(html));
    // With all answers shown, the chosen option Rooms is the only one carrying the checked icon.
    assertEquals(List.of("Rooms"), find(html, "<tr><td>([^<]*)</td><td><img src=\"file:///android_res/mipmap/ic_checked.png\""));
    // Airspaces?'s score 2 is expected to print as Medium risk.
    assertEquals(List.of("Medium risk"), risks(html));
    assertFalse(html.contains("Optimal answer"));
  }

  @Test
  public void detailsKeepTheTickedCategoriesAndRisksAndShowOnlyTheAnswerWhenAllAnswersIsOff() {
    // Airspaces? is answered No with score 7, Boots? Sometimes with score 2 and Gilts? Own with
    // score 0; People? is an input question with no options and no risk type.
    ArrayList<DetailsModel> details = new ArrayList<>(List.of(
        details(1, "Internal", detail("Airspaces?", "No", "Yes", "Yes:0", "No:7"),
            detail("Boots?", "Sometimes", "Always", "Always:0", "Sometimes:2"), input("People?", "6")),
        details(2, "External", detail("Gilts?", "Own", "Own", "Own:0", "Bought:4")),
        details(3, "Location", detail("Road?", "Yes", "No", "No:0", "Yes:7"))));
    // Risk row 2 is unticked here and category 3, Location, is unticked.
    PrintModel model = model(header(TYPE.CATEGORY), category(1, "Internal", true), category(2, "External", true),
        category(3, "Location", false),
        header(TYPE.RISK), risk(3, true), risk(2, false), risk(1, true), risk(0, true),
        header(TYPE.ALL_ANSWERS), item(TYPE.ALL_ANSWERS, false),
        header(TYPE.OPTIMAL_ANSWERS), item(TYPE.OPTIMAL_ANSWERS, true));

    String html = PrintUtil.createDetailsHtmlForPrint(context, details, model);
    assertEquals(List.of("Internal", "External"), find(html, "<p class=\"titleText\">(.*?)</p>"));
    // Boots? (score 2, its row unticked), People? (input, no risk type) and Road? (unticked
    // Location) are all left out.
    assertEquals(List.of("Airspaces?", "Gilts?"), questions(html));
    // With ALL_ANSWERS off, each question shows its answer as a Your answer line, and no option
    // icons appear at all.
    assertEquals(List.of("No", "Own"), find(html, "<b>Your answer</b> (.*?)</td>"));
    assertEquals(List.of("Yes", "Own"), find(html, "<b>Optimal answer</b> (.*?)</td>"));
    // Score 7 is expected as Very high risk and score 0 as Low risk, in question order.
    assertEquals(List.of("Very high risk", "Low risk"), risks(html));
    assertFalse(html.contains("android_res/mipmap/ic_"));
  }

  private static List<String> questions(String html) {
    // Question text sits in a cell spanning both columns, so this collects the printed questions
    // in document order.
    return find(html, "<td colspan=2>(.*?)</td>");
  }

  private static PrintModel model(PrintModel.Item... items) {
    PrintModel model = new PrintModel();
    // The items go into a fresh ArrayList, so the model holds a modifiable list rather than the
    // fixed-size Arrays.asList view.
    model.setItems(new ArrayList<>(Arrays.asList(items)));
    return model;
  }

  private static PrintModel.Item header(TYPE type) {
    // Header rows take the type's name as label and false as the second argument, and get no
    // checked state.
    return new PrintModel.Item(type.name(), false, type);
  }

  private static PrintModel.Item item(TYPE type, boolean checked) {
    return new PrintModel.Item(type.name(), true, type, checked);
  }

  private static PrintModel.Item category(int id, String name, boolean checked) {
    return new PrintModel.Item(id, name, true, TYPE.CATEGORY, checked);
  }

  private static PrintModel.Item risk(int riskType, boolean checked) {
    // A risk row is an ordinary RISK item row whose risk type names the level it ticks or leaves
    // unticked.
    PrintModel.Item item = item(TYPE.RISK, checked);
    item.setRiskType(riskType);
    return item;
  }

  private static QuestionsModel page(int id, String name, QuestionsModel.Questions... questions) {
    QuestionsModel page = new QuestionsModel();
    page.setQuestionId(id);
    page.setName(name);
    page.setQuestions(new ArrayList<>(Arrays.asList(questions)));
    return page;
  }

  /**
   * Options split on ':', so option text must not contain a colon; with a null answer no option
   * matches and no risk type is set. For example "Rooms:2" with answer Rooms gives id and text
   * Rooms, score 2 and risk type 2.
   */
  private static QuestionsModel.Questions question(String text, String answer, String optimal, String... options) {
    QuestionsModel.Questions question = new QuestionsModel.Questions();
    question.setQuestion(text);
    question.setType("radio");
    question.setAnswerValue(answer);
    question.setAnswerOptimal(optimal);
    List<AnswersOptionsModel> list = new ArrayList<>();
    for (String option : options) {
      String[] parts = option.split(":");
      AnswersOptionsModel model = new AnswersOptionsModel();
      model.setId(parts[0]);
      model.setText(parts[0]);
      model.setScore(parts[1]);
      list.add(model);
      if (parts[0].equals(answer)) {
        question.setRiskType(parts[1]);
      }
    }
    question.setAnswersOptionsModels(list);
    return question;
  }

  private static DetailsModel details(int id, String name, DetailsModel.DetailQuestions... questions) {
    DetailsModel details = new DetailsModel();
    details.setId(id);
    details.setName(name);
    details.setQuestionsList(new ArrayList<>(Arrays.asList(questions)));
    return details;
  }

  private static DetailsModel.DetailQuestions detail(String text, String answer, String optimal, String... options) {
    // Built on input(), so text and answer value are already set; the type is then switched to
    // radio, and options are parsed as in question().
    DetailsModel.DetailQuestions question = input(text, answer);
    question.setType("radio");
    question.setAnswerOptimal(optimal);
    List<DetailsModel.DetailQuestions.AnswerOptions> list = new ArrayList<>();
    for (String option : options) {
      String[] parts = option.split(":");
      DetailsModel.DetailQuestions.AnswerOptions model = new DetailsModel.DetailQuestions.AnswerOptions();
      model.setId(parts[0]);
      model.setText(parts[0]);
      model.setScore(parts[1]);
      list.add(model);
      if (parts[0].equals(answer)) {
        question.setRiskType(parts[1]);
      }
    }
    question.setAnswerOptions(list);
    return question;
  }

  /**
   * An input question gets no answer options and no risk type.
   */
  private static DetailsModel.DetailQuestions input(String text, String answer) {
    DetailsModel.DetailQuestions question = new DetailsModel.DetailQuestions();
    question.setQuestion(text);
    question.setType("input");
    question.setAnswerValue(answer);
    return question;
  }
}
