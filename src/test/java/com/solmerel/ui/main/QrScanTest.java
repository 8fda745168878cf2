/*
 * Exercises the home scan button without a camera. It renders a QR code of a given text to a PNG
 * and starts the capture screen with that file as its data. It then hands the capture result back
 * to the main screen by hand. One case checks that a web link opens the web screen with that URL;
 * the other checks that plain text gives a not-supported toast and opens a screen showing the raw
 * text. WeatherCityTest reuses returnResult.
 */
package com.solmerel.ui.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.galvero.baseproject.zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solmerel.AppTestBase;
import com.solmerel.R;
import com.solmerel.ui.QrcodeStringActivity;
import com.solmerel.ui.web.WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode lets Bitmap.setPixel and compress produce a real image that the capture
 * screen can decode.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanTest extends AppTestBase {

    /** The host's part: hands the finished screen's result to the screen that asked for it. */
    static void returnResult(Activity to, Intent request, Activity from) {
        // The result code and intent set on the finished activity go, with the original request,
        // to receiveResult, which passes them to the requester's onActivityResult.
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Taps scan on the home tab; the camera sees a QR code of this text. */
    private void scan(MainActivity main, String text) throws Exception {
        assertTrue(host.tap("tv_scan"));
        // The scan tap only records the start request; the test checks that it targets
        // CaptureActivity and then starts it itself.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), request.getComponent().getClassName());
        // The 300x300 matrix is true for dark modules and is copied pixel by pixel into black and
        // white.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 300; y++) picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        File file = new File(main.getCacheDir(), "camera.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The copied request carries the image file as its data URI in place of camera input.
        Activity capture = host.start(new Intent(request).setData(Uri.fromFile(file)));
        // Waits until capture has finished and main is on top again before handing over the
        // result.
        assertTrue(host.runUntil(5000, () -> host.current() == main));
        returnResult(main, request, capture);
    }

    @Test
    public void scannedLinksOpenAndOtherTextIsShown() throws Exception {
        MainActivity main = startToMain();
        // Camera permission is granted up front so that the scan tap goes straight to capture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan(main, "https://m.example.com/promo");
        assertTrue(host.runUntil(5000, () -> host.current() instanceof WebActivity));
        assertEquals("https://m.example.com/promo", host.current().getIntent().getStringExtra("url"));
        host.current().finish();
        host.runUntil(3000, () -> host.current() == main);

        scan(main, "WIFI:S:shop;P:12345678;;");
        // A WIFI text is not a link, so it gives the unsupported toast and opens the screen that
        // shows the text.
        assertTrue(toastShows("暂不支持该二维码"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof QrcodeStringActivity));
        assertEquals("WIFI:S:shop;P:12345678;;", ((TextView) view(host.current(), R.id.tv_scanString)).getText().toString());
    }
}
