/*
 * Adds the pinglun list of comments to ShareBean's fields; the list stays null when the JSON has
 * none.
 */
package hgqq.main.weituo.com.huangouquanqiu.bean;

import java.util.List;

/**
 * 晒单详情：晒单和它的评论
 */
public class ShareDetailBean extends ShareBean {
    private List<PinglunBean> pinglun;

    public List<PinglunBean> getPinglun() { return pinglun; }

    public static class PinglunBean {
        private String username;
        private String time;
        private String content;

        public String getUsername() { return username; }
        public String getTime() { return time; }
        public String getContent() { return content; }
    }
}
