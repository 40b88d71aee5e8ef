/*
 * Shows one share post with its comments and lets a logged-in user add a comment. initViewData
 * turns the intent's id into mShareId and calls getDetail. getDetail fetches the post, passes it
 * to ShareActivity.showShare to fill the info area, and rebuilds the comment list below it.
 * sendComment posts new text under the same mShareId. When the server answers with state 0,
 * sendComment clears the input and calls getDetail again, so the new comment appears through the
 * same rendering path.
 */
package hgqq.main.weituo.com.huangouquanqiu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.wt.framework.utils.SharedPreferencesUtils;
import com.wt.framework.utils.StringUtils;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.bean.LoginData;
import hgqq.main.weituo.com.huangouquanqiu.bean.ShareDetailBean;
import hgqq.main.weituo.com.huangouquanqiu.utils.ActivityUtils;
import hgqq.main.weituo.com.huangouquanqiu.utils.HttpService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 晒单详情和评论
 */
public class ShareDetailActivity extends ActivityUtils {
    /**
     * Key for both the detail request and the comment post; it holds the string form of a long
     * intent extra, so a missing extra becomes "0".
     */
    private String mShareId;

    @Override
    public int getContentView() {
        return R.layout.activity_share_detail;
    }

    @Override
    public void initView() {
        getView(R.id.actionbar_btn_left).setBackgroundResource(R.drawable.actionbar_btn_left);
        getView(R.id.actionbar_btn_left).setVisibility(View.VISIBLE);
        getViewTv(R.id.actionbar_tv_name).setText("晒单详情");
        getView(R.id.actionbar_tv_name).setVisibility(View.VISIBLE);
        // 详情显示全文
        getViewTv(R.id.share_sub_title).setMaxLines(Integer.MAX_VALUE);
    }

    @Override
    public void initViewData() {
        // This must run before getDetail, which reads mShareId; getLongExtra falls back to 0 when
        // the extra is absent.
        mShareId = String.valueOf(getIntent().getLongExtra(BUNDLE_KEY_ShareDetail_ID, 0));
        getDetail();
    }

    @Override
    public void initListener() {
        getView(R.id.actionbar_btn_left).setOnClickListener(this);
        getView(R.id.share_detail_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_left:
                windowRightOut();
                break;
            case R.id.share_detail_send:
                sendComment();
                break;
        }
    }

    /**
     * Called on open and again after every successful comment, so it must fully rebuild the screen
     * each time rather than append to it.
     */
    private void getDetail() {
        showProgressDialog("请稍等...");
        HttpService.getShaiDandetail(mShareId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissProgress();
                try {
                    // Any exception from here to the end of the loop is reported as the share not
                    // existing, including a response Gson cannot map or a comment time that is not
                    // numeric.
                    ShareDetailBean bean = new Gson().fromJson(response, ShareDetailBean.class);
                    ShareActivity.showShare(ShareDetailActivity.this, getView(R.id.share_area_info), bean);
                    LinearLayout comments = (LinearLayout) getView(R.id.share_detail_comments);
                    // Without clearing, each reload after a comment would add a second copy of
                    // every row.
                    comments.removeAllViews();
                    for (ShareDetailBean.PinglunBean pinglun : bean.getPinglun()) {
                        // Each comment uses the platform two-line row: text1 gets the username and
                        // formatted time, text2 the content. The time arrives as seconds in a
                        // string and is multiplied by 1000 for the formatter, so "60" becomes
                        // 60000 ms.
                        View row = View.inflate(ShareDetailActivity.this, android.R.layout.simple_list_item_2, null);
                        ((TextView) row.findViewById(android.R.id.text1)).setText(String.format("%s  %s",
                                pinglun.getUsername(), mDateFormat2.format(Long.valueOf(pinglun.getTime()) * 1000)));
                        ((TextView) row.findViewById(android.R.id.text2)).setText(pinglun.getContent());
                        comments.addView(row);
                    }
                } catch (Exception e) {
                    toast("晒单不存在");
                }
            }
        }, this);
    }

    /**
     * Posts only for a stored user with user info; otherwise it opens LoginActivity and sends
     * nothing.
     */
    private void sendComment() {
        LoginData loginData = (LoginData) SharedPreferencesUtils.getCurrentUserInfo();
        if (loginData == null || loginData.getUserInfo() == null) {
            toast("请先登录");
            startWindow(LoginActivity.class);
            return;
        }
        // Declared final so the response callback can clear this field after a successful post.
        final EditText content = getViewEt(R.id.share_detail_comment);
        if (StringUtils.isEmpty(content.getText().toString())) {
            toast("请输入评论内容");
            return;
        }
        showProgressDialog("请稍等...");
        // Sends the trimmed text together with the uid of the stored user.
        HttpService.sendPinglun(mShareId, loginData.getUserInfo().getUid(), content.getText().toString().trim(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissProgress();
                try {
                    JSONObject object = new JSONObject(response);
                    // The server's msg is shown whatever the state; only state 0 clears the input
                    // and reloads the detail.
                    toast(object.optString("msg"));
                    if (object.optInt("state") == 0) {
                        content.setText("");
                        getDetail();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON goes to the activity's onErrorResponse, the same
                    // object passed as the request's error listener, with a null error.
                    onErrorResponse(null);
                }
            }
        }, this);
    }
}
