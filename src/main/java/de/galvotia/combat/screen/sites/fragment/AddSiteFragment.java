/*
 * Screen for creating a site. The base fragment takes its layout and menu from layoutId and
 * menuId, and initUI records an analytics event and makes this fragment the callback of the form
 * view. A site is submitted either through the form's onAdd or through the toolbar add action,
 * which first asks the form to validate. Both routes call addSite, which sends the form values
 * together with the stored user hash, customer id and language code as a POST. On a result of 1 a
 * confirmation dialog is shown, and its positive button leaves the screen.
 */
package de.galvotia.combat.screen.sites.fragment;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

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
import de.galvotia.combat.screen.sites.request.AddSiteRequest;
import de.galvotia.combat.screen.sites.response.AddSiteResponse;
import de.galvotia.combat.screen.sites.view.AddSiteView;
import de.galvotia.combat.util.LocaleHelper;
import de.galvotia.combat.view.Dialogs;

public class AddSiteFragment extends BaseFragment implements AddSiteView.OnAddSiteCallback {

    @Override
    public int layoutId() {
        return R.layout.fragment_add_site;
    }

    @Override
    public int menuId() {
        return R.menu.menu_add_site;
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        ((MainActivity) getActivity()).setToolbarBack(true);
        ((MainActivity) getActivity()).setToolbarBackText(false);
        ((MainActivity) getActivity()).setToolbarTitle(R.string.add_site);
        // Without this call, the menu's add action would not reach onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    private AddSiteView addSiteView;

    @Override
    public void initUI(View v) {
        // Records that the add-site screen was opened.
        Combat.getInstance().getFirebaseController()
                .selectContent(FirebaseController.CONTENT_ADD_FARM_SITE);

        addSiteView = v.findViewById(R.id.add_site);
        addSiteView.setCallback(this);
    }

    @Override
    public void onAdd(AddSiteRequest addSiteRequest) {
        addSite(addSiteRequest);
    }

    private void addSite(AddSiteRequest addSiteRequest) {
        // Both response paths hide the progress again, and a failed request says the site was not
        // added.
        progressShow();
        new AsyncClient<>(getActivity(), new ResponseCallbackUseString() {
            @Override
            public void error(String response, Throwable e, int httpStatus) {
                progressHide();
                Dialogs.responseDialog(getContext(), getString(R.string.add_site_failed));
            }

            @Override
            public void success(String response) {
                progressHide();
                parseAddSite(response);
            }

        }).POST(ConstantURL.CREATE_SITE, initRequest(addSiteRequest));
    }

    private RequestParams initRequest(AddSiteRequest addSiteRequest) {
        RequestParams params = new RequestParams();
        // Changes the given request object too: user hash and customer id are always taken from
        // the app-wide request, whatever the form set.
        addSiteRequest.setUserHash(Combat.getInstance().getCombatRequest().getUserHash());
        addSiteRequest.setCustomerId(Combat.getInstance().getCombatRequest().getCustomerId());

        params.put(ConstantURL.SITE_USER_HASH, addSiteRequest.getUserHash());
        params.put(ConstantURL.SITE_CUSTOMER_ID, addSiteRequest.getCustomerId());
        params.put(ConstantURL.SITE_NAME, addSiteRequest.getName());
        params.put(ConstantURL.SITE_SOWS, addSiteRequest.getSows());
        params.put(ConstantURL.SITE_NURSERY, addSiteRequest.getNursery());
        params.put(ConstantURL.SITE_FINISHER, addSiteRequest.getFinisher());
        params.put(ConstantURL.SITE_GDU, addSiteRequest.getGdu());
        params.put(ConstantURL.SITE_BOAR_STUD, addSiteRequest.getBoarstud());
        params.put(ConstantURL.SITE_FOR_TEST, Boolean.valueOf(addSiteRequest.getForTest()));
        // The language code is read from the current context at submit time.
        params.put(ConstantURL.LANG_CODE, LocaleHelper.getLanguageCode(getContext()));
        return params;
    }

    private void parseAddSite(String response) {
        // Gson returns null for an empty response, which the null check catches. Malformed JSON
        // throws out of this method.
        final AddSiteResponse addSiteResponse = new Gson().fromJson(response, AddSiteResponse.class);
        if (addSiteResponse != null) {
            // Any other result value ends here and shows no dialog.
            if (addSiteResponse.getResult() == 1) {
                Dialogs.responseDialog(getContext(), getString(R.string.add_site_is_done), new Dialogs.DialogCallback() {
                    @Override
                    public void onPositive() {
                        // Confirming the success dialog pops this fragment off the back stack.
                        onBackPressed();
                    }

                    @Override
                    public void onNegative() {
                    }
                });
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add_site) {
            // A form that fails validation sends nothing.
            if (addSiteView.isValidAddSite()) {
                addSite(addSiteView.getAddSiteRequest());
            }
            // The add action is reported as handled whether or not the form was valid.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        popBackStack();
    }
}
