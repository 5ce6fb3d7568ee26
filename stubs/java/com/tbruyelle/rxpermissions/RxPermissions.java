// Stand-in for RxPermissions (com.tbruyelle.rxpermissions, RxJava 1 line): checks runtime permissions and asks the
// user through the platform for those not yet granted; emits whether all are granted.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import rx.Observable;
import rx.Subscriber;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                if (granted(activity, permissions)) {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                    return;
                }
                // Unlike RxPermissions, which keeps one headless fragment and asks only for
                // permissions not yet granted, every subscription here adds its own fragment and
                // asks for all of them again.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ResultFragment fragment = new ResultFragment();
                        fragment.permissions = permissions;
                        fragment.subscriber = subscriber;
                        activity.getFragmentManager().beginTransaction().add(fragment, ResultFragment.class.getName())
                                .commitAllowingStateLoss();
                    }
                });
            }
        });
    }

    private static boolean granted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** A view-less fragment that asks for the permissions and receives the user's answer. */
    public static class ResultFragment extends Fragment {

        String[] permissions;
        Subscriber<? super Boolean> subscriber;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(permissions, 42);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean all = grantResults.length > 0;
            for (int result : grantResults) {
                all &= result == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            subscriber.onNext(all);
            subscriber.onCompleted();
        }
    }
}
