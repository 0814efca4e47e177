/*
 * Shows a practice user's farm accounts in a two-column grid and routes from it to sites, producer
 * creation, settings, help, the legal texts and logout. The accounts arrive through the fragment
 * arguments. When none were passed, initList logs in again with the stored credentials and
 * parseLogin fills the grid from the response. initUI calls onCreateFragment itself, so the
 * toolbar and menu are set before the analytics event and the list load. The adapter calls back
 * into onAddClick and onItemClick, which open the producer form or the sites of the tapped
 * account.
 */
package de.galvotia.combat.screen.accounts;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;

import de.galvotia.combat.MainActivity;
import de.galvotia.combat.R;
import de.galvotia.combat.api.AsyncClient;
import de.galvotia.combat.api.ConstantURL;
import de.galvotia.combat.api.interfaces.ResponseCallbackUseString;
import de.galvotia.combat.app.Combat;
import de.galvotia.combat.base.BaseFragment;
import de.galvotia.combat.base.BaseParser;
import de.galvotia.combat.firebase.FirebaseController;
import de.galvotia.combat.screen.accounts.adapter.AccountsAdapter;
import de.galvotia.combat.screen.accounts.fragment.AddProducerFragment;
import de.galvotia.combat.screen.login.activity.LoginActivity;
import de.galvotia.combat.screen.login.parser.LoginParser;
import de.galvotia.combat.screen.login.request.LoginRequest;
import de.galvotia.combat.screen.login.response.LoginResponse;
import de.galvotia.combat.screen.register.response.AccountsResponse;
import de.galvotia.combat.screen.settings.SettingsFragment;
import de.galvotia.combat.screen.sites.SitesFragment;
import de.galvotia.combat.screen.terms_and_privacy.TermsAndPrivacyActivity;
import de.galvotia.combat.util.LocaleHelper;
import de.galvotia.combat.util.PrefsUtil;
import de.galvotia.combat.util.SortingUtil;
import de.galvotia.combat.view.Dialogs;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Acts as the adapter's callback target, so the add tile and account tiles report their taps here.
 */
public class AccountsFragment extends BaseFragment implements AccountsAdapter.OnAccountsCallback {

