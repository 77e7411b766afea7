/*
 * Records encoded video, with optional audio, into one output file through a muxer. a(a_2) sets
 * the output path, configures audio only when h, i and j are all positive, and starts the video
 * encoder with this object as its listener. Frames from a(int,long) and PCM from a(byte[],long)
 * return encoded through the callbacks and are written to the muxer. Progress and completion are
 * posted to a main-looper Handler, which forwards them to the b listener. Static helpers build a
 * timestamped output path in app storage.
 */
package com.tencent.liteav.a;

import android.content.Context;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.tencent.liteav.audio.e;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.basic.structs.TXSNALPacket;
import com.tencent.liteav.basic.util.d;
import com.tencent.liteav.videoencoder.TXSVideoEncoderParam;
import com.tencent.liteav.videoencoder.c;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.microedition.khronos.egl.EGLContext;

public class a implements e, c {
   private com.tencent.liteav.muxer.c c;
   private b e;
   private a_2 d_3;
   /**
    * Pts of the first successfully encoded video packet; it stays -1 until one arrives and is the
    * base for reported progress.
    */
   private long g;
   /**
    * Pts at which progress was last posted; used to throttle progress messages.
    */
   private long f;
   private com.tencent.liteav.audio.impl.a.d a_4;
   private com.tencent.liteav.videoencoder.a b;
   /**
    * True once audio is configured; cleared by a() so late PCM is rejected.
    */
   private boolean h;
   private Handler i;

