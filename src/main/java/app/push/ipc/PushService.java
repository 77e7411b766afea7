package app.push.ipc;

import android.os.IInterface;

/**
 * 此接口中无任何方法。
 */
public interface PushService extends IInterface {

}
