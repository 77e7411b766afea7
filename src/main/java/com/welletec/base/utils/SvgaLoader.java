/*
 * Plays SVGA animations from URLs one after another in a queue whose head is the item currently
 * parsing or playing. enqueue appends and starts playback only when the queue was empty. The view
 * callback's onFinished removes the head and plays the next, and a parse error skips the head.
 * init must be called before enqueue because it creates the parser and the queue and installs that
 * callback.
 */
package com.welletec.base.utils;

import android.content.Context;
import android.util.Log;

import com.dralefen.StringDecoder;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;
import java.util.ArrayList;

/**
 * SVGA加载器
 */
public class SvgaLoader {
    private Context context;
    private SVGAParser parser;
    private SVGAImageView imageView;
    private ArrayList<String> pendingUrls;

    public interface OnStopListener {
        void onStop();
    }


    public SvgaLoader(Context context, SVGAImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }

    private OnStopListener parseListener;

    public void setOnSvgaParseListener(OnStopListener parseListener) {
        this.parseListener = parseListener;
    }

    /**
     * Stops the view only when nothing is queued, then always informs the listener, even
     * mid-queue.
     */
    private void notifyStopped() {
        if (imageView.isAnimating()) {
            if (pendingUrls.size() == 0) {
                imageView.stopAnimation();
            }
        }
        if (parseListener != null) {
            parseListener.onStop();
        }
    }

    /**
     * Parses the head URL without removing it; removal happens in onFinished or onError.
     */
    private void playNext() {
        if (pendingUrls.size() > 0) {
            try {
                parser.parse(new URL(pendingUrls.get(0)), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        // On success the drawable replaces the view's content and playback starts,
                        // which later leads to onFinished.
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        imageView.setImageDrawable(drawable);
                        imageView.startAnimation();
                    }

                    @Override
                    public void onError() {
                        // A failed URL is dropped and the next one is tried, so one bad entry does
                        // not stall the queue.
                        if (pendingUrls.size() > 0) {
                            pendingUrls.remove(0);
                            playNext();
                        } else {
                            notifyStopped();
                        }
                    }
                });
            } catch (Exception e) {

            }
        } else {
            notifyStopped();
        }
    }

    public void init() {
        parser = new SVGAParser(context);
        pendingUrls = new ArrayList<>();
        //        初始化状态监听的回调
        imageView.setCallback(new SVGACallback() {
            @Override
            public void onRepeat() {
                // Logs the queue size and notifies the listener on every repeat.
                Log.e(StringDecoder.decode(""), StringDecoder.decode("") + pendingUrls.size());
                notifyStopped();
            }

            @Override
            public void onFinished() {
                // Example: queue [a, b]; a finishes, a is removed leaving [b], and b is parsed;
                // when b finishes the queue becomes empty and notifyStopped runs.
                if (pendingUrls == null || pendingUrls.size() <= 0) {
                    notifyStopped();
                } else {
                    pendingUrls.remove(0);
                    if (pendingUrls == null || pendingUrls.size() <= 0) {
                        notifyStopped();
                    } else {
                        try {
                            playNext();
                        } catch (Exception e) {
                            notifyStopped();
                        }
                    }
                }
            }

            @Override
            public void onPause() {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            @Override
            public void onStep(int frame, double percentage) {

            }
        });
    }


    //添加svga地址到队尾
    public void enqueue(String url) {
        // Inserting at index size appends to the tail.
        pendingUrls.add(pendingUrls.size(), url);
        //长度为1说明没有正在播放的动画需要手动触发，否则会由动画结束回调触发
        if (pendingUrls.size() == 1) {
            playNext();
        }
    }


}
