/*
 * Checks the passenger rules twice: directly, through a bare SearchingFragment subclass that
 * exposes the protected rule, and through the passengers sheet of the one-way form, where each
 * refused tap must leave the shown counts unchanged. The rule takes three deltas followed by the
 * three current counts.
 */
package com.welrora.welrora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welrora.welrora.Fragments.BaseFragment.SearchingFragment;
import com.welrora.welrora.Fragments.SimpleSearchFrgment.SimpleSearchFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The passenger counting rules: SearchingFragment.changePassengersNumber and the limits of the
 * passengers sheet as a person meets them.
 */
public class PassengerRulesTest extends AppHarness {

    /** Opens the protected rule to the test. */
    private static class Counts extends SearchingFragment {
        /**
         * Deltas for adults, children and infants, then the current adults, children and infants.
         */
        boolean change(int... values) {
            return changePassengersNumber(values[0], values[1], values[2], values[3], values[4], values[5]);
        }

        String counts() {
            // Reads the fields that the rule writes on success.
            return adults + " " + children + " " + infants;
        }
    }

    @Test
    public void onlyOneStepInOneCategoryIsAccepted() {
        // A step of two, or steps in two categories at once, throws instead of returning false.
        int[][] deltas = {{2, 0, 0}, {0, -2, 0}, {0, 0, 2}, {1, 1, 0}, {-1, 0, 1}, {0, 1, -1}};
        for (int[] d : deltas) {
            try {
                new Counts().change(d[0], d[1], d[2], 1, 0, 0);
                fail("accepted " + d[0] + " " + d[1] + " " + d[2]);
            } catch (IllegalArgumentException expected) {
                // refused
            }
        }
    }

    @Test
    public void countsStayWithinTheirLimits() {
        Counts counts = new Counts();
        // 2 + 6 + 1 is already nine, the most allowed.
        assertFalse(counts.change(1, 0, 0, 2, 6, 1));  // a tenth passenger
        assertFalse(counts.change(-1, 0, 0, 1, 3, 0)); // no adult left
        assertFalse(counts.change(0, 0, 1, 2, 0, 2));  // more infants than adults
        assertFalse(counts.change(-1, 0, 0, 2, 0, 2)); // nor by taking an adult away
        assertFalse(counts.change(0, -1, 0, 1, 0, 0)); // below zero children
        // An all-zero delta is refused with false, unlike the mixed deltas above, which throw.
        assertFalse(counts.change(0, 0, 0, 1, 0, 0));  // nothing to change
        assertEquals("0 0 0", counts.counts());
        // On success only the changed category is written: infants become 1 + 1 = 2, then children
        // 5 + 1 = 6, then adults 1 + 1 = 2. The result is 2 6 2, although no single call passed
        // those three counts together.
        assertTrue(counts.change(0, 0, 1, 2, 0, 1));
        assertTrue(counts.change(0, 1, 0, 2, 5, 1));
        assertTrue(counts.change(1, 0, 0, 1, 6, 1));
        assertEquals("2 6 2", counts.counts());
    }

    @Test
    public void sheetRefusesTapsBeyondItsLimits() {
        SearchingFragment form = null;
        for (Fragment tab : screen().getChildFragmentManager().getFragments()) {
            if (tab instanceof SimpleSearchFragment) {
                form = (SearchingFragment) tab;
            }
        }
        // Tapping the passengers field opens the sheet, which is then the latest dialog.
        click(form.getView().findViewById(R.id.passangeLayout));
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet, R.id.peopleMinus);                    // the only passenger stays
        tap(sheet, R.id.childMinus);
        assertEquals("1 0 0", shown(sheet));
        tap(sheet, R.id.childPlus, R.id.peopleMinus);    // a child does not replace the adult
        assertEquals("1 1 0", shown(sheet));
        tap(sheet, R.id.childMinus, R.id.littlePlus, R.id.littlePlus); // one infant per adult
        assertEquals("1 0 1", shown(sheet));
        // From 1 0 1: one adult more, one infant more, then removing an adult is refused, since it
        // would leave two infants with one adult.
        tap(sheet, R.id.peoplePlus, R.id.littlePlus, R.id.peopleMinus); // nor by taking an adult away
        assertEquals("2 0 2", shown(sheet));
        // 2 + 0 + 2 plus five more adults reaches nine, so the sixth tap is refused.
        for (int i = 0; i < 6; i++) {
            tap(sheet, R.id.peoplePlus);                 // nine at most
        }
        tap(sheet, R.id.childPlus, R.id.littlePlus);
        assertEquals("7 0 2", shown(sheet));
        // The sheet writes its counts back to the form's fields and its total label.
        assertEquals("7 0 2", form.adults + " " + form.children + " " + form.infants);
        assertEquals("9 " + activity.getString(R.string.passengers),
                ((TextView) form.getView().findViewById(R.id.countPessenger)).getText().toString());
    }

    private static void tap(Dialog sheet, int... ids) {
        for (int id : ids) {
            sheet.findViewById(id).performClick();
        }
        // The clicks run at once; one idle afterwards lets any posted updates land.
        idle();
    }

    private static String shown(Dialog sheet) {
        return text(sheet, R.id.peopleCount) + " " + text(sheet, R.id.childCount) + " " + text(sheet, R.id.littleCount);
    }

    private static String text(Dialog sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }
}
