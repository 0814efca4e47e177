/*
 * Turns assessment data into printable HTML and passes content to the Android print framework.
 * Both HTML builders follow the same path. First they keep the categories whose ids match checked
 * category items of the PrintModel. Each kept category is then copied into a new model that holds
 * only questions whose risk type matches a checked risk item. Finally they write a fixed
 * stylesheet and logo header, then category headings and one table per question, with the
 * ALL_ANSWERS and OPTIMAL_ANSWERS items deciding which answer rows each table gets.
 * createWebPrintJob sends a WebView's content to the system PrintManager, and printBitmap prints
 * an image through PrintHelper.
 */
package de.galvotia.combat.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.WebView;

import androidx.print.PrintHelper;

import de.galvotia.combat.R;
import de.galvotia.combat.screen.details.model.DetailsModel;
import de.galvotia.combat.screen.details.model.PrintModel;
import de.galvotia.combat.screen.questions.model.AnswersOptionsModel;
import de.galvotia.combat.screen.questions.model.QuestionsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless static helpers: the methods share no fields and can be called in any order.
 */
public class PrintUtil {

    /**
     * Builds a complete html document for the questions screen. It reads four settings from
     * printModel up front, filters the categories and their questions in two passes, and then
     * appends everything into one StringBuilder. The Context is used only to resolve localized
     * labels.
     */
    public static String createQuestionsHtmlForPrint(Context context, List<QuestionsModel> questionsModels, PrintModel printModel) {

        //CATEGORY
        List<PrintModel.Item> categoryItems = printModel.getItemsByType(PrintModel.TYPE.CATEGORY);
        //RISK
        List<PrintModel.Item> riskItems = printModel.getItemsByType(PrintModel.TYPE.RISK);
        //ALL ANSWERS
        PrintModel.Item allAnswersItem = printModel.getItemByType(PrintModel.TYPE.ALL_ANSWERS);
        //OPTIMAL ANSWERS
        PrintModel.Item optimalAnswersItem = printModel.getItemByType(PrintModel.TYPE.OPTIMAL_ANSWERS);

        //QUESTIONS MODELS LIST
        List<QuestionsModel> categoryList = new ArrayList<>();
        // First pass: a category is kept only when some checked category item carries its question
        // id, and results follow the order of questionsModels. If two checked items share an id,
        // the category is added twice. A null categoryItems list leaves the result empty, so only
        // the header is printed.
        for (int i = 0; i < questionsModels.size(); i++) {
            QuestionsModel model = questionsModels.get(i);
            // Null entries in the input are skipped rather than copied.
            if (model != null) {
                if (categoryItems != null) {
                    for (int j = 0; j < categoryItems.size(); j++) {
                        PrintModel.Item item = categoryItems.get(j);
                        // Only entries with isItem() true and a checked flag select a category;
                        // other entries in the category list are ignored.
                        if (item != null && item.isItem() && item.getChecked()) {
                            if (model.getQuestionId() == item.getId()) {
                                categoryList.add(model);
                            }
                        }
                    }
                }
            }
        }
        // Second pass: each kept category is copied into a new QuestionsModel with a new question
        // list, so the filtering below leaves the caller's question lists unchanged.
        List<QuestionsModel> questionModelList = new ArrayList<>();

        for (int i = 0; i < categoryList.size(); i++) {
            QuestionsModel model = categoryList.get(i);
            if (model != null) {
                // The copy carries only id and name from the source; every other QuestionsModel
                // field stays at its default in the printed model.
                QuestionsModel qModel = new QuestionsModel();
                qModel.setQuestionId(model.getQuestionId());
                qModel.setName(model.getName());
                //QUESTIONS LIST
                List<QuestionsModel.Questions> filteredQuestions = new ArrayList<>();
                List<QuestionsModel.Questions> questionList = model.getQuestions();
                // When the source question list is null, setQuestions is never called, so the copy
                // keeps whatever question list a new QuestionsModel starts with.
                if (questionList != null) {
                    for (QuestionsModel.Questions question : questionList) {
                        // The risk filter has three cases. A null risk list keeps no questions,
                        // and an empty list keeps every question. Otherwise a question is added
                        // once for each checked risk item whose risk type equals its own. Example:
                        // checked items for types 1 and 2 keep a type-2 question and drop a type-3
                        // one, while two checked items both of type 2 would add that question
                        // twice.
                        if (riskItems != null) {
                            if (riskItems.size() > 0) {
                                for (PrintModel.Item item : riskItems) {
                                    // Unchecked risk items, and those with isItem() false, never
                                    // admit a question.
                                    if (item.isItem() && item.getChecked()) {
                                        if (question.getRiskType() == item.getRiskType()) {
                                            filteredQuestions.add(question);
                                        }
                                    }
                                }
                            } else {
                                filteredQuestions.add(question);
                            }
                        }
                    }
                    qModel.setQuestions(filteredQuestions);
                }
                // A category is added even when every question was filtered out, so it can print a
                // heading with no tables beneath it.
                questionModelList.add(qModel);
            }
        }

        // Holds the name of the last heading written. It starts null so the first category opens a
        // heading.
        String titleText = null;
        StringBuilder htmlBuilder = new StringBuilder();
        htmlBuilder.append("<html>\n" +
                "<head>\n" +
                "    <style>\n" +
                "        body{\n" +
                "            background:#F2F2F2;\n" +
                "            font-family:lato-regular;\n" +
                "        }\n" +
                "        p.titleText {\n" +
                "            font-family:AA-BebasNeue;\n" +
                "            background:#504f4f;\n" +
                "            text-transform:uppercase;\n" +
                "            font-size:19px;\n" +
                "            color:#f9f9f9;\n" +
                "            margin:0;\n" +
                "            margin-bottom:20px;\n" +
                "            padding:14px 8px 14px 20px;\n" +
                "        }\n" +
                "        table {\n" +
                "            width:100%;\n" +
                "            background:#FFFFFF;\n" +
                "            color:#555555;\n" +
                "            border-collapse:collapse;\n" +
                "            margin-bottom:20px;\n" +
                "            border-radius:5px;\n" +
                "        }\n" +
                "        table tr.title td {\n" +
                "            text-align:left;\n" +
                "            font-size:18px;\n" +
                "            padding:14px 8px 14px 20px;\n" +
                "        }\n" +
                "        table td:nth-child(1) {\n" +
                "            width:90%;\n" +
                "            padding:8px 40px 8px 40px;\n" +
                "        }\n" +
                "        table td:nth-child(2) {\n" +
                "            width:10%;\n" +
                "            padding:8px 8px 8px 8px;\n" +
                "        }" +
                ".optimalAnswer td {\n" +
                "            padding:14px 8px 14px 20px;\n" +
                "            color:#449F4B;\n" +
                "        }" +
                ".yourAnswer td {\n" +
                "            padding:14px 8px 14px 20px;\n" +
                "            color:#C10028;\n" +
                "        }" +
                ".riskParagraph td {\n" +
                "            padding:14px 8px 14px 20px;\n" +
                "        }" +
                ".riskVeryHard td {\n" +
                "            padding:14px 8px 14px 20px;\n" +
                "            color:#C10028;\n" +
                "        }" +
                ".riskHard td {\n" +
                "            padding:14px 8px 14px 20px;\n" +
                "            color:#FFAE4E;\n" +
                "        }" +
                ".riskMedium td {\n" +
                "            padding:14px 8px 14px 20px;\n" +
                "            color:#01C2DF;\n" +
                "        }" +
                ".riskLow td {\n" +
                "            padding:14px 8px 14px 20px;\n" +
                "            color:#449F4B;\n" +
                "        } \n" +
                "    </style>\n" +
                "</head>\n" +
                "<body>" +
                "<img style=display:block;margin-left:auto;margin-right:auto;\n" +
                "           src=file:///android_res/mipmap/logo1024.png width=200 height=200 />\n" +
                "<p style=text-align:center;color:#555555;font-size:20px;> " +
                "Northfield Animal Health " +
                "</p>");


        // A heading is written only when the category name differs from the previous one, so
        // consecutive categories with equal names share one heading. Names A, A, B give the
        // headings A and B, while A, B, A give three headings.
        for (QuestionsModel questionsModel : questionModelList) {
            if (titleText == null) {
                //START
                htmlBuilder.append("<p class=\"titleText\">");
                htmlBuilder.append(questionsModel.getName());
                htmlBuilder.append("</p>");
                titleText = questionsModel.getName();
            } else {
                if (!titleText.equals(questionsModel.getName())) {
                    //NEXT CATEGORY
                    htmlBuilder.append("<p class=\"titleText\">");
                    htmlBuilder.append(questionsModel.getName());
                    htmlBuilder.append("</p>");
                    titleText = questionsModel.getName();
                }
            }
            List<QuestionsModel.Questions> questions = questionsModel.getQuestions();
            // Each question becomes its own table, opened here and closed by the risk block at the
            // end of this loop body.
            for (QuestionsModel.Questions question : questions) {

                //QUESTION TITLE
                htmlBuilder.append("<table><td colspan=2>");
                htmlBuilder.append(question.getQuestion());
                htmlBuilder.append("</td></tr> ");

                // Only an ALL_ANSWERS item that exists and is explicitly unchecked switches to the
                // single-answer layout. A missing item or a null flag falls through to listing
                // every option.
                if (allAnswersItem != null && allAnswersItem.getChecked() != null && !allAnswersItem.getChecked()) {
                    //SHOW YOUR ANSWER ONLY
                    List<AnswersOptionsModel> answersOptionsModelList = question.getAnswersOptionsModels();
                    for (AnswersOptionsModel answersOptionsModel : answersOptionsModelList) {
                        // The chosen option is found by id equality with the question's answer
                        // value. If no option matches, no answer row is written; if several share
                        // that id, each gets a row.
                        if (answersOptionsModel.getId().equals(question.getAnswerValue())) {
                            //YOUR ANSWER TEXT
                            htmlBuilder.append("<tr class=\"yourAnswer\"><td colspan=\"2\"><b>");
                            // The bold label comes from the details_your_answer string resource,
                            // so it follows the current locale.
                            htmlBuilder.append(context.getString(R.string.details_your_answer));
                            htmlBuilder.append("</b> ");
                            htmlBuilder.append(answersOptionsModel.getText());
                            htmlBuilder.append("</td></tr>");
                        }
                    }
                } else {
                    //SHOW ALL ANSWERS OPTIONS
                    List<AnswersOptionsModel> answersOptionsModelList = question.getAnswersOptionsModels();
                    // Two-column rows: the option text goes on the left (90% wide by the nth-child
                    // rule) and a 20 by 20 icon on the right. The icon is checked for the option
                    // whose id equals the answer value and unchecked for every other option.
                    for (AnswersOptionsModel answersOptionsModel : answersOptionsModelList) {
                        if (answersOptionsModel.getId().equals(question.getAnswerValue())) {
                            //ANSWER OPTION IMAGE
                            String imgSrc = String.format("<img src=\"%s\"", "file:///android_res/mipmap/ic_checked.png");
                            htmlBuilder.append("<tr><td>");
                            htmlBuilder.append(answersOptionsModel.getText());
                            htmlBuilder.append("</td><td>");
                            htmlBuilder.append(imgSrc);
                            htmlBuilder.append(" width=20 height=20/></td></tr>");
                        } else {
                            //ANSWER OPTION IMAGE
                            String imgSrc = String.format("<img src=\"%s\"", "file:///android_res/mipmap/ic_unchecked.png");
                            htmlBuilder.append("<tr><td>");
                            htmlBuilder.append(answersOptionsModel.getText());
                            htmlBuilder.append("</td><td>");
                            htmlBuilder.append(imgSrc);
                            htmlBuilder.append(" width=20 height=20/></td></tr>");
                        }
                    }
                }
                // Needs the OPTIMAL_ANSWERS item and its checked flag to be non-null. When the
                // flag is true, this adds a row naming the option whose id equals the question's
                // optimal answer, under the details_optimal_answer label.
                if (optimalAnswersItem.getChecked()){

                    //OPTIMAL ANSWER
                    List<AnswersOptionsModel> answersOptionsModelList = question.getAnswersOptionsModels();
                    for (AnswersOptionsModel answersOptionsModel : answersOptionsModelList) {
                        if (answersOptionsModel.getId().equals(question.getAnswerOptimal())) {
                            //OPTIMAL ANSWER TEXT
                            htmlBuilder.append("<tr class=\"optimalAnswer\"><td colspan=\"2\"><b>");
                            htmlBuilder.append(context.getString(R.string.details_optimal_answer));
                            htmlBuilder.append("</b> ");
                            htmlBuilder.append(answersOptionsModel.getText());
                            htmlBuilder.append("</td></tr>");
                        }
                    }
                }
                //RISK
                if (question.getRiskTypeString(context) != null && !question.getRiskTypeString(context).equals("")) {
                    //RISK TYPE
                    switch (question.getRiskType()) {
                        // Risk rows appear only when the question's risk text is non-empty. The
                        // numeric risk type 0, 1, 2 or 3 then selects riskVeryHard, riskHard,
                        // riskMedium or riskLow, and with it the text colour from the stylesheet.
                        case 0:
                            //VERY_HARD
                            htmlBuilder.append("<tr class=\"riskVeryHard\"><td colspan=\"2\"><b>");
                            // The farm_sites_risk string supplies the label, followed by a space
                            // and the question's own risk text.
                            htmlBuilder.append(context.getString(R.string.farm_sites_risk));
                            htmlBuilder.append(" ");
                            htmlBuilder.append(question.getRiskTypeString(context));
                            htmlBuilder.append("</b></td></tr>");
                            // Each case closes the question's table itself before breaking.
                            htmlBuilder.append("</table>");
                            break;
                        case 1:
                            //HARD
                            htmlBuilder.append("<tr class=\"riskHard\"><td colspan=\"2\"><b>");
                            htmlBuilder.append(context.getString(R.string.farm_sites_risk));
                            htmlBuilder.append(" ");
                            htmlBuilder.append(question.getRiskTypeString(context));
                            htmlBuilder.append("</b></td></tr>");
                            htmlBuilder.append("</table>");
                            break;
                        case 2:
                            //MEDIUM
                            htmlBuilder.append("<tr class=\"riskMedium\"><td colspan=\"2\"><b>");
                            htmlBuilder.append(context.getString(R.string.farm_sites_risk));
                            htmlBuilder.append(" ");
                            htmlBuilder.append(question.getRiskTypeString(context));
                            htmlBuilder.append("</b></td></tr>");
                            htmlBuilder.append("</table>");
                            break;
                        case 3:
                            //LOW
                            htmlBuilder.append("<tr class=\"riskLow\"><td colspan=\"2\"><b>");
                            htmlBuilder.append(context.getString(R.string.farm_sites_risk));
                            htmlBuilder.append(" ");
                            htmlBuilder.append(question.getRiskTypeString(context));
                            htmlBuilder.append("</b></td></tr>");
                            htmlBuilder.append("</table>");
                            break;
                    }
                } else {
                    //NO RISK: the question's table ends here too
                    htmlBuilder.append("</table>");
                }
            }
        }

        // Closes the document opened in the header. With no matching categories the result holds
        // only the header, logo and caption.
        htmlBuilder.append("</body></html>");
        return htmlBuilder.toString();
    }

