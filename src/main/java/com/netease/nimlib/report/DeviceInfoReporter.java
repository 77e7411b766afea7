/*
 * Records protocol responses whose result codes are 408, 415 or 500 into a JSON-array file in the
 * log cache directory, merging repeats of the same event by adding their counts. The recording
 * path runs through onResponseReceived, recordEvent, loadEntries and saveEntries, and it records
 * only when the reportImLog option is on. onStatusChanged(200) drives the uploads in two stages.
 * First, reportDeviceInfo posts device details once, moving reportState from 0 to 1 and then to 2,
 * or back to 0 on failure. Once that succeeds, reportIfNeeded posts a body that combines the
 * stored entries with a collected dump file, and a one-permit semaphore allows only one such post
 * at a time. The single instance deletes and recreates the file when it is built, so every process
 * starts with an empty record.
 */
package com.netease.nimlib.report;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.log2.DiagnosticDumper;
import com.netease.nimlib.util.file.FileUtil2;
import com.netease.nimlib.http.HttpDispatcher;
import com.netease.nimlib.protocol.packet.ProtocolPacket;
import com.netease.nimlib.push.PushPrefs;
import com.netease.nimlib.util.DigestUtils;
import com.netease.nimlib.cache3.CacheDir;
import com.netease.nimlib.cache3.CacheFileType;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 该类用于ImCore数据的上报收集
 */
public class DeviceInfoReporter {

    /**
     * Resolved once, when the class loads.
     */
    private static final String logDir = CacheDir.getInstance().getTypeDirPath(CacheFileType.LOG); // 日志文件的目录
    private static final String deviceId = PushPrefs.getDeviceId();

    /**
     * Static and shared: 0 means not reported, 1 means the device-info post is in flight, and 2
     * means it succeeded.
     */
    private static volatile int reportState = 0; // 上报状态
    private static volatile DeviceInfoReporter instance = null;
    /**
     * One permit: taken in reportIfNeeded and given back in onFlushResult.
     */
    private final Semaphore sendPermit = new Semaphore(1);

