/*
 * Gson sets the fields by name, and with no setters nothing else changes them after parsing.
 */
package de.galvotia.combat.screen.details.response;

/**
 * Reply to editing one answer, read by Gson: the result and the question with its new answer.
 */
public class EditDetailsResponse {

    /**
     * Left at 0 when the reply has no result key.
     */
    private int result;
    private QuestionBean question;

    public int getResult() {
        return result;
    }

    public QuestionBean getQuestion() {
        return question;
    }

    /**
     * Unlike the questionnaire's question bean it has no id and no options list. Sort and weight
     * arrive as strings, so any numeric use needs parsing by the caller.
     */
    public static class QuestionBean {
        private String sort;
        private String question;
        private String type;
        private String weight;
        private String answer_optimal;
        private String answer_value;

        public String getSort() {
            return sort;
        }

        public String getQuestion() {
            return question;
        }

        public String getType() {
            return type;
        }

        public String getWeight() {
            return weight;
        }

        public String getAnswer_optimal() {
            return answer_optimal;
        }

        public String getAnswer_value() {
            return answer_value;
        }
    }
}
