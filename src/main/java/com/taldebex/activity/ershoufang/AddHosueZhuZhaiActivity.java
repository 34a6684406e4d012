/*
 * Lets the user pick a residential complex, then a building, unit and room from server search
 * results, and returns their ids to the calling activity. Typing in the complex field searches for
 * matching complexes, and choosing one sets plotId, which the building search needs. The chosen
 * building's unit type decides whether the unit row is shown, and the unit and room lists are
 * fetched on tap using the ids already chosen. The text watchers clear the chosen ids and the list
 * clicks set them, and the confirm button checks them before finishing with result code 5.
 */
package com.taldebex.activity.ershoufang;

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

/**
 * <p>
 * 添加二手房
 * </p>
 */
public class AddHosueZhuZhaiActivity extends Activity implements View.OnClickListener {

    private LayoutInflater mLayoutInflater;
    private LinearLayout mDanyuanLinear;
    private ListView mXiaoquList;
    private LinearLayout mLinearXinxi;
    private ImageView mDelete;
    private LinearLayout mActivityAddHosueZhuZhai;
    private RelativeLayout mTitLinear;
    private TextView mBack;
    private TextView mTvHeadTitle;
    private TextView mSure;
    private EditText mXiaoquName;
    private EditText mDong;
    private TextView mDanyuan;
    private TextView mFangjian;
    private ListView mDongList;
    private ListView mDanyuanList;
    private ListView mFangjianList;

