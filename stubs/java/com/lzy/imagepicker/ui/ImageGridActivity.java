// Stand-in for ImagePicker (com.lzy.imagepicker.ui.ImageGridActivity): choosing or taking a picture is
// the device's part, so this screen shows no gallery or camera. It returns the pictures handed to it
// as file paths in the EXTRA_IMAGE_PATHS extra (ArrayList<String>), at most the picker's select limit
// (one when "TAKE" asks for a photo), as ImageItems under "extra_result_items" with result code 1004;
// with none handed to it, it returns RESULT_CANCELED. Written from this project's callers.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class ImageGridActivity extends Activity {

    /** The pictures to return, as file paths (ArrayList<String>). */
    public static final String EXTRA_IMAGE_PATHS = "extra_image_paths";
    /** Set to true to take one photo instead of choosing from the gallery. */
    public static final String EXTRA_TAKE = "TAKE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean take = intent.getBooleanExtra(EXTRA_TAKE, false);
        int limit = take ? 1 : ImagePicker.getInstance().getSelectLimit();
        ArrayList<String> paths = intent.getStringArrayListExtra(EXTRA_IMAGE_PATHS);

        ArrayList<ImageItem> items = new ArrayList<>();
        if (paths != null) {
            for (String path : paths) {
                if (items.size() >= limit) {
                    break;
                }
                ImageItem item = new ImageItem();
                item.path = path;
                items.add(item);
            }
        }
        Log.i("ImageGridActivity", (take ? "take photo" : "pick up to " + limit) + ": " + items.size() + " handed in");
        if (items.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
            setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        }
        finish();
    }
}
