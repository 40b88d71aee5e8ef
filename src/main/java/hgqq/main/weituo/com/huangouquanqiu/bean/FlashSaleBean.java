/*
 * Holds start, end and off strings plus the xianshilist of ListItemsBean items. Every count and
 * time here is a string as received, so callers parse what they compute with. A missing
 * xianshilist stays null rather than empty.
 */
package hgqq.main.weituo.com.huangouquanqiu.bean;

import java.util.List;

/**
 * 限时抢购
 */
public class FlashSaleBean {
    private String start;
    private String end;
    private String off;
    private List<ListItemsBean> xianshilist;

    public String getStart() { return start; }
    public String getEnd() { return end; }
    public String getOff() { return off; }
    public List<ListItemsBean> getXianshilist() { return xianshilist; }

    /**
     * Each item carries the counts canyurenshu, zongrenshu and shenyurenshu, plus q_end_time,
     * thumb, qishu, title and id, all as strings.
     */
    public static class ListItemsBean {
        private String id;
        private String canyurenshu;
        private String zongrenshu;
        private String shenyurenshu;
        private String q_end_time;
        private String thumb;
        private String qishu;
        private String title;

        public String getId() { return id; }
        public String getCanyurenshu() { return canyurenshu; }
        public String getZongrenshu() { return zongrenshu; }
        public String getShenyurenshu() { return shenyurenshu; }
        public String getQ_end_time() { return q_end_time; }
        public String getThumb() { return thumb; }
        public String getQishu() { return qishu; }
        public String getTitle() { return title; }
    }
}
