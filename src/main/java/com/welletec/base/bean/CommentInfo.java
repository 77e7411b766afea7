package com.welletec.base.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A comment with its author, praise state (is_praise 1 = praised) and its replies.
 */
public class CommentInfo implements Serializable {
    public int id;
    public int uid;
    public String nickname;
    public String avatar;
    public String content;
    public String create_time;
    public String praise_num;
    public int is_praise;
    public int user_grade;
    public int vip_level;
    public int rice_level;
    public List<CommentInfo> sub_comment_list;
    /** Whether all replies are unfolded (local state). */
    public boolean isShowMore;
}
