/*
 * Checks that QuestionsParser turns a reply of dimensions, each holding pages of questions, into
 * one QuestionsModel per page, and that a refused reply goes to onError. Radio questions are built
 * with Helpers.radio over three scored options, and Helpers.parse runs the parser and returns its
 * success object.
 */
package de.galvotia.combat.screen.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.galvotia.combat.Helpers;
import de.galvotia.combat.base.BaseParser;
import de.galvotia.combat.screen.questions.model.QuestionsModel;
import de.galvotia.combat.screen.questions.parser.QuestionsParser;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuestionsParserTest {

  /**
   * Three options, a, b and c, scoring 0, 2 and 7.
   */
  private static final String OPTIONS =
      "[{'id':'a','score':'0','text':'A'},{'id':'b','score':'2','text':'B'},{'id':'c','score':'7','text':'C'}]";

  @Test
  public void oneModelPerPageWithTheStoredAnswerChosen() throws Exception {
    // Dimension One has two pages and Two has one, giving the three models checked below.
    List<QuestionsModel> models = parse("{'result':1,'dimensions':["
        + "{'id':1,'name':'One','pages':[{'page':1,'questions':[" + radio("11", "b") + "," + radio("12", null) + "]},"
        + "{'page':2,'questions':[{'id':'13','type':'input','answer_value':'5'}]}]},"
        + "{'id':2,'name':'Two','pages':[{'page':1,'questions':[" + radio("21", "c") + "]}]}]}");

    assertEquals(3, models.size());
    assertEquals(List.of("One", "One", "Two"), List.of(models.get(0).getName(), models.get(1).getName(), models.get(2).getName()));
    assertEquals(List.of(1, 2, 1), List.of(models.get(0).getPage(), models.get(1).getPage(), models.get(2).getPage()));
    // The page count belongs to the dimension: both of One's pages report 2 and Two's single page
    // reports 1.
    assertEquals(List.of(2, 2, 1), List.of(models.get(0).getCountOfPages(), models.get(1).getCountOfPages(), models.get(2).getCountOfPages()));

    QuestionsModel.Questions answered = models.get(0).getQuestions().get(0);
    // The stored answer "b" is the second option, so index 1 is selected and checked; its risk
    // type is 2, while "c" in dimension Two gives 0.
    assertEquals(1, answered.getSelectedIndex());
    assertTrue(answered.getAnswersOptionsModels().get(1).isChecked());
    assertEquals(2, answered.getRiskType());
    // A question with no stored answer has a selected index of -1.
    assertEquals(-1, models.get(0).getQuestions().get(1).getSelectedIndex());
    assertEquals(0, models.get(2).getQuestions().get(0).getRiskType());

    QuestionsModel.Questions input = models.get(1).getQuestions().get(0);
    assertEquals("5", input.getAnswerValue());
    // An input question keeps its value as text and has no options.
    assertTrue(input.getAnswersOptionsModels().isEmpty());
  }

  @Test
  public void aRefusedReplyIsAnError() throws Exception {
    String[] error = new String[1];
    // Building the parser is what runs it; the callback fires before the constructor returns.
    new QuestionsParser(RuntimeEnvironment.getApplication(), "{\"result\":0,\"message\":\"Unknown site\"}",
        new BaseParser.OnParserCallback() {
          @Override
          public void onSuccess(Object obj) {
            throw new AssertionError("success");
          }

          @Override
          public void onError(String message) {
            error[0] = message;
          }
        });
    // The refusal reaches onError with an empty message, not the server's text.
    assertEquals("", error[0]);
  }

  private static String radio(String id, String value) {
    return Helpers.radio(id, value, OPTIONS);
  }

  /**
   * The cast is unchecked because Helpers.parse returns a plain Object.
   */
  @SuppressWarnings("unchecked")
  private static List<QuestionsModel> parse(String json) throws Exception {
    return (List<QuestionsModel>) Helpers.parse(QuestionsParser::new, json);
  }
}
