/*
 * Lists share posts page by page. With a shop id under BUNDLE_KEY_SD_SHOP_ID it asks
 * getShopShaiDanList for that item only; otherwise getShaiDanList returns all posts. The JSON
 * array of ShareBean replaces or extends mContentData, and each row is drawn by the static
 * showShare, which is package-visible so it can fill the same layout elsewhere. Four parts of
 * every row carry the post in a keyed tag; onClick reads it to open the poster's page, the product
 * detail or the post detail.
 */
package hgqq.main.weituo.com.huangouquanqiu.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wt.framework.adapter.CommonAdapter;
import com.wt.framework.adapter.ViewHolder;
import com.wt.framework.utils.ImageLoaderUtils;
import com.wt.framework.utils.LoadDataType;
import com.wt.framework.utils.StringUtils;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.bean.ShareBean;
import hgqq.main.weituo.com.huangouquanqiu.utils.ActivityUtils;
import hgqq.main.weituo.com.huangouquanqiu.utils.HttpService;
import hgqq.main.weituo.com.huangouquanqiu.utils.PicassoUtils;
import hgqq.main.weituo.com.huangouquanqiu.utils.RefreshActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒单分享：商品详情带来商品id时只列该商品的晒单
 */
public class ShareActivity extends RefreshActivityUtils {
    /**
     * Base for the avatar and photo paths, which the beans hold as relative names.
     */
    private static final String IMG_URL = "http://www.shop.example/statics/uploads/";
    /**
     * At most three photo slots; photos beyond the third are not shown.
     */
    private static final int[] SHARE_IMGS = {R.id.share_image1, R.id.share_image2, R.id.share_image3};
    /**
     * Rows read by ContentAdapter; changed only in the loadData callback.
     */
    private List<ShareBean> mContentData = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.activity_share;
    }

    @Override
    public void initView() {
        getView(R.id.actionbar_btn_left).setBackgroundResource(R.drawable.actionbar_btn_left);
        getView(R.id.actionbar_btn_left).setVisibility(View.VISIBLE);
        getViewTv(R.id.actionbar_tv_name).setText("晒单分享");
        getView(R.id.actionbar_tv_name).setVisibility(View.VISIBLE);

        initRefresh(new ContentAdapter(mContentData));
    }

    @Override
    public void initListener() {
        getView(R.id.actionbar_btn_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_left:
                windowRightOut();
                break;
            case R.id.share_icon:
            case R.id.share_user:
                // 进入个人参与详情界面
                ShareBean bean = (ShareBean) v.getTag(R.id.share_area_info);
                // The poster's uid goes through Long.valueOf, so a non-numeric uid throws
                // NumberFormatException; the icon path and name are passed along unchanged.
                Intent personIntent = new Intent(this, UserParticipateActivity.class);
                personIntent.putExtra(BUNDLE_KEY_PERSON_ID, Long.valueOf(bean.getUid()));
                personIntent.putExtra(BUNDLE_KEY_PERSON_ICON_URL, bean.getImg());
                personIntent.putExtra(BUNDLE_KEY_PERSON_NAME, bean.getUsername());
                startWindow(personIntent);
                break;
            case R.id.share_title:
                // The title opens the item detail using the bean's id field, while the info area
                // opens the post detail by sd_id.
                startWindow(new Intent(this, ProductDetailActivity.class)
                        .putExtra(BUNDLE_KEY_SHOPPING_ID, Long.valueOf(((ShareBean) v.getTag(R.id.share_area_info)).getId())));
                break;
            case R.id.share_area_info:
                startWindow(new Intent(this, ShareDetailActivity.class)
                        .putExtra(BUNDLE_KEY_ShareDetail_ID, Long.valueOf(((ShareBean) v.getTag(R.id.share_area_info)).getSd_id())));
                break;
        }
    }

    @Override
    public void loadData(int pageNo, int pageRows, final LoadDataType loadDataType) {
        if (loadDataType == LoadDataType.FirstLoad) {
            showProgressDialog("请稍等...");
        }
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                refreshComplete();
                try {
                    List<ShareBean> list = new Gson().fromJson(response, new TypeToken<List<ShareBean>>() {
                    }.getType());
                    // Only MoreLoad appends; other loads replace the list with the new page.
                    if (loadDataType != LoadDataType.MoreLoad) {
                        mContentData.clear();
                    }
                    mContentData.addAll(list);
                    refreshNotifyDataSetChanged();
                } catch (Exception e) {
                    // Parse failures go to the same handler as network errors.
                    onErrorResponse(null);
                }
            }
        };
        String shopId = getIntent().getStringExtra(BUNDLE_KEY_SD_SHOP_ID);
        // A missing extra means the screen lists every share post.
        if (shopId != null) {
            HttpService.getShopShaiDanList(shopId, pageNo, listener, this);
        } else {
            HttpService.getShaiDanList(pageNo, listener, this);
        }
    }

    /**
     * 把一条晒单填进 view_share_list_item（列表行和晒单详情共用）
     */
    static void showShare(ActivityUtils activity, View view, ShareBean bean) {
        // Avatar and photos both use IMG_URL as their base but go through different loaders,
        // PicassoUtils and ImageLoaderUtils. sd_time is in seconds and is multiplied by 1000
        // before formatting.
        PicassoUtils.loadImageView(activity, IMG_URL + bean.getImg(), (ImageView) view.findViewById(R.id.share_icon));
        ((TextView) view.findViewById(R.id.share_user)).setText(bean.getUsername());
        ((TextView) view.findViewById(R.id.share_title)).setText(bean.getTitle());
        ((TextView) view.findViewById(R.id.share_sub_title)).setText(bean.getSd_content());
        ((TextView) view.findViewById(R.id.share_time)).setText(activity.mDateFormat2.format(Long.valueOf(bean.getSd_time()) * 1000));
        ((TextView) view.findViewById(R.id.share_discuss_cnt)).setText(bean.getSd_ping());
        // sd_photolist is a ';'-separated list, and an empty field gives no photos. Example:
        // "a.jpg;b.jpg" gives two names.
        String[] photos = StringUtils.isEmpty(bean.getSd_photolist()) ? new String[0] : bean.getSd_photolist().split(";");
        for (int i = 0; i < SHARE_IMGS.length; i++) {
            ImageView pic = (ImageView) view.findViewById(SHARE_IMGS[i]);
            // Slots without a photo are hidden, and because rows are recycled the visibility is
            // set on every call. With two photos, slots 0 and 1 show and slot 2 is gone.
            pic.setVisibility(i < photos.length ? View.VISIBLE : View.GONE);
            if (i < photos.length) {
                ImageLoaderUtils.loaderDefaultPic(IMG_URL + photos[i], pic);
            }
        }
    }

    private class ContentAdapter extends CommonAdapter {
        public ContentAdapter(List data) {
            super(data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShareBean bean = (ShareBean) mData.get(position);
            ViewHolder holder = ViewHolder.get(convertView, ShareActivity.this, R.layout.view_share_list_item);
            // Fills the recycled row view directly through the shared helper.
            showShare(ShareActivity.this, holder.getConverView(), bean);
            // 行的tag是ViewHolder，所以晒单放在按键的tag里
            for (int id : new int[]{R.id.share_icon, R.id.share_user, R.id.share_title, R.id.share_area_info}) {
                holder.getView(id).setTag(R.id.share_area_info, bean);
                // All four views route to the activity's onClick, which picks the target by view
                // id.
                holder.getView(id).setOnClickListener(ShareActivity.this);
            }
            return holder.getConverView();
        }
    }
}
