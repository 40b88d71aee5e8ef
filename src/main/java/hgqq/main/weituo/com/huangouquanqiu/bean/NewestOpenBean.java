/*
 * Wraps the listItems list of ListItemsBean for newest-opened entries. Gson fills it from JSON,
 * and the constructor lets code build partial items.
 */
package hgqq.main.weituo.com.huangouquanqiu.bean;

import java.util.List;

/**
 * 最新揭晓
 */
public class NewestOpenBean {
    private List<ListItemsBean> listItems;

    public List<ListItemsBean> getListItems() { return listItems; }

    public static class ListItemsBean {
        private String id;
        private String qishu;
        private String title;
        private String thumb;
        private String money;
        private String q_end_time;
        private String q_user;
        private String q_user_code;
        private String canyurenshu;
        private String zongrenshu;

        public String getId() { return id; }
        public String getQishu() { return qishu; }
        public String getTitle() { return title; }
        public String getThumb() { return thumb; }
        public String getQ_end_time() { return q_end_time; }
        public String getQ_user() { return q_user; }
        public String getQ_user_code() { return q_user_code; }
        public String getCanyurenshu() { return canyurenshu; }
        public String getZongrenshu() { return zongrenshu; }

        /**
         * The parameters come in a different order from the fields: qishu, thumb, id, title,
         * q_end_time, money. q_user, q_user_code, canyurenshu and zongrenshu stay null. Gson
         * bypasses this constructor when deserializing, since there is no no-argument one.
         */
        public ListItemsBean(String qishu, String thumb, String id, String title, String q_end_time, String money) {
            this.qishu = qishu;
            this.thumb = thumb;
            this.id = id;
            this.title = title;
            this.q_end_time = q_end_time;
            this.money = money;
        }
    }
}