   public a(Context context) {
      f = 0L;
      g = -1L;
      h = false;
      // 1: progress since the first video frame, 2: recording finished
      i = new Handler(Looper.getMainLooper()) {
         @Override
         public void handleMessage(Message message) {
            if(a.this.e != null) {
               switch(message.what) {
               case 1:
                  a.this.e.a(((Long)message.obj).longValue());
                  break;
               case 2:
                  TXCLog.d(StringDecoder.decode(""), StringDecoder.decode("") + message.arg1 + StringDecoder.decode("") + (String)message.obj + StringDecoder.decode("") + a.this.d_3.f + StringDecoder.decode("") + a.this.d_3.g);
                  // On success, a failed d.a check of the two paths is only logged, and success is
                  // still reported.
                  if(message.arg1 == 0 && a.this.d_3.g != null && !a.this.d_3.g.isEmpty() && !d.a(a.this.d_3.f, a.this.d_3.g)) {
                     TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("") + a.this.d_3.f + StringDecoder.decode("") + a.this.d_3.g);
                  }

                  // On a failure code, the partly written file at f is removed, and any delete
                  // error is ignored.
                  if(message.arg1 != 0) {
                     try {
                        File file = new File(a.this.d_3.f);
                        if(file.exists()) {
                           file.delete();
                        }
                     } catch (Exception ex) {
                        ;
                     }
                  }

                  a.this.e.a(message.arg1, (String)message.obj, a.this.d_3.f, a.this.d_3.g);
               }
            }

         }
      };
      a_4 = new com.tencent.liteav.audio.impl.a.d();
      b = new com.tencent.liteav.videoencoder.a();
      c = new com.tencent.liteav.muxer.c(context, 2);
   }

   public void a(b listener) {
      e = listener;
   }

   /**
    * Must be called before frames are pushed, because a(int,long) reads its sizes from d_3; it
    * also resets the progress counters for the new recording.
    */
   public void a(a_2 config) {
      d_3 = config;
      f = 0L;
      g = -1L;
      c.a(d_3.f);
      if(config.h > 0 && config.i > 0 && config.j > 0) {
         a_4.a(10, config.i, config.h, config.j, new WeakReference<e>(this));
         // Audio format is built from i, h and 2 and added to the muxer before video starts.
         android.media.MediaFormat format = com.tencent.liteav.basic.util.d.a(d_3.i, d_3.h, 2);
         c.b(format);
         h = true;
      }

      b.setListener(this);
      TXSVideoEncoderParam param = new TXSVideoEncoderParam();
      param.width = d_3.a;
      param.height = d_3.b;
      param.fps = d_3.c;
      param.glContext = d_3.e;
      param.annexb = true;
      param.appendSpsPps = false;
      b.setBitrate(d_3.d);
      b.start(param);
   }

   /**
    * Audio and video are stopped before the muxer result is read; a negative c.b() is posted as
    * failure with arg1 1, otherwise as success with an empty message.
    */
   public void a() {
      h = false;
      a_4.a();
      b.stop();
      if(c.b() < 0) {
         i.sendMessage(Message.obtain(i, 2, 1, 0, StringDecoder.decode("")));
      } else {
         i.sendMessage(Message.obtain(i, 2, 0, 0, ""));
      }

   }

   public void a(int texture, long pts) {
      b.pushVideoFrame(texture, d_3.a, d_3.b, pts);
   }

   public void a(byte[] data, long pts) {
      // Without audio configured by a(a_2), PCM is logged as an error and dropped.
      if(h) {
         a_4.a(data, pts);
      } else {
         TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
      }

   }

   @Override
   public void b(byte[] data, long pts, int sampleRate, int channels, int bits) {
      // Pts is multiplied by 1000 before writing, so 40 becomes 40000, matching the video path.
      c.a(data, 0, data.length, pts * 1000L, 1);
   }

   @Override
   public void a(int code, String message) {
   }

   @Override
   public void a(byte[] data, long pts, int sampleRate, int channels, int bits, boolean flag) {
   }

   @Override
   public void a(byte[] data, long pts, int sampleRate, int channels, int bits) {
   }

   @Override
   public void a(int code) {
   }

   @Override
   public void a(long value) {
   }

   @Override
   public void a(long first, long second, long third) {
   }

   /**
    * Only four encoder codes map to text, and any other code gives an empty message; every call
    * also posts a failure completion.
    */
   private String b(int code) {
      String text = "";
      switch(code) {
	 case 10000002:
	    text = StringDecoder.decode("");
	    break;
	 case 10000003:
	    text = StringDecoder.decode("");
	    break;
	 case 10000004:
	    text = StringDecoder.decode("");
	    break;
	 case 10000005:
	    text = StringDecoder.decode("");
      }

      i.sendMessage(Message.obtain(i, 2, 1, 0, text));
      return text;
   }

   @Override
   public void a(MediaFormat format) {
      c.a(format);
      // The muxer result is checked only once c.c() reports true; a negative result is posted as
      // failure.
      if(c.c() && c.a() < 0) {
         i.sendMessage(Message.obtain(i, 2, 1, 0, StringDecoder.decode("")));
      }

   }

   @Override
   public void a(TXSNALPacket packet, int errorCode) {
      if(errorCode == 0) {
         c.b(packet.nalData, 0, packet.nalData.length, packet.pts * 1000L, packet.info.flags);
         if(g < 0L) {
            g = packet.pts;
         }

         // Example: with f at 0 and the first packet at pts 40 (so g is 40), a packet at 300 posts
         // nothing, a packet at 600 posts 560 and sets f to 600, and the next post needs pts above
         // 1100.
         if(packet.pts > f + 500L) {
            i.sendMessage(Message.obtain(i, 1, new Long(packet.pts - g)));
            f = packet.pts;
         }
      } else {
         String text = b(errorCode);
         TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("") + text);
      }

   }

   /**
    * Returns null for a null context, an empty directory, or any exception; otherwise the file
    * name is a decoded pattern plus suffix, formatted with the date text.
    */
   public static String a(Context context, String suffix) {
      if(context == null) {
         return null;
      } else {
         try {
            String seconds = String.valueOf(System.currentTimeMillis() / 1000L);
            SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""));
            // The Date receives the seconds text followed by a fixed decoded string, parsed back
            // into a long.
            String date = dateFormat.format(new Date(Long.valueOf(seconds + StringDecoder.decode("")).longValue()));
            String directory = a(context);
            if(TextUtils.isEmpty(directory)) {
               return null;
            } else {
               String fileName = String.format(StringDecoder.decode("") + suffix, new Object[]{date});
               return (new File(directory, fileName)).getAbsolutePath();
            }
         } catch (Exception ex) {
            ex.printStackTrace();
            return null;
         }
      }
   }

   private static String a(Context context) {
      if(context == null) {
         return null;
      } else {
         String path = null;
         // Falls back to internal files when the external state differs from a fixed value and
         // storage is removable; otherwise it uses the app's external Movies directory, which can
         // be null.
         if(!StringDecoder.decode("").equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            path = context.getFilesDir().getPath();
         } else {
            File externalDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            if(externalDir != null) {
               path = externalDir.getPath();
            }
         }

         return path;
      }
   }

   /**
    * Recording settings: a and b are the frame size pushed to the encoder, c is the fps, d is the
    * bitrate, and e is the GL context; h and i default to 0, so audio stays off unless both are
    * set; f is the output path.
    */
   public static class a_2 {
      public EGLContext e;
      public int a = 544;
      public int b = 960;
      public int c = 20;
      public int d = 1000;
      public String g;
      public String f;
      public int h = 0;
      public int i = 0;
      public int j = 16;

      @Override
      public String toString() {
         String text = StringDecoder.decode("") + this.a;
         text = text + StringDecoder.decode("");
         text = text + this.b;
         text = text + StringDecoder.decode("");
         text = text + this.c;
         text = text + StringDecoder.decode("");
         text = text + this.d;
         text = text + StringDecoder.decode("");
         text = text + this.h;
         text = text + StringDecoder.decode("");
         text = text + this.i;
         text = text + StringDecoder.decode("");
         text = text + this.j;
         text = text + StringDecoder.decode("");
         text = text + this.e;
         text = text + StringDecoder.decode("");
         text = text + this.g;
         text = text + StringDecoder.decode("");
         text = text + this.f + StringDecoder.decode("");
         return text;
      }
   }

   /**
    * Receives progress as pts since the first packet, then the final code, message, output path f
    * and path g.
    */
   public interface b {
      void a(long duration);

      void a(int code, String message, String outputPath, String tempPath);
   }
}
