/*
 * Wraps listItems, each holding only a src string for one banner image.
 */
package hgqq.main.weituo.com.huangouquanqiu.bean;

import java.util.List;

/**
 * 首页轮播图
 */
public class TabIndexAdBean {
    private List<ListItemsEntity> listItems;

    public List<ListItemsEntity> getListItems() { return listItems; }

    public static class ListItemsEntity {
        private String src;

        public String getSrc() { return src; }
    }
}
