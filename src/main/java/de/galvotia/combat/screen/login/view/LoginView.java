/*
 * Builds the login form as a self-inflating LinearLayout and hands user actions to an
 * OnLoginCallback set by the host. On creation it inflates screen_login, reads the remember-me
 * preference to pre-fill the fields, and attaches click listeners. The login button checks the
 * fields, fills one shared LoginRequest, and writes the login and password preferences. Only then
 * is the request passed to onLogin. Nothing happens on any click until setCallback has been
 * called.
 */
package de.galvotia.combat.screen.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;

import de.galvotia.combat.R;
import de.galvotia.combat.api.ConstantURL;
import de.galvotia.combat.screen.login.request.LoginRequest;
import de.galvotia.combat.util.PrefsUtil;
import de.galvotia.combat.view.CustomButtonView;

public class LoginView extends LinearLayout {

  RelativeLayout layoutRememberMe;
  RelativeLayout mainLayout;
  LinearLayout imInfo;
  CustomButtonView btnTermsOfUse, btnPrivacyPolicy;
  AppCompatEditText edLogin, edPassword;
  AppCompatCheckBox rememberMe;
  CustomButtonView btnLogin, btnRegistration;

  /**
   * Stays null until setCallback runs. Every listener checks it before calling.
   */
  private OnLoginCallback mCallback;

  /**
   * Mirrors the checkbox and the stored preference. It decides whether the password gets saved on
   * login.
   */
  private boolean mIsRememberMe;
  /**
   * One instance is reused for every login attempt. Each valid attempt overwrites its fields, and
   * the same object goes to the callback.
   */
  private LoginRequest mLoginRequest;

  public LoginView(Context context) {
    super(context);

    initUI();
  }

  public LoginView(Context context, AttributeSet attrs) {
    super(context, attrs);

    initUI();
  }

  public LoginView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initUI();
  }

  public LoginView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);

    initUI();
  }

  /**
   * All four constructors end here, so every way of creating the view gets the same inflated
   * layout and listeners.
   */
  private void initUI() {
    LayoutInflater layoutInflater =
        (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflates with this as the parent and attaches the views, so findViewById below searches the
    // new children.
    layoutInflater.inflate(R.layout.screen_login, this);

    layoutRememberMe = findViewById(R.id.layout_remember_me);
    mainLayout = findViewById(R.id.main_layout);
    imInfo = findViewById(R.id.im_info);
    edLogin = findViewById(R.id.ed_login);
    edPassword = findViewById(R.id.ed_password);

    rememberMe = findViewById(R.id.remember_me);
    mIsRememberMe = PrefsUtil.isRememberMe(getContext());
    // Stored login and password are restored only when remember-me was on. Otherwise the fields
    // stay empty and the box is cleared.
    if (mIsRememberMe) {
      rememberMe.setChecked(true);
      if (PrefsUtil.getLogin(getContext()) != null) {
        edLogin.setText(PrefsUtil.getLogin(getContext()));
      }
      if (PrefsUtil.getPassword(getContext()) != null) {
        edPassword.setText(PrefsUtil.getPassword(getContext()));
      }
    } else {
      rememberMe.setChecked(false);
    }

    btnTermsOfUse = findViewById(R.id.btn_terms_of_use);
    btnPrivacyPolicy = findViewById(R.id.btn_privacy_policy);

    btnLogin = findViewById(R.id.btn_login);
    btnRegistration = findViewById(R.id.btn_registration);

    // Created before the listeners are attached, so isValidLogin never finds it null.
    mLoginRequest = new LoginRequest();

    termsOfUseListener();

    privacyPolicyListener();

    onRememberMeListener();

    onInfoListener();

    onLoginListener();

    onRegistrationListener();
  }

  private void termsOfUseListener() {
    btnTermsOfUse.setOnClickListener(v -> {
      if (mCallback != null) mCallback.onTermsOfUse();
    });
  }

  private void privacyPolicyListener() {
    btnPrivacyPolicy.setOnClickListener(v -> {
      if (mCallback != null) mCallback.onPrivacyPolicy();
    });
  }

  private void onRememberMeListener() {
    rememberMe.setOnCheckedChangeListener((buttonView, isChecked) -> {
      // Each change is saved at once, not only on a successful login. Unticking therefore also
      // stops the activity's automatic skip on the next resume.
      mIsRememberMe = isChecked;
      PrefsUtil.setRememberMe(getContext(), mIsRememberMe);
    });

    layoutRememberMe.setOnClickListener(v -> {
      // Tapping anywhere in the row flips the checkbox, which fires the listener above and saves
      // the new state.
      rememberMe.setChecked(!rememberMe.isChecked());
    });
  }

  private void onInfoListener() {
    imInfo.setOnClickListener(v -> {
      if (mCallback != null) mCallback.onInfo(mainLayout, v);
    });
  }

  private void testAccount() {
    edLogin.setText("support@company.example");
    edPassword.setText("YOUR_PASSWORD");
  }

  /**
   * Both fields are always checked, even after the first fails, so each empty field gets its own
   * error. It also has side effects: each non-empty field is written into mLoginRequest and
   * preferences before the result is known. For example, login "a" with an empty password saves
   * "a" as the login, marks the password field, and returns false.
   */
  private boolean isValidLogin() {
    boolean isValid = true;

    if (edLogin.getText().length() < 1) {
      edLogin.setError(getContext().getString(R.string.other_empty_field));
      isValid = false;
    } else {
      mLoginRequest.setUserId(edLogin.getText().toString());
      PrefsUtil.setLogin(getContext(), edLogin.getText().toString());
    }

    if (edPassword.getText().length() < 1) {
      edPassword.setError(getContext().getString(R.string.other_empty_field));
      isValid = false;
    } else {
      // The request gets the password with the ConstantURL.PASSWORD_SHA1 constant placed in front.
      // The typed text is kept unchanged for storage.
      mLoginRequest.setPassword(ConstantURL.PASSWORD_SHA1 + edPassword.getText().toString());
      // The typed password is stored only while remember-me is ticked. Otherwise the stored value
      // is set to null.
      PrefsUtil.setPassword(getContext(), mIsRememberMe ? edPassword.getText().toString() : null);
    }

    return isValid;
  }

  private void onLoginListener() {
    btnLogin.setOnClickListener(v -> {
      // The callback check comes first. With no callback set, validation and its preference writes
      // are skipped entirely.
      if (mCallback != null && isValidLogin()) mCallback.onLogin(mLoginRequest);
    });
  }

  private void onRegistrationListener() {
    btnRegistration.setOnClickListener(v -> {
      if (mCallback != null) mCallback.onRegistration();
    });
  }

  public void setCallback(OnLoginCallback callback) {
    mCallback = callback;
  }

  public interface OnLoginCallback {
    void onTermsOfUse();

    void onPrivacyPolicy();

    void onInfo(ViewGroup mainLayout, View imInfo);

    void onLogin(LoginRequest request);

    void onRegistration();
  }
}
