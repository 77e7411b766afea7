package com.syrevia.privatemodule.bean;

import java.util.List;

public class CommentInfo {
    public String id;
    public boolean is_praise;
    public String uid;
    public String praise_num;
    public String sub_comment_list;
    public String nickname;
    public boolean isShowMore;
    public String vip_level;
    public String rice_level;
    public String create_time;
    public String user_grade;
    public String content;
    public String avatar;

}
