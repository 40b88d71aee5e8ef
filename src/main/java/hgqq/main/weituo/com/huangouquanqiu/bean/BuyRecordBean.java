/*
 * Holds one buy entry: uid, username, img, gonumber and time, all kept as the strings received, so
 * any counting needs parsing.
 */
package hgqq.main.weituo.com.huangouquanqiu.bean;

/**
 * 参与记录
 */
public class BuyRecordBean {
    private String uid;
    private String username;
    private String img;
    private String gonumber;
    private String time;

    public String getUid() { return uid; }
    public String getUsername() { return username; }
    public String getImg() { return img; }
    public String getGonumber() { return gonumber; }
    public String getTime() { return time; }
}
