/*
 * Builds coloured text for goods titles: a source-type label in a brand colour followed by the
 * title in dark grey. getSpanTxt(type, text) picks the label through type2Str and the label colour
 * by type. It then delegates to the four-argument overload, which lays out the spans.
 */
package com.solmerel.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class TxtSpannableUtils {

    /**
     * Codes are compared as strings in the switches below; "4" and "5" share one branch
     * everywhere.
     */
    public static final String goods_type_ziying = "0";//自营商品
    public static final String goods_type_suning = "2";//苏宁商品
    public static final String goods_type_taobao = "1";//淘宝商品
    public static final String goods_type_tianmao = "3"; //天猫
    public static final String goods_type_jd = "4"; //京东
    public static final String goods_type_jd2 = "5"; //京东

    /**
     * 获取通用字符串
     */
    public static Spannable getSpanTxt(String headTxt, String newTxt, int normalColor, int headColor) {

        // Null parts become empty strings so the length() calls and the concatenation below cannot
        // throw.
        headTxt = headTxt == null ? "" : headTxt;
        newTxt = newTxt == null ? "" : newTxt;


        StringBuffer sb = new StringBuffer(headTxt);
        sb.append(newTxt);
        String mySpecificTx = sb.toString();
        Spannable ms = new SpannableString(mySpecificTx);
        // The head colour covers [0, head length) and the normal colour covers [total − text
        // length, total), which meet exactly; for "[X]" plus "abc" that is 0–3 and 3–6. Colours
        // are ARGB ints, and with an empty head the first span is zero-width.
        ms.setSpan(new ForegroundColorSpan(headColor), 0, headTxt.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ms.setSpan(new ForegroundColorSpan(normalColor), mySpecificTx.length() - newTxt.length(), mySpecificTx.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ms;
    }

    public static Spannable getSpanTxt(String type, String newTxt) {

        // A null type becomes "" before the switch, since switching on a null String throws; it
        // then takes the default branch, grey label and grey text.
        type = type == null ? "" : type;

        String headTxt = type2Str(type);

        switch (type) {
            case goods_type_ziying:
                // Every branch keeps the title in 0xff333333 and varies only the label colour; the
                // default uses that same grey, so the label is not highlighted.
                return getSpanTxt(headTxt, newTxt,  0xff333333, 0xffff6600);
            case goods_type_taobao:
                return getSpanTxt(headTxt, newTxt, 0xff333333, 0xfffa2a3b);
            case goods_type_suning:
                return getSpanTxt(headTxt, newTxt, 0xff333333, 0xffffc600);
            case goods_type_tianmao:
                return getSpanTxt(headTxt, newTxt, 0xff333333, 0xffff0042);
            case goods_type_jd:
            case goods_type_jd2:
                return getSpanTxt(headTxt, newTxt, 0xff333333, 0xffff0042);
            default:
                return getSpanTxt(headTxt, newTxt, 0xff333333, 0xff333333);
        }
    }

    public static String type2Str(String type) {
        if (type == null)
            return "";
        String typeStr = "";
        // Only codes "1" and "3" produce a bracketed label; every other code, and null, gives an
        // empty head, so getSpanTxt adds no prefix.
        switch (type) {
            case goods_type_ziying:
                typeStr = "";
                break;
            case goods_type_taobao:
                typeStr = "[天猫]";
                break;
            case goods_type_suning:
                typeStr = "";
                break;
            case goods_type_jd:
            case goods_type_jd2:
                typeStr = "";
                break;
            case goods_type_tianmao:
                typeStr = "[天猫]";
                break;
            default:
                typeStr = "";
        }
        return typeStr;
    }

    public static String type2Str2(String type) {
        if (type == null)
            return "";
        String typeStr = "";
        // Every branch, null included, returns an empty string.
        switch (type) {
            case goods_type_ziying:
                typeStr = "";
                break;
            case goods_type_taobao:
                typeStr = "";
                break;
            case goods_type_suning:
                typeStr = "";
                break;
            case goods_type_jd:
            case goods_type_jd2:
                typeStr = "";
                break;
            case goods_type_tianmao:
                typeStr = "";
                break;
            default:
                typeStr = "";
        }
        return typeStr;
    }
}
