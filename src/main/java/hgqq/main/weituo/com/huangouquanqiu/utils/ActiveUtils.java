/*
 * Keeps a local shopping cart as TabIndexChildBean rows through ActiveAndroid, keyed by the ids
 * column. insert adds a product or raises its count by one. The count is capped by the remaining
 * count (shenyurenshu) and, for items whose pos is "1", by a per-product purchase limit from
 * getPurchaseNumber. Toasts and cart-update broadcasts go through the ActivityUtils passed to the
 * constructor.
 */
package hgqq.main.weituo.com.huangouquanqiu.utils;

import android.content.Intent;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.wt.framework.utils.SharedPreferencesUtils;

import hgqq.main.weituo.com.huangouquanqiu.bean.TabIndexChildBean;

import java.util.List;

public class ActiveUtils implements IConstantPool {
    ActivityUtils mActivity;

    public ActiveUtils(ActivityUtils activity) {
        this.mActivity = activity;
    }

    /**
     * 查询单条
     *
     * @return
     * @param bean
     */
    public TabIndexChildBean select(TabIndexChildBean bean) {
        // If several rows share the same ids, RANDOM() ordering makes executeSingle return any one
        // of them.
        return new Select().from(TabIndexChildBean.class).where("ids = ?", bean.getIds()).orderBy("RANDOM()").executeSingle();
    }

    /**
     * 添加到购物车
     *
     * @param bean
     */
    public void insert(TabIndexChildBean bean) {
        TabIndexChildBean result = select(bean);
        int purchaseNumber = getPurchaseNumber(bean);
        // A product already listed in the saved purchase list is refused outright, whatever its
        // pos.
        if (purchaseNumber == 0){
            mActivity.toast("限购专区每个商品限购1件,无法继续购买,谢谢您的支持！");
        }else{
            // Integer.valueOf throws NumberFormatException if the remaining count is not a plain
            // integer.
            int remaining = Integer.valueOf(bean.getShenyurenshu());
            if (result == null) {
                //添加一条
                int max = 10;
                Double yunjiage = Double.valueOf(bean.getYunjiage());
                // A unit price whose whole part is above 1 caps the first add at 1; otherwise the
                // cap is 10. For example, yunjiage 2.00 with 3 remaining gives a sum of 1, and
                // yunjiage 1.00 with 3 remaining gives 3.
                if(yunjiage!=null&&yunjiage.intValue()>1){
                    max = 1;
                }

                if (remaining < max)
                    bean.setSum(remaining);
                else
                    bean.setSum(max);
                if ("1".equals(bean.getPos())){
                    // Here getPurchaseNumber has already returned 1, so restricted items always
                    // start at one.
                    bean.setSum(purchaseNumber);
                }
                bean.save();
                mActivity.toast("已添加到购物车");
                // Only a newly created row sends the cart broadcast; the increment branch below
                // sends none.
                mActivity.sendBroadcast(new Intent(BROAD_CHANNEL_UPDATE_CART));
            } else {
                int sum = result.getSum() + 1;
                // When the increment would pass the remaining count, nothing happens and no toast
                // is shown.
                if (sum <= remaining){
                    // With the limit at 1, a restricted item already holding 1 would go to 2 and
                    // is refused.
                    if ("1".equals(bean.getPos())&&sum>purchaseNumber){
                        mActivity.toast("已达限购数量,无法继续购买,谢谢您的支持！");
                    }else{
                        updateNumber(bean, sum);
                        mActivity.toast("已添加到购物车");
                    }
                }
            }
        }
    }

    /**
     * 根据产品 ids 修改购物车数量
     *
     * @param bean
     * @param number
     */
    public void updateNumber(TabIndexChildBean bean, int number) {
        TabIndexChildBean model = new Select().from(TabIndexChildBean.class).where("ids = ?", bean.getIds()).orderBy("RANDOM()").executeSingle();
        int remaining = Integer.valueOf(bean.getShenyurenshu());
        // A number above the remaining count is ignored without a message, as is an ids with no
        // stored row.
        if (remaining >= number) {
            if ("1".equals(bean.getPos())){
                int purchaseNumber = getPurchaseNumber(bean);
                if (number>purchaseNumber){
                    mActivity.toast("已达限购数量,无法继续购买,谢谢您的支持！");
                    return;
                }
            }
            if (model != null) {
                model.setSum(number);
                model.save();
            }
        }
    }

    /**
     * 获取所有数据
     *
     * @return
     */
    public List<TabIndexChildBean> select() {
        return new Select().from(TabIndexChildBean.class).execute();
    }

    /**
     * 删除
     */
    public void delete(String ids) {
        // The broadcast is sent before the rows are deleted.
        mActivity.sendBroadcast(new Intent(BROAD_CHANNEL_UPDATE_CART));
        new Delete().from(TabIndexChildBean.class).where("ids = ?", ids).execute();
    }

    /**
     * 清空购物车
     */
    public void delete() {
        mActivity.sendBroadcast(new Intent(BROAD_CHANNEL_UPDATE_CART));
        new Delete().from(TabIndexChildBean.class).execute();
    }

    /**
     * Returns 0 when the product's ids appears as the first comma field of any saved entry with at
     * least two fields, such as "123,2" for ids "123"; otherwise returns 1. Entries without a
     * comma never match.
     */
    public int getPurchaseNumber(TabIndexChildBean bean){
        int result = 1;

        List<String> list = SharedPreferencesUtils.getStringArray(Purchase_SHARED_DATA);
        for (int i = 0; i < list.size(); i++) {
            String[] split = list.get(i).split(",");
            if (split.length>1&&split[0].equals(bean.getIds()))  {
                result = 0;
                break;
            }
        }
        return result;
    }
}
