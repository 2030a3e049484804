/*
 * Web activity that feeds camera and gallery picks back to the page's file-chooser callbacks.
 * Request code 111 marks a camera capture into captureImageUri and 110 marks a gallery pick.
 * onActivityResult routes either result to the array or the single-URI callback and then clears
 * it. The back key, the back button and retry all go through goBack, and creating the activity
 * stores "finished_task_state" as "0".
 */
package com.example.blke.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;

import com.example.blke.BaseApp;
import com.example.blke.R;

import java.io.File;

public class TaskWebActivity extends BaseWebActivity implements View.OnClickListener {

    /**
     * File the camera writes to; it is set in openCamera and read when result 111 arrives.
     */
    private Uri captureImageUri;

    private Uri parseResultUri(Intent data) {

        Uri result = null;
        if (data != null && data.getData() != null) {
            result = data.getData();
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // If both callback forms are set, both are served. Each receives null on cancel or on an
        // unmatched code and is then cleared, so a later result cannot reach it.
        if (uploadCallbacks != null) {
            handleFileChooserResult(requestCode, resultCode, intent);
        }

        if (uploadCallback != null) {

            Uri result = null;
            if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
                result = captureImageUri;
            }
            if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
                result = parseResultUri(intent);
            }
            uploadCallback.onReceiveValue(result);
            uploadCallback = null;
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        Uri[] result = null;

        // Camera results use the saved file URI because the capture intent wrote to it; gallery
        // results use the returned data string.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            result = new Uri[] { captureImageUri };
        }

        if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                if (dataString != null) {
                    result = new Uri[] { Uri.parse(dataString) };
                }
            }
        }
        uploadCallbacks.onReceiveValue(result);
        uploadCallbacks = null;
    }

    private void onRetryClick() {
        goBack();
    }



    @Override
    protected void showImagePicker() {

        String[] pickerMenuItems = new String[] {"", ""};
        // The dialog is shown only when external storage is mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            new AlertDialog.Builder(this)
                    .setOnCancelListener(new PickerCancelListener(this))
                    .setItems(pickerMenuItems, new PickerItemListener(this))
                    .show();
        }
    }

    @Override
    public void initListener() {
        // Replaces the base listeners: back and the right image both arrive at onClick here.
        navBackTv.setOnClickListener(this);
        titleRightImage.setOnClickListener(this);

    }

    final void openGallery() {

        // Opens a chooser for image content; the result arrives with request code 110.
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        gallery.setType("image/*");
        startActivityForResult(Intent.createChooser(gallery, null), 110);
    }

    final void openCamera() {

        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each capture gets a new name from the current time. Parent folders are created if
        // missing, and an existing file of that name is deleted first.
        String filePath = Environment.getExternalStorageDirectory().getPath() + "/BigMoney/Images/" + System.currentTimeMillis() + ".jpg";
        File target = new File(filePath);
        if (!target.exists()) {
            target.getParentFile().mkdirs();
        } else {
            if (target.exists()) {
                target.delete();
            }
        }
        captureImageUri = Uri.fromFile(target);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, captureImageUri);
        startActivityForResult(camera, 111);
    }

    @Override
    public void initUi() {
        super.initUi();
        // Hides the share image that the base class shows.
        titleRightImage.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Any id other than retry and refresh, such as the back button, goes back.
        switch (v.getId()) {
            case R.id.activity_base_web_retry:
                onRetryClick();
                break;
            case R.id.activity_base_web_refresh:
                webView.reload();
                break;
            default:
                goBack();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs after the base class has started loading the page.
        super.onCreate(savedInstanceState);
        BaseApp.mApp.getKv()
                .put("finished_task_state", "0").commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and handled by goBack, which ends in onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
