/*
 * Binds DaikanListEntity.DatasEntity rows to a list, reusing each inflated row through ViewHolder
 * so that views are looked up only once. getView reads each entry's type code (1 to 6) and picks
 * the label text, which sections are visible and which fields are filled. It also wires three
 * taps: the row opens WaichujihuaKanchaActivity, the position icon opens MuDiDiPositionActivity,
 * and the phone icon of types 1 to 3 calls the registered onItemCheckListener. Rows arrive through
 * notifyDataSetChanged(list, boolean), which either replaces or appends.
 * setOnItemCheckClickListener must be called before a phone icon on a type 1 to 3 row can be
 * tapped.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.person.MuDiDiPositionActivity;
import com.taldebex.activity.person.WaichujihuaKanchaActivity;
import com.taldebex.entity.DaikanListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 外出计划adapter
 */
public class WaichuListAdapter extends BaseAdapter {

    /**
     * Rows behind getCount, getItem and getView. The field starts as an empty list and is only
     * changed through notifyDataSetChanged(list, boolean).
     */
    private List<DaikanListEntity.DatasEntity> mArrayList = new ArrayList<>();

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Receives phone-icon taps from rows of types 1 to 3. It stays null until
     * setOnItemCheckClickListener is called.
     */
    private onItemCheckListener mOnItemCheckListener;

