/*
 * Lets the user pick matching dimensions from a grid of options loaded with
 * HttpUtil.getErshoufangPeifangParam. It then opens PeifangListActivity with the chosen names and
 * the incoming "id" extra. The selection is kept in mWeiduList, which the grid's click handler
 * adds to and removes from as cells toggle. The clear button empties the list and has the adapter
 * redraw unselected cells. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, and an event tagged "PeifangListActivity" closes it.
 */
package com.taldebex.activity.ershoufang;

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

public class PeifangActivity extends Activity implements View.OnClickListener{

    private TextView mTitBack;
    private GridView mGridview;
    private TextView mClear;
    private TextView mPeifang;

    /**
     * getName values of the selected cells, in the order they were picked. It is passed on as the
     * "peifang" string list.
     */
    private ArrayList<String> mWeiduList = new ArrayList<>();
    GridAdatper gridAdatper;

    /**
     * Options from the server. The grid adapter is built from this list only after a successful
     * response.
     */
    List<PeifangEntity.DatasEntity> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_perfang);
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
                mWeiduList.clear();
                // gridAdatper stays null until the option request succeeds. Before then clear only
                // empties the selection and shows a toast.
                if(gridAdatper==null){
                    Toast.shortToast(this,"");
                }else {
                    gridAdatper.clear(true);
                }
                break;
            case R.id.peifang:
                // The next screen opens only when at least one dimension is selected.
                if(mWeiduList.size()==0){
                    Toast.shortToast(this,"请选择配房维度");
                }else {
                    Intent intent = new Intent(this,PeifangListActivity.class);
                    // The "id" this screen was started with is passed through unchanged.
                    intent.putExtra("id",getIntent().getIntExtra("id",0));
                    intent.putStringArrayListExtra("peifang",mWeiduList);
                    startActivity(intent);
                }
                break;
        }
    }

    private void getDate(){
        HttpUtil.getErshoufangPeifangParam(new NetTask(this){
            @Override
            public void doInUI(Response response, Integer transfer) {
                if(response.isSuccess()){
                    mList = response.listData(PeifangEntity.DatasEntity.class);
                    gridAdatper = new GridAdatper((ArrayList) mList,PeifangActivity.this);
                    mGridview.setAdapter(gridAdatper);
                }
            }
        });
    }

    /**
     * The other screen posts an event with this tag to close this one. The call inside has no
     * arguments, so it runs Activity.finish and not this method again.
     */
    @Subscriber(tag = "PeifangListActivity")
    private void finish(EventBusEntity entity){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private class GridAdatper extends BaseAdapter {
        private ArrayList<PeifangEntity.DatasEntity> areasList;
        private Context context;
        /**
         * Set by clear and never reset to false. From then on every bind resets cells whose name
         * is not in mWeiduList.
         */
        private boolean clear;

        public GridAdatper(ArrayList<PeifangEntity.DatasEntity> areasList, Context Context) {
            this.areasList = areasList;
            context=Context;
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
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.peifang_item_select, parent, false);
                holder = new ViewHolder();
                holder.tv_show = (TextView) convertView.findViewById(R.id.tv_show);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.tv_show.setText(areasList.get(position).getText());
            final ViewHolder clickHolder = holder;
            holder.tv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cell's selected state decides which way the tap toggles. The text colour
                    // and mWeiduList are updated together with it.
                    if (clickHolder.tv_show.isSelected()) {
                        clickHolder.tv_show.setSelected(false);
                        clickHolder.tv_show.setTextColor(Color.parseColor("#908F94"));
                        // remove(Object) drops the first matching name, so a name that appears
                        // once is taken out fully.
                        mWeiduList.remove(areasList.get(position).getName());
                    } else {
                        clickHolder.tv_show.setSelected(true);
                        clickHolder.tv_show.setTextColor(Color.parseColor("#ffffff"));
                        mWeiduList.add(areasList.get(position).getName());
                    }
                }
            });
            // Only cells whose names are absent from the selection are reset. Selected cells are
            // left as they are.
            if(clear && !mWeiduList.contains(areasList.get(position).getName())){
                holder.tv_show.setSelected(false);
                holder.tv_show.setTextColor(Color.parseColor("#908F94"));
            }

            return convertView;
        }

        /**
         * notifyDataSetChanged rebinds the visible cells, which runs the reset check in getView
         * for each of them.
         */
        private void clear(boolean c){
            clear = c;
            this.notifyDataSetChanged();
        }

        class ViewHolder {
            public TextView tv_show;
        }
    }
}
