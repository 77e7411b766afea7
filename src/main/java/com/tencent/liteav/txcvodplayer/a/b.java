/*
 * Maps video URLs to hashed file names in one cache directory and mirrors the mapping in an XML
 * index file there. b(String) must run first: it sets the directory and loads the index into c,
 * and d(String) returns null until then. d(String) normalizes a URL with c(String), then reuses or
 * creates an entry. It adds that entry to the in-use set d and returns a handle of class a. Reuse
 * and creation append to the end of c, so eviction from its front drops the least recently used
 * idle entries first.
 */
package com.tencent.liteav.txcvodplayer.a;

import android.net.Uri;
import android.util.Log;

import com.dralefen.StringDecoder;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 本地媒体管理
 * 1. 创建视频url唯一标识
 * 2. 检查关联的媒体是否已经存在
 * 3.1 存在则返回关联的媒体信息
 * 3.2 不存在则创建新的媒体信息
 * 4. 管理关联关系的媒体缓存信息索引
 */
public class b {

    private static b b = new b();

    private static final String a = "";

    public static b a() {
        return b;
    }

    /**
     * Hashes input with the algorithm and charset named by decoded constants and returns the
     * digest as hex; f uses it as a file name base, so equal URLs share a file. Returns null if
     * either is unsupported.
     */
    public static String g(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(""));
            byte[] bytes = digest.digest(input.getBytes(StringDecoder.decode("")));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                int c = (b & 0xFF);

                // toHexString gives one digit for bytes below 0x10, e.g. 0x0A gives "a", so a
                // decoded prefix comes first.
                if (c < 0x10)
                    sb.append(StringDecoder.decode(""));

