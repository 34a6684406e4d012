/*
 * Shows rental listings in a RecyclerView that uses one layout. Each card shows the plot name, the
 * rent price and area joined by a space, and an image loaded through ShowImageUtils with a default
 * drawable. Tapping a card opens ZufangListDetialActivity with the listing's id, collect flag and
 * name. notifyDataSetChanged(models) only appends, so listings already shown stay in place.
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
import com.taldebex.activity.zufang.ZufangListDetialActivity;
import com.taldebex.entity.ShouyeYouzhiErshoufangEntity;
import com.taldebex.utils.ImageUtil;
import com.taldebex.utils.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ZufangAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Never null, because the constructor substitutes an empty list. A list that is passed in is
     * used as it is rather than copied, so the adapter and the caller share it.
     */
    private List<ShouyeYouzhiErshoufangEntity.DatasEntity> mList;
    private Context mContext;

    public ZufangAdapter(Context context) {
        this(context, null);
    }

    public ZufangAdapter(Context context, List<ShouyeYouzhiErshoufangEntity.DatasEntity> list) {
        mList = list == null ? new ArrayList<ShouyeYouzhiErshoufangEntity.DatasEntity>() : list;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_home_house, parent, false);
        return new ViewHolderNormal(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // entity is final so the click listener can capture it, which ties the listener to the
        // item bound now rather than to a position.
        final ShouyeYouzhiErshoufangEntity.DatasEntity entity = mList.get(position);
        ViewHolderNormal holderNormal = (ViewHolderNormal) holder;
        holderNormal.mTextHouseName.setText(entity.getPlotName());
        holderNormal.mTextHousePrice.setText(entity.getRentPriceStr() + " " + entity.getBuildAreaStr());
        // The "" + prefix turns a null image value into the text null instead of passing null on.
        ShowImageUtils.show("" + entity.getImg(), holderNormal.mImageHouseShow, ImageUtil.getShouyeDefaultDio());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent=new Intent(mContext, ZufangListDetialActivity.class);
                mIntent.putExtra("id",entity.getId());
                mIntent.putExtra("isCollect",entity.getIsCollect());
                mIntent.putExtra("name",entity.getPlotName());
                mContext.startActivity(mIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void notifyDataSetChanged(List<ShouyeYouzhiErshoufangEntity.DatasEntity> models) {
        // Appends without clearing, so loading another page keeps the earlier items. models must
        // not be null, because addAll is called on it directly.
        mList.addAll(models);
        notifyDataSetChanged();
    }

    class ViewHolderNormal extends RecyclerView.ViewHolder {
        private ImageView mImageHouseShow;
        private TextView mTextHouseName;
        private TextView mTextHousePrice;

        /**
         * The three child views are looked up once when the holder is created and reused on every
         * bind.
         */
        public ViewHolderNormal(View itemView) {
            super(itemView);
            mImageHouseShow = (ImageView) itemView.findViewById(R.id.image_house_show);
            mTextHouseName = (TextView) itemView.findViewById(R.id.text_house_name);
            mTextHousePrice = (TextView) itemView.findViewById(R.id.text_house_price);
        }
    }
}
