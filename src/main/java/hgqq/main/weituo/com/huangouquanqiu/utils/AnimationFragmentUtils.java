/*
 * Fragment base that shares the fly-to-cart animation and drives the goods sort bar. initAnimation
 * must be given the target view before doAnim is called. changeOrdersTab marks one tab in both the
 * inline sort bar and its pinned copy under home_goods_class_layout_top2.
 */
package hgqq.main.weituo.com.huangouquanqiu.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import hgqq.main.weituo.com.huangouquanqiu.R;

/**
 * Fragment with the add-to-cart animation and the goods sort bar (inline and pinned copy).
 */
public abstract class AnimationFragmentUtils extends FragmentUtils {
    /**
     * The position in this array is the tab index that changeOrdersTab takes.
     */
    private static final int[] ORDER_IDS = {R.id.home_goods_order_announce_time, R.id.home_goods_order_favorate,
            R.id.home_goods_order_sale_time, R.id.home_goods_order_value_low2high, R.id.home_goods_order_value_high2low};
    private View mEndView;

    public void initAnimation(View endView) {
        mEndView = endView;
    }

    public void doAnim(Drawable drawable, int[] startLocation) {
        // This reuses the activity's static animation with the fragment's host activity.
        AnimationActivityUtils.fly(getActivity(), mEndView, drawable, startLocation);
    }

    /**
     * Marks the index-th sort tab (0..4) as chosen in both copies of the sort bar.
     */
    public void changeOrdersTab(int index) {
        // The same ids appear in both bars, so the pinned copy is searched within top2 on its own.
        View top2 = getView(R.id.home_goods_class_layout_top2);
        for (int i = 0; i < ORDER_IDS.length; i++) {
            // An index outside 0..4 leaves every tab unselected.
            selectTab(getView(ORDER_IDS[i]), i == index);
            selectTab(top2.findViewById(ORDER_IDS[i]), i == index);
        }
    }

    private void selectTab(View tab, boolean selected) {
        tab.setSelected(selected);
        // Tabs that are not TextViews change only their selected state, not their color.
        if (tab instanceof TextView) {
            ((TextView) tab).setTextColor(getResources().getColor(selected ? R.color.app_color : R.color.indicator_background_color));
        }
    }
}
