/*
 * Checks runtime permissions against the page's Activity. When any is missing and the page is a
 * FragmentActivity, it asks the system through a retained headless RequestFragment, which it adds
 * under TAG or finds again there. On each subscription, the Observable from request puts a fresh
 * PublishSubject into the fragment and starts the system request. The fragment's
 * onRequestPermissionsResult then pushes one combined answer into that subject. That field is the
 * only state the two share, so the latest subscription is the one that hears the answer.
 */
package com.welletec.base.presenter.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks for runtime permissions from a page; the answer (all granted or not) comes as an Observable.
 */
public class PermissionRequester {
    /**
     * Also the fragment's tag, so one page reuses a single RequestFragment.
     */
    private static final String TAG = "PermissionRequester";
    private final Activity activity;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(final String... permissions) {
        boolean all = true;
        for (String permission : permissions) {
            // Starts true, so CAMERA granted but RECORD_AUDIO not gives false, and an empty list
            // stays true and returns just(true) without asking.
            all &= isGranted(permission);
        }
        // A page that is not a FragmentActivity cannot host the fragment, so it gets the current
        // state (false here) and no dialog.
        if (all || !(activity instanceof FragmentActivity)) {
            return Observable.just(all);
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow attaches the fragment before returning, so requestPermissions below works
            // at once.
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        final RequestFragment host = fragment;
        // Deferred so nothing is asked until subscription, and each subscription asks again.
        return Observable.defer(() -> {
            PublishSubject<Boolean> answer = PublishSubject.create();
            host.answer = answer;
            host.requestPermissions(permissions, 42);
            // take(1) completes the stream after the first answer.
            return answer.take(1);
        });
    }

    /** Headless fragment that receives the system's answer. */
    public boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static class RequestFragment extends Fragment {
        PublishSubject<Boolean> answer;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retained so the fragment and its subject survive a configuration change while the
            // system dialog is open.
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty grantResults, as from an interrupted request, counts as denied.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (answer != null) {
                answer.onNext(granted);
            }
        }
    }
}
