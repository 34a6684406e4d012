/*
 * Lets the user pick room-matching dimensions from a server-supplied list and then opens a results
 * screen with those choices. The dimension list is fetched on create, and on success an adapter
 * over it is bound to the grid. Each cell toggles its item's name in mWeiduList, and that list
 * alone decides the selected state redrawn on each bind. The reset button empties the selection
 * and redraws. The submit button refuses an empty selection; otherwise it forwards this screen's
 * id extra and the chosen names. The activity closes when the results screen posts its tag.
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
import com.taldebex.entity.EventBusEntity;
import com.taldebex.entity.PeifangEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ZufangPeifangActivity extends Activity implements View.OnClickListener {
    private TextView mTitBack;
    private TextView mClear;
    private TextView mPeifang;
    private GridView mGridview;
    /**
     * Names (not display texts) of the selected dimensions, in tap order. This list, not the
     * views, decides what each cell shows as selected and what is sent on.
     */
    private ArrayList<String> mWeiduList = new ArrayList<>();
    /**
     * Null until the parameter request succeeds, which the clear branch checks.
     */
    GridAdatper gridAdatper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_perfang);
        // The request starts before initView, and the success callback uses mGridview, so the grid
        // must already be found when the response is handled.
        getDate();
        initView();
    }

    private void initView() {
        mTitBack = (TextView) findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(this);
        mClear = (TextView) findViewById(R.id.clear);
        mClear.setOnClickListener(this);
        mGridview = (GridView) findViewById(R.id.gridview);
        mPeifang = (TextView) findViewById(R.id.peifang);
        mPeifang.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tit_back:
                onBackPressed();
                break;
            case R.id.clear:
                // Emptying the list first means that the redraw triggered by clear(true) shows
                // every cell unselected.
                mWeiduList.clear();
                if (gridAdatper == null) {
                    Toast.shortToast(this, "");
                } else {
                    gridAdatper.clear(true);
                }
                break;
            case R.id.peifang:
                if (mWeiduList.size() == 0) {
                    Toast.shortToast(this, "请选择配房维度");
                } else {
                    Intent intent = new Intent(this, ZufangPeifangListActivity.class);
                    // Passes on the id extra this screen was started with, unchanged; a missing
                    // extra becomes 0.
                    intent.putExtra("id", getIntent().getIntExtra("id", 0));
                    intent.putStringArrayListExtra("peifang", mWeiduList);
                    startActivity(intent);
                }
                break;
        }
    }


    List<PeifangEntity.DatasEntity> mList;

    private void getDate() {
        HttpUtil.getZufangPeifangParam(new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    mList = response.listData(PeifangEntity.DatasEntity.class);
                    // The cast needs listData to return an ArrayList. The adapter stores that list
                    // reference as given.
                    gridAdatper = new GridAdatper((ArrayList<PeifangEntity.DatasEntity>) mList, ZufangPeifangActivity.this);
                    mGridview.setAdapter(gridAdatper);
                }

            }
        });
    }

    private class GridAdatper extends BaseAdapter {
        private ArrayList<PeifangEntity.DatasEntity> areasList;
        private Context context;

        public GridAdatper(ArrayList<PeifangEntity.DatasEntity> list, Context context) {
            this.areasList = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return areasList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                // A view is inflated only when none is recycled. A recycled view reuses its
                // holder, so every per-position state below must be rebound.
                convertView = LayoutInflater.from(context).inflate(R.layout.peifang_item_select, parent, false);
                holder = new ViewHolder();
                holder.tv_show = (TextView) convertView.findViewById(R.id.tv_show);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_show.setText(areasList.get(position).getText());
            // A new listener is set on each bind because a recycled TextView may now show a
            // different position.
            holder.tv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The TextView's selected state is rebound from mWeiduList on every bind. A
                    // deselect removes the first matching name from mWeiduList.
                    if (holder.tv_show.isSelected()) {
                        holder.tv_show.setSelected(false);
                        holder.tv_show.setTextColor(Color.parseColor("#908F94"));
                        mWeiduList.remove(areasList.get(position).getName());
                    } else {
                        holder.tv_show.setSelected(true);
                        holder.tv_show.setTextColor(Color.parseColor("#ffffff"));
                        mWeiduList.add(areasList.get(position).getName());
                    }
                }
            });
            // clear is never set back to false. The displayed state is then taken from mWeiduList,
            // which a reset has already emptied.
            if (clear) {
                holder.tv_show.setSelected(false);
                holder.tv_show.setTextColor(Color.parseColor("#908F94"));
            }
            // For example, if mWeiduList holds one name, a rebind selects only the cell whose item
            // has that name, with #ffffff text. All other cells revert to #908F94.
            boolean selected = mWeiduList.contains(areasList.get(position).getName());
            holder.tv_show.setSelected(selected);
            holder.tv_show.setTextColor(Color.parseColor(selected ? "#ffffff" : "#908F94"));
            return convertView;

        }

        private boolean clear;

        /**
         * Stores the flag, then asks the grid to rebind every visible cell.
         */
        private void clear(boolean c) {
            clear = c;
            GridAdatper.this.notifyDataSetChanged();
        }

        class ViewHolder {
            public TextView tv_show;
        }
    }

    @Subscriber(tag = "ZufangPeifangListActivity")
    private void finish(EventBusEntity entity) {
        // Closes this screen when the results screen posts with its tag.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