    /**
     * Same pipeline as createQuestionsHtmlForPrint, but for DetailsModel data, with three
     * differences. Categories match on getId(), an empty risk-item list keeps no questions, and
     * every category gets its own heading even when names repeat. Question title rows also carry
     * class title, so the stylesheet's 18px left-aligned rule applies to them here.
     */
    public static String createDetailsHtmlForPrint(Context context, ArrayList<DetailsModel> detailsList, PrintModel printModel) {

        //CATEGORY
        List<PrintModel.Item> categoryItems = printModel.getItemsByType(PrintModel.TYPE.CATEGORY);
        //RISK
        List<PrintModel.Item> riskItems = printModel.getItemsByType(PrintModel.TYPE.RISK);
        //ALL ANSWERS
        PrintModel.Item allAnswersItem = printModel.getItemByType(PrintModel.TYPE.ALL_ANSWERS);
        //OPTIMAL ANSWERS
        PrintModel.Item optimalAnswersItem = printModel.getItemByType(PrintModel.TYPE.OPTIMAL_ANSWERS);

        //DETAILS CATEGORY MODELS LIST
        List<DetailsModel> categoryList = new ArrayList<>();
        // A details model is kept when a checked category item with isItem() true has the same id.
        // Order follows detailsList, and duplicate matching items add the model more than once.
        for (int i = 0; i < detailsList.size(); i++) {
            DetailsModel model = detailsList.get(i);
            if (model != null) {
                if (categoryItems != null) {
                    for (int j = 0; j < categoryItems.size(); j++) {
                        PrintModel.Item item = categoryItems.get(j);
                        if (item != null && item.isItem() && item.getChecked()) {
                            if (model.getId() == item.getId()) {
                                categoryList.add(model);
                            }
                        }
                    }
                }
            }
        }
        List<DetailsModel> detailsModelList = new ArrayList<>();

        // Copies each kept category into a new DetailsModel carrying only id, name and the
        // risk-filtered question list, leaving the caller's lists untouched.
        for (int i = 0; i < categoryList.size(); i++) {
            DetailsModel model = categoryList.get(i);
            if (model != null) {
                DetailsModel qModel = new DetailsModel();
                qModel.setId(model.getId());
                qModel.setName(model.getName());
                //QUESTIONS LIST
                List<DetailsModel.DetailQuestions> filteredQuestions = new ArrayList<>();
                List<DetailsModel.DetailQuestions> questionList = model.getQuestionsList();
                if (questionList != null) {
                    for (DetailsModel.DetailQuestions question : questionList) {
                        // There is no empty-list branch here: with a null or empty risk list no
                        // question passes, and those categories print a heading only. Two checked
                        // items of the same risk type add the question twice.
                        if (riskItems != null) {
                            for (PrintModel.Item item : riskItems) {
                                if (item.isItem() && item.getChecked()) {
                                    if (question.getRiskType() == item.getRiskType()) {
                                        filteredQuestions.add(question);
                                    }
                                }
                            }
                        }
                    }
                    qModel.setQuestionsList(filteredQuestions);
                }
                detailsModelList.add(qModel);
            }
        }

        // Header identical to the one in createQuestionsHtmlForPrint.
        StringBuilder htmlBuilder = new StringBuilder();
        htmlBuilder.append("<html>\n" +
                "<head>\n" +
                "    <style>\n" +
                "        body{\n" +
                "            background:#F2F2F2;\n" +
                "            font-family:lato-regular;\n" +
                "        }\n" +
                "        p.titleText {\n" +
                "            font-family:AA-BebasNeue;\n" +
                "            background:#504f4f;\n" +
                "            text-transform:uppercase;\n" +
                "            font-size:19px;\n" +
                "            color:#f9f9f9;\n" +
                "            margin:0;\n" +
                "            margin-bottom:20px;\n" +
                "            padding:14px 8px 14px 20px;\n" +
                "        }\n" +
                "        table {\n" +
                "            width:100%;\n" +
                "            background:#FFFFFF;\n" +
                "            color:#555555;\n" +
                "            border-collapse:collapse;\n" +
                "            margin-bottom:20px;\n" +
                "            border-radius:5px;\n" +
                "        }\n" +
                "        table tr.title td {\n" +
                "            text-align:left;\n" +
                "            font-size:18px;\n" +
                "            padding:14px 8px 14px 20px;\n" +
                "        }\n" +
                "        table td:nth-child(1) {\n" +
                "            width:90%;\n" +
                "            padding:8px 40px 8px 40px;\n" +
                "        }\n" +
                "        table td:nth-child(2) {\n" +
                "            width:10%;\n" +
                "            padding:8px 8px 8px 8px;\n" +
                "        }" +
                ".optimalAnswer td {\n" +
                "            padding:14px 8px 14px 20px;\n" +
                "            color:#449F4B;\n" +
                "        }" +
                ".yourAnswer td {\n" +
                "            padding:14px 8px 14px 20px;\n" +
                "            color:#C10028;\n" +
                "        }" +
                ".riskParagraph td {\n" +
                "            padding:14px 8px 14px 20px;\n" +
                "        }" +
                ".riskVeryHard td {\n" +
                "            padding:14px 8px 14px 20px;\n" +
                "            color:#C10028;\n" +
                "        }" +
                ".riskHard td {\n" +
                "            padding:14px 8px 14px 20px;\n" +
                "            color:#FFAE4E;\n" +
                "        }" +
                ".riskMedium td {\n" +
                "            padding:14px 8px 14px 20px;\n" +
                "            color:#01C2DF;\n" +
                "        }" +
                ".riskLow td {\n" +
                "            padding:14px 8px 14px 20px;\n" +
                "            color:#449F4B;\n" +
                "        } \n" +
                "    </style>\n" +
                "</head>\n" +
                "<body>" +
                "<img style=display:block;margin-left:auto;margin-right:auto;\n" +
                "           src=file:///android_res/mipmap/logo1024.png width=200 height=200 />\n" +
                "<p style=text-align:center;color:#555555;font-size:20px;> " +
                "Northfield Animal Health " +
                "</p>");


        // A heading is written for every category, so two categories with the same name print two
        // headings.
        for (DetailsModel detailsModel : detailsModelList) {
            //CATEGORY
            htmlBuilder.append("<p class=\"titleText\">");
            htmlBuilder.append(detailsModel.getName());
            htmlBuilder.append("</p>");

            List<DetailsModel.DetailQuestions> detailQuestions = detailsModel.getQuestionsList();
            for (DetailsModel.DetailQuestions question : detailQuestions) {

                //QUESTION TITLE
                htmlBuilder.append("<table><tr class=title><td colspan=2>");
                htmlBuilder.append(question.getQuestion());
                htmlBuilder.append("</td></tr> ");

                // Answer rows follow the same ALL_ANSWERS rule. An explicitly unchecked item shows
                // only the chosen answer; anything else lists all options with checked and
                // unchecked icons.
                if (allAnswersItem != null && allAnswersItem.getChecked() != null && !allAnswersItem.getChecked()) {
                    //SHOW YOUR ANSWER ONLY
                    List<DetailsModel.DetailQuestions.AnswerOptions> answersOptionsModelList = question.getAnswerOptions();
                    for (DetailsModel.DetailQuestions.AnswerOptions answersOptionsModel : answersOptionsModelList) {
                        if (answersOptionsModel.getId().equals(question.getAnswerValue())) {
                            //YOUR ANSWER TEXT
                            htmlBuilder.append("<tr class=\"yourAnswer\"><td colspan=\"2\"><b>");
                            htmlBuilder.append(context.getString(R.string.details_your_answer));
                            htmlBuilder.append("</b> ");
                            htmlBuilder.append(answersOptionsModel.getText());
                            htmlBuilder.append("</td></tr>");
                        }
                    }
                } else {
                    //SHOW ALL ANSWERS OPTIONS
                    List<DetailsModel.DetailQuestions.AnswerOptions> answersOptionsModelList = question.getAnswerOptions();
                    for (DetailsModel.DetailQuestions.AnswerOptions answersOptionsModel : answersOptionsModelList) {
                        if (answersOptionsModel.getId().equals(question.getAnswerValue())) {
                            //ANSWER OPTION IMAGE
                            String imgSrc = String.format("<img src=\"%s\"", "file:///android_res/mipmap/ic_checked.png");
                            htmlBuilder.append("<tr><td>");
                            htmlBuilder.append(answersOptionsModel.getText());
                            htmlBuilder.append("</td><td>");
                            htmlBuilder.append(imgSrc);
                            htmlBuilder.append(" width=20 height=20/></td></tr>");
                        } else {
                            //ANSWER OPTION IMAGE
                            String imgSrc = String.format("<img src=\"%s\"", "file:///android_res/mipmap/ic_unchecked.png");
                            htmlBuilder.append("<tr><td>");
                            htmlBuilder.append(answersOptionsModel.getText());
                            htmlBuilder.append("</td><td>");
                            htmlBuilder.append(imgSrc);
                            htmlBuilder.append(" width=20 height=20/></td></tr>");
                        }
                    }
                }
                // The optimal row needs a non-null OPTIMAL_ANSWERS item and flag. It names the
                // option whose id equals getAnswerOptimal().
                if (optimalAnswersItem.getChecked()){

                    //OPTIMAL ANSWER
                    List<DetailsModel.DetailQuestions.AnswerOptions> answersOptionsModelList = question.getAnswerOptions();
                    for (DetailsModel.DetailQuestions.AnswerOptions answersOptionsModel : answersOptionsModelList) {
                        if (answersOptionsModel.getId().equals(question.getAnswerOptimal())) {
                            //OPTIMAL ANSWER TEXT
                            htmlBuilder.append("<tr class=\"optimalAnswer\"><td colspan=\"2\"><b>");
                            htmlBuilder.append(context.getString(R.string.details_optimal_answer));
                            htmlBuilder.append("</b> ");
                            htmlBuilder.append(answersOptionsModel.getText());
                            htmlBuilder.append("</td></tr>");
                        }
                    }
                }
                //RISK
                if (question.getRiskTypeString(context) != null && !question.getRiskTypeString(context).equals("")) {
                    //RISK TYPE
                    switch (question.getRiskType()) {
                        // The case labels are DetailsModel's risk constants. Each selects the
                        // matching colour class and closes the table, as in the other builder.
                        case DetailsModel.VERY_HIGH_RISK:
                            htmlBuilder.append("<tr class=\"riskVeryHard\"><td colspan=\"2\"><b>");
                            htmlBuilder.append(context.getString(R.string.farm_sites_risk));
                            htmlBuilder.append(" ");
                            htmlBuilder.append(question.getRiskTypeString(context));
                            htmlBuilder.append("</b></td></tr>");
                            htmlBuilder.append("</table>");
                            break;
                        case DetailsModel.HIGH_RISK:
                            htmlBuilder.append("<tr class=\"riskHard\"><td colspan=\"2\"><b>");
                            htmlBuilder.append(context.getString(R.string.farm_sites_risk));
                            htmlBuilder.append(" ");
                            htmlBuilder.append(question.getRiskTypeString(context));
                            htmlBuilder.append("</b></td></tr>");
                            htmlBuilder.append("</table>");
                            break;
                        case DetailsModel.MEDIUM_RISK:
                            htmlBuilder.append("<tr class=\"riskMedium\"><td colspan=\"2\"><b>");
                            htmlBuilder.append(context.getString(R.string.farm_sites_risk));
                            htmlBuilder.append(" ");
                            htmlBuilder.append(question.getRiskTypeString(context));
                            htmlBuilder.append("</b></td></tr>");
                            htmlBuilder.append("</table>");
                            break;
                        case DetailsModel.LOW_RISK:
                            htmlBuilder.append("<tr class=\"riskLow\"><td colspan=\"2\"><b>");
                            htmlBuilder.append(context.getString(R.string.farm_sites_risk));
                            htmlBuilder.append(" ");
                            htmlBuilder.append(question.getRiskTypeString(context));
                            htmlBuilder.append("</b></td></tr>");
                            htmlBuilder.append("</table>");
                            break;
                    }
                } else {
                    //NO RISK: the question's table ends here too
                    htmlBuilder.append("</table>");
                }
            }
        }

        htmlBuilder.append("</body></html>");
        return htmlBuilder.toString();
    }

