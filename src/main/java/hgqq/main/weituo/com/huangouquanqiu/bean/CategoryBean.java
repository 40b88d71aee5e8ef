/*
 * Pairs a cateid with a name and, unlike most beans here, has a constructor, so it can also be
 * built in code.
 */
package hgqq.main.weituo.com.huangouquanqiu.bean;

/**
 * 商品分类
 */
public class CategoryBean {
    private String cateid;
    private String name;

    public CategoryBean(String cateid, String name) {
        this.cateid = cateid;
        this.name = name;
    }

    public String getCateid() { return cateid; }
    public String getName() { return name; }
}
