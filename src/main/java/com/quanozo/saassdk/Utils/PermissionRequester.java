package com.quanozo.saassdk.Utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quanozo.saassdk.ActivityProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions from the foreground activity through a headless fragment, and
 * reports which were granted, denied, or not declared in the manifest at all.
 */
public class PermissionRequester {

    public interface PermissionListener {
        void onPermissionGranted(List<String> grantedPermissions);

        void onPermissionDenied(List<String> deniedPermissions, List<String> nonExistsPermissions);
    }

    private final String[] permissions;
    private PermissionListener listener;

    /**
     * Build through request().
     */
    private PermissionRequester(String[] permissions) {
        this.permissions = permissions;
    }

    public static PermissionRequester request(String... permissions) {
        return new PermissionRequester(permissions);
    }

    /**
     * start calls the listener without a null check, so set it before start.
     */
    public PermissionRequester setListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        // Needs ActivityProvider.init to have run; otherwise context is null here.
        Context context = ActivityProvider.getContext();
        List<String> declared = new ArrayList<>();
        try {
            // GET_PERMISSIONS fills requestedPermissions with the manifest's uses-permission
            // entries, or null when there are none.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                declared.addAll(Arrays.asList(info.requestedPermissions));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // declared stays empty, so every requested permission then counts as not declared.
            e.printStackTrace();
        }
        List<String> missing = new ArrayList<>();
        List<String> nonExists = new ArrayList<>();
        for (String permission : permissions) {
            // A request can never grant an undeclared permission, so those are sorted out first.
            if (!declared.contains(permission)) {
                nonExists.add(permission);
            } else if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        Activity activity = ActivityProvider.getActivity();
        // Ends without a dialog when anything is undeclared or no activity can ask; for example,
        // one undeclared and none missing gives onPermissionDenied([], [that one]).
        if (!nonExists.isEmpty() || (!missing.isEmpty() && activity == null)) {
            report(missing, nonExists);
        } else if (missing.isEmpty()) {
            // Everything was already granted; the full requested list is reported.
            listener.onPermissionGranted(Arrays.asList(permissions));
        } else {
            RequestFragment fragment = new RequestFragment();
            fragment.requester = this;
            fragment.pending = missing.toArray(new String[0]);
            // The fragment has no view. Allowing state loss lets it be added even after the
            // activity saved its state.
            activity.getFragmentManager().beginTransaction().add(fragment, "ella_permission").commitAllowingStateLoss();
        }
    }

    private void report(List<String> denied, List<String> nonExists) {
        if (denied.isEmpty() && nonExists.isEmpty()) {
            listener.onPermissionGranted(Arrays.asList(permissions));
        } else {
            listener.onPermissionDenied(denied, nonExists);
        }
    }

    /**
     * Public and static so the framework can recreate it; a recreated fragment has no requester,
     * and its result goes unreported.
     */
    public static class RequestFragment extends Fragment {
        PermissionRequester requester;
        String[] pending;

        @Override
        public void onStart() {
            super.onStart();
            // pending is cleared after asking, so a later onStart does not ask again.
            if (pending != null) {
                requestPermissions(pending, 1);
                pending = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            // The fragment removes itself once the answer arrives.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (requester != null) {
                // Undeclared permissions were settled in start, so only the denied ones remain.
                requester.report(denied, new ArrayList<>());
            }
        }
    }
}
