/*
 * Shows a horizontal list of LikeBean items under the title "多期参与". The list comes from
 * HttpService.getLikeList, requested once in initEnd. mLikeData is shared by reference with
 * RecyclerViewAdapter, so the reply appends to it and notifies the adapter. The layout's
 * empty-state button opens the all-goods screen.
 */
package hgqq.main.weituo.com.huangouquanqiu.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.adapter.RecyclerViewAdapter;
import hgqq.main.weituo.com.huangouquanqiu.bean.LikeBean;
import hgqq.main.weituo.com.huangouquanqiu.utils.ActivityUtils;
import hgqq.main.weituo.com.huangouquanqiu.utils.HttpService;

import java.util.ArrayList;
import java.util.List;

public class MuiltPartakeActivity extends ActivityUtils {

    private RecyclerViewAdapter mRecyclerAdapter;
    /**
     * The same list object the adapter renders, so it is filled in place and never replaced.
     */
    private List<LikeBean> mLikeData = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.activity_muilt_partake;
    }

    @Override
    public void initView() {
        getView(R.id.actionbar_btn_left).setBackgroundResource(R.drawable.actionbar_btn_left);
        getView(R.id.actionbar_btn_left).setVisibility(View.VISIBLE);
        getViewTv(R.id.actionbar_tv_name).setText("多期参与");
        getView(R.id.actionbar_tv_name).setVisibility(View.VISIBLE);

        RecyclerView recyclerView= (RecyclerView) getView(R.id.recyclerview_horizontal);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        mRecyclerAdapter = new RecyclerViewAdapter(this,mLikeData);
        recyclerView.setAdapter(mRecyclerAdapter);

        ((ImageView)getView(R.id.no_goods_image)).setImageResource(R.drawable.nodata_mutil_buy);
        ((TextView)getView(R.id.no_goods_value)).setText("多期参与，多个机会");
        ((TextView)getView(R.id.no_goods_but)).setText("立即欢购");
    }

    @Override
    public void initListener() {
        getView(R.id.actionbar_btn_left).setOnClickListener(this);
        getView(R.id.no_goods_but).setOnClickListener(this);
    }

    @Override
    public void initEnd() {
        super.initEnd();
        getLikeList();

    }

    private void getLikeList(){
        showProgressDialog("请稍等...");
        HttpService.getLikeList(new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                dismissProgress();
                try {
                    // The anonymous subclass keeps the List<LikeBean> type that erasure would
                    // otherwise drop, letting Gson build LikeBean elements.
                    TypeToken<List<LikeBean>> type = new TypeToken<List<LikeBean>>(){};
                    List<LikeBean> list = new Gson().fromJson(s, type.getType());
                    // The items are appended, so the list grows with each reply. A parse failure
                    // is only logged and leaves the list as it was.
                    mLikeData.addAll(list);
                    mRecyclerAdapter.notifyDataSetChanged();
                }catch (Exception e){
                    Log.e(TAG,"onResponse 解析出错");
                }
            }
        },this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.actionbar_btn_left:
                windowRightOut();
                break;

            case R.id.no_goods_but:
                // The string is passed as the title of the all-goods screen.
                skipAllWindow("全部商品");
                break;
        }
    }
}
