/*
 * Fragment that loads a site's question pages from the server, shows one page per pager position,
 * requires each page's radio questions to be answered before moving on, and posts all the answers
 * back. initUI starts the load, and a successful parse fills mQuestionsModels and builds the
 * adapter. From then on, the toolbar title, bottom progress and menu item title follow the current
 * page. On the last page, a valid submit sends the answers that getAnswersData builds, and a reply
 * with result 1 closes the screen. The print menu item and the view's print callback both open
 * PrintFragment with the loaded models.
 */
package de.galvotia.combat.screen.questions;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.loopj.android.http.RequestParams;

import de.galvotia.combat.MainActivity;
import de.galvotia.combat.R;
import de.galvotia.combat.api.AsyncClient;
import de.galvotia.combat.api.ConstantURL;
import de.galvotia.combat.api.interfaces.ResponseCallbackUseString;
import de.galvotia.combat.api.request.CombatRequest;
import de.galvotia.combat.app.Combat;
import de.galvotia.combat.base.BaseFragment;
import de.galvotia.combat.base.BaseParser;
import de.galvotia.combat.firebase.FirebaseController;
import de.galvotia.combat.screen.printer.fragment.PrintFragment;
import de.galvotia.combat.screen.questions.adapter.QuestionsPagerAdapter;
import de.galvotia.combat.screen.questions.model.AnswersOptionsModel;
import de.galvotia.combat.screen.questions.model.QuestionsModel;
import de.galvotia.combat.screen.questions.parser.QuestionsParser;
import de.galvotia.combat.screen.questions.view.QuestionsView;
import de.galvotia.combat.util.LocaleHelper;
import de.galvotia.combat.view.Dialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionsFragment extends BaseFragment implements QuestionsView.OnQuestionsCallback,
        QuestionsPagerAdapter.OnQuestionsPagerCallback {

    QuestionsView mQuestionsView;
    /**
     * Site id that getBundle reads from the arguments; it is sent with both the questions request
     * and the answers request.
     */
    private String mSiteId;
    /**
     * Null until the questions response parses; onNextPage does nothing until then.
     */
    private ArrayList<QuestionsModel> mQuestionsModels;
    private QuestionsPagerAdapter mAdapter;

    /**
     * Stores the site id under the same key that getBundle reads back, so the two keys must stay
     * in sync.
     */
    public static QuestionsFragment newInstance(String siteId){
        QuestionsFragment questionsFragment = new QuestionsFragment();
        Bundle args = new Bundle();
        args.putString("site_id", siteId);
        questionsFragment.setArguments(args);
        return questionsFragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_questions;
    }


    @Override
    public int menuId() {
        return R.menu.menu_questions;
    }

    @Override
    public void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSiteId = bundle.getString("site_id");
        }
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        ((MainActivity) getActivity()).setToolbarBack(true);
        ((MainActivity) getActivity()).setToolbarBackText(false);
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.questions));

        // Needed so the next/done and print items in menuId's menu appear and reach
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void initUI(View view) {
        Combat.getInstance().getFirebaseController().selectContent(FirebaseController.CONTENT_QUESTIONS);

        mQuestionsView = view.findViewById(R.id.questions_view);
        mQuestionsView.setCallback(this);

        getQuestions();
    }

    private void getQuestions() {
        // Type and region are written into the shared CombatRequest before the params are built,
        // so the answers request, built later from the same object, sends the same values unless
        // something else changes them.
        Combat.getInstance().getCombatRequest().setType(ConstantURL.TYPE_PRRS);
        Combat.getInstance().getCombatRequest().setRegion(ConstantURL.REGION_EUROPE);

        // The progress indicator is hidden in both the error and the success callback, so it is
        // cleared however the request ends.
        progressShow();
        new AsyncClient<>(getActivity(), new ResponseCallbackUseString() {

            @Override
            public void error(String s, Throwable throwable, int statusCode) {
                progressHide();
                showError(R.string.questions_not_loaded);
            }

            @Override
            public void success(String response) {
                progressHide();
                parseQuestions(response);
            }
        })
                .POST(ConstantURL.GET_QUESTIONS, initQuestionsRequest(Combat.getInstance().getCombatRequest()));
    }

    private RequestParams initQuestionsRequest(CombatRequest request) {
        RequestParams requestParams = new RequestParams();

        requestParams.put(ConstantURL.TYPE, request.getType());
        requestParams.put(ConstantURL.REGION, request.getRegion());
        requestParams.put(ConstantURL.QUESTIONS_USER_HASH, request.getUserHash());
        requestParams.put(ConstantURL.QUESTIONS_CUSTOMER_ID, request.getCustomerId());
        // Asks for history along with the questions; the answers request does not send this flag.
        requestParams.put(ConstantURL.QUESTIONS_HISTORY, true);
        requestParams.put(ConstantURL.SITE_ID, mSiteId);
        requestParams.put(ConstantURL.LANG_CODE, LocaleHelper.getLanguageCode(getContext()));

        return requestParams;
    }

    private void parseQuestions(String response) {
        try {
            // A refused or unreadable response shows no pages and tells the user.
            new QuestionsParser(getContext(), response, new BaseParser.OnParserCallback() {
                @Override
                public void onSuccess(Object object) {
                    // Unchecked cast that relies on QuestionsParser delivering an ArrayList of
                    // QuestionsModel.
                    mQuestionsModels = (ArrayList<QuestionsModel>) object;
                    if (mQuestionsModels != null) {
                        onSetToolbarTitle(0);
                        // Setting the limit to the page count keeps every page's view alive while
                        // the user moves between pages, so entered answers are not lost when views
                        // are torn down.
                        mQuestionsView.setOffscreenPageLimit(mQuestionsModels.size());
                        // requireNonNull throws if the fragment is no longer attached to an
                        // activity when the response arrives.
                        mAdapter = new QuestionsPagerAdapter(Objects.requireNonNull(getActivity()), mQuestionsModels, QuestionsFragment.this);
                        mQuestionsView.setViewPagerAdapter(mAdapter);
                    }
                }

                @Override
                public void onError(String message) {
                    showError(R.string.questions_not_loaded);
                }
            });
        } catch (Exception e) {
            // Any exception raised while parsing ends in the same message that a failed request
            // shows.
            e.printStackTrace();
            showError(R.string.questions_not_loaded);
        }
    }

    @Override
    public void onSetToolbarTitle(int page) {
        ((MainActivity) getActivity()).setToolbarTitle(mQuestionsModels.get(page).getName());
    }

    @Override
    public void onSetBottomProgress() {
        double positionPage;
        double countPage;
        // Uses one-based positions and doubles for the percentage: on page index 2 of 5, (3 / 5) *
        // 100 rounds to 60, whereas integer division would give 0 on every page except the last.
        positionPage = mQuestionsView.getCurrentPage() + 1;
        countPage = mQuestionsModels.size();

        int progress = (int) Math.round((positionPage / countPage) * 100);
        mQuestionsView.setBottomProgress(progress);

        String title = getString(R.string.questions_next_page);
        // On the last page the item reads done instead of next, which matches onNextPage
        // submitting there.
        if (positionPage == mQuestionsModels.size()) {
            title = getString(R.string.other_done);
        }

        setToolbarMenuTitle(title);
    }

    /**
     * Does nothing if the menu or the item is not present.
     */
    private void setToolbarMenuTitle(String title) {
        Menu menu = getMenu();
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.action_questions);
            if (item != null) {
                item.setTitle(title);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_questions:
                // Works from the page currently shown in the view, not from a stored position.
                onNextPage(mQuestionsView.getCurrentPage());
                return true;

            case R.id.action_print:
                startFragmentWithBackStack(PrintFragment.newInstanceQ(mQuestionsModels));
                return true;

            default:
                break;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onNextPage(int position) {
        // Before the last page a valid page advances; on the last page a valid page submits the
        // answers. Either way an invalid page shows the not-answered dialog. Before the questions
        // have loaded there is no page.
        if (mAdapter == null) {
            return;
        }
        // With 4 pages, positions 0 to 2 advance to the next page and position 3 submits.
        if (position < mAdapter.getCount() - 1) {
            if (isValidAnswers(position)) {
                mQuestionsView.setCurrentPage(position + 1);
            } else {
                Dialogs.questionsNotAnswerDialog(getContext(), getString(R.string.questions_not_answered));
            }
        } else {
            if (isValidAnswers(position)) {
                answerQuestions();
            } else {
                Dialogs.questionsNotAnswerDialog(getContext(), getString(R.string.questions_not_answered));
            }
        }
    }

    @Override
    public void onPrint() {
        startFragmentWithBackStack(PrintFragment.newInstanceQ(mQuestionsModels));
    }

    /**
     * A page passes when each radio question on it has a selected index other than -1; a null
     * page, an empty question list and any other question type also pass.
     */
    private boolean isValidAnswers(int position) {
        QuestionsModel questionsModel = mQuestionsModels.get(position);
        if (questionsModel != null) {
            List<QuestionsModel.Questions> questionsList = questionsModel.getQuestions();
            for (QuestionsModel.Questions questions : questionsList) {
                if (questions.getType().equals("radio")) {
                    if (questions.getSelectedIndex() == -1) {
                        return false;
                    }
                } else if (questions.getType().equals("input")) {
                    // input answers are not validated
                }
            }
        }

        return true;
    }

    /**
     * Uses the same progress and error handling as getQuestions, with success going to
     * parseAnswers.
     */
    private void answerQuestions() {
        progressShow();
        new AsyncClient<>(getActivity(), new ResponseCallbackUseString() {

            @Override
            public void error(String s, Throwable throwable, int statusCode) {
                progressHide();
                showError(R.string.questions_not_saved);
            }

            @Override
            public void success(String response) {
                progressHide();
                parseAnswers(response);
            }
        })
                .POST(ConstantURL.RECEIVE_ANSWERS, initAnswersRequest(Combat.getInstance().getCombatRequest()));
    }

    private RequestParams initAnswersRequest(CombatRequest request) {
        RequestParams requestParams = new RequestParams();

        requestParams.put(ConstantURL.TYPE, request.getType());
        requestParams.put(ConstantURL.REGION, request.getRegion());
        requestParams.put(ConstantURL.QUESTIONS_USER_HASH, request.getUserHash());
        requestParams.put(ConstantURL.QUESTIONS_CUSTOMER_ID, request.getCustomerId());
        requestParams.put(ConstantURL.SITE_ID, mSiteId);
        // The answer payload is a JSON array string built from every page, not only the current
        // one.
        requestParams.put(ConstantURL.ANSWERS_DATA, getAnswersData());
        requestParams.put(ConstantURL.LANG_CODE, LocaleHelper.getLanguageCode(getContext()));

        return requestParams;
    }

    /**
     * Produces one entry for each checked radio option and one for each input question, in page
     * and question order. Each entry holds the question id, the option id or input value, a fixed
     * ip value and the question's date. A radio question with no checked option adds nothing, and
     * one with several checked options adds several entries.
     */
    private String getAnswersData() {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject;
        try {
            for (QuestionsModel questionsModel : mQuestionsModels) {
                List<QuestionsModel.Questions> questionsList = questionsModel.getQuestions();
                if (questionsList != null) {
                    for (QuestionsModel.Questions questions : questionsList) {
                        if (questions.getType().equals("radio")) {
                            for (AnswersOptionsModel answersOptions : questions.getAnswersOptionsModels()) {
                                if (answersOptions.isChecked()) {
                                    jsonObject = new JSONObject();
                                    jsonObject.put(ConstantURL.ANSWERS_DATA_ID, questions.getId());
                                    jsonObject.put(ConstantURL.ANSWERS_DATA_ANSWER, answersOptions.getId());
                                    jsonObject.put(ConstantURL.ANSWERS_DATA_IP, "http://127.0.0.1");
                                    jsonObject.put(ConstantURL.ANSWERS_DATA_DATE, questions.getDate());
                                    jsonArray.put(jsonObject);
                                }
                            }
                        } else if (questions.getType().equals("input")) {
                            jsonObject = new JSONObject();
                            jsonObject.put(ConstantURL.ANSWERS_DATA_ID, questions.getId());
                            jsonObject.put(ConstantURL.ANSWERS_DATA_ANSWER, questions.getAnswerValue());
                            jsonObject.put(ConstantURL.ANSWERS_DATA_IP, "http://127.0.0.1");
                            jsonObject.put(ConstantURL.ANSWERS_DATA_DATE, questions.getDate());
                            jsonArray.put(jsonObject);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error stops the loop, but the entries added before it are still returned and
            // sent.
            e.printStackTrace();
        }

        return jsonArray.toString();
    }

    /**
     * A reply with result 1 leaves the screen; any other reply keeps it and tells the user the
     * answers were not saved.
     */
    private void parseAnswers(String response) {
        try {
            // A body that is not a JSON object, or a missing or non-numeric result, throws here
            // and falls through to the error message.
            if (new JSONObject(response).getInt("result") == 1) {
                popBackStack();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showError(R.string.questions_not_saved);
    }

    @Override
    public void onBackPressed() {
        // Back steps to the previous page while past the first page, so on page 2 it shows page 1;
        // from page 0 it leaves the screen.
        int currentPage = mQuestionsView.getCurrentPage();
        if (currentPage > 0 && currentPage < mAdapter.getCount()) {
            --currentPage;
            mQuestionsView.setCurrentPage(currentPage);
        } else {
            popBackStack();
        }
    }
}
