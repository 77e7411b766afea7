// Stand-in for the NetEase IM SDK internals (not served): the answer of a keep-calling notice; the link never answers here.
package com.netease.nimlib.avchat;

public class KeepCallingResult {
}
