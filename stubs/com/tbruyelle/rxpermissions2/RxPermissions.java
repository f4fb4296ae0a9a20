/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served): requestEachCombined(...) checks the asked permissions,
 * requests the missing ones through the activity's result registry, and emits one combined Permission (the asked
 * names joined by ", "; granted: every one granted), then completes.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Map;

import io.reactivex.Observable;

public class RxPermissions {
    private static int requests;
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEachCombined(String... permissions) {
        return Observable.create(emitter -> {
            ArrayList<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
            }
            // With no names given, nothing is missing, so this emits one granted Permission whose
            // name is an empty join; RxPermissions itself fails an empty request with an
            // IllegalArgumentException.
            if (missing.isEmpty()) {
                emitter.onNext(new Permission(String.join(", ", permissions), true));
                emitter.onComplete();
                return;
            }
            ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register("RxPermissions#" + (++requests),
                    new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                        launcher[0].unregister();
                        boolean granted = true;
                        for (String p : permissions) {
                            granted &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED
                                    || Boolean.TRUE.equals(result.get(p));
                        }
                        emitter.onNext(new Permission(String.join(", ", permissions), granted));
                        emitter.onComplete();
                    });
            launcher[0].launch(missing.toArray(new String[0]));
        });
    }
}
