/*
 * The scan screen: a barcode detector fed by the camera. The first code the camera sees opens the
 * product detail screen for that code (a QR code is looked up as qr_code, any other format as
 * barcode) and is handed back as this screen's result; later codes are ignored.
 */
package com.garravia.shopping.barcode_scanner;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.garravia.shopping.ProductDetailActivity;
import com.garravia.shopping.R;
import com.garravia.shopping.activity.BaseActivity;
import com.garravia.shopping.constant.AppConstant;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

/**
 * The camera source follows the activity lifecycle: it is built in onCreate, started in each
 * onResume, stopped in onPause and released in onDestroy, so it runs only while the screen is in
 * front.
 */
public class BarcodeCaptureActivity extends BaseActivity {
    private CameraSource cameraSource;
    /**
     * Only the detector callback sets and reads this flag, and nothing resets it to false, so the
     * screen handles one code in its lifetime.
     */
    private boolean barcodeFound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode_capture);

        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(this).build();
        // receiveDetections runs on the detector's thread, not the UI thread, which is why the
        // fragment work is posted with runOnUiThread.
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                SparseArray<Barcode> barcodes = detections.getDetectedItems();
                // Frames with no code, and every frame after the first hit, return at once.
                if (barcodeFound || barcodes.size() == 0) {
                    return;
                }
                // The flag is raised before the UI work is posted, so frames that arrive while
                // that work waits are dropped.
                barcodeFound = true;
                // When one frame holds several codes, the one at index 0 is taken.
                final Barcode barcode = barcodes.valueAt(0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openProductDetail(barcode);
                    }
                });
            }
        });
        cameraSource = new CameraSource.Builder(this, barcodeDetector).build();
    }

    private void openProductDetail(Barcode barcode) {
        // The result is set before the detail opens, so a caller that started this screen for a
        // result gets SUCCESS with the Barcode parcelable when it finishes.
        setResult(CommonStatusCodes.SUCCESS, new Intent().putExtra("Barcode", barcode));
        // The detail fragment goes on the back stack, so Back returns to the camera view, where no
        // further code is handled because barcodeFound stays true.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, ProductDetailActivity.instance(barcode.displayValue, true, barcode.format), AppConstant.FRAGMENT_PRODUCTDETAIL)
                .addToBackStack(AppConstant.FRAGMENT_PRODUCTDETAIL)
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If start fails, for example without camera permission, the error is printed and the
        // screen stays open with no picture.
        try {
            cameraSource.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraSource.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraSource.release();
    }
}
