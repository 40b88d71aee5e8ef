/*
 * Shows the cached signed-in user's profile: upline name, nickname, balance, score, commission and
 * avatar. It also shows a grid of menu entries that open other screens. The first onResume fills
 * the views from the cached login record. Each later onResume, and each pull-to-refresh, asks the
 * server for fresh user info. A good response replaces the cached user info, saves it and redraws
 * through initViewData. Success, failure and the no-user case all end in refreshComplete, which
 * uses the Handler made in initBegin, so initBegin must have run before any refresh finishes.
 */
package hgqq.main.weituo.com.huangouquanqiu.fragment;

import android.content.res.TypedArray;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.wt.framework.utils.LoadDataType;
import com.wt.framework.utils.SharedPreferencesUtils;
import com.wt.framework.utils.StringUtils;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.activity.CashManagerActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.CommissionDetailsActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.DiscoverActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.ExtActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.IndianaRecordsActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.MuiltPartakeActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.RechargeActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.RechargeRecordActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.UserInfoActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.UserInfoAddressActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.UserSettingsActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.UserSignInActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.UserSingleActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.WinningRecordActivity;
import hgqq.main.weituo.com.huangouquanqiu.bean.LoginData;
import hgqq.main.weituo.com.huangouquanqiu.utils.FragmentUtils;
import hgqq.main.weituo.com.huangouquanqiu.utils.HttpService;
import hgqq.main.weituo.com.huangouquanqiu.utils.PicassoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class UserFragment extends FragmentUtils implements PullToRefreshBase.OnRefreshListener, View.OnClickListener {


    /**
     * Filled once by initOptions from two parallel resource arrays, one of labels and one of
     * icons.
     */
    private GridView mGvOptions;//更多选项GridView
    private PullToRefreshScrollView mPullToRefreshScrollView;
    /**
     * Starts as FirstLoad; onRefresh switches it to RefreshLoad before requesting user info.
     */
    private LoadDataType mLoadDataType = LoadDataType.FirstLoad;
    private Handler mHandler;
    private SimpleAdapter mOptionsAdater;
    /**
     * True until the first onResume, which draws from the cache without a network call.
     */
    private boolean isInit = true;//第一次

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume skips the request; every later resume, such as returning from the
        // settings or recharge screen, reloads user info from the server.
        if (isInit){
            isInit = false;
            initViewData();
        }else{
            getUserInfo();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_user;
    }

    @Override
    public void initBegin() {
        mHandler = new Handler();

    }

    @Override
    public void initView() {
        mPullToRefreshScrollView = (PullToRefreshScrollView) getView(R.id.user_scrollView);
        // Pull-to-refresh gestures arrive in onRefresh below, which starts the same request as a
        // later resume.
        mPullToRefreshScrollView.setOnRefreshListener(this);
        mGvOptions = (GridView) getView(R.id.gridview);
        initOptions();
    }

    @Override
    public void initViewData() {
        LoginData loginData = (LoginData) SharedPreferencesUtils.getCurrentUserInfo();
        if (loginData != null) {
            LoginData.UserInfoBean userInfo = loginData.getUserInfo();
            // A record without userInfo or without a uid counts as signed out and falls through to
            // the cache clear at the end.
            if (userInfo != null && userInfo.getUid() != null) {
                String shangji = userInfo.getP_username();//上一级用户名
                String username = userInfo.getUsername();
                String mobile = userInfo.getMobile();
                String email = userInfo.getEmail();
                if (StringUtils.isNotEmpty(shangji)){
                    getViewTv(R.id.tv_shangyiji).setText(String.format("上一级：%s",shangji));
                }else{
                    getViewTv(R.id.tv_shangyiji).setText("上一级：无");
                }
                // Nickname falls back from username to masked mobile to email, and a null email
                // shows as empty. Stored values may hold "&nbsp;" entities, which are turned into
                // plain spaces.
                if (StringUtils.isNotEmpty(username)){
                    username = username.replace("&nbsp;"," ");
                    getViewTv(R.id.user_nickName).setText(String.format("昵称：%s",username));
                }else if (StringUtils.isNotEmpty(mobile)){
                    mobile=mobile.replace("&nbsp;"," ");
                    getViewTv(R.id.user_nickName).setText(String.format("昵称：%s", encryptionPhone(mobile)));
                }else{
                    email=email == null ? "" : email.replace("&nbsp;"," ");
                    getViewTv(R.id.user_nickName).setText(String.format("昵称：%s",email));
                }
                SpannableString ss = new SpannableString(String.format("可用余额：%s", userInfo.getMoney()));
                // The span starts at 5, the length of the five-character label prefix, so only the
                // amount is coloured: for a balance of 12.5 the text has 9 characters and indices
                // 5 to 9 are tinted.
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_color)), 5, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                getViewTv(R.id.user_remain_money).setText(ss);
                getViewTv(R.id.user_jifen).setText(loginData.getUserInfo().getScore());
                getViewTv(R.id.user_yongjin).setText(String.valueOf(loginData.getUserInfo().getYongjin()));
                String img = userInfo.getImg();
                // A value without "http" is taken as a bare upload file name and gets the site
                // base and upload folder prepended. The fixed record is written back so later
                // loads already hold the full address.
                if(img != null && !img.contains("http")) {
                    userInfo.setImg(String.format("%s%s%s","http://www.mall.example/","statics/uploads/", img));
                    SharedPreferencesUtils.setCurrentUserInfo(loginData);
                    img = userInfo.getImg();
                }

                PicassoUtils.loadImageView(getActivity().getApplicationContext(), img, getViewIv(R.id.user_icon));

                // Returning here keeps the cached record; only the signed-out path below reaches
                // the clear.
                return;
            }
        }
        // Reached when there is no cached record, no userInfo, or no uid, so a half-filled record
        // is removed rather than shown.
        SharedPreferencesUtils.clearCurrentUserInfo();
    }

    @Override
    public void restPagerData() {

    }

    @Override
    public void initListener() {
        // Clicks on all seven views go to onClick below, which tells them apart by view id.
        getView(R.id.user_settings).setOnClickListener(this);
        getView(R.id.user_icon).setOnClickListener(this);
        getView(R.id.user_nickName).setOnClickListener(this);
        getView(R.id.user_remain_money).setOnClickListener(this);
        getView(R.id.rechargeBtn).setOnClickListener(this);
        getView(R.id.user_notice).setOnClickListener(this);
        getView(R.id.user_yongjin_linear).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_notice:

                startWeb("最新公告", "http://www.mall.example/app/set/set-gonggao.html?nomune=1");
                break;
            case R.id.user_icon:
            // The avatar, nickname and balance rows all open the same profile screen.
            case R.id.user_nickName:
            case R.id.user_remain_money:
                startWindow(UserInfoActivity.class);
                break;
            case R.id.user_settings:
                LoginData loginData = (LoginData) SharedPreferencesUtils.getCurrentUserInfo();
                // Without cached user info the settings click does nothing.
                if (loginData != null && loginData.getUserInfo() != null)
                    startWindow(UserSettingsActivity.class);
                break;
            case R.id.rechargeBtn:
                startWindow(RechargeActivity.class);
                break;
            case R.id.user_yongjin_linear:
                startWindow(CommissionDetailsActivity.class);
                break;
        }
    }

    /**
     * 初始化更多选项
     */
    private void initOptions() {
        String[] titles = getResources().getStringArray(R.array.home_user_labels);
        // Index i of this icon array pairs with title i. getResourceId gives 0 for an index with
        // no resource, so a shorter icon array leaves later items without an image.
        TypedArray icons = getResources().obtainTypedArray(R.array.home_user_icon);
        List<HashMap<String, Object>> options = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("Image", icons.getResourceId(i, 0));
            map.put("Title", titles[i]);
            options.add(map);
        }
        // Recycling returns the TypedArray to the framework; the ids were already copied into the
        // maps.
        icons.recycle();
        mOptionsAdater = new SimpleAdapter(getContext(), options, R.layout.view_user_options_item,
                new String[]{"Image", "Title"}, new int[]{R.id.iv_shared, R.id.tv_title});
        mGvOptions.setAdapter(mOptionsAdater);
        mGvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are routed by their label text, not by position, so each label in the
                // resource array must match a case string exactly. Any label that matches none
                // only shows a toast.
                String title = (String) ((HashMap) mOptionsAdater.getItem(position)).get("Title");
                switch (title) {
                    case "充值记录":
                        startWindow(RechargeRecordActivity.class);
                        break;
                    case "欢购记录":
                        startWindow(IndianaRecordsActivity.class);
                        break;
                    case "中奖记录":
                        startWindow(WinningRecordActivity.class);
                        break;
                    case "我的晒单":
                        startWindow(UserSingleActivity.class);
                        break;
                    case "收货地址":
                        startWindow(UserInfoAddressActivity.class);
                        break;
                    case "每日签到":
                        startWindow(UserSignInActivity.class);
                        break;
                    case "邀请好友":
                        startWindow(ExtActivity.class);
                        break;
                    case "发现":
                        startWindow(DiscoverActivity.class);
                        break;
                    case "多期参与":
                        startWindow(MuiltPartakeActivity.class);
                        break;
                    case "提现管理":
                        startWindow(CashManagerActivity.class);
                        break;
                    default:
                        toast("开发中..");
                        break;
                }
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // A request is made only when a user is cached; otherwise the refresh just ends.
        final LoginData loginData = (LoginData) SharedPreferencesUtils.getCurrentUserInfo();
        if (loginData != null && loginData.getUserInfo() != null) {
            // The fragment itself is passed as the error listener, so network failures land in
            // onErrorResponse at the end of the class.
            HttpService.getInformation(loginData.getUserInfo().getUid()
                    , new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            //解析用户信息JSON
                            Log.e(TAG, "onResponse " + s);
                            // The refresh indicator is stopped before parsing, so it closes even
                            // when the body cannot be parsed.
                            refreshComplete();
                            try {
                                JSONObject object = new JSONObject(s);
                                // The body must contain a top-level "userInfo" object. If it is
                                // missing or malformed, the exception is caught, only logged, and
                                // the cached record stays unchanged.
                                LoginData.UserInfoBean userInfoBean = new Gson().fromJson(object.getJSONObject("userInfo").toString(), LoginData.UserInfoBean.class);
                                // Only userInfo is replaced; the other fields of the cached
                                // LoginData are kept and saved again together with it.
                                loginData.setUserInfo(userInfoBean);
                                SharedPreferencesUtils.setCurrentUserInfo(loginData);
                                initViewData();
                            } catch (Exception e) {
                                Log.e(TAG, "onResponse 解析出错");
                            }
                            dismissProgress();
                        }
                    }, this);
        } else {
            refreshComplete();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A pull-to-refresh takes the same path as a later resume.
        mLoadDataType = LoadDataType.RefreshLoad;
        getUserInfo();
    }

    /**
     * 刷新完成
     */
    private void refreshComplete() {
        dismissProgress();
        // The pull-to-refresh widget is closed 100 ms later on the Handler's thread. mHandler is
        // null until initBegin has run.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshScrollView.onRefreshComplete();
            }
        }, 100);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The base handler dismisses the progress and shows the network toast, and then the
        // pending refresh is ended.
        super.onErrorResponse(error);
        refreshComplete();
    }
}
