/*
 * Collects an address for a new residential listing: an estate picked from live search results,
 * plus building, unit and room, all returned to the caller with result code 7. Typing in the
 * estate field drives the view: non-empty text shows the result list, hides the detail fields and
 * starts a search, and empty text does the reverse. Picking a result fills the field and stores
 * its id in plotId, which confirm requires and the delete button clears. Search responses that no
 * longer match the current text are dropped, so only the latest query updates the adapter.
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
import com.taldebex.adapter.SearchErshoufangXiaoquAdapter;
import com.taldebex.entity.SearchErshoufangXiaoquEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class AddHosueZhuZhai1Activity extends Activity implements View.OnClickListener{

    private LinearLayout mActivityAddHosueZhuZhai;

    private RelativeLayout mTitLinear;

    private TextView mBack;

    private TextView mTvHeadTitle;

    private TextView mSure;

    private EditText mXiaoquName;

    private ListView mXiaoquList;

    private EditText mDong;

    private EditText mDanyuan;

    private EditText mFangjian;

    private LinearLayout mLinearXinxi;

    private SearchErshoufangXiaoquAdapter mSearchErshoufangXiaoquAdapter;

    private LayoutInflater mLayoutInflater;

    /**
     * Latest search results. Item clicks index into this list, so it must match what the adapter
     * shows.
     */
    List<SearchErshoufangXiaoquEntity.DatasEntity> mList = new ArrayList<>();

    /**
     * Id of the picked estate as a string; null until a result is tapped, and null again after
     * delete.
     */
    private String plotId;

    private ImageView mDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutInflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_add_hosue_zhu_zhai1);
        initView();
    }

    private void initView() {

        mDong = (EditText) findViewById(R.id.dong);
        mDanyuan = (EditText) findViewById(R.id.danyuan);
        mFangjian = (EditText) findViewById(R.id.fangjian);
        mXiaoquList = (ListView) findViewById(R.id.xiaoqu_list);
        mXiaoquList.setAdapter(mSearchErshoufangXiaoquAdapter = new SearchErshoufangXiaoquAdapter(this, mLayoutInflater));
        mLinearXinxi = (LinearLayout) findViewById(R.id.linear_xinxi);
        mDelete = (ImageView) findViewById(R.id.delete);
        mDelete.setOnClickListener(this);

        mActivityAddHosueZhuZhai = (LinearLayout) findViewById(R.id.activity_add_hosue_zhu_zhai);
        mTitLinear = (RelativeLayout) findViewById(R.id.tit_linear);
        // This id comes from the io.rong.callkit R class, and the onClick switch matches the same
        // constant, so both must change together.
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
                // Clearing the field, including through the delete button, hides the list and
                // brings back the building, unit and room fields.
                if (s.length() == 0) {
                    mXiaoquList.setVisibility(View.GONE);
                    mLinearXinxi.setVisibility(View.VISIBLE);
                } else {
                    mXiaoquList.setVisibility(View.VISIBLE);
                    // Every change that leaves non-empty text starts a new search request.
                    showListView();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mXiaoquList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setText fires the watcher above, which shows the list and starts one more
                // search. The next two lines then hide the list again and show the detail fields.
                mXiaoquName.setText(mList.get(position).getName());
                mXiaoquList.setVisibility(View.GONE);
                mLinearXinxi.setVisibility(View.VISIBLE);
                plotId = mList.get(position).getId();

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                // Estate name, unit, room and a picked estate id are required; the building field
                // is not checked.
                if (!TextUtils.isEmpty(mXiaoquName.getText()) && !TextUtils.isEmpty(mDanyuan.getText()) && !TextUtils.isEmpty(mFangjian.getText())
                        && !TextUtils.isEmpty(plotId)) {

                    Intent mIntent = new Intent();
                    // Sent as an int, so plotId must hold a decimal number; for example, "42"
                    // becomes 42.
                    mIntent.putExtra("plotId", Integer.parseInt(plotId));
                    mIntent.putExtra("dong", mDong.getText().toString());
                    mIntent.putExtra("danyuan", mDanyuan.getText().toString());
                    mIntent.putExtra("fangjian", mFangjian.getText().toString());
                    // The caller tells this result apart by code 7.
                    setResult(7, mIntent);
                    finish();
                } else {
                    Toast.shortToast(this, "请完善房源信息");
                }

                break;

            case io.rong.callkit.R.id.back:
                onBackPressed();
                break;

            case R.id.delete:
                mXiaoquName.setText("");
                // Clearing plotId makes confirm fail until another result is picked.
                plotId = null;
                break;
        }
    }



    private void showListView() {
        mXiaoquList.setVisibility(View.VISIBLE);
        mLinearXinxi.setVisibility(View.GONE);
        // The trimmed text is both the query and the key for the staleness check below.
        final String str = mXiaoquName.getText().toString().trim();
        HttpUtil.searchXiaoQu(str, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // Example: the user types "ab" then "abc". If the reply for "ab" arrives after the
                // second change, it is dropped here.
                if (!str.equals(mXiaoquName.getText().toString().trim())) {
                    return;
                }
                if (response.isSuccess()) {
                    mList = response.listData(SearchErshoufangXiaoquEntity.DatasEntity.class);
                    mSearchErshoufangXiaoquAdapter.notifyDataSetChanged(mList);
                } else {
                    // On failure the adapter is refreshed with the previous results, so the list
                    // keeps showing them.
                    mSearchErshoufangXiaoquAdapter.notifyDataSetChanged(mList);
                }
            }
        });
    }
}