    /**
     * Deleting first and then creating leaves an empty file for each new instance.
     */
    private DeviceInfoReporter() {
        // 先清理已存在的旧文件
        deleteLogFile();
        try {
            // 创建新的日志文件
            getLogFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static DeviceInfoReporter getInstance() {
        if (DeviceInfoReporter.instance == null) {
            synchronized (DeviceInfoReporter.class) {
                if (DeviceInfoReporter.instance == null) {
                    DeviceInfoReporter.instance = new DeviceInfoReporter();
                }
            }
        }
        return instance;
    }

    // 获取设备型号, 如果连接了 USB 视频设备,则同时添加厂商和产品ID信息
    private static String getDeviceModelInfo() {
        // Brand, board and model are joined with decoded separators, and the USB part is appended
        // only when a video device was found.
        String info = Build.BRAND + StringDecoder.decode("") + Build.BOARD + StringDecoder.decode("") + Build.MODEL;
        String usbInfo = getUsbDeviceInfo();
        if (usbInfo != null && !usbInfo.isEmpty()) {
            info += StringDecoder.decode("") + usbInfo;
        }
        return info;
    }

    // 获取 USB 视频设备的厂商和产品ID信息
    private static String getUsbDeviceInfo() {
        Context context = NimCore.getContext();
        if (context == null) {
            return "";
        }
        // 获取USB管理器
        UsbManager usbManager = (UsbManager) context.getSystemService(StringDecoder.decode(""));
        if (usbManager == null) {
            return "";
        }
        // 获取已连接的 USB 设备
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        UsbDevice videoDevice = null;
        // 遍历所有已连接的 USB 设备
        for (UsbDevice device : deviceList.values()) {
            // Checks devices of class misc or video, then looks for an interface of class video.
            // The break leaves only the inner loop, so when several devices match, the last one in
            // the map's iteration order wins.
            if (device.getDeviceClass() == UsbConstants.USB_CLASS_MISC ||
                    device.getDeviceClass() == UsbConstants.USB_CLASS_VIDEO) {
                int interfaceCount = device.getInterfaceCount();
                for (int i = 0; i < interfaceCount; i++) {
                    UsbInterface intf = device.getInterface(i);
                    if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO) {
                        videoDevice = device;
                        break;
                    }
                }
            }
        }
        if (videoDevice == null) {
            return "";
        }
        // Vendor id and product id, joined by a decoded separator.
        return videoDevice.getVendorId() + StringDecoder.decode("") + videoDevice.getProductId();
    }

    // 获取日志文件
    private File getLogFile() throws IOException {
        File logFile = new File(logDir, StringDecoder.decode("")); // 日志文件的名称
        if (!logFile.exists()) {
            FileUtil2.joinPath(logDir, StringDecoder.decode("")); // 拼接日志文件路径
            logFile.createNewFile(); // 创建日志文件
            // Made readable and writable only when the file is newly created.
            logFile.setReadable(true); // 设置可读可写参数
            logFile.setWritable(true);
        }
        return logFile;
    }

    // 删除日志文件
    private void deleteLogFile() {
        File logFile = new File(logDir, StringDecoder.decode(""));
        if (logFile.exists()) {
            logFile.delete();
        }
    }

    // 日志上传成功后执行的操作
    private void onSendSuccess() {
        DiagnosticDumper.clearDumps();
    }

    // 构建要发送的数据,尝试上报
    private void reportIfNeeded() {
        // Reads and parses the whole file just to test whether it holds entries.
        if (isFileEmpty()) {
            return;
        }
        // 同一时间只允许一个上传请求
        if (!this.sendPermit.tryAcquire()) {
            return;
        }

        HttpDispatcher.getInstance().init(NimCore.getContext());
        // The body is built now, on the calling thread; the result callback returns the permit.
        HttpDispatcher.getInstance().postBytes(StringDecoder.decode(""), this.buildHeaders(), this.buildReportBody(), (resp, code, ext) -> this.onFlushResult(resp, code, ext));
    }

    // 构建请求头
    private Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        return headers;
    }

