/*
 * Feeds DetailsParser hand-built replies through Helpers.parse, with single quotes written for
 * double quotes, and checks the models it hands to onSuccess. radio builds a radio question over
 * OPTIONS, and AnswerUtil turns a parsed question back into the answer texts that are shown.
 */
package de.galvotia.combat.screen.details;

import static org.junit.Assert.assertEquals;

import de.galvotia.combat.Helpers;
import de.galvotia.combat.screen.details.model.DetailsModel;
import de.galvotia.combat.screen.details.parser.DetailsParser;
import de.galvotia.combat.util.AnswerUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailsParserTest {

  /**
   * Options a to d score 0, 2, 4 and 7; the first test expects them to map to low, medium, high
   * and very high risk, in that order.
   */
  private static final String OPTIONS = "[{'id':'a','score':'0','text':'A'},{'id':'b','score':'2','text':'B'},"
      + "{'id':'c','score':'4','text':'C'},{'id':'d','score':'7','text':'D'}]";

  @Test
  public void eachQuestionTakesTheRiskOfItsStoredAnswer() throws Exception {
    // Dimension One spreads six questions over two pages and dimension Two has none; the parser
    // must flatten the pages in order and keep the empty dimension.
    List<DetailsModel> models = parse("{'result':1,'dimensions':["
        + "{'id':1,'name':'One','pages':[{'page':1,'questions':[" + radio("1", "a") + "," + radio("2", "b") + "]},"
        + "{'page':2,'questions':[" + radio("3", "c") + "," + radio("4", "d") + "," + radio("5", null) + ","
        + "{'id':'6','type':'input','answer_value':'12','answer_optimal':'0'}]}]},"
        + "{'id':2,'name':'Two','pages':[]}]}");

    assertEquals(2, models.size());
    List<String> ids = new ArrayList<>();
    List<Integer> risks = new ArrayList<>();
    for (DetailsModel.DetailQuestions question : models.get(0).getQuestionsList()) {
      ids.add(question.getId());
      risks.add(question.getRiskType());
    }
    assertEquals(List.of("1", "2", "3", "4", "5", "6"), ids);
    // The unanswered radio question 5 and the input question 6 both get -1, meaning no risk.
    assertEquals(List.of(DetailsModel.LOW_RISK, DetailsModel.MEDIUM_RISK, DetailsModel.HIGH_RISK,
        DetailsModel.VERY_HIGH_RISK, -1, -1), risks);
    assertEquals(List.of(), models.get(1).getQuestionsList());
  }

  @Test
  public void yourAndTheOptimalAnswerAreShownAsText() throws Exception {
    List<DetailsModel.DetailQuestions> questions = parse("{'result':1,'dimensions':[{'id':1,'name':'One','pages':["
        + "{'page':1,'questions':[" + radio("1", "d") + "," + radio("2", null) + ","
        + "{'id':'3','type':'input','answer_value':'12','answer_optimal':'0'}]}]}]}").get(0).getQuestionsList();

    // Your answer is the chosen option's text and the optimal answer is option a's text; an
    // unanswered question gives an empty answer, and an input question shows its raw values.
    assertEquals(List.of("D", "A"), answers(questions.get(0)));
    assertEquals(List.of("", "A"), answers(questions.get(1)));
    assertEquals(List.of("12", "0"), answers(questions.get(2)));
  }

  private static List<String> answers(DetailsModel.DetailQuestions question) {
    return List.of(AnswerUtil.getYourAnswerValue(question), AnswerUtil.getAnswerOptimalValue(question));
  }

  private static String radio(String id, String value) {
    return Helpers.radio(id, value, OPTIONS);
  }

  @SuppressWarnings("unchecked")
  private static List<DetailsModel> parse(String json) throws Exception {
    return (List<DetailsModel>) Helpers.parse(DetailsParser::new, json);
  }
}
