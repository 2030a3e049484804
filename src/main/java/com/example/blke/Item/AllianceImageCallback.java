/*
 * Image-loading listener for an alliance task row; it keeps the row item and inherits the
 * library's empty callbacks without overriding any.
 */
package com.example.blke.Item;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 联盟任务图标的加载监听; 加载中、失败的图由显示选项给出, 这里不用另做处理
 */
class AllianceImageCallback extends SimpleImageLoadingListener {
    private final AllianceItem item;

    AllianceImageCallback(AllianceItem item) {
        this.item = item;
    }
}
