/* Stand-in for RxPermissions (RxJava 2): asks for the runtime permissions not yet granted through
   a headless support Fragment and reports the answer as Observables. */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class RxPermissions {
    static final String TAG = "RxPermissionsFragment";

    private final Activity activity;

    /** activity must be a FragmentActivity (an AppCompatActivity, say). */
    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One value: true only when every permission is granted (after asking for the missing ones). */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).all(p -> p.granted).toObservable();
    }

    /** One Permission per name, in order; the missing ones are asked for once, together. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                List<Permission> granted = new ArrayList<>();
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (isGranted(permission)) granted.add(new Permission(permission, true));
                    else missing.add(permission);
                }
                Observable<Permission> known = Observable.fromIterable(granted);
                if (missing.isEmpty()) return known;
                return known.concatWith(fragment().ask(missing.toArray(new String[0])));
            }
        });
    }

    private RxPermissionsFragment fragment() {
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }
}
