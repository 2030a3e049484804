/*
 * Scans QR codes from raw camera preview frames without showing a preview. The camera is opened in
 * onResume and released in onPause. Each frame is decoded with ZXing in the preview callback. The
 * first success stops the camera and routes the text either back to the caller as a
 * vending-machine result or to a display screen.
 */
package com.example.blke.activity;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.dortetec.dortetec.R;
import com.example.blke.base.BaseActivity;
import com.example.blke.util.LogUtil;
import com.example.blke.util.StringUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫一扫：从相机预览帧中识别二维码。
 * 售货机二维码形如 http://.../automat/scan?oid=A1001&no=10001（可带 goods_id=商品id），
 * 识别后以 oid、no、goods_id 返回 RESULT_OK；其他内容交给 MipcaCaptureShowActivity 显示。
 */
public class MipcaActivityCapture extends BaseActivity implements Camera.PreviewCallback {

    private Camera camera;
    /**
     * One reader is reused across frames and reset after each attempt, so no state carries into
     * the next frame.
     */
    private QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_capture);
    }

    @Override
    public void initUi() {
        super.initUi();
        navBackTv.setVisibility(View.VISIBLE);
        navTitleTv.setText("扫一扫");
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open returns null on devices without a back camera; the next call then throws
            // and lands in the catch.
            camera = Camera.open();
            // 预览不显示，只取帧数据
            camera.setPreviewTexture(new SurfaceTexture(0));
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, "" + e);
            showMsg("无法打开相机");
            // If opening succeeded but the texture call failed, camera is still set, and the
            // onPause that follows finish releases it.
            finish();
            return;
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared first so that no frame arrives during release; nulling the
            // field makes a second close do nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Uses the camera passed to the callback, not the field.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 的前 width*height 字节即亮度
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // A missed frame costs nothing; decoding simply runs again on the next preview frame.
            return; // 本帧没有二维码，等下一帧
        } finally {
            reader.reset();
        }
        // Frames are stopped before routing, so a later decode cannot call handleText a second
        // time.
        closeCamera();
        handleText(result.getText());
    }

    private void handleText(String text) {
        LogUtil.e(TAG, "scan:" + text);
        Uri uri = Uri.parse(text);
        // getQueryParameter throws on opaque URIs such as mailto:x, so non-hierarchical text gets
        // null here and goes to the display screen.
        String oid = uri.isHierarchical() ? uri.getQueryParameter("oid") : null;
        String no = uri.isHierarchical() ? uri.getQueryParameter("no") : null;
        // Both oid and no must be non-empty. For example, a query oid=A1&no=7 returns "A1" and
        // "7", with goods_id null when it is absent.
        if (StringUtil.isNotEmpty(oid) && StringUtil.isNotEmpty(no)) {
            Intent data = new Intent();
            data.putExtra("oid", oid);
            data.putExtra("no", no);
            data.putExtra("goods_id", uri.getQueryParameter("goods_id"));
            setResult(RESULT_OK, data);
        } else {
            Intent intent = new Intent(this, MipcaCaptureShowActivity.class);
            intent.putExtra("message", text);
            startActivity(intent);
        }
        // Finishes either way; in the display branch no result is set, so the caller gets
        // RESULT_CANCELED.
        finish();
    }
}