    /**
     * HTML body for the privacy screen opened from the options menu. It is a fixed constant, so
     * unlike the menu titles read with getString it does not change with the app language.
     */
    private static final String DATA_PRIVACY_STATEMENT = "<p>    <strong>Privacy Statement</strong></p><p>    <a href=\"https://www.northfield-health.example/en/terms-use/\">        NorthfieldAnimalHealth GmbH    </a>    (hereafter \"Northfield\", \"we\", \"us\") takes the protection of your    personal data seriously.</p><p>    This data privacy statement explains how Northfield processes    which personal data of you for which purposes. In any event, collection and    processing of personal data will only take place conformable to the    applicable law (i.e. the General Data Protection Regulation, \"GDPR\").</p><p>    <strong>Contact form or other requests</strong></p><p>    We process your data in order to provide you with the agreed or requested    services on this app:</p><p>    - If you register and log in;</p><p>    The legal basis is Article 6 (1) b) GDPR.</p><p>    <br/>    <strong>Log data</strong></p><p>    <strong>1. Log data and technical cookies</strong></p><p>    When using the app, certain data, including data sent by the browser (e.g.    IP address, cookies, previous website, time and date, displayed contents)    is temporarily stored. We use this data to enable you to use our website    and, if necessary, to review and assert our and third party rights in the    event of damage or violations of legal regulations, our terms of use and    the rights of third parties. The legal basis is Article 6 (1) f) GDPR.</p><p>    We use cookies and similar technologies such as pixel tags, web beacons and    clear GIFs (hereinafter referred to as \"cookies\"). We use cookies for    technical reasons, such as to resume a user's session when logging in if    the previous session was interrupted due to inactivity. These cookies are    not used to analyse the use of our website. The legal basis is Article 6    (1) f) GDPR.</p><p>    <br/>    <strong>2. Analytics</strong>    <br/>    <br/>    These cookies help us analyzing use of our website and identify options for    improvement:    <br/>    <br/>    <strong>Google Analytics</strong>    <br/>    This website uses Google Analytics, a web analytics service provided by    Google, Inc. (\"Google\"). Google Analytics uses cookies, to help analyze how    users use the site. If you are located within the EU or the European    Economic Area, your IP address will be shortened by Google before it is    transferred to the US. In exceptional cases only, your full address will be    transmitted to a Google server in the USA and shortened there. Google    self-certified its adherence to the EU-U.S. Privacy Shield framework. On    behalf of Northfield, Google will use this information for the    purpose of compiling reports on website activity and providing other    services relating to website activity and internet usage. The IP address    transmitted from your browser as part of Google Analytics will not be    associated with any other data held by Google. The analyses help us to    improve our services. The legal basis is Article 6 (1) f) GDPR. You can    prevent that data (including your IP address) generated by the cookie is    transferred to Google if you download and install this    <a href=\"http://tools.google.com/dlpage/gaoptout?hl=en\" target=\"_blank\">        Browser-Plugin    </a>    .</p><p>    <strong>Data Transfer to Third Parties</strong></p><p>    We may share personal information with third parties.</p><p>    1. Reporting obligations to regulatory authorities and enforcement of    rights</p><p>    As a pharmaceutical company, we are subject to specific regulations, such    as pharmacovigilance. Some of these laws require us to send your reports to    regulators or other authorities worldwide (including countries that may    have a different level of data protection than the EU). We only provide    authorities with personal data if we are legally obliged to do so. In order    to protect our rights or the rights of third parties, we may also disclose    data to rights holders, consultants and authorities in accordance with    legal provisions.</p><p>    2. Service provider</p><p>    We engage service providers to process your personal data for the purposes    described in this data protection information. These service providers    process the data only on our behalf, in accordance with our instructions    and under our control in accordance with this data privacy declaration.</p><p>    3. Northfield companies</p><p>    As part of a global group of companies, we involve other    Northfield companies that support us in data processing. These    group companies process the data exclusively for the purposes stated in    this data protection declaration.</p><p>    4. Data transfer to recipients outside the EU</p><p>    Some of these service providers and Northfield companies process personal    data outside the EU. In these cases, we ensure an adequate level of data    protection to comply with European law (usually through EU standard    contractual clauses published by the European Commission).</p><p>    <strong>Deletion</strong></p><p>    Northfield processes your personal data for as long as necessary    for the purpose of the processing, which mainly is the provision of our    services requested by you. This means for example that we send you    newsletters for as long as you did not withdraw your subscription or that    we store your user account data (login, profession, name etc.) for as long    as you maintain a user account with us.</p><p>    <strong>In general we will delete data related to:</strong></p><ul>    <li>        your (customer) requests after<a name=\"_GoBack\"></a> 12 months    </li>    <li>        your user account when you request it    </li>    <li>        analytics data (website use) after 26 months    </li></ul><p>    <strong>Your Rights</strong></p><p>    You can request information which personal data we store. If you have    provided personal data based on a contract or consent, you have the right    to receive this data in a common and machine-readable format.</p><p>    In justified cases, you may also request the deletion, correction or    limitation of the processing of your data. If your personal data is    transferred to a country outside the EU that does not provide adequate    protection, you may request a copy of the contract that provides adequate    protection of personal data.</p><p>    Where you provided consent for the use of your personal data, you can    withdraw your consent at any time with future effect.</p><p>    If we use your personal data on the basis of a balance of interests, you    can object to the use of your data. In this case, we will no longer use    your data unless our interests prevail. You can object to the use of your    data for direct marketing purposes, e.g. the receipt of mailings, at any    time without further consideration.</p><p>    <strong>Contact</strong></p><p>    If you have any questions about our use of personal data, this data    protection declaration or would like to exercise your rights, you can    contact us at any <a href=\"https://www.northfield-health.example/en/terms-use/\">time</a> or    you can contact our data protection officer directly:</p><p>    NorthfieldAnimalHealth GmbH</p><p>    \u2013 Data Protection Officer \u2013</p><p>    Musterstra\u00dfe 1</p><p>    D-00000 Musterstadt</p><p>    Germany</p><p>    E-mail:    <a href=\"mailto:privacy@northfield-health.example\">        privacy@northfield-health.example    </a></p><p>    In case of questions or concerns you can also contact the competent data    protection authority (especially where you live or where we are    established).</p><p>    Data privacy statement as of: May 15, 2018</p>";

