/*
 * Runs a one-off connectivity check against a list of hosts and writes the results to the log.
 * start launches CheckTask, whose background step builds the host list and runs an external
 * command per host, falling back to a TCP connect when the command fails. Each output is parsed
 * into a JSON object, and a summary with the network type and state is logged. The static running
 * flag is shared by every instance and blocks a second check while one is under way; the task
 * field additionally lets each instance start only once.
 */
package com.netease.nimlib.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.config.ServerUrls;
import com.netease.nimlib.sdk.ServerAddresses;
import com.netease.nimlib.upload.task.IpAddressCache;
import com.netease.nimlib.util.log.NimLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务器联通性检测
 */
public class ServerChecker {

    /**
     * Static because getInstance returns a new object on each call, so only this flag is seen by
     * all callers.
     */
    static private AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Set once and never cleared, so a given instance can start at most one task.
     */
    private CheckTask task = null;

    private ServerChecker() {

    }

    /**
     * Joins network type, availability and connection state into one log line; errors are only
     * printed.
     */
    public static void logNetworkInfo(){
        try {
            String data = StringDecoder.decode("");
            data += getNetworkType();
            data += StringDecoder.decode("") + StringDecoder.decode("") + NetworkUtils.isNetworkAvailable(NimCore.getContext());
            data += StringDecoder.decode("") + StringDecoder.decode("") + NetworkUtils.isNetworkConnected(NimCore.getContext());
            NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + data);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private static String getNetworkType() {
        // Maps the category from NetworkUtils to a label: codes 1, 2, 3 and 10 each have their
        // own, and any other value falls through to the last label.
        int level = NetworkUtils.getNetworkCategory(NimCore.getContext());
        if (level == 1) {
            return StringDecoder.decode("");
        } else if (level == 2) {
            return StringDecoder.decode("");
        } else if (level == 3) {
            return StringDecoder.decode("");
        } else if (level == 10) {
            return StringDecoder.decode("");
        } else {
            return StringDecoder.decode("");
        }
    }

    /**
     * 由多个域名组成服务器列表
     */
    private static List<String> buildServerList(){
        // Cached addresses come first, with ports removed and duplicates skipped, so "host:80" and
        // "host:443" yield a single entry "host".
        List<String> list = new ArrayList<>();
        String[] addresses = IpAddressCache.getInstance().loadAddresses();
        for (String add : addresses) {
            String noPort = stripPort(add);
            if (list.contains(noPort)) {
                continue;
            }
            list.add(noPort);
        }

        ServerAddresses sa = NimCore.getServerAddresses();
        // Without configured server addresses, the default upload and download hosts plus one
        // fixed host are used; otherwise only the non-empty configured hosts are used. These are
        // appended without the duplicate check.
        if (sa == null) {
            list.add(stripPort(ServerUrls.getNosUpload()));
            list.add(stripPort(ServerUrls.getNosDownload()));
            list.add(stripPort(StringDecoder.decode("")));
        } else {
            if (!TextUtils.isEmpty(sa.nosUpload)) {
                list.add(stripPort(sa.nosUpload));
            }

            if (!TextUtils.isEmpty(sa.nosDownload)) {
                list.add(stripPort(sa.nosDownload));
            }
        }
        return list;
    }

    /**
     * 创建新实例
     */
    public static ServerChecker getInstance(){
        return new ServerChecker();
    }

    /**
     * 对域名执行命令, 失败时改为检查 TCP 连接
     * @param host 域名
     */
    private static String runCommand(String host){
        StringBuilder sb = new StringBuilder();
        try {
            // waitFor blocks the calling thread until the command exits, which is why this runs
            // inside CheckTask.
            Process process = Runtime.getRuntime().exec(StringDecoder.decode("") + host);
            // On success the result starts with a header naming the host, followed by each output
            // line ending in a newline.
            if (process.waitFor() == 0) {// 0:成功, 非0:失败
                sb.append(StringDecoder.decode("") + host + StringDecoder.decode(""));
                BufferedReader buf = new BufferedReader(
                        new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = buf.readLine()) != null){
                    sb.append(line + "\n");
                }
            } else {
                NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                // Port 0 makes checkConnection use port 80, and the connect result becomes a
                // single line.
                boolean tcpRet = checkConnection(host,0);//端口为0则用默认端口
                sb.append(StringDecoder.decode("") + (tcpRet?StringDecoder.decode(""):StringDecoder.decode("")) + "\n");
            }
        }catch (InterruptedException ie) {
            ie.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 分析命令的输出信息,保存在json里
     * @param r 命令输出
     */
    private static JSONObject parseCommandOutput(String r){
        // Branches are tried in order and the first marker found decides the shape; output
        // matching no branch gives an empty object, not null.
        JSONObject json = new JSONObject();
        try {
            if (r.contains(StringDecoder.decode(""))){
                int pos = r.indexOf(StringDecoder.decode(""));
                if (pos == -1){
                    return null;
                }

                int end =  r.indexOf(StringDecoder.decode(""), pos);
                if (end == -1){
                    return null;
                }

                // The text from 8 characters past the marker up to the end marker must split into
                // exactly four numbers, which fill four keys, with 0 in a fifth.
                r = r.substring(pos + 8, end);
                String[] rs = r.split(StringDecoder.decode(""));
                if (rs.length != 4){
                    return null;
                }
                json.put(StringDecoder.decode(""), Double.valueOf(rs[0]));
                json.put(StringDecoder.decode(""), Double.valueOf(rs[1]));
                json.put(StringDecoder.decode(""), Double.valueOf(rs[2]));
                json.put(StringDecoder.decode(""), Double.valueOf(rs[3]));
                json.put(StringDecoder.decode(""), 0);
            } else if (r.contains(StringDecoder.decode(""))) {
                // Only the value 100 is recorded in this case.
                json.put(StringDecoder.decode(""), 100);
            } else if (r.contains(StringDecoder.decode(""))) {
                int pos = r.indexOf(StringDecoder.decode(""));
                if (pos == -1) {
                    return null;
                }

                int end =  r.indexOf(StringDecoder.decode(""), pos);
                if (end == -1) {
                    return null;
                }
                r = r.substring(pos + 8, end);
                String[] rs = r.split(StringDecoder.decode(""));
                if (rs.length != 4) {
                    return null;
                }

                // The next two markers are looked up inside the already-cut text; the integer
                // between them, starting 10 characters after the second marker, fills the fifth
                // key.
                pos = r.indexOf(StringDecoder.decode(""));
                end = r.indexOf(StringDecoder.decode(""));
                if (pos == -1 || end == -1){
                    return null;
                }

                String numberText = r.substring(end + 10, pos).trim();
                json.put(StringDecoder.decode(""), Double.valueOf(rs[0]));
                json.put(StringDecoder.decode(""), Double.valueOf(rs[1]));
                json.put(StringDecoder.decode(""), Double.valueOf(rs[2]));
                json.put(StringDecoder.decode(""), Double.valueOf(rs[3]));
                json.put(StringDecoder.decode(""), Integer.valueOf(numberText));
            } else if (r.contains(StringDecoder.decode("")) &&
                    r.contains(StringDecoder.decode(""))) {
                // The last two branches record only a fixed text value under one key.
                json.put(StringDecoder.decode(""), StringDecoder.decode(""));
            }else if (r.contains(StringDecoder.decode(""))) {
                json.put(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A bad number or an out-of-range index lands here, and the partly filled object is
            // returned rather than null.
            NimLog.logWarnWithThrowable(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
        return json;
    }

    /**
     * 开始任务,每次只允许一个任务在执行
     */
    public void start(){
        // Checks run in order: no network, a check already running in any instance, then a task
        // already started by this instance. The first two are logged and the third returns
        // silently.
        if (!NetworkUtils.isNetworkAvailable(NimCore.getContext())) {
            NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        if (running.get()){
            NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        if (task != null){
            return;
        }

        task = new CheckTask();
        task.execute();
        // The flag is set after execute and cleared at the end of doInBackground.
        running.set(true);
    }

    /**
     * 检查端口是否联通，最多等待15秒
     * @param host 地址
     * @param port 端口
     */
    private static boolean checkConnection(String host,int port){
        // Port 0 means the default port 80.
        if (port == 0) {
            port = 80;
        }
        Socket socket = new Socket();
        boolean isConnect = false;
        try {
            // connect waits at most 15000 ms; a refusal or timeout throws and leaves isConnect
            // false.
            socket.connect(new InetSocketAddress(host, port), 15 * 1000);
            isConnect = socket.isConnected();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The socket is closed on both the success and failure paths.
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + host + (isConnect ? StringDecoder.decode("") : StringDecoder.decode("")));
        return isConnect;
    }

    /**
     * 去掉端口号
     */
    private static String stripPort(String host){
        // Cuts at the last colon, so "host:8080" becomes "host"; a colon at index 0, or no colon,
        // leaves the text as it is.
        int pos = host.lastIndexOf(':');
        if (pos > 0) {
            host = host.substring(0, pos);
        }
        return host;
    }

    /**
     * 异步任务，检查比较费时
     */
    private static class CheckTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on the AsyncTask worker thread, since each host may block on the command and
            // then for up to 15 seconds on the TCP fallback.
            List<String> serverlist = buildServerList();
            if (serverlist == null || serverlist.size() == 0){
                return null;
            }
            NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + serverlist.size() + StringDecoder.decode(""));
            JSONObject resobj = new JSONObject();
            JSONArray detail = new JSONArray();
            for (String server: serverlist){
                NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + server);
                String r=runCommand(server);
                JSONObject json = parseCommandOutput(r);
                // A null parse result is left out of detail but is still logged below.
                if (json != null){
                    try {
                        // The host is added to each result so entries in detail can be matched to
                        // their servers.
                        json.put(StringDecoder.decode(""), server);
                        detail.put(json);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + json);
            }

            try {
                // The summary combines network type, availability, connection state and the
                // per-host detail array in one object.
                resobj.put(StringDecoder.decode(""), getNetworkType()); //网络类型
                boolean isAvailable = NetworkUtils.isNetworkAvailable(NimCore.getContext());
                resobj.put(StringDecoder.decode(""), isAvailable?StringDecoder.decode(""):StringDecoder.decode(""));//网络是否可用
                boolean isConnected = NetworkUtils.isNetworkConnected(NimCore.getContext());
                resobj.put(StringDecoder.decode(""), isConnected?StringDecoder.decode(""):StringDecoder.decode(""));//网络是否连接
                resobj.put(StringDecoder.decode(""), detail);
                NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + resobj.toString()
                        + StringDecoder.decode(""));
            } catch (Exception e){
                e.printStackTrace();
                NimLog.logWarnWithThrowable(StringDecoder.decode(""), StringDecoder.decode(""), e);
            }

            // Clearing the flag lets the next start call run a new check.
            running.set(false);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute only forwards to finish, which calls the base implementation.
            finish(result);
        }

        protected void finish(Void voids){
            super.onPostExecute(voids);
        }
    }
}
