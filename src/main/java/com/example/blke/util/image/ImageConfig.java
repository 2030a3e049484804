package com.example.blke.util.image;

/**
 * 图片请求码常量类
 */

public class ImageConfig {
    /**
     *拍照请求码
     */
    public static final int REQUEST_CAMERA_IMG = 111;
    /**
     * 选取照片的相关常量
     */
    public static final int REQUEST_SELECT_IMG = 110;

    /**
     * 裁剪照片请求码
     */
    public static final int REQUEST_CUT_IMG = 112;

}