    /**
     * HTML body for the terms-of-use screen, passed the same way as the privacy text through
     * TermsAndPrivacyActivity.
     */
    private static final String TERMS_OF_USE = "<p>    <strong>Imprint:</strong>    <strong>        <br/>        Published by    </strong>    <br/>    <strong>NorthfieldAnimalHealth GmbH</strong>    <br/>    Musterstra\u00dfe 1    <br/>    00000 Musterstadt, Germany    <br/>    <br/>    represented by the Managing Director:</p><p>    Dr. Jane Example    <br/>    <br/>    Telephone: +49-0000000    <br/>    Fax: +49-0000001    <br/>E-Mail: For queries please click    <a href=\"http://www.northfield-health.example/contact.html\">here</a> or    write to    <a href=\"mailto:press@northfield-health.example\">        press@northfield-health.example    </a>    <br/>    <br/>    District Court: Musterstadt, HRB 00000    <br/>    Identification number for turnover tax:DE000000000</p><p>    Terms of use</p><p>    <strong>Addressees</strong></p><p>    This app is an international information resource from our Corporate    Headquarters in Musterstadt, Germany and is intended to provide information    about our global business. Please be aware that information relating to the    approval status and labels of approved products may vary from country to    country, and country-specific information may be available in the countries    where we do business.</p><p>    <strong>Use of content</strong></p><p>    All content on this app is the property of the Northfield group of    companies and is protected by copyright. Permission to use documents (such    as white papers, news releases, datasheets and FAQs) from this website is    granted, provided that (1) this notice appears in all copies and that, in    particular, both the copyright notice and this permission notice appear,    (2) use of such documents from this site is for informational, media and    non-commercial or personal use only and will not be copied or posted on any    network computer or broadcast in commercial media, and (3) no modifications    of any documents are made. Use for any other purpose is expressly    prohibited, and may result in severe civil and criminal penalties.    Violations will be prosecuted.    <br/>    Permission given above does not include the use of the design or layout of    the northfield-health.example website or any other site owned, operated,    licensed or controlled by one of the companies of the Northfield    group. Elements of these websites are protected by copyright, trade dress,    trademark, unfair competition, and other laws and may not be copied or    imitated in whole or in part. No trademark, trade dress, logo, graphic,    sound or image from any Northfield website may be copied or    retransmitted unless expressly permitted by the specific    Northfield company that is owning these rights.    <br/>    Any rights not expressly granted herein are reserved.</p><p>    <strong>Trademark notice</strong></p><p>    The tradenames of Northfield products referenced herein, whether    or not appearing in bold characters or with the trademark symbol \u00ae, are    trademarks of entities of the Northfield group of companies. The    names of actual companies and products mentioned herein may be the    trademarks of their respective owners. The use of these trademarks, of the    company name Northfield and the company logo, except as permitted    herein, is expressly prohibited and may be in violation of law.</p><p>    The products discussed herein may have different tradenames, different    labelling, product presentation and strength in different countries. Please    contact our local affiliate in case clarification is requested.</p><p>    <strong>Disclaimer</strong></p><p>    All reasonable efforts have been made to include accurate and up-to-date    information on this website. However, the Northfield group of    companies and/or its respective suppliers make no representations about the    suitability of the information contained in the documents and related    graphics published on this site for any purpose. All such documents and    related graphics are provided \"as is\" without warranty of any kind.    <br/>    The Northfield group of companies and/or its respective suppliers    hereby disclaim all warranties and conditions with regard to this    information, including all implied warranties and conditions of    merchantability, fitness for a particular purpose, title and    non-infringement. All access and use of and the content thereof is at the    own risk of the user. In no event shall entities of the Northfield    group of companies and/or its respective suppliers be liable for any    special, indirect or consequential damages or any damages whatsoever    resulting from loss of use, data or profits, whether in an action of    contract, negligence or other tortuous action, arising out of or in    connection with the use or performance of information available from this    site.    <br/>    Documents on pharmaceutical products are not intended to be used as an    alternative to consulting with a health care professional or other    qualified professional. If you should seek advice on a specific health    problem please contact health care professionals.    <br/>    The documents and related graphics published on this server could include    technical inaccuracies or typographical errors. Changes are periodically    added to the information herein. The Northfield group of companies    and/or its respective suppliers may make improvements and/or changes in the    product(s) and/or the program(s) described herein at any time.</p><p>    <strong>        Notices regarding software, documents and services available    </strong>    <a name=\"_GoBack\"></a></p><p>    In no event shall the Northfield group of companies and/or its    respective suppliers be liable for any special, indirect or consequential    damages or any damages whatsoever resulting from loss of use, data or    profits, whether in an action of contract, negligence or other tortuous    action, arising out of or in connection with the use or performance of    software, documents, provision of or failure to provide services, or    information available from this site.</p>";

    /**
     * Accounts behind the grid. getBundle sets them from the arguments; if the arguments hold
     * none, parseLogin creates and fills this list. It is the same list object that is sorted,
     * given to the adapter and later passed to AddProducerFragment.
     */
    private ArrayList<AccountsResponse> mAccountsBeen;
    /**
     * Kept as a field because the login callback attaches the adapter later, after initList has
     * returned.
     */
    private RecyclerView recyclerView;


