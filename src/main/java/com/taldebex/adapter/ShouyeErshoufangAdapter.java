/*
 * Binds a RecyclerView with a single row type. Each row shows a plot name, the price and area
 * strings, and an image. Tapping a row starts ErshoufangListDetialActivity, passing the entry's
 * id, collect flag and plot name as extras. Data only grows: notifyDataSetChanged(List) appends to
 * the current list and redraws everything.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.ershoufang.ErshoufangListDetialActivity;
import com.taldebex.entity.ShouyeYouzhiErshoufangEntity;
import com.taldebex.utils.ImageUtil;
import com.taldebex.utils.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ShouyeErshoufangAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<ShouyeYouzhiErshoufangEntity.DatasEntity> mList;
    private Context mContext;

    public ShouyeErshoufangAdapter(Context context) {
        this(context, null);
    }

    public ShouyeErshoufangAdapter(Context context, List<ShouyeYouzhiErshoufangEntity.DatasEntity> list) {
        // A null list is replaced with a new empty one, so mList is never null. A non-null list is
        // kept by reference and shared with the caller.
        mList = list == null ? new ArrayList<ShouyeYouzhiErshoufangEntity.DatasEntity>() : list;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but without attaching to it, so the RecyclerView adds the view
        // itself with the parent's layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_home_house,
                parent, false);
        return new ViewHolderNormal(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The entity is captured as final so that the click listener opens the entry bound at this
        // moment.
        final ShouyeYouzhiErshoufangEntity.DatasEntity entity = mList.get(position);
        ViewHolderNormal holderNormal = (ViewHolderNormal) holder;
        holderNormal.mTextHouseName.setText(entity.getPlotName());
        holderNormal.mTextHousePrice.setText(entity.getTotalPriceStr() + " " + entity.getBuildAreaStr());
        // The image loads through ShowImageUtils with the home-page default options from
        // ImageUtil.
        ShowImageUtils.show("" + entity.getImg(), holderNormal.mImageHouseShow, ImageUtil.getShouyeDefaultDio());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the extras "id", "isCollect" and "name" from the
                // bound entity.
                Intent i = new Intent(mContext, ErshoufangListDetialActivity.class);
                i.putExtra("id", entity.getId());
                i.putExtra("isCollect", entity.getIsCollect());
                i.putExtra("name",entity.getPlotName());
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // This is safe without a null check because the constructor always sets mList.
        return mList.size();
    }

    class ViewHolderNormal extends RecyclerView.ViewHolder {
        private ImageView mImageHouseShow;
        private TextView mTextHouseName;
        private TextView mTextHousePrice;

        public ViewHolderNormal(View itemView) {
            super(itemView);
            mImageHouseShow = (ImageView) itemView.findViewById(R.id.image_house_show);
            mTextHouseName = (TextView) itemView.findViewById(R.id.text_house_name);
            mTextHousePrice = (TextView) itemView.findViewById(R.id.text_house_price);
        }
    }

    /**
     * Appends rather than replaces: 10 rows plus 10 passed in gives 20. models must be non-null,
     * and the full redraw rebinds every row.
     */
    public void notifyDataSetChanged(List<ShouyeYouzhiErshoufangEntity.DatasEntity> models) {
        mList.addAll(models);
        notifyDataSetChanged();
    }
}
