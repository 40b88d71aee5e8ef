/*
 * Shows and edits the stored user's profile: nickname, mobile and avatar. initBegin loads the
 * cached LoginData once; initViewData fills the fields and loadIcon shows the avatar. Renaming
 * goes through updateUserName. Tapping the avatar opens a content picker, and onActivityResult
 * shrinks the chosen image and uploads it as Base64. On state 0, both edits write the server's
 * value into mLoginData and save it with setCurrentUserInfo, so the cached user stays in step with
 * the server.
 */
package hgqq.main.weituo.com.huangouquanqiu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.wt.framework.utils.SharedPreferencesUtils;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.bean.LoginData;
import hgqq.main.weituo.com.huangouquanqiu.bean.UserResultBean;
import hgqq.main.weituo.com.huangouquanqiu.utils.ActivityUtils;
import hgqq.main.weituo.com.huangouquanqiu.utils.HttpService;
import hgqq.main.weituo.com.huangouquanqiu.utils.PicassoUtils;

import java.io.ByteArrayOutputStream;

/**
 * 个人资料: 头像(从手机选图上传)、昵称(可修改)、手机号
 */
public class UserInfoActivity extends ActivityUtils {
    /**
     * In-memory copy of the current user; edits change it in place and then save it back.
     */
    private LoginData mLoginData;

    @Override
    public int getContentView() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initBegin() {
        // initViewData and the handlers call getUserInfo() on this without a null check, so the
        // screen expects a stored, logged-in user.
        mLoginData = (LoginData) SharedPreferencesUtils.getCurrentUserInfo();
    }

    @Override
    public void initView() {
        getView(R.id.actionbar_btn_left).setBackgroundResource(R.drawable.actionbar_btn_left);
        getView(R.id.actionbar_btn_left).setVisibility(View.VISIBLE);
        getViewTv(R.id.actionbar_tv_name).setText("个人资料");
        getView(R.id.actionbar_tv_name).setVisibility(View.VISIBLE);
    }

    @Override
    public void initViewData() {
        LoginData.UserInfoBean userInfo = mLoginData.getUserInfo();
        getViewEt(R.id.userinfo_et_name).setText(userInfo.getUsername());
        getViewTv(R.id.userinfo_mobile).setText(String.format("手机号：%s", userInfo.getMobile()));
        loadIcon();
    }

    /**
     * An img containing "http" is used as is; any other value is taken as a file under sCommonUrl
     * + "statics/uploads/". For example, "a.jpg" becomes that prefix followed by "a.jpg", and null
     * leaves only the prefix.
     */
    private void loadIcon() {
        String img = mLoginData.getUserInfo().getImg();
        if (img == null || !img.contains("http")) {
            img = String.format("%s%s%s", sCommonUrl, "statics/uploads/", img == null ? "" : img);
        }
        PicassoUtils.loadImageView(getApplicationContext(), img, getViewIv(R.id.userinfo_icon));
    }

    @Override
    public void initListener() {
        getView(R.id.actionbar_btn_left).setOnClickListener(this);
        getView(R.id.userinfo_icon).setOnClickListener(this);
        getView(R.id.userinfo_btn_name).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_left:
                windowRightOut();
                break;
            case R.id.userinfo_icon:
                // 从手机中选择图片
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Request code 1 must match the check in onActivityResult, or the picked image is
                // ignored.
                startActivityForResult(intent, 1);
                break;
            case R.id.userinfo_btn_name:
                // The name is trimmed, so a name of only spaces is rejected.
                final String name = getViewEt(R.id.userinfo_et_name).getText().toString().trim();
                if (name.isEmpty()) {
                    toast("昵称不能为空");
                    break;
                }
                showProgressDialog("请稍等...");
                HttpService.updateUserName(mLoginData.getUserInfo().getUid(), name, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        dismissProgress();
                        UserResultBean data = new Gson().fromJson(s, UserResultBean.class);
                        toast(data.getMsg());
                        if (data.getState() == 0) {
                            // Stores the username returned by the server, not the text typed.
                            mLoginData.getUserInfo().setUsername(data.getUsername());
                            SharedPreferencesUtils.setCurrentUserInfo(mLoginData);
                        }
                    }
                }, this);
                break;
        }
    }

    /**
     * 选中的图片缩成 150x150 的 JPEG, Base64 后上传
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled picker, and a result without a content URI.
        if (requestCode != 1 || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            // A failure while opening, decoding or scaling the image ends in the catch block
            // below, and no upload starts.
            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The image is forced to 150x150 whatever its shape, so non-square images are
            // stretched; it is then JPEG-encoded at quality 80.
            Bitmap.createScaledBitmap(bitmap, 150, 150, true).compress(Bitmap.CompressFormat.JPEG, 80, out);
            showProgressDialog("上传中...");
            // NO_WRAP keeps the Base64 text on one line, with no line breaks.
            HttpService.uploadIcon(mLoginData.getUserInfo().getUid(), Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            dismissProgress();
                            UserResultBean result = new Gson().fromJson(s, UserResultBean.class);
                            toast(result.getMsg());
                            if (result.getState() == 0) {
                                // Saves the server's image name and then redraws through loadIcon,
                                // which rebuilds the full URL if the name is relative.
                                mLoginData.getUserInfo().setImg(result.getImg());
                                SharedPreferencesUtils.setCurrentUserInfo(mLoginData);
                                loadIcon();
                            }
                        }
                    }, this);
        } catch (Exception e) {
            toast("图片读取失败");
        }
    }
}
