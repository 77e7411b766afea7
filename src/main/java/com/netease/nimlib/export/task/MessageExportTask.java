/*
 * Exports stored messages to a file and hands it to the server. run reads a total from MessageDao,
 * then exportMessages pages through messages, filters them and writes one serialized message per
 * line to a side file. prependHeader copies those lines under an ExportConfig JSON line into
 * outputFile. The processor then zips and encrypts the result, and each output is validated and
 * added to tempFiles. The encrypted file is uploaded, and submit sends its URL, the processor's
 * secretKey, extras and account. The server's result code finishes the task through abort. Each
 * stage first checks cancelled, and each failure maps to its own negative code.
 */
package com.netease.nimlib.export.task;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.message.MessageCodec;
import com.netease.nimlib.export.config.ExportConfig;
import com.netease.nimlib.export.request.ExportRequest;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.util.file.FileUtil2;
import com.netease.nimlib.invocation.InvocationRequest;
import com.netease.nimlib.login.LoginManager;
import com.netease.nimlib.login.protocol.ProtocolPacket;
import com.netease.nimlib.report.BatchRequest;
import com.netease.nimlib.upload.cache.ChatRoomStateCache;
import com.netease.nimlib.upload.cache.UploadCacheManager;
import com.netease.nimlib.recent.MessageDao;
import com.netease.nimlib.recent.MessageInfo;
import com.netease.nimlib.util.ObjectUtils;
import com.netease.nimlib.sdk.migration.processor.IMsgExportProcessor;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MessageExportTask extends ExportTask {

    private final String logTag = StringDecoder.decode("");

    private IMsgExportProcessor processor;
    private HashMap<String, Object> extras;
    private String account;

    private UploadCacheManager.UploadTask uploadCall;

    public MessageExportTask(IMsgExportProcessor processor, InvocationRequest session, HashMap<String, Object> extras, String account, boolean deleteTempFiles) {

        super(session, processor, StringDecoder.decode(""), deleteTempFiles);

        this.processor = processor;
        this.extras = extras;
        this.account = account;
    }

    private void exportMessages(int total) throws Exception {

        // The side file is registered as a temp file before it is opened, so cancel or abort
        // removes it.
        File file = new File(outputFile.getParentFile(), outputFile.getName() + StringDecoder.decode(""));
        tempFiles.add(file);

        BufferedWriter writer;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StringDecoder.decode("")));
        } catch (Exception e) {
            onError(e, StringDecoder.decode(""), -101);
            return;
        }

        startTime = System.currentTimeMillis();

        NimLog.logInfo(logTag, StringDecoder.decode("") + file.getAbsolutePath() + StringDecoder.decode("") + total + StringDecoder.decode("") + startTime);

        int count = 0;
        boolean finish = false;
        int offset = 0;
        int step = 100;
        int readyCount = 0;
        int lastReportProgress = 0;

        while (!finish) {

            if (cancelled) {
                return;
            }

            // Fetches up to step (100) rows starting at offset. The offset advances by the page
            // size whether or not rows survive filtering.
            ArrayList<IMMessage> msgList = MessageDao.queryMessagesPaged(step, offset, true);
            offset += step;

            // A page shorter than 100 is the last one. If the final page holds exactly 100 rows,
            // the next, empty page sets finish, and its continue ends the loop.
            finish = msgList.size() < step;

            if (ObjectUtils.isEmpty(msgList)) {
                continue;
            }

            // Counts rows read before filtering, so progress follows pages read, not messages
            // written.
            readyCount += msgList.size();

            msgList = filterMessages(msgList);
            if (ObjectUtils.isEmpty(msgList)) {
                continue;
            }

            // A message must pass both the built-in status and type filter and the processor's own
            // filterMsg to be written.
            ArrayList<IMMessage> filterList = processor.filterMsg(msgList);
            if (ObjectUtils.isEmpty(filterList)) {
                continue;
            }

            int writeCount = 0;
            try {
                writeCount = writeMessages(filterList, writer);
            } catch (IOException e) {
                onError(e, StringDecoder.decode(""), -101);
                return;
            }

            count += writeCount;

            // Export-stage progress is rows read as a percentage of total. For example, 350 of
            // 1000 gives 35. A new value is sent only when it is more than 5 points above the last
            // one sent, or reaches 100: after 30, a 35 is skipped but a 36 is sent. Values above
            // 100 are clamped.
            int reportProgress = readyCount * 100 / total;
            if (reportProgress - lastReportProgress > 5 || reportProgress >= 100) {

                reportProgress = reportProgress >= 100 ? 100 : reportProgress;

                reportProgress(reportProgress, 1, false);

                lastReportProgress = reportProgress;
            }
        }

        long endTime = System.currentTimeMillis();

        NimLog.logInfo(logTag, StringDecoder.decode("") + (endTime - startTime) + StringDecoder.decode("") + count);

        try {
            writer.flush();
        } catch (IOException e) {
            onError(e, StringDecoder.decode(""), -101);
            return;
        } finally {
            FileUtil2.closeQuietly(writer);
        }

        // If no line was written, the task ends with -105 and nothing is zipped or uploaded.
        if (count == 0) {
            abort(-105);
            return;
        }

        try {
            prependHeader(count, file, outputFile);
        } catch (Exception e) {
            onError(e, StringDecoder.decode(""), -101);
            return;
        }

        File zipFile;
        try {
            zipFile = zip(outputFile);
        } catch (Exception e) {
            onError(e, StringDecoder.decode(""), -102);
            return;
        }

        // A null result comes only from a cancellation during the export, so returning here leaves
        // the result to cancel.
        if (zipFile == null) {
            return;
        }

        File encryptFile;
        try {
            encryptFile = encrypt(zipFile);
        } catch (Exception e) {
            onError(e, StringDecoder.decode(""), -103);
            return;
        }

        if (encryptFile == null) {
            return;
        }

        upload(encryptFile);

    }

    /**
     * Messages whose serialized form is empty are skipped and not counted. The returned count
     * therefore matches the number of lines written.
     */
    private int writeMessages(ArrayList<IMMessage> msgList, BufferedWriter writer) throws IOException {

        int count = 0;
        for (IMMessage msg : msgList) {
            String content = MessageCodec.serialize(msg);
            if (TextUtils.isEmpty(content)) {
                continue;
            }

            writer.write(content);
            writer.newLine();
            count++;
        }

        return count;
    }

    /**
     * The header's count is the number of lines written, and the header is the first line of dest.
     * Creating the config here also reads the app version.
     */
    private void prependHeader(int count, File src, File dest) throws Exception {

        ExportConfig config = new ExportConfig(count);
        String configContent = config.toJson();

        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(src), StringDecoder.decode("")));
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dest), StringDecoder.decode("")));

        writer.write(configContent);
        writer.newLine();

        String line;
        while ((line = reader.readLine()) != null) {
            writer.write(line);
            writer.newLine();
        }

        reader.close();
        writer.flush();
        writer.close();

        long endTime = System.currentTimeMillis();

        NimLog.logInfo(logTag, StringDecoder.decode("") + (endTime - startTime) + StringDecoder.decode("") + configContent);

    }

    private File zip(File file) throws Exception {
        if (cancelled) {
            return null;
        }

        // A null, missing or empty zip makes the step throw. The caller turns that into -102, just
        // as encrypt's check leads to -103.
        File zipFile = processor.zip(file);
        if (isInvalidFile(zipFile)) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }

        long endTime = System.currentTimeMillis();
        NimLog.logInfo(logTag, StringDecoder.decode("") + (endTime - startTime) + StringDecoder.decode("")
                + file.length() + StringDecoder.decode("") + zipFile.length());

        tempFiles.add(zipFile);
        return zipFile;
    }

    private File encrypt(File file) throws Exception {
        if (cancelled) {
            return null;
        }
        File encryptFile = processor.encrypt(file);
        if (isInvalidFile(encryptFile)) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }

        long endTime = System.currentTimeMillis();
        NimLog.logInfo(logTag, StringDecoder.decode("") + (endTime - startTime) + StringDecoder.decode("") + encryptFile.length());

        tempFiles.add(encryptFile);
        return encryptFile;
    }

    private void upload(File file) {

        if (cancelled) {
            return;
        }

        // The returned handle is kept so that cancel can stop an upload already in progress.
        uploadCall = UploadCacheManager.getInstance().upload(file.getAbsolutePath(), null, session, StringDecoder.decode(""), true, new ChatRoomStateCache() {
            @Override
            public void onProgress(Object param, long process, long total) {
                // Upload-stage progress is bytes sent as a percentage of the file size, capped at
                // 95. For example, 980 of 1000 bytes reports 95, not 98.
                int reportProgress = (int) (process * 100 / total);
                reportProgress = reportProgress >= 95 ? 95 : reportProgress;
                reportProgress(reportProgress, 2, false);
            }

            @Override
            public void onSuccess(Object param, String url) {

                long endTime = System.currentTimeMillis();

                NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + (endTime - startTime));

                submit(url);
            }

            @Override
            public void onFailure(Object param, int resCode, String resMsg) {
                // Every upload failure ends the task with -104, whatever resCode the uploader
                // gives.
                abort(-104);
            }

            @Override
            public void onCanceled(Object param) {

            }
        });
    }

    private void submit(String url) {

        if (cancelled) {
            return;
        }

        ExportRequest exportRequest = new ExportRequest(processor.secretKey(), url, extras, account);
        BatchRequest request = new BatchRequest(exportRequest) {
            @Override
            public void onResponse(ProtocolPacket packet) {

                long endTime = System.currentTimeMillis();
                NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + (endTime - startTime) + StringDecoder.decode("") + packet.getResultCode());

                // The server's result code becomes the task's final code, so a successful response
                // also ends the task through abort.
                abort(packet.getResultCode());
            }
        };

        LoginManager.getInstance().sendRequest(request);
    }

    private ArrayList<IMMessage> filterMessages(ArrayList<IMMessage> msgList) {

        Iterator<IMMessage> it = msgList.iterator();

        while (it.hasNext()) {
            // Each element is cast to MessageInfo. A ClassCastException would reach run's catch
            // and end the task with -1.
            MessageInfo msg = (MessageInfo) it.next();

            // keep only successfully sent messages of the exportable types
            int type = msg.getMsgType().getValue();
            MsgStatusEnum status = msg.getStatus();
            if (status != MsgStatusEnum.success
                    || (type != 0
                    && type != 1
                    && type != 2
                    && type != 3
                    && type != 6
                    && type != 100)) {
                it.remove();
            }
        }

        return msgList;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }

        // The queried value serves as the progress total. A value of zero or less ends the task
        // with -100 before any file is created.
        int lastId = MessageDao.querySingleInt();
        if (lastId <= 0) {
            abort(-100);
            return;
        }

        try {
            exportMessages(lastId);
        } catch (Exception e) {
            // Any exception not handled inside exportMessages ends the task with -1.
            onError(e, StringDecoder.decode(""), -1);
        }
    }

    @Override
    public void cancel() {

        // The base cancel flags the task and deletes temp files. Then any upload in flight is
        // cancelled, and its handle is cleared.
        super.cancel();

        if (uploadCall != null) {
            UploadCacheManager.getInstance().cancel(uploadCall);
            uploadCall = null;
        }
    }
}