    // 构建请求体
    private byte[] buildReportBody() {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        StringBuilder bodyBuilder = new StringBuilder();
        // Two header lines, each ended by CRLF, then an empty CRLF line before the JSON text.
        bodyBuilder.append(StringDecoder.decode(""));
        bodyBuilder.append("\r\n");
        bodyBuilder.append(StringDecoder.decode(""));
        bodyBuilder.append("\r\n");
        bodyBuilder.append("\r\n");

        // 收集dump文件
        String dumpFilePath = DiagnosticDumper.collectDumpFiles(true);
        // 获取日志dump文件
        File dumpFile = new File(dumpFilePath);

        // 构建上报日志json数据
        JSONObject jsonObject = new JSONObject();
        try {
            // Two nested objects: one holds a decoded fixed value and the device id, the other
            // holds the dump file's hash and the stored entries array.
            jsonObject.put(StringDecoder.decode(""), new JSONObject()
                            .put(StringDecoder.decode(""), StringDecoder.decode(""))
                            .put(StringDecoder.decode(""), deviceId)
                    )
                    .put(StringDecoder.decode(""), new JSONObject()
                            .put(StringDecoder.decode(""), new JSONObject()
                                    .put(StringDecoder.decode(""), DigestUtils.hashFile(dumpFilePath)) // 设置日志文件校验码
                                    .put(StringDecoder.decode(""), this.readEntries()))); // 设置日志文件基本的数据
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs even if a put throws, so whatever the object holds at that point is still sent.
            bodyBuilder.append(jsonObject.toString()).append("\r\n"); // 追加至请求体
        }

        // 构造文件表单域
        bodyBuilder.append(StringDecoder.decode("")).append("\r\n")
                .append(StringDecoder.decode(""))
                .append(this.currentTimestamp()).append(StringDecoder.decode("")).append("\r\n")
                .append(StringDecoder.decode("")).append("\r\n")
                .append("\r\n");

        // 添加文件表单域数据
        byte[] formDataBytes = null;
        try {
            // Text headers and JSON are written first, then the raw dump bytes follow in the same
            // stream.
            outputStream.write(bodyBuilder.toString().getBytes());
            FileInputStream fileInputStream = new FileInputStream(dumpFile);

            // 读取数据
            byte[] buffer = new byte[4096];
            int length;
            // Copies the dump in chunks of up to 4096 bytes until read returns -1.
            while ((length = fileInputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }

            // 添加结束分隔符
            outputStream.write(StringDecoder.decode("").getBytes());

            // The bytes are taken before close; closing a ByteArrayOutputStream does not discard
            // them.
            formDataBytes = outputStream.toByteArray();
            outputStream.flush();
            outputStream.close();
            fileInputStream.close();
        } catch (IOException e) {
            // After an IOException, formDataBytes stays null and an empty array is returned.
            e.printStackTrace();
        }
        // The dump file is deleted whether or not it was read successfully.
        dumpFile.delete();
        return formDataBytes == null ? (new byte[0]) : formDataBytes;
    }

    // 从日志文件中读取请求失败的记录，以记录的唯一key建立映射
    private ConcurrentHashMap<String, LogEntry> loadEntries() {
        // readEntries yields an empty array on any read or parse error, so this map is then empty.
        JSONArray jsonArray = this.readEntries(); // 获取失败信息
        ConcurrentHashMap<String, LogEntry> resultMap = new ConcurrentHashMap<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Object object = jsonArray.opt(i);
            if (object instanceof JSONObject) {
                LogEntry entry = LogEntry.fromJson((JSONObject) object);
                // Entries with equal keys collapse to the last one read.
                resultMap.put(entry.toKey(), entry);
            }
        }
        return resultMap;
    }

    // 判断日志文件是否为空
    private boolean isFileEmpty() {
        JSONArray jsonArray = this.readEntries();
        return jsonArray.length() == 0;
    }

