/*
 * Base of the app's screens. Subclasses override onMessageEvent and onClick; the fragment is
 * registered on EventBus from onResume to onPause, so messages reach only resumed screens.
 * setThisListeners routes view clicks to onClick. createDialog dismisses any tracked dialog before
 * showing the new one in the child manager. getFragmentTag defaults to the simple class name and
 * is what MainActivity matches against its tags.
 */
package com.welrora.welrora.Fragments.BaseFragment;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.welrora.welrora.UtilsAeroSell.EventBus.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the app's screens: receives EventBus messages while resumed, wires click listeners and
 * keeps the one dialog it shows.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private DialogFragment dialog;

    protected abstract void resumeDialog(String fragmentTag);

    public String getFragmentTag() {
        return getClass().getSimpleName();
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    protected void setThisListeners(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    protected void createDialog(DialogFragment dialog) {
        dismissDialog();
        this.dialog = dialog;
        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
    }

    protected void dismissDialog() {
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
    }

    protected void onBackPressed() {
        getActivity().onBackPressed();
    }
}
