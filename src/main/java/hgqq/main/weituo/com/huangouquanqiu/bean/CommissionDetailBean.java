/*
 * Holds one entry of username, mobile, money and time; money stays a string, so any sum needs
 * parsing.
 */
package hgqq.main.weituo.com.huangouquanqiu.bean;

/**
 * 佣金明细
 */
public class CommissionDetailBean {
    private String username;
    private String mobile;
    private String money;
    private String time;

    public String getUsername() { return username; }
    public String getMobile() { return mobile; }
    public String getMoney() { return money; }
    public String getTime() { return time; }
}
