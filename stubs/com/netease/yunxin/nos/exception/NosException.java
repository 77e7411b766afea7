// Stand-in for the NetEase NOS upload SDK (not served): an upload failed.
package com.netease.yunxin.nos.exception;

public class NosException extends Exception {
    public NosException(String message) {
        super(message);
    }
}
