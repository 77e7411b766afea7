// Stand-in for the Meizu push SDK (not served): the notification style a message is shown with (the handlers built here show none).
package com.meizu.cloud.pushsdk.notification;

public abstract class NotificationStyle {
}
