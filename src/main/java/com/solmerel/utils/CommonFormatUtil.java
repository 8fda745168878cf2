/*
 * Masks an 11-character phone number, keeping the first three and last four characters, so
 * "13812345678" becomes "138****5678". Null and other lengths come back unchanged.
 */
package com.solmerel.utils;

public class CommonFormatUtil {


    public static String formatMobile(String mobileNum){
        if (mobileNum != null && mobileNum.length() == 11){
            String number1 = mobileNum;
            String number2 = mobileNum;
            number1=number1.substring(0,3);
            number2=number2.substring(number2.length() - 4, number2.length());
            return number1+"****"+number2;
        }
        return mobileNum;
    }

}
