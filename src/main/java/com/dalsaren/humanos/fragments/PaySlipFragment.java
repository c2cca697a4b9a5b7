/*
 * Shows the user's pay slip as a web page in a WebView. initInstances chooses the language
 * parameter from the current locale and enables JavaScript and script-opened windows. It then
 * shows a loading dialog and loads the page with a Token header taken from PreferenceManager. The
 * dialog is dismissed when page progress reaches 100 or when the view is destroyed, whichever
 * comes first.
 */
package com.dalsaren.humanos.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumLanguage;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.Utils;

import java.util.HashMap;
import java.util.Map;

public class PaySlipFragment extends Fragment {

    private WebView webView;
    private ProgressDialog mProgressDialog;

    public PaySlipFragment() {
        // Required empty public constructor
    }

    public static PaySlipFragment newInstance() {
        PaySlipFragment fragment = new PaySlipFragment();
        Bundle args = new Bundle();
        // The bundle stays empty because the fragment takes no input.
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Init Fragment level's variable(s) here
        init(savedInstanceState);

        // Restore Instance State here
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_payslip, container, false);

        initInstances(view, savedInstanceState);

        return view;
    }

    // Init Fragment level's variable(s) here
    private void init(Bundle savedInstanceState) {

    }

    private void initInstances(View rootView, Bundle savedInstanceState) {
        // Init 'View' instance(s) with rootView.findViewById here
        String url = "";

        if(Utils.isThaiCurrentLocale()) {
            url = Constant.UrlPaySlip + "&Lang=" + enumLanguage.TH.getValue();
        }
        else {
            url = Constant.UrlPaySlip + "&Lang=" + enumLanguage.EN.getValue();
        }

        // The dialog is created and shown before loading starts, so it covers the whole page load.
        mProgressDialog = new ProgressDialog(getContext());
        webView = rootView.findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        mProgressDialog.setIndeterminate(true);
        // The message text comes from the context held by Contextor, not from the fragment's own
        // context.
        mProgressDialog.setMessage(Contextor.getInstance().getContext().getString(R.string.loading));
        mProgressDialog.show();

        // The custom header map built by getCustomHeaders is passed with this load request.
        webView.loadUrl(url, getCustomHeaders());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The dialog closes at 100 percent, or in onDestroyView if the screen is left
                // first.
                if (newProgress == 100) {
                    dismissProgressDialog();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        dismissProgressDialog();
        super.onDestroyView();
    }

    // Store Instance State here
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Store Instance State here

    }

    // Restore Instance State here
    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    private void dismissProgressDialog() {
        // The dialog is checked for both null and showing, so progress updates and onDestroyView
        // can call this in either order, or more than once, without error.
        if (   this.mProgressDialog != null
                && this.mProgressDialog.isShowing()) {
            this.mProgressDialog.dismiss();
        }
    }

    private Map<String, String> getCustomHeaders() {
        Map<String, String> customHeaders = new HashMap<>();

        // Whatever token PreferenceManager returns is sent as the Token header; HashMap accepts a
        // null value, so a null token goes into the map unchanged.
        String currentToken = PreferenceManager.getInstance().getToken();
        customHeaders.put("Token", currentToken);
        return customHeaders;
    }
}
