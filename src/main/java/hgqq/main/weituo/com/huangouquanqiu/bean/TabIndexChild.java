/*
 * Holds one product as the server sends it. Almost every value is a string, including money and
 * the counts zongrenshu, canyurenshu and shenyurenshu, so arithmetic needs parsing first.
 * ProductDetailBean extends it, so a field added here is also read in the detail reply.
 */
package hgqq.main.weituo.com.huangouquanqiu.bean;

import java.util.List;

/**
 * 首页商品 (as the server sends it)
 */
public class TabIndexChild {
    private String id;
    private String sid;
    private String title;
    private String money;
    private String zmoney;
    private String zhigou;
    private String yunjiage;
    private String zongrenshu;
    private String canyurenshu;
    private String shenyurenshu;
    private String qishu;
    private String thumb;
    private String pos;
    private String renqi;
    private String time;
    private String q_user;
    private String q_user_code;
    private String q_uid_a;
    private String q_content;
    private String q_counttime;
    private String q_end_time;
    private String q_showtime;
    private String newpos;
    private String posthumb;
    private String quyu;
    /**
     * page and sum are ints, so Gson needs numeric JSON here, and missing values default to 0.
     */
    private int page;
    private int sum;
    /**
     * picarr is a list of strings; a missing key leaves it null rather than empty.
     */
    private List<String> picarr;
    private String cateid;

    public String getId() { return id; }
    public String getSid() { return sid; }
    public String getTitle() { return title; }
    public String getMoney() { return money; }
    public String getZmoney() { return zmoney; }
    public String getZhigou() { return zhigou; }
    public String getYunjiage() { return yunjiage; }
    public String getZongrenshu() { return zongrenshu; }
    public String getCanyurenshu() { return canyurenshu; }
    public String getShenyurenshu() { return shenyurenshu; }
    public String getQishu() { return qishu; }
    public String getThumb() { return thumb; }
    public String getPos() { return pos; }
    public String getRenqi() { return renqi; }
    public String getTime() { return time; }
    public String getQ_user() { return q_user; }
    public String getQ_user_code() { return q_user_code; }
    public String getQ_uid_a() { return q_uid_a; }
    public String getQ_content() { return q_content; }
    public String getQ_counttime() { return q_counttime; }
    public String getQ_end_time() { return q_end_time; }
    public String getQ_showtime() { return q_showtime; }
    public String getNewpos() { return newpos; }
    public String getPosthumb() { return posthumb; }
    public String getQuyu() { return quyu; }
    public int getPage() { return page; }
    public int getSum() { return sum; }
    public List<String> getPicarr() { return picarr; }
    public String getCateid() { return cateid; }
}
