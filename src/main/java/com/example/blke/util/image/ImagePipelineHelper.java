package com.example.blke.util.image;

/**
 * 获取图片帮助类
 */

public class ImagePipelineHelper {
}
