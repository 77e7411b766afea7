/*
 * Static helpers for the router: reading JSON assets with Gson into a string list or a route
 * table, starting URI-based intents, a centered toast, and host-and-path whitelist matching. Read
 * and launch failures are printed and turned into null, false or a no-op rather than thrown.
 */
package com.evmevio.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import com.dralefen.StringDecoder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmevio.router.model.RouteItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class RouterUtils {

    public static void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context,
                message,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Reads the whole asset into a buffer sized by available() with one read call, decodes it with
     * the platform default charset and parses a JSON string array; any failure returns null.
     */
    public static List<String> readAssetStringList(Context context, String path) {
        AssetManager assetManager = context.getAssets();
        try {
            InputStream inputStream = assetManager.open(path);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            String json = new String(buffer);
            Gson gson = new Gson();
            return gson.fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Map<String, List<RouteItem>> readAssetRouteMap(Context context, String path) {
        AssetManager assetManager = context.getAssets();
        try {
            return parseRouteMap(assetManager.open(path));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects a JSON object mapping a first path segment to a list of RouteItem entries, the shape
     * resolve looks up; the stream is closed after reading, and any read or parse error gives
     * null.
     */
    public static Map<String, List<RouteItem>> parseRouteMap(InputStream inputStream) {
        try {
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            String json = new String(buffer);
            Gson gson = new Gson();
            return gson.fromJson(json, new TypeToken<Map<String, List<RouteItem>>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds an intent with a decoded action and category and the href as data; exceptions such as
     * no matching activity are printed and swallowed, so navigate still reports arrival.
     */
    public static void startAction(Context context, String href) {
        Intent action = new Intent(StringDecoder.decode(""));
        try {
            action.setData(Uri.parse(href));
            action.addCategory(StringDecoder.decode(""));
            if (!(context instanceof Activity)) {
                action.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-reads the whitelist asset on each call and returns true only when the URI's host and path
     * are both non-null and equal those of some entry; scheme and query are not compared.
     */
    public static boolean isWhitelisted(Context context, Uri uri) {
        String tHost = uri.getHost();
        String tPath = uri.getPath();
        List<String> whitelist = readAssetStringList(context, StringDecoder.decode(""));
        if (null != whitelist && !whitelist.isEmpty()) {
            for (String item : whitelist) {
                Uri cmp = Uri.parse(item);
                if (tHost != null && tPath != null && tHost.equals(cmp.getHost()) && tPath.equals(cmp.getPath())) {
                    return true;
                }
            }
        }
        return false;
    }

}