    // 获取格式化后的当前时间
    private String currentTimestamp() {
        // A new formatter is built on each call with a decoded pattern and the CHINA locale.
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA);
        return StringDecoder.decode("") + format.format(new Date()) + StringDecoder.decode("");
    }

    /**
     * Lines are joined without separators before parsing. An empty file, a missing file or
     * unparsable content all give an empty array, so a corrupt file counts as empty and is
     * overwritten by the next saveEntries.
     */
    private JSONArray readEntries() {
        try {
            File logFile = this.getLogFile();
            BufferedReader reader = new BufferedReader(new FileReader(logFile));
            StringBuilder contentBuilder = new StringBuilder();
            String line = reader.readLine();
            while (line != null) {
                contentBuilder.append(line);
                line = reader.readLine();
            }
            String content = contentBuilder.toString();
            if (content.isEmpty()) {
                return new JSONArray();
            }
            return new JSONArray(content);
        } catch (FileNotFoundException e) {
            e.printStackTrace(); // 打印堆栈跟踪信息
            Log.e(StringDecoder.decode(""), e.getMessage()); // 记录异常信息
            return new JSONArray();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(StringDecoder.decode(""), e.getMessage());
            return new JSONArray();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(StringDecoder.decode(""), e.getMessage());
            return new JSONArray();
        }
    }

    // 接收上报设备信息接口的返回结果
    private void onSendResponse(String resp, int code, Throwable ext) {
        // The log tag includes the status code, and a null response is logged as an empty string.
        Log.i(StringDecoder.decode("") + code, (resp == null) ? "" : resp);
        // 上报成功以后, 才进行下一步操作
        if (code == 200) {
            // Runs the upload stage only after the device-info post returned 200.
            this.reportIfNeeded();
        }
    }

    // 判断是否能进行上报
    private boolean isReportableCode(short code) {
        if (!NimCore.getOptions().reportImLog) {
            return false;
        }
        // Only these three result codes are kept, and only while the reportImLog option is on.
        return code == 408 || code == 415 || code == 500;
    }

    // 执行上报
    private static void reportDeviceInfo(HttpDispatcher.ResponseCallback callback) {
        // Gates on state 0 so device info is posted once; the state is set to 1 before the request
        // starts.
        if (reportState == 0 && NimCore.getOptions().reportImLog) {
            reportState = 1; // 设置上报状态为正在上报中
            // 构建reqData数据
            JSONObject reqDataJson = new JSONObject();
            try {
                reqDataJson.put(StringDecoder.decode(""), new JSONObject()
                                .put(StringDecoder.decode(""), StringDecoder.decode(""))
                                .put(StringDecoder.decode(""), deviceId)
                        )
                        .put(StringDecoder.decode(""), new JSONObject()
                                .put(StringDecoder.decode(""), new JSONObject()
                                        .put(StringDecoder.decode(""), NimCore.getAppKey())
                                        .put(StringDecoder.decode(""), StringDecoder.decode(""))
                                        .put(StringDecoder.decode(""), StringDecoder.decode(""))
                                        .put(StringDecoder.decode(""), getDeviceModelInfo())
                                        .put(StringDecoder.decode(""), Build.VERSION.RELEASE)
                                        .put(StringDecoder.decode(""), Build.BRAND)
                                        .put(StringDecoder.decode(""), Build.MODEL)
                                )
                        );
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 构建header参数
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
            // 执行上报操作
            HttpDispatcher.getInstance().init(NimCore.getContext());
            // Posts the JSON text, and handleSendResult updates the static state before forwarding
            // the result.
            HttpDispatcher.getInstance().post(StringDecoder.decode(""), headerMap, reqDataJson.toString(), (resp, code, ext) -> handleSendResult(callback, resp, code, ext));
        }
    }

    private static void handleSendResult(HttpDispatcher.ResponseCallback callback, String resp, int code, Throwable ext) {
        if (code == 200) {
            // With state 2, later status-200 events go straight to reportIfNeeded; any other code
            // resets to 0, so the next status 200 retries the device-info post.
            reportState = 2; // 上报完成
        } else {
            reportState = 0; // 重置上报状态
        }
        callback.onResponse(resp, code, ext);
    }

    // 状态码为 200 时执行上报
    public void onStatusChanged(short state) {
        // Any status other than 200 is ignored.
        if (state != 200) {
            return;
        }
        switch (reportState) {
            case 0:
                reportDeviceInfo((resp, code, ext) -> this.onSendResponse(resp, code, ext));
                break;
            case 1:
                // A device-info post is already in flight, so nothing is started.
                break;
            case 2:
                this.reportIfNeeded();
                break;
        }
    }

    // 日志上传请求的结果回调
    private void onFlushResult(String resp, int code, Throwable ext) {
        if (code == 200) {
            this.onSendSuccess();
        }
        // Released whatever the code, so a failed upload does not block later attempts; only
        // success clears the dumps.
        this.sendPermit.release();
    }

    // 收到协议包后记录其响应码
    public void onResponseReceived(ProtocolPacket args) {
        // The response code plus the header's service and command ids form the event.
        this.recordEvent(args.getResCode(), args.getHeader().getServiceId(), args.getHeader().getCommandId());
    }

    // 存储请求失败时的信息至日志文件中
    public void recordEvent(short code, byte param1, byte param2) {
        if (!this.isReportableCode(code)) {
            return;
        }

        // Each event rereads and rewrites the whole file.
        ConcurrentHashMap<String, LogEntry> entriesMap = this.loadEntries();
        LogEntry newEntry = new LogEntry(code, param1, param2); // 新的事件
        String newKey = newEntry.toKey(); // 新事件的唯一key
        LogEntry existingEntry = entriesMap.get(newEntry.toKey());
        if (existingEntry == null) {
            entriesMap.put(newKey, newEntry);
        } else {
            int count = existingEntry.getCount();
            // 更新新事件的条数，加上已存在事件的条数
            newEntry.setCount(count + newEntry.getCount());
            entriesMap.replace(newKey, newEntry);
        }
        this.saveEntries(entriesMap);
    }

    // 将转换的json数据更新至日志文件中
    private boolean saveEntries(ConcurrentHashMap<String, LogEntry> entries) {
        try {
            File logFile = this.getLogFile();
            JSONArray jsonArray = new JSONArray();
            // Entries are written in the map's iteration order, which is not insertion order.
            for (String key : entries.keySet()) {
                LogEntry entry = entries.get(key);
                if (entry == null) {
                    continue;
                }
                // Each entry's JSON string is parsed back into an object so the array holds
                // objects, not strings.
                jsonArray.put(new JSONObject(entry.toJson()));
            }
            logFile.setWritable(true);
            // FileOutputStream truncates, so the file holds exactly the current map.
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(logFile));
            writer.write(jsonArray.toString());
            writer.flush();
            writer.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * One recorded event: result code, current account, time, the two ids as strings, and how many
     * times it occurred.
     */
    private static class LogEntry {
        private final short code;
        private final String tag;
        private final long timestamp;
        private final String param1;
        private final String param2;
        private int count;

        LogEntry(short code, byte param1, byte param2) {
            // Tag is the current account, the bytes become decimal strings, and the count starts
            // at 1.
            this(code, NimCore.getAccount(), System.currentTimeMillis(), "" + param1, "" + param2, 1);
        }

        int getCount() {
            return this.count;
        }

        // 将上报日志请求失败的信息存储为json格式的数据
        public String toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecoder.decode(""), this.code);
                jsonObject.put(StringDecoder.decode(""), this.tag);
                jsonObject.put(StringDecoder.decode(""), this.timestamp);
                jsonObject.put(StringDecoder.decode(""), this.param1);
                jsonObject.put(StringDecoder.decode(""), this.param2);
                jsonObject.put(StringDecoder.decode(""), this.count);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        // 将请求失败的信息以json格式转换为map的key存储; 为了避免文件中存储的记录重复,相同key的记录要对数量进行合并
        String toKey() {
            // Timestamp and count are left out of the key, so events that differ only in those
            // merge.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecoder.decode(""), this.code);
                jsonObject.put(StringDecoder.decode(""), this.tag);
                jsonObject.put(StringDecoder.decode(""), this.param1);
                jsonObject.put(StringDecoder.decode(""), this.param2);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return jsonObject.toString();
        }

        void setCount(int count) {
            this.count = count;
        }

        LogEntry(short code, String tag, long timestamp, String param1, String param2, int count) {
            this.code = code;
            // Nulls become empty strings, so keys built from missing fields stay comparable.
            this.tag = (tag == null) ? "" : tag;
            this.timestamp = timestamp;
            this.param1 = (param1 == null) ? "" : param1;
            this.param2 = (param2 == null) ? "" : param2;
            this.count = count;
        }

        static LogEntry fromJson(JSONObject jsonObject) {
            // Missing keys fall back to 0 or an empty string, so an entry without a count field
            // loads with count 0.
            return new LogEntry((short) jsonObject.optInt(StringDecoder.decode("")), jsonObject.optString(StringDecoder.decode("")), jsonObject.optLong(StringDecoder.decode("")), jsonObject.optString(StringDecoder.decode("")), jsonObject.optString(StringDecoder.decode("")), jsonObject.optInt(StringDecoder.decode("")));
        }
    }
}
