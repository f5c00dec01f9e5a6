/*
 * Gives the detail screens requestRuntimePermissions, which asks for write access to external
 * storage only when it is not already granted. The answer arrives in onRequestPermissionsResult
 * under STORAGE_PERMISSION_REQUEST; this class does not handle it.
 */
package com.dalbenia.gems.activity;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The detail screens' base: asks for the storage permission their downloads need.
 */
public class BaseActivity extends AppCompatActivity {
    public static final int STORAGE_PERMISSION_REQUEST = 1;

    public void requestRuntimePermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST);
        }
    }
}
