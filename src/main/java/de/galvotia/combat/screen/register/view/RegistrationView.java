/*
 * Registration form that inflates its own layout, checks the inputs when send is tapped, and hands
 * a filled RegistrationRequest to the host's callback. The privacy checkbox is mirrored into a
 * field, and the country is picked from a dialog. Validation has side effects: a valid email, and
 * possibly the password, are written to preferences even when other fields fail. Nothing on send
 * or the privacy link happens until setCallback is given a listener.
 */
package de.galvotia.combat.screen.register.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;

import de.galvotia.combat.R;
import de.galvotia.combat.screen.register.request.RegistrationRequest;
import de.galvotia.combat.util.EmailUtil;
import de.galvotia.combat.util.PrefsUtil;
import de.galvotia.combat.view.CustomButtonView;
import de.galvotia.combat.view.Dialogs;
import de.galvotia.combat.view.FontTextView;

public class RegistrationView extends LinearLayout {

  FontTextView tvPrivacyPolicy;
  AppCompatCheckBox cbPrivacyPolicy;
  AppCompatEditText edName;
  AppCompatEditText edEmail;
  AppCompatEditText edPassword;
  AppCompatEditText edConfirmPassword;
  AppCompatEditText edPhone;
  AppCompatEditText edCountry;
  AppCompatEditText edAddress;
  AppCompatEditText edCity;
  AppCompatEditText edZip;
  CustomButtonView btnSend;

  /**
   * Stays null until setCallback is called, so every listener checks it first.
   */
  private OnRegistrationCallback mCallback;
  private boolean mAcceptPrivacyPolicy;
  /**
   * Created once and changed in place by each validation. A field is overwritten only when its
   * input passes, so a value from an earlier tap can remain.
   */
  private RegistrationRequest mRegistrationRequest;

  public RegistrationView(Context context) {
    super(context);
    initUI();
  }

  public RegistrationView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initUI();
  }

  public RegistrationView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initUI();
  }

  public RegistrationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initUI();
  }

  private void initUI() {
    // Inflate current layout to this view
    LayoutInflater inflater =
        (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Passing this as the root attaches the layout's children here, which lets the findViewById
    // calls below find them.
    inflater.inflate(R.layout.screen_registration, this);

    tvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);
    cbPrivacyPolicy = findViewById(R.id.cb_privacy_policy);
    edName = findViewById(R.id.ed_name);
    edEmail = findViewById(R.id.ed_email);
    edPassword = findViewById(R.id.ed_password);
    edConfirmPassword = findViewById(R.id.ed_confirm_password);
    edPhone = findViewById(R.id.ed_phone);
    edCountry = findViewById(R.id.ed_country);
    edAddress = findViewById(R.id.ed_address);
    edCity = findViewById(R.id.ed_city);
    edZip = findViewById(R.id.ed_zip);
    btnSend = findViewById(R.id.btn_send);

    // Built before the listeners are attached, so the send handler always has a request to fill.
    mRegistrationRequest = new RegistrationRequest();

    // Privacy Policy listener
    onPrivacyPolicyListener();
    // Checked Privacy Policy listener
    onCheckedPrivacyPolicyListener();

    // Choose Country listener
    onCountryListener();
    // Send listener
    onSendListener();
  }

  // Privacy Policy listener
  private void onPrivacyPolicyListener() {
    tvPrivacyPolicy.setOnClickListener(v -> {
      if (mCallback != null) mCallback.onPrivacyPolicy();
    });
  }

  // Checked Privacy Policy listener
  private void onCheckedPrivacyPolicyListener() {
    cbPrivacyPolicy.setOnCheckedChangeListener((view, isChecked) -> mAcceptPrivacyPolicy = isChecked);
  }

  // Choose Country listener
  private void onCountryListener() {
    // The title chosen in the countries dialog becomes the country text that validation later
    // requires.
    edCountry.setOnClickListener(v -> Dialogs.countriesDialog(getContext(), (view, position, title) -> edCountry.setText(title)));
  }

  // Is valid registration
  private boolean isValidRegistration() {
    // Starts from the checkbox state, but every check below still runs, so an unchecked box fails
    // the form and all field errors still appear together.
    boolean isValid = mAcceptPrivacyPolicy;

    if (edName.getText().length() < 1) {
      edName.setError((getContext().getString(R.string.other_empty_field)));
      isValid = false;
    } else {
      mRegistrationRequest.setName(edName.getText().toString());
    }
    if (edEmail.getText().length() < 1) {
      edEmail.setError((getContext().getString(R.string.other_empty_field)));
      isValid = false;
    } else {
      if (EmailUtil.isValidEmail(edEmail.getText().toString())) {
        mRegistrationRequest.setEmail(edEmail.getText().toString());
        // Save email in preference
        PrefsUtil.setLogin(getContext(), edEmail.getText().toString());
      } else {
        edEmail.setError((getContext().getString(R.string.registration_email_not_valid)));
        isValid = false;
      }
    }
    // The empty-field error appears only when both fields are empty. With "abc" and "", the else
    // branch finds no match and shows the mismatch error instead.
    if (edPassword.getText().length() < 1 && edConfirmPassword.getText().length() < 1) {
      edPassword.setError((getContext().getString(R.string.other_empty_field)));
      edConfirmPassword.setError((getContext().getString(R.string.other_empty_field)));
      isValid = false;
    } else {
      if (edPassword.getText().toString().equals(edConfirmPassword.getText().toString())) {
        mRegistrationRequest.setPassword(edPassword.getText().toString());
        // Save password in preference, only when "remember me" is set
        PrefsUtil.setPassword(getContext(), PrefsUtil.isRememberMe(getContext()) ? edPassword.getText().toString() : null);
      } else {
        edPassword.setError((getContext().getString(R.string.registration_password_dont_match)));
        edConfirmPassword.setError((getContext().getString(R.string.registration_password_dont_match)));
        isValid = false;
      }
    }
    // Phone, address, city and zip are optional and copied as they are, even when empty.
    mRegistrationRequest.setPhone(edPhone.getText().toString());
    // An empty country fails validation without setting an error on the field.
    if (edCountry.getText().length() < 1) {
      isValid = false;
    } else {
      mRegistrationRequest.setCountry(edCountry.getText().toString());
    }
    mRegistrationRequest.setAddress(edAddress.getText().toString());
    mRegistrationRequest.setCity(edCity.getText().toString());
    mRegistrationRequest.setZip(edZip.getText().toString());

    return isValid;
  }

  // Send listener
  private void onSendListener() {
    btnSend.setOnClickListener(v -> {
      // The callback is checked first, so with no callback, validation (and its preference writes)
      // never runs. The same request instance is sent on every tap.
      if (mCallback != null && isValidRegistration()) mCallback.onSend(mRegistrationRequest);
    });
  }

  public void setCallback(OnRegistrationCallback callback) {
    this.mCallback = callback;
  }

  public interface OnRegistrationCallback {
    void onPrivacyPolicy();

    void onSend(RegistrationRequest request);
  }
}
