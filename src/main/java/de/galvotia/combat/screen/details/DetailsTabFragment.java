/*
 * Shows one tab's questions in a list and lets the user change an answer through a popup. Tapping
 * a row's edit icon calls onEditDetails, which builds either a radio list or a text field. Both
 * write the pending answer into mTmpAnswerValue. Confirming the popup posts that value with the
 * question and site ids. A parsed success copies the returned fields into the same question object
 * the row was bound to, then broadcasts through DetailsFragment so the screen reloads. The
 * arguments must be read in onCreate before the view is built, because uiInit reads mDetailsModel.
 */
package de.galvotia.combat.screen.details;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;

import de.galvotia.combat.R;
import de.galvotia.combat.api.AsyncClient;
import de.galvotia.combat.api.ConstantURL;
import de.galvotia.combat.api.interfaces.ResponseCallbackUseString;
import de.galvotia.combat.app.Combat;
import de.galvotia.combat.base.BaseParser;
import de.galvotia.combat.firebase.FirebaseController;
import de.galvotia.combat.screen.details.adapter.DetailsPopupAdapter;
import de.galvotia.combat.screen.details.adapter.DetailsTabAdapter;
import de.galvotia.combat.screen.details.model.DetailsModel;
import de.galvotia.combat.screen.details.parser.EditDetailsParser;
import de.galvotia.combat.screen.details.response.EditDetailsResponse;
import de.galvotia.combat.util.LocaleHelper;
import de.galvotia.combat.view.CustomDividerItemDecoration;
import de.galvotia.combat.view.Dialogs;

import java.util.Objects;

public class DetailsTabFragment extends Fragment implements DetailsTabAdapter.OnDetailsTabCallback {

    /**
     * newInstance writes these argument keys and getBundle reads them, so both sides must use the
     * same strings.
     */
    public static final String BUNDLE_DETAIL = "detail";
    public static final String BUNDLE_SITE_ID = "site_id";
    private DetailsModel mDetailsModel;
    /**
     * Holds the answer picked in the popup. Opening a popup sets it to that question's saved
     * answer; the text watcher or the radio callback then writes it, and confirming the popup
     * sends it.
     */
    private String mTmpAnswerValue;

    /**
     * The site these questions belong to; it is sent with every edit request.
     */
    private String mSiteId;

    /**
     * The model and site id go into the arguments rather than fields, so the framework can restore
     * them when it recreates the fragment.
     */
    public static DetailsTabFragment newInstance(DetailsModel detailsModel, String siteId) {
        DetailsTabFragment fragment = new DetailsTabFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_DETAIL, detailsModel);
        bundle.putString(BUNDLE_SITE_ID, siteId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Without arguments both fields stay null, and uiInit needs mDetailsModel.
     */
    public void getBundle() {
        final Bundle bundle = getArguments();
        if (bundle != null) {
            mDetailsModel = bundle.getParcelable(BUNDLE_DETAIL);
            mSiteId = bundle.getString(BUNDLE_SITE_ID);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the model is loaded by the time uiInit builds the
        // list.
        getBundle();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details_tab, container, false);
        if (isAdded()) {
            uiInit(view);
        }
        return view;
    }

    private void uiInit(View view) {
        final RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new CustomDividerItemDecoration(getActivity()));
        recyclerView.setHasFixedSize(true);
        // The fragment is passed as the row callback, so each edit icon tap arrives in
        // onEditDetails with that row's question.
        DetailsTabAdapter detailsTabAdapter = new DetailsTabAdapter(mDetailsModel.getQuestionsList(), this);
        recyclerView
                .setAdapter(detailsTabAdapter);
    }

    @Override
    public void onEditDetails(View view, DetailsModel.DetailQuestions detailQuestions) {
        // Records an analytics event before the popup is built.
        Combat.getInstance().getFirebaseController().selectContent(FirebaseController.CONTENT_EDIT_QUESTION);
        // requireNonNull throws if the fragment is detached. A null inflater skips the popup
        // without any message.
        LayoutInflater layoutInflater = (LayoutInflater) Objects.requireNonNull(getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater != null) {
            // The root is null because the view is handed to a dialog, not attached to a parent
            // here.
            View popupView = layoutInflater.inflate(R.layout.details_popup, null);
            LinearLayout layoutRadio = popupView.findViewById(R.id.layout_radio);
            LinearLayout layoutInput = popupView.findViewById(R.id.layout_input);
            AppCompatEditText edInput = popupView.findViewById(R.id.ed_input);
            // The watcher also fires when setText prefills the field, which writes the saved
            // answer again. After that, each edit replaces mTmpAnswerValue with the field's full
            // text.
            edInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        mTmpAnswerValue = editable.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            RecyclerView recyclerView = popupView.findViewById(R.id.list);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.addItemDecoration(new CustomDividerItemDecoration(getActivity()));
            recyclerView.setHasFixedSize(true);

            // Confirming without a pick or an edit resends the saved answer.
            mTmpAnswerValue = detailQuestions.getAnswerValue();
            // Only "radio" and "input" are handled. Any other type leaves both layouts as inflated.
            if (detailQuestions.getType().equals("radio")) {
                layoutRadio.setVisibility(View.VISIBLE);
                layoutInput.setVisibility(View.GONE);
                // The adapter reports the chosen option's id. It does so on every bind of the
                // selected row, not only on taps.
                DetailsPopupAdapter detailsPopupAdapter = new DetailsPopupAdapter(detailQuestions, answerValue -> mTmpAnswerValue = answerValue);
                recyclerView
                        .setAdapter(detailsPopupAdapter);
            } else if (detailQuestions.getType().equals("input")) {
                layoutInput.setVisibility(View.VISIBLE);
                layoutRadio.setVisibility(View.GONE);
                // Prefills the field so the user edits the current answer instead of typing it
                // from scratch.
                edInput.setText(detailQuestions.getAnswerValue());
            }
            // Only the positive button sends. Cancelling sends nothing, and the next popup resets
            // the pending value.
            Dialogs.detailsPopupDialog(getContext(), detailQuestions.getQuestion(), popupView, new Dialogs.DialogCallback() {
                @Override
                public void onPositive() {
                    // The question object is the row's own, so a successful response updates it in
                    // place.
                    editQuestion(detailQuestions);
                }

                @Override
                public void onNegative() {

                }
            });
        }
    }

