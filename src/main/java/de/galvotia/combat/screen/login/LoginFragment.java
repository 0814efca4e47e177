/*
 * Runs the login screen inside LoginActivity. The embedded LoginView reports each user action to
 * this fragment through its callback. On login, the user id, password and device language are
 * POSTed, and the string reply is handed to LoginParser. When parsing succeeds, the user hash and
 * accounts are stored on the Combat singleton, and for the practice user type MainActivity is
 * started and this activity finished. Registration opens another activity, and the privacy and
 * terms actions open TermsAndPrivacyActivity with built-in HTML. The tooltip manager exists only
 * between initUI and deinitUI.
 */
package de.galvotia.combat.screen.login;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.tomergoldst.tooltips.ToolTip;
import com.tomergoldst.tooltips.ToolTipsManager;

import de.galvotia.combat.MainActivity;
import de.galvotia.combat.R;
import de.galvotia.combat.api.AsyncClient;
import de.galvotia.combat.api.ConstantURL;
import de.galvotia.combat.api.interfaces.ResponseCallbackUseString;
import de.galvotia.combat.app.Combat;
import de.galvotia.combat.base.BaseFragment;
import de.galvotia.combat.base.BaseParser;
import de.galvotia.combat.firebase.FirebaseController;
import de.galvotia.combat.screen.login.activity.LoginActivity;
import de.galvotia.combat.screen.login.parser.LoginParser;
import de.galvotia.combat.screen.login.request.LoginRequest;
import de.galvotia.combat.screen.login.response.LoginResponse;
import de.galvotia.combat.screen.login.view.LoginView;
import de.galvotia.combat.screen.register.activity.RegisterActivity;
import de.galvotia.combat.screen.terms_and_privacy.TermsAndPrivacyActivity;
import de.galvotia.combat.util.LocaleHelper;
import de.galvotia.combat.util.PrefsUtil;
import de.galvotia.combat.util.TooltipUtil;
import de.galvotia.combat.view.Dialogs;

import java.util.Objects;

/**
 * Serves as the LoginView callback for every user action and as the tooltip listener. Its tooltip
 * manager lives between initUI and deinitUI and is cleared when the view goes away.
 */
public class LoginFragment extends BaseFragment implements LoginView.OnLoginCallback, ToolTipsManager.TipListener {

    /**
     * Created in initUI and set back to null in deinitUI. onInfo passes it on without a null
     * check, so it relies on being called only while the view is set up.
     */
    private ToolTipsManager mToolTipsManager;

    @Override
    public int menuId() {
        // Returns UNKNOWN_RESOURCE_ID instead of a menu resource; onCreateFragment also turns the options menu off.
        return UNKNOWN_RESOURCE_ID;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_login;
    }

