/*
 * Builds a print-settings checklist from either detail records or question records, shows it in a
 * RecyclerView through PrintAdapter, and, when the print button is pressed, turns the records into
 * HTML that is opened in HTMLPrintActivity. The same mPrintModel instance is passed to
 * PrintAdapter and to the PrintUtil HTML builder. Each factory fills only one argument key, which
 * decides which list getBundle finds. If both lists are present, details take precedence in initUI
 * and in the print handler alike.
 */
package de.galvotia.combat.screen.printer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.galvotia.combat.MainActivity;
import de.galvotia.combat.R;
import de.galvotia.combat.base.BaseFragment;
import de.galvotia.combat.screen.details.model.DetailsModel;
import de.galvotia.combat.screen.details.model.PrintModel;
import de.galvotia.combat.screen.printer.HTMLPrintActivity;
import de.galvotia.combat.screen.printer.adapter.PrintAdapter;
import de.galvotia.combat.screen.questions.model.QuestionsModel;
import de.galvotia.combat.util.PrintUtil;

import java.util.ArrayList;
import java.util.List;

public class PrintFragment extends BaseFragment {

    private ArrayList<DetailsModel> mDetailsModels;
    private ArrayList<QuestionsModel> mQuestionsModels;

    /**
     * Created once per fragment instance; its title and items are overwritten each time initUI
     * builds an adapter.
     */
    private PrintModel mPrintModel = new PrintModel();

    /**
     * Stores question models under "bundle_questions_models", the key getBundle reads into
     * mQuestionsModels.
     */
    public static PrintFragment newInstanceQ(final ArrayList<QuestionsModel> questionsModels) {
        final PrintFragment fragment = new PrintFragment();
        final Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("bundle_questions_models", questionsModels);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores detail models under "bundle_details_models", the key getBundle reads into
     * mDetailsModels.
     */
    public static PrintFragment newInstanceD(final ArrayList<DetailsModel> detailsModels) {
        final PrintFragment fragment = new PrintFragment();
        final Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("bundle_details_models", detailsModels);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreateFragment(final Bundle savedInstanceState) {
        ((MainActivity) getActivity()).setToolbarBack(true);
        ((MainActivity) getActivity()).setToolbarBackText(false);
        ((MainActivity) getActivity()).setToolbarTitle(R.string.details_print_options);
        // No options menu is shown, which matches menuId returning UNKNOWN_RESOURCE_ID.
        setHasOptionsMenu(false);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_details_print;
    }

    @Override
    public int menuId() {
        return UNKNOWN_RESOURCE_ID;
    }

    @Override
    public void getBundle() {
        final Bundle bundle = getArguments();
        if (bundle != null) {
            // Both keys are read; the key the chosen factory did not set leaves its field null.
            mDetailsModels = bundle.getParcelableArrayList("bundle_details_models");
            mQuestionsModels = bundle.getParcelableArrayList("bundle_questions_models");
        }
    }

    @Override
    public void initUI(View view) {
        final RecyclerView list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));

        // An empty or null list gets no adapter, so the checklist stays blank. For example, an
        // empty details list with no questions still leaves the print button active, because
        // onPrintOverview tests only for null.
        if (mDetailsModels != null && mDetailsModels.size() > 0) {
            list.setAdapter(initDetailsPrint());
        } else if (mQuestionsModels != null && mQuestionsModels.size() > 0) {
            list.setAdapter(initQuestionsPrint());
        }

        onPrintOverview(view);
    }

    private void onPrintOverview(final View view) {
        view.findViewById(R.id.btn_print).setOnClickListener(v -> {
            // Details are checked first, the same precedence initUI uses.
            if (mDetailsModels != null) {
                startHtmlPrintActivity(PrintUtil.createDetailsHtmlForPrint(getContext(), mDetailsModels, mPrintModel));
            } else if (mQuestionsModels != null) {
                startHtmlPrintActivity(PrintUtil.createQuestionsHtmlForPrint(getContext(), mQuestionsModels, mPrintModel));
            }
        });
    }

