/*
 * A reply missing state leaves the int at Java's default of 0, which here reads as success.
 */
package hgqq.main.weituo.com.huangouquanqiu.bean;

/**
 * 购物车结算返回 (state 0 = 成功, money = 新余额)
 */
public class CartPayBean {
    private int state;
    private String msg;
    private String money;

    public int getState() { return state; }
    public String getMsg() { return msg; }
    public String getMoney() { return money; }
}
