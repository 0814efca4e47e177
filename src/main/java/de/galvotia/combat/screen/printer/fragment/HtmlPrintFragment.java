/*
 * Shows a caller-supplied HTML string in a WebView and lets the user print it. Printing can start
 * from the print button in the layout or from the toolbar print action, and both hand the same
 * WebView to PrintUtil.createWebPrintJob. The HTML arrives under the "html" argument key written
 * by newInstance and read in getBundle, so getBundle must have filled mHtml before initUI loads
 * the page.
 */
package de.galvotia.combat.screen.printer.fragment;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import de.galvotia.combat.R;
import de.galvotia.combat.base.BaseActivity;
import de.galvotia.combat.base.BaseFragment;
import de.galvotia.combat.util.PrintUtil;

import java.util.Objects;

public class HtmlPrintFragment extends BaseFragment {

    ProgressBar progressBar;
    WebView webView;

    private String mHtml;

    /**
     * Stores the HTML under the "html" key, the same key getBundle reads it back from.
     */
    public static HtmlPrintFragment newInstance(String html) {
        final HtmlPrintFragment fragment = new HtmlPrintFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("html", html);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreateFragment(final Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).setToolbarBack(true);
        ((BaseActivity) getActivity()).setToolbarBackText(false);
        ((BaseActivity) getActivity()).setToolbarTitle(R.string.details_print_overview);
        setHasOptionsMenu(true);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_htmlprint;
    }

    @Override
    public int menuId() {
        return R.menu.menu_htmlprint;
    }

    @Override
    public void getBundle() {
        final Bundle bundle = getArguments();
        if (bundle != null) {
            mHtml = bundle.getString("html");
        }
    }

    @Override
    public void initUI(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        webView = view.findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Returning false keeps any tapped link loading inside this WebView instead of
                // handing it to another app.
                return false;
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                // The WebView is made visible only once loading finishes.
                webView.setVisibility(View.VISIBLE);
            }
        });
        // With a null base URL and history URL, the page is rendered from mHtml alone.
        webView.loadDataWithBaseURL(null, mHtml, "text/HTML", "UTF-8", null);
        onSendToEmail(view);
        onPrint(view);
    }

    private void onSendToEmail(final View view) {
    }

    private void onPrint(final View view) {
        view.findViewById(R.id.btn_print).setOnClickListener(v -> PrintUtil.createWebPrintJob(getContext(), webView));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The menu action prints the same WebView as the layout button.
        if (item.getItemId() == R.id.action_print) {
            PrintUtil.createWebPrintJob(getContext(), webView);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // getActivity returns null once the fragment is detached; requireNonNull then throws, and
        // the catch logs the error instead of crashing.
        try {
            Objects.requireNonNull(getActivity()).finish();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
