package com.garvoza.client.lib.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions. The callback is kept per request code until the result arrives, so a
 * request made again later (e.g. after a rationale) through ActivityCompat still reaches it via
 * the activity's onRequestPermissionsResult.
 */
public class PermissionUtil {

    public interface PermissionCallBack {
        void onGranted(int requestCode);

        void onDenied(int requestCode);

        /**
         * The user denied before; the callee explains and then requests the permissions itself.
         */
        void showRationale(String[] permissions, int requestCode);
    }

    /**
     * One callback per request code: a second request with the same code replaces the first;
     * entries stay until a result arrives.
     */
    private static final SparseArray<PermissionCallBack> callBacks = new SparseArray<>();

    /**
     * Calls onGranted at once if every permission is held; otherwise showRationale if one of the
     * missing ones needs an explanation; otherwise asks the user for the missing ones.
     */
    public static void request(Activity activity, PermissionCallBack callBack, int requestCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Drops any callback still waiting under this code, since no result will come for it
            // now.
            callBacks.remove(requestCode);
            callBack.onGranted(requestCode);
            return;
        }
        // Kept before the rationale or the request, so a later ActivityCompat.requestPermissions
        // with this code still finds it.
        callBacks.put(requestCode, callBack);
        String[] wanted = missing.toArray(new String[0]);
        for (String permission : wanted) {
            // One missing permission that needs an explanation is enough: all missing ones go to
            // showRationale and nothing is requested here.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                callBack.showRationale(wanted, requestCode);
                return;
            }
        }
        ActivityCompat.requestPermissions(activity, wanted, requestCode);
    }

    /**
     * Delivers a permission result to the callback kept for its request code.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallBack callBack = callBacks.get(requestCode);
        if (callBack == null) {
            return;
        }
        // Removed before the callback runs, so each request is answered once.
        callBacks.remove(requestCode);
        // An empty result, as when the request was interrupted, counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            callBack.onGranted(requestCode);
        } else {
            callBack.onDenied(requestCode);
        }
    }
}
