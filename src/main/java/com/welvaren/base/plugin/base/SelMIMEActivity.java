/*
 * Short-lived relay activity: onCreate launches a single picker request, and onActivityResult
 * turns the outcome into this activity's result and then finishes.
 */
package com.welvaren.base.plugin.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import com.welvaren.utils.Ut;

/**
 * Picks one file with the system's photo picker (API 33+, images and videos) or document chooser and
 * returns its Uri through the result intent's data. Below API 33, extra "type"="image" limits the
 * pick to images.
 */
public class SelMIMEActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, for example on rotation, the first picker request is still pending and
        // its result still arrives here, so launching again would open a second picker.
        if (savedInstanceState != null) {
            return;
        }
        // Read on every API level, but only the branch below API 33 uses it.
        boolean imageOnly = "image".equals(getIntent().getStringExtra("type"));
        Intent pick;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The photo picker takes no "*/*" type; with none it offers images and videos.
            pick = new Intent(MediaStore.ACTION_PICK_IMAGES);
        } else {
            pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.setType(imageOnly ? "image/*" : "*/*");
        }
        try {
            // If no app can handle the intent, the caller gets RESULT_CANCELED with no data and
            // this activity does not stay open.
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Ut.logBaseException(e);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK) {
            Intent result = new Intent();
            if (data != null && data.getData() != null) {
                result.setData(data.getData());
                // Granting read access on the returned intent lets the calling activity open the
                // picked Uri.
                result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // RESULT_OK needs both an OK code and a Uri; in every other case the caller gets
            // RESULT_CANCELED with an empty intent.
            setResult(resultCode == RESULT_OK && data != null && data.getData() != null ? RESULT_OK : RESULT_CANCELED, result);
            finish();
        }
    }
}
