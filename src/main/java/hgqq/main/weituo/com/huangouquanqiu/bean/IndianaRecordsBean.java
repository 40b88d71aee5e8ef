/*
 * Wraps a list of ListBean rows read by Gson. The list is null, not empty, when the JSON has no
 * list key.
 */
package hgqq.main.weituo.com.huangouquanqiu.bean;

import java.util.List;

/**
 * 欢购记录
 */
public class IndianaRecordsBean {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    /**
     * Each row holds shopid, shopname, shopqishu, thumb, the three counts shenyurenshu,
     * canyurenshu and zongrenshu, moneycount, and the winner fields username, q_user_code and
     * q_end_time. All are strings, so counts need parsing before arithmetic.
     */
    public static class ListBean {
        private String shopid;
        private String shopname;
        private String shopqishu;
        private String thumb;
        private String shenyurenshu;
        private String canyurenshu;
        private String zongrenshu;
        private String moneycount;
        private String username;
        private String q_user_code;
        private String q_end_time;

        public String getShopid() { return shopid; }
        public String getShopname() { return shopname; }
        public String getShopqishu() { return shopqishu; }
        public String getThumb() { return thumb; }
        public String getShenyurenshu() { return shenyurenshu; }
        public String getCanyurenshu() { return canyurenshu; }
        public String getZongrenshu() { return zongrenshu; }
        public String getMoneycount() { return moneycount; }
        public String getUsername() { return username; }
        public String getQ_user_code() { return q_user_code; }
        public String getQ_end_time() { return q_end_time; }
    }
}
