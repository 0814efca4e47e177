/*
 * Loads the question details for one site and shows them in DetailsView, filtered by risk type.
 * The site id arrives in the arguments and initUI sends the request. The parsed list is kept in
 * full, and each filter choice or update broadcast rebuilds a filtered copy that is passed to the
 * view. Other screens trigger that rebuild through sendBroadcastToUpdateData, which a local
 * receiver registered by this fragment handles. The print action gets the full unfiltered list.
 */
package de.galvotia.combat.screen.details;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import de.galvotia.combat.screen.details.model.DetailsModel;
import de.galvotia.combat.screen.details.parser.DetailsParser;
import de.galvotia.combat.screen.details.view.DetailsView;
import de.galvotia.combat.screen.printer.fragment.PrintFragment;
import de.galvotia.combat.util.LocaleHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DetailsFragment extends BaseFragment implements DetailsView.OnTabBarCallback {

    /**
     * Action string shared by sendBroadcastToUpdateData and the receiver's IntentFilter. Both must
     * use the same value for the broadcast to arrive.
     */
    public static final String INTENT_FILTER_UPDATE_DETAILS = "intent.action.updatedetails";
    DetailsView detailsView;
    private String mSiteId;
    /**
     * Full parsed result, never filtered in place; onFilterSelected reads it and builds new lists
     * each time.
     */
    private ArrayList<DetailsModel> mDetailsModels;
    private UpdateDataReceiver mUpdateDataReceiver;

    public static DetailsFragment newInstance(String siteId) {
        DetailsFragment fragment = new DetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("site_id", siteId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSiteId = bundle.getString("site_id");
        }
    }

    @Override
    public void onCreateFragment(@Nullable Bundle savedInstanceState) {
        ((MainActivity) getActivity()).setToolbarBack(true);
        ((MainActivity) getActivity()).setToolbarBackText(false);
        ((MainActivity) getActivity()).setToolbarTitle(R.string.details);
        setHasOptionsMenu(true);
    }

    @Override
    public void registerReceiver() {
        super.registerReceiver();
        // Runs each time the view is made, also when the screen comes back from the back stack:
        // the earlier receiver is unregistered first, so one receiver is registered at a time.
        // unregisterReceiver has to pass this same instance, so the field is assigned only here.
        unregisterReceiver();
        mUpdateDataReceiver = new UpdateDataReceiver();
        LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity()))
                .registerReceiver(mUpdateDataReceiver, new IntentFilter(INTENT_FILTER_UPDATE_DETAILS));
    }

    @Override
    public void unregisterReceiver() {
        super.unregisterReceiver();
        LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).unregisterReceiver(mUpdateDataReceiver);
    }

    @Override
    public void initUI(final View view) {
        ((MainActivity) getActivity()).setToolbarTitle(R.string.details);
        Combat.getInstance().getFirebaseController().selectContent(FirebaseController.CONTENT_QUESTION_DETAILS);
        detailsView = view.findViewById(R.id.details_view);
        detailsView.setCallback(this);
        getQuestions();
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_details;
    }

    @Override
    public int menuId() {
        return R.menu.menu_details;
    }

    private void getQuestions() {
        // Type and region are set on the request from Combat.getInstance() because
        // initDetailsRequest reads them back from that same object. These calls must therefore
        // come before the POST builds its parameters.
        Combat.getInstance().getCombatRequest().setType(ConstantURL.TYPE_PRRS);
        Combat.getInstance().getCombatRequest().setRegion(ConstantURL.REGION_EUROPE);
        progressShow();
        new AsyncClient<>(getActivity(), new ResponseCallbackUseString() {
            @Override
            public void success(final String response) {
                progressHide();
                parseQuestions(response);
            }

            @Override
            public void error(final String error, final Throwable throwable, final int statusCode) {
                progressHide();
                showError(R.string.questions_not_loaded);
            }

        }).POST(ConstantURL.GET_QUESTIONS, initDetailsRequest(Combat.getInstance().getCombatRequest()));
    }

    private RequestParams initDetailsRequest(final CombatRequest request) {
        RequestParams params = new RequestParams();
        params.put(ConstantURL.TYPE, request.getType());
        params.put(ConstantURL.REGION, request.getRegion());
        params.put(ConstantURL.QUESTIONS_USER_HASH, request.getUserHash());
        params.put(ConstantURL.QUESTIONS_CUSTOMER_ID, request.getCustomerId());
        params.put(ConstantURL.QUESTIONS_HISTORY, true);
        params.put(ConstantURL.SITE_ID, mSiteId);
        params.put(ConstantURL.LANG_CODE, LocaleHelper.getLanguageCode(getContext()));
        return params;
    }

    private void parseQuestions(String response) {
        try {
            // The parser reports through its callback. An exception thrown while parsing shows the
            // same error as a failed request.
            new DetailsParser(getContext(), response, new BaseParser.OnParserCallback() {
                @Override
                public void onSuccess(final Object object) {
                    // The parser's result is cast to a list of DetailsModel; if it is null,
                    // nothing is shown.
                    mDetailsModels = (ArrayList<DetailsModel>) object;
                    if (mDetailsModels != null) {
                        // The first display uses risk type 0 as the filter.
                        onFilterSelected(0);
                    }
                }

                @Override
                public void onError(final String error) {
                    showError(R.string.questions_not_loaded);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showError(R.string.questions_not_loaded);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_print) {
            // The print screen receives the full list, not the filtered view shown on screen.
            startFragmentWithBackStack(PrintFragment.newInstanceD(mDetailsModels));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFilterSelected(final int riskType) {
        // Each model is copied with only its id and name plus the questions whose risk type equals
        // the argument. Models with no match stay in the result with an empty question list.
        // Example: for riskType 1, a model with questions of risk types 0, 1 and 1 is passed on
        // with its two risk-type-1 questions.
        ArrayList<DetailsModel> detailsModels = new ArrayList<>();
        if (mDetailsModels != null) {
            for (DetailsModel detailsModel : mDetailsModels) {
                DetailsModel filteredModel = new DetailsModel();
                filteredModel.setId(detailsModel.getId());
                filteredModel.setName(detailsModel.getName());
                List<DetailsModel.DetailQuestions> detailQuestions = new ArrayList<>();
                for (DetailsModel.DetailQuestions detailQuestion : detailsModel.getQuestionsList()) {
                    if (detailQuestion.getRiskType() == riskType) {
                        detailQuestions.add(detailQuestion);
                    }
                }
                filteredModel.setQuestionsList(detailQuestions);
                detailsModels.add(filteredModel);
            }
            // Nothing reaches the view until a parse has succeeded, because this call sits inside
            // the null check.
            detailsView.setTopTabsAdapter(getChildFragmentManager(), detailsModels, mSiteId);
        }
    }

    @Override
    public void onPageSelected(final int position) {

    }

    @Override
    public void onBackPressed() {
        popBackStack();
    }

    /**
     * Static, so any screen holding an Activity can ask a shown details screen to refresh. With no
     * receiver registered, the broadcast has no effect.
     */
    public static void sendBroadcastToUpdateData(final Activity activity) {
        Intent intent = new Intent(INTENT_FILTER_UPDATE_DETAILS);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    public class UpdateDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent != null) {
                // Rebuilds the filtered lists from the stored data for the bottom tab currently
                // selected; no new request is sent.
                onFilterSelected(detailsView.getCurrentBottomTab());
            }
        }
    }
}
