/*
 * Input guards that return true when a value is usable. checkNull and checkIsCan also show a toast
 * on failure, while checkNullnoToast stays silent.
 */
package com.solmerel.utils;

import android.content.Context;
import android.text.TextUtils;

public class CheckNullUtil{
	
	public static boolean checkNull(Context mContext, String str, String toast) {
		if (str == null || TextUtils.isEmpty(str)) {
			ToastUtil.show(toast);
			return false;
		}
		return true;
	}
	
	public static boolean checkNullnoToast(Context mContext, String str) {
		if (str == null || TextUtils.isEmpty(str)) {
			return false;
		}
		return true;
	}

	/**
	 * Passes whenever either bound is empty. Only when both are present are they parsed and min <=
	 * max required. For example, "10","5" toasts and fails, and "5","5" passes.
	 */
	public static boolean checkIsCan(String min, String max) {
		if(!TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)) {
			double minP, maxP;
			try {
				minP = Double.parseDouble(min);
				maxP = Double.parseDouble(max);
			} catch (NumberFormatException e) {
				ToastUtil.show("价格区间不正确");
				return false;
			}
			if(minP>maxP) {
				ToastUtil.show("价格区间不正确");
				return false;
			}
		}
		return true;
	}

}
