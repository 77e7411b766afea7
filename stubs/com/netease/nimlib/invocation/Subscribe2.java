// Stand-in for the NetEase IM SDK internals (not served): marks an observer service (or method) whose (Observer, boolean) calls subscribe.
package com.netease.nimlib.invocation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Subscribe2 {
}