    /**
     * Complex search results. The list is replaced on each successful reply and read by position
     * when a suggestion is tapped, so it must match what the adapter is showing.
     */
    List<SearchErshoufangXiaoquEntity.DatasEntity> mList = new ArrayList<>();
    private SearchErshoufangXiaoquAdapter mSearchErshoufangXiaoquAdapter;
    private List<ErshoufangDongEntity.DatasEntity> mListDong;
    private List<ErshoufangDanyuanEntity.DatasEntity> mListDanyuan;
    private List<ErshoufangFangjianEntity.DatasEntity> mListFangjian;
    private SearchErshoufangDongAdapter mSearchErshoufangDongAdapter;
    private SearchErshoufangDanYuanAdapter mSearchErshoufangdanyuanAdapter;
    private SearchErshoufangFangjianAdapter mSearchErshoufangfangjianAdapter;
    /**
     * Id of the chosen complex as the server gives it. Null or empty means none is chosen. It is
     * parsed to int both for the building search and for the returned result.
     */
    private String plotId;
    /**
     * Selected building, unit and room ids. 0 means not chosen, and the confirm check treats 0 as
     * missing.
     */
    private int buildId;
    private int unitId;
    private int roomId;
    /**
     * Unit type of the chosen building. 2 means the unit row is hidden and unitId is not required
     * on confirm. It starts at 0, so a unit is required until a building with type 2 is picked.
     */
    private int style;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One inflater is shared by all four list adapters.
        mLayoutInflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_add_hosue_zhu_zhai);
        initView();
    }

    private void initView() {
        mDanyuanLinear = (LinearLayout) findViewById(R.id.danyuan_linear);
        mXiaoquList = (ListView) findViewById(R.id.xiaoqu_list);
        mXiaoquList.setAdapter(mSearchErshoufangXiaoquAdapter = new SearchErshoufangXiaoquAdapter(this, mLayoutInflater));
        mLinearXinxi = (LinearLayout) findViewById(R.id.linear_xinxi);
        mDelete = (ImageView) findViewById(R.id.delete);
        mDelete.setOnClickListener(this);
        mActivityAddHosueZhuZhai = (LinearLayout) findViewById(R.id.activity_add_hosue_zhu_zhai);
        mTitLinear = (RelativeLayout) findViewById(R.id.tit_linear);
        mBack = (TextView) findViewById(io.rong.callkit.R.id.back);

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
                // Any edit to the complex name invalidates every choice below it, so all ids are
                // cleared before the visible panel is decided.
                plotId = null;
                buildId = 0;
                unitId = 0;
                roomId = 0;
                // Empty text hides the suggestions and brings back the info panel. Any other text
                // starts a new search for the current text.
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
                // Editing the building text drops the chosen building. The building search needs a
                // complex id, so without plotId only a toast is shown and no request is sent.
                buildId = 0;
                if (TextUtils.isEmpty(mXiaoquName.getText()) || TextUtils.isEmpty(plotId)) {
                    Toast.shortToast(AddHosueZhuZhaiActivity.this, "请先选择小区");
                } else {
                    // Clearing the building text sends no request and leaves the building list as
                    // it was.
                    if (s.length() != 0) {
                        showDongList(Integer.parseInt(plotId));
                    }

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
        mDongList.setAdapter(mSearchErshoufangDongAdapter = new SearchErshoufangDongAdapter(this, mLayoutInflater));
        mDanyuanList = (ListView) findViewById(R.id.danyuan_list);
        mDanyuanList.setAdapter(mSearchErshoufangdanyuanAdapter = new SearchErshoufangDanYuanAdapter(this, mLayoutInflater));
        mFangjianList = (ListView) findViewById(R.id.fangjian_list);
        mFangjianList.setAdapter(mSearchErshoufangfangjianAdapter = new SearchErshoufangFangjianAdapter(this, mLayoutInflater));

        //listView的点击
        mXiaoquList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setText runs the name watcher at once, which clears plotId and reopens the
                // suggestion list. Hiding the list and setting plotId after that call is what
                // makes the choice stick, so this order must be kept.
                mXiaoquName.setText(mList.get(position).getName());
                mXiaoquList.setVisibility(View.GONE);
                mLinearXinxi.setVisibility(View.VISIBLE);
                plotId = mList.get(position).getId();
            }
        });
        //楼栋列表
        mDongList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // As with the complex, this setText fires the building watcher, which zeroes
                // buildId, shows the building list and sends a search. The lines that follow hide
                // the list and set buildId again.
                mDong.setText(mListDong.get(position).getBuilding());
                mDongList.setVisibility(View.GONE);
                buildId = mListDong.get(position).getId();
                // A unit or room chosen under the previous building no longer applies.
                unitId = 0;
                roomId = 0;
                style = mListDong.get(position).getUnitType();
                // Example: a building whose getUnitType is 2 hides the unit row, and confirm then
                // accepts unitId 0. Any other value shows the row and requires a unit.
                if (style == 2) {
                    mDanyuanLinear.setVisibility(View.GONE);
                } else {
                    mDanyuanLinear.setVisibility(View.VISIBLE);
                }
            }
        });
        //单元列表
        mDanyuanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDanyuan.setText(mListDanyuan.get(position).getUnit());
                mDanyuanList.setVisibility(View.GONE);
                unitId = mListDanyuan.get(position).getId();
            }
        });
        //房间列表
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
                // Example: style 2, a plotId of "15", buildId 3, roomId 7 and unitId 0 passes the
                // check. With any other style, the same values fail because unitId is 0.
                if (style == 2) {
                    if (plotId == null || plotId.equals("") || buildId == 0 ||  roomId == 0) {
                        Toast.shortToast(this, "请完善信息");
                        // break leaves the switch before finish(), so the screen stays open for
                        // the user to complete the fields.
                        break;
                    } else {
                        Intent mIntent = new Intent();
                        // unitId is always put in the result, even when it is 0 for a building
                        // without units.
                        mIntent.putExtra("plotId", Integer.parseInt(plotId));
                        mIntent.putExtra("buildId", buildId);
                        mIntent.putExtra("unitId", unitId);
                        mIntent.putExtra("roomId", roomId);
                        // Result code 5 carries the four int extras keyed as above.
                        AddHosueZhuZhaiActivity.this.setResult(5, mIntent);
                    }
                } else {
                    if (plotId == null || plotId.equals("") || buildId == 0 || unitId == 0 || roomId == 0) {
                        Toast.shortToast(this, "请完善信息");
                        break;
                    } else {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("plotId", Integer.parseInt(plotId));
                        mIntent.putExtra("buildId", buildId);
                        mIntent.putExtra("unitId", unitId);
                        mIntent.putExtra("roomId", roomId);
                        AddHosueZhuZhaiActivity.this.setResult(5, mIntent);
                    }
                }
                // Reached only after one of the branches above has set a result.
                finish();
                break;
            case io.rong.callkit.R.id.back:
                onBackPressed();
                break;
            case R.id.delete:
                // setText("") runs the name watcher, which hides the suggestions, shows the info
                // panel and zeroes every id.
                mXiaoquName.setText("");
                plotId = null;
                break;
            case R.id.danyuan:
                // The request goes out with the current buildId, which is 0 if no building has
                // been picked.
                showDanYuanList(buildId);
                break;
            case R.id.fangjian:
                // For a building with unit type 2, unitId is still 0 here.
                showFangjianList(buildId, unitId);
                break;
            default:
                break;
        }

    }

    /**
     * One request per text change. A reply for text that has since changed is ignored.
     */
    private void showListView() {
        mXiaoquList.setVisibility(View.VISIBLE);
        mLinearXinxi.setVisibility(View.GONE);
        // The trimmed text is captured so the reply can be checked against the field when it
        // arrives.
        final String str = mXiaoquName.getText().toString().trim();
        HttpUtil.searchXiaoQu(str, new NetTask(AddHosueZhuZhaiActivity.this) {
                    @Override
                    public void doInUI(Response response, Integer transfer) {
                        // Example: typing "ab" and then "abc" sends two requests. If the "ab"
                        // reply arrives after "abc" was typed, it is dropped, so older results
                        // never overwrite newer ones.
                        if (!str.equals(mXiaoquName.getText().toString().trim())) {
                            return;
                        }
                        if (response.isSuccess()) {
                            mList = response.listData(SearchErshoufangXiaoquEntity.DatasEntity.class);
                            mSearchErshoufangXiaoquAdapter.notifyDataSetChanged(mList);
                        } else {
                            // On failure the adapter is refreshed with the previous list,
                            // unchanged.
                            mSearchErshoufangXiaoquAdapter.notifyDataSetChanged(mList);
                        }
                    }
                }

        );
    }

    private void showDongList(int id) {
        // The list is shown before the reply arrives and keeps its old entries until new ones come
        // in.
        mDongList.setVisibility(View.VISIBLE);
        final String str = mDong.getText().toString().trim();
        HttpUtil.searchLouDong(str, id, new NetTask(AddHosueZhuZhaiActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // Same staleness check as the complex search, keyed on the building text.
                if (!str.equals(mDong.getText().toString().trim())) {
                    return;
                }
                // A failed reply leaves the building list unchanged.
                if (response.isSuccess()) {
                    mListDong = response.listData(ErshoufangDongEntity.DatasEntity.class);
                    mSearchErshoufangDongAdapter.notifyDataSetChanged(mListDong);
                }
            }
        });
    }

    private void showDanYuanList(int id) {
        HttpUtil.searchDanYuan(id, new NetTask(AddHosueZhuZhaiActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // The unit list becomes visible only when a reply arrives, even a failed one.
                // There is no staleness check because the query is an id, not typed text.
                mDanyuanList.setVisibility(View.VISIBLE);
                if (response.isSuccess()) {
                    mListDanyuan = response.listData(ErshoufangDanyuanEntity.DatasEntity.class);
                    mSearchErshoufangdanyuanAdapter.notifyDataSetChanged(mListDanyuan);
                }
            }
        });
    }

    private void showFangjianList(int buildId, int unitId) {
        // The room list is shown immediately and queried by both building and unit id.
        mFangjianList.setVisibility(View.VISIBLE);
        HttpUtil.searchFangHao(buildId, unitId, new NetTask(AddHosueZhuZhaiActivity.this) {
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
