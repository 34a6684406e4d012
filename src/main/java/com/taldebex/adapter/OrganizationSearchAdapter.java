/*
 * Backs a list of search results in which each row shows a name and an avatar image and opens a
 * chat when tapped. Rows reuse a ViewHolder, and the avatar's last URL is kept as the image view's
 * tag so that a recycled row showing the same URL is not loaded again. Images go through Universal
 * Image Loader with one set of options built in the constructor. A tap looks up the entry at the
 * row's position and starts a private chat through RongIM with that entry's id and name. New data
 * comes in through notifyDataSetChanged(List), which swaps in the caller's list.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.taldebex.entity.OrganizationSearchEntity;
import com.taldebex.view.CircleImageView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.R;

public class OrganizationSearchAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    /**
     * Starts empty, but notifyDataSetChanged(List) replaces this reference with the caller's list,
     * so the adapter then shares that list.
     */
    private List<OrganizationSearchEntity.DatasEntity> mArrayList = new ArrayList<OrganizationSearchEntity.DatasEntity>();
    private DisplayImageOptions mOptions;
    private Context mContext;

    public OrganizationSearchAdapter(LayoutInflater layoutInflater, Context context) {
        mLayoutInflater = layoutInflater;
        mContext = context;
        // Built once and reused for every row: the launcher icon shows while loading and for an
        // empty URI, images are cached in memory and on disk, RGB_565 uses 2 bytes per pixel, and
        // a fade-in runs over 300 ms. The repeated cache calls set the same flags again.
        mOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .resetViewBeforeLoading(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                        .considerExifParams(false)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }


    @Override
    public int getCount() {
        // The null check is needed because notifyDataSetChanged(List) stores whatever it is given,
        // including null.
        return mArrayList == null ? 0 : mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(com.telveza.salehelper.R.layout.organization_person_adapter_view, parent, false);
            mViewHolder.mZuzhijiagouText = (TextView) convertView.findViewById(com.telveza.salehelper.R.id.zuzhijiagou_text);
            mViewHolder.mView = convertView.findViewById(com.telveza.salehelper.R.id.view);
            mViewHolder.mZuzhijiagouPersonHead = (CircleImageView) convertView.findViewById(com.telveza.salehelper.R.id.zuzhijiagou_person_head);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // The view with id "view" is hidden on the first row and shown on all others. Both
        // branches are needed because a recycled row keeps the visibility it had before.
        if (position == 0) {
            mViewHolder.mView.setVisibility(View.GONE);
        } else {
            mViewHolder.mView.setVisibility(View.VISIBLE);
        }
        mViewHolder.mZuzhijiagouText.setText(mArrayList.get(position).getName());
        if (mArrayList.get(position).getFace() != null) {
            // The tag holds the URL that this image view last loaded. If a recycled row already
            // shows the same face URL, the load is skipped, which avoids a flicker when scrolling
            // back.
            if (!mArrayList.get(position).getFace().toString().equals(mViewHolder.mZuzhijiagouPersonHead.getTag())) {
                ImageLoader.getInstance().displayImage(mArrayList.get(position).getFace().toString(), mViewHolder.mZuzhijiagouPersonHead, mOptions);
                mViewHolder.mZuzhijiagouPersonHead.setTag(mArrayList.get(position).getFace().toString());
            }
        } else {
            // When there is no face, a null URI makes the loader show the empty-URI image, the
            // launcher icon. The tag is cleared so that the next non-null URL is always loaded.
            ImageLoader.getInstance().displayImage(null, mViewHolder.mZuzhijiagouPersonHead, mOptions);
            mViewHolder.mZuzhijiagouPersonHead.setTag(null);
        }
        // The listener is set again on every bind and captures the final position, so a recycled
        // row opens the entry it now shows, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat is skipped if RongIM has no instance. The id is turned into a String by
                // appending "".
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().startPrivateChat(mContext, mArrayList.get(position).getId() + "", mArrayList.get(position).getName());
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView mZuzhijiagouText;
        private CircleImageView mZuzhijiagouPersonHead;
        private View mView;


    }

    /**
     * Keeps the given list by reference instead of copying it, then redraws. Null is accepted and
     * shows as zero rows.
     */
    public void notifyDataSetChanged(List<OrganizationSearchEntity.DatasEntity> entities) {
        this.mArrayList = entities;
        notifyDataSetChanged();
    }
}
