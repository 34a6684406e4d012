/*
 * Lets the user pick any number of amenities from a grid and returns the choice to the calling
 * screen. The options come from one request started in onCreate; when it succeeds a grid adapter
 * is built from the returned model and attached. Tapping a cell toggles its highlight and adds or
 * removes its id and title in two parallel lists, which getView also reads to restore each cell's
 * state. Confirm joins both lists with commas and finishes with result code 12; clear empties the
 * lists and redraws the grid.
 */
package com.taldebex.activity.zufang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.entity.ZufangConditionEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;

import java.util.ArrayList;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 *
 *租赁配套页面
 */
public class ZufangPeitaoActivity extends Activity implements View.OnClickListener {

    private TextView mTitBack;
    private TextView mClear;
    private GridView mGridview;
    /**
     * Amenity options from the server, set only when the request succeeds.
     */
    ZufangConditionEntity model;
    /**
     * Stays null until the request succeeds, which the clear button checks.
     */
    GridAdatper gridAdatper;
    private TextView mSure;
    /**
     * Comma-joined ids built on confirm.
     */
    private StringBuilder mIdStringBuilder = new StringBuilder();
    /**
     * Comma-joined titles built on confirm.
     */
    private StringBuilder mNameStringBuilder = new StringBuilder();
    /**
     * Selected ids as strings; the title list below is kept in the same order.
     */
    private ArrayList<String> mPeitaoIdList = new ArrayList<>();
    private ArrayList<String> mPeitaoNameList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zufang_peitao);
        getErshoufangCondition();
        initView();
    }

    private void initView() {
        mTitBack = (TextView) findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(this);
        mClear = (TextView) findViewById(R.id.clear);
        mClear.setOnClickListener(this);
        mGridview = (GridView) findViewById(R.id.gridview);
        mSure = (TextView) findViewById(R.id.sure);
        mSure.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tit_back:
                this.onBackPressed();
                break;
            case R.id.sure:

                // Each id is followed by a comma; the last one is removed further down.
                for (int i = 0; i < mPeitaoIdList.size(); i++) {
                    mIdStringBuilder.append(mPeitaoIdList.get(i) + ",");
                }

                for (int i = 0; i < mPeitaoNameList.size(); i++) {
                    mNameStringBuilder.append(mPeitaoNameList.get(i) + ",");
                }

                //拼成一个字符穿，然后返回给另外一个页面
                Intent mIntent = new Intent();
                Bundle bundle = new Bundle();
                // With no ids the result is an empty string.
                if (mPeitaoIdList.size() == 0) {
                    bundle.putString("mIdStringBuilder", "");
                } else {
                    // Drops the trailing comma, so ids 3 and 7 give "3,7".
                    mIdStringBuilder.deleteCharAt(mIdStringBuilder.length() - 1);
                    bundle.putString("mIdStringBuilder", mIdStringBuilder.toString());
                }
                if (mPeitaoNameList.size() == 0) {
                    // With no titles the caller receives "无" instead of an empty string.
                    bundle.putString("mNameStringBuilder", "无");
                } else {
                    mNameStringBuilder.deleteCharAt(mNameStringBuilder.length() - 1);
                    bundle.putString("mNameStringBuilder", mNameStringBuilder.toString());
                }
                mIntent.putExtras(bundle);
                // The calling screen must check for result code 12 to read these extras.
                setResult(12, mIntent);
                finish();

                break;
            case R.id.clear:
                mPeitaoIdList.clear();
                mPeitaoNameList.clear();
                // The lists are already emptied even when the grid is missing and the toast is
                // shown.
                if (gridAdatper == null) {
                    Toast.shortToast(this, "未获取数据，请查看网络后重试");
                    return;
                }
                gridAdatper.clear(true);
                break;
        }
    }

    private void getErshoufangCondition() {
        HttpUtil.getErshoufangCondition(new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // The adapter is built only on success; otherwise the grid stays empty.
                if (response.success) {
                    model = response.model(ZufangConditionEntity.class);
                    gridAdatper = new GridAdatper(model, ZufangPeitaoActivity.this);
                    mGridview.setAdapter(gridAdatper);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    /**
     * Grid adapter over the model's amenity list; selection state lives in the activity's two
     * lists, not in the adapter.
     */
    private class GridAdatper extends BaseAdapter {

        private Context context;
        private ZufangConditionEntity model;
        private boolean clear;

        public GridAdatper(ZufangConditionEntity model, Context context) {
            this.model = model;
            this.context = context;
        }

        @Override
        public int getCount() {
            // One cell per amenity returned by the server.
            return model.getChrams().size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the amenity object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses recycled cells through the holder instead of inflating and searching again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.peifang_item_select, parent, false);
                holder = new ViewHolder();
                holder.tv_show = (TextView) convertView.findViewById(R.id.tv_show);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_show.setText(model.getChrams().get(position).getTitle());


            // Final copy so the click listener below can reach the holder.
            final ViewHolder holder1 = holder;
            // The listener is set again on each bind, so a recycled cell acts on its current
            // position.
            holder.tv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The view's selected state decides whether this tap removes or adds the
                    // amenity.
                    if (holder1.tv_show.isSelected()) {
                        holder1.tv_show.setSelected(false);
                        holder1.tv_show.setTextColor(Color.parseColor("#908F94"));
                        // Removes the first string equal to this id, matching how it was added.
                        mPeitaoIdList.remove(model.getChrams().get(position).getId() + "");
                        mPeitaoNameList.remove(model.getChrams().get(position).getTitle());
                    } else {
                        holder1.tv_show.setSelected(true);
                        holder1.tv_show.setTextColor(Color.parseColor("#ffffff"));
                        mPeitaoIdList.add(model.getChrams().get(position).getId() + "");
                        mPeitaoNameList.add(model.getChrams().get(position).getTitle());
                    }
                }
            });
            // The selected state and colour are restored from the id list on every bind. clear
            // empties that list first, so cleared cells come back unselected.
            boolean selected = mPeitaoIdList.contains(model.getChrams().get(position).getId() + "");
            holder.tv_show.setSelected(selected);
            holder.tv_show.setTextColor(Color.parseColor(selected ? "#ffffff" : "#908F94"));
            return convertView;
        }

        class ViewHolder {
            public TextView tv_show;
        }

        /**
         * notifyDataSetChanged rebinds every cell, and getView then reads selection from the
         * emptied list.
         */
        private void clear(boolean clear) {
            this.clear = clear;
            notifyDataSetChanged();
        }
    }


}
