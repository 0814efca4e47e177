/*
 * Compound form view that inflates the add-producer layout into itself and holds text fields for
 * name, phone, address, city and zip. isValidProducer checks each field, marks each empty one with
 * an error and copies each filled one into one AddProducerRequest held by the view. The view's add
 * button runs the same check and, if it passes and a callback is set, hands that request to
 * OnAddProducerCallback. Callers can also read the request through getAddProducerRequest.
 */
package de.galvotia.combat.screen.accounts.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatEditText;

import de.galvotia.combat.R;
import de.galvotia.combat.screen.accounts.request.AddProducerRequest;
import de.galvotia.combat.view.CustomButtonView;

public class AddProducerView extends LinearLayout {
    AppCompatEditText edName;
    AppCompatEditText edPhone;
    AppCompatEditText edAddress;
    AppCompatEditText edCity;
    AppCompatEditText edZip;
    CustomButtonView btnAdd;
    /**
     * Created once in initUI and handed out to callers as the same instance each time. Validation
     * writes into it field by field.
     */
    private AddProducerRequest mAddProducerRequest;
    private OnAddProducerCallback mCallback;

    public AddProducerView(final Context context) {
        super(context);
        initUI();
    }

    public AddProducerView(final Context context,
                           @Nullable final AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public AddProducerView(final Context context,
                           @Nullable final AttributeSet attrs,
                           final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AddProducerView(final Context context,
                           @Nullable final AttributeSet attrs,
                           final int defStyleAttr,
                           final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI();
    }

    private void initUI() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children to this LinearLayout, so
        // the findViewById calls below find them.
        inflater.inflate(R.layout.screen_add_producer, this);

        edName = findViewById(R.id.ed_name);
        edPhone = findViewById(R.id.ed_phone);
        edAddress = findViewById(R.id.ed_address);
        edCity = findViewById(R.id.ed_city);
        edZip = findViewById(R.id.ed_zip);
        btnAdd = findViewById(R.id.btn_add);

        mAddProducerRequest = new AddProducerRequest();

        onAddListener();
    }

    public boolean isValidProducer() {
        // Validity starts from the name check alone, and each later empty field forces it false.
        // Every field is still checked, so all empty ones get an error at once. Example: with
        // phone and zip empty, both show an error and the result is false.
        boolean isValid = false;
        if (edName.getText().length() < 1) {
            edName.setError(getContext().getString(R.string.other_empty_field));
        } else {
            mAddProducerRequest.setName(edName.getText().toString());
            isValid = true;
        }

        if (edPhone.getText().length() < 1) {
            edPhone.setError(getContext().getString(R.string.other_empty_field));
            isValid = false;
        } else {
            mAddProducerRequest.setPhone(edPhone.getText().toString());
        }

        if (edAddress.getText().length() < 1) {
            edAddress.setError(getContext().getString(R.string.other_empty_field));
            isValid = false;
        } else {
            mAddProducerRequest.setAddress(edAddress.getText().toString());
        }

        if (edCity.getText().length() < 1) {
            edCity.setError(getContext().getString(R.string.other_empty_field));
            isValid = false;
        } else {
            mAddProducerRequest.setCity(edCity.getText().toString());
        }

        if (edZip.getText().length() < 1) {
            edZip.setError(getContext().getString(R.string.other_empty_field));
            isValid = false;
        } else {
            mAddProducerRequest.setZip(edZip.getText().toString());
        }
        return isValid;
    }

    public AddProducerRequest getAddProducerRequest() {
        return mAddProducerRequest;
    }

    private void onAddListener() {
        btnAdd.setOnClickListener(view -> {
            // The callback is checked first, so with no callback set the fields are not validated
            // and no errors are shown.
            if (mCallback != null && isValidProducer()) {
                mCallback.onAdd(mAddProducerRequest);
            }
        });
    }

    public void setCallback(final OnAddProducerCallback callback) {
        mCallback = callback;
    }

    public interface OnAddProducerCallback {
        void onAdd(final AddProducerRequest addProducerRequest);
    }
}
