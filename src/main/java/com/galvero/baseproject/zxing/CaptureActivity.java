/*
 * Decodes a barcode from a picture and hands its text back to whichever screen started this one.
 * onCreate wires a pick button that opens an image chooser, and decodes at once if the starting
 * intent already carries a URI; onActivityResult feeds the chosen URI into the same decode(Uri)
 * path. decode(Uri) loads a downsampled Bitmap through loadBitmap and passes it to decode(Bitmap)
 * for ZXing. It then either finishes with the result or keeps the screen open with a retry hint.
 */
package com.galvero.baseproject.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvero.baseproject.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR code (or another barcode) from a picture and returns its text as the String extra
 * "data" with RESULT_OK. The picture is the intent's data URI when the starter gives one;
 * otherwise the user picks it from the gallery. There is no live camera preview.
 */
public class CaptureActivity extends Activity {

    /**
     * Matched in onActivityResult so that results of any other request are ignored.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    /** Longest side the picture is decoded at; larger pictures are sampled down. */
    private static final int MAX_SIDE = 1600;

    /**
     * Holds the screen's hint text, which decode(Uri) replaces when a picture yields no code.
     */
    private TextView tvHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        tvHint = findViewById(R.id.tv_capture_hint);
        findViewById(R.id.btn_capture_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_PICK_IMAGE);
            }
        });
        // When this URI decodes, the activity calls finish() while still inside onCreate, so the
        // user never sees the picker.
        if (getIntent().getData() != null) {
            decode(getIntent().getData());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a URI, leaves the screen as it is so the user can
        // try again.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            decode(data.getData());
        }
    }

    /**
     * A null text covers three failures alike: the stream could not be read (IOException, only
     * logged), the bytes were not an image (loadBitmap returned null), or no barcode was found.
     */
    private void decode(Uri uri) {
        String text = null;
        try {
            Bitmap bitmap = loadBitmap(uri);
            if (bitmap != null) {
                text = decode(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The activity stays open with no result set, so the user can pick another picture.
        if (text == null) {
            tvHint.setText("未识别到二维码，请换一张图片");
            return;
        }
        Intent result = new Intent();
        result.putExtra("data", text);
        setResult(RESULT_OK, result);
        finish();
    }

    private Bitmap loadBitmap(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels. The stream is
        // consumed here, so it is reopened for the real decode.
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // Doubles the sample until the longer side fits. For 4000×3000, 4000/1 and 4000/2=2000
        // both exceed 1600, and 4000/4=1000 does not, so the sample is 4. If the bounds pass
        // fails, the sizes are -1 and the sample stays 1.
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * Copies the ARGB pixels into one int array (width × height entries, kept small by
     * loadBitmap's sampling) and wraps them as luminance for the hybrid binarizer. TRY_HARDER
     * spends more time searching, and CHARACTER_SET makes byte-mode text read as UTF-8.
     */
    private static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(binaryBitmap, hints);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
