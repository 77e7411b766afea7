// Stand-in for the NetEase IM SDK internals (not served): the service and commands of the packets a packet class reads.
package com.netease.nimlib.core.packet;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PacketType {
    int service();

    String[] commands();
}
