/*
 * Subclasses call requestAppPermissions with permissions, a message string id and a request code;
 * when all are already held, onPermissionsGranted runs at once, otherwise the system prompt is
 * shown and onRequestPermissionsResult decides. The message id waits in a field between those
 * calls, so a newer request replaces it.
 */
package com.elravo.permission;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Asks for runtime permissions; onPermissionsGranted(requestCode) runs once all are held, and a
 * refusal shows the given message.
 */
public abstract class PermissionsActivity extends AppCompatActivity {

    private int mMessageStringId;

    public abstract void onPermissionsGranted(int requestCode);

    public void requestAppPermissions(final String[] requestedPermissions, final int stringId, final int requestCode) {
        mMessageStringId = stringId;
        boolean allGranted = true;
        for (String permission : requestedPermissions) {
            // &= keeps allGranted false once any permission is missing; an empty array leaves it
            // true, so the callback runs with nothing requested.
            allGranted &= ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted) {
            onPermissionsGranted(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, requestedPermissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts false on an empty result, which Android gives when the request is cancelled, so a
        // cancel counts as a refusal.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            allGranted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted) {
            onPermissionsGranted(requestCode);
        } else {
            Snackbar.make(findViewById(android.R.id.content), mMessageStringId, Snackbar.LENGTH_LONG).show();
        }
    }
}
