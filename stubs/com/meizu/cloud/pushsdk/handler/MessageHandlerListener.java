// Stand-in for the Meizu push SDK (not served): the listener a message handler is created with.
package com.meizu.cloud.pushsdk.handler;

public interface MessageHandlerListener extends PushMessageListener {
}
