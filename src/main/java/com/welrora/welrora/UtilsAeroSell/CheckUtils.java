/*
 * Validates Android EditText fields as an email, a decimal number or a non-negative integer. Each
 * public check first clears the error on every field, then scans the fields in order and stops at
 * the first failure: it sets an error message on that field, moves focus to it and returns false.
 * A true result means every field passed, which also holds when no fields are given.
 */
package com.welrora.welrora.UtilsAeroSell;

import android.text.TextUtils;
import android.widget.EditText;

public class CheckUtils {
    private static String INVALID_EMAIL_ERROR_TEXT = "This is not valid email";

    public static boolean checkEditTextsForValidEmail(EditText... editTexts) {
        // All errors are cleared before any field is checked, so a message left from an earlier
        // call does not stay on a field that now passes or is never reached.
        for (EditText field : editTexts) {
            field.setError(null);
        }
        for (EditText field : editTexts) {
            String value = field.getText().toString().trim();
            if (!isEmailValid(value)) {
                field.setError(INVALID_EMAIL_ERROR_TEXT);
                field.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * Accepts any string that contains '@', so "a@" passes and "" fails.
     */
    private static boolean isEmailValid(String email) {
        return email.contains("@");
    }

    private static String NOT_NUMBER_ERROR_TEXT = "This field should be number";

    public static boolean checkEditTextForDoubleValue(EditText... editTexts) {
        for (EditText field : editTexts) {
            field.setError(null);
        }
        for (EditText field : editTexts) {
            String value = field.getText().toString().trim();
            // The value is trimmed first, so " 3.5 " passes as "3.5".
            if (!isNumeric(value)) {
                field.setError(NOT_NUMBER_ERROR_TEXT);
                field.requestFocus();
                return false;
            }
        }
        return true;
    }

    public static boolean checkEditTextForIntegerValues(EditText... editTexts) {
        for (EditText field : editTexts) {
            field.setError(null);
        }
        for (EditText field : editTexts) {
            String value = field.getText().toString().trim();
            // TextUtils.isDigitsOnly returns true for an empty string, so a blank field is
            // refused on its own; "-1" fails too.
            if (value.isEmpty() || !TextUtils.isDigitsOnly(value)) {
                field.setError(NOT_NUMBER_ERROR_TEXT);
                field.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * Matches an optional minus sign, then one or more digits, then an optional fraction with at
     * least one digit, so "-12.5" passes while "12.", ".5", "1e3" and "" fail.
     */
    private static boolean isNumeric(String str) {
        return str.matches("-?\\d+(\\.\\d+)?");
    }

}
