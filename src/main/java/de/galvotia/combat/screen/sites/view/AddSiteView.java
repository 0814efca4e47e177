/*
 * Compound form view that inflates the add-site layout into itself, holding six text inputs, a
 * for-test checkbox inside a clickable row, and an Add button. Pressing Add validates every input,
 * copies the values into the one AddSiteRequest kept for the view's lifetime, and hands that
 * object to the registered OnAddSiteCallback. Two listeners keep a field in step with the for-test
 * checkbox, and that field is what goes into the request.
 */
package de.galvotia.combat.screen.sites.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;

import de.galvotia.combat.R;
import de.galvotia.combat.screen.sites.request.AddSiteRequest;
import de.galvotia.combat.view.CustomButtonView;

public class AddSiteView extends LinearLayout {

    AppCompatEditText edName, edSows, edNursery, edFinisher, edGDU, edBoarstud;
    AppCompatCheckBox checkForTest;
    RelativeLayout layoutForTest;
    CustomButtonView btnAdd;
    /**
     * Mirrors the checkbox; the checkbox listener writes it, the row click toggles it, and
     * validation copies it into the request.
     */
    private boolean mIsCheckForTest;
    private OnAddSiteCallback mCallback;
    /**
     * A single instance is reused, so every onAdd call and getAddSiteRequest get the same object,
     * its fields overwritten on each validation.
     */
    private AddSiteRequest mAddSiteRequest;

    public AddSiteView(Context context) {
        super(context);
        initUI();
    }

    public AddSiteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public AddSiteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    public AddSiteView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI();
    }

    /**
     * Every constructor ends here. Inflation must come first because the findViewById lookups
     * search the inflated children, and listeners are attached only once the views exist.
     */
    private void initUI() {
        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.screen_add_site, this);
        edName = findViewById(R.id.ed_name);
        edSows = findViewById(R.id.ed_sows);
        edNursery = findViewById(R.id.ed_nursery);
        edFinisher = findViewById(R.id.ed_finisher);
        edGDU = findViewById(R.id.ed_gdu);
        edBoarstud = findViewById(R.id.ed_boarstud);
        checkForTest = findViewById(R.id.check_for_test);
        layoutForTest = findViewById(R.id.layout_for_test);
        btnAdd = findViewById(R.id.btn_add);
        mAddSiteRequest = new AddSiteRequest();
        onCheckForTest();
        onFarmForTestListener();
        onAddListener();
    }

    private void onCheckForTest() {
        checkForTest.setOnCheckedChangeListener((buttonView, isChecked) -> mIsCheckForTest = isChecked);
    }

    private void onFarmForTestListener() {
        layoutForTest.setOnClickListener(view -> {
            // Flips the field, then setChecked fires the checkbox listener, which writes the same
            // value back, so field and box stay equal.
            mIsCheckForTest = !mIsCheckForTest;
            checkForTest.setChecked(mIsCheckForTest);
        });
    }

    /**
     * Checks all six inputs without stopping at the first failure, so each empty one gets its own
     * error, and each non-empty one is stored in the request either way. With name empty and sows
     * filled, the result is false, name shows the error and sows is already copied. Only length is
     * tested, so an input of spaces counts as filled.
     */
    public boolean isValidAddSite() {
        boolean result = true;

        if (edName.getText().length() < 1) {
            result = false;
            edName.setError(getContext().getString(R.string.other_empty_field));
        } else {
            mAddSiteRequest.setName(edName.getText().toString());
        }

        if (edSows.getText().length() < 1) {
            result = false;
            edSows.setError(getContext().getString(R.string.other_empty_field));
        } else {
            mAddSiteRequest.setSows(edSows.getText().toString());
        }

        if (edNursery.getText().length() < 1) {
            result = false;
            edNursery.setError(getContext().getString(R.string.other_empty_field));
        } else {
            mAddSiteRequest.setNursery(edNursery.getText().toString());
        }

        if (edFinisher.getText().length() < 1) {
            result = false;
            edFinisher.setError(getContext().getString(R.string.other_empty_field));
        } else {
            mAddSiteRequest.setFinisher(edFinisher.getText().toString());
        }

        if (edGDU.getText().length() < 1) {
            result = false;
            edGDU.setError(getContext().getString(R.string.other_empty_field));
        } else {
            mAddSiteRequest.setGdu(edGDU.getText().toString());
        }

        if (edBoarstud.getText().length() < 1) {
            result = false;
            edBoarstud.setError(getContext().getString(R.string.other_empty_field));
        } else {
            mAddSiteRequest.setBoarstud(edBoarstud.getText().toString());
        }

        // Copied whether or not validation passed.
        mAddSiteRequest.setForTest(mIsCheckForTest);

        return result;
    }

    public AddSiteRequest getAddSiteRequest() {
        return mAddSiteRequest;
    }

    private void onAddListener() {
        btnAdd.setOnClickListener(view -> {
            // Validation runs only when a callback is registered; without one a click does nothing
            // and no field errors appear.
            if (mCallback != null) {
                if (isValidAddSite()) {
                    mCallback.onAdd(mAddSiteRequest);
                }
            }
        });
    }

    public void setCallback(OnAddSiteCallback callback) {
        this.mCallback = callback;
    }

    public interface OnAddSiteCallback {
        void onAdd(AddSiteRequest request);
    }
}
