/*
 * Lets the user choose a plot, then a building, unit and room from server lookups, and returns
 * their ids to the calling activity with result code 5. Typing in mXiaoquName searches plots
 * through showListView, and typing in mDong searches the buildings of the chosen plot through
 * showDongList. Tapping mDanyuan or mFangjian loads units for buildId, or rooms for buildId and
 * unitId. Each list's item listener stores the picked id in plotId, buildId, unitId or roomId.
 * Picking a plot or a building resets the ids below it, so choices must be made from the top down
 * to keep all four ids. mSure needs only plotId.
 */
package com.taldebex.activity.zufang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.adapter.SearchErshoufangDanYuanAdapter;
import com.taldebex.adapter.SearchErshoufangDongAdapter;
import com.taldebex.adapter.SearchErshoufangFangjianAdapter;
import com.taldebex.adapter.SearchErshoufangXiaoquAdapter;
import com.taldebex.entity.ErshoufangDanyuanEntity;
import com.taldebex.entity.ErshoufangDongEntity;
import com.taldebex.entity.ErshoufangFangjianEntity;
import com.taldebex.entity.SearchErshoufangXiaoquEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class ZufangAddHosueZhuZhaiActivity extends Activity implements View.OnClickListener {

    private LinearLayout mActivityAddHosueZhuZhai;
    private TextView mBack;
    private TextView mSure;
    private RelativeLayout mTitLinear;
    private TextView mTvHeadTitle;
    private ListView mXiaoquList;
    private EditText mXiaoquName;
    private LinearLayout mLinearXinxi;
    private ImageView mDelete;
    private SearchErshoufangXiaoquAdapter mSearchErshoufangXiaoquAdapter;
    /**
     * Last successful plot search result, indexed by the tapped row position.
     */
    List<SearchErshoufangXiaoquEntity.DatasEntity> mList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private EditText mDong;
    private TextView mDanyuan;
    private TextView mFangjian;
    private ListView mDongList;
    private SearchErshoufangDongAdapter mSearchErshoufangDongAdapter;
    /**
     * Stays null until the first successful building search, and the building adapter is fed only
     * from it.
     */
    private List<ErshoufangDongEntity.DatasEntity> mListDong;
    private ListView mDanyuanList;
    private SearchErshoufangDanYuanAdapter mSearchErshoufangdanyuanAdapter;
    private List<ErshoufangDanyuanEntity.DatasEntity> mListDanyuan;
    private ListView mFangjianList;
    private SearchErshoufangFangjianAdapter mSearchErshoufangfangjianAdapter;
    private List<ErshoufangFangjianEntity.DatasEntity> mListFangjian;
    /**
     * Id of the chosen plot as a String, parsed to int for the building search and for the result.
     * Any edit of mXiaoquName resets it to null.
     */
    private String plotId;
    /**
     * buildId, unitId and roomId hold 0 until a row is picked, and 0 is what gets sent for any
     * level not picked.
     */
    private int buildId;
    private int unitId;
    private int roomId;
    private LinearLayout mDanyuanLinear;
    /**
     * unitType of the chosen building. A value of 2 hides the unit row.
     */
    private int style;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutInflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_add_hosue_zhu_zhai);
        initView();
    }

    private void initView() {
        mDanyuanLinear = (LinearLayout) findViewById(R.id.danyuan_linear);
        mXiaoquList = (ListView) findViewById(R.id.xiaoqu_list);
        mXiaoquList.setAdapter(mSearchErshoufangXiaoquAdapter = new SearchErshoufangXiaoquAdapter(ZufangAddHosueZhuZhaiActivity.this, mLayoutInflater));
        mLinearXinxi = (LinearLayout) findViewById(R.id.linear_xinxi);
        mDelete = (ImageView) findViewById(R.id.delete);
        mDelete.setOnClickListener(this);
        mActivityAddHosueZhuZhai = (LinearLayout) findViewById(R.id.activity_add_hosue_zhu_zhai);
        mTitLinear = (RelativeLayout) findViewById(R.id.tit_linear);
        mBack = (TextView) findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mTvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        mSure = (TextView) findViewById(R.id.sure);
        mSure.setOnClickListener(this);
        mXiaoquName = (EditText) findViewById(R.id.xiaoqu_name);
        mXiaoquName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit drops the chosen plot, including the setText from the delete button and
                // from tapping a plot row, so a plot counts only once a row is tapped.
                plotId = null;
                if (s.length() == 0) {
                    mXiaoquList.setVisibility(View.GONE);
                    mLinearXinxi.setVisibility(View.VISIBLE);
                } else {
                    mXiaoquList.setVisibility(View.VISIBLE);
                    showListView();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mDong = (EditText) findViewById(R.id.dong);
        mDong.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The building search needs a chosen plot. Without one, only a toast is shown.
                if (TextUtils.isEmpty(mXiaoquName.getText()) || TextUtils.isEmpty(plotId)) {
                    Toast.shortToast(ZufangAddHosueZhuZhaiActivity.this, "请先选择小区");
                    return;
                }
                // Clearing the field sends no request and leaves mDongList as it is.
                if (s.length() == 0) {
                    return;
                } else {
                    // plotId is parsed to int for the building lookup.
                    showDongList(Integer.parseInt(plotId));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mDanyuan = (TextView) findViewById(R.id.danyuan);
        mDanyuan.setOnClickListener(this);
        mFangjian = (TextView) findViewById(R.id.fangjian);
        mFangjian.setOnClickListener(this);
        mDongList = (ListView) findViewById(R.id.dong_list);
        // The building, unit and room lists each get their own adapter. Their item listeners read
        // the matching mListDong, mListDanyuan and mListFangjian by row position.
        mDongList.setAdapter(mSearchErshoufangDongAdapter = new SearchErshoufangDongAdapter(ZufangAddHosueZhuZhaiActivity.this, mLayoutInflater));
        mDanyuanList = (ListView) findViewById(R.id.danyuan_list);
        mDanyuanList.setAdapter(mSearchErshoufangdanyuanAdapter = new SearchErshoufangDanYuanAdapter(ZufangAddHosueZhuZhaiActivity.this, mLayoutInflater));
        mFangjianList = (ListView) findViewById(R.id.fangjian_list);
        mFangjianList.setAdapter(mSearchErshoufangfangjianAdapter = new SearchErshoufangFangjianAdapter(ZufangAddHosueZhuZhaiActivity.this, mLayoutInflater));
        mXiaoquList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setText fires the mXiaoquName watcher, which sets plotId to null and sends a
                // search for the chosen name, so plotId must be read from the row after this line.
                // The visibility calls then close the list again.
                mXiaoquName.setText(mList.get(position).getName());
                mXiaoquList.setVisibility(View.GONE);
                mLinearXinxi.setVisibility(View.VISIBLE);
                // Picking a plot clears any earlier building, unit and room ids.
                plotId = mList.get(position).getId();
                buildId = 0;
                unitId = 0;
                roomId = 0;
            }
        });

        mDongList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setText fires the mDong watcher, which shows mDongList and searches for the
                // chosen name. The next line hides the list again. buildId and style are still
                // read from the current mListDong because the reply arrives later.
                mDong.setText(mListDong.get(position).getBuilding());
                mDongList.setVisibility(View.GONE);
                buildId = mListDong.get(position).getId();
                style = mListDong.get(position).getUnitType();
                // Picking a building clears the unit and room ids. With the unit row hidden,
                // unitId stays 0 for the room list and the result.
                unitId = 0;
                roomId = 0;
                // Unit type 2 hides mDanyuanLinear, and every other value shows it.
                if (style == 2) {
                    mDanyuanLinear.setVisibility(View.GONE);
                } else {
                    mDanyuanLinear.setVisibility(View.VISIBLE);
                }
            }
        });

        mDanyuanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a unit leaves roomId as it was.
                mDanyuan.setText(mListDanyuan.get(position).getUnit());
                mDanyuanList.setVisibility(View.GONE);
                unitId = mListDanyuan.get(position).getId();
            }
        });

        mFangjianList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mFangjian.setText(mListFangjian.get(position).getRoom());
                roomId = mListFangjian.get(position).getId();
                mFangjianList.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                // Only plotId is required. break leaves the activity open after the toast.
                if (TextUtils.isEmpty(plotId)) {
                    Toast.shortToast(ZufangAddHosueZhuZhaiActivity.this, "请先选择小区");
                    break;
                }
                Intent mIntent = new Intent();
                mIntent.putExtra("plotId", Integer.parseInt(plotId));
                mIntent.putExtra("buildId", buildId);
                mIntent.putExtra("unitId", unitId);
                mIntent.putExtra("roomId", roomId);
                setResult(5, mIntent);
                finish();
                break;
            case R.id.back:
                onBackPressed();
                break;

            case R.id.delete:
                // Clearing the text fires the mXiaoquName watcher, which hides the plot list,
                // shows mLinearXinxi and already sets plotId to null.
                mXiaoquName.setText("");
                plotId = null;
                break;

            case R.id.danyuan:
                // Units are loaded for the current buildId, which is 0 before any building is
                // picked or after a new plot is picked.
                showDanYuanList(buildId);
                break;

            case R.id.fangjian:
                // Rooms are fetched by building and unit together. When the unit row is hidden,
                // the unitId sent is 0.
                showFangjianList(buildId, unitId);
                break;
        }
    }

    private void showListView() {
        // The plot list replaces mLinearXinxi as soon as the search is sent, before the reply.
        mXiaoquList.setVisibility(View.VISIBLE);
        mLinearXinxi.setVisibility(View.GONE);
        final String str = mXiaoquName.getText().toString().trim();
        HttpUtil.searchXiaoQu(str, new NetTask(ZufangAddHosueZhuZhaiActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // Drops a reply whose query no longer matches the trimmed field, e.g. "ab" sent
                // but "abc" shown, so older results cannot replace newer ones.
                if (!str.equals(mXiaoquName.getText().toString().trim())) {
                    return;
                }
                if (response.isSuccess()) {
                    mList = response.listData(SearchErshoufangXiaoquEntity.DatasEntity.class);
                    mSearchErshoufangXiaoquAdapter.notifyDataSetChanged(mList);
                    return;
                } else {
                    // On failure the current mList is passed again, keeping the earlier rows.
                    mSearchErshoufangXiaoquAdapter.notifyDataSetChanged(mList);
                }
            }
        });
    }


    private void showDongList(int id) {
        // mDongList opens before the reply and shows its earlier rows until new ones arrive.
        mDongList.setVisibility(View.VISIBLE);
        final String str = mDong.getText().toString().trim();
        HttpUtil.searchLouDong(str, id, new NetTask(ZufangAddHosueZhuZhaiActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // Same stale-reply check as for plots, on the trimmed mDong text. A failed reply
                // leaves the list untouched.
                if (!str.equals(mDong.getText().toString().trim())) {
                    return;
                }
                if (response.isSuccess()) {
                    mListDong = response.listData(ErshoufangDongEntity.DatasEntity.class);

                    mSearchErshoufangDongAdapter.notifyDataSetChanged(mListDong);
                }
            }
        });
    }

    /**
     * No stale-reply check here: each tap on mDanyuan sends a request, and every reply is applied
     * as it arrives.
     */
    private void showDanYuanList(int id) {
        HttpUtil.searchDanYuan(id, new NetTask(ZufangAddHosueZhuZhaiActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // The unit list is shown on every reply, even a failed one, which keeps its
                // earlier rows.
                mDanyuanList.setVisibility(View.VISIBLE);
                if (response.isSuccess()) {
                    mListDanyuan = response.listData(ErshoufangDanyuanEntity.DatasEntity.class);
                    mSearchErshoufangdanyuanAdapter.notifyDataSetChanged(mListDanyuan);
                }
            }
        });
    }

    private void showFangjianList(int buildId, int unitId) {
        // Opens the room list at once. Like the unit lookup, it has no stale-reply check, so each
        // tap's reply is applied in arrival order.
        mFangjianList.setVisibility(View.VISIBLE);
        HttpUtil.searchFangHao(buildId, unitId, new NetTask(ZufangAddHosueZhuZhaiActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    mListFangjian = response.listData(ErshoufangFangjianEntity.DatasEntity.class);
                    mSearchErshoufangfangjianAdapter.notifyDataSetChanged(mListFangjian);
                }
            }
        });
    }
}
