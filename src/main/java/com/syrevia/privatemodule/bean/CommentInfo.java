/*
 * Holds one comment and, through sub_comment_list, its replies as further CommentInfo objects, so
 * top-level comments and replies share one shape.
 */
package com.syrevia.privatemodule.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评论, 含二级评论
 */
public class CommentInfo implements Serializable {
    public int id;
    public int is_praise;
    public int uid;
    public String praise_num;
    public List<CommentInfo> sub_comment_list;
    public String nickname;
    public boolean isShowMore;
    public int vip_level;
    public int rice_level;
    public String create_time;
    public int user_grade;
    public String content;
    public String avatar;
}
