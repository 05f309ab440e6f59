package com.evmefen.esports.domain.Forum;

public class UserInfo {
    public String avatar; // 头像地址
    public String user_name;  // 昵称
    public String topic_count; // 帖子数量
    public String level; // 等级
    /**
     * Unlike the other counts here, activeness is an int, so it reads 0 rather than null when
     * never set.
     */
    public int activeness; // 累计金币
    public String is_concern; // 是否已经关注
}
