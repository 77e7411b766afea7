// Stand-in for the NetEase IM SDK public API (not served in a usable version): a file transfer of the NOS service (no member of it is called here)
package com.netease.nimlib.sdk.nos.model;

public class NosTransferInfo implements java.io.Serializable {
}
