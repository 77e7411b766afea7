/*
 * Persists string key/value settings in a properties file on external storage. init checks the
 * storage state, creates the directory and file if they are absent, and reports whether the file
 * is ready. put reloads the whole file, sets one key and writes every entry back. get reloads the
 * file on each call and falls back to the caller's default.
 */
package app.core.device.settings;

import android.content.Context;
import android.os.Environment;

import com.dralefen.StringDecoder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

final class SettingsStore implements SettingsBackend {
    private static final String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + StringDecoder.decode("");
    private static final String configPath = storageDir + File.separator + StringDecoder.decode("");
    private File configFile;

    static {
        StringDecoder.decode("");
    }

    /**
     * Any exception while opening or parsing is printed and swallowed, so a missing or unreadable
     * file yields an empty Properties and callers see only their defaults.
     */
    private static Properties loadProperties() {
        Properties properties = new Properties();
        InputStream inputStream = null;

        try {
            inputStream = new BufferedInputStream(new FileInputStream(configPath));
            properties.load(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return properties;
    }

    @Override
    public boolean init(final Context context) {
        // Proceeds only when the external storage state equals the decoded string; otherwise it
        // returns false without touching the file system.
        if (StringDecoder.decode("").equals(Environment.getExternalStorageState())) {
            boolean flag = true;
            final File pathFile = new File(storageDir);

            if (!pathFile.exists()) {
                // Only a missing directory is created here, and its mkdirs result decides whether
                // the file step runs; an existing directory keeps flag true.
                flag = pathFile.mkdirs();
            }

            if (flag) {
                configFile = new File(configPath);
                if (!configFile.exists()) {
                    try {
                        configFile.createNewFile();
                    } catch (IOException exception) {
                        exception.printStackTrace();
                        return false;
                    }
                    return true;
                }
                return flag;
            }
        }
        return false;
    }

    @Override
    public void put(final String key, final String value) {
        // Loading first keeps the other keys, because store rewrites the whole file: a file
        // holding a=1, after put("b", "2"), ends with both a=1 and b=2.
        final Properties properties = loadProperties();
        FileOutputStream fileOutputStream = null;
        try {
            properties.setProperty(key, value);
            fileOutputStream = new FileOutputStream(configPath);
            properties.store(fileOutputStream, null);
            fileOutputStream.flush();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public String get(final String key, final String defaultValue) {
        // A missing key or an unreadable file gives defaultValue.
        return loadProperties().getProperty(key, defaultValue);
    }
}
