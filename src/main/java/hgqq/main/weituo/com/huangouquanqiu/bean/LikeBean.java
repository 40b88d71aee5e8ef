/*
 * Holds id, title and thumb for one card; RecyclerViewAdapter parses id with Long.valueOf, so it
 * must be numeric.
 */
package hgqq.main.weituo.com.huangouquanqiu.bean;

/**
 * 猜你喜欢
 */
public class LikeBean {
    private String id;
    private String title;
    private String thumb;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getThumb() { return thumb; }
}
