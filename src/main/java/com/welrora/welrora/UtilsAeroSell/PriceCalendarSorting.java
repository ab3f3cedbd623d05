/*
 * Sorts price calendar entries with a top-down merge sort that runs twice over the same array,
 * first by departure date and then by number of changes. Because merge takes the left element on
 * ties, each pass is stable, so the second pass leaves entries with equal change counts in date
 * order. A static flag that sort sets before each pass picks the comparison, so the passes must
 * run in this order.
 */
package com.welrora.welrora.UtilsAeroSell;

import com.welrora.welrora.UtilsAeroSell.NetworkUtils.ResponseClasses.PriceCalendarData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

//class that sorts ArrayList<PriceCalendarData> by number of changes, keeping date order for equal numbers
public class PriceCalendarSorting {

    private PriceCalendarSorting(){}

    public static ArrayList<PriceCalendarData> sort(ArrayList<PriceCalendarData> priceCalendarDataList) {
        // The entries are copied into an array, so the input list is not reordered and a new list
        // is returned.
        PriceCalendarData array[] = priceCalendarDataList.toArray(new PriceCalendarData[priceCalendarDataList.size()]);
        PriceCalendarData aux[] = new PriceCalendarData[array.length];
        byDate = true;
        // For an empty list high is -1, so both passes return at once and an empty list comes
        // back.
        sort(array, aux, 0, array.length - 1);
        byDate = false;
        sort(array, aux, 0, array.length - 1);
        return new ArrayList<>(Arrays.asList(array));
    }

    /**
     * Example by changes: the left half holds A(1) and B(2), the right half holds C(1). C is not
     * less than A, so A is taken first, then C, then B. The result A, C, B keeps A before its
     * equal C.
     */
    private static void merge(PriceCalendarData[] array, PriceCalendarData[] aux, int low, int mid, int high) {
        for (int k = low; k <= high; k++) {
            aux[k] = array[k];
        }

        int i = low, j = mid + 1;
        for (int k = low; k <= high; k++) {
            if (i > mid) {
                array[k] = aux[j++];
            } else if (j > high) {
                array[k] = aux[i++];
            } else if (less(aux[j], aux[i])) {
                array[k] = aux[j++];
            } else {
                array[k] = aux[i++];
            }
        }
    }

    /**
     * true selects departure-date order and false selects number-of-changes order; sort sets it
     * before each pass.
     */
    private static boolean byDate = false;

    private static void sort(PriceCalendarData[] array, PriceCalendarData[] aux, int low, int high) {
        if (high <= low) {
            return;
        }
        // This form of the midpoint cannot overflow the way low + high can.
        int mid = low + (high - low) / 2;
        sort(array, aux, low, mid);
        sort(array, aux, mid + 1, high);
        merge(array, aux, low, mid, high);
    }

    private static boolean less(PriceCalendarData lhs, PriceCalendarData rhs) {
        if (byDate) {
            return less(lhs.getDepartDate(), rhs.getDepartDate());
        } else {
            return lhs.getNumberOfChanges() < rhs.getNumberOfChanges();
        }
    }

    /**
     * When a date fails to parse, the method returns false, so that pair counts as not less and
     * keeps its current order.
     */
    private static boolean less(String lhs, String rhs) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return dateFormat.parse(lhs).getTime() < dateFormat.parse(rhs).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
}
