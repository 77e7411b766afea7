// Stand-in for the vivo push SDK (not served): notification message handed to the app's push callback.
package com.vivo.push.model;

public class UPSNotificationMessage extends InsideNotificationItem {
}