    /**
     * The context is used to build and start every intent here. A non-Activity context would need
     * FLAG_ACTIVITY_NEW_TASK, which these intents do not set.
     */
    public WaichuListAdapter(LayoutInflater from, Context context) {
        mLayoutInflater = from;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mArrayList == null ? 0 : mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds check, so a position outside 0 to getCount()-1 throws
        // IndexOutOfBoundsException.
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same entry gets a different id after rows are added
        // or cleared.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // A null convertView means the row is new. It is inflated and its views are cached in a
        // ViewHolder stored as the tag, and recycled rows read the holder back instead of
        // searching again.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            // attachToRoot is false because the list adds the returned row to parent itself.
            convertView = mLayoutInflater.inflate(R.layout.waichujihua_item, parent, false);
            mViewHolder.mRelative1 = convertView.findViewById(R.id.relative1);
            mViewHolder.mRelative2 = convertView.findViewById(R.id.relative2);
            mViewHolder.mType = convertView.findViewById(R.id.type);
            mViewHolder.mAddress = convertView.findViewById(R.id.address);
            mViewHolder.mArea = convertView.findViewById(R.id.area);
            mViewHolder.mPosition = convertView.findViewById(R.id.position);
            mViewHolder.mName = convertView.findViewById(R.id.name);
            mViewHolder.mPrice = convertView.findViewById(R.id.price);
            mViewHolder.mPhone = convertView.findViewById(R.id.phone);
            mViewHolder.mQita = convertView.findViewById(R.id.qita);
            mViewHolder.mView = convertView.findViewById(R.id.view);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // a recycled row may still have the divider hidden by the "other" type
        mViewHolder.mView.setVisibility(View.VISIBLE);
        // Each branch sets the texts and visibilities for its type. A type outside 1 to 6 matches
        // no branch, so a recycled row keeps whatever the previous entry left in it.
        if (mArrayList.get(position).getType() == 1) {
            mViewHolder.mType.setText("带看二手房");
            mViewHolder.mArea.setText(mArrayList.get(position).getHouseName());
            mViewHolder.mAddress.setText(mArrayList.get(position).getHouseAddress());
            mViewHolder.mName.setText(mArrayList.get(position).getUName());
            // Joins price, area and floor strings with single spaces. For example "A", "B" and "C"
            // give "A B C", and a null reference appears as the text "null".
            mViewHolder.mPrice.setText(mArrayList.get(position).getPriceStr() + " " + mArrayList.get(position).getMianjiStr() + " " + mArrayList.get(position).getFloorStr());
            mViewHolder.mRelative1.setVisibility(View.VISIBLE);
            mViewHolder.mRelative2.setVisibility(View.VISIBLE);
            mViewHolder.mQita.setVisibility(View.GONE);
            // The listener captures this call's final position and is replaced on every bind, so a
            // recycled row reports the entry it currently shows.
            mViewHolder.mPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemCheckListener.onCheckClick(position);
                }
            });

        } else if (mArrayList.get(position).getType() == 2) {
            mViewHolder.mType.setText("带看出租");
            mViewHolder.mArea.setText(mArrayList.get(position).getHouseName());
            mViewHolder.mAddress.setText(mArrayList.get(position).getHouseAddress());
            mViewHolder.mName.setText(mArrayList.get(position).getUName());
            mViewHolder.mPrice.setText(mArrayList.get(position).getPriceStr() + " " + mArrayList.get(position).getMianjiStr() + " " + mArrayList.get(position).getFloorStr());
            mViewHolder.mRelative1.setVisibility(View.VISIBLE);
            mViewHolder.mRelative2.setVisibility(View.VISIBLE);
            mViewHolder.mQita.setVisibility(View.GONE);
            mViewHolder.mPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemCheckListener.onCheckClick(position);
                }
            });

        } else if (mArrayList.get(position).getType() == 3) {
            mViewHolder.mType.setText("带看新房");
            mViewHolder.mArea.setText(mArrayList.get(position).getHouseName());
            mViewHolder.mAddress.setText(mArrayList.get(position).getHouseAddress());
            mViewHolder.mName.setText(mArrayList.get(position).getUName());
            mViewHolder.mPrice.setText(mArrayList.get(position).getPriceStr() + " " + mArrayList.get(position).getMianjiStr() + " " + mArrayList.get(position).getFloorStr());
            mViewHolder.mRelative1.setVisibility(View.VISIBLE);
            mViewHolder.mRelative2.setVisibility(View.VISIBLE);
            mViewHolder.mQita.setVisibility(View.GONE);
            mViewHolder.mPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemCheckListener.onCheckClick(position);
                }
            });
        } else if (mArrayList.get(position).getType() == 4) {
            // Types 4 and 5 show only the first section. They leave name, price and the phone
            // listener untouched because mRelative2 is hidden.
            mViewHolder.mType.setText("自看二手房");
            mViewHolder.mArea.setText(mArrayList.get(position).getHouseName());
            mViewHolder.mAddress.setText(mArrayList.get(position).getHouseAddress());
            mViewHolder.mRelative1.setVisibility(View.VISIBLE);
            mViewHolder.mRelative2.setVisibility(View.GONE);
            mViewHolder.mQita.setVisibility(View.GONE);
        } else if (mArrayList.get(position).getType() == 5) {
            mViewHolder.mType.setText("自看出租");
            mViewHolder.mArea.setText(mArrayList.get(position).getHouseName());
            mViewHolder.mAddress.setText(mArrayList.get(position).getHouseAddress());
            mViewHolder.mRelative1.setVisibility(View.VISIBLE);
            mViewHolder.mRelative2.setVisibility(View.GONE);
            mViewHolder.mQita.setVisibility(View.GONE);
        } else if (mArrayList.get(position).getType() == 6) {
            // Type 6 hides both sections and the divider and shows only mQita with the entry's
            // title. That is why the divider is made visible again before this chain.
            mViewHolder.mView.setVisibility(View.GONE);
            mViewHolder.mType.setText("其他外出");
            mViewHolder.mRelative1.setVisibility(View.GONE);
            mViewHolder.mRelative2.setVisibility(View.GONE);
            mViewHolder.mQita.setVisibility(View.VISIBLE);
            mViewHolder.mQita.setText(mArrayList.get(position).getTitle());
        }

        // Replaced on every bind, so a recycled row opens the entry it now shows. The item is
        // looked up by position when the tap happens.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the six types sends the same title text as its row label, plus the entry
                // id. Any other type starts the activity with no extras.
                Intent intent = new Intent(mContext, WaichujihuaKanchaActivity.class);
                if (mArrayList.get(position).getType() == 1) {
                    intent.putExtra("title", "带看二手房");
                    intent.putExtra("id", mArrayList.get(position).getId());
                } else if (mArrayList.get(position).getType() == 2) {
                    intent.putExtra("title", "带看出租");
                    intent.putExtra("id", mArrayList.get(position).getId());
                } else if (mArrayList.get(position).getType() == 3) {
                    intent.putExtra("title", "带看新房");
                    intent.putExtra("id", mArrayList.get(position).getId());
                } else if (mArrayList.get(position).getType() == 4) {
                    intent.putExtra("title", "自看二手房");
                    intent.putExtra("id", mArrayList.get(position).getId());
                } else if (mArrayList.get(position).getType() == 5) {
                    intent.putExtra("title", "自看出租");
                    intent.putExtra("id", mArrayList.get(position).getId());
                } else if (mArrayList.get(position).getType() == 6) {
                    intent.putExtra("title", "其他外出");
                    intent.putExtra("id", mArrayList.get(position).getId());
                }
                mContext.startActivity(intent);
            }
        });
        // Passes the entry's hx and hy under the keys "x" and "y".
        mViewHolder.mPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MuDiDiPositionActivity.class);
                intent.putExtra("x", mArrayList.get(position).getHx());
                intent.putExtra("y", mArrayList.get(position).getHy());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Stores a single listener; a later call replaces the earlier one.
     */
    public void setOnItemCheckClickListener(onItemCheckListener listener) {
        mOnItemCheckListener = listener;
    }

    /**
     * Callback with the list position whose phone icon was tapped.
     */
    public interface onItemCheckListener {
        void onCheckClick(int position);
    }

    /**
     * 數據量加载
     *
     * @param dataArray
     */
    public void notifyDataSetChanged(List<DaikanListEntity.DatasEntity> dataArray, boolean isRefresh) {
        // true replaces the rows and false appends. For example, 20 rows plus a page of 20 with
        // false gives 40.
        if (isRefresh) {
            mArrayList.clear();
        }

        // Null or empty input stops here; after a clear it still calls notifyDataSetChanged().
        if (dataArray == null || dataArray.size() == 0) {
            if (isRefresh) {
                notifyDataSetChanged();
            }
            return;
        }

        if (mArrayList.contains(dataArray)) {
            mArrayList.remove(dataArray);
        }

        // New entries go after the existing rows in the order given, and the list is then redrawn.
        mArrayList.addAll(dataArray);
        notifyDataSetChanged();
    }

    /**
     * Caches the views of one inflated row. An instance lives as that row's tag for as long as the
     * row is reused.
     */
    class ViewHolder {
        private RelativeLayout mRelative1;
        private RelativeLayout mRelative2;
        private TextView mType;
        private TextView mAddress;
        private TextView mArea;
        private ImageView mPosition;
        private TextView mName;
        private TextView mPrice;
        private ImageView mPhone;
        private TextView mQita;
        private View mView;
    }

}
