/*
 * Serves video-scrubbing thumbnails described by a cue file plus sprite images.
 * setVTTUrlAndImageUrls queues, on one background HandlerThread, a clear job, a cue-parsing task
 * and one download task per image; because the thread runs them in posting order, old data is gone
 * before new data arrives. The parser fills list d with cues holding a time range, an image name
 * and a region; each download stores a BitmapRegionDecoder in map e under the image's file name.
 * getThumbnail binary-searches d for the playback position, looks up the decoder by the cue's
 * image name and decodes that region. release clears both and stops the thread.
 */
package com.tencent.rtmp.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.tencent.liteav.basic.log.TXCLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class b implements com.tencent.rtmp.a.a
{

    /**
     * Cue-parsing task; holding the owner through a WeakReference keeps a queued task from keeping
     * the loader reachable.
     */
    private static class a implements Runnable
    {
        private WeakReference<b> a;
        private String           b_3;

        public a(b owner, String vttUrl)
        {
            this.a = new WeakReference<b>(owner);
            this.b_3 = vttUrl;
        }

        /**
         * Converts a timestamp into seconds by splitting on a separator and reading the parts as
         * hours, minutes and seconds from the right.
         */
        private float a(String str)
        {
            String splitStr = StringDecoder.decode("");
            String[] times = str.split(splitStr);

            String h = null;
            String m = null;
            String s = null;
            if (times.length == 3)
            {
                // hours, minutes, seconds
                h = times[0];
                m = times[1];
                s = times[2];
            } else if (times.length == 2)
            {
                // minutes, seconds
                m = times[0];
                s = times[1];
            } else if (times.length == 1)
            {
                // seconds only
                s = times[0];
            }
            // Example: parts "01", "02", "03.5" give 1*3600 + 2*60 + 3.5 = 3723.5 seconds; two
            // parts "02", "03.5" give 123.5.
            float sum = 0f;
            if (h != null && h.length() != 0)
                sum += Float.valueOf(h) * 3600;
            if (m != null)
                sum += Float.valueOf(m) * 60;
            if (s != null)
                sum += Float.valueOf(s);

            return sum;
        }

        public void run()
        {
            b loader = a.get();
            BufferedReader reader = null;
            try
            {
                InputStream is = loader.a(b_3);
                if (is == null)
                {
                    return;
                }
                reader = new BufferedReader(new InputStreamReader(is));
                String line = reader.readLine();
                // The first line must contain a header marker; otherwise the file is rejected and
                // the loader's data is cleared.
                if (line == null || line.length() == 0 || !line.contains(StringDecoder.decode("")))
                {
                    // Incorrect format, clear cache
                    TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    if (loader != null)
                    {
                        loader.b();
                    }
                    return;
                }
                while ((line = reader.readLine()) != null)
                {
                    // Only lines containing the time separator start a cue; other lines are
                    // skipped.
                    if ((line != null) && line.contains(StringDecoder.decode("")))
                    {
                        String[] times = line.split(StringDecoder.decode(""));
                        if (times.length == 2)
                        {
                            // The line right after a cue's time line is read as that cue's image
                            // URL.
                            String imgUrl = reader.readLine();

                            c e = new c();
                            e.a = a(times[0]);
                            e.b = a(times[1]);
                            e.c = imgUrl;
                            // The part of the URL before this marker becomes the image name, which
                            // must equal the key the image download task stores its decoder under.
                            int index = imgUrl.indexOf(StringDecoder.decode(""));
                            if (index != -1)
                            {
                                e.d = imgUrl.substring(0, index);
                            }
                            index = imgUrl.indexOf(StringDecoder.decode(""));
                            // The part after the second marker must split into exactly four
                            // numbers, taken as x, y, width and height of the sprite region;
                            // otherwise the region stays unset.
                            if (index != -1 && index + 1 < imgUrl.length())
                            {
                                String clip = imgUrl.substring(index + 1, imgUrl.length());
                                String[] clips = clip.split(StringDecoder.decode(""));
                                if (clips.length == 4)
                                {
                                    e.e = Integer.valueOf(clips[0]);
                                    e.f = Integer.valueOf(clips[1]);
                                    e.g = Integer.valueOf(clips[2]);
                                    e.h = Integer.valueOf(clips[3]);
                                }
                            }

                            // Cues are appended in file order, which is the order the binary
                            // search in getThumbnail relies on.
                            if (loader != null && loader.d != null)
                                loader.d.add(e);
                        }
                    }
                }

            } catch (IOException ex)
            {
                ex.printStackTrace();
            } finally
            {
                if (reader != null)
                {
                    try
                    {
                        reader.close();
                    } catch (IOException ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Image download task: fetches one sprite image and registers a region decoder for it.
     */
    private static class b_2 implements Runnable
    {
        private WeakReference<b> a;
        private String           b_3;
        private String           c;

        public b_2(b owner, String vttUrl, String imageUrl)
        {
            this.a = new WeakReference<b>(owner);
            this.b_3 = vttUrl;
            this.c = imageUrl;
        }

        public void run()
        {
            b loader = a.get();
            // Stops if the loader has been garbage-collected before this task ran.
            if (a == null || loader == null)
            {
                return;
            }
            InputStream is = null;
            try
            {
                // Download
                is = loader.a(c);

                // The text after the last separator in the image URL is the map key; a URL ending
                // in the separator yields no entry.
                int nameIndex = c.lastIndexOf(StringDecoder.decode(""));
                if (nameIndex != -1 && nameIndex + 1 < c.length())
                {
                    String imgName = c.substring(nameIndex + 1, c.length());
                    if (loader.e != null)
                        loader.e.put(imgName, BitmapRegionDecoder.newInstance(is, true));
                }

            } catch (IOException ex)
            {
                ex.printStackTrace();
            } finally
            {
                if (is != null)
                {
                    try
                    {
                        is.close();
                    } catch (IOException ex)
                    {
                        ex.printStackTrace();
                    }
                }

            }

        }
    }

    /**
     * Cue list, written on the worker thread and read by getThumbnail on the caller's thread,
     * hence wrapped as synchronized in the constructor.
     */
    private List<c>                     d           = new ArrayList<c>();
    /**
     * Image name to region decoder; shared across threads in the same way as d.
     */
    private Map<String, BitmapRegionDecoder> e;
    /**
     * Default decode options passed to every decodeRegion call.
     */
    private final BitmapFactory.Options a           = new BitmapFactory.Options();

    /**
     * Worker thread and its Handler are created together by a() and cleared together by release().
     */
    private HandlerThread               b_3;
    private Handler                     c;

    public b()
    {
        d = Collections.synchronizedList(d);
        e = new HashMap<String, BitmapRegionDecoder>();
        e = Collections.synchronizedMap(e);
    }

    @Override
    public Bitmap getThumbnail(float position)
    {
        // Nothing is returned until the parse task has added at least one cue.
        if (d.size() == 0)
        {
            return null;
        }
        // Searches the whole list for the cue whose range covers position.
        c c = a(0, d.size() - 1, position);
        if (c == null)
        {
            return null;
        }
        String imgName = c.d;
        BitmapRegionDecoder decoder = e.get(imgName);
        if (decoder == null)
        {
            return null;
        }
        // Converts x, y, width, height to edges: a cue at x=160, y=90, width 160, height 90 gives
        // Rect(160, 90, 320, 180).
        Rect rect = new Rect();
        rect.left = c.e;
        rect.top = c.f;
        rect.right = c.e + c.g;
        rect.bottom = c.f + c.h;
        return decoder.decodeRegion(rect, a);
    }

    @Override
    public void release()
    {
        // Queues the clear job before the thread is stopped.
        b();
        if (b_3 != null && c != null)
        {
            // quitSafely, available from API 18, lets already-queued messages such as the clear
            // job run first; quit drops pending messages.
            if (Build.VERSION.SDK_INT >= 18)
            {
                b_3.quitSafely();
            } else
            {
                b_3.quit();
            }
            c = null;
            b_3 = null;
        }
    }

    @Override
    public void setVTTUrlAndImageUrls(String vttUrl, List<String> imageUrls)
    {
        // An empty cue URL is logged and leaves existing data and queued work untouched.
        if (TextUtils.isEmpty(vttUrl))
        {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        // Clears first; on the very first call there is no handler yet, so this returns without
        // doing anything.
        b();
        // Starts the worker thread only if it does not exist, so repeated calls reuse one thread.
        a();
        c.post(new a(this, vttUrl));
        if (imageUrls != null && imageUrls.size() != 0)
        {
            for (String imageUrl : imageUrls)
            {
                // Posted after the parse task, so on the single worker thread images download one
                // at a time after the cues are read.
                c.post(new b_2(this, vttUrl, imageUrl));
            }
        }
    }

    private void b()
    {
        if (c == null)
        {
            return;
        }
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
        // Drops tasks still waiting in the queue, so a previous URL's parse or downloads never run
        // after new ones are posted.
        c.removeCallbacksAndMessages(null);
        // The clear runs on the worker thread, after any task already executing, so it cannot race
        // with a parser still adding cues.
        c.post(new Runnable() {

            @Override
            public void run()
            {
                if (d != null)
                    d.clear();
                if (e != null)
                {
                    // Each decoder is recycled before the map is emptied so its native memory is
                    // released.
                    for (BitmapRegionDecoder dec : e.values())
                    {
                        if (dec != null)
                            dec.recycle();
                    }
                    e.clear();
                }
            }
        });
    }

    // Binary search for the cue whose time range contains the position
    private c a(int start, int end, float position)
    {
        // Example with cues [0,5), [5,10), [10,15): position 7 hits mid=1 at once; position 20
        // moves right to start=end=2 and returns the last cue.
        int mid = start + (end - start) / 2;
        if (d.get(mid).a <= position && d.get(mid).b > position)
        {
            return d.get(mid);
        }
        // When the range narrows to one cue without a hit, that cue is returned, so positions
        // before the first or after the last cue map to the nearest end.
        if (start >= end)
        {
            return d.get(start);
        }
        // start + (end - start) / 2 truncates toward zero, so a call like a(start, start - 1)
        // still reads index start and returns it here.
        if (position >= d.get(mid).b)
        {
            return a(mid + 1, end, position);
        } else if (position < d.get(mid).a)
        {
            return a(start, mid - 1, position);
        } else
        {
            return null;
        }
    }

    private void a()
    {
        // Creates the thread once; the Handler is bound to its looper so posted tasks run on that
        // thread.
        if (b_3 == null)
        {
            b_3 = new HandlerThread(StringDecoder.decode(""));
            b_3.start();
            c = new Handler(b_3.getLooper());
        }
    }

    private InputStream a(String url) throws IOException
    {
        // Opens a connection with 15-second connect and read timeouts (15*1000 ms); a timeout
        // surfaces as an IOException to the calling task.
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(15*1000);
        connection.setReadTimeout(15*1000);
        connection.connect();
        connection.getInputStream();
        return connection.getInputStream();
    }
}
