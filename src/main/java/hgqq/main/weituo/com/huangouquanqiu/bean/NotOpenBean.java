/*
 * times is a long, so Gson needs a number, or a numeric string, in the JSON; any other text fails
 * the whole parse.
 */
package hgqq.main.weituo.com.huangouquanqiu.bean;

/**
 * 待揭晓 (times: seconds left)
 */
public class NotOpenBean {
    private long times;
    private String id;
    private String qishu;
    private String title;
    private String thumb;
    private String money;

    public long getTimes() { return times; }
    public String getId() { return id; }
    public String getQishu() { return qishu; }
    public String getTitle() { return title; }
    public String getThumb() { return thumb; }
    public String getMoney() { return money; }
}
