// Stand-in for Umeng push (com.umeng.message.UmengNotifyClickActivity): the activity a vendor
// channel opens when its notification is tapped. It hands the starting intent (payload JSON in the
// "body" extra) to onMessage, which subclasses override.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        onMessage(intent);
    }

    public void onMessage(Intent intent) {
        Log.i("UmengNotifyClick(stand-in)", "vendor notification tapped: " + intent.getStringExtra("body"));
    }
}
