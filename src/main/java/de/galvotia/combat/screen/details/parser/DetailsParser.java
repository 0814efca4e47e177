/*
 * Turns a questions response from the server, given as JSON, into one DetailsModel per dimension
 * and hands the list to the callback. It calls onError with an empty message when the JSON maps to
 * null or the result code is not 1. Each dimension's pages are flattened into one question list.
 * For radio questions the answer options are copied out, and the chosen option's score becomes the
 * question's risk level. Exceptions from Gson or org.json are not caught here; they leave
 * parseResponse through its throws clause.
 */
package de.galvotia.combat.screen.details.parser;

import android.content.Context;

import com.google.gson.Gson;

import de.galvotia.combat.base.BaseParser;
import de.galvotia.combat.screen.details.model.DetailsModel;
import de.galvotia.combat.screen.questions.response.QuestionsResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailsParser extends BaseParser {

    public DetailsParser(final Context context, final String responseString, final OnParserCallback callback) throws Exception {
        super(context, responseString, callback);
    }

    @Override
    public void parseResponse(final Context context, final String responseString, final OnParserCallback callback) throws Exception {

        final QuestionsResponse response = new Gson().fromJson(responseString, QuestionsResponse.class);
        if (null != response) {
            if (response.getResult() == 1) {
                final List<QuestionsResponse.DimensionsBean> dimensions = response.getDimensions();
                // With result 1 but no dimensions, onError is called.
                if (null != dimensions) {
                    final List<DetailsModel> details = new ArrayList<>();

                    // Dimensions keep the server's order. A dimension with null pages still gets a
                    // model, with a null question list.
                    for (final QuestionsResponse.DimensionsBean dimension : dimensions) {
                        final DetailsModel detailsModel = new DetailsModel();
                        detailsModel.setId(dimension.getId());
                        detailsModel.setName(dimension.getName());

                        final List<QuestionsResponse.DimensionsBean.PagesBean> pages = dimension.getPages();
                        if (null != pages) {
                            final List<DetailsModel.DetailQuestions> questions = new ArrayList<>();
                            // Questions are appended page by page, so the page boundaries are lost
                            // in the flat list.
                            for (final QuestionsResponse.DimensionsBean.PagesBean page : pages) {
                                questions.addAll(getDetailQuestions(page));
                            }
                            detailsModel.setQuestionsList(questions);
                        }
                        details.add(detailsModel);
                    }

                    callback.onSuccess(details);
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

    private List<DetailsModel.DetailQuestions> getDetailQuestions(final QuestionsResponse.DimensionsBean.PagesBean page) throws Exception {

        final List<DetailsModel.DetailQuestions> detailQuestionsList = new ArrayList<>();

        for (QuestionsResponse.DimensionsBean.PagesBean.QuestionsBean question : page.getQuestions()) {
            final DetailsModel.DetailQuestions detailQuestions = new DetailsModel.DetailQuestions();
            detailQuestions.setId(question.getId());
            detailQuestions.setSort(question.getSort());
            detailQuestions.setQuestion(question.getQuestion());
            detailQuestions.setType(question.getType());
            detailQuestions.setWeight(question.getWeight());

            detailQuestions.setAnswerOptimal(question.getAnswer_optimal());
            detailQuestions.setAnswerValue(question.getAnswer_value());

            // Only radio questions get answer options and a risk level. Other types, including
            // input, keep only the copied fields, so their riskType stays -1 and their
            // answerOptions stay null.
            if (question.getType().equals("radio")) {
                // The options array is serialized back to JSON text and reread with org.json, so
                // each entry is read by key whatever Java type Gson gave it. getString throws if
                // id, score or text is missing, which aborts the whole parse.
                final String answerOptionsJson = new Gson().toJson(question.getAnswer_options_array());
                final List<DetailsModel.DetailQuestions.AnswerOptions> options = new ArrayList<>();
                final JSONArray answerArray = new JSONArray(answerOptionsJson);
                for (int i = 0; i < answerArray.length(); i++) {
                    final JSONObject object = answerArray.getJSONObject(i);
                    if (null != object) {
                        final DetailsModel.DetailQuestions.AnswerOptions option = new DetailsModel.DetailQuestions.AnswerOptions();
                        option.setId(object.getString("id"));
                        option.setScore(object.getString("score"));
                        option.setText(object.getString("text"));
                        // The option whose id equals the stored answer value sets the risk level.
                        // With answer value "b" and option b scored "3", riskType becomes
                        // HIGH_RISK. If no id matches, riskType stays -1.
                        if (option.getId().equals(question.getAnswer_value())) {
                            detailQuestions.setRiskType(option.getScore());
                        }
                        options.add(option);
                    }
                    detailQuestions.setAnswerOptions(options);
                }
            } else if (question.getType().equals("input")) {
            }
            detailQuestionsList.add(detailQuestions);


        }

        return detailQuestionsList;
    }

}
