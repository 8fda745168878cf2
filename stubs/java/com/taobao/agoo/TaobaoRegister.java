// Stand-in for the Agoo push registration (com.taobao.agoo.TaobaoRegister): records and logs the
// configuration tag the app chooses.
package com.taobao.agoo;

import android.content.Context;
import android.util.Log;

public class TaobaoRegister {
    private static String accsConfigTag;

    public static void setAccsConfigTag(Context context, String tag) {
        accsConfigTag = tag;
        Log.i("TaobaoRegister(stand-in)", "accs config tag=" + tag);
    }
}