    private void startHtmlPrintActivity(final String html) {
        final Intent intent = new Intent(getContext(), HTMLPrintActivity.class);
        // The HTML is passed under the "html" extra.
        intent.putExtra("html", html);
        startActivity(intent);
    }

    /**
     * Items are added in this order: a category heading and one entry per detail model carrying
     * its id and name; a risk heading and four entries each tagged with a risk level; the
     * all-answers pair, only if some answer exists; and finally the optimal-answers pair, which is
     * always added.
     */
    private PrintAdapter initDetailsPrint() {
        mPrintModel.setTitle(getString(R.string.details_print_settings));
        final List<PrintModel.Item> list = new ArrayList<>();
        PrintModel.Item item;
        //CATEGORIES
        list.add(new PrintModel.Item(getString(R.string.details_print_filter_by_category), false, PrintModel.TYPE.CATEGORY));
        for (final DetailsModel detailsModel : mDetailsModels) {
            // Unlike initQuestionsPrint, no duplicate check is made here, so two detail models
            // with the same id and name produce two entries.
            list.add(new PrintModel.Item(detailsModel.getId(), detailsModel.getName(), true, PrintModel.TYPE.CATEGORY, true));
        }
        //RISKS CATEGORY
        list.add(new PrintModel.Item(getString(R.string.details_print_filter_by_risk), false, PrintModel.TYPE.RISK));
        item = new PrintModel.Item(getString(R.string.details_low_risk), true, PrintModel.TYPE.RISK, true);
        item.setRiskType(DetailsModel.LOW_RISK);
        list.add(item);
        item = new PrintModel.Item(getString(R.string.details_medium_risk), true, PrintModel.TYPE.RISK, true);
        item.setRiskType(DetailsModel.MEDIUM_RISK);
        list.add(item);
        item = new PrintModel.Item(getString(R.string.details_high_risk), true, PrintModel.TYPE.RISK, true);
        item.setRiskType(DetailsModel.HIGH_RISK);
        list.add(item);
        item = new PrintModel.Item(getString(R.string.details_very_high_risk), true, PrintModel.TYPE.RISK, true);
        item.setRiskType(DetailsModel.VERY_HIGH_RISK);
        list.add(item);
        //ALL ANSWERS
        item = new PrintModel.Item(getString(R.string.details_print_all_answers), false, PrintModel.TYPE.ALL_ANSWERS);
        final PrintModel.Item showAllAnswersItem = new PrintModel.Item(getString(R.string.details_print_show_all_answers), true, PrintModel.TYPE.ALL_ANSWERS, true);
        boolean isShowAllAnswersAvailable = false;
        // The break leaves only the inner loop, so the remaining models are still scanned; once
        // set, the flag stays true, so the outcome is unchanged.
        for (final DetailsModel detailsModel : mDetailsModels) {
            for (final DetailsModel.DetailQuestions detailQuestions : detailsModel.getQuestionsList()) {
                final String answerValue = detailQuestions.getAnswerValue();
                // An answer counts only if it is non-null and not the empty string.
                if (answerValue != null && !answerValue.equals("")) {
                    isShowAllAnswersAvailable = true;
                    break;
                }
            }
        }
        if (isShowAllAnswersAvailable) {
            list.add(item);
            list.add(showAllAnswersItem);
        }
        //OPTIMAL ANSWERS
        list.add(new PrintModel.Item(getString(R.string.details_print_optimal_answers), false, PrintModel.TYPE.OPTIMAL_ANSWERS));
        list.add(new PrintModel.Item(getString(R.string.details_print_show_optimal_answers), true, PrintModel.TYPE.OPTIMAL_ANSWERS, true));
        mPrintModel.setItems(list);
        return new PrintAdapter(mPrintModel);
    }

