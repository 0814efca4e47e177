/*
 * Shows a customer's farm sites as a list next to a bubble chart of their scores, and lets the
 * user highlight, hide, delete, add, print and open sites. newInstance stores the account and a
 * type string; initUI reads the type to set up the toolbar, then either fetches sites at once or
 * first logs in again with stored credentials. Data moves from getSites to parseSites, which
 * refills the shared mSitesBean list, then on to getBubbleChart and parseBubbleChart, which fill
 * the score lists and hand them to ChartView. List taps and chart taps select each other's items
 * through the site id, which is also the label of each chart data set.
 */
package de.galvotia.combat.screen.sites;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BubbleChart;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.tomergoldst.tooltips.ToolTip;
import com.tomergoldst.tooltips.ToolTipsManager;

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
import de.galvotia.combat.screen.accounts.AccountsFragment;
import de.galvotia.combat.screen.details.DetailsFragment;
import de.galvotia.combat.screen.login.activity.LoginActivity;
import de.galvotia.combat.screen.login.parser.LoginParser;
import de.galvotia.combat.screen.login.request.LoginRequest;
import de.galvotia.combat.screen.login.response.LoginResponse;
import de.galvotia.combat.screen.printer.fragment.PrintSitesFragment;
import de.galvotia.combat.screen.questions.QuestionsFragment;
import de.galvotia.combat.screen.register.response.AccountsResponse;
import de.galvotia.combat.screen.settings.SettingsFragment;
import de.galvotia.combat.screen.sites.adapter.SitesAdapter;
import de.galvotia.combat.screen.sites.fragment.AddSiteFragment;
import de.galvotia.combat.screen.sites.parser.SiteDeleteParser;
import de.galvotia.combat.screen.sites.parser.SitesParser;
import de.galvotia.combat.screen.sites.response.BubbleChartResponse;
import de.galvotia.combat.screen.sites.response.SitesResponse;
import de.galvotia.combat.screen.sites.view.BubbleSettingsView;
import de.galvotia.combat.screen.sites.view.ChartView;
import de.galvotia.combat.screen.sites.view.SitesView;
import de.galvotia.combat.screen.terms_and_privacy.TermsAndPrivacyActivity;
import de.galvotia.combat.util.LocaleHelper;
import de.galvotia.combat.util.PrefsUtil;
import de.galvotia.combat.util.SortingUtil;
import de.galvotia.combat.util.TooltipUtil;
import de.galvotia.combat.view.ArrowGradientView;
import de.galvotia.combat.view.Dialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;

/**
 * Acts as the callback for the adapter, the chart's selection listener, the arrow gradient view,
 * the tooltip manager and the sites view, so the screen's user events arrive at methods of this
 * class.
 */
