// Stand-in for the NetEase IM SDK internals (not served): a request to the IM server.
package com.netease.nimlib.biz.request;

public abstract class Request {
}
