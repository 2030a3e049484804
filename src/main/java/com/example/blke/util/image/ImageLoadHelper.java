/*
 * Prefetches an image into Fresco's bitmap cache and reports the outcome to a Handler as one of
 * two AdvAdapter message codes. The receiver learns that the image is ready without ever touching
 * the bitmap.
 */
package com.example.blke.util.image;

import android.net.Uri;
import android.os.Handler;

import com.example.blke.adapter.AdvAdapter;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * 用Fresco预加载图片到内存缓存，完成后给handler发AdvAdapter.IMG_LOADED，失败发AdvAdapter.IMG_FAILED
 */
public class ImageLoadHelper {

    public static void load(Uri uri, final Handler handler) {
        // The second argument is the caller context, passed as null.
        DataSource<Void> dataSource = Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequest.fromUri(uri), null);
        dataSource.subscribe(new BaseDataSubscriber<Void>() {
            @Override
            protected void onNewResultImpl(DataSource<Void> dataSource) {
                // Only a finished result sends IMG_LOADED, so intermediate results send nothing.
                if (dataSource.isFinished()) {
                    handler.sendEmptyMessage(AdvAdapter.IMG_LOADED);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<Void> dataSource) {
                handler.sendEmptyMessage(AdvAdapter.IMG_FAILED);
            }
        }, CallerThreadExecutor.getInstance());
    }
}