    /**
     * Sends what the WebView currently holds to the system print service. Call it after the page,
     * for example one of the HTML strings built above, has loaded. A null PrintManager skips
     * printing, and any exception is caught and printed, so the caller receives no failure signal.
     */
    public static void createWebPrintJob(Context context, WebView webView) {
        try {
            // getSystemService can return null, which is why the print call below is guarded.
            PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);

            if (printManager != null) {

                PrintDocumentAdapter printAdapter;

                // API 21 and later take a document name for the adapter; older versions use the
                // no-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    printAdapter = webView.createPrintDocumentAdapter("default");
                } else {
                    printAdapter = webView.createPrintDocumentAdapter();
                }

                // No media size, resolution or colour mode is set, so those choices are left to
                // the print dialog.
                PrintAttributes.Builder builder = new PrintAttributes.Builder();

                // The job name comes from the app_name_print string resource, shared with
                // printBitmap.
                String jobName = context.getString(R.string.app_name_print);

                printManager.print(jobName, printAdapter, builder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints a single bitmap through androidx PrintHelper under the same job name as the WebView
     * job.
     */
    public static void printBitmap(Context context, Bitmap bitmap) {
        String jobName = context.getString(R.string.app_name_print);
        // A new PrintHelper is created per call, so nothing is kept between prints.
        PrintHelper printHelper = new PrintHelper(context);
        printHelper.printBitmap(jobName, bitmap);
    }
}