public class SitesFragment extends BaseFragment implements SitesAdapter.OnSitesCallback,
        OnChartValueSelectedListener, ArrowGradientView.OnArrowGradientCallback, ToolTipsManager.TipListener, SitesView.OnSitesCallback {

    /**
     * Created in initUI and cleared and set to null in deinitUI; onTooltipLegendsShow and
     * onHeaderInfo build their tooltips through it.
     */
    private ToolTipsManager mToolTipsManager;
    /**
     * Wraps the sites view's gradient image and bubble chart. It is rebuilt in
     * populateViewForOrientation because those views are replaced on a configuration change.
     */
    private ChartView mChartView;

    /**
     * Replaced with a newly inflated view on each configuration change, so child views taken from
     * it earlier belong to the old layout.
     */
    private SitesView sitesView;

    /**
     * Filled in place by parseSites and read by the adapter, parseBubbleChart, onValueSelected and
     * the print screen. A site's index here plus one becomes the label of its bubble.
     */
    private ArrayList<SitesResponse.SitesBean> mSitesBean = new ArrayList<>();
    private SitesAdapter mAdapter;

    /**
     * Read from the arguments. "practice", "farmer" and "unknown" pick the toolbar style and how
     * sites are loaded; any other value runs none of the switch cases in initUI. A null value
     * would throw when the switch runs.
     */
    private String mType;

    /**
     * Kept whole so the print screen can receive it; it stays null until parseBubbleChart has
     * parsed a response.
     */
    private BubbleChartResponse mBubbleChartResponse;
    /**
     * Per-site scores. Stays null until the chart loads; parseBubbleChart sets each entry's label,
     * and deletion and visibility changes update the matching entry.
     */
    private List<BubbleChartResponse.ScoreArrayBean> mScoreArrayBeen;
    /**
     * Passed to ChartView together with the per-site scores each time the chart is drawn.
     */
    private List<BubbleChartResponse.AllScoreArrayBean> mAllScoreArrayBeen;
    /**
     * Account from the arguments. Its user id is sent as the customer id with the sites and delete
     * requests; in "unknown" mode parseLogin overwrites that id with the first account's id.
     */
    private AccountsResponse mAccountsResponse;

    /**
     * The three bubble-settings flags. onSetChecked keeps at most one of them true, and initUI
     * resets all three.
     */
    private boolean mIsAllDataChecked;
    private boolean mIsAllMyCountryChecked;
    private boolean mIsAllMyDataChecked;

    /**
     * Stores the whole account parcelable under the key "customer_id" and the type under "type";
     * getBundle reads the same two keys back.
     */
    public static SitesFragment newInstance(AccountsResponse accountsResponse, String type) {
        SitesFragment sitesFragment = new SitesFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("customer_id", accountsResponse);
        bundle.putString("type", type);
        sitesFragment.setArguments(bundle);

        return sitesFragment;
    }


    //--------------------------------------------------------------------------------------------------------------
    // Override Methods
    //--------------------------------------------------------------------------------------------------------------

    @Override
    public void getBundle() {
        // getArguments returns null when the fragment was created without newInstance; the fields
        // then stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAccountsResponse = bundle.getParcelable("customer_id");
            mType = bundle.getString("type");
            if (mAccountsResponse != null) {
                // getBubbleChart reads the customer id from this shared request object rather than
                // from mAccountsResponse, so it must be set here before any chart request.
                Combat.getInstance().getCombatRequest().setCustomerId(mAccountsResponse.getUser_id());
            }
        }
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        // Needed so the menu from menuId is shown and its clicks reach onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void initUI(View view) {
        // Reset every time the view is built, so the bubble settings start with nothing checked.
        mIsAllDataChecked = false;
        mIsAllMyDataChecked = false;
        mIsAllMyCountryChecked = false;

        // Reports the opening of this screen as a content event to the analytics controller.
        Combat.getInstance().getFirebaseController().selectContent(FirebaseController.CONTENT_FARM_SITES);
        ((MainActivity) getActivity()).setToolbarTitle(R.string.farm_sites);

        // "practice" shows a back arrow, and onBackPressed then returns to the account list.
        // "farmer" and "unknown" show a logout text instead, which onBackTextPressed handles.
        switch (mType) {
            case "practice":
                ((MainActivity) getActivity()).setToolbarBack(true);
                ((MainActivity) getActivity()).setToolbarBackText(false);
                // The account from the arguments already carries the customer id, so sites can be
                // requested right away.
                getSites();
                break;
            case "farmer":
                ((MainActivity) getActivity()).setToolbarBack(false);
                ((MainActivity) getActivity()).setToolbarBackText(true);
                ((MainActivity) getActivity()).setToolbarBackText(true, getString(R.string.other_logout));
                // Same direct load as "practice"; only the toolbar differs.
                getSites();
                break;
            // No sites are loaded here; parseLogin starts getSites once a new hash and account id
            // have arrived.
            case "unknown":
                ((MainActivity) getActivity()).setToolbarBack(false);
                ((MainActivity) getActivity()).setToolbarBackText(true);
                ((MainActivity) getActivity()).setToolbarBackText(true, getString(R.string.other_logout));

                // Log in again with the stored credentials
                String login = PrefsUtil.getLogin(Objects.requireNonNull(getContext()));
                // The stored password is sent with ConstantURL.PASSWORD_SHA1 placed before it, and
                // initRequest posts the result unchanged.
                String password = ConstantURL.PASSWORD_SHA1 + PrefsUtil.getPassword(getContext());
                login(new LoginRequest(login, password));
                break;
        }

        // Created before any tooltip is requested; parseBubbleChart and the two tooltip callbacks
        // use it.
        mToolTipsManager = new ToolTipsManager();

        // Must run in initUI because sitesView, mAdapter and mChartView are used by every response
        // callback.
        initList(view);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_sites;
    }


    /** -------------------------------------------------------------------------------------------------------------
     * LOGIN
     * ------------------------------------------------------------------------------------------------------------- */
    private void login(LoginRequest loginRequest) {
        // Both callbacks hide the indicator, so it never stays up after the login request ends.
        progressShow();

        // On success the raw response string goes to parseLogin; an error shows only the "login
        // failed" label.
        new AsyncClient<>(getActivity(), new ResponseCallbackUseString() {
            @Override
            public void success(String response) {
                progressHide();
                parseLogin(response);
            }

            @Override
            public void error(String response, Throwable e, int statusCode) {
                progressHide();
                Dialogs.responseDialog(getContext(), getString(R.string.login_failed));
            }
        }).POST(ConstantURL.LOGIN, initRequest(loginRequest));
    }

    /**
     * Posts the login id, the prefixed password and the current language code.
     */
    private RequestParams initRequest(LoginRequest loginRequest) {
        RequestParams params = new RequestParams();
        params.put(ConstantURL.USER_ID, loginRequest.getUserId());
        params.put(ConstantURL.LOGIN_PASSWORD, loginRequest.getPassword());
        params.put(ConstantURL.LANG_CODE, LocaleHelper.getLanguageCode(getContext()));
        return params;
    }

    /**
     * A parser exception, e.g. for a malformed login response, is shown as a failed login.
     */
    private void parseLogin(String response) {
        // If constructing the parser throws, for example on malformed JSON, the failure is shown
        // through showError rather than a dialog.
        try {
            new LoginParser(getContext(), response, new BaseParser.OnParserCallback() {
                @Override
                public void onSuccess(Object data) {
                    LoginResponse loginResponse = (LoginResponse) data;

                    // The hash is stored before getSites runs, because initSiteRequest reads the
                    // user hash from this shared object.
                    Combat.getInstance().getCombatRequest().setUserHash(loginResponse.getHash());
                    // Stored globally so that onBackPressed can later rebuild the account list.
                    Combat.getInstance().setAccountsBeen(loginResponse.getAccounts());
                    if (loginResponse.getAccounts() != null) {
                        // Sites load only when the user type is "farmer" and at least one account
                        // came back. In every other case nothing more happens, and the progress
                        // indicator is already hidden.
                        if (loginResponse.getUsertype() != null && loginResponse.getUsertype().equals("farmer")) {
                            ArrayList<AccountsResponse> accountList = loginResponse.getAccounts();
                            if (accountList != null && accountList.size() > 0) {
                                // Takes the first account's id. This changes mAccountsResponse,
                                // which later supplies the customer id for the sites and delete
                                // requests.
                                mAccountsResponse.setUser_id(accountList.get(0).getUser_id());
                                if (mAccountsResponse.getUser_id() != null) {
                                    // Updates the shared request too, since getBubbleChart reads
                                    // the customer id only from there.
                                    Combat.getInstance().getCombatRequest().setCustomerId(mAccountsResponse.getUser_id());
                                }

                                getSites();
                            }
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    // The parser's error text follows the "login failed" label; a failed request
                    // shows the label alone.
                    Dialogs.responseDialog(getContext(), getString(R.string.login_failed) + ": " + error);
                }
            });
        } catch (Exception e) {
            // Shows the same label as the request-failure path, without the parser's text.
            showError(R.string.login_failed);
        }
    }


    /** -------------------------------------------------------------------------------------------------------------
     * INIT LIST
     * ------------------------------------------------------------------------------------------------------------- */
    private void initList(View view) {
        // Looks up the sites view in the layout from layoutId, which initUI received.
        sitesView = view.findViewById(R.id.sites_view);

        // The adapter works on the shared mSitesBean list and reports item clicks, long clicks,
        // checkbox changes and detail or combat clicks back to this fragment.
        mAdapter = new SitesAdapter(getContext(), mSitesBean, this);
        sitesView.setAdapter(mAdapter);
        // Receives the header-info, bubble-settings, add-site and tooltip events of the sites
        // view.
        sitesView.setOnSitesCallback(this);

        // Built before any data exists; parseBubbleChart supplies the data later.
        mChartView = new ChartView(mAccountsResponse, sitesView.getGradientImageView(), sitesView.getBubbleChart());
    }


    /** -------------------------------------------------------------------------------------------------------------
     * GET SITES
     * ------------------------------------------------------------------------------------------------------------- */
    @SuppressWarnings("ConstantConditions")
    private void getSites() {
        // The progress indicator stays up after a successful sites response; it is hidden when
        // the bubble chart request ends in getBubbleChart. A failed or refused sites request hides
        // it here or in parseSites.
        progressShow();

        // Only the error path hides the indicator here; after success it stays up until the chart
        // request ends.
        new AsyncClient<>(getActivity(), new ResponseCallbackUseString() {
            @Override
            public void success(String response) {
                // parseSites ends by starting the chart request, so sites and chart load one after
                // the other.
                parseSites(response);
            }

            @Override
            public void error(String response, Throwable e, int statusCode) {
                progressHide();
            }
        }).POST(ConstantURL.GET_SITES, initSiteRequest(Combat.getInstance().getCombatRequest()));
    }

    /**
     * Takes the user hash from the shared request and the customer id from mAccountsResponse, plus
     * the language code.
     */
    private RequestParams initSiteRequest(CombatRequest combatRequest) {
        RequestParams params = new RequestParams();
        params.put(ConstantURL.SITES_USER_HASH, combatRequest.getUserHash());
        params.put(ConstantURL.SITES_CUSTOMER_ID, mAccountsResponse.getUser_id());
        params.put(ConstantURL.LANG_CODE, LocaleHelper.getLanguageCode(getContext()));
        return params;
    }

    @SuppressWarnings("ConstantConditions")
    private void parseSites(String response) {
        try {
            // The parser reports results through the callback; a parser exception is only printed.
            new SitesParser(getContext(), response, new BaseParser.OnParserCallback() {
                @Override
                public void onSuccess(Object result) {
                    SitesResponse sitesResponse = (SitesResponse) result;

                    // Clears and refills the list in place instead of assigning a new one, so the
                    // adapter keeps working on the same list object.
                    mSitesBean.clear();
                    mSitesBean.addAll(sitesResponse.getSites());

                    // Two sorts run in this order. The order that results sets each site's index,
                    // and that index gives the labels parseBubbleChart assigns, so the chart has
                    // to be fetched after the sort.
                    SortingUtil.sortingSitesByDate(getContext(), mSitesBean);
                    SortingUtil.sortingSitesByLastFinished(mSitesBean);

                    // Redraws the rows before the chart request starts.
                    mAdapter.notifyDataSetChanged();
                    // The chart is requested only after a successful sites response, because
                    // labelling matches scores against the sorted mSitesBean.
                    getBubbleChart();
                }

                @Override
                public void onError(String error) {
                    // Hides the indicator that getSites left up and reports the failure; the chart
                    // is then not requested.
                    progressHide();
                    Dialogs.responseDialog(getContext(), getString(R.string.farm_sites_failed));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the indicator shown by getSites once the chart's request ends.
     */
    @SuppressWarnings("ConstantConditions")
    private void getBubbleChart() {
        // A failure while building or sending the request is only printed.
        try {
            new AsyncClient<>(getActivity(), new ResponseCallbackUseString() {
                @Override
                public void success(String response) {
                    // The indicator is hidden before parsing, so a parse failure in
                    // parseBubbleChart leaves no indicator showing.
                    progressHide();
                    parseBubbleChart(response);
                }

                @Override
                public void error(String response, Throwable e, int statusCode) {
                    // Any request failure leaves the chart empty and the score lists as they were.
                    progressHide();
                }
            }).POST(ConstantURL.GET_BUBBLE_GRAPH_DATA, initBubbleChartRequest(Combat.getInstance().getCombatRequest()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends fixed type and region strings, the user hash and customer id from the shared request,
     * an empty JSON array "[]" as data, the all flag set to true and the language code.
     */
    private RequestParams initBubbleChartRequest(CombatRequest combatRequest) {
        RequestParams params = new RequestParams();
        params.put(ConstantURL.GET_BUBBLE_TYPE, "PRRS");
        params.put(ConstantURL.GET_BUBBLE_REGION, "EUROPE");
        params.put(ConstantURL.GET_BUBBLE_USER_HASH, combatRequest.getUserHash());
        // The customer id set in getBundle or parseLogin, not the one in mAccountsResponse.
        params.put(ConstantURL.GET_BUBBLE_CUSTOMER_ID, combatRequest.getCustomerId());
        params.put(ConstantURL.GET_BUBBLE_DATA, new JSONArray().toString());
        params.put(ConstantURL.GET_BUBBLE_ALL, true);
        params.put(ConstantURL.LANG_CODE, LocaleHelper.getLanguageCode(getContext()));
        return params;
    }

    @SuppressWarnings("ConstantConditions")
    private void parseBubbleChart(String response) {
        try {
            // Gson maps the raw response to the response class; only a result code of 1 counts as
            // success.
            mBubbleChartResponse = new Gson().fromJson(response, BubbleChartResponse.class);
            if (mBubbleChartResponse != null && mBubbleChartResponse.getResult() == 1) {
                mAllScoreArrayBeen = mBubbleChartResponse.getAll_score_array();
                mScoreArrayBeen = mBubbleChartResponse.getScore_array();

                // Label each bubble with the position of its site in the list
                if (mSitesBean != null && mScoreArrayBeen != null) {
                    for (int i = 0; i < mSitesBean.size(); i++) {
                        SitesResponse.SitesBean sitesBean = mSitesBean.get(i);
                        if (sitesBean != null) {
                            for (BubbleChartResponse.ScoreArrayBean scoreArrayBean : mScoreArrayBeen) {
                                // A site with a null site id throws here; the outer catch then
                                // stops the whole parse.
                                if (sitesBean.getSite_id().equals(scoreArrayBean.getSite_id())) {
                                    scoreArrayBean.setLabel(i + 1);
                                }
                            }
                        }
                    }
                }

                // Hands both score lists to the chart view together with the account's user id.
                mChartView.setBubbleData(getContext(), mAccountsResponse.getUser_id(), mScoreArrayBeen, mAllScoreArrayBeen);

                // The legend tooltips appear only while the preference is unset; setting it
                // afterwards keeps later loads from showing them again.
                if (!PrefsUtil.isTooltipSitesShow(Objects.requireNonNull(getContext()))) {
                    // Four tooltips, one per legend anchor. Each is skipped by
                    // onTooltipLegendsShow if its anchor view or the main layout is null.
                    onTooltipLegendsShow(sitesView.getImLocation(), sitesView.getMainLayout(), getContext().getString(R.string.farm_sites_tooltip_legends_color));
                    onTooltipLegendsShow(sitesView.getImManagment(), sitesView.getMainLayout(), getContext().getString(R.string.farm_sites_tooltip_legends_size));
                    onTooltipLegendsShow(sitesView.getImExternal(), sitesView.getMainLayout(), getContext().getString(R.string.farm_sites_tooltip_legends_external));
                    onTooltipLegendsShow(sitesView.getImInternal(), sitesView.getMainLayout(), getContext().getString(R.string.farm_sites_tooltip_legends_internal));

                    PrefsUtil.setTooltipSitesShow(getContext(), true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** -------------------------------------------------------------------------------------------------------------
     * ON CONFIGURATION CHANGED
     * ------------------------------------------------------------------------------------------------------------- */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebuilds the views in place rather than recreating the fragment, so the fetched sites
        // and scores held in fields carry over to the new layout.
        super.onConfigurationChanged(newConfig);
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The fragment's root view is reused as the container; requireNonNull throws if the view
        // is gone.
        ViewGroup viewGroup = (ViewGroup) Objects.requireNonNull(getView());
        populateViewForOrientation(inflater, viewGroup);
    }

    private void populateViewForOrientation(LayoutInflater inflater, ViewGroup viewGroup) {
        // Removes the old children before inflating screen_sites into the same root view.
        viewGroup.removeAllViewsInLayout();
        sitesView = inflater.inflate(R.layout.screen_sites, viewGroup).findViewById(R.id.sites_view);
        // Lets the new sites view adjust itself to the new orientation before it is wired up.
        sitesView.populateViewForOrientation();

        // A new adapter over the same mSitesBean list, so the rows come back without a new
        // request.
        mAdapter = new SitesAdapter(getContext(), mSitesBean, this);
        sitesView.setAdapter(mAdapter);
        sitesView.setOnSitesCallback(this);

        // A new chart view is needed because the gradient image and bubble chart were replaced.
        mChartView = new ChartView(mAccountsResponse, sitesView.getGradientImageView(), sitesView.getBubbleChart());
        // Redraws from the saved score lists; these are still null if the chart had not loaded
        // before the change.
        mChartView.setBubbleData(getContext(), mAccountsResponse.getUser_id(), mScoreArrayBeen, mAllScoreArrayBeen);
    }


    /** -------------------------------------------------------------------------------------------------------------
     * TOOLBAR OPTION MENU
     * ------------------------------------------------------------------------------------------------------------- */
    @Override
    public int menuId() {
        // The menu whose items onOptionsItemSelected handles.
        return R.menu.menu_sites;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true; any other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.action_privacy_policy:
                // Opens the text activity with the privacy title and an inline HTML body.
                startActivity(TermsAndPrivacyActivity.startTermsAndPrivacy(getActivity(), getString(R.string.privacy_policy),
                        "<p>    <strong>Privacy Statement</strong></p><p>    <a href=\"https://www.company.example/en/terms-use/\">        ExampleCompanyAnimalHealth GmbH    </a>    (hereafter \"ExampleCompany\", \"we\", \"us\") takes the protection of your    personal data seriously.</p><p>    This data privacy statement explains how ExampleCompany processes    which personal data of you for which purposes. In any event, collection and    processing of personal data will only take place conformable to the    applicable law (i.e. the General Data Protection Regulation, \"GDPR\").</p><p>    <strong>Contact form or other requests</strong></p><p>    We process your data in order to provide you with the agreed or requested    services on this app:</p><p>    - If you register and log in;</p><p>    The legal basis is Article 6 (1) b) GDPR.</p><p>    <br/>    <strong>Log data</strong></p><p>    <strong>1. Log data and technical cookies</strong></p><p>    When using the app, certain data, including data sent by the browser (e.g.    IP address, cookies, previous website, time and date, displayed contents)    is temporarily stored. We use this data to enable you to use our website    and, if necessary, to review and assert our and third party rights in the    event of damage or violations of legal regulations, our terms of use and    the rights of third parties. The legal basis is Article 6 (1) f) GDPR.</p><p>    We use cookies and similar technologies such as pixel tags, web beacons and    clear GIFs (hereinafter referred to as \"cookies\"). We use cookies for    technical reasons, such as to resume a user's session when logging in if    the previous session was interrupted due to inactivity. These cookies are    not used to analyse the use of our website. The legal basis is Article 6    (1) f) GDPR.</p><p>    <br/>    <strong>2. Analytics</strong>    <br/>    <br/>    These cookies help us analyzing use of our website and identify options for    improvement:    <br/>    <br/>    <strong>Google Analytics</strong>    <br/>    This website uses Google Analytics, a web analytics service provided by    Google, Inc. (\"Google\"). Google Analytics uses cookies, to help analyze how    users use the site. If you are located within the EU or the European    Economic Area, your IP address will be shortened by Google before it is    transferred to the US. In exceptional cases only, your full address will be    transmitted to a Google server in the USA and shortened there. Google    self-certified its adherence to the EU-U.S. Privacy Shield framework. On    behalf of ExampleCompany, Google will use this information for the    purpose of compiling reports on website activity and providing other    services relating to website activity and internet usage. The IP address    transmitted from your browser as part of Google Analytics will not be    associated with any other data held by Google. The analyses help us to    improve our services. The legal basis is Article 6 (1) f) GDPR. You can    prevent that data (including your IP address) generated by the cookie is    transferred to Google if you download and install this    <a href=\"http://tools.google.com/dlpage/gaoptout?hl=en\" target=\"_blank\">        Browser-Plugin    </a>    .</p><p>    <strong>Data Transfer to Third Parties</strong></p><p>    We may share personal information with third parties.</p><p>    1. Reporting obligations to regulatory authorities and enforcement of    rights</p><p>    As a pharmaceutical company, we are subject to specific regulations, such    as pharmacovigilance. Some of these laws require us to send your reports to    regulators or other authorities worldwide (including countries that may    have a different level of data protection than the EU). We only provide    authorities with personal data if we are legally obliged to do so. In order    to protect our rights or the rights of third parties, we may also disclose    data to rights holders, consultants and authorities in accordance with    legal provisions.</p><p>    2. Service provider</p><p>    We engage service providers to process your personal data for the purposes    described in this data protection information. These service providers    process the data only on our behalf, in accordance with our instructions    and under our control in accordance with this data privacy declaration.</p><p>    3. ExampleCompany companies</p><p>    As part of a global group of companies, we involve other    ExampleCompany companies that support us in data processing. These    group companies process the data exclusively for the purposes stated in    this data protection declaration.</p><p>    4. Data transfer to recipients outside the EU</p><p>    Some of these service providers and ExampleCompany companies process personal    data outside the EU. In these cases, we ensure an adequate level of data    protection to comply with European law (usually through EU standard    contractual clauses published by the European Commission).</p><p>    <strong>Deletion</strong></p><p>    ExampleCompany processes your personal data for as long as necessary    for the purpose of the processing, which mainly is the provision of our    services requested by you. This means for example that we send you    newsletters for as long as you did not withdraw your subscription or that    we store your user account data (login, profession, name etc.) for as long    as you maintain a user account with us.</p><p>    <strong>In general we will delete data related to:</strong></p><ul>    <li>        your (customer) requests after<a name=\"_GoBack\"></a> 12 months    </li>    <li>        your user account when you request it    </li>    <li>        analytics data (website use) after 26 months    </li></ul><p>    <strong>Your Rights</strong></p><p>    You can request information which personal data we store. If you have    provided personal data based on a contract or consent, you have the right    to receive this data in a common and machine-readable format.</p><p>    In justified cases, you may also request the deletion, correction or    limitation of the processing of your data. If your personal data is    transferred to a country outside the EU that does not provide adequate    protection, you may request a copy of the contract that provides adequate    protection of personal data.</p><p>    Where you provided consent for the use of your personal data, you can    withdraw your consent at any time with future effect.</p><p>    If we use your personal data on the basis of a balance of interests, you    can object to the use of your data. In this case, we will no longer use    your data unless our interests prevail. You can object to the use of your    data for direct marketing purposes, e.g. the receipt of mailings, at any    time without further consideration.</p><p>    <strong>Contact</strong></p><p>    If you have any questions about our use of personal data, this data    protection declaration or would like to exercise your rights, you can    contact us at any <a href=\"https://www.company.example/en/terms-use/\">time</a> or    you can contact our data protection officer directly:</p><p>    ExampleCompanyAnimalHealth GmbH</p><p>    \u2013 Data Protection Officer \u2013</p><p>    Musterstra\u00dfe 1</p><p>    D-00000 Musterstadt</p><p>    Germany</p><p>    E-mail:    <a href=\"mailto:privacy@company.example\">        privacy@company.example    </a></p><p>    In case of questions or concerns you can also contact the competent data    protection authority (especially where you live or where we are    established).</p><p>    Data privacy statement as of: May 15, 2018</p>"));
                return true;
            case R.id.action_sites_settings:
                // Opens settings on the back stack so Back returns to this list.
                startFragmentWithBackStack(SettingsFragment.newInstance());
                return true;
            case R.id.action_sites_print:
                // Passes the account, the full chart response (null if the chart never loaded) and
                // the shared sites list.
                startFragmentWithBackStack(PrintSitesFragment.newInstance(mAccountsResponse, mBubbleChartResponse, mSitesBean));
                return true;
            case R.id.action_sites_info:
                // Shows a help dialog with the screen's description text.
                Dialogs.helpDialog(getContext(), getString(R.string.farm_sites_help_dialog_description));
                return true;
            case R.id.action_terms_of_use:
                // Opens the same text activity with the terms title and an inline HTML body.
                startActivity(TermsAndPrivacyActivity.startTermsAndPrivacy(getActivity(), getString(R.string.terms_of_use),
                        "<p>    <strong>Imprint:</strong>    <strong>        <br/>        Published by    </strong>    <br/>    <strong>ExampleCompanyAnimalHealth GmbH</strong>    <br/>    Musterstra\u00dfe 1    <br/>    00000 Musterstadt, Germany    <br/>    <br/>    represented by the Managing Director:</p><p>    Dr. Max Mustermann    <br/>    <br/>    Telephone: +49-0000000    <br/>    Fax: +49-0000001    <br/>E-Mail: For queries please click    <a href=\"http://www.company.example/contact.html\">here</a> or    write to    <a href=\"mailto:press@company.example\">        press@company.example    </a>    <br/>    <br/>    District Court: Musterstadt, HRB 00000    <br/>    Identification number for turnover tax:DE000000000</p><p>    Terms of use</p><p>    <strong>Addressees</strong></p><p>    This app is an international information resource from our Corporate    Headquarters in Musterstadt, Germany and is intended to provide information    about our global business. Please be aware that information relating to the    approval status and labels of approved products may vary from country to    country, and country-specific information may be available in the countries    where we do business.</p><p>    <strong>Use of content</strong></p><p>    All content on this app is the property of the ExampleCompany group of    companies and is protected by copyright. Permission to use documents (such    as white papers, news releases, datasheets and FAQs) from this website is    granted, provided that (1) this notice appears in all copies and that, in    particular, both the copyright notice and this permission notice appear,    (2) use of such documents from this site is for informational, media and    non-commercial or personal use only and will not be copied or posted on any    network computer or broadcast in commercial media, and (3) no modifications    of any documents are made. Use for any other purpose is expressly    prohibited, and may result in severe civil and criminal penalties.    Violations will be prosecuted.    <br/>    Permission given above does not include the use of the design or layout of    the company.example website or any other site owned, operated,    licensed or controlled by one of the companies of the ExampleCompany    group. Elements of these websites are protected by copyright, trade dress,    trademark, unfair competition, and other laws and may not be copied or    imitated in whole or in part. No trademark, trade dress, logo, graphic,    sound or image from any ExampleCompany website may be copied or    retransmitted unless expressly permitted by the specific    ExampleCompanycompany that is owning these rights.    <br/>    Any rights not expressly granted herein are reserved.</p><p>    <strong>Trademark notice</strong></p><p>    The tradenames of ExampleCompany products referenced herein, whether    or not appearing in bold characters or with the trademark symbol \u00ae, are    trademarks of entities of the ExampleCompany group of companies. The    names of actual companies and products mentioned herein may be the    trademarks of their respective owners. The use of these trademarks, of the    company name ExampleCompany and the company logo, except as permitted    herein, is expressly prohibited and may be in violation of law.</p><p>    The products discussed herein may have different tradenames, different    labelling, product presentation and strength in different countries. Please    contact our local affiliate in case clarification is requested.</p><p>    <strong>Disclaimer</strong></p><p>    All reasonable efforts have been made to include accurate and up-to-date    information on this website. However, the ExampleCompany group of    companies and/or its respective suppliers make no representations about the    suitability of the information contained in the documents and related    graphics published on this site for any purpose. All such documents and    related graphics are provided \"as is\" without warranty of any kind.    <br/>    The ExampleCompany group of companies and/or its respective suppliers    hereby disclaim all warranties and conditions with regard to this    information, including all implied warranties and conditions of    merchantability, fitness for a particular purpose, title and    non-infringement. All access and use of and the content thereof is at the    own risk of the user. In no event shall entities of the ExampleCompany    group of companies and/or its respective suppliers be liable for any    special, indirect or consequential damages or any damages whatsoever    resulting from loss of use, data or profits, whether in an action of    contract, negligence or other tortuous action, arising out of or in    connection with the use or performance of information available from this    site.    <br/>    Documents on pharmaceutical products are not intended to be used as an    alternative to consulting with a health care professional or other    qualified professional. If you should seek advice on a specific health    problem please contact health care professionals.    <br/>    The documents and related graphics published on this server could include    technical inaccuracies or typographical errors. Changes are periodically    added to the information herein. The ExampleCompany group of companies    and/or its respective suppliers may make improvements and/or changes in the    product(s) and/or the program(s) described herein at any time.</p><p>    <strong>        Notices regarding software, documents and services available    </strong>    <a name=\"_GoBack\"></a></p><p>    In no event shall the ExampleCompany group of companies and/or its    respective suppliers be liable for any special, indirect or consequential    damages or any damages whatsoever resulting from loss of use, data or    profits, whether in an action of contract, negligence or other tortuous    action, arising out of or in connection with the use or performance of    software, documents, provision of or failure to provide services, or    information available from this site.</p>"));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /** -------------------------------------------------------------------------------------------------------------
     * TOOLTIP TIP LEGENDS
     * ------------------------------------------------------------------------------------------------------------- */
    @Override
    public void onTooltipLegendsShow(View view, ViewGroup layoutMain, String message) {
        // Anchors a tooltip below the view and aligned right; a null anchor or layout shows
        // nothing.
        if (view != null && layoutMain != null) {
            TooltipUtil.tooltipBuild(getContext(), mToolTipsManager, ToolTip.ALIGN_RIGHT, ToolTip.POSITION_BELOW, view, layoutMain, message);
        }
    }

    /**
     * Dismissals need no action.
     */
    @Override
    public void onTipDismissed(View view, int anchorViewId, boolean byUser) {}


    /** -------------------------------------------------------------------------------------------------------------
     * SITES VIEW CALL BACKS
     * ------------------------------------------------------------------------------------------------------------- */
    @Override
    public void onHeaderInfo(View view, ViewGroup layoutMain, String message) {
        // Same as the legend tooltips, but the tooltip sits above the anchor.
        if (view != null && layoutMain != null) {
            TooltipUtil.tooltipBuild(getContext(), mToolTipsManager, ToolTip.ALIGN_RIGHT, ToolTip.POSITION_ABOVE, view, layoutMain, message);
        }
    }

    @Override
    public void onBubbleSettings() {
        // The settings view reads the flags through onGetChecked and writes them back through
        // onSetChecked.
        new BubbleSettingsView(getContext(), sitesView, mAccountsResponse, new BubbleSettingsView.OnBubbleSettingsCallback() {
            @Override
            public void onSetChecked(BubbleSettingsView.TYPE type, boolean isChecked) {
                // Writes the chosen flag and clears the other two. Checking ALL_DATA and then
                // ALL_COUNTRY_DATA leaves only ALL_COUNTRY_DATA true; unchecking the current one
                // leaves all three false.
                switch (type) {
                    case ALL_DATA:
                        mIsAllDataChecked = isChecked;
                        mIsAllMyDataChecked = false;
                        mIsAllMyCountryChecked = false;
                        break;
                    case ALL_MY_DATA:
                        mIsAllMyDataChecked = isChecked;
                        mIsAllDataChecked = false;
                        mIsAllMyCountryChecked = false;
                        break;
                    case ALL_COUNTRY_DATA:
                        mIsAllMyCountryChecked = isChecked;
                        mIsAllMyDataChecked = false;
                        mIsAllDataChecked = false;
                        break;
                }
            }

            @Override
            public boolean onGetChecked(BubbleSettingsView.TYPE type) {
                // Stays false for any type not handled below.
                boolean isChecked = false;
                switch (type) {
                    case ALL_DATA:
                        isChecked = mIsAllDataChecked;
                        break;
                    case ALL_MY_DATA:
                        isChecked = mIsAllMyDataChecked;
                        break;
                    case ALL_COUNTRY_DATA:
                        isChecked = mIsAllMyCountryChecked;
                        break;
                }
                return isChecked;
            }
        });
    }

    @Override
    public void onAddSite() {
        // Opens the add-site screen on the back stack.
        startFragmentWithBackStack(new AddSiteFragment());
    }

    @Override
    public void onItemClick(String siteId, int position) {
        // If the chart has not loaded yet, mScoreArrayBeen is null, and the exception from size()
        // is caught and printed.
        try {
            for (int i = 0; i < mScoreArrayBeen.size(); i++) {
                BubbleChartResponse.ScoreArrayBean scoreArrayBean = mScoreArrayBeen.get(i);
                if (scoreArrayBean != null) {
                    if (scoreArrayBean.getSite_id().equals(siteId)) {
                        // Uses the matching score's x and y, with its index i in mScoreArrayBeen
                        // as the data-set index, then redraws the chart.
                        sitesView.getBubbleChart().highlightValue(scoreArrayBean.getX(), scoreArrayBean.getY(), i);
                        sitesView.getBubbleChart().notifyDataSetChanged();
                        sitesView.getBubbleChart().invalidate();
                    } else {
                        // Moves the adapter's selected row to the tapped position and scrolls the
                        // list to it.
                        mAdapter.setPosition(position);
                        mAdapter.notifyDataSetChanged();
                        sitesView.getRecyclerView().scrollToPosition(position);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onItemLongClick(SitesResponse.SitesBean site) {
        // Only the positive answer deletes; the negative answer does nothing.
        Dialogs.siteDeleteDialog(getContext(), getString(R.string.farm_sites_dialog_content), new Dialogs.DialogCallback() {
            @Override
            public void onPositive() {
                deleteSite(site);
            }

            @Override
            public void onNegative() {}
        });
    }

    private void deleteSite(final SitesResponse.SitesBean site) {
        // Both callbacks hide the indicator; a request error removes nothing.
        progressShow();
        new AsyncClient<>(getActivity(), new ResponseCallbackUseString() {
            @Override
            public void success(String response) {
                progressHide();
                parseDeleteSite(response, site);
            }

            @Override
            public void error(String response, Throwable e, int statusCode) {
                progressHide();
            }
        }).POST(ConstantURL.DELETE_SITE, initSiteDeleteRequest(site.getSite_id()));
    }

    @SuppressWarnings("ConstantConditions")
    private RequestParams initSiteDeleteRequest(String siteId) {
        // Sends the shared hash, the account's user id as customer id, the site id and the
        // language code.
        RequestParams params = new RequestParams();
        params.put(ConstantURL.DELETE_USER_HASH, Combat.getInstance().getCombatRequest().getUserHash());
        params.put(ConstantURL.DELETE_CUSTOMER_ID, mAccountsResponse.getUser_id());
        params.put(ConstantURL.DELETE_SITE_ID, siteId);
        params.put(ConstantURL.LANG_CODE, LocaleHelper.getLanguageCode(getContext()));
        return params;
    }

    private void parseDeleteSite(String response, final SitesResponse.SitesBean site) {
        try {
            // The list and chart change only after the server confirms the deletion.
            new SiteDeleteParser(getContext(), response, new BaseParser.OnParserCallback() {
                @Override
                public void onSuccess(Object result) {
                    BubbleChart chart = sitesView.getBubbleChart();
                    if (chart != null) {
                        BubbleData data = chart.getBubbleData();
                        if (data != null) {
                            // Finds the chart data set whose label equals the site id; the second
                            // argument makes the comparison case-insensitive.
                            IBubbleDataSet set = data.getDataSetByLabel(site.getSite_id(), true);
                            if (set != null) {
                                for (BubbleChartResponse.ScoreArrayBean scoreArray : mScoreArrayBeen) {
                                    if (site.getSite_id().equals(scoreArray.getSite_id())) {
                                        // Removes the data set and its score entry. The loop
                                        // breaks right after removing from the list it iterates,
                                        // so the iterator is never advanced again.
                                        data.removeDataSet(set);
                                        mScoreArrayBeen.remove(scoreArray);

                                        sitesView.getBubbleChart().notifyDataSetChanged();
                                        sitesView.getBubbleChart().invalidate();
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // The row is removed even when the chart had no data set for the site.
                    mAdapter.removeItem(site);
                }

                @Override
                public void onError(String error) {}
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetailsClick(String siteId) {
        // Opens the site's details on the back stack.
        startFragmentWithBackStack(DetailsFragment.newInstance(siteId));
    }

    @Override
    public void onCombatClick(SitesResponse.SitesBean site) {
        // Opens the question screen for the site on the back stack.
        startFragmentWithBackStack(QuestionsFragment.newInstance(site.getSite_id()));
    }


    /** -------------------------------------------------------------------------------------------------------------
     * BUBBLE CHART
     * ------------------------------------------------------------------------------------------------------------- */
    @Override
    public void onValueSelected(Entry e, @SuppressWarnings("UnusedParameters") Highlight h) {
        try {
            // A non-bubble entry, or data that is not a score entry, throws a ClassCastException
            // that the catch below prints.
            BubbleEntry bubbleEntry = (BubbleEntry) e;
            if (bubbleEntry != null) {
                BubbleChartResponse.ScoreArrayBean scoreArrayBean = (BubbleChartResponse.ScoreArrayBean) bubbleEntry.getData();
                if (scoreArrayBean != null) {
                    // Finds the first site with the same id as the tapped bubble and returns after
                    // it.
                    for (int i = 0; i < mSitesBean.size(); i++) {
                        SitesResponse.SitesBean sitesBean = mSitesBean.get(i);
                        if (sitesBean != null) {
                            if (scoreArrayBean.getSite_id().equals(sitesBean.getSite_id())) {
                                // The down arrow moves to the score's location value only when the
                                // site is checked.
                                if (sitesBean.isChecked()) {
                                    sitesView.getArrowGradientView().setTranslationXDownArrow(scoreArrayBean.getxFromLocation());
                                }
                                // Selects the matching row and scrolls to it, so a chart tap shows
                                // the site in the list.
                                mAdapter.setPosition(i);
                                mAdapter.notifyDataSetChanged();
                                sitesView.getRecyclerView().scrollToPosition(i);
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Clearing the selection leaves the list as it is.
     */
    @Override
    public void onNothingSelected() {}


    /** -------------------------------------------------------------------------------------------------------------
     * CHECKBOX CHANGE PUBLIC EVENT
     * ------------------------------------------------------------------------------------------------------------- */
    @Override
    public void onCheckPublicEvent(SitesResponse.SitesBean sitesBean) {
        // Requires a loaded chart; with no bubble data the checkbox change has no effect on the
        // chart.
        BubbleData data = sitesView.getBubbleChart().getBubbleData();
        if (data != null) {
            IBubbleDataSet set = data.getDataSetByLabel(sitesBean.getSite_id(), true);
            if (set != null) {
                for (BubbleChartResponse.ScoreArrayBean scoreArrayBean : mScoreArrayBeen) {
                    if (sitesBean.getSite_id().equals(scoreArrayBean.getSite_id())) {
                        // The checkbox state sets the visibility of the score entry and of the
                        // data set, and allows highlighting only while the set is visible, so a
                        // hidden bubble cannot be selected.
                        boolean isVisible = sitesBean.isChecked();
                        scoreArrayBean.setVisible(isVisible);
                        set.setVisible(isVisible);
                        set.setHighlightEnabled(isVisible);

                        sitesView.getBubbleChart().notifyDataSetChanged();
                        sitesView.getBubbleChart().invalidate();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onBackTextPressed() {
        // Logging out clears the stored user type. Login and password are cleared only when
        // remember-me is off, which lets the next login screen fill them in again.
        PrefsUtil.setUsertype(Objects.requireNonNull(getContext()), null);
        if (!PrefsUtil.isRememberMe(getContext())) {
            PrefsUtil.setLogin(getContext(), null);
            PrefsUtil.setPassword(getContext(), null);
        }

        // Starts the login screen, then finishes the hosting activity so Back cannot return here.
        startActivity(LoginActivity.startLogin(getActivity()));
        Objects.requireNonNull(getActivity()).finish();
    }

    @Override
    public void onBackPressed() {
        // Any type other than "practice" closes the activity. "practice" goes back to the account
        // list, or does nothing if no accounts were stored.
        if (!mType.equals("practice")) {
            Objects.requireNonNull(getActivity()).finish();
        } else {
            if (Combat.getInstance().getAccountsBeen() != null) {
                startFragment(AccountsFragment.newInstance(Combat.getInstance().getAccountsBeen()));
            }
        }
    }


    /** -------------------------------------------------------------------------------------------------------------
     * DE-INITIALIZE UI
     * ------------------------------------------------------------------------------------------------------------- */
    @Override
    public void deinitUI() {
        try {
            // Clears the shown tooltips and drops the manager; the null check keeps a second call
            // from doing anything.
            if (mToolTipsManager != null) {
                mToolTipsManager.clear();
                mToolTipsManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the local cleanup so the base class tears down last.
        super.deinitUI();
    }
}
