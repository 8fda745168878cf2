/*
 * Lets Fragments, Activities and plain callers show a toast; each form passes only the message
 * string to ToastUtil.show.
 */
@file:JvmName("KotlinToastUtilsKt")

package com.solmerel.utils.kotlin

import android.app.Activity
import android.content.Context
import android.support.v4.app.Fragment
import com.solmerel.utils.ToastUtil

fun Fragment.showToast(msg: String) {
    ToastUtil.show(msg)
}

fun Activity.showToast(msg: String) {
    ToastUtil.show(msg)
}

fun showToast(context: Context, msg: String) {
    ToastUtil.show(msg)
}
