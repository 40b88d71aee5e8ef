/*
 * Reply of the invitation list: a list of ListBean entries, each with an invited username and a
 * time.
 */
package hgqq.main.weituo.com.huangouquanqiu.bean;

import java.util.List;

/**
 * 邀请记录
 */
public class YaoQingBean {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    /**
     * This class is static, so entries can be created without an enclosing YaoQingBean.
     */
    public static class ListBean {
        private String username;
        private String time;

        public String getUsername() { return username; }
        public String getTime() { return time; }
    }
}
