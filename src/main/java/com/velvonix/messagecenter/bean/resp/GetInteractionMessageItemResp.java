/*
 * Container whose nested InteractionMessageItem describes one interaction message: content, sender
 * nickname, update time, a read_status flag and a msg_type, all read through getters.
 */
package com.velvonix.messagecenter.bean.resp;

public class GetInteractionMessageItemResp {

    public static class InteractionMessageItem {
        private String content;
        private int read_status;
        private String from_nickname;
        private String update_time;
        private int msg_type;

        public String getContent() {
            return content;
        }

        public int getRead_status() {
            return read_status;
        }

        public String getFrom_nickname() {
            return from_nickname;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public int getMsg_type() {
            return msg_type;
        }
    }
}