    /**
     * Differs from initDetailsPrint in two ways: category entries are deduplicated, and the risk
     * section is shown together with the all-answers section only when some question has an
     * answer.
     */
    private PrintAdapter initQuestionsPrint() {
        mPrintModel.setTitle(getString(R.string.details_print_settings));
        final List<PrintModel.Item> list = new ArrayList<>();
        PrintModel.Item item;
        //CATEGORIES
        list.add(new PrintModel.Item(getString(R.string.details_print_filter_by_category), false, PrintModel.TYPE.CATEGORY));
        for (final QuestionsModel questionsModel : mQuestionsModels) {
            final PrintModel.Item categoryItem = new PrintModel.Item(questionsModel.getQuestionId(), questionsModel.getName(), true, PrintModel.TYPE.CATEGORY, true);
            boolean availableInList = true;
            // A category is skipped if an item with the same id and title is already in the list.
            // For example, two question models both with id 5 and name "Fire" yield a single
            // entry.
            for (final PrintModel.Item itemAdded : list) {
                final int addedId = itemAdded.getId();
                final String addedTitle = itemAdded.getTitle();
                if (addedId == questionsModel.getQuestionId() && addedTitle.equals(questionsModel.getName())) {
                    availableInList = false;
                }
            }
            if (availableInList) {
                list.add(categoryItem);
            }
        }
        //RISKS CATEGORY
        final PrintModel.Item riskItem = new PrintModel.Item(getString(R.string.details_print_filter_by_risk), false, PrintModel.TYPE.RISK);
        final PrintModel.Item lowRiskItem = new PrintModel.Item(getString(R.string.details_low_risk), true, PrintModel.TYPE.RISK, true);
        lowRiskItem.setRiskType(DetailsModel.LOW_RISK);
        final PrintModel.Item mediumRiskItem = new PrintModel.Item(getString(R.string.details_medium_risk), true, PrintModel.TYPE.RISK, true);
        mediumRiskItem.setRiskType(DetailsModel.MEDIUM_RISK);
        final PrintModel.Item highRiskItem = new PrintModel.Item(getString(R.string.details_high_risk), true, PrintModel.TYPE.RISK, true);
        highRiskItem.setRiskType(DetailsModel.HIGH_RISK);
        final PrintModel.Item extremeRiskItem = new PrintModel.Item(getString(R.string.details_very_high_risk), true, PrintModel.TYPE.RISK, true);
        extremeRiskItem.setRiskType(DetailsModel.VERY_HIGH_RISK);
        //ALL ANSWERS
        final PrintModel.Item allAnsItem = new PrintModel.Item(getString(R.string.details_print_all_answers), false, PrintModel.TYPE.ALL_ANSWERS);
        final PrintModel.Item allAnsItemCheckBox = new PrintModel.Item(getString(R.string.details_print_show_all_answers), true, PrintModel.TYPE.ALL_ANSWERS, true);
        boolean isShowAnswerAvailable = false;
        for (final QuestionsModel questionsModel : mQuestionsModels) {
            for (final QuestionsModel.Questions questions : questionsModel.getQuestions()) {
                final String answerValue = questions.getAnswerValue();
                if (answerValue != null && !answerValue.equals("")) {
                    isShowAnswerAvailable = true;
                    break;
                }
            }
        }
        // If every answer is null or "", the list holds only the category heading, the category
        // entries and the optimal-answers pair, with no risk filters or all-answers option.
        if (isShowAnswerAvailable) {
            list.add(riskItem);
            list.add(lowRiskItem);
            list.add(mediumRiskItem);
            list.add(highRiskItem);
            list.add(extremeRiskItem);
            //ALL_ANSWER
            list.add(allAnsItem);
            list.add(allAnsItemCheckBox);
        }
        //OPTIMAL ANSWERS
        list.add(new PrintModel.Item(getString(R.string.details_print_optimal_answers), false, PrintModel.TYPE.OPTIMAL_ANSWERS));
        list.add(new PrintModel.Item(getString(R.string.details_print_show_optimal_answers), true, PrintModel.TYPE.OPTIMAL_ANSWERS, true));
        mPrintModel.setItems(list);
        return new PrintAdapter(mPrintModel);
    }

    @Override
    public void onBackPressed() {
        // The back stack is popped only when some model list arrived; otherwise the back press
        // does nothing here.
        if (mDetailsModels != null || mQuestionsModels != null) {
            popBackStack();
        }
    }
}
