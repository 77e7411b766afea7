/*
 * Public entry point for push: a process-wide singleton whose methods each forward to the
 * PushManager2 singleton and add no logic of their own. The first getInstance call initializes
 * PushManager2 with the application context. Later calls return the same object and ignore their
 * context argument.
 */
package app.core.device;

import android.content.Context;

import com.dralefen.StringDecoder;

/**
 * 推送的总管理类。
 *
 */
public class PushManager {
    /**
     * Guards creation of the single instance. It is built in the static block, so it exists before
     * getInstance can run.
     */
    final private static Object LOCK;

    static {
        StringDecoder.decode("");
        LOCK = new Object();
    }


    /**
     * Volatile so that threads skipping the lock in getInstance still see a fully built instance.
     */
    private static volatile PushManager instance;

    private PushManager(Context context) {
        PushManager2.getInstance().init(context);

    }

    /**
     * 获取PushManager的实例。
     *
     * @param context the host context(宿主App)
     * @return the PushManager instance
     */
    public static PushManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    // Only the application context reaches PushManager2.init, so a short-lived
                    // context passed by the caller is not the one handed on.
                    instance = new PushManager(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    /**
     * 获得push是否开启
     *
     * @return true push可以正常工作
     */
    public boolean isPushEnabled() {
        return PushManager2.getInstance().isAvailable();
    }

    /**
     * 关闭push
     */
    public void stop() {
        PushManager2.getInstance().requestInit();
    }

    /**
     * 设置状态监听器
     *
     * @param listener the state listener
     */
    public void setListener(final StateListener listener) {
        PushManager2.getInstance().requestRegister(listener);
    }

    /**
     * 获得push的reg Id
     *
     * @return reg id
     */
    public String getRegId() {
        return PushManager2.getInstance().loadRegId();
    }
}
