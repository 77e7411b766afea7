/*
 * Plays a stream through the object in r, which j.a(context, playType) returns, and keeps every
 * caller setting in fields: mute, volume, rate, mirror, render and scale mode, rotation, surface
 * and size, config, and the raw-data listeners. a(String,int) applies all of these settings to a
 * new or reused r before it starts. The object in r reports back through onNotifyEvent, which
 * forwards network status and a filtered, renamed set of events to the view's log and to the play
 * listener. Time-shift state lives in w, x, y and z: b(String,int) prepares it, g(int) restarts on
 * a URL from w with type 3, and e() returns to the saved URL z. A Handler on the main looper
 * drives the periodic volume callback, and a(boolean) stops playback and clears the URL and
 * time-shift state.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;

import com.dralefen.StringDecoder;
import com.tencent.liteav.basic.datareport.TXCDRApi;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.basic.structs.TXSVideoFrame;
import com.tencent.liteav.basic.util.TXCCommonUtil;
import com.tencent.liteav.c;
import com.tencent.liteav.d;
import com.tencent.liteav.h;
import com.tencent.liteav.i;
import com.tencent.liteav.j;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;

import java.util.Vector;

import org.json.JSONObject;

public class a_2 implements com.tencent.liteav.basic.c.a {
    /**
     * Set by b(boolean) and copied into config field h whenever a config is pushed to r; while it
     * is true, a(byte[]) refuses caller buffers.
     */
    private boolean g;
    private boolean h;
    //播放的URL
    private String k;
    //播放内核
    private h r;
    //播放静音
    private boolean l;
    //播放音量
    private int m;
    //应用上下文
    private Context p;
    //音量大小回调
    private TXLivePlayer.ITXAudioVolumeEvaluationListener D;
    //音量回调定时器
    private Handler q;
    //音量回调间隔（ms）
    private int E;
    //自定义视频渲染回调
    private TXLivePlayer.ITXVideoRawDataListener n;
    /**
     * Caller buffer for the next raw video frame only; the frame callback takes it and sets this
     * field back to null, so the caller must hand over a buffer through a(byte[]) for each frame.
     */
    private byte[] o;
    //自定义音频渲染回调
    private TXLivePlayer.ITXAudioRawDataListener G;
    //镜像
    private boolean s;
    //播放速率
    private float t;
    /**
     * True while a snapshot request is in flight; further requests are ignored until the
     * main-thread delivery clears it.
     */
    private boolean u;
    //渲染模式
    private int v;
    //缩放模式
    private int j_2;
    /**
     * Play type of the last start, -1 before any start; a new r is requested from j.a only when
     * the type changes.
     */
    private int A;
    private Vector<String> B;
    private long C;
    //播放界面的管理者，提供log信息显示的管理
    private TXCloudVideoView a;
    //声音大小回调
    private a F;
    //播放监听器
    private ITXLivePlayListener e;
    //播放时移时初始化数据源的播放地址
    private String z;
    //时移
    private d w;
    //当前是否正在进行时移播放
    private boolean x;
    //时移时播放内核时间戳偏移量
    private long y;
    //播放surface
    private Surface b;
    //surface尺寸
    private int c;
    private int d;
    //播放配置
    private TXLivePlayConfig f;
    //画面旋转角度
    private int i;

    /**
     * Repeating task posted on q: each run reads r.i() while r.c() is true and passes it to D,
     * then posts F again after b ms, so it keeps running until g() removes it.
     */
    private class a implements Runnable {
        private int b = 300;

        /**
         * Sets the repost delay; f() passes E here, and e(int) never sets E to a value between 1
         * and 99.
         */
        public void a(int ms) {
            b = ms;
        }

        @Override
        public void run() {
            if (r != null && r.c()) {
                int val = r.i();
                if (D != null) {
                    D.onAudioVolumeEvaluationNotify(val);
                }
            }

            // Posts F rather than this, because f() and g() cancel through removeCallbacks(F) and
            // need F to be the instance in the queue.
            if (q != null && b > 0) {
                q.postDelayed(F, b);
            }
        }
    }

    /**
     * Stops volume reporting: r.d(false), removes any pending F run from q, and resets F and E so
     * a later f() starts with a fresh task.
     */
    private void g() {
        //关闭音量检测
        if (r != null) {
            r.d(false);
        }
        //关闭音量回调计时器
        if (q != null) {
            q.removeCallbacks(F);
        }
        F = null;
        E = 0;
    }

    /**
     * Starts or restarts volume reporting from E: r.d gets whether E is positive, and for a
     * positive E the single F task is removed and posted again, so repeated calls never leave two
     * runs queued. It does nothing while r is null, which is why a(String,int) calls it after
     * creating r.
     */
    private void f() {
        if (r != null) {
            //打开音量检测
            r.d(E > 0);
            //启动音量回调计时器
            if (E > 0) {
                if (F == null) {
                    F = new a();
                }
                F.a(E);
                if (q != null) {
                    q.removeCallbacks(F);
                    q.postDelayed(F, E);
                }
            }
        }
    }

    /**
     * True only when both Build.MANUFACTURER and Build.MODEL match the fixed values, ignoring
     * case; b(true) refuses to set the flag on that device.
     */
    private boolean h(){
        if(Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(""))&&
                Build.MODEL.equalsIgnoreCase(StringDecoder.decode("")))return true;
        return false;
    }

    /**
     * Registered on r by r.a(this) in a(String,int). Event 15001 goes to the view log as status
     * and to onNetStatus, 2005 gets the time-shift offset added, 2026 is dropped, and every other
     * event passes through the switch.
     */
    @Override
    public void onNotifyEvent(int event, Bundle bundle) {
        if (event == 15001) {
            if (a != null) {
                a.setLogText(bundle, null, 0);
            }
            if (e != null) {
                e.onNetStatus(bundle);
            }
        } else if (event == 2005) {
            //时移播放时进度加上偏移量
            long progress = bundle.getInt(StringDecoder.decode("")) + y;
            // A total of zero or less is not reported at all.
            if (progress > 0L) {
                bundle.putInt(StringDecoder.decode(""), (int) (progress / 1000L));
                bundle.putInt(StringDecoder.decode(""), (int) progress);
                if (e != null) {
                    e.onPlayEvent(event, bundle);
                }
            }
        } else if (event != 2026) {
            //内核事件转换为对外事件，未列出的事件不回调
            switch (event) {
                case -2309:
                    event = -2301;
                    break;
                case 2021:
                case 2022:
                    event = 2008;
                    break;
                case 3006:
                case 3007:
                    event = 3005;
                    break;
                case 3009:
                case 3010:
                    event = 3002;
                    break;
                case -2307:
                case -2304:
                case -2302:
                case -2301:
                case 2001:
                case 2002:
                case 2003:
                case 2004:
                case 2007:
                case 2008:
                case 2009:
                case 2012:
                case 2013:
                case 2015:
                case 2028:
                case 2101:
                case 2103:
                case 2105:
                case 2106:
                case 3003:
                    break;
                default:
                    return;
            }
            if (a != null) {
                a.setLogText(null, bundle, event);
            }
            if (e != null) {
                e.onPlayEvent(event, bundle);
            }
        }
    }

    /**
     * Keeps only the application context, so an Activity passed in is not held. q is bound to the
     * main looper, so the volume task always runs on the main thread.
     */
    public a_2(Context context) {
        this.g = false;
        this.h = true;
        this.k = "";
        this.l = false;
        this.m = 100;
        this.n = null;
        this.o = null;
        this.E = 0;
        this.F = null;
        this.e = null;
        this.s = true;
        this.t = 1.0f;
        this.u = false;
        this.v = 0;
        this.A = -1;
        this.B = new Vector<String>();
        this.C = 0;
        this.D = null;
        p = context.getApplicationContext();
        TXCCommonUtil.setAppContext(p);
        TXCLog.init();
        q = new Handler(Looper.getMainLooper());
        TXCCommonUtil.setAppContext(p);
        TXCLog.init();
    }

    /***************************************************** 视频播放 ****************************************************/

    /**
     * 启动播放
     *
     * @param playUrl  播放文件的URL地址
     * @param playType 播放类型
     */
    public int a(String playUrl, int playType) {
        // Returns -1 for an empty URL or a repeated start, -2 when j.a yields no r, and 0
        // otherwise.
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("")+(Object)this);
        //检测播放的流地址是否为空地址
        if (TextUtils.isEmpty(playUrl)) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("")+(Object)this);
            return -1;
        }
        //如果要播放的地址不为空,但是之前已经有一条播放地址在播放
        if (!TextUtils.isEmpty(this.k)) {
            // Starting the same URL again (ignoring case) while a() is true does not restart
            // playback: in time-shift it emits 2004 and returns 0, otherwise it returns -1.
            if ((this.k).equalsIgnoreCase(playUrl) && a()) {
                TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("")+(Object)this);
                if (this.x) {
                    Bundle bundle = new Bundle();
                    this.onNotifyEvent(2004, bundle);
                }
                return this.x ? 0:-1;
            }

            TXCLog.w(StringDecoder.decode(""), StringDecoder.decode("")+(Object)this);
            // A different URL, or the same one no longer running, gets r.a(false) and an empty k
            // before the new start.
            if (this.r != null) {
                this.r.a(false);
            }
            this.k = "";
        }
        TXCDRApi.initCrashReport(p);
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("")+playUrl+StringDecoder.decode("")+ playType +StringDecoder.decode("")+ TXCCommonUtil.getSDKID()+StringDecoder.decode("")+ TXCCommonUtil.getSDKVersionStr()+StringDecoder.decode(""));
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
        // r is reused when the type equals the last one; a(boolean) keeps r, so a later start with
        // the same type reuses it.
        if (A == -1 || A != playType) {
            r = j.a(p, playType);
        }
        A = playType;
        if (r == null) return -2;
        // k holds the escaped, trimmed URL; repeat checks compare against it, and z copies it for
        // e().
        this.k = c(playUrl, this.A);
        // Applies the stored config f, or a default one if none was set, to the possibly new r.
        a(f);

        if (a != null) {
            a.clearLog();
            a.setVisibility(View.VISIBLE);
        }

        // Applies every stored setting to r so that a new r behaves like the previous one. The
        // mirror flag s is applied only here, so d(boolean) takes effect at the next start.
        r.a(a);
        r.a(this);
        r.e(s);
        // The stored size is applied only together with a stored surface.
        if(b != null){
            r.a(b);
            r.a(c,d);
        }
        r.a(this.k, playType);
        r.b(l);
        r.c(m);
        r.b(t);
        r.b(j_2);
        r.a(i);
        d(v);
        r.a(G);
        a(n);
        // Saves the started URL in z so e() can return to it; y resets to 0 unless w already holds
        // an offset.
        if (r.f()) {
            z = this.k;
            y = w != null ? w.a() : 0;
            if (y > 0) {
                r.g();
            }
        }
        // Volume reporting starts only here, because f() does nothing until r exists.
        f();
        return 0;
    }

    /**
     * Creates w on first use and passes it the current k, the given URL and the buffer time. Its
     * callback stores the offset in y, which is later added to 2005 progress, and calls r.g().
     * Returns what w.a returns.
     */
    public int b(String rtmpUrl, int bufferTime) {

        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("")+this);

        if (w == null) {
            w = new d();
        }
        if (w != null) {
            return w.a(k, rtmpUrl, bufferTime, new d.a() {
                public void a(long offset) {
                    a_2.this.y = offset;
                    if (a_2.this.r != null) {
                        a_2.this.r.g();
                    }
                }
            });

        }else{
            return -1;
        }
    }

    /**
     * Leaves time-shift by restarting z with play type 1; returns -1 when time-shift is not
     * active, otherwise the result of a(String,int).
     */
    public int e() {
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("")+(Object)this);
        if (x) {
            x = false;
            return a(z,1);
        }else{
            return -1;
        }
    }

    /**
     * When r.f() is true or time-shift is active, a seek becomes a new start: w.a(time) supplies a
     * URL started with type 3. On success y = time * 1000, so a seek to 90 gives y = 90000 for
     * later progress. Without a URL the listener gets -2301. In all other cases r.e(time) seeks in
     * place.
     */
    public void g(int time) {
        TXCLog.d(StringDecoder.decode(""), StringDecoder.decode("")+ time);
        if (r != null) {
            if (r.f() || x) {
                String realPlayUrl = w != null ? w.a(time) : "";
                if (!TextUtils.isEmpty(realPlayUrl)) {
                    // A failed start leaves x false, so repeat checks and e() then treat playback
                    // as outside time-shift.
                    x = a(realPlayUrl,3) == 0;
                    if (x) {
                        y = time * 1000;
                    }
                } else {
                    if (e != null) {
                        e.onPlayEvent(-2301, new Bundle());
                    }
                }
            } else {
                r.e(time);
            }
        }
    }

    public void b() {
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("")+(Object)this );
        if (r != null) {
            TXCLog.w(StringDecoder.decode(""), StringDecoder.decode(""));
            r.a();
        }
    }

    /**
     * After r.b(), y is recomputed from w the same way a(String,int) does when r.f() is true, and
     * render mode v is applied again.
     */
    public void c() {
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("")+(Object)this );
        if (r != null) {
            TXCLog.w(StringDecoder.decode(""), StringDecoder.decode(""));
            r.b();
            if (r.f()) {

                y = w != null ? w.a() : 0;
                if (y > 0) {
                    r.g();
                }
            }
            d(v);
        }
    }


    /**
     * Allows only one snapshot at a time: u is set here and cleared on the main thread after
     * delivery, or cleared at once when r is null. A null listener, or a request while u is set,
     * is ignored.
     */
    public void a(final TXLivePlayer.ITXSnapshotListener listener) {
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("")+ (Object)listener);
        if (u == true || listener == null)
            return;

        u = true;

        if (r != null) {
            r.a(new com.tencent.liteav.basic.d.j() {
                @Override
                public void a(Bitmap bmp) {
                    a_2.this.a(listener, bmp);
                }
            });


        } else {
            u = false;
        }

    }

    /**
     * Hides the view only when the last image is to be cleared, stops volume reporting, detaches
     * the raw video callback, and calls r.a with the flag. It then clears the URL and time-shift
     * state; r and the stored settings stay for the next start. Always returns 0.
     */
    public int a(boolean isNeedClearLastImg) {
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("")+ isNeedClearLastImg +StringDecoder.decode("")+(Object)this );
        if (isNeedClearLastImg && a != null) {
            a.setVisibility(View.GONE);
        }

        // 关闭音量检测
        g();

        // 关闭播放核心
        if (r != null) {
            r.a((i) null);
            r.a(isNeedClearLastImg);
        }
        k = "";
        y = 0;
        w = null;
        x = false;
        return 0;
    }

    public boolean a() {
        return (r != null) ? r.c() : false;
    }

    @Deprecated
    public void d(boolean isMirror) {
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("")+ isMirror);
        s = isMirror;
    }

    /**
     * Also kept in l so the next start applies it again.
     */
    public void c(boolean bEnable) {
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("")+bEnable);
        l = bEnable;
        if (r != null) r.b(bEnable);
    }

    @Deprecated
    public void a(float rate) {
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("")+ rate);
        t = rate;
        if (r != null) r.b(rate);
    }

    /**
     * Returns -3 below API 18 (JELLY_BEAN_MR2), -1 when a() is false, and otherwise the result of
     * r.d(decodeMode).
     */
    public int f(int decodeMode) {
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("")+(Object)this);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("")+ Build.VERSION.SDK_INT +StringDecoder.decode(""));
            return -3;
        }
        if (a()) {
            if (r != null) {
                return r.d(decodeMode);
            }
        } else {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return -1;
    }

    /**
     * Enabling is refused with false below API 18 or on the device matched by h(); disabling
     * always succeeds. The flag is pushed at once by reading r.q(), or using a new config when
     * that is null, setting only field h, and passing it back.
     */
    public boolean b(boolean bEnable) {
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("")+ bEnable);
        if (bEnable){
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
                TXCLog.e(StringDecoder.decode(""),StringDecoder.decode("")+Build.VERSION.SDK_INT+StringDecoder.decode(""));
                return false;
            }
            if(h()){
                TXCLog.e(StringDecoder.decode(""),StringDecoder.decode("")+Build.MANUFACTURER+ StringDecoder.decode("")+Build.MODEL);
                return false;
            }
        }
        g = bEnable;
        if (r != null) {
            c config = r.q();
            if (config == null) {
                config = new c();
            }

            config.h = g;
            r.a(config);
        }
        return true;
    }

    public void a(ITXLivePlayListener listener) {
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("")+(Object)this);
        e = listener;
    }


    /***************************************************** 视频播放界面 ****************************************************/

    public void a(Surface surface) {
        // Kept in b so a(String,int) can apply it, with size c and d, to a new r.
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("")+this.b+StringDecoder.decode("")+surface+StringDecoder.decode("")+(Object)this);
        this.b = surface;
        if (r != null) {
            r.a(this.b);
        }
    }

    /**
     * Kept as well; at start it is applied only when a surface is set.
     */
    public void a(int width, int height) {
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("")+ width +StringDecoder.decode("")+ height +StringDecoder.decode("")+(Object)this);
        c = width;
        d = height;
        if (r != null) {
            r.a(c,d);
        }
    }

    /**
     * 播放界面的管理者
     * 提供对log信息的设置
     *
     * @param videoView
     */
    public void a(TXCloudVideoView videoView) {
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("")+this.a+StringDecoder.decode("")+videoView+StringDecoder.decode("")+(Object)this);
        this.a = videoView;
        if (r != null) {
            r.a(videoView);
        }
    }

    //Render画面旋转
    public void a(int rotation) {
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("")+ rotation);
        i = rotation;
        if (r != null) {
            r.a(i);
        }
    }

    /**
     * 设置渲染方式
     *
     * @param renderMode 渲染模式
     */
    public void d(int renderMode) {
        // Applied with the application context; c() applies v again after r.b().
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("")+ renderMode);
        this.v = renderMode;
        if (r != null) {
            r.a(p,this.v);
        }
    }

    /**
     * 设置画面缩放方式
     *
     * @param scaleMode
     */
    public void b(int scaleMode) {
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("")+ scaleMode);
        this.j_2 = scaleMode;
        if (r != null) {
            r.b(scaleMode);
        }
    }

    /**
     * Positive intervals below 100 ms are raised to 100, so 30 becomes 100. Zero or a negative
     * value stops reporting and drops the task.
     */
    public void e(int intervalMs) {
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("")+ intervalMs);
        if (intervalMs > 0) {
            this.E = (intervalMs < 100 ? 100:intervalMs);
            f();
        } else {
            this.E = 0;
            g();
        }
    }

    public int d() {
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("")+(Object)this);
        return (r != null) ? r.e(): -1;
    }

    /**
     * A null config is replaced by a default TXLivePlayConfig, and a(String,int) applies f again
     * at each start. Fields are copied into the config read from r, or a new one, and h comes from
     * g so this call keeps the setting from b(boolean).
     */
    public void a(TXLivePlayConfig config){
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("")+(Object)this);
        f = config;
        if (f == null) {
            f = new TXLivePlayConfig();
        }
        if (r != null) {

            c config1 = r.q();
            if (config1 == null) {
                config1 = new c();
            }

            config1.a = f.mCacheTime;
            config1.g = f.mAutoAdjustCacheTime;
            config1.c = f.mMinAutoAdjustCacheTime;
            config1.b = f.mMaxAutoAdjustCacheTime;

            config1.d = f.mVideoBlockThreshold;
            config1.e = f.mConnectRetryCount;
            config1.f = f.mConnectRetryInterval;
            config1.i = f.mEnableNearestIP;
            config1.l = f.mRtmpChannelType;
            config1.h=g;
            config1.m = f.mCacheFolderPath;
            config1.n = f.mMaxCacheItems;
            config1.j = f.mEnableMessage;
            config1.k=f.mEnableMetaData;
            config1.p=f.mHeaders;
            r.a(config1);

        }
    }

    public int a(String url) {
        return (r != null) ? r.a(url): -1;
    }

    /***************************************************** 内部函数 ****************************************************/

    /**
     * rtmp url特殊字符编码处理
     *
     * @param playUrl
     * @return url
     */
    private String c(String playUrl, int playerType) {
        // Type 6 is returned only trimmed. For other types the URL is turned into bytes; each
        // control byte, space, non-ASCII byte or listed delimiter is written through the format
        // string, and the rest as the same character. If the conversion throws, the URL is left as
        // it was and only trimmed.
        if (playerType != 6) {
            try {
                byte[] urlBytes = playUrl.getBytes(StringDecoder.decode(""));
            final StringBuilder url = new StringBuilder(urlBytes.length);
            for (int j = 0; j < urlBytes.length; j++) {

                // Java bytes are signed, so adding 256 maps negatives into 128..255 (for example
                // -61 becomes 195), and the >= 0x7f test catches every non-ASCII byte.
                int bt = (urlBytes[j] < 0) ? urlBytes[j] + 256:urlBytes[j];


                // 控制字符、空格、非ASCII字符及URL分隔符需要转义
                if (bt <= 0x20 || bt >= 0x7f || bt == '"' || bt == '%' || bt == '<' || bt == '>' || bt == '[' || bt == ']'
                        || bt == '{' || bt == '\\' || bt == '}' || bt == '^' || bt == '`' || bt == '|') {
                    url.append(String.format(StringDecoder.decode(""), bt));
                } else {
                    url.append((char)bt);
                }
            }

            playUrl = url.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return playUrl.trim();
    }

    /**
     * Clamped to 0..100, so 150 becomes 100 and -5 becomes 0, then kept in m for the next start.
     */
    public void c(int volume) {
        if (volume < 0) volume = 0;
        if (volume > 100) volume = 100;

        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("")+ volume);
        this.m = volume;
        if (r != null) r.c(volume);
    }

    /**
     * Parses a JSON command. A missing command key, params object or value key is logged and
     * ignored, and an unknown command is logged. For the known command, r.c gets whether the
     * integer equals 1. Malformed JSON or a wrong type falls into the catch and is only logged.
     */
    public void b(String message) {
        try {
            JSONObject json = new JSONObject(message);
            if (!json.has(StringDecoder.decode(""))) {
                TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("")+message);
                return;
            }

            String command = json.getString(StringDecoder.decode(""));
            JSONObject params = null;
            if (json.has(StringDecoder.decode("")))
                params = json.getJSONObject(StringDecoder.decode(""));

            if (command.equals(StringDecoder.decode(""))) {
                if (params == null) {
                    TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    return;
                }
                if (!params.has(StringDecoder.decode(""))) {
                    TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    return;
                }
                int value= params.getInt(StringDecoder.decode(""));
                if (r != null)
                    r.c(value== 1);
            } else {
                TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("")+ command);
            }
        } catch (Exception e) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("")+message);
            e.printStackTrace();
        }
    }

    /**
     * Delivers on the main thread and clears u there, so the busy flag drops after each delivery,
     * including when bmp is null.
     */
    private void a(final TXLivePlayer.ITXSnapshotListener listener, final Bitmap bmp) {
        if (listener == null)
            return;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onSnapshot(bmp);
                u = false;
            }
        });
    }

    public void a(TXLivePlayer.ITXAudioVolumeEvaluationListener listener) {
        D = listener;
    }

    public void a(TXRecordCommon.ITXVideoRecordListener listener) {
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
        if (r != null) {
            r.a(listener);
        }
    }

    //当外界希望取到帧数据的时候回调
    public void a(final TXLivePlayer.ITXVideoRawDataListener listener) {
        // A null listener detaches the frame callback from r; otherwise a callback that fills
        // caller buffers is installed. a(String,int) calls this again so that a new r receives it.
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("")+listener);
        n = listener;
        if (r == null)
            return;
        if (listener != null) {
            r.a(new i() {
                @Override
                public void a(String id, int track, TXSVideoFrame frame) {
                    if (frame == null || frame.width <= 0 || frame.height <= 0)
                        return;
                    TXLivePlayer.ITXVideoRawDataListener callbackListener = null;
                    // The buffer is taken and the field cleared before use, so each buffer from
                    // a(byte[]) serves at most one frame, and a frame that arrives with no buffer
                    // is skipped.
                    byte []buffer = a_2.this.o;
                    a_2.this.o = null;
                    callbackListener = a_2.this.n;
                    boolean shouldRelease = false;
                    if (callbackListener != null && buffer != null) {
                        // Needs width*height*3/2 bytes, so 1280x720 needs 1382400. A smaller
                        // buffer is logged and still used up.
                        if (buffer.length >= frame.width * frame.height * 3 /2) {
                            shouldRelease = true;
                            frame.loadYUVArray(buffer);
                            callbackListener.onVideoRawDataAvailable(buffer, frame.width, frame.height, (int)frame.pts);
                        } else {
                            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
                        }
                    }
                    // frame.release() runs only after a frame was loaded into a buffer and
                    // delivered.
                    if (shouldRelease == true) {
                        frame.release();
                    }
                }
            });
        } else {
            r.a((i) null);
        }
    }

    //设置自定义的播放画面渲染需要的buffer，有利于优化内存分配策略
    public boolean a(byte []buffer) {
        // Refused before a start (empty k), while g is true, or while r is null; otherwise the
        // buffer is kept for the next frame only.
        if (k == null || k.isEmpty())
            return false;
        if (g) {
            TXLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }
        if (r == null) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }
        o = buffer;
        return true;
    }

    //当外界希望取到渲染之后的pcm数据，提供call back
    public void a(final TXLivePlayer.ITXAudioRawDataListener listener) {
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("")+listener);
        // Kept in G so a(String,int) can pass it to a new r.
        G = listener;
        if(r != null) {
            r.a(G);
        }
    }
}
