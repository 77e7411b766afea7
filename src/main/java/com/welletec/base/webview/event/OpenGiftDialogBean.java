package com.welletec.base.webview.event;

/**
 * Posted when a web page asks the live room to open its gift panel.
 */
public class OpenGiftDialogBean {
}