    /**
     * A failed or refused request leaves the question and the list unchanged and tells the user.
     */
    private void editQuestion(DetailsModel.DetailQuestions detailQuestions) {
        // The raw body goes to parseEditQuestion on success. Any transport or status error goes
        // straight to showError.
        new AsyncClient<>(getActivity(), new ResponseCallbackUseString() {
            @Override
            public void success(String response) {
                parseEditQuestion(response, detailQuestions);
            }

            @Override
            public void error(String response, Throwable e, int statusCode) {
                showError();
            }
        }).POST(ConstantURL.EDIT_QUESTION, initEditQuestionRequest(detailQuestions));
    }

    /**
     * mTmpAnswerValue is read when the request is built, so the popup must have set it first. The
     * same pending value is sent under both the answer id key and the value key. The user hash
     * comes from the app-wide request object, and the language code from the current locale.
     */
    private RequestParams initEditQuestionRequest(DetailsModel.DetailQuestions detailQuestions) {
        RequestParams params = new RequestParams();
        params.put(ConstantURL.EDIT_QUESTION_USER_HASH, Combat.getInstance().getCombatRequest().getUserHash());
        params.put(ConstantURL.EDIT_QUESTION_SITE_ID, mSiteId);
        params.put(ConstantURL.EDIT_QUESTION_QUESTION_ID, detailQuestions.getId());
        params.put(ConstantURL.EDIT_QUESTION_ANSWER_ID, mTmpAnswerValue);
        params.put(ConstantURL.EDIT_QUESTION_VALUE, mTmpAnswerValue);
        params.put(ConstantURL.LANG_CODE, LocaleHelper.getLanguageCode(getContext()));
        return params;
    }

    /**
     * Both the parser's onError and any exception thrown while parsing end in the same error
     * dialog.
     */
    private void parseEditQuestion(String response, DetailsModel.DetailQuestions detailQuestions) {
        try {
            BaseParser.OnParserCallback callback = new BaseParser.OnParserCallback() {
                @Override
                public void onSuccess(Object entity) {
                    EditDetailsResponse editDetailsResponse = (EditDetailsResponse) entity;
                    EditDetailsResponse.QuestionBean editedItem = editDetailsResponse.getQuestion();
                    // If the response carries no question, nothing is updated, no refresh is sent
                    // and no error is shown.
                    if (editedItem != null) {
                        detailQuestions.setSort(editedItem.getSort());
                        detailQuestions.setQuestion(editedItem.getQuestion());
                        detailQuestions.setType(editedItem.getType());
                        detailQuestions.setWeight(editedItem.getWeight());
                        detailQuestions.setAnswerOptimal(editedItem.getAnswer_optimal());
                        detailQuestions.setAnswerValue(editedItem.getAnswer_value());
                        // The branch follows the type returned by the server, not the type the
                        // popup was built for.
                        if (editedItem.getType().equals("radio")) {
                            // Risk type is the score of the option whose id equals the new answer
                            // value. For example, answer "b" with options a, b, c takes b's score.
                            // If no option matches, the risk type is kept and no broadcast is
                            // sent.
                            for (DetailsModel.DetailQuestions.AnswerOptions answerOptions : detailQuestions.getAnswerOptions()) {
                                if (answerOptions.getId().equals(detailQuestions.getAnswerValue())) {
                                    detailQuestions.setRiskType(answerOptions.getScore());
                                    // The broadcast makes DetailsFragment reload its data, which
                                    // is how the list shows the changed answer.
                                    DetailsFragment.sendBroadcastToUpdateData(getActivity());
                                }
                            }
                        } else if (editedItem.getType().equals("input")) {
                            // Text answers have no option score, so the risk type is kept and only
                            // the refresh is triggered.
                            DetailsFragment.sendBroadcastToUpdateData(getActivity());
                        }
                    }
                }

                @Override
                public void onError(String message) {
                    showError();
                }
            };
            // The parser object is not kept; it reports its result only through the callback.
            new EditDetailsParser(getContext(), response, callback);
        } catch (Exception e) {
            e.printStackTrace();
            showError();
        }
    }

    /**
     * Tells the user that the answer was not saved, unless the screen has already been left.
     */
    private void showError() {
        // getString throws on a detached fragment, so this check is needed, not just tidy.
        if (isAdded()) {
            Dialogs.responseDialog(getContext(), getString(R.string.questions_not_saved));
        }
    }
}
