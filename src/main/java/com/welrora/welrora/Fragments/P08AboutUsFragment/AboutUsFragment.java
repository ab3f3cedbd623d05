/*
 * Shows an about screen. onCreateView binds the rate button, hands it to setThisListeners so its
 * clicks reach onClick, and loads a WebView from a string resource. Pressing the button opens a
 * RateDialog through the activity's framework fragment manager. The other lifecycle, event, tag
 * and dialog overrides add no behaviour of their own.
 */
package com.welrora.welrora.Fragments.P08AboutUsFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrora.welrora.Fragments.BaseFragment.BaseFragment;
import com.welrora.welrora.Fragments.P09RateAppFragment.RateDialog;
import com.welrora.welrora.R;
import com.welrora.welrora.UtilsAeroSell.EventBus.MessageEvent;

import org.greenrobot.eventbus.Subscribe;

public class AboutUsFragment extends BaseFragment {

    @BindView(R.id.about_us_rate_button)
    Button btnRate;

    public AboutUsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        // Binding has to come before setThisListeners, because btnRate stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this, view);
        setThisListeners(btnRate);

        WebView webView = view.findViewById(R.id.web_view_about_us);
        // A plain WebViewClient keeps pages opened from links inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        // The text of the about_us_text resource is passed to loadUrl as the address to load.
        webView.loadUrl(getString(R.string.about_us_text));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Subscribe
    @Override
    public void onMessageEvent(MessageEvent event) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.about_us_rate_button: {
                new RateDialog().show(getActivity().getFragmentManager(), "rate dialog");
            }
        }
    }

    @Override
    public String getFragmentTag() {
        return "\u041e \u043d\u0430\u0441";
    }

    @Override
    protected void resumeDialog(String tag) {

    }
}
