/*
 * Holds one winning record: the product fields, then the delivery and payout contact fields.
 * setAddress overwrites all ten contact fields from an AddressBean, so the record carries the
 * address the user picked.
 */
package hgqq.main.weituo.com.huangouquanqiu.bean;

/**
 * 中奖记录
 */
public class WinningRecordBean {
    private String shopid;
    private String shopname;
    private String thumb;
    private String zongrenshu;
    private String huode;
    private String gonumber;
    private String time;
    private String sheng;
    private String shi;
    private String xian;
    private String jiedao;
    private String youbian;
    private String shouhuoren;
    private String mobile;
    private String zhifubao;
    private String zhifubaoname;
    private String qq;

    public String getShopid() { return shopid; }
    public String getShopname() { return shopname; }
    public String getThumb() { return thumb; }
    public String getZongrenshu() { return zongrenshu; }
    public String getHuode() { return huode; }
    public String getGonumber() { return gonumber; }
    public String getTime() { return time; }
    public String getSheng() { return sheng; }
    public String getShi() { return shi; }
    public String getXian() { return xian; }
    public String getJiedao() { return jiedao; }
    public String getYoubian() { return youbian; }
    public String getShouhuoren() { return shouhuoren; }
    public String getMobile() { return mobile; }
    public String getZhifubao() { return zhifubao; }
    public String getZhifubaoname() { return zhifubaoname; }
    public String getQq() { return qq; }

    /** 收货地址取自所选地址 */
    public void setAddress(AddressBean address) {
        // The fields are copied one by one with no null checks. A null from the address replaces
        // the old value, and a null address throws here.
        sheng = address.getSheng();
        shi = address.getShi();
        xian = address.getXian();
        jiedao = address.getJiedao();
        youbian = address.getYoubian();
        shouhuoren = address.getShouhuoren();
        mobile = address.getMobile();
        zhifubao = address.getZhifubao();
        zhifubaoname = address.getZhifubaoname();
        qq = address.getQq();
    }
}
