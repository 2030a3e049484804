/*
 * Shadows Fresco's one-argument initialize so that the image pipeline decodes into Java buffer
 * memory instead of native memory chunks.
 */
package com.example.blke;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

/**
 * The host has no native memory for Fresco's image pipeline: images are decoded in Java memory.
 */
@Implements(Fresco.class)
public class ShadowFresco {
    @Implementation
    public static void initialize(Context context) {
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build();
        // This calls the real two-argument initialize directly, passing the buffer-memory config,
        // so the shadow does not call itself.
        Shadow.directlyOn(Fresco.class, "initialize", from(Context.class, context), from(ImagePipelineConfig.class, config));
    }
}
