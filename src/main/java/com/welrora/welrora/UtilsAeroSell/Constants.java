/*
 * Holds shared compile-time constants: a logging switch, a switch and log tag for showing the
 * fragment back stack, and the sentinel id -1.
 */
package com.welrora.welrora.UtilsAeroSell;

public class Constants {

    /*****************************************************************
     * TECHNICAL
     *******************************************************************/
    public static final boolean isLog = true;
    public static final boolean isShowBackStackFragment = false;
    public static final String isShowBackStackFragmentTAG = "fragment";

    /*****************************************************************
     * GENERAL
     *******************************************************************/
    public static final int NO_SUCH_PARAMS_ID = -1;
}