                sb.append(Integer.toHexString(c));
            }
            return sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }

        return null;
    }

    /**
     * One index record: normalized URL, file name relative to the cache directory, last access
     * time in epoch milliseconds, and file type.
     */
    static class a implements Serializable {
        String url;
        String path;
        Long   time;
        String fileType;

        public String a() {
            return url;
        }

        public String b() {
            return path;
        }

        public Long c() {
            return time;
        }

        public String d() {
            // A null type, e.g. from a record without a type element, is inferred from the file
            // name ending; other endings still yield null.
            if (fileType == null && path != null) {
                if (path.endsWith(StringDecoder.decode(""))) {
                    return StringDecoder.decode("");
                }
                if (path.endsWith(StringDecoder.decode(""))) {
                    return StringDecoder.decode("");
                }
            }
            return fileType;
        }

        public void a(String url) {
            this.url = url;
        }

        public void b(String path) {
            this.path = path;
        }

        public void c(String fileType) {
            this.fileType = fileType;
        }

        public void a(Long time) {
            this.time = time;
        }
    }

    // 缓存目录
    private String       e;
    // 最大缓存条目数
    private int          f;
    // 文件后缀
    private String       g;
    // 全部缓存条目
    private ArrayList<a> c;
    // 正在使用的缓存条目
    private HashSet<a> d;

    /**
     * Sets the cache directory with one of two decoded endings added, creates it and reloads the
     * index unless the directory is unchanged.
     */
    public void b(String cacheDir) {
        String dirPath;
        if (cacheDir.endsWith(StringDecoder.decode(""))) {
            dirPath = cacheDir.concat(StringDecoder.decode(""));
        } else {
            dirPath = cacheDir.concat(StringDecoder.decode(""));
        }

        if (this.e != null && this.e.equals(dirPath)) {
            return;
        }

        this.e = dirPath;

        if (this.e == null)
            return;

        File dir = new File(this.e);
        dir.mkdirs();

        if (!b()) {
            d();
        }
    }

    /**
     * Builds the URL key: removes the span from a decoded parameter prefix to a decoded suffix,
     * then cuts everything from a second decoded marker on.
     */
    public String c(String url) {
        String paramPrefix = StringDecoder.decode("");
        int paramPOS = url.indexOf(paramPrefix);
        if (paramPOS > -1) {
            String paramSuffix = StringDecoder.decode("");
            int postfixPOS = url.indexOf(paramSuffix, paramPOS + paramPrefix.length());

            // The span is removed only when the suffix follows the prefix and is not the last
            // character; e.g. prefix at 10 and suffix at 20 in a 30-character URL keeps characters
            // 0–9 and 21–29.
            if (postfixPOS > -1 && postfixPOS < url.length() - 1) {
                url = url.substring(0, paramPOS) + url.substring(postfixPOS + 1);
            }
        }
        int pos = url.indexOf(StringDecoder.decode(""));
        if (pos > -1) {
            url = url.substring(0, pos);
        }

        return url;
    }

    /**
     * Returns null when no directory is set, url is null, the directory cannot be created or
     * f(url) rejects the URL's path ending.
     */
    public com.tencent.liteav.txcvodplayer.a.a d(String url) {
        if (e == null || url == null)
            return null;

        url = c(url);

        // 保证调用的时候 cacheDir存在
        File dir = new File(e);

        //创建目录不成功 && 目录不存在
        if (!dir.mkdirs() && !dir.isDirectory()) {
            return null;
        }

        // A hit is moved to the end of c, stamped and persisted by a(entry) before being marked in
        // use.
        for (a entry : c) {
            if (entry.url.equals(url)) {
                // 防止entry被删除
                a(entry);
                d.add(entry);
                return new com.tencent.liteav.txcvodplayer.a.a(entry.path, e, entry.fileType);
            }
        }

        Iterator<a> it = c.iterator();

        // Evicts idle entries from the front until size reaches f; e.g. with f = 3 and five idle
        // entries two are removed, and the new entry below makes four. These removals reach the
        // index at the next c() call, such as the one in f(url).
        while (it.hasNext() && c.size() > f) {
            a entry = it.next();
            if (!d.contains(entry)) {
                b(entry);
                it.remove();
            }
        }

        // 文件不存在则建立指向新的媒体缓存文件
        a entry = f(url);
        if (entry != null) {
            d.add(entry);
            return new com.tencent.liteav.txcvodplayer.a.a(entry.path, e, entry.fileType);
        }

        return null;
    }

    /**
     * A URL is cacheable only if it parses with a path and scheme, the scheme starts with a
     * decoded prefix and the path ends with one of four decoded endings.
     */
    public boolean e(String url) {
        Uri check = Uri.parse(url);
        // 资源地址的解析失败
        if (check == null || check.getPath() == null || check.getScheme() == null) {
            return false;
        }

        // 检查协议前缀
        if (!check.getScheme().startsWith(StringDecoder.decode(""))) {
            return false;
        }

        if (check.getPath().endsWith(StringDecoder.decode("")) ||
                check.getPath().endsWith(StringDecoder.decode("")) ||
                check.getPath().endsWith(StringDecoder.decode("")) ||
                check.getPath().endsWith(StringDecoder.decode(""))) {
            return true;
        }

        return false;
    }

    /**
     * Creates, appends and persists an entry for a normalized url, naming its file after g(url).
     */
    a f(String url) {

        a entry = new a();
        entry.url = url;
        entry.time = System.currentTimeMillis();

        // 根据url创建文件路径
        String path = g(url);
        Uri check = Uri.parse(url);
        // Two path endings share each branch and set the file name suffix and type; any other
        // ending returns null without adding anything. Only the first branch uses the suffix from
        // a(String) when it is set.
        if (check.getPath().endsWith(StringDecoder.decode("")) ||
                check.getPath().endsWith(StringDecoder.decode(""))  ) {
            if(g != null) {
                entry.b(path + StringDecoder.decode("") + g);
            }else {
                entry.b(path + StringDecoder.decode(""));
            }
            entry.c(StringDecoder.decode(""));
        } else if(check.getPath().endsWith(StringDecoder.decode("")) ||
                check.getPath().endsWith(StringDecoder.decode(""))) {
            entry.b(path + StringDecoder.decode(""));
            entry.c(StringDecoder.decode(""));

        } else {
            return null;
        }
        c.add(entry);
        c();

        return entry;
    }

    /**
     * Limit for eviction in d(String); until set it is 0, so each lookup miss evicts every idle
     * entry.
     */
    public void a(int size) {
        f = size;
    }

    public void a(String suffix) {
        g = suffix;
    }

    /**
     * Marks entry as just used: new timestamp, moved to the end of c so it is evicted last, index
     * rewritten.
     */
    void a(a entry) {
        entry.time = System.currentTimeMillis();
        c.remove(entry);
        c.add(entry);
        c();
    }

    /**
     * Deletes a cached file named relative to the cache directory, plus a companion file with an
     * extra decoded ending for one type; delete results are ignored.
     */
    private void a(String path, String filetype) {

        String fullPath = e + StringDecoder.decode("") + path;

        File mediaFile = new File(fullPath);
        mediaFile.delete();

        if (filetype.equals(StringDecoder.decode(""))) {
            String extraPath = fullPath.concat(StringDecoder.decode(""));
            mediaFile = new File(extraPath);
            mediaFile.delete();
        }

        Log.w(a, StringDecoder.decode("") + fullPath);
    }

    /**
     * Rewrites the whole index file from c, one element per entry with path, time, URL and type in
     * list order; failures are printed and swallowed.
     */
    void c() {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = dbf.newDocumentBuilder();
            Document doc = builder.newDocument();

            Element rootElement = doc.createElement(StringDecoder.decode(""));
            doc.appendChild(rootElement);

            for (a entry : c) {
                Element entryElement = doc.createElement(StringDecoder.decode(""));

                rootElement.appendChild(entryElement);

                Element nameElement = doc.createElement(StringDecoder.decode(""));
                nameElement.appendChild(doc.createTextNode(entry.b()));
                entryElement.appendChild(nameElement);

                Element timeElement = doc.createElement(StringDecoder.decode(""));
                timeElement.appendChild(doc.createTextNode(entry.c().toString()));
                entryElement.appendChild(timeElement);

                Element urlElement = doc.createElement(StringDecoder.decode(""));
                urlElement.appendChild(doc.createTextNode(entry.a()));
                entryElement.appendChild(urlElement);

                Element typeElement = doc.createElement(StringDecoder.decode(""));
                typeElement.appendChild(doc.createTextNode(entry.d()));
                entryElement.appendChild(typeElement);
            }

            TransformerFactory tff = TransformerFactory.newInstance();
            Transformer tf = tff.newTransformer();
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult();
            result.setSystemId(new File(this.e, StringDecoder.decode("")).getAbsolutePath());

            tf.transform(source, result);

            System.out.println(StringDecoder.decode(""));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears both collections and refills c from the index file; a missing or malformed index
     * leaves c with the records parsed before the failure.
     */
    boolean b() {
        c = new ArrayList<a>();
        d = new HashSet<a>();

        String indexPath = e + StringDecoder.decode("") + StringDecoder.decode("");

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = dbf.newDocumentBuilder();

            Document doc = builder.parse(new File(indexPath));

            Node root = doc.getElementsByTagName(StringDecoder.decode("")).item(0);
            // Each child of the first element with the decoded root tag is one record; its child
            // elements are matched by decoded tag names, and unknown tags are ignored.
            for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {

                a entry = new a();

                for (Node nameNode = node.getFirstChild(); nameNode != null; nameNode = nameNode.getNextSibling()) {
                    if (nameNode.getNodeName().equals(StringDecoder.decode(""))) {
                        entry.b(nameNode.getFirstChild().getNodeValue());

                    } else if (nameNode.getNodeName().equals(StringDecoder.decode(""))) {
                        // A time that is not a valid long throws, ending the load at this record.
                        entry.a(Long.valueOf(Long.parseLong(nameNode.getFirstChild().getNodeValue())));

                    } else if (nameNode.getNodeName().equals(StringDecoder.decode(""))) {
                        entry.a(nameNode.getFirstChild().getNodeValue());
                    } else if (nameNode.getNodeName().equals(StringDecoder.decode(""))) {
                        entry.c(nameNode.getFirstChild().getNodeValue());
                    }
                }

                c.add(entry);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Releases in-use entries whose file name equals path; with deleteFiles it also deletes their
     * files, drops them from c and rewrites the index, otherwise they stay cached for later
     * eviction.
     */
    public void a(String path, boolean deleteFiles) {
        Iterator<a> it = d.iterator();
        while (it.hasNext()) {
            a entry = it.next();
            if (entry.b().equals(path)) {
                // 从inUse中移除, 需要时同时删除媒体文件
                it.remove();

                if (deleteFiles) {
                    b(entry);
                    c.remove(entry);
                    c();
                }
            }
        }
    }

    private void d() {

        File dir = new File(e);
        File[] files = dir.listFiles();
        if (files.length > 0) {
            Log.w(a, StringDecoder.decode("") + e + StringDecoder.decode(""));
        }
    }

    private void b(a entry) {
        a(entry.b(), entry.d());
    }
}
