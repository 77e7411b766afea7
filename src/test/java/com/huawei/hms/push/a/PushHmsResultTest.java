/*
 * Holds two checks. The first builds a push result task and runs its doExecute with a fresh
 * TaskResultSource; a Messenger that Robolectric binds for the app's own package catches what the
 * task sends. The second parses two X.509 certificates from embedded Base64 and passes them to a
 * chain check.
 */
package com.huawei.hms.push.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.huawei.hms.common.internal.ResponseErrorCode;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import tasks.core.completion.source.TaskResultSource;

/**
 * The answer of HMS Core to a push call (token, notification switch) is handed on to the app's
 * push service: the client binds to it and sends the outcome as a message. A certificate chain whose CA
 * certificate has no key usage is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PushHmsResultTest {
    @Test
    public void outcomeIsSentToTheAppsPushService() {
        Application app = RuntimeEnvironment.getApplication();
        List<Message> received = new ArrayList<>();
        // The handler runs on the main looper, so messages arrive only when that looper is idled
        // below.
        Messenger service = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied with Message.obtain because the looper recycles the
                // original once handleMessage returns.
                received.add(Message.obtain(msg));
            }
        });
        Intent bind = new Intent("").setPackage(app.getPackageName());
        // A bindService call whose intent matches this one is answered with the Messenger's
        // binder, under a component named PushService in the app's package.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, "PushService"), service.getBinder());

        // The task's doExecute is invoked directly with a default ResponseErrorCode instead of
        // going through a real HMS Core call.
        new c("push.notify", "{}", "t1", app.getPackageName(), "payload")
                .doExecute(new com.huawei.hms.push.utils.c(app), new ResponseErrorCode(), "", new TaskResultSource<>());
        // Idling delivers the service connection and then the message the task queued to it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertTrue(received.get(0).getData().containsKey(""));
    }

    @Test
    public void chainWithCaWithoutKeyUsageIsRefused() throws Exception {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        // The JDK CertificateFactory parses DER bytes; the basic Base64 decoder rejects line
        // breaks, so each certificate stays on one line.
        X509Certificate ca = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(
                "MIIBUDCB9qADAgECAhR5Omy+AXJ7HFrgEQO7QJICTyxtMjAKBggqhkjOPQQDAjANMQswCQYDVQQDDAJjYTAgFw0yNjEyMTgxMjQ0MjRaGA8yMTI2MTEyNDEyNDQyNFowDTELMAkGA1UEAwwCY2EwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAASPiJend6SjxO4AFtjbBNVuqvyl1CkgkNXJgIgOUkdq8wfJQC3/On+X00LBiYxnlAeRFpZ21+2PgD25zWGkOU0uozIwMDAPBgNVHRMBAf8EBTADAQH/MB0GA1UdDgQWBBQfwYNLboJquweClFt15IclH+eoPTAKBggqhkjOPQQDAgNJADBGAiEAn74V1zuuJ9wf2PtoEqBrS6kYBDR4gGC6tZA4Esrh5r8CIQDQziodY9lpVzSufEFExcMWgSfq7rER1b+HsqI+JmzR2A==")));
        X509Certificate leaf = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(
                "MIIBGTCBvwIUPkV1DONedWqYxx7qjQnQhROElEgwCgYIKoZIzj0EAwIwDTELMAkGA1UEAwwCY2EwIBcNMjYxMjE4MTI0NDI0WhgPMjEyNjExMjQxMjQ0MjRaMA8xDTALBgNVBAMMBGxlYWYwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAAQrhzvm/Qr0ckD9p1gfUjUeLm/12MXt9nxJTkTba22rpwqCQ7F1fGCfrHFidyldnlIieM3eK2wRx/68rwG1JKZVMAoGCCqGSM49BAMCA0kAMEYCIQD2EblBqF4nrZ70QTmJifkbwPXTFCKFFw0Fp4YZA8N2gQIhAOjFI3PX9VnIRqFdjX0hvKd281lQHrR4I4sOOlFeafwN")));
        // The CA certificate is the first argument and the list holds the CA followed by the leaf.
        // A false result means the chain is refused.
        assertFalse(com.huawei.hms.utils.a.a.a(ca, Arrays.asList(ca, leaf)));
    }
}
