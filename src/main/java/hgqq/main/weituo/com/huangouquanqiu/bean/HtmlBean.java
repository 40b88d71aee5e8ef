/*
 * Holds a single content string from the server, to be rendered as HTML.
 */
package hgqq.main.weituo.com.huangouquanqiu.bean;

/**
 * 文章内容
 */
public class HtmlBean {
    private String content;

    public String getContent() { return content; }
}
