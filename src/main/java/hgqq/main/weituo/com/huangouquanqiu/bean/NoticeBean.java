/*
 * Holds the title and username of one announcement line.
 */
package hgqq.main.weituo.com.huangouquanqiu.bean;

/**
 * 中奖公告
 */
public class NoticeBean {
    private String title;
    private String username;

    public String getTitle() { return title; }
    public String getUsername() { return username; }
}
