/*
 * Static helpers for X.509 certificates: decoding Base64 certificates or a JSON array of them,
 * checking a chain from a root, testing CA flags, matching a subject DN attribute, verifying a
 * signature and loading a certificate by alias from a keystore in the app assets. Failures are
 * logged through HMSLog and reported as false or null rather than thrown. The pieces fit together:
 * b(String) yields a chain that a(root, chain) can check against a root from a(Context), and a
 * certificate can verify a signed body through b(certificate, jsonBody, signature).
 */
package com.huawei.hms.utils.a;

import android.content.Context;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.huawei.hms.support.log.HMSLog;
import app.codec.Base64Codec;
import app.util.IoUtils2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class a {

    /**
     * Walks the list in order: the root's key must verify the first certificate, then each
     * certificate's key verifies the next, so the list must run from the one the root signed down
     * to the leaf. An empty list, a null root or any failed verify gives false; after all
     * signatures pass, b(List) adds the CA checks.
     */
    public static boolean a(X509Certificate root, List<X509Certificate> chain) {
        if (chain.size() == 0) {
            return false;
        }

        if (root == null) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }

        PublicKey preKey = root.getPublicKey();
        for (X509Certificate certificate : chain) {
            try {
                certificate.verify(preKey);
                preKey = certificate.getPublicKey();
            } catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException
                    | NoSuchProviderException | SignatureException e) {
                HMSLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                return false;
            }
        }

        return b(chain);
    }

    /**
     * Entries that fail to decode become null elements, so positions stay aligned with the JSON
     * array.
     */
    public static List<X509Certificate> b(String certChain) {
        return a(c(certChain));
    }

    private static List<String> c(String certChain) {
        try {
            JSONArray certJSONArray = new JSONArray(certChain);

            // Arrays with zero or one entry give an empty list, the same as malformed JSON, so a
            // lone certificate is never returned as a chain.
            if (certJSONArray.length() <= 1) {
                return Collections.emptyList();
            }

            List<String> encodeCerts = new ArrayList<>(certJSONArray.length());
            for (int i = 0; i < certJSONArray.length(); i++) {
                encodeCerts.add(certJSONArray.getString(i));
            }
            return encodeCerts;
        } catch (JSONException e) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            return Collections.emptyList();
        }
    }

    /**
     * Every entry except the last must pass the CA test; with three entries, indexes 0 and 1 are
     * checked and index 2 is not, and a list of size zero or one gives true.
     */
    public static boolean b(List<X509Certificate> certChain) {
        for (int i = 0; i < certChain.size() - 1; i++) {
            if (!a(certChain.get(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean b(X509Certificate certificate, String apkPckgName) {
        return a(certificate, StringDecoder.decode(""), apkPckgName);
    }

    /**
     * The body is encoded with a fixed charset and the signature is Base64-decoded first; an
     * unsupported charset or bad Base64 gives false.
     */
    public static boolean b(X509Certificate certificate, String jsonBody, String signature) {
        try {
            byte[] plainData = jsonBody.getBytes(StringDecoder.decode(""));
            return a(certificate, plainData, Base64Codec.decode(signature));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            return false;
        }
    }

    /**
     * Null, empty or invalid Base64 text gives null; otherwise a(byte[]) parses the bytes and may
     * itself return null.
     */
    public static X509Certificate a(String encodeCertificate) {
        if (TextUtils.isEmpty(encodeCertificate)) {
            return null;
        }
        try {
            return a(Base64Codec.decode(encodeCertificate));
        } catch (IllegalArgumentException e) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            return null;
        }
    }

    /**
     * Uses a CertificateFactory of a fixed type and casts the result to X509Certificate; a parse
     * failure is logged and yields null.
     */
    public static X509Certificate a(byte[] certificateBytes) {
        try {
            return (X509Certificate)CertificateFactory
                .getInstance(StringDecoder.decode(""))
                .generateCertificate(new ByteArrayInputStream(certificateBytes));
        } catch (CertificateException e) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            return null;
        }

    }

    public static List<X509Certificate> a(List<String> encodeCertificates) {
        List<X509Certificate> chain = new ArrayList<>(encodeCertificates.size());
        for (String encodeCert : encodeCertificates) {
            final X509Certificate certificate = a(encodeCert);
            chain.add(certificate);
        }
        return chain;
    }

    /**
     * Searches an upper-cased copy of the DN for attributeCode plus a separator, then cuts the
     * value from the original DN up to the next terminator, or to the end if none follows. The
     * code is not upper-cased here, so it must be passed in upper case to match.
     */
    private static String a(String dn, String attributeCode) {
        final String attributeCodeS = dn.toUpperCase(Locale.getDefault());
        final int valueStart = attributeCodeS.indexOf(
                attributeCode + StringDecoder.decode(""));
        if (valueStart == -1) {
            return null;
        }
        final int valueEnd = dn.indexOf(StringDecoder.decode(""), valueStart);
        if (valueEnd != -1) {
            // Skips the attribute code plus one character so the value starts just after the
            // separator.
            return dn.substring(valueStart + attributeCode.length() + 1, valueEnd);
        }
        return dn.substring(valueStart + attributeCode.length() + 1);
    }

    /**
     * A certificate counts as a CA only when its basic constraints mark it as one and the key
     * usage extension is present with keyCertSign set; null gives false.
     */
    public static boolean a(X509Certificate certificate) {
        if (certificate == null) {
            return false;
        }

        // Non-CA certificates return -1
        // CA certificates return 0 or more
        if (certificate.getBasicConstraints() == -1) {
            return false;
        }

        boolean[] usages = certificate.getKeyUsage();
        return usages != null && usages[5]; // keyCertSign is at index 5
    }

    public static boolean a(X509Certificate certificate,
            String dnAttributeCode, String attributeValue) {
        if (certificate == null || TextUtils.isEmpty(dnAttributeCode)
                || TextUtils.isEmpty(attributeValue)) {
            return false;
        }

        String dnV = certificate.getSubjectDN().getName();
        // The exact, case-sensitive comparison fails when the attribute is absent, because the
        // helper then returns null.
        return attributeValue.equals(a(dnV, dnAttributeCode));
    }

    public static boolean a(X509Certificate certificate,
            String attributeValue) {
        return a(certificate, StringDecoder.decode(""),
                attributeValue);
    }

    /**
     * The algorithm is the one the certificate names for its own signature, so the data must have
     * been signed with that same algorithm.
     */
    public static boolean a(X509Certificate certificate, byte[] plainData, byte[] signature) {
        try {
            java.security.Signature publicVerify = java.security.Signature
                    .getInstance(certificate.getSigAlgName());
            publicVerify.initVerify(certificate.getPublicKey());
            publicVerify.update(plainData);
            return publicVerify.verify(signature);
        } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException e) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            return false;
        }
    }

    /**
     * Returns the entry under certAlias only if it is an X509Certificate within its validity
     * period. An expired or not-yet-valid certificate throws a CertificateException subclass,
     * which is caught and gives null; the asset stream is closed in finally on every path.
     */
    public static X509Certificate a(Context context, String certAlias) {
        if (context == null || TextUtils.isEmpty(certAlias)) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return null;
        }
        InputStream in = null;
        try {
            KeyStore ks = KeyStore.getInstance(StringDecoder.decode(""));
            in = context.getAssets().open(StringDecoder.decode(""));
            ks.load(in, "".toCharArray());
            if (!ks.containsAlias(certAlias)) {
                HMSLog.e(StringDecoder.decode(""),
                    StringDecoder.decode("") + certAlias);
                return null;
            }

            java.security.cert.Certificate cert = ks.getCertificate(certAlias);
            if (!(cert instanceof X509Certificate)) {
                return null;
            }

            X509Certificate certificate = (X509Certificate)cert;
            certificate.checkValidity();
            return certificate;
        } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException e) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            return null;
        } finally {
            IoUtils2.closeQuietly(in);
        }
    }

    public static X509Certificate a(Context context) {
        return a(context, StringDecoder.decode(""));
    }
}
