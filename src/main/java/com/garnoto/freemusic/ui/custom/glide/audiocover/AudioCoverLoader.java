/*
 * Connects to Glide's stream loader API. The factory builds a loader, the loader makes a fetcher
 * for each request, and the fetcher reads the cover bytes when Glide calls loadData. The file path
 * is both the data source and the cache id, so requests for the same path share one cached result.
 */
package com.garnoto.freemusic.ui.custom.glide.audiocover;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Reads the picture embedded in an audio file for Glide; App registers it for AudioCover. A file
 * without one fails the load, so the request shows its error drawable.
 */
public class AudioCoverLoader implements StreamModelLoader<AudioCover> {

    @Override
    public DataFetcher<InputStream> getResourceFetcher(AudioCover model, int width, int height) {
        return new DataFetcher<InputStream>() {
            @Override
            public InputStream loadData(Priority priority) throws Exception {
                // A new retriever for each load. It is released in finally, so it is freed both
                // when a picture is returned and when the load throws.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(model.filePath);
                    // The whole picture is read into memory. The returned stream wraps this array,
                    // so nothing depends on the retriever after it is released.
                    byte[] picture = retriever.getEmbeddedPicture();
                    if (picture == null) {
                        throw new FileNotFoundException("No embedded cover in " + model.filePath);
                    }
                    return new ByteArrayInputStream(picture);
                } finally {
                    retriever.release();
                }
            }

            // Nothing to close, because a ByteArrayInputStream holds no system resource.
            @Override
            public void cleanup() {
            }

            @Override
            public String getId() {
                // Glide keys its cache on this id, so a new cover written into the same path can
                // still be served from the cache.
                return model.filePath;
            }

            // The load is one blocking call, so there is nothing here to interrupt.
            @Override
            public void cancel() {
            }
        };
    }

    public static class Factory implements ModelLoaderFactory<AudioCover, InputStream> {
        @Override
        public ModelLoader<AudioCover, InputStream> build(Context context, GenericLoaderFactory factories) {
            // Each build returns a new loader, which holds no state.
            return new AudioCoverLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
