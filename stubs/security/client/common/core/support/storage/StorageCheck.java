// Stand-in for the Alipay device-fingerprint SDK (not served): whether external storage is mounted.
package security.client.common.core.support.storage;

import android.os.Environment;

public class StorageCheck {
    public static boolean isExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
