/*
 * Holds one balance entry as content, money and time strings; with no setters or constructor, the
 * fields are filled by reflection such as Gson's.
 */
package hgqq.main.weituo.com.huangouquanqiu.bean;

/**
 * 充值记录
 */
public class BalanceRecordBean {
    private String content;
    private String money;
    private String time;

    public String getContent() { return content; }
    public String getMoney() { return money; }
    public String getTime() { return time; }
}
