/*
 * Runs the registration screen. When the embedded RegistrationView hands over a filled-in form
 * through its callback, the fragment posts it to the user-creation endpoint, parses the reply and,
 * for a "practice" account, opens the main screen and closes the hosting activity. A progress
 * indicator is shown while the request runs, and both the success and the error path hide it
 * before doing anything else. Request or parser failures show a dialog built on the
 * registration-failed text. The fragment also opens the privacy-policy screen with inline HTML and
 * sets up the toolbar of its RegisterActivity host.
 */
package de.galvotia.combat.screen.register;

import android.os.Bundle;
import android.view.View;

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
import de.galvotia.combat.screen.register.activity.RegisterActivity;
import de.galvotia.combat.screen.register.parser.RegistrationParser;
import de.galvotia.combat.screen.register.request.RegistrationRequest;
import de.galvotia.combat.screen.register.response.RegistrationResponse;
import de.galvotia.combat.screen.register.view.RegistrationView;
import de.galvotia.combat.screen.terms_and_privacy.TermsAndPrivacyActivity;
import de.galvotia.combat.util.LocaleHelper;
import de.galvotia.combat.util.PrefsUtil;
import de.galvotia.combat.view.Dialogs;

import java.util.Objects;

/**
 * Serves as the callback target of RegistrationView. The casts to RegisterActivity in
 * onCreateFragment and initUI throw ClassCastException if any other activity hosts this fragment.
 */
public class RegistrationFragment extends BaseFragment implements RegistrationView.OnRegistrationCallback {

    @Override
    public int layoutId() {
        return R.layout.fragment_registration;
    }

    @Override
    public int menuId() {
        // UNKNOWN_RESOURCE_ID stands for no menu resource. onCreateFragment also switches the options menu off.
        return UNKNOWN_RESOURCE_ID;
    }

