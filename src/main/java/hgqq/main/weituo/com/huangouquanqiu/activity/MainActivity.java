/*
 * Hosts the five-tab home screen: a ViewPager with one fragment per position, where the bottom
 * bar's image and text views are kept in lists whose index equals the pager position. Tabs switch
 * from bottom-bar clicks, from onNewIntent's BROAD_KEY_HOME_TAB_ID extra, and from the
 * BROAD_KEY_HOME_TAB_INDEX broadcast. mFragmentMap lets these paths reach the live fragment to
 * refresh it. Tabs 3 and 4 need a stored user, otherwise isLogin opens LoginActivity and moves
 * back to tab 0. A static sInstance exposes the running activity to other code.
 */
package hgqq.main.weituo.com.huangouquanqiu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.wt.framework.empty.WtOnPageChangeListener;
import com.wt.framework.update.WtUpdateAgent;
import com.wt.framework.utils.SharedPreferencesUtils;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.bean.LoginData;
import hgqq.main.weituo.com.huangouquanqiu.fragment.AllFragment;
import hgqq.main.weituo.com.huangouquanqiu.fragment.AnnounceFragment;
import hgqq.main.weituo.com.huangouquanqiu.fragment.CartFragment;
import hgqq.main.weituo.com.huangouquanqiu.fragment.HomeFragment;
import hgqq.main.weituo.com.huangouquanqiu.fragment.UserFragment;
import hgqq.main.weituo.com.huangouquanqiu.utils.ActiveUtils;
import hgqq.main.weituo.com.huangouquanqiu.utils.ActivityUtils;
import hgqq.main.weituo.com.huangouquanqiu.utils.FragmentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends ActivityUtils {

    private static MainActivity sInstance;

    private List<ImageView> mImageViews = new ArrayList<>();
    private List<TextView> mTextViews = new ArrayList<>();

    /**
     * Two entries per tab: index i*2 is the normal icon and i*2+1 the selected one. For example,
     * tab 3 uses indices 6 and 7 (main_cart, main_cart_select), and tab 2 uses circle for both
     * states.
     */
    private int[] mDrawableRes = new int[]{R.drawable.main_home, R.drawable.main_home_select,
            R.drawable.main_all, R.drawable.main_all_select, R.drawable.circle, R.drawable.circle,
            R.drawable.main_cart, R.drawable.main_cart_select, R.drawable.main_yungou,
            R.drawable.main_yungou_select};

    /**
     * Filled by ViewPagerAdapter.instantiateItem, so a position has an entry only after the pager
     * has created or restored its fragment.
     */
    private HashMap<Integer, FragmentUtils> mFragmentMap = new HashMap<>();

    private Handler mHandler;

    private ImageView mIvNewOpen;

    public ViewPager mViewPager;
    private ViewPagerAdapter mPagerAdapter;

    private TextView mTvCart;

    private ActiveUtils mUtils;

    /**
     * Starts at 0, so the first back press always sees a gap of at least 1000 ms and only shows
     * the toast.
     */
    public long lastBackTimer;

    private LoginData loginData;

    /**
     * Returns the instance set in initBegin, or null while no MainActivity is alive.
     */
    public static MainActivity getInstance() {
        return sInstance;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // -1 marks an intent without the extra, which resets to tab 0. Only tabs 1 and 2 also
        // forward the intent to their fragment's updatePagerData, and other values just switch the
        // page.
        int channel = intent.getIntExtra(BROAD_KEY_HOME_TAB_ID, -1);
        if (channel == -1) {
            mViewPager.setCurrentItem(0);
        } else if (channel == 2) {
            mViewPager.setCurrentItem(channel);
            mFragmentMap.get(channel).updatePagerData(intent);
        } else {
            mViewPager.setCurrentItem(channel);
            if (channel == 1) {//商品分类
                mFragmentMap.get(channel).updatePagerData(intent);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when it still points at this object, so destroying an older instance does
        // not wipe a newer one that initBegin has already stored.
        if (sInstance == this) {
            sInstance = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long currentTimer = System.currentTimeMillis();
                // For example, presses at 5000 and 5600 ms give a gap of 600 ms, which is under
                // 1000, so the process exits. A press at 6700 gives 1100 and shows the toast
                // again.
                long timer = currentTimer - lastBackTimer;
                lastBackTimer = System.currentTimeMillis();
                if (timer >= 1000) {
                    toast("再按一次退出应用");
                    return false;
                } else {
                    System.exit(0);
                    System.gc();
                }
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    public void initBegin() {
        sInstance = this;
        mHandler = new Handler();
        mUtils = new ActiveUtils(this);
    }

    @Override
    public void initView() {
        // Read once here and not used elsewhere in this class, which reads SharedPreferencesUtils
        // again wherever a login check is needed.
        loginData = (LoginData) SharedPreferencesUtils.getCurrentUserInfo();

        mTvCart = (TextView) getView(R.id.tv_cart_num);
        mViewPager = (ViewPager) getView(R.id.main_page);
        mIvNewOpen = getViewIv(R.id.iv_main_btn3);
        mImageViews.add(getViewIv(R.id.iv_main_btn1));
        mImageViews.add(getViewIv(R.id.iv_main_btn2));
        // The middle tab's image is added third so its index stays 2, and its click is handled
        // through the case for iv_main_btn3 in onClick.
        mImageViews.add(mIvNewOpen);
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.home_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        mIvNewOpen.startAnimation(operatingAnim);
        mIvNewOpen.setOnClickListener(this);
        // 购物车
        mImageViews.add(getViewIv(R.id.iv_main_btn4));
        mImageViews.add(getViewIv(R.id.iv_main_btn5));
        // 文字处理
        mTextViews.add(getViewTv(R.id.tv_main_btn1));
        mTextViews.add(getViewTv(R.id.tv_main_btn2));
        mTextViews.add(getViewTv(R.id.tv_main_btn3));
        mTextViews.add(getViewTv(R.id.tv_main_btn4));
        mTextViews.add(getViewTv(R.id.tv_main_btn5));

        // Must run after the lists are filled, because getCount and the offscreen limit both use
        // mImageViews.size().
        initPager();
    }

    @Override
    public void initListener() {
        getView(R.id.ll_main_btn1).setOnClickListener(this);
        getView(R.id.ll_main_btn2).setOnClickListener(this);
        getView(R.id.ll_main_btn3).setOnClickListener(this);
        getView(R.id.ll_main_btn4).setOnClickListener(this);
        getView(R.id.ll_main_btn5).setOnClickListener(this);
    }

    @Override
    public void initEnd() {
        // The receiver is registered before the cart broadcast is sent, so this activity's own
        // badge handler can receive that first update.
        initBroad();

        sendBroad(BROAD_CHANNEL_UPDATE_CART);

        WtUpdateAgent.update(this, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_main_btn1:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.ll_main_btn2:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.iv_main_btn3:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.ll_main_btn4:
                mViewPager.setCurrentItem(3);
                break;
            case R.id.ll_main_btn5:
                mViewPager.setCurrentItem(4);
                break;
        }
    }

    public void isLogin() {
        toast("请先登录");
        startWindow(LoginActivity.class);
        // The 100 ms delay lets LoginActivity start before the pager moves back to tab 0, away
        // from the protected tab.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(0);
            }
        }, 100);
    }

    public void initPager() {
        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // With five tabs this is 4, which keeps every fragment attached, so entries in
        // mFragmentMap stay valid while swiping.
        mViewPager.setOffscreenPageLimit(mImageViews.size() - 1);
        mViewPager.setOnPageChangeListener(new WtOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mImageViews.size(); i++) {
                    if (i == position) {
                        mImageViews.get(i).setImageResource(mDrawableRes[i * 2 + 1]);
                        mTextViews.get(i).setTextColor(getResources().getColor(R.color.app_color));
                    } else {
                        mImageViews.get(i).setImageResource(mDrawableRes[i * 2]);
                        mTextViews.get(i).setTextColor(getResources().getColor(R.color.indicator_background_color));
                    }
                }

                // Null until the pager has instantiated that position, in which case the refresh
                // is skipped.
                FragmentUtils fragment = mFragmentMap.get(position);
                if (fragment != null) {
                    fragment.restPagerData();
                }
                if (position == 3 || position == 4) {
                    LoginData loginData = (LoginData) SharedPreferencesUtils.getCurrentUserInfo();
                    if (loginData == null) {
                        isLogin();
                    }
                }
            }
        });
    }

    private void initBroad() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case BROAD_KEY_HOME_TAB_INDEX:// 切换tab信息 主页主动切换至我的
                        int targetID = intent.getIntExtra(BROAD_KEY_HOME_TAB_ID, 0);
                        mViewPager.setCurrentItem(targetID);
                        break;
                    case BROAD_KEY_HOME_TAB_GOODS_CLEAR://清空购物车
                        mUtils.delete();
                        break;
                    case BROAD_CHANNEL_UPDATE_CART://显示购物车
                        int size = mUtils.select().size();
                        // The badge caps at "99+": 150 items shows "99+" and 99 shows "99".
                        if (size > 99) {
                            mTvCart.setText("99+");
                        } else {
                            mTvCart.setText(String.valueOf(size));
                        }
                        // The cart fragment is refreshed only while it is the visible tab.
                        if (mViewPager.getCurrentItem() == 3) {
                            FragmentUtils fragment = mFragmentMap.get(3);
                            if (fragment != null) {
                                fragment.restPagerData();
                            }
                        }
                        break;
                }
            }

        };

        List<String> channels = new ArrayList<>();
        channels.add(BROAD_KEY_HOME_TAB_INDEX);
        channels.add(BROAD_KEY_HOME_TAB_GOODS_CLEAR);
        channels.add(BROAD_CHANNEL_UPDATE_CART);
        regBroad(channels);
    }

    /**
     * Builds one fragment per position and records it, or the one restored after a recreation, in
     * mFragmentMap, which onNewIntent, onPageSelected and the cart broadcast rely on.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            FragmentUtils fragment = null;

            switch (position) {
                case 0:// 首页
                    fragment = new HomeFragment();
                    break;
                case 1:// 全部
                    fragment = new AllFragment();
                    break;
                case 2:// 最新揭晓
                    fragment = new AnnounceFragment();
                    break;
                case 3:// 购物车
                    fragment = new CartFragment();
                    break;
                case 4:// 我的
                    fragment = new UserFragment();
                    break;
            }
            // Only positions 0 to 4 are requested, because getCount returns the five bottom-bar
            // entries.
            mFragmentMap.put(position, fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a recreation the FragmentManager returns the restored fragment without calling
            // getItem, so storing it here keeps the map pointing at live fragments.
            FragmentUtils fragment = (FragmentUtils) super.instantiateItem(container, position);
            mFragmentMap.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return mImageViews.size();
        }
    }
}
