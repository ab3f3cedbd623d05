/*
 * Shows a bottom-sheet dialog where the user sets adult, child and infant counts and a cabin
 * class, and reports each change to a registered PassangerBottom listener. The caller sets the
 * starting values with UpdateInfo and the listener with RegisterInterface before the sheet is
 * shown; setupDialog then builds the view from those fields and wires every button. After setup,
 * the per-category counts live in the three TextViews and the total lives in count. Each tap
 * updates the view, stores the new value through P01and02Utils and calls the listener. Ready hides
 * the sheet, and the sheet callback dismisses the dialog once it is hidden or collapsed.
 */
package com.welrora.welrora.Fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welrora.welrora.Fragments.BaseFragment.SearchingFragment;
import com.welrora.welrora.R;
import com.welrora.welrora.UtilsAeroSell.P01and02.P01and02Utils;

public class PasangerBottomSheet extends BottomSheetDialogFragment {
    /**
     * Cabin class code. The switch in setupDialog handles Y, W and C, where C serves for both
     * business and first class and isFirst tells them apart.
     */
    String tripClass = "Y";
    /**
     * Total number of passengers. It is recomputed from adult, children and infants each time the
     * dialog is set up, then changed by one on each accepted plus or minus tap.
     */
    int count = 0;
    /**
     * Starting counts read once by setupDialog. Taps change the text views and the listener, not
     * these fields, so the fields change again only through UpdateInfo.
     */
    public int adult = 1;
    public int children = 0;
    public int infants = 0;
    /**
     * True only when C was picked through the first-class row; the business row sets C with false.
     */
    boolean isFirst = false;
    BottomSheetBehavior bottomSheetBehavior;
    /**
     * Set by RegisterInterface. Every tap that changes something calls it, so it must be
     * registered before the sheet is shown.
     */
    PassangerBottom passangerBottom;

    /**
     * Each add or remove method receives the three counts as they were before the tap, read from
     * the text views. Example: with 2 adults shown, a plus tap calls addAdult(2, c, i) and only
     * then shows 3. result gets the class, the total as a string and the first-class flag.
     */
    public interface PassangerBottom {
        void result(String tripClass, String cnt, boolean isFirst);

        void addAdult(int adult, int child, int infant);

        void removeAdult(int adult, int child, int infant);

        void addChild(int adult, int child, int infant);

        void removeChild(int adult, int child, int infant);

        void addInfant(int adult, int child, int infant);

        void removeInfant(int adult, int child, int infant);

    }


