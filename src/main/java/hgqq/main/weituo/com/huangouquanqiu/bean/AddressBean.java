/*
 * Holds one saved address as string fields that Gson fills from JSON. Because it is Serializable
 * it can travel as an Intent extra, as in WinningRecordActivity, which reads it back with
 * getSerializableExtra.
 */
package hgqq.main.weituo.com.huangouquanqiu.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressBean implements Serializable {
    private String id;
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
    /**
     * The JSON key "default" is a Java keyword, so it is mapped to isDefault, and its value stays
     * a string.
     */
    @SerializedName("default")
    private String isDefault;

    public String getId() { return id; }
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
    public String getIsDefault() { return isDefault; }
}
