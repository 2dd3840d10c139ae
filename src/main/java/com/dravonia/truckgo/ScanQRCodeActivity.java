/*
 * Runs a barcode scan on a DecoratedBarcodeView by handing it to a CaptureManager, which reads
 * scan options from the starting intent. The activity keeps the manager in step by forwarding
 * pause, resume, destroy, state saving and permission results to it.
 */
package com.dravonia.truckgo;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.umeng.analytics.MobclickAgent;

public class ScanQRCodeActivity extends BaseActivity {

    private DecoratedBarcodeView barcodeView;
    private CaptureManager captureManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan_qrcode);

        barcodeView = findViewById(R.id.bv_barcode);

        captureManager = new CaptureManager(this, barcodeView);
        // Setup must come before decode because it reads the intent and any saved state that
        // decode relies on.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Forwarded so the manager stops the camera while the screen is paused; onResume restarts
        // it the same way.
        captureManager.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        captureManager.onResume();

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the manager's state into outState so a recreated activity can pass it back through
        // initializeFromIntent.
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets the first chance at each key; keys it does not handle fall through
        // to the default handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarded so the manager receives the camera permission outcome and can start scanning
        // once access is granted.
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
