/*
 * Holds the login reply of state, userInfo and cookie. Its nested types are Serializable too,
 * because Java serialization of this object fails with NotSerializableException on any field that
 * is not. No serialVersionUID is declared, so adding or removing fields changes the computed one,
 * and objects stored earlier then fail to read with InvalidClassException.
 */
package hgqq.main.weituo.com.huangouquanqiu.bean;

import java.io.Serializable;

/**
 * 登录返回数据 (stored in preferences and passed in Intents by Java serialization).
 */
public class LoginData implements Serializable {
    private int state;
    private UserInfoBean userInfo;
    private CookieBean cookie;

    public int getState() { return state; }
    public UserInfoBean getUserInfo() { return userInfo; }
    /**
     * The setters let the stored object be updated in place, for example a new money value after
     * payment, without logging in again.
     */
    public void setUserInfo(UserInfoBean userInfo) { this.userInfo = userInfo; }
    public CookieBean getCookie() { return cookie; }

    /**
     * Holds the profile strings. Screens reach the uid through getUserInfo().getUid(), so a null
     * userInfo fails there.
     */
    public static class UserInfoBean implements Serializable {
        private String uid;
        private String mobile;
        private String p_username;
        private String username;
        private String email;
        private String money;
        private String score;
        private String yongjin;
        private String img;

        public String getUid() { return uid; }
        public String getMobile() { return mobile; }
        public String getP_username() { return p_username; }
        public String getUsername() { return username; }
        public void setUsername(String username) { this.username = username; }
        public String getEmail() { return email; }
        public String getMoney() { return money; }
        public void setMoney(String money) { this.money = money; }
        public String getScore() { return score; }
        public String getYongjin() { return yongjin; }
        public String getImg() { return img; }
        public void setImg(String img) { this.img = img; }
    }

    /**
     * Holds the uid and ushell pair from the login reply.
     */
    public static class CookieBean implements Serializable {
        private String uid;
        private String ushell;

        public String getUid() { return uid; }
        public String getUshell() { return ushell; }
    }
}
