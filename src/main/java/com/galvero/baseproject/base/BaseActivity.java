/*
 * Keeps a connectivity receiver registered from onCreate to onDestroy and turns each broadcast
 * into a connected or disconnected state. The state is compared with the last one seen, and only a
 * real change in either direction reaches the single listener.
 */
package com.galvero.baseproject.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities: tells a listener when the network comes back or goes away.
 */
public class BaseActivity extends AppCompatActivity {

    public interface OnNetworkChangeListener {
        void onConnected();

        void onDisconnect();
    }

    private OnNetworkChangeListener onNetworkChangeListener;
    /**
     * Null until the first broadcast arrives, then the last state seen.
     */
    private Boolean connected;

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // No ConnectivityManager or no active network both count as disconnected.
            boolean now = info != null && info.isConnected();
            // The first broadcast only records the state; a listener hears of changes.
            if (connected != null && connected != now && onNetworkChangeListener != null) {
                if (now) {
                    onNetworkChangeListener.onConnected();
                } else {
                    onNetworkChangeListener.onDisconnect();
                }
            }
            // Recorded even with no listener set, so a listener set later hears only changes after
            // that.
            connected = now;
        }
    };

    public void setOnNetworkChangeListener(OnNetworkChangeListener listener) {
        this.onNetworkChangeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregisterReceiver in onDestroy; a subclass overriding either method must
        // call super to keep the pair.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }
}
