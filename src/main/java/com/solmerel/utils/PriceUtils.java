/*
 * Decides whether a price string is worth showing. Only a parsable number above zero counts; "0",
 * "-1", "abc" and null all map to View.GONE.
 */
package com.solmerel.utils;

import android.view.View;

public class PriceUtils {

    public static boolean parsePrice(String strP) {
        try{
            // Any parse failure, including the NullPointerException from a null string, lands in
            // the catch and counts as not showable.
            return !(Double.parseDouble(strP) <= 0);
        }catch (Exception e){
            return false;
        }
    }
    public static boolean isShowPrice(String priceStr) {
        if (!parsePrice(priceStr)) return false;
        return true;
    }

    public static int getVisibleInt(String moneyStr) {
        if(isShowPrice(moneyStr))
            return View.VISIBLE;
        else
            return View.GONE;
    }
}
