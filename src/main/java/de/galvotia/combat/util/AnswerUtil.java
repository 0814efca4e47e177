/*
 * Turns a detail question's stored answers into display text. For radio questions the stored value
 * is an option id that is looked up to its option text. For input questions the value is returned
 * as stored. Any other type yields an empty string. getAnswerOptimalValue does the same lookup
 * with the optimal answer in place of the given one.
 */
package de.galvotia.combat.util;

import java.util.List;

import de.galvotia.combat.screen.details.model.DetailsModel;

public class AnswerUtil {

    public static String getYourAnswerValue(DetailsModel.DetailQuestions question) {
        String value = "";
        if (question.getType().equals("radio")) {
            List<DetailsModel.DetailQuestions.AnswerOptions> options = question.getAnswerOptions();
            // The first option whose id equals the answer wins. For example, options ("a", "Yes")
            // and ("b", "No") with answer "b" give "No", and an id with no matching option leaves
            // "".
            for (DetailsModel.DetailQuestions.AnswerOptions option : options) {
                if (option.getId().equals(question.getAnswerValue())) {
                    value = option.getText();
                    break;
                }
            }
        } else if (question.getType().equals("input")) {
            value = question.getAnswerValue();
        }
        return value;
    }

    public static String getAnswerOptimalValue(DetailsModel.DetailQuestions question) {
        String value = "";
        if (question.getType().equals("radio")) {
            List<DetailsModel.DetailQuestions.AnswerOptions> options = question.getAnswerOptions();
            for (DetailsModel.DetailQuestions.AnswerOptions option : options) {
                if (option.getId().equals(question.getAnswerOptimal())) {
                    value = option.getText();
                    break;
                }
            }
        } else if (question.getType().equals("input")) {
            value = question.getAnswerOptimal();
        }
        return value;
    }
}
