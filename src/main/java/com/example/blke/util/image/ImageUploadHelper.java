/*
 * Declares only a log tag constant; the class has no methods.
 */
package com.example.blke.util.image;

/**
 *图片上传帮助类
 */

public class ImageUploadHelper {
    private static final String TAG = "ImageUploadHelper";
}
