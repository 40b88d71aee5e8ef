// Stand-in for the base framework's activity base: layout and init hooks, helpers, broadcasts, sign-in, share and billing stand-ins.
package com.wt.framework.pay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wt.framework.social.SocialResultListener;
import com.wt.framework.social.bean.ShareOptionsBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PayActivity extends FragmentActivity {
    private static boolean sTestPayResult;
    public String TAG = getClass().getSimpleName();
    public BroadcastReceiver mReceiver;
    private BroadcastReceiver mRegistered;
    private ProgressDialog mProgressDialog;

    public abstract int getContentView();

    public void initBegin() {
    }

    public void initView() {
    }

    public void initViewData() {
    }

    public void initListener() {
    }

    public void initEnd() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        initBegin();
        initView();
        initViewData();
        initListener();
        initEnd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgress();
        if (mRegistered != null) {
            getApplicationContext().unregisterReceiver(mRegistered);
            mRegistered = null;
        }
    }

    public View getView(int id) {
        return findViewById(id);
    }

    public TextView getViewTv(int id) {
        return (TextView) findViewById(id);
    }

    public ImageView getViewIv(int id) {
        return (ImageView) findViewById(id);
    }

    public EditText getViewEt(int id) {
        return (EditText) findViewById(id);
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void startWindow(Class<?> cls) {
        startWindow(new Intent(this, cls));
    }

    public void startWindow(Intent intent) {
        startActivity(intent);
    }

    public void windowRightOut() {
        finish();
    }

    public void showProgressDialog(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    public void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /** Registers mReceiver on the application context for the given actions. */
    public void regBroad(List<String> actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        if (Build.VERSION.SDK_INT >= 33) {
            getApplicationContext().registerReceiver(mReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            getApplicationContext().registerReceiver(mReceiver, filter);
        }
        mRegistered = mReceiver;
    }

    public void sendBroad(String action) {
        sendBroadcast(new Intent(action));
    }

    /** Shows the clear view while the field has text; a tap on it empties the field. */
    public void bindClearEdit(final EditText editText, int clearViewId) {
        final View clear = getView(clearViewId);
        clear.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
        clear.setOnClickListener(v -> editText.setText(""));
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** Sign-in stand-in: asks for an account id and a nickname and passes them on as the platform's keys. */
    public void onSocialLogin(final SHARE_MEDIA platform, final SocialResultListener listener) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText etId = new EditText(this), etName = new EditText(this);
        etId.setHint("账号ID");
        etName.setHint("昵称");
        layout.addView(etId);
        layout.addView(etName);
        new AlertDialog.Builder(this).setTitle(platform + "登录").setView(layout)
                .setPositiveButton("确定", (d, w) -> {
                    String[] keys = platform == SHARE_MEDIA.WEIXIN ? new String[]{"unionid", "nickname", "headimgurl"}
                            : platform == SHARE_MEDIA.QQ ? new String[]{"openid", "screen_name", "profile_image_url"}
                            : new String[]{"uid", "screen_name", "profile_image_url"};
                    Map<String, String> map = new HashMap<>();
                    map.put(keys[0], etId.getText().toString());
                    map.put(keys[1], etName.getText().toString());
                    map.put(keys[2], "");
                    listener.onComplete(platform, map);
                })
                .setNegativeButton("取消", null).show();
    }

    /** Share stand-in: shows what would be shared. */
    public void showShared(ShareOptionsBean bean) {
        new AlertDialog.Builder(this).setTitle(bean.getTitle())
                .setMessage(bean.getText() + "\n" + bean.getUrl())
                .setPositiveButton("确定", (d, w) -> toast("分享成功"))
                .setNegativeButton("取消", null).show();
    }

    /** Billing stand-in: answers unpaid unless a test set it to paid. */
    public void startPay(String orderNo, String price) {
        onPayResult(sTestPayResult);
    }

    public void onPayResult(boolean paid) {
    }

    public static void setTestPayResult(boolean paid) {
        sTestPayResult = paid;
    }
}
