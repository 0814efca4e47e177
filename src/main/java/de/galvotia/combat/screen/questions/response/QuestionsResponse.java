package de.galvotia.combat.screen.questions.response;

import java.util.List;

/**
 * The questionnaire, read by Gson: dimensions, each with its pages, each with its questions. A
 * radio question carries its options in answer_options_array; answer_value is the stored answer
 * (an option id for radio, the typed text for input) and answer_optimal the best option's id.
 */
public class QuestionsResponse {
  private int result;
  private List<DimensionsBean> dimensions;

  public int getResult() {
    return result;
  }

  public List<DimensionsBean> getDimensions() {
    return dimensions;
  }

  public static class DimensionsBean {
    private int id;
    private String name;
    private List<PagesBean> pages;

    public int getId() {
      return id;
    }

    public String getName() {
      return name;
    }

    public List<PagesBean> getPages() {
      return pages;
    }

    public static class PagesBean {
      private int page;
      private List<QuestionsBean> questions;

      public int getPage() {
        return page;
      }

      public List<QuestionsBean> getQuestions() {
        return questions;
      }

      public static class QuestionsBean {
        private String id;
        private String sort;
        private String question;
        private String type;
        private String weight;
        private String answer_value;
        private String answer_optimal;
        private List<AnswerOptionsArrayBean> answer_options_array;

        public String getId() {
          return id;
        }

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

        public String getAnswer_value() {
          return answer_value;
        }

        public String getAnswer_optimal() {
          return answer_optimal;
        }

        public List<AnswerOptionsArrayBean> getAnswer_options_array() {
          return answer_options_array;
        }

        /**
         * Only serialised back to JSON by the parsers, which read "id", "score" and "text" from it.
         */
        public static class AnswerOptionsArrayBean {
          private String id;
          private String score;
          private String text;
        }
      }
    }
  }
}
