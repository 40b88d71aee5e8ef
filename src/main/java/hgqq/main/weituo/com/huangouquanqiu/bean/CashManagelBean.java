/*
 * Holds the yongjin and dongjiemoney strings plus a list of ListBean rows, each with time,
 * username and money. The list stays null when the JSON has no list.
 */
package hgqq.main.weituo.com.huangouquanqiu.bean;

import java.util.List;

/**
 * 提现管理
 */
public class CashManagelBean {
    private String yongjin;
    private String dongjiemoney;
    private List<ListBean> list;

    public String getYongjin() { return yongjin; }
    public String getDongjiemoney() { return dongjiemoney; }
    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String time;
        private String username;
        private String money;

        public String getTime() { return time; }
        public String getUsername() { return username; }
        public String getMoney() { return money; }
    }
}
