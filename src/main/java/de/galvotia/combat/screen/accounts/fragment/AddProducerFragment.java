/*
 * Screen for adding a producer account: AddProducerView collects and validates the form, and this
 * fragment posts the filled request to the create-producer endpoint. A request can be sent by the
 * view's own add button through onAdd, or by the toolbar action, which validates the view first.
 * On a successful reply the new account is appended to the account list received in the arguments.
 * Leaving the screen opens AccountsFragment with that same list, so the new entry appears there.
 */
package de.galvotia.combat.screen.accounts.fragment;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import de.galvotia.combat.MainActivity;
import de.galvotia.combat.R;
import de.galvotia.combat.api.AsyncClient;
import de.galvotia.combat.api.ConstantURL;
import de.galvotia.combat.api.interfaces.ResponseCallbackUseString;
import de.galvotia.combat.app.Combat;
import de.galvotia.combat.base.BaseFragment;
import de.galvotia.combat.firebase.FirebaseController;
import de.galvotia.combat.screen.accounts.AccountsFragment;
import de.galvotia.combat.screen.accounts.request.AddProducerRequest;
import de.galvotia.combat.screen.accounts.response.AddProducerResponse;
import de.galvotia.combat.screen.accounts.view.AddProducerView;
import de.galvotia.combat.screen.register.response.AccountsResponse;
import de.galvotia.combat.util.LocaleHelper;
import de.galvotia.combat.view.Dialogs;

import java.util.ArrayList;

public class AddProducerFragment extends BaseFragment implements AddProducerView.OnAddProducerCallback {

    private ArrayList<AccountsResponse> mAccountsBeen;
    private AddProducerView addProducerView;

    /**
     * The list travels as a parcelable list under the "accounts" key, which getBundle reads back.
     * The list read there is the one that later gets the new account appended.
     */
    public static AddProducerFragment newInstance(ArrayList<AccountsResponse> accountsBeen) {
        AddProducerFragment fragment = new AddProducerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("accounts", accountsBeen);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAccountsBeen = bundle.getParcelableArrayList("accounts");
        }
    }

    @Override
    public void onCreateFragment(@Nullable Bundle savedInstanceState) {
        ((MainActivity) getActivity()).setToolbarBack(true);
        ((MainActivity) getActivity()).setToolbarBackText(false);
        ((MainActivity) getActivity()).setToolbarTitle(R.string.add_producer);
        setHasOptionsMenu(true);
    }

    @Override
    public void initUI(final View view) {
        Combat.getInstance().getFirebaseController().selectContent(FirebaseController.CONTENT_ADD_PRODUCER);
        addProducerView = view.findViewById(R.id.add_producer);
        addProducerView.setCallback(this);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_add_producer;
    }

    @Override
    public int menuId() {
        return R.menu.menu_add_producer;
    }

    @Override
    public void onAdd(final AddProducerRequest addProducerRequest) {
        addProducer(addProducerRequest);
    }

    /**
     * The spinner is shown before the request and hidden in both callbacks. An error also shows that
     * the producer could not be added.
     */
    private void addProducer(final AddProducerRequest addProducerRequest) {
        progressShow();
        new AsyncClient<>(getActivity(), new ResponseCallbackUseString() {
            @Override
            public void success(final String response) {
                progressHide();
                parseCreateProducer(response);
            }

            @Override
            public void error(final String error, final Throwable throwable, final int statusCode) {
                progressHide();
                Dialogs.responseDialog(getContext(), getString(R.string.add_producer_failed));
            }

        }).POST(ConstantURL.CREATE_PRODUCER, initRequest(addProducerRequest));
    }

    /**
     * The user hash is copied from the request held by Combat.getInstance() into the request
     * object before its fields are read into form parameters. The language code comes from the
     * current locale.
     */
    private RequestParams initRequest(final AddProducerRequest addProducerRequest) {
        RequestParams params = new RequestParams();
        addProducerRequest.setUserHash(Combat.getInstance().getCombatRequest().getUserHash());
        params.put(ConstantURL.PRODUCER_USER_HASH, addProducerRequest.getUserHash());
        params.put(ConstantURL.PRODUCER_NAME, addProducerRequest.getName());
        params.put(ConstantURL.PRODUCER_PHONE, addProducerRequest.getPhone());
        params.put(ConstantURL.PRODUCER_ADDRESS, addProducerRequest.getAddress());
        params.put(ConstantURL.PRODUCER_CITY, addProducerRequest.getCity());
        params.put(ConstantURL.PRODUCER_ZIP, addProducerRequest.getZip());
        params.put(ConstantURL.LANG_CODE, LocaleHelper.getLanguageCode(getContext()));
        return params;
    }

    private void parseCreateProducer(final String response) {
        AddProducerResponse addProducerResponse = new Gson().fromJson(response, AddProducerResponse.class);
        // Only a parsed reply with result 1 and an account object changes state. Any other
        // successful reply leaves the list untouched and shows no dialog.
        if (addProducerResponse != null) {
            if (addProducerResponse.getResult() == 1) {
                AddProducerResponse.AccountBean accountBean = addProducerResponse.getAccount();
                if (accountBean != null) {
                    // The reply's account fields are copied into an AccountsResponse in this
                    // order: user id, name, type, region, created date, last update, country.
                    mAccountsBeen.add(new AccountsResponse(accountBean.getUser_id(),
                            accountBean.getName(),
                            accountBean.getType(),
                            accountBean.getRegion(),
                            accountBean.getCreated_date(),
                            accountBean.getLast_update(),
                            accountBean.getCountry()));
                    // Only confirming the dialog navigates back; the negative choice keeps the
                    // user on the form.
                    Dialogs.responseDialog(getContext(), this.getString(R.string.add_producer_is_done), new Dialogs.DialogCallback() {
                        @Override
                        public void onPositive() {
                            onBackPressed();
                        }

                        @Override
                        public void onNegative() {

                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        if (item.getItemId() == R.id.action_add_producer) {
            // When validation fails the menu item is still reported as handled, and the view has
            // already put error messages on the empty fields.
            if (addProducerView.isValidProducer()) {
                addProducer(addProducerView.getAddProducerRequest());
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // This replaces the screen with the accounts list instead of popping the back stack, and
        // passes the list that may now hold the added account.
        startFragment(AccountsFragment.newInstance(mAccountsBeen));
    }
}
