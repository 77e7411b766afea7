// Stand-in for the NetEase IM SDK internals (not served): a recent contact's extension as JSON.
package com.netease.nimlib.recent;

import java.util.Map;

final class ExtensionCodec {
    static String toJson(Map<String, Object> extension) {
        return MessageInfo.mapToJson(extension);
    }
}
