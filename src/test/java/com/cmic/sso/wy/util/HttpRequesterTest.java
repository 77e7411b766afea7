/*
 * Starts a local server on a free loopback port that answers every request with HTTP 500 and no
 * body. It then sends one AuthRequest2 through HttpRequester to that server. The test checks that
 * the failure callback runs once and that debug logging wrote the status 500. DebugLog is switched
 * on only for the call and off again in finally, and closing the server socket ends the serving
 * thread.
 */
package com.cmic.sso.wy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cmic.sso.wy.AuthParams;
import com.cmic.sso.wy.request.AuthRequest2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * China Mobile one-tap client: a server that answers with an error status is an answer; its status code reaches
 * the status handling (which logs it) instead of a failed read's -1.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {

    @Test
    public void errorStatusIsReadAsAnAnswer() throws Exception {
        // Port 0 asks the system for a free port, which is read back with getLocalPort. The
        // backlog is 5, and the socket binds to loopback only.
        final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread serving = new Thread(() -> {
            while (true) {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    String line;
                    // Reads and drops the request line and headers up to the blank line, so the
                    // reply follows a complete request head.
                    while ((line = in.readLine()) != null && !line.isEmpty()) {
                    }
                    // Content-Length 0 together with Connection: close makes a complete empty
                    // response, so the client does not wait for a body.
                    socket.getOutputStream().write(("HTTP/1.1 500 Internal Server Error\r\n"
                            + "Content-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                } catch (IOException e) {
                    // Once the server socket is closed in finally, accept throws, and the thread
                    // ends here.
                    return;
                }
            }
        });
        serving.start();
        // Enables DebugLog so that the log line from the status handling can be found in
        // ShadowLog.
        DebugLog.setEnabled(true);
        final List<String> failures = new ArrayList<>();
        try {
            AuthRequest2 request = new AuthRequest2();
            request.setParams(new AuthRequest2.RequestParams());
            // The send must finish before it returns, since failures is checked right afterwards
            // without any waiting.
            new HttpRequester().send("http://127.0.0.1:" + server.getLocalPort() + "/", request, false,
                    new HttpRequester.ResultCallback() {
                        @Override
                        public void onSuccess(String result, String logType) {
                        }

                        @Override
                        public void onFailure(String resultCode, String msg, String logType) {
                            failures.add(resultCode);
                        }
                    }, "GET", "token", new AuthParams());
        } finally {
            server.close();
            DebugLog.setEnabled(false);
        }

        // The 500 answer must end in exactly one onFailure call.
        assertEquals(1, failures.size());
        boolean codeLogged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Looks for a log entry whose whole message is "500".
            codeLogged |= "500".equals(item.msg);
        }
        assertTrue(codeLogged);
    }
}
