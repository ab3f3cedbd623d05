package com.welrora.welrora.Activities.BaseActivities;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.welrora.welrora.R;

/**
 * Shows the screens named by tags in R.id.main_activity_container. One screen lies at the bottom;
 * every other one goes on the back stack, so Back always returns to a screen that is still there
 * and popping never leaves two screens in the container.
 */
public abstract class FragManagementActivity extends BaseActivity {

    /**
     * Builds the screen a tag names; arg is the caller's extra (no screen reads it).
     */
    protected abstract Fragment createFragment(String tag, Object arg);

    /**
     * Clears the back stack and puts the screen at the bottom.
     */
    protected void showRootFragment(String tag, Object arg) {
        // Empties the back stack first, so Back afterwards cannot bring back a screen from before
        // the new bottom one.
        popToRootFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_activity_container, createFragment(tag, arg), tag)
                .commit();
    }

    /**
     * A null name with POP_BACK_STACK_INCLUSIVE pops every entry, and the immediate pop is
     * finished before any following transaction is built.
     */
    protected void popToRootFragment() {
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Shows the screen over the current one; Back returns to the current one.
     */
    public void showFragmentAddToBackStack(String tag, Object arg) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_activity_container, createFragment(tag, arg), tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Shows the screen instead of the current one: the current one is popped off the back stack
     * first (unless it is the bottom screen), so Back skips it.
     */
    public void showFragmentNoBackStack(String tag, Object arg) {
        // With an empty back stack this pops nothing, so the new screen simply goes over the
        // bottom one.
        getSupportFragmentManager().popBackStackImmediate();
        showFragmentAddToBackStack(tag, arg);
    }
}