    @Override
    public void setupDialog(Dialog dialog, int style) {
        // The total is computed before any view exists; 2 adults, 1 child and 0 infants give a
        // starting value of 3.
        count = adult + children + infants;
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.back_passangers, null);
        ImageView peopleMinus = contentView.findViewById(R.id.peopleMinus);
        ImageView peoplePlus = contentView.findViewById(R.id.peoplePlus);
        TextView peopleCount = contentView.findViewById(R.id.peopleCount);
        ImageView childMinus = contentView.findViewById(R.id.childMinus);
        ImageView childPlus = contentView.findViewById(R.id.childPlus);
        TextView childCount = contentView.findViewById(R.id.childCount);
        ImageView littleMinus = contentView.findViewById(R.id.littleMinus);
        ImageView littlePlus = contentView.findViewById(R.id.littlePlus);
        TextView littleCount = contentView.findViewById(R.id.littleCount);
        LinearLayout econom = contentView.findViewById(R.id.econom);
        ImageView economCheck = contentView.findViewById(R.id.economCheck);
        LinearLayout premEconom = contentView.findViewById(R.id.premEconom);
        ImageView premEconomCheck = contentView.findViewById(R.id.premEconomCheck);
        LinearLayout business = contentView.findViewById(R.id.buishess);
        ImageView buishessCheck = contentView.findViewById(R.id.buishessCheck);
        LinearLayout first = contentView.findViewById(R.id.first);
        ImageView firstCheck = contentView.findViewById(R.id.firstCheck);
        Button ready = contentView.findViewById(R.id.ready);
        peopleCount.setText(String.valueOf(adult));
        childCount.setText(String.valueOf(children));
        littleCount.setText(String.valueOf(infants));
        ready.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the final state, then hides the sheet; the hidden state reaches the sheet
                // callback, which dismisses the dialog.
                passangerBottom.result(tripClass, String.valueOf(count), isFirst);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        // Marks the row that matches the incoming class. A code outside the three cases leaves the
        // check marks as the layout defines them.
        switch (tripClass) {
            case "Y":
                economCheck.setVisibility(View.VISIBLE);
                premEconomCheck.setVisibility(View.INVISIBLE);
                buishessCheck.setVisibility(View.INVISIBLE);
                firstCheck.setVisibility(View.INVISIBLE);
                break;
            case "W":
                economCheck.setVisibility(View.INVISIBLE);
                premEconomCheck.setVisibility(View.VISIBLE);
                buishessCheck.setVisibility(View.INVISIBLE);
                firstCheck.setVisibility(View.INVISIBLE);
                break;
            case "C":
                if (isFirst) {
                    economCheck.setVisibility(View.INVISIBLE);
                    premEconomCheck.setVisibility(View.INVISIBLE);
                    buishessCheck.setVisibility(View.INVISIBLE);
                    firstCheck.setVisibility(View.VISIBLE);
                } else {
                    economCheck.setVisibility(View.INVISIBLE);
                    premEconomCheck.setVisibility(View.INVISIBLE);
                    buishessCheck.setVisibility(View.VISIBLE);
                    firstCheck.setVisibility(View.INVISIBLE);
                }
                break;
        }
        // Each class row reports at once and saves the class through P01and02Utils but leaves the
        // sheet open; only Ready closes it.
        econom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirst = false;
                tripClass = "Y";
                economCheck.setVisibility(View.VISIBLE);
                premEconomCheck.setVisibility(View.INVISIBLE);
                buishessCheck.setVisibility(View.INVISIBLE);
                firstCheck.setVisibility(View.INVISIBLE);
                passangerBottom.result(tripClass, String.valueOf(count), isFirst);
                P01and02Utils.setTypeBilets(getActivity(), tripClass);

            }
        });
        premEconom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirst = false;
                tripClass = "W";
                economCheck.setVisibility(View.INVISIBLE);
                premEconomCheck.setVisibility(View.VISIBLE);
                buishessCheck.setVisibility(View.INVISIBLE);
                firstCheck.setVisibility(View.INVISIBLE);
                passangerBottom.result(tripClass, String.valueOf(count), isFirst);
                P01and02Utils.setTypeBilets(getActivity(), tripClass);
            }
        });
        business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirst = false;
                tripClass = "C";
                economCheck.setVisibility(View.INVISIBLE);
                premEconomCheck.setVisibility(View.INVISIBLE);
                buishessCheck.setVisibility(View.VISIBLE);
                firstCheck.setVisibility(View.INVISIBLE);
                passangerBottom.result(tripClass, String.valueOf(count), isFirst);
                P01and02Utils.setTypeBilets(getActivity(), tripClass);

            }
        });
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First class is sent as C with isFirst true, so it uses the same code as
                // business.
                isFirst = true;
                tripClass = "C";
                economCheck.setVisibility(View.INVISIBLE);
                premEconomCheck.setVisibility(View.INVISIBLE);
                buishessCheck.setVisibility(View.INVISIBLE);
                firstCheck.setVisibility(View.VISIBLE);
                passangerBottom.result(tripClass, String.valueOf(count), isFirst);
                P01and02Utils.setTypeBilets(getActivity(), tripClass);
            }
        });
        peopleMinus.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The total never drops below one passenger. A tap at count 1 does nothing, not
                // even a result callback. One adult stays, and no fewer adults than infants.
                if (count > 1) {
                    // The counts are parsed from the views each time because those hold the live
                    // per-category values. Example: 2 adults and 2 infants gives 2 > max(1, 2),
                    // which is false, so only the adult count is greyed; 3 adults and 2 infants
                    // passes and drops to 2.
                    if (Integer.parseInt(peopleCount.getText().toString()) > Math.max(1, Integer.parseInt(littleCount.getText().toString()))) {
                        count--;
                        passangerBottom.removeAdult(Integer.parseInt(peopleCount.getText().toString()), Integer.parseInt(childCount.getText().toString()), Integer.parseInt(littleCount.getText().toString()));
                        int c = Integer.parseInt(peopleCount.getText().toString()) - 1;
                        P01and02Utils.setCountPeople(getActivity(), c);
                        peopleCount.setText(String.valueOf(c));
                        if (c <= 0) {
                            peopleCount.setTextColor(Color.parseColor("#848484"));
                        }
                    } else {
                        peopleCount.setTextColor(Color.parseColor("#848484"));
                    }
                    // Also reached when the inner check refused the change, so the listener gets
                    // result with an unchanged total.
                    passangerBottom.result(tripClass, String.valueOf(count), isFirst);
                }
            }
        });
        peoplePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adult and child additions pass false and zeros, so only the total cap applies to
                // them.
                if (canAddPassenger(false, 0, 0)) {
                    count++;
                    passangerBottom.addAdult(Integer.parseInt(peopleCount.getText().toString()), Integer.parseInt(childCount.getText().toString()), Integer.parseInt(littleCount.getText().toString()));
                    int c = Integer.parseInt(peopleCount.getText().toString()) + 1;
                    peopleCount.setText(String.valueOf(c));
                    P01and02Utils.setCountPeople(getActivity(), c);
                    peopleCount.setTextColor(Color.parseColor("#232323"));
                    passangerBottom.result(tripClass, String.valueOf(count), isFirst);
                }

            }
        });
        childMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same total guard as for adults. With 0 children shown, the tap only greys
                // the count but still sends result.
                if (count > 1) {
                    if (!childCount.getText().toString().equals("0")) {
                        count--;
                        passangerBottom.removeChild(Integer.parseInt(peopleCount.getText().toString()), Integer.parseInt(childCount.getText().toString()), Integer.parseInt(littleCount.getText().toString()));
                        int c = Integer.parseInt(childCount.getText().toString()) - 1;
                        P01and02Utils.setCountChild(getActivity(), c);
                        childCount.setText(String.valueOf(c));
                        if (c <= 0) {
                            childCount.setTextColor(Color.parseColor("#848484"));
                        }
                    } else {

                        childCount.setTextColor(Color.parseColor("#848484"));
                    }
                    passangerBottom.result(tripClass, String.valueOf(count), isFirst);
                }

            }
        });

        childPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canAddPassenger(false, 0, 0)) {
                    count++;
                    passangerBottom.addChild(Integer.parseInt(peopleCount.getText().toString()), Integer.parseInt(childCount.getText().toString()), Integer.parseInt(littleCount.getText().toString()));
                    int c = Integer.parseInt(childCount.getText().toString()) + 1;
                    childCount.setText(String.valueOf(c));
                    P01and02Utils.setCountChild(getActivity(), c);
                    childCount.setTextColor(Color.parseColor("#232323"));
                    passangerBottom.result(tripClass, String.valueOf(count), isFirst);
                }
            }
        });

        littleMinus.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Unlike the adult and child minus buttons, this has no total guard; the only
                // check is that at least one infant is shown. result is sent even when nothing
                // changed.
                if (!littleCount.getText().toString().equals("0")) {
                    count--;
                    passangerBottom.removeInfant(Integer.parseInt(peopleCount.getText().toString()), Integer.parseInt(childCount.getText().toString()), Integer.parseInt(littleCount.getText().toString()));
                    int c = Integer.parseInt(littleCount.getText().toString()) - 1;
                    P01and02Utils.setCountBavy(getActivity(), c);
                    littleCount.setText(String.valueOf(c));
                    if (c <= 0) {
                        littleCount.setTextColor(Color.parseColor("#848484"));
                    }
                } else {
                    littleCount.setTextColor(Color.parseColor("#848484"));
                }
                passangerBottom.result(tripClass, String.valueOf(count), isFirst);

            }
        });
        littlePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the shown infants with the shown adults. Example: 1 adult and 1 infant
                // is refused; 2 adults and 1 infant is allowed while the total is below the cap.
                if (canAddPassenger(true, Integer.parseInt(littleCount.getText().toString()), Integer.parseInt(peopleCount.getText().toString()))) {
                    count++;
                    passangerBottom.addInfant(Integer.parseInt(peopleCount.getText().toString()), Integer.parseInt(childCount.getText().toString()), Integer.parseInt(littleCount.getText().toString()));
                    int c = Integer.parseInt(littleCount.getText().toString()) + 1;
                    littleCount.setText(String.valueOf(c));
                    P01and02Utils.setCountBavy(getActivity(), c);
                    littleCount.setTextColor(Color.parseColor("#232323"));
                    passangerBottom.result(tripClass, String.valueOf(count), isFirst);
                }
            }
        });


        // The callback can be attached only after setContentView, because the content's parent and
        // its CoordinatorLayout params exist only from then on.
        dialog.setContentView(contentView);
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        // The callback is installed only when the parent's behavior is a BottomSheetBehavior;
        // otherwise no callback is set here.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }

    /**
     * Returns false when the total is already 9. When isInfant is true, it also returns false if
     * the infant count has reached the adult count.
     */
    public boolean canAddPassenger(boolean isInfant, int infantCount, int adultCount) {
        // at most 9 passengers in total
        if (count >= SearchingFragment.MAX_PASSENGERS) {
            return false;
        }

        // no more infants than adults
        if (isInfant) {
            if (infantCount >= adultCount) return false;
        }

        return true;
    }


    /**
     * A move to collapsed or hidden dismisses the dialog. With the peek height set to 0 in onShow,
     * a collapsed sheet shows nothing, so collapsing is handled like closing.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            Log.d("STATE", String.valueOf(newState));
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {

                dismiss();
            } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }

        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
                // The sheet container is found by the Material library's design_bottom_sheet id
                // once the dialog is shown, which is why this runs in the show listener.
                FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);

                // Stored for the Ready button, which hides the sheet through it.
                bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                bottomSheetBehavior.setPeekHeight(0);
                // Opens the sheet fully at once instead of stopping at a peek height.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return dialog;
    }

    /**
     * Must run before the dialog is set up, since setupDialog reads these values to fill the
     * counts, the check mark and the starting total. A call made later changes the fields but not
     * the views on screen.
     */
    public void UpdateInfo(String tripClass, int adult, int children, int infants, boolean isFirst) {
        this.tripClass = tripClass;
        this.adult = adult;
        this.children = children;
        this.infants = infants;
        this.isFirst = isFirst;
    }

    public void RegisterInterface(PassangerBottom passangerBottom) {
        this.passangerBottom = passangerBottom;
    }

}
