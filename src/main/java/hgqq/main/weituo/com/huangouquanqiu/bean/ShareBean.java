/*
 * Holds one shared post and its sd_ fields. sd_photolist is a single string, so any list of photos
 * must be split by the caller.
 */
package hgqq.main.weituo.com.huangouquanqiu.bean;

/**
 * 晒单
 */
public class ShareBean {
    private String id;
    private String sd_id;
    private String uid;
    private String username;
    private String img;
    private String title;
    private String sd_content;
    private String sd_ping;
    private String sd_time;
    private String sd_photolist;

    public String getId() { return id; }
    public String getSd_id() { return sd_id; }
    public String getUid() { return uid; }
    public String getUsername() { return username; }
    public String getImg() { return img; }
    public String getTitle() { return title; }
    public String getSd_content() { return sd_content; }
    public String getSd_ping() { return sd_ping; }
    public String getSd_time() { return sd_time; }
    public String getSd_photolist() { return sd_photolist; }
}
