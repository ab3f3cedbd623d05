/*
 * Shows a waiting screen while a ticket search runs. Three rows of logos slide upward and fade in
 * and out in an endless staggered loop, and a seek bar shows progress. Search results or errors
 * that arrive over EventBus end the screen. onCreateView binds the views and sets the slide
 * distance from the screen height; onResume starts the rows 0, 2000 and 4000 ms apart, and onPause
 * cancels them. Each row restarts itself by posting a message from its end listener, which
 * onMessageEvent turns into a new start call, so the shared isAnimationCanceled flag is what stops
 * the loop.
 */
package com.welrora.welrora.Fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrora.welrora.Activities.BaseActivities.BaseActivity;
import com.welrora.welrora.Activities.BaseActivities.MainActivity;
import com.welrora.welrora.Fragments.BaseFragment.BaseFragment;
import com.welrora.welrora.Fragments.filters.manager.FiltersManager;
import com.welrora.welrora.R;
import com.welrora.welrora.UtilsAeroSell.EventBus.MessageEvent;
import com.welrora.welrora.UtilsAeroSell.EventBus.Messages;
import com.welrora.welrora.UtilsAeroSell.OnErrorResponseFromSdk;
import com.welrora.welrora.utils.SortUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ru.cyvatix.core.search.object.SearchData;

public class SearchInProgressFragment extends BaseFragment {

    /**
     * Maximum of the seek bar; progress values from RESPONSE_PROGRESS_UPDATED are read on this 0
     * to 1000 scale.
     */
    public static final int PROGRESS_BAR_LENGTH  = 1000;

    private SeekBar seekBar;

    @BindView(R.id.searching_fragment_main_relative_layout)
    RelativeLayout mainRelativeLayout;

    //first layout
    @BindView(R.id.searching_fragment_11_iv)
    ImageView logo11;
    @BindView(R.id.searching_fragment_12_iv)
    ImageView logo12;
    @BindView(R.id.searching_fragment_13_iv)
    ImageView logo13;
    @BindView(R.id.searching_fragment_layout1)
    LinearLayout layout_first;

    //second layout
    @BindView(R.id.searching_fragment_21_iv)
    ImageView logo21;
    @BindView(R.id.searching_fragment_22_iv)
    ImageView logo22;
    @BindView(R.id.searching_fragment_23_iv)
    ImageView logo23;
    @BindView(R.id.searching_fragment_layout2)
    LinearLayout layout_second;

    //third layout
    @BindView(R.id.searching_fragment_31_iv)
    ImageView logo31;
    @BindView(R.id.searching_fragment_32_iv)
    ImageView logo32;
    @BindView(R.id.searching_fragment_33_iv)
    ImageView logo33;
    @BindView(R.id.searching_fragment_layout3)
    LinearLayout layout_third;


    /**
     * Vertical distance each row travels, in pixels; onCreateView replaces the -400 start value
     * with 40% of the screen height, kept negative so the rows move upward.
     */
    float dY = -400;
    /**
     * Length of one slide-and-fade cycle in ms; with rows started 2000 ms apart, the three rows
     * stay evenly spaced across each 6000 ms cycle.
     */
    private static final long animationDuration = 6000;


    /**
     * Set in onPause before the sets are cancelled and cleared in onResume; the restart cases in
     * onMessageEvent check it so that a cancelled row does not start again.
     */
    boolean isAnimationCanceled = false;

    /**
     * Current set for each row, kept so onPause can cancel it; each start call replaces the
     * reference, and the fields stay null until onResume first runs.
     */
    AnimatorSet animatorSet1 ,animatorSet2, animatorSet3;

