// Stand-in for SVGAPlayer (not served): loads an animation file from the assets or a URL and hands it on undecoded.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public interface ParseCallback {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext();
    }

    /** From an asset file. */
    public void parse(final String assetName, final ParseCallback callback) {
        load(new Source() {
            @Override
            public InputStream open() throws IOException {
                return context.getAssets().open(assetName);
            }
        }, callback::onComplete, callback::onError);
    }

    /** From an asset file. */
    public void parse(final String assetName, final ParseCompletion completion) {
        load(new Source() {
            @Override
            public InputStream open() throws IOException {
                return context.getAssets().open(assetName);
            }
        }, completion::onComplete, completion::onError);
    }

    public void parse(final URL url, final ParseCompletion completion) {
        load(new Source() {
            @Override
            public InputStream open() throws IOException {
                return url.openStream();
            }
        }, completion::onComplete, completion::onError);
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    private interface Done {
        void run(SVGAVideoEntity entity);
    }

    private void load(final Source source, final Done done, final Runnable failed) {
        // This stub starts a new thread for every parse, while SVGAPlayer runs its parses on a
        // shared thread pool.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = source.open()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    // This stub keeps the raw bytes undecoded, while SVGAPlayer parses the file
                    // into its images and frames before calling back.
                    final SVGAVideoEntity entity = new SVGAVideoEntity(out.toByteArray());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            done.run(entity);
                        }
                    });
                } catch (Exception e) {
                    mainHandler.post(failed);
                }
            }
        }, "svga-parse").start();
    }
}
