/*
 * Target of the JSON replies to account actions. state and msg report the outcome, while username,
 * img, total and today carry data that only some of the actions return. It has getters only, so
 * its values come from deserialization.
 */
package hgqq.main.weituo.com.huangouquanqiu.bean;

/**
 * 账户操作返回 (注册、验证码、改密、昵称、头像、地址、签到)
 */
public class UserResultBean {
    private int state;
    private String msg;
    private String username;
    private String img;
    private int total;
    private boolean today;

    public int getState() { return state; }
    public String getMsg() { return msg; }
    public String getUsername() { return username; }
    public String getImg() { return img; }
    public int getTotal() { return total; }
    public boolean isToday() { return today; }
}
