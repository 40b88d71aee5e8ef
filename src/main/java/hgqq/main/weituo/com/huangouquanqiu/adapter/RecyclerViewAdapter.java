/*
 * Adapts a LikeBean list to view_like_item cards for a RecyclerView. onCreateViewHolder inflates a
 * card, and Holder looks up its image and title views once. onBindViewHolder fills those views
 * from the item at the position and sets a click listener that opens ProductDetailActivity with
 * the item's id. The list is kept by reference, so changes show after the owner notifies the
 * adapter.
 */
package hgqq.main.weituo.com.huangouquanqiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.activity.ProductDetailActivity;
import hgqq.main.weituo.com.huangouquanqiu.bean.LikeBean;
import hgqq.main.weituo.com.huangouquanqiu.utils.PicassoUtils;

import java.util.List;

/**
 * Horizontal "you may like" list: picture and title; a tap opens the product detail.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.Holder> {
    private Context mContext;
    private List<LikeBean> mData;

    public RecyclerViewAdapter(Context context, List<LikeBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the card the parent's layout params
        // while the RecyclerView still adds it itself.
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.view_like_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final LikeBean bean = mData.get(position);
        holder.title.setText(bean.getTitle());
        PicassoUtils.loadImageView(mContext, "http://www.shop.example/statics/uploads/" + bean.getThumb(), holder.image);
        // A new listener on each bind captures this position's bean, so a recycled holder opens
        // the product it is showing now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                // The extra key is this literal string, and the id must parse as a long; a
                // non-numeric id throws NumberFormatException on tap.
                intent.putExtra("BUNDLE_KEY_SHOPPING_ID", Long.valueOf(bean.getId()));
                // Starting from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws on
                // Android, so the context given should be an Activity.
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the held list, which therefore must not be null.
        return mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        Holder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_like_image);
            title = (TextView) view.findViewById(R.id.tv_like_title);
        }
    }
}
