/*
 * Sends text fields and files to a URL in a single POST body built by hand over HttpURLConnection.
 * The constructor copies both maps. upload writes the parts the caller's flags choose: the fields
 * first, then each file with its header lines and raw bytes, and finally a closing marker. The
 * result is true only when the server answers with HTTP 200.
 */
package com.netease.neliveplayer.proxy.log;

import static com.dralefen.StringDecoder.decode;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 基于 HttpURLConnection 的上传工具类(包含文件和普通参数上传)
 */
public final class LogUploader {
    /**
     * form表单中的一些普通参数,String,String
     **/
    private Map<String, String> formFields = new HashMap<String, String>();
    /**
     * form表单中的文件部分,String,String <参数名,上传的文件路径>
     **/
    Map<String, String> files = new HashMap<String, String>();
    /**
     * The target address, opened fresh on each upload call.
     */
    private String url;

    /**
     * The maps are copied into this instance, so later changes by the caller have no effect, and a
     * null map leaves that part empty. Fields come before files in the argument order.
     */
    public LogUploader(String url, Map<String, String> fields,
                       Map<String, String> files) {
        if (files != null) {
            this.files.putAll(files);
        }
        this.url = url;
        if (fields != null) {
            this.formFields.putAll(fields);
        }

    }

    /**
     * 组装参数部分
     **/
    private String buildFormBody() {
        // For each field it writes a separator, a header line naming the key, CRLF, then the value
        // and CRLF. The result is empty when there are no fields.
        StringBuilder sb = new StringBuilder();
        if (hasFormFields()) {
            for (String key : formFields.keySet()) {
                sb.append(new StringBuffer()
                        .append(decode(""))
                        .append(new StringBuilder(decode("")).append(key).append(decode("")).toString())
                        .append("\r\n")//换行
                        .append(formFields.get(key) + "\r\n")//发送普通参数值
                        .toString());
            }
        }
        return sb.toString();
    }

    /**
     * Feild部分是否有键值对
     **/
    final boolean hasFormFields() {
        return formFields.size() > 0;
    }

    /**
     * The caller computes the flags from hasFormFields and the size of files, and a false flag
     * skips that part even if it has data.
     */
    final boolean upload(boolean hasFileSuc, boolean hasFormFieldSuc) {
        DataOutputStream out = null;
        BufferedReader reader = null;
        boolean suc = false;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            // Connection setup fails after 3 s and reading after 4 s; either failure throws and
            // returns false.
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(4000);
            conn.setRequestMethod(decode(""));
            conn.setRequestProperty(decode(""), decode(""));
            conn.setRequestProperty(decode(""), decode(""));
            conn.setRequestProperty(decode(""), decode(""));
            // getOutputStream opens the connection, so every request property must already be set
            // at this point.
            out = new DataOutputStream(conn.getOutputStream());//output

            if (hasFormFieldSuc) {
                //1. 处理普通表单部分(form 表单)
                String FormFeild = buildFormBody();
                out.write(FormFeild.getBytes());
            }
            String retrunInfo = "";
            //2 处理文件上传部分

            if (hasFileSuc) {
                for (String key : files.keySet()) {
                    StringBuffer split = new StringBuffer("");
                    String value = files.get(key);//文件路径
                    // The filename is the text after the last separator match; with no match
                    // lastIndexOf returns -1 and the whole path is used.
                    String filename = value.substring(value.lastIndexOf(decode("")) + 1);
                    split.append(decode(""));
                    split.append(new StringBuilder(decode(""))
                            .append(key).append(decode("")).append(filename).append(decode(""))
                            .toString());
                    split.append(decode(""));
                    out.write(split.toString().getBytes());

                    //获取文件上传二进制流
                    FileInputStream in = new FileInputStream(new File(value));
                    // The file is copied in chunks of up to 10,000 bytes, so it is never read into
                    // memory all at once.
                    byte[] buffer = new byte[10000];
                    int len;

                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    //添加回车，每个文件后都需要回车换行
                    out.write("\r\n".getBytes());
                    in.close();
                }
            }
            // The closing marker is written once, after all the parts.
            out.write(decode("")
                    .getBytes());
            //刷新，关闭流
            out.flush();
            out.close();

            //--------获取request响应

            if (conn.getResponseCode() == 200) {//成功
                // The response body is read to the end, but only the status code decides the
                // result.
                reader = new BufferedReader(new InputStreamReader(conn
                        .getInputStream()));
                String temp;
                while ((temp = reader.readLine()) != null) {
                    retrunInfo += temp;
                }
                suc = true;
            } else {
                conn.disconnect();
                reader = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, so the connection is released even after an exception.
            try {
                if (reader != null) {
                    reader.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return suc;
    }
}
