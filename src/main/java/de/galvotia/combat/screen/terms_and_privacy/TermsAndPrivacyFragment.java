/*
 * Renders caller-supplied HTML in a WebView and shows the given title in the host activity's
 * toolbar. newInstance stores the title and HTML in the arguments bundle, getBundle copies them
 * into fields, initUI loads the HTML, and onCreateFragment puts the title and back button on the
 * toolbar. The host must be a BaseActivity, since onCreateFragment casts to it.
 */
package de.galvotia.combat.screen.terms_and_privacy;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import de.galvotia.combat.R;
import de.galvotia.combat.base.BaseActivity;
import de.galvotia.combat.base.BaseFragment;

public class TermsAndPrivacyFragment extends BaseFragment {

    private String mTitle;
    private String mHtml;

    ProgressBar progressBar;
    WebView webView;

    public static TermsAndPrivacyFragment newInstance(String title, String page) {
        TermsAndPrivacyFragment fragment = new TermsAndPrivacyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("html", page);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_terms_and_privacy;
    }

    @Override
    public int menuId() {
        return UNKNOWN_RESOURCE_ID;
    }

    @Override
    public void getBundle() {
        Bundle args = getArguments();
        if (args != null) {
            mTitle = args.getString("title");
            mHtml = args.getString("html");
        }
    }

    @Override
    public void initUI(View rootView) {
        progressBar = rootView.findViewById(R.id.progressBar);
        webView = rootView.findViewById(R.id.webView);
        // The WebView is made visible only once the page has finished loading. Returning false
        // from shouldOverrideUrlLoading lets tapped links open inside this same WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        // The HTML is loaded straight from the string with no base URL, so relative links and
        // image paths in it have nothing to resolve against.
        webView.loadDataWithBaseURL(null, mHtml, "text/HTML", "UTF-8", null);
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).setToolbarBack(true);
        ((BaseActivity) getActivity()).setToolbarBackText(false);
        ((BaseActivity) getActivity()).setToolbarTitle(mTitle);
        setHasOptionsMenu(false);
    }

    @Override
    public void onBackPressed() {

    }
}
