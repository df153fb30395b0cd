/*
 * Holds one comment with its author details and the comments it replies to. Through type, which is
 * set locally, the same class also serves as a display row.
 */
package com.lanratix.beans.news;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:一条评论
 */
public class CommentsItemBean {
    private String comment_id; // 评论id
    private String comment_contents; // 内容
    /**
     * Time is kept as text exactly as the reply gives it; no unit or format is fixed here.
     */
    private String comment_date; // 时间
    private String uname; // 昵称
    private String user_id; // 用户id
    private String faceurl; // 头像
    private String ip_from; // 来自
    /**
     * "1" marks a heading row, "2" an empty-list row and "3" a real comment. Because of this one
     * list can mix all three kinds of row, and code that reads the list must branch on this value
     * before it uses the comment fields.
     */
    private String type; // 本地: 1 标题, 2 无评论, 3 评论
    /**
     * Holds nested items of this same class, so a reply chain can go several levels deep. It
     * starts as an empty list, so a comment that quotes nothing can be looped over without a null
     * check, unless setParent passes null.
     */
    private List<CommentsItemBean> parent = new ArrayList<>(); // 被回复的评论

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getComment_contents() {
        return comment_contents;
    }

    public void setComment_contents(String comment_contents) {
        this.comment_contents = comment_contents;
    }

    public String getComment_date() {
        return comment_date;
    }

    public void setComment_date(String comment_date) {
        this.comment_date = comment_date;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFaceurl() {
        return faceurl;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public String getIp_from() {
        return ip_from;
    }

    public void setIp_from(String ip_from) {
        this.ip_from = ip_from;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<CommentsItemBean> getParent() {
        return parent;
    }

    public void setParent(List<CommentsItemBean> parent) {
        this.parent = parent;
    }
}
