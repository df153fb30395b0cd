/*
 * Wraps a comment-list reply: the total count as text and a CommentsBean holding the hot and new
 * comments. Both stay null until set.
 */
package com.lanratix.beans.news;

/**
 * Description:评论列表返回数据
 */
public class CommentBean {
    private String count; // 评论总数
    private CommentsBean comments; // 热评与新评

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public CommentsBean getComments() {
        return comments;
    }

    public void setComments(CommentsBean comments) {
        this.comments = comments;
    }
}
