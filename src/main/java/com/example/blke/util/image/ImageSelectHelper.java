/*
 * Lets the user pick an avatar image from the camera or the gallery through a three-item dialog.
 * Both paths call startActivityForResult on the given Activity, so results arrive in its
 * onActivityResult under REQUEST_CAMERA_IMG or REQUEST_SELECT_IMG. A camera capture first creates
 * a MediaStore entry and keeps its Uri in the static photoUri, which getUri returns afterwards;
 * each capture replaces it, so it must be read before another capture starts.
 */
package com.example.blke.util.image;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.example.blke.util.message.MessageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/*图片选取*/

/**
 * 选取照片相关功能类
 */

public class ImageSelectHelper {
    /**
     * 照相机返回数据存储地址
     */
    private static Uri photoUri;

    /**
     * 选取文件弹出框
     * @param act
     * @param path
     */
    public static void selectPicDilog(final Activity act, final String path) {
        CharSequence[] items = { "拍照", "从手机相册提取", "取消" };
        AlertDialog dialog = new AlertDialog.Builder(act).setTitle("上传头像").setItems(items, new DialogInterface.OnClickListener() {

            //在这个事件里面写按钮被点击的操作
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The item index follows the items array: 0 camera, 1 gallery, 2 cancel.
                switch (item) {
                    case 0:
                        getImageFromCamera(act);
                        break;
                    case 1:
                        startImagePick(act);
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                }
            }
        }).create();
        dialog.show();
    }

    /**
     * 开启图片获取界面
     * @param act
     */
    public static void startImagePick(Activity act) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        act.startActivityForResult(intent, ImageConfig.REQUEST_SELECT_IMG);
    }

    /**
     * 拍照选图
     * @param act
     */
    public static void getImageFromCamera(Activity act) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The title has hour resolution, so captures within the same hour share a title; each
            // still gets its own MediaStore row from insert.
            SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH");
            String filename = format.format(new Date());
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, filename);
            photoUri = act.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            act.startActivityForResult(getImageByCamera, ImageConfig.REQUEST_CAMERA_IMG);
        } else {
            MessageUtil.showMsg("请确认已经插入SD卡");
        }
    }

    /**
     * 拍照数据存储地址
     * @return
     */
    public static Uri getUri() {
        // Null until the first camera launch in this process.
        return photoUri;
    }
    private static void getImageFromCamera(Activity act, String path) {
        Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        act.startActivityForResult(getImageByCamera, ImageConfig.REQUEST_CAMERA_IMG);
    }


}
