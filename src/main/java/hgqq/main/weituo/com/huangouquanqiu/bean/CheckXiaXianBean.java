/*
 * Holds one entry of username, money and time, all as strings taken straight from the JSON.
 */
package hgqq.main.weituo.com.huangouquanqiu.bean;

/**
 * 提现记录
 */
public class CheckXiaXianBean {
    private String username;
    private String money;
    private String time;

    public String getUsername() { return username; }
    public String getMoney() { return money; }
    public String getTime() { return time; }
}