    /**
     * Stores the list under the key "accounts", which getBundle reads back. A null list produces a
     * fragment that loads its accounts through the login fallback in initList.
     */
    public static AccountsFragment newInstance(ArrayList<AccountsResponse> accountsBeen) {
        AccountsFragment fragment = new AccountsFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("accounts", accountsBeen);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getBundle() {
        // Arguments are null when the fragment is created without newInstance. mAccountsBeen then
        // stays null and initList takes the login path.
        if (getArguments() != null) {
            mAccountsBeen = getArguments().getParcelableArrayList("accounts");
        }
    }

    /**
     * Hides the back arrow and labels the toolbar's back text as logout. onBackTextPressed below
     * carries out that logout.
     */
    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        ((MainActivity) getActivity()).setToolbarBack(false);
        ((MainActivity) getActivity()).setToolbarBackText(true, getString(R.string.other_logout));
        // Without this flag the menu from menuId would not be shown and onOptionsItemSelected
        // would not receive its items.
        setHasOptionsMenu(true);
    }

    @Override
    public void initUI(View view) {
        // Passes null because onCreateFragment only configures the toolbar and menu and never
        // reads the saved state.
        onCreateFragment(null);
        // CONTENT_ACCOUNTS is only filled once a FirebaseController has been constructed. Before
        // that, the event would carry a null content type.
        Combat.getInstance().getFirebaseController().selectContent(FirebaseController.CONTENT_ACCOUNTS);
        initList(view);
    }

    private void initList(View view) {
        ((MainActivity) getActivity()).setToolbarTitle(R.string.farm_accounts);
        recyclerView = view.findViewById(R.id.list);
        // Two columns per row for the account tiles.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setHasFixedSize(true);

        if (mAccountsBeen != null) {
            // SortingUtil receives the same list that the adapter is given on the next line, so
            // the grid shows the accounts in the order SortingUtil leaves them.
            SortingUtil.sortingAccountsByDate(getContext(), mAccountsBeen);
            recyclerView.setAdapter(new AccountsAdapter(mAccountsBeen, this));
        } else {
            // No accounts passed in: log in again with the stored credentials to load them
            String username = PrefsUtil.getLogin(Objects.requireNonNull(getContext()));
            String password = PrefsUtil.getPassword(getContext());
            password = ConstantURL.PASSWORD_SHA1 + password;
            LoginRequest loginRequest = new LoginRequest(username, password);
            login(loginRequest);
        }
    }

    /**
     * Shows progress, then POSTs the form parameters to the login URL. Both callbacks hide
     * progress first. On success the raw response text goes to parseLogin, which is where the grid
     * may finally get its adapter.
     */
    private void login(LoginRequest loginRequest) {
        progressShow();
        new AsyncClient<>(getActivity(), new ResponseCallbackUseString() {
            @Override
            public void error(String status, Throwable e, int statusCode) {
                // A failed request hides progress and shows that the login failed; the grid stays
                // without an adapter.
                progressHide();
                Dialogs.responseDialog(getContext(), getString(R.string.login_failed));
            }

            @Override
            public void success(String response) {
                progressHide();
                parseLogin(response);
            }
        }).POST(ConstantURL.LOGIN, initRequest(loginRequest));
    }

    /**
     * Builds the form body from the request's user id and password, plus the current language code
     * from LocaleHelper.
     */
    private RequestParams initRequest(LoginRequest request) {
        RequestParams params = new RequestParams();
        params.put(ConstantURL.USER_ID, request.getUserId());
        params.put(ConstantURL.LOGIN_PASSWORD, request.getPassword());
        params.put(ConstantURL.LANG_CODE, LocaleHelper.getLanguageCode(getContext()));
        return params;
    }

