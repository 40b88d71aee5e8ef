package hgqq.main.weituo.com.huangouquanqiu.bean;

/**
 * 充值订单 (also the reply of a withdrawal: state and msg)
 */
public class RechargeBean {
    private int state;
    private String msg;
    private String code;
    private String money;

    public int getState() { return state; }
    public String getMsg() { return msg; }
    public String getCode() { return code; }
    public String getMoney() { return money; }
}