    public SearchInProgressFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search_in_progress, container, false);
        ButterKnife.bind(this, view);
        // Runs after binding and before onResume starts any animation, so every row uses the
        // screen-based distance rather than the -400 default.
        settingCoordinatesForAnimation();
        seekBar = view.findViewById(R.id.sb_searching);
        seekBar.setMax(PROGRESS_BAR_LENGTH);

        return view;
    }

    private void settingCoordinatesForAnimation() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;

        // Example: a display 2000 pixels high gives dY = -800, so each row rises 800 pixels over
        // one cycle.
        dY = - (height*0.4f);
        Log.i("log"," dY " + dY);
    }

    @Override
    public void onResume() {

        EventBus.getDefault().post(new MessageEvent(Messages.SHOW_TOOLBAR_ELEMENTS, new ArrayList<>()));

        // The flag is cleared before starting so the end listeners' restart messages are acted on;
        // later restarts use no delay, which keeps the 2000 ms stagger set here.
        isAnimationCanceled = false;
        startAnimation1();
        startAnimation2(2000);
        startAnimation3(4000);
        super.onResume();
    }

    @Override
    public void onPause() {
        // The flag must be set before cancelling, because cancelling a started AnimatorSet also
        // calls onAnimationEnd, and its restart message would otherwise start the row again while
        // the fragment is paused.
        isAnimationCanceled = true;

        animatorSet1.cancel();
        animatorSet2.cancel();
        animatorSet3.cancel();

        super.onPause();
    }

    @Subscribe
    @Override
    public void onMessageEvent(MessageEvent event) {
        // Message types not listed here are ignored.
        switch (event.message) {
            case RESPONSE_ERROR:
                // The event object must be an OnErrorResponseFromSdk; after the toast,
                // onBackPressed leaves the search screen.
                Toast.makeText(getContext(), ((OnErrorResponseFromSdk) event.object).getErrorMessage(getActivity()), Toast.LENGTH_SHORT).show();
                onBackPressed();
                break;

            case RESPONSE_PROGRESS_UPDATED:
                // The object must be an Integer on the 0 to PROGRESS_BAR_LENGTH scale; SeekBar
                // clamps values outside that range.
                seekBar.setProgress((Integer) event.object);
                break;

            case RESPONSE_SEARCH_TICKETS:
                // The saved sort type is reset and the filters are built from the new SearchData
                // before the results fragment is shown.
                SortUtils.resetSavedSortingType();
                SearchData searchData = (SearchData) event.object;
                FiltersManager.getInstance().initFilter(searchData, getActivity());
                ((MainActivity)getActivity()).showFragmentNoBackStack("\u0440\u0435\u0437\u0443\u043b\u044c\u0442\u0430\u0442\u044b \u043f\u043e\u0438\u0441\u043a\u0430 \u0431\u0438\u043b\u0435\u0442\u043e\u0432", null);
                break;


            // Each restart case is reached from the matching row's end listener; delay 0 keeps the
            // rows in step because every row's cycle lasts the same 6000 ms.
            case SEARCHING_START_ANIMATION_1:
                if(!isAnimationCanceled){
                    startAnimation1();
                }
                break;
            case SEARCHING_START_ANIMATION_2:
                if(!isAnimationCanceled){
                    startAnimation2(0);
                }
                break;
            case SEARCHING_START_ANIMATION_3:
                if(!isAnimationCanceled){
                    startAnimation3(0);
                }
                break;
        }
    }

    @Override
    protected void resumeDialog(String positiveButtonText) {

    }

    private void startAnimation1(){
        // The row moves at constant speed from its layout position to dY.
        ObjectAnimator animator1 =  ObjectAnimator.ofFloat( layout_first, "translationY", 0f ,  dY);
        animator1.setInterpolator(new LinearInterpolator());
        animator1.setDuration(animationDuration);

        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(layout_first, View.ALPHA, 0, 1);
        alphaAnimation.setDuration(animationDuration);
        // CycleInterpolator(0.5f) maps progress t to sin(pi*t), so alpha goes 0, then 1, then 0:
        // fully visible at 3000 ms and invisible again at 6000 ms, when the row reaches dY.
        alphaAnimation.setInterpolator(new CycleInterpolator(0.5f));

        animatorSet1 = new AnimatorSet();
        // play().with() runs the slide and the fade together, so the row finishes fading out
        // exactly as it reaches the top.
        animatorSet1.play(animator1).with(alphaAnimation);

        animatorSet1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Each cycle begins by loading the next logo into all three image views of the
                // row, so the row fades in showing new logos; this requires the host activity to
                // be a BaseActivity.
                Log.v("flow", "onAnimationStart");
                ((BaseActivity)getActivity()).loadNextLogoIntoTheImageView(logo11);
                ((BaseActivity)getActivity()).loadNextLogoIntoTheImageView(logo12);
                ((BaseActivity)getActivity()).loadNextLogoIntoTheImageView(logo13);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Posting the message, rather than calling startAnimation1 directly, routes the
                // restart through onMessageEvent, where isAnimationCanceled can block it.
                EventBus.getDefault().post(new MessageEvent(Messages.SEARCHING_START_ANIMATION_1, null));
                Log.v("flow", "onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Log.v("flow", "onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Log.v("flow", "onAnimationRepeat");
            }
        });
        animatorSet1.start();
    }

    /**
     * Works like startAnimation1 for the second row, with an optional start delay.
     */
    private void startAnimation2(long delay){
        ObjectAnimator animator2 = ObjectAnimator.ofFloat( layout_second, "translationY", 0f , dY);
        animator2.setInterpolator(new LinearInterpolator());
        animator2.setDuration(animationDuration);
        // Both animators get the same delay so the slide and the fade stay aligned; only the first
        // run from onResume passes a non-zero value.
        animator2.setStartDelay(delay);

        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(layout_second, View.ALPHA, 0, 1);
        alphaAnimation.setDuration(animationDuration);
        alphaAnimation.setInterpolator(new CycleInterpolator(0.5f));
        alphaAnimation.setStartDelay(delay);

        animatorSet2 = new AnimatorSet();
        animatorSet2.play(animator2).with(alphaAnimation);

        animatorSet2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.v("flow", "onAnimationStart");
                ((BaseActivity)getActivity()).loadNextLogoIntoTheImageView(logo21);
                ((BaseActivity)getActivity()).loadNextLogoIntoTheImageView(logo22);
                ((BaseActivity)getActivity()).loadNextLogoIntoTheImageView(logo23);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                EventBus.getDefault().post(new MessageEvent(Messages.SEARCHING_START_ANIMATION_2, null));
                Log.v("flow", "onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Log.v("flow", "onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Log.v("flow", "onAnimationRepeat");
            }
        });
        animatorSet2.start();

    }

    /**
     * Works like startAnimation2 for the third row; onResume passes 4000 ms and each restart
     * passes 0.
     */
    private void startAnimation3(long delay){
        ObjectAnimator animator3 = ObjectAnimator.ofFloat( layout_third, "translationY", 0f , dY);
        animator3.setInterpolator(new LinearInterpolator());
        animator3.setDuration(animationDuration);
        animator3.setStartDelay(delay);

        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(layout_third, View.ALPHA, 0, 1);
        alphaAnimation.setDuration(animationDuration);
        alphaAnimation.setInterpolator(new CycleInterpolator(0.5f));
        alphaAnimation.setStartDelay(delay);

        animatorSet3 = new AnimatorSet();
        animatorSet3.play(animator3).with(alphaAnimation);

        animatorSet3.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.v("flow", "onAnimationStart");
                ((BaseActivity)getActivity()).loadNextLogoIntoTheImageView(logo31);
                ((BaseActivity)getActivity()).loadNextLogoIntoTheImageView(logo32);
                ((BaseActivity)getActivity()).loadNextLogoIntoTheImageView(logo33);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The posted message leads to the SEARCHING_START_ANIMATION_3 case, which restarts
                // this row unless the fragment has been paused.
                EventBus.getDefault().post(new MessageEvent(Messages.SEARCHING_START_ANIMATION_3, null));
                Log.v("flow", "onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Log.v("flow", "onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Log.v("flow", "onAnimationRepeat");
            }
        });
        animatorSet3.start();
    }

    @Override
    public String getFragmentTag() {
        // Fixed tag that identifies this fragment.
        return "\u041f\u043e\u0438\u0441\u043a \u0431\u0438\u043b\u0435\u0442\u043e\u0432";
    }
}
