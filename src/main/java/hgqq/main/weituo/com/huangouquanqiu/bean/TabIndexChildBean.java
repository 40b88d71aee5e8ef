/*
 * Holds one product of the shopping cart as an ActiveAndroid row. Every field except picarr is
 * mapped to a column, so a saved row keeps the server's string values plus the two int fields page
 * and sum. AllFragment.parse builds these beans with the all-arguments constructor from parsed
 * list items. The cart screen reads sum and yunjiage to price the cart, and changes sum through
 * ActiveUtils.
 */
package hgqq.main.weituo.com.huangouquanqiu.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.List;

/**
 * 购物车中的商品 (one row per product, matched by "ids"; picarr is not stored).
 */
@Table(name = "TabIndexChildBean")
public class TabIndexChildBean extends Model {
    /**
     * The product id as text. The goods list and the detail screen turn it into a long with
     * Long.valueOf, and the cart deletes rows by it, so it has to be numeric.
     */
    @Column(name = "ids")
    private String ids;
    @Column(name = "sid")
    private String sid;
    @Column(name = "title")
    private String title;
    @Column(name = "money")
    private String money;
    @Column(name = "zmoney")
    private String zmoney;
    @Column(name = "zhigou")
    private String zhigou;
    /**
     * Price of one entry. CartFragment parses it with Double.valueOf to compute the total, so it
     * must be a decimal number.
     */
    @Column(name = "yunjiage")
    private String yunjiage;
    /**
     * Total entries of the period. GoodsAdapter divides by it after Integer.valueOf, so it must be
     * a non-zero integer.
     */
    @Column(name = "zongrenshu")
    private String zongrenshu;
    /**
     * Entries already taken. GoodsAdapter parses it as an integer for the progress percentage.
     */
    @Column(name = "canyurenshu")
    private String canyurenshu;
    @Column(name = "shenyurenshu")
    private String shenyurenshu;
    @Column(name = "qishu")
    private String qishu;
    @Column(name = "thumb")
    private String thumb;
    /**
     * The value "1" marks a product whose purchase CartFragment records after a successful
     * payment.
     */
    @Column(name = "pos")
    private String pos;
    @Column(name = "renqi")
    private String renqi;
    @Column(name = "time")
    private String time;
    @Column(name = "q_user")
    private String q_user;
    @Column(name = "q_user_code")
    private String q_user_code;
    @Column(name = "q_uid_a")
    private String q_uid_a;
    @Column(name = "q_content")
    private String q_content;
    @Column(name = "q_counttime")
    private String q_counttime;
    @Column(name = "q_end_time")
    private String q_end_time;
    @Column(name = "q_showtime")
    private String q_showtime;
    @Column(name = "newpos")
    private String newpos;
    @Column(name = "posthumb")
    private String posthumb;
    @Column(name = "quyu")
    private String quyu;
    @Column(name = "page")
    private int page;
    /**
     * Quantity of this product in the cart. The cart's minus button never lowers it below 1.
     */
    @Column(name = "sum")
    private int sum;
    private List<String> picarr;
    /**
     * GoodsAdapter compares this to "119" and "120" to choose the corner icon of a goods row.
     */
    @Column(name = "cateid")
    private String cateid;

    /**
     * ActiveAndroid needs a no-argument constructor to create beans when it reads rows back.
     */
    public TabIndexChildBean() {
    }

    /**
     * The parameters follow the field order, and all but page, sum and picarr are Strings. Swapped
     * arguments would still compile, so callers must keep this order. picarr keeps the caller's
     * list reference.
     */
    public TabIndexChildBean(String ids, String sid, String title, String money, String zmoney,
            String zhigou, String yunjiage, String zongrenshu, String canyurenshu, String shenyurenshu,
            String qishu, String thumb, String pos, String renqi, String time,
            String q_user, String q_user_code, String q_uid_a, String q_content, String q_counttime,
            String q_end_time, String q_showtime, String newpos, String posthumb, String quyu,
            int page, int sum, List<String> picarr, String cateid) {
        this.ids = ids;
        this.sid = sid;
        this.title = title;
        this.money = money;
        this.zmoney = zmoney;
        this.zhigou = zhigou;
        this.yunjiage = yunjiage;
        this.zongrenshu = zongrenshu;
        this.canyurenshu = canyurenshu;
        this.shenyurenshu = shenyurenshu;
        this.qishu = qishu;
        this.thumb = thumb;
        this.pos = pos;
        this.renqi = renqi;
        this.time = time;
        this.q_user = q_user;
        this.q_user_code = q_user_code;
        this.q_uid_a = q_uid_a;
        this.q_content = q_content;
        this.q_counttime = q_counttime;
        this.q_end_time = q_end_time;
        this.q_showtime = q_showtime;
        this.newpos = newpos;
        this.posthumb = posthumb;
        this.quyu = quyu;
        this.page = page;
        this.sum = sum;
        this.picarr = picarr;
        this.cateid = cateid;
    }

    public String getIds() { return ids; }
    public String getTitle() { return title; }
    public String getYunjiage() { return yunjiage; }
    public String getZongrenshu() { return zongrenshu; }
    public String getCanyurenshu() { return canyurenshu; }
    public String getShenyurenshu() { return shenyurenshu; }
    public String getQishu() { return qishu; }
    public String getThumb() { return thumb; }
    public String getPos() { return pos; }
    public int getSum() { return sum; }
    public String getCateid() { return cateid; }
    /**
     * This changes only the in-memory field. The table sees the new value only after the bean is
     * saved.
     */
    public void setSum(int sum) { this.sum = sum; }
}
