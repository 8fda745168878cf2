// Stand-in for RxPermissions 0.x (com.tbruyelle.rxpermissions2): checks runtime permissions and asks
// for missing ones through a headless support Fragment (whose requestPermissions goes through
// ActivityCompat.requestPermissions), emitting true once all are granted. Written from this
// project's callers.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * On subscribe, emits true at once when every permission is already granted; otherwise asks for
     * the missing ones and emits whether all of them were granted, then completes.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                return Observable.just(true);
            }
            return requestFragment().request(missing.toArray(new String[0]));
        });
    }

    private RequestFragment requestFragment() {
        FragmentManager fm = ((FragmentActivity) mActivity).getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * Headless fragment that receives the permission results.
     */
    public static class RequestFragment extends Fragment {

        private final SparseArray<PublishSubject<Boolean>> mPending = new SparseArray<>();
        private int mNextCode = 1;

        Observable<Boolean> request(String[] permissions) {
            int requestCode = mNextCode;
            // Fragment request codes are limited to the lower 16 bits.
            mNextCode = mNextCode % 0xfff0 + 1;
            PublishSubject<Boolean> subject = PublishSubject.create();
            mPending.put(requestCode, subject);
            requestPermissions(permissions, requestCode);
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            PublishSubject<Boolean> subject = mPending.get(requestCode);
            if (subject == null) {
                return;
            }
            mPending.remove(requestCode);
            // An empty result means the request was interrupted, which counts as not granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}
