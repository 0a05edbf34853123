/*
 * Opens the inherited drawing screen for one image file, changing only the key under which the
 * result is returned.
 */
package com.peltator.goldenglass.activities.test;

import android.app.Activity;
import android.content.Intent;

/**
 * 病历图片裁剪后的涂抹编辑，与 DrawPhotoActivity 相同，
 * 只是编辑后的路径放在 "edit_photo_path" 里返回。
 */
public class PhotoEditActivity extends DrawPhotoActivity {

    /**
     * Starts the screen for a result, so the caller's onActivityResult receives requestCode; the
     * path travels in the "filepath" extra.
     */
    public static void action(Activity activity, int requestCode, String filePath) {
        Intent intent = new Intent(activity, PhotoEditActivity.class);
        intent.putExtra("filepath", filePath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected String getResultKey() {
        return "edit_photo_path";
    }
}
