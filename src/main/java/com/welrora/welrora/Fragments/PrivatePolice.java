/*
 * Shows a policy page by loading an HTML file bundled in the app's assets into a WebView.
 */
package com.welrora.welrora.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.welrora.welrora.Fragments.BaseFragment.BaseFragment;
import com.welrora.welrora.R;

public class PrivatePolice extends BaseFragment {

    @Override
    public String getFragmentTag() {
        // Tag string this fragment reports through BaseFragment's getFragmentTag.
        return "Политика";
    }

    @Override
    protected void resumeDialog(final String appbarTitle) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("STARTCREATEMAIN", "ONCREATEVIEW");
        View view = inflater.inflate(R.layout.fragment_pol, container, false);
        ButterKnife.bind(this, view);
        WebView webView = view.findViewById(R.id.web_view_about_us);
        // With a plain WebViewClient, links clicked in the page load inside this WebView instead
        // of being handed to another app.
        webView.setWebViewClient(new WebViewClient());

        webView.loadUrl("file:///android_asset/politic.html");

        return view;
    }
}