    /**
     * The host activity is cast to LoginActivity three times. The toolbar is set to show no back
     * arrow and no back text, and its title becomes the login string. If the fragment is placed in
     * any other activity, these casts throw a ClassCastException.
     */
    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        ((LoginActivity) getActivity()).setToolbarBack(false);
        ((LoginActivity) getActivity()).setToolbarBackText(false);
        ((LoginActivity) getActivity()).setToolbarTitle(R.string.login);
        setHasOptionsMenu(false);
    }

    @Override
    public void initUI(View view) {
        // Reports a content-selection event for the login screen through the app-wide Firebase
        // controller. This happens each time the view is built, not only once per fragment.
        Combat.getInstance().getFirebaseController().selectContent(FirebaseController.CONTENT_LOGIN);

        // A new manager is created on each view build. deinitUI clears the tips it has shown and
        // drops it, so a tip cannot outlive the view it was anchored to.
        mToolTipsManager = new ToolTipsManager();

        // The callback is registered only here. LoginView events therefore reach this fragment
        // only after initUI has run.
        LoginView loginView = view.findViewById(R.id.login);
        loginView.setCallback(this);
    }

    /**
     * Shows the progress indicator before the request is sent. Both response paths below hide it
     * again, so it does not stay on screen whichever way the call ends.
     */
    @Override
    public void onLogin(LoginRequest request) {
        progressShow();

        // The client is bound to the current activity and returns the raw reply as a string.
        // Parsing happens in parseLogin, not in the client.
        new AsyncClient<>(getActivity(), new ResponseCallbackUseString() {
            @Override
            public void error(String response, Throwable throwable, int responseCode) {
                // On failure the indicator is hidden and the login shown as failed; the form stays
                // as it was.
                progressHide();
                // Only the generic failure text is shown. The server reply, the throwable and the
                // status code passed to this method are not displayed.
                Dialogs.responseDialog(getContext(), getString(R.string.login_failed));
            }

            @Override
            public void success(String response) {
                // The indicator is hidden before parsing starts. The parser's error dialog, or the
                // start of the main screen, therefore appears without the indicator still running.
                progressHide();
                parseLogin(response);
            }
        }).POST(ConstantURL.LOGIN, initRequest(request));
    }

    /**
     * Shows an information tooltip only when both views are present; if either is null, nothing
     * happens. The tip is right-aligned, placed above the tapped view and attached inside
     * rootLayout, with its text from the login tooltip string.
     */
    @Override
    public void onInfo(ViewGroup rootLayout, View view) {
        if ((rootLayout != null) && (view != null)) {
            TooltipUtil.tooltipBuild(getContext(), mToolTipsManager, ToolTip.ALIGN_RIGHT, ToolTip.POSITION_ABOVE, view, rootLayout,
                                     getString(R.string.login_tooltip_info));
        }
    }

    /**
     * Builds the form parameters for the login POST. Three values are sent, each under its
     * ConstantURL key: the user id and password from the request, and the language code that
     * LocaleHelper derives from the context.
     */
    private RequestParams initRequest(LoginRequest request) {
        RequestParams params = new RequestParams();
        params.put(ConstantURL.USER_ID, request.getUserId());
        params.put(ConstantURL.LOGIN_PASSWORD, request.getPassword());
        params.put(ConstantURL.LANG_CODE, LocaleHelper.getLanguageCode(getContext()));
        return params;
    }

    /**
     * Gives the raw reply to LoginParser, which reports through OnParserCallback. This creates two
     * separate failure paths: the parser's onError shows a dialog that includes its message, while
     * an exception thrown while the parser is created is caught below and shown without any
     * detail.
     */
    private void parseLogin(String result) {
        try {
            new LoginParser(getContext(), result, new BaseParser.OnParserCallback() {
                @Override
                public void onSuccess(Object object) {
                    // The cast assumes that LoginParser passes a LoginResponse to onSuccess. Any
                    // other type throws a ClassCastException inside the callback.
                    LoginResponse response = (LoginResponse) object;

                    // The hash and accounts are stored before the checks below. They are kept even
                    // when accounts or the user type are null, or when the type is not practice
                    // and the user stays on this screen.
                    Combat.getInstance().getCombatRequest().setUserHash(response.getHash());
                    Combat.getInstance().setAccountsBeen(response.getAccounts());

                    // If accounts are null, nothing further happens: no user type is saved, there
                    // is no navigation and no message, and the login screen stays as it was.
                    if (response.getAccounts() != null) {
                        String userType = response.getUsertype();
                        if (userType != null) {
                            // The user type is saved to preferences before the comparison, so any
                            // non-null type is stored, not only practice. requireNonNull throws a
                            // NullPointerException if the fragment has no context at this point.
                            PrefsUtil.setUsertype(Objects.requireNonNull(getContext()), userType);

                            // Only practice accounts continue to the main screen
                            if (userType.equals("practice")) {
                                // The mode is passed as the literal "practice" together with the
                                // account list from the response. The comparison above is
                                // case-sensitive, so a value such as "Practice" does not reach
                                // this line.
                                startActivity(MainActivity.startMain(getActivity(), "practice", response
                                        .getAccounts()));
                                // The login activity is finished after the main screen starts. It
                                // is then no longer on the back stack, and Back from the main
                                // screen does not return here.
                                Objects.requireNonNull(getActivity()).finish();
                            }
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    // The parser's message is appended after the generic failure text, in the form
                    // "<login failed text>: <error>". A null error would appear as the word null.
                    Dialogs.responseDialog(getContext(), getString(R.string.login_failed) + ": " + error);
                }
            });
        } catch (Exception e) {
            // Catches any exception thrown while the parser is built or run at construction time,
            // and shows only the generic failure message through the base class.
            showError(R.string.login_failed);
        }
    }

    /**
     * Opens registration on top of this activity without finishing it, so Back from registration
     * returns to the login screen.
     */
    @Override
    public void onRegistration() {
        startActivity(RegisterActivity.startRegister(getActivity()));
    }

    /**
     * Builds the privacy statement as one HTML string of paragraphs, bold headings, links and a
     * list. It is passed, together with the localized privacy title, to TermsAndPrivacyActivity.
     * The text is fixed English in code rather than a resource, so it does not follow the language
     * that LocaleHelper sends with the login request.
     */
    @Override
    public void onPrivacyPolicy() {
        // The pieces are joined with + into a single string. The spaces at the start of each piece
        // become part of the HTML text; they are not just Java indentation.
        String privacyPolicy = "<p>" +
                "    <strong>Privacy Statement</strong>" +
                "</p>" +
                "<p>" +
                "    <a href=\"https://www.examplevet.example/en/terms-use/\">" +
                "        ExampleVet GmbH" +
                "    </a>" +
                "    (hereafter \"ExampleVet\", \"we\", \"us\") takes the protection of your" +
                "    personal data seriously." +
                "</p>" +
                "<p>" +
                "    This data privacy statement explains how ExampleVet processes" +
                "    which personal data of you for which purposes. In any event, collection and" +
                "    processing of personal data will only take place conformable to the" +
                "    applicable law (i.e. the General Data Protection Regulation, \"GDPR\")." +
                "</p>" +
                "<p>" +
                "    <strong>Contact form or other requests</strong>" +
                "</p>" +
                "<p>" +
                "    We process your data in order to provide you with the agreed or requested" +
                "    services on this app:" +
                "</p>" +
                "<p>" +
                "    - If you register and log in;" +
                "</p>" +
                "<p>" +
                "    The legal basis is Article 6 (1) b) GDPR." +
                "</p>" +
                "<p>" +
                "    <br/>" +
                "    <strong>Log data</strong>" +
                "</p>" +
                "<p>" +
                "    <strong>1. Log data and technical cookies</strong>" +
                "</p>" +
                "<p>" +
                "    When using the app, certain data, including data sent by the browser (e.g." +
                "    IP address, cookies, previous website, time and date, displayed contents)" +
                "    is temporarily stored. We use this data to enable you to use our website" +
                "    and, if necessary, to review and assert our and third party rights in the" +
                "    event of damage or violations of legal regulations, our terms of use and" +
                "    the rights of third parties. The legal basis is Article 6 (1) f) GDPR." +
                "</p>" +
                "<p>" +
                "    We use cookies and similar technologies such as pixel tags, web beacons and" +
                "    clear GIFs (hereinafter referred to as \"cookies\"). We use cookies for" +
                "    technical reasons, such as to resume a user's session when logging in if" +
                "    the previous session was interrupted due to inactivity. These cookies are" +
                "    not used to analyse the use of our website. The legal basis is Article 6" +
                "    (1) f) GDPR." +
                "</p>" +
                "<p>" +
                "    <br/>" +
                "    <strong>2. Analytics</strong>" +
                "    <br/>" +
                "    <br/>" +
                "    These cookies help us analyzing use of our website and identify options for" +
                "    improvement:" +
                "    <br/>" +
                "    <br/>" +
                "    <strong>Google Analytics</strong>" +
                "    <br/>" +
                "    This website uses Google Analytics, a web analytics service provided by" +
                "    Google, Inc. (\"Google\"). Google Analytics uses cookies, to help analyze how" +
                "    users use the site. If you are located within the EU or the European" +
                "    Economic Area, your IP address will be shortened by Google before it is" +
                "    transferred to the US. In exceptional cases only, your full address will be" +
                "    transmitted to a Google server in the USA and shortened there. Google" +
                "    self-certified its adherence to the EU-U.S. Privacy Shield framework. On" +
                "    behalf of ExampleVet, Google will use this information for the" +
                "    purpose of compiling reports on website activity and providing other" +
                "    services relating to website activity and internet usage. The IP address" +
                "    transmitted from your browser as part of Google Analytics will not be" +
                "    associated with any other data held by Google. The analyses help us to" +
                "    improve our services. The legal basis is Article 6 (1) f) GDPR. You can" +
                "    prevent that data (including your IP address) generated by the cookie is" +
                "    transferred to Google if you download and install this" +
                "    <a href=\"http://tools.google.com/dlpage/gaoptout?hl=en\" target=\"_blank\">" +
                "        Browser-Plugin" +
                "    </a>" +
                "    ." +
                "</p>" +
                "<p>" +
                "    <strong>Data Transfer to Third Parties</strong>" +
                "</p>" +
                "<p>" +
                "    We may share personal information with third parties." +
                "</p>" +
                "<p>" +
                "    1. Reporting obligations to regulatory authorities and enforcement of" +
                "    rights" +
                "</p>" +
                "<p>" +
                "    As a pharmaceutical company, we are subject to specific regulations, such" +
                "    as pharmacovigilance. Some of these laws require us to send your reports to" +
                "    regulators or other authorities worldwide (including countries that may" +
                "    have a different level of data protection than the EU). We only provide" +
                "    authorities with personal data if we are legally obliged to do so. In order" +
                "    to protect our rights or the rights of third parties, we may also disclose" +
                "    data to rights holders, consultants and authorities in accordance with" +
                "    legal provisions." +
                "</p>" +
                "<p>" +
                "    2. Service provider" +
                "</p>" +
                "<p>" +
                "    We engage service providers to process your personal data for the purposes" +
                "    described in this data protection information. These service providers" +
                "    process the data only on our behalf, in accordance with our instructions" +
                "    and under our control in accordance with this data privacy declaration." +
                "</p>" +
                "<p>" +
                "    3. ExampleVet companies" +
                "</p>" +
                "<p>" +
                "    As part of a global group of companies, we involve other" +
                "    ExampleVet companies that support us in data processing. These" +
                "    group companies process the data exclusively for the purposes stated in" +
                "    this data protection declaration." +
                "</p>" +
                "<p>" +
                "    4. Data transfer to recipients outside the EU" +
                "</p>" +
                "<p>" +
                "    Some of these service providers and ExampleVet companies process personal" +
                "    data outside the EU. In these cases, we ensure an adequate level of data" +
                "    protection to comply with European law (usually through EU standard" +
                "    contractual clauses published by the European Commission)." +
                "</p>" +
                "<p>" +
                "    <strong>Deletion</strong>" +
                "</p>" +
                "<p>" +
                "    ExampleVet processes your personal data for as long as necessary" +
                "    for the purpose of the processing, which mainly is the provision of our" +
                "    services requested by you. This means for example that we send you" +
                "    newsletters for as long as you did not withdraw your subscription or that" +
                "    we store your user account data (login, profession, name etc.) for as long" +
                "    as you maintain a user account with us." +
                "</p>" +
                "<p>" +
                "    <strong>In general we will delete data related to:</strong>" +
                "</p>" +
                "<ul>" +
                "    <li>" +
                "        your (customer) requests after" +
                "<a name=\"_GoBack\"></a>" +
                " 12 months" +
                "    </li>" +
                "    <li>" +
                "        your user account when you request it" +
                "    </li>" +
                "    <li>" +
                "        analytics data (website use) after 26 months" +
                "    </li>" +
                "</ul>" +
                "<p>" +
                "    <strong>Your Rights</strong>" +
                "</p>" +
                "<p>" +
                "    You can request information which personal data we store. If you have" +
                "    provided personal data based on a contract or consent, you have the right" +
                "    to receive this data in a common and machine-readable format." +
                "</p>" +
                "<p>" +
                "    In justified cases, you may also request the deletion, correction or" +
                "    limitation of the processing of your data. If your personal data is" +
                "    transferred to a country outside the EU that does not provide adequate" +
                "    protection, you may request a copy of the contract that provides adequate" +
                "    protection of personal data." +
                "</p>" +
                "<p>" +
                "    Where you provided consent for the use of your personal data, you can" +
                "    withdraw your consent at any time with future effect." +
                "</p>" +
                "<p>" +
                "    If we use your personal data on the basis of a balance of interests, you" +
                "    can object to the use of your data. In this case, we will no longer use" +
                "    your data unless our interests prevail. You can object to the use of your" +
                "    data for direct marketing purposes, e.g. the receipt of mailings, at any" +
                "    time without further consideration." +
                "</p>" +
                "<p>" +
                "    <strong>Contact</strong>" +
                "</p>" +
                "<p>" +
                "    If you have any questions about our use of personal data, this data" +
                "    protection declaration or would like to exercise your rights, you can" +
                "    contact us at any <a href=\"https://www.examplevet.example/en/terms-use/\">time</a> or" +
                "    you can contact our data protection officer directly:" +
                "</p>" +
                "<p>" +
                "    ExampleVet GmbH" +
                "</p>" +
                "<p>" +
                "    – Data Protection Officer –" +
                "</p>" +
                "<p>" +
                "    Musterstraße 1" +
                "</p>" +
                "<p>" +
                "    D-00000 Sampletown" +
                "</p>" +
                "<p>" +
                "    Germany" +
                "</p>" +
                "<p>" +
                "    E-mail:" +
                "    <a href=\"mailto:privacy@examplevet.example\">" +
                "        privacy@examplevet.example" +
                "    </a>" +
                "</p>" +
                "<p>" +
                "    In case of questions or concerns you can also contact the competent data" +
                "    protection authority (especially where you live or where we are" +
                "    established)." +
                "</p>" +
                "<p>" +
                "    Data privacy statement as of: May 15, 2018" +
                "</p>";

        // The title comes from a string resource and the body is the HTML above. Both go into the
        // intent that startTermsAndPrivacy builds, and the login activity stays underneath.
        startActivity(TermsAndPrivacyActivity.startTermsAndPrivacy(getActivity(),
                                                                   getString(R.string.privacy_policy), privacyPolicy));
    }

    /**
     * Follows the same pattern as onPrivacyPolicy. Fixed English HTML for the imprint and terms of
     * use is built here and shown in TermsAndPrivacyActivity under the localized terms title.
     */
    @Override
    public void onTermsOfUse() {
        // Built the same way as the privacy text: string pieces joined with +, with the
        // indentation kept inside the string and anchor tags left in the markup.
        String termsOfUse = "<p>" +
                "    <strong>Imprint:</strong>" +
                "    <strong>" +
                "        <br/>" +
                "        Published by" +
                "    </strong>" +
                "    <br/>" +
                "    <strong>ExampleVet GmbH</strong>" +
                "    <br/>" +
                "    Musterstraße 1" +
                "    <br/>" +
                "    00000 Sampletown, Germany" +
                "    <br/>" +
                "    <br/>" +
                "    represented by the Managing Director:" +
                "</p>" +
                "<p>" +
                "    Dr. Jane Doe" +
                "    <br/>" +
                "    <br/>" +
                "    Telephone: +49-0000000" +
                "    <br/>" +
                "    Fax: +49-0000001" +
                "    <br/>" +
                "E-Mail: For queries please click" +
                "    <a href=\"http://www.examplevet.example/contact.html\">here</a> or" +
                "    write to" +
                "    <a href=\"mailto:press@examplevet.example\">" +
                "        press@examplevet.example" +
                "    </a>" +
                "    <br/>" +
                "    <br/>" +
                "    District Court: Sampletown, HRB 00000" +
                "    <br/>" +
                "    Identification number for turnover tax:DE000000000" +
                "</p>" +
                "<p>" +
                "    Terms of use" +
                "</p>" +
                "<p>" +
                "    <strong>Addressees</strong>" +
                "</p>" +
                "<p>" +
                "    This app is an international information resource from our Corporate" +
                "    Headquarters in Sampletown, Germany and is intended to provide information" +
                "    about our global business. Please be aware that information relating to the" +
                "    approval status and labels of approved products may vary from country to" +
                "    country, and country-specific information may be available in the countries" +
                "    where we do business." +
                "</p>" +
                "<p>" +
                "    <strong>Use of content</strong>" +
                "</p>" +
                "<p>" +
                "    All content on this app is the property of the ExampleVet group of" +
                "    companies and is protected by copyright. Permission to use documents (such" +
                "    as white papers, news releases, datasheets and FAQs) from this website is" +
                "    granted, provided that (1) this notice appears in all copies and that, in" +
                "    particular, both the copyright notice and this permission notice appear," +
                "    (2) use of such documents from this site is for informational, media and" +
                "    non-commercial or personal use only and will not be copied or posted on any" +
                "    network computer or broadcast in commercial media, and (3) no modifications" +
                "    of any documents are made. Use for any other purpose is expressly" +
                "    prohibited, and may result in severe civil and criminal penalties." +
                "    Violations will be prosecuted." +
                "    <br/>" +
                "    Permission given above does not include the use of the design or layout of" +
                "    the examplevet.example website or any other site owned, operated," +
                "    licensed or controlled by one of the companies of the ExampleVet" +
                "    group. Elements of these websites are protected by copyright, trade dress," +
                "    trademark, unfair competition, and other laws and may not be copied or" +
                "    imitated in whole or in part. No trademark, trade dress, logo, graphic," +
                "    sound or image from any ExampleVet website may be copied or" +
                "    retransmitted unless expressly permitted by the specific" +
                "    ExampleVetcompany that is owning these rights." +
                "    <br/>" +
                "    Any rights not expressly granted herein are reserved." +
                "</p>" +
                "<p>" +
                "    <strong>Trademark notice</strong>" +
                "</p>" +
                "<p>" +
                "    The tradenames of ExampleVet products referenced herein, whether" +
                "    or not appearing in bold characters or with the trademark symbol ®, are" +
                "    trademarks of entities of the ExampleVet group of companies. The" +
                "    names of actual companies and products mentioned herein may be the" +
                "    trademarks of their respective owners. The use of these trademarks, of the" +
                "    company name ExampleVet and the company logo, except as permitted" +
                "    herein, is expressly prohibited and may be in violation of law." +
                "</p>" +
                "<p>" +
                "    The products discussed herein may have different tradenames, different" +
                "    labelling, product presentation and strength in different countries. Please" +
                "    contact our local affiliate in case clarification is requested." +
                "</p>" +
                "<p>" +
                "    <strong>Disclaimer</strong>" +
                "</p>" +
                "<p>" +
                "    All reasonable efforts have been made to include accurate and up-to-date" +
                "    information on this website. However, the ExampleVet group of" +
                "    companies and/or its respective suppliers make no representations about the" +
                "    suitability of the information contained in the documents and related" +
                "    graphics published on this site for any purpose. All such documents and" +
                "    related graphics are provided \"as is\" without warranty of any kind." +
                "    <br/>" +
                "    The ExampleVet group of companies and/or its respective suppliers" +
                "    hereby disclaim all warranties and conditions with regard to this" +
                "    information, including all implied warranties and conditions of" +
                "    merchantability, fitness for a particular purpose, title and" +
                "    non-infringement. All access and use of and the content thereof is at the" +
                "    own risk of the user. In no event shall entities of the ExampleVet" +
                "    group of companies and/or its respective suppliers be liable for any" +
                "    special, indirect or consequential damages or any damages whatsoever" +
                "    resulting from loss of use, data or profits, whether in an action of" +
                "    contract, negligence or other tortuous action, arising out of or in" +
                "    connection with the use or performance of information available from this" +
                "    site." +
                "    <br/>" +
                "    Documents on pharmaceutical products are not intended to be used as an" +
                "    alternative to consulting with a health care professional or other" +
                "    qualified professional. If you should seek advice on a specific health" +
                "    problem please contact health care professionals." +
                "    <br/>" +
                "    The documents and related graphics published on this server could include" +
                "    technical inaccuracies or typographical errors. Changes are periodically" +
                "    added to the information herein. The ExampleVet group of companies" +
                "    and/or its respective suppliers may make improvements and/or changes in the" +
                "    product(s) and/or the program(s) described herein at any time." +
                "</p>" +
                "<p>" +
                "    <strong>" +
                "        Notices regarding software, documents and services available" +
                "    </strong>" +
                "    <a name=\"_GoBack\"></a>" +
                "</p>" +
                "<p>" +
                "    In no event shall the ExampleVet group of companies and/or its" +
                "    respective suppliers be liable for any special, indirect or consequential" +
                "    damages or any damages whatsoever resulting from loss of use, data or" +
                "    profits, whether in an action of contract, negligence or other tortuous" +
                "    action, arising out of or in connection with the use or performance of" +
                "    software, documents, provision of or failure to provide services, or" +
                "    information available from this site." +
                "</p>";

        // Starts TermsAndPrivacyActivity with the localized terms title and the HTML above. The
        // login screen stays underneath, so Back returns here.
        startActivity(TermsAndPrivacyActivity.startTermsAndPrivacy(getActivity(), getString(R.string.terms_of_use), termsOfUse));
    }

    /**
     * Finishes the whole host activity instead of popping a fragment. Back on this screen leaves
     * the login flow, and requireNonNull throws a NullPointerException if the fragment is
     * detached.
     */
    @Override
    public void onBackPressed() {
        Objects.requireNonNull(getActivity()).finish();
    }

    /**
     * Calls the base teardown first, then clears any shown tooltips and drops the manager. Because
     * of the null check, a second call, or a call without initUI before it, does nothing further.
     */
    @Override
    public void deinitUI() {
        super.deinitUI();
        if (mToolTipsManager != null) {
            mToolTipsManager.clear();
            mToolTipsManager = null;
        }
    }

    /**
     * Required by ToolTipsManager.TipListener. Dismissals are ignored here, and the three
     * arguments are not read.
     */
    @Override
    public void onTipDismissed(View view, int i, boolean b) {
    }
}
