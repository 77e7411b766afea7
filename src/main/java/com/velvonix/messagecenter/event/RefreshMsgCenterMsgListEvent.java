/*
 * Has no fields or methods, so only its type carries meaning.
 */
package com.velvonix.messagecenter.event;

public class RefreshMsgCenterMsgListEvent {
}
