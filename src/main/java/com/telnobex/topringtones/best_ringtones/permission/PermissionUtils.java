/*
 * Checks and requests runtime permissions for storage and contacts. Both checks report granted on
 * devices before Android 6.0 (API 23), where permissions are granted at install time. On newer
 * devices they ask hasPermissions whether every listed permission is granted.
 */
package com.telnobex.topringtones.best_ringtones.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class PermissionUtils {

    public static void requestStoragePermissions(AppCompatActivity activity) {
        // Request code 1 is the value the activity's onRequestPermissionsResult receives for this
        // request.
        ActivityCompat.requestPermissions(activity, new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, 1);
    }

    /**
     * @param context caller context
     * @return if true, storage permissions are granted
     */
    public static boolean hasStoragePermissions(Context context) {
        // && binds tighter than ||, so this reads as (API 23 or later and both granted) or below
        // API 23.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && hasPermissions(context, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public static boolean hasContactsPermissions(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && hasPermissions(context, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS)
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    private static boolean hasPermissions(Context context, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            // Once one permission is missing, granted stays false, and because || short-circuits
            // no further permissions are checked; an empty list yields true.
            if (!granted || ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        return granted;
    }
}
