// Stand-in for the Tencent QQ connect SDK report store (SDK rest not served): unsent reports kept in a file per key.
package com.tencent.open.device;

import android.content.Context;

import com.tencent.open.utils.Global;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReportStorage {
    private static final ReportStorage INSTANCE = new ReportStorage();

    public static ReportStorage getInstance() {
        return INSTANCE;
    }

    private File file(String key) {
        Context c = Global.getContext();
        return c == null ? null : new File(c.getFilesDir(), "report_" + key.hashCode());
    }

    @SuppressWarnings("unchecked")
    public synchronized List<Serializable> load(String key) {
        File f = file(key);
        if (f != null && f.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
                return (List<Serializable>) in.readObject();
            } catch (Exception e) {
                f.delete();
            }
        }
        return new ArrayList<>();
    }

    public synchronized void save(String key, List<Serializable> items) {
        File f = file(key);
        if (f == null) {
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
            out.writeObject(new ArrayList<>(items));
        } catch (Exception e) {
            f.delete();
        }
    }

    public synchronized void remove(String key) {
        File f = file(key);
        if (f != null) {
            f.delete();
        }
    }
}
