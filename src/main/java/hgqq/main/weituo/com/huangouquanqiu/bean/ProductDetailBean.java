/*
 * Extends TabIndexChild, so one JSON object fills the inherited product fields and these extra
 * strings together.
 */
package hgqq.main.weituo.com.huangouquanqiu.bean;

/**
 * 商品详情
 */
public class ProductDetailBean extends TabIndexChild {
    private String nextQishu;
    private String nextQishu_qishu;
    private String goucode;
    private String gonumber;
    private String q_uid;
    private String q_gonumber;
    private String userphoto;

    public String getNextQishu() { return nextQishu; }
    public String getNextQishu_qishu() { return nextQishu_qishu; }
    public String getGoucode() { return goucode; }
    public String getGonumber() { return gonumber; }
    public String getQ_uid() { return q_uid; }
    public String getQ_gonumber() { return q_gonumber; }
    public String getUserphoto() { return userphoto; }
}