    /**
     * Shows the toolbar back control without its back text, through the RegisterActivity host.
     */
    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        ((RegisterActivity) getActivity()).setToolbarBack(true);
        ((RegisterActivity) getActivity()).setToolbarBackText(false);
        setHasOptionsMenu(false);
    }

    @Override
    public void initUI(View view) {
        ((RegisterActivity) getActivity()).setToolbarTitle(R.string.registration);
        // Reports the registration screen to the app-wide FirebaseController through
        // selectContent, each time the UI is built.
        Combat.getInstance().getFirebaseController().selectContent(FirebaseController.CONTENT_REGISTRATION);

        RegistrationView registration = view.findViewById(R.id.registration);
        // This is how the form's onSend and onPrivacyPolicy calls reach this fragment.
        registration.setCallback(this);
    }

    @Override
    public void onSend(RegistrationRequest request) {
        progressShow();
        new AsyncClient<>(getActivity(), new ResponseCallbackUseString() {
            @Override
            public void success(String response) {
                progressHide();
                // A successful HTTP reply still goes through the parser. Its onError callback
                // shows the message it supplies, so the reply can still end as a failed
                // registration.
                parseRegistration(response);
            }

            @Override
            public void error(String response, Throwable throwable, int status) {
                // On a network or HTTP error the progress indicator is hidden and the registration
                // shown as failed.
                progressHide();
                Dialogs.responseDialog(getContext(), getString(R.string.registration_failed));
            }
        }).POST(ConstantURL.CREATE_USER, initRequest(request));
    }

    @Override
    public void onPrivacyPolicy() {
        String privacyPolicyTitle = getString(R.string.privacy_policy);
        // HTML markup with paragraphs, a list and links, passed unchanged to startTermsAndPrivacy
        // as the content.
        String privacyPolicyContent = "<p>    <strong>Privacy Statement</strong></p><p>    <a href=\"https://www.animalhealth.example/en/terms-use/\">        ExampleVet GmbH    </a>    (hereafter \"ExampleVet\", \"we\", \"us\") takes the protection of your    personal data seriously.</p><p>    This data privacy statement explains how ExampleVet processes    which personal data of you for which purposes. In any event, collection and    processing of personal data will only take place conformable to the    applicable law (i.e. the General Data Protection Regulation, \"GDPR\").</p><p>    <strong>Contact form or other requests</strong></p><p>    We process your data in order to provide you with the agreed or requested    services on this app:</p><p>    - If you register and log in;</p><p>    The legal basis is Article 6 (1) b) GDPR.</p><p>    <br/>    <strong>Log data</strong></p><p>    <strong>1. Log data and technical cookies</strong></p><p>    When using the app, certain data, including data sent by the browser (e.g.    IP address, cookies, previous website, time and date, displayed contents)    is temporarily stored. We use this data to enable you to use our website    and, if necessary, to review and assert our and third party rights in the    event of damage or violations of legal regulations, our terms of use and    the rights of third parties. The legal basis is Article 6 (1) f) GDPR.</p><p>    We use cookies and similar technologies such as pixel tags, web beacons and    clear GIFs (hereinafter referred to as \"cookies\"). We use cookies for    technical reasons, such as to resume a user's session when logging in if    the previous session was interrupted due to inactivity. These cookies are    not used to analyse the use of our website. The legal basis is Article 6    (1) f) GDPR.</p><p>    <br/>    <strong>2. Analytics</strong>    <br/>    <br/>    These cookies help us analyzing use of our website and identify options for    improvement:    <br/>    <br/>    <strong>Google Analytics</strong>    <br/>    This website uses Google Analytics, a web analytics service provided by    Google, Inc. (\"Google\"). Google Analytics uses cookies, to help analyze how    users use the site. If you are located within the EU or the European    Economic Area, your IP address will be shortened by Google before it is    transferred to the US. In exceptional cases only, your full address will be    transmitted to a Google server in the USA and shortened there. Google    self-certified its adherence to the EU-U.S. Privacy Shield framework. On    behalf of ExampleVet, Google will use this information for the    purpose of compiling reports on website activity and providing other    services relating to website activity and internet usage. The IP address    transmitted from your browser as part of Google Analytics will not be    associated with any other data held by Google. The analyses help us to    improve our services. The legal basis is Article 6 (1) f) GDPR. You can    prevent that data (including your IP address) generated by the cookie is    transferred to Google if you download and install this    <a href=\"http://tools.google.com/dlpage/gaoptout?hl=en\" target=\"_blank\">        Browser-Plugin    </a>    .</p><p>    <strong>Data Transfer to Third Parties</strong></p><p>    We may share personal information with third parties.</p><p>    1. Reporting obligations to regulatory authorities and enforcement of    rights</p><p>    As a pharmaceutical company, we are subject to specific regulations, such    as pharmacovigilance. Some of these laws require us to send your reports to    regulators or other authorities worldwide (including countries that may    have a different level of data protection than the EU). We only provide    authorities with personal data if we are legally obliged to do so. In order    to protect our rights or the rights of third parties, we may also disclose    data to rights holders, consultants and authorities in accordance with    legal provisions.</p><p>    2. Service provider</p><p>    We engage service providers to process your personal data for the purposes    described in this data protection information. These service providers    process the data only on our behalf, in accordance with our instructions    and under our control in accordance with this data privacy declaration.</p><p>    3. ExampleVet companies</p><p>    As part of a global group of companies, we involve other    ExampleVet companies that support us in data processing. These    group companies process the data exclusively for the purposes stated in    this data protection declaration.</p><p>    4. Data transfer to recipients outside the EU</p><p>    Some of these service providers and ExampleVet companies process personal    data outside the EU. In these cases, we ensure an adequate level of data    protection to comply with European law (usually through EU standard    contractual clauses published by the European Commission).</p><p>    <strong>Deletion</strong></p><p>    ExampleVet processes your personal data for as long as necessary    for the purpose of the processing, which mainly is the provision of our    services requested by you. This means for example that we send you    newsletters for as long as you did not withdraw your subscription or that    we store your user account data (login, profession, name etc.) for as long    as you maintain a user account with us.</p><p>    <strong>In general we will delete data related to:</strong></p><ul>    <li>        your (customer) requests after<a name=\"_GoBack\"></a> 12 months    </li>    <li>        your user account when you request it    </li>    <li>        analytics data (website use) after 26 months    </li></ul><p>    <strong>Your Rights</strong></p><p>    You can request information which personal data we store. If you have    provided personal data based on a contract or consent, you have the right    to receive this data in a common and machine-readable format.</p><p>    In justified cases, you may also request the deletion, correction or    limitation of the processing of your data. If your personal data is    transferred to a country outside the EU that does not provide adequate    protection, you may request a copy of the contract that provides adequate    protection of personal data.</p><p>    Where you provided consent for the use of your personal data, you can    withdraw your consent at any time with future effect.</p><p>    If we use your personal data on the basis of a balance of interests, you    can object to the use of your data. In this case, we will no longer use    your data unless our interests prevail. You can object to the use of your    data for direct marketing purposes, e.g. the receipt of mailings, at any    time without further consideration.</p><p>    <strong>Contact</strong></p><p>    If you have any questions about our use of personal data, this data    protection declaration or would like to exercise your rights, you can    contact us at any <a href=\"https://www.animalhealth.example/en/terms-use/\">time</a> or    you can contact our data protection officer directly:</p><p>    ExampleVet GmbH</p><p>    – Data Protection Officer –</p><p>    Example Street 1</p><p>    D-12345 Exampletown</p><p>    Germany</p><p>    E-mail:    <a href=\"mailto:privacy@animalhealth.example\">        privacy@animalhealth.example    </a></p><p>    In case of questions or concerns you can also contact the competent data    protection authority (especially where you live or where we are    established).</p><p>    Data privacy statement as of: May 15, 2018</p>";
        startActivity(TermsAndPrivacyActivity.startTermsAndPrivacy(getActivity(), privacyPolicyTitle, privacyPolicyContent));
    }

    /**
     * Maps each RegistrationRequest field to its parameter key from ConstantURL. It adds two
     * values that do not come from the form: the fixed vendor key and the language code. Values
     * are put as they come, with no checks here.
     */
    private RequestParams initRequest(RegistrationRequest data) {

        RequestParams request = new RequestParams();

        request.put(ConstantURL.NAME, data.getName());
        request.put(ConstantURL.EMAIL, data.getEmail());
        request.put(ConstantURL.PASSWORD, data.getPassword());
        request.put(ConstantURL.PHONE, data.getPhone());
        request.put(ConstantURL.COUNTRY, data.getCountry());
        request.put(ConstantURL.ADDRESS, data.getAddress());
        request.put(ConstantURL.CITY, data.getCity());
        request.put(ConstantURL.ZIP, data.getZip());
        request.put(ConstantURL.VENDOR_KEY, ConstantURL.VENDOR_KEY_VALUE);
        // Read from the fragment's context when the request is built, so it is whatever
        // LocaleHelper reports at send time.
        request.put(ConstantURL.LANG_CODE, LocaleHelper.getLanguageCode(getContext()));

        return request;
    }

    /**
     * RegistrationParser reports through onSuccess with the parsed response or onError with a
     * message. An exception thrown while constructing it is only printed as a stack trace, so in
     * that case the user sees no dialog and no navigation.
     */
    private void parseRegistration(String data) {
        try {
            new RegistrationParser(getContext(), data, new BaseParser.OnParserCallback() {
                @Override
                public void onSuccess(Object response) {
                    // The cast relies on the parser delivering a RegistrationResponse. Any other
                    // type throws ClassCastException.
                    RegistrationResponse res = (RegistrationResponse) response;

                    // The hash is stored on the shared request holder before any check, so it is
                    // kept even when the steps below stop without navigating.
                    Combat.getInstance().getCombatRequest().setUserHash(res.getHash());
                    // Navigation needs both an accounts value and a user type. If either is null,
                    // nothing more happens and the user stays on the form with no message.
                    if (res.getAccounts() != null) {

                        String usertype = res.getUsertype();
                        if (usertype != null) {

                            // The user type is saved to preferences whatever its value, including
                            // types other than "practice".
                            PrefsUtil.setUsertype(Objects.requireNonNull(getContext()), usertype);

                            // Only "practice" moves on: MainActivity starts with that type and the
                            // accounts, then the register activity finishes so Back does not
                            // return to the form. Any other type stops here silently.
                            if (usertype.equals("practice")) {
                                startActivity(MainActivity.startMain(getActivity(), "practice", res.getAccounts()));
                                Objects.requireNonNull(getActivity()).finish();
                            }
                        }
                    }
                }

                @Override
                public void onError(String message) {
                    // The parser's message is appended after a colon, giving the failed text, then
                    // ": ", then the message.
                    Dialogs.responseDialog(getContext(), getString(R.string.registration_failed) + ": " + message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        Objects.requireNonNull(getActivity()).finish();
    }
}
