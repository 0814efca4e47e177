/*
 * Turns the JSON questionnaire response into a flat list of QuestionsModel pages and hands that
 * list to the callback. parseResponse maps the text with Gson and, when result is 1, walks every
 * page of every dimension, building one model per page. getQuestions converts the questions on a
 * page, and getAnswers builds the options of radio questions, marking the one that matches the
 * saved answer. A null mapping, a result other than 1 or missing dimensions each end in onError
 * with an empty message, while exceptions thrown during parsing propagate to the caller.
 */
package de.galvotia.combat.screen.questions.parser;

import android.content.Context;

import com.google.gson.Gson;

import de.galvotia.combat.R;
import de.galvotia.combat.base.BaseParser;
import de.galvotia.combat.screen.questions.model.AnswersOptionsModel;
import de.galvotia.combat.screen.questions.model.QuestionsModel;
import de.galvotia.combat.screen.questions.response.QuestionsResponse;
import de.galvotia.combat.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionsParser extends BaseParser {

  public QuestionsParser(Context context, String response, OnParserCallback callback) throws Exception {
    super(context, response, callback);
  }

  @Override
  public void parseResponse(final Context context, final String response, final OnParserCallback callback) throws Exception {
    final Gson gson = new Gson();

    QuestionsResponse responseModel = gson.fromJson(response, QuestionsResponse.class);
    if (responseModel != null) {
      if (responseModel.getResult() == 1) {
        List<QuestionsResponse.DimensionsBean> dimensions = responseModel.getDimensions();
        // If dimensions is absent, onError is invoked.
        if (dimensions != null) {

          List<QuestionsModel> questionsModels = new ArrayList<>();

          // Pages from all dimensions go into one list in response order: a dimension with 3 pages
          // followed by one with 2 yields 5 models, the first three with countOfPages 3 and the
          // last two with 2.
          for (QuestionsResponse.DimensionsBean dimension : dimensions) {

            List<QuestionsResponse.DimensionsBean.PagesBean> pages = dimension.getPages();

            // A dimension without pages contributes nothing but does not stop the loop or cause an
            // error.
            if (pages != null) {
              int pageSize = pages.size();

              for (QuestionsResponse.DimensionsBean.PagesBean page : pages) {
                QuestionsModel questionsModel = new QuestionsModel();
                questionsModel.setQuestionId(dimension.getId());
                questionsModel.setName(dimension.getName());
                questionsModel.setCountOfPages(pageSize);
                questionsModel.setPage(page.getPage());

                List<QuestionsModel.Questions> questions = getQuestions(context, page.getQuestions());
                questionsModel.setQuestions(questions);

                questionsModels.add(questionsModel);
              }

            }
          }

          callback.onSuccess(questionsModels);
        } else {
          callback.onError("");
        }
      } else {
        callback.onError("");
      }
    } else {
      callback.onError("");
    }
  }

  /**
   * Copies each question's server fields into a new Questions object, keeping list order. For
   * types other than radio and input, answersOptionsModels is never set and stays null.
   */
  private List<QuestionsModel.Questions> getQuestions(Context context, List<QuestionsResponse.DimensionsBean.PagesBean.QuestionsBean> list) throws Exception {
    List<QuestionsModel.Questions> questionsList = new ArrayList<>();
    for (QuestionsResponse.DimensionsBean.PagesBean.QuestionsBean questionModel : list) {
      QuestionsModel.Questions questions = new QuestionsModel.Questions();
      questions.setId(questionModel.getId());
      questions.setSort(questionModel.getSort());
      questions.setQuestion(questionModel.getQuestion());
      questions.setType(questionModel.getType());
      questions.setWeight(questionModel.getWeight());
      questions.setAnswerValue(questionModel.getAnswer_value());
      questions.setAnswerOptimal(questionModel.getAnswer_optimal());

      // Only "radio" questions get options; an "input" question's list is empty.
      if (questionModel.getType().equals("radio")) {

        List<AnswersOptionsModel> answersOptionsModels = getAnswers(questions, questionModel);

        questions.setAnswersOptionsModels(answersOptionsModels);
      } else if (questionModel.getType().equals("input")) {
        questions.setAnswersOptionsModels(new ArrayList<>());
      }
      // Every question is stamped with the time of parsing, formatted with the full date template,
      // rather than with a time taken from the response.
      questions.setDate(DateUtil.getCurrentDate(DateUtil.getNowDate(), context.getString(R.string.date_template_full)));
      questionsList.add(questions);
    }
    return questionsList;
  }

  /**
   * Gson serializes answer_options_array back into JSON text so org.json can read it. Each object
   * must have id, score and text, otherwise getString throws and the whole parse fails through
   * parseResponse.
   */
  private List<AnswersOptionsModel> getAnswers(QuestionsModel.Questions question, QuestionsResponse.DimensionsBean.PagesBean.QuestionsBean questionModel) throws Exception {
    List<AnswersOptionsModel> answersList = new ArrayList<>();

    if (questionModel != null) {
      Gson gson = new Gson();
      String answerOptionsJson = gson.toJson(questionModel.getAnswer_options_array());
      JSONArray answerArray = new JSONArray(answerOptionsJson);
      for (int i = 0; i < answerArray.length(); i++) {
        JSONObject obj = answerArray.getJSONObject(i);
        if (obj != null) {
          AnswersOptionsModel answersOptionsModel = new AnswersOptionsModel();
          answersOptionsModel.setId(obj.getString("id"));
          answersOptionsModel.setQuestionId(questionModel.getId());
          answersOptionsModel.setScore(obj.getString("score"));
          answersOptionsModel.setText(obj.getString("text"));

          // The option whose id equals answer_value is marked checked, and its position and score
          // set the question's selectedIndex and riskType. For answer_value "7" and option ids "5"
          // and "7", selectedIndex becomes 1. If several ids match, each is checked, and the last
          // one decides selectedIndex and riskType.
          if (questionModel.getAnswer_value() != null && questionModel.getAnswer_value().equals(answersOptionsModel.getId())) {
            answersOptionsModel.setChecked(true);
            question.setSelectedIndex(i);
            question.setRiskType(answersOptionsModel.getScore());
          }

          answersList.add(answersOptionsModel);
        }
      }
    }

    return answersList;
  }
}
