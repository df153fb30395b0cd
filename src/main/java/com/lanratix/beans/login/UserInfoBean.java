/*
 * Carries the signed-in user's ids, mobile number, nickname, nickname status and avatar as strings
 * that are set from a reply and read back unchanged.
 */
package com.lanratix.beans.login;

/**
 * The signed-in user as the login and register replies send it; nicknamestatus "0" means the
 * nickname is still the default one.
 */
public class UserInfoBean
{
    /**
     * uid and userid are two separate fields that nothing here keeps in step; each is set on its
     * own.
     */
    private String uid;
    private String userid;
    private String mobile;
    private String nickname;
    /**
     * Kept as text, so a check for the default state compares against the string "0" with equals,
     * and a null status matches nothing.
     */
    private String nicknamestatus;
    private String avatar;

    public String getUid()
    {
        return uid;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public String getUserid()
    {
        return userid;
    }

    public void setUserid(String userid)
    {
        this.userid = userid;
    }

    public String getMobile()
    {
        return mobile;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public String getNickname()
    {
        return nickname;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public String getNicknameStatus()
    {
        return nicknamestatus;
    }

    public void setNicknameStatus(String nicknamestatus)
    {
        this.nicknamestatus = nicknamestatus;
    }

    public String getAvatar()
    {
        return avatar;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }
}