    /**
     * LoginParser reports through one of two callbacks: onSuccess with a LoginResponse, or onError
     * with a message. Any exception thrown while the parser is built or run is caught below and
     * shown through showError. The grid is filled only when the response has accounts and the
     * usertype is exactly "practice". For any other usertype, or when accounts are null, the hash
     * and accounts are still stored but the grid keeps no adapter and no message is shown.
     */
    private void parseLogin(String response) {
        try {
            new LoginParser(getContext(), response, new BaseParser.OnParserCallback() {
                @Override
                public void onSuccess(Object object) {
                    LoginResponse loginResponse = (LoginResponse) object;
                    // Puts the session hash on the shared CombatRequest so that later requests
                    // made through it carry this login.
                    Combat.getInstance().getCombatRequest().setUserHash(loginResponse.getHash());
                    // Runs before the null check, so a response without accounts also replaces the
                    // accounts held by the Combat instance, with null.
                    Combat.getInstance().setAccountsBeen(loginResponse.getAccounts());
                    if (loginResponse.getAccounts() != null) {
                        String usertype = loginResponse.getUsertype();
                        // The null check comes first because equals is called on usertype. The
                        // comparison is case-sensitive, so "Practice" would not match.
                        if (usertype != null && usertype.equals("practice")) {
                            // This path runs only when no accounts were passed in, so the list is
                            // normally created here and addAll copies every account from the
                            // response into it.
                            if (mAccountsBeen == null)
                                mAccountsBeen = new ArrayList<>();
                            mAccountsBeen.addAll(loginResponse.getAccounts());
                            SortingUtil.sortingAccountsByDate(getContext(), mAccountsBeen);
                            // Once this adapter is set, the tiles can call onAddClick and
                            // onItemClick, and both rely on mAccountsBeen being non-null.
                            recyclerView.setAdapter(new AccountsAdapter(mAccountsBeen, AccountsFragment.this));
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    // The parser's message is appended after a colon, so the dialog reads as the
                    // login-failed text followed by the reason.
                    Dialogs.responseDialog(getContext(), getString(R.string.login_failed) + ": " + error);
                }
            });
        } catch (Exception ex) {
            // Covers exceptions the parser throws instead of calling onError. The generic failure
            // text is shown, without the exception's message.
            showError(R.string.login_failed);
        }
    }

    @Override
    public int layoutId() {
        // Layout that must contain the RecyclerView with id list that initList looks up.
        return R.layout.fragment_accounts;
    }

    @Override
    public int menuId() {
        // Menu whose item ids are handled in onOptionsItemSelected.
        return R.menu.menu_accounts;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The four handled ids fall through to return true and consume the event. Any other id
        // goes to the superclass, which decides the return value.
        switch (item.getItemId()) {
            case R.id.action_accounts_settings:
                // Settings is opened with startFragmentWithBackStack, while the adapter callbacks
                // below use startFragment.
                startFragmentWithBackStack(SettingsFragment.newInstance());
                break;

            case R.id.action_accounts_info:
                // The help text comes from a string resource, so it follows the app language,
                // unlike the legal texts below.
                Dialogs.helpDialog(getContext(), getString(R.string.farm_accounts_help_dialog_description));
                break;
            case R.id.action_privacy_policy:
                // The title is a localized resource string, but the body is the fixed HTML
                // constant above.
                startActivity(TermsAndPrivacyActivity.startTermsAndPrivacy(
                        getActivity(),
                        getString(R.string.privacy_policy),
                        DATA_PRIVACY_STATEMENT));
                break;
            case R.id.action_terms_of_use:
                // Same screen as the privacy item, with the terms title and the terms HTML as the
                // body.
                startActivity(TermsAndPrivacyActivity.startTermsAndPrivacy(
                        getActivity(),
                        getString(R.string.terms_of_use),
                        TERMS_OF_USE));
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onAddClick() {
        // Hands the current, already sorted list to the producer form. This callback fires only
        // from the adapter, which exists only once mAccountsBeen is non-null.
        startFragment(AddProducerFragment.newInstance(mAccountsBeen));
    }

    @Override
    public void onItemClick(AccountsResponse account) {
        // The shared request is flagged before the sites screen starts, so that screen can tell it
        // was opened from an account. The literal "practice" is the same usertype value that
        // parseLogin checks.
        Combat.getInstance().getCombatRequest().setFromAccount(true);
        startFragment(SitesFragment.newInstance(account, "practice"));
    }

    @Override
    public void onBackTextPressed() {
        // Logout clears the stored usertype every time. The login and password are kept when
        // remember-me is on and cleared otherwise. Then the login screen starts and the host
        // activity finishes, so back from the login screen does not return here.
        PrefsUtil.setUsertype(Objects.requireNonNull(getContext()), null);
        if (!PrefsUtil.isRememberMe(getContext())) {
            PrefsUtil.setLogin(getContext(), null);
            PrefsUtil.setPassword(getContext(), null);
        }
        startActivity(LoginActivity.startLogin(getActivity()));
        Objects.requireNonNull(getActivity()).finish();
    }

    @Override
    public void onBackPressed() {
        // System back closes the host activity outright instead of returning to an earlier
        // fragment.
        Objects.requireNonNull(getActivity()).finish();
    }
}
