// Stand-in for Huawei HMS push (not served): the notification styles a push message can ask for, by index.
package com.huawei.hms.support.api.push.notification;

public enum b {
    a, b, c, d, e, f, g, h, i
}
