/*
 * Carries one content string. It is read through its getter and never set by this class's own
 * code.
 */
package com.velvonix.messagecenter.bean;

public class NormalTipDialogBean {
    private String content;

    public String getContent() {
        return content;
    }
}
