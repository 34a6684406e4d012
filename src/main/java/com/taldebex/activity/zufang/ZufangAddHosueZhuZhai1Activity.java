/*
 * Lets the user pick a plot from server search results and type mDong, mDanyuan and mFangjian as
 * free text, then hands all four back to the calling activity. Each edit of mXiaoquName goes
 * through showListView, which sends the trimmed text to HttpUtil.searchXiaoQu and fills the
 * adapter with the reply. Tapping a row copies its name into the field and its id into plotId.
 * plotId is set only by tapping a row and cleared only by the delete button, and mSure reads it
 * when it builds the result Intent, which goes back with code 7.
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
import com.taldebex.adapter.SearchErshoufangXiaoquAdapter;
import com.taldebex.entity.SearchErshoufangXiaoquEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class ZufangAddHosueZhuZhai1Activity extends Activity implements View.OnClickListener {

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
     * Last successful plot search result. Tapped row positions index into it, so it must stay the
     * list last given to the adapter.
     */
    List<SearchErshoufangXiaoquEntity.DatasEntity> mList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private String plotId;
    private EditText mDong;
    private EditText mDanyuan;
    private EditText mFangjian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initView because the adapter built there takes this inflater.
        mLayoutInflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_add_hosue_zhu_zhai1);
        initView();
    }

    private void initView() {
        mDong = (EditText) findViewById(R.id.dong);
        mDanyuan = (EditText) findViewById(R.id.danyuan);
        mFangjian = (EditText) findViewById(R.id.fangjian);
        mXiaoquList = (ListView) findViewById(R.id.xiaoqu_list);
        mXiaoquList.setAdapter(mSearchErshoufangXiaoquAdapter = new SearchErshoufangXiaoquAdapter(ZufangAddHosueZhuZhai1Activity.this, mLayoutInflater));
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
                // An empty field sends no request and swaps the list back for mLinearXinxi. Any
                // other edit sends one search per change.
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

        mXiaoquList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setText fires the watcher above, which shows the list again and sends a search
                // for the chosen name. The two visibility calls after it close the list, and the
                // reply later only refreshes the adapter.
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
                // mDong may stay empty, while the name, plotId, mDanyuan and mFangjian are all
                // required. On failure a toast is shown and the activity stays open.
                if (TextUtils.isEmpty(mXiaoquName.getText()) || TextUtils.isEmpty(plotId) || TextUtils.isEmpty(mDanyuan.getText()) || TextUtils.isEmpty(mFangjian.getText())) {
                    Toast.shortToast(ZufangAddHosueZhuZhai1Activity.this, "请完善房源信息");
                    return;
                }

                Intent mIntent = new Intent();
                // plotId travels as an int extra, so a row id of "42" arrives as 42.
                mIntent.putExtra("plotId", Integer.parseInt(plotId));
                mIntent.putExtra("dong", mDong.getText().toString());
                mIntent.putExtra("danyuan", mDanyuan.getText().toString());
                mIntent.putExtra("fangjian", mFangjian.getText().toString());
                setResult(7, mIntent);
                finish();
                break;
            case R.id.back:
                onBackPressed();
                break;

            case R.id.delete:
                // Clearing the text fires the watcher with length 0, which hides the list and
                // shows mLinearXinxi.
                mXiaoquName.setText("");
                plotId = null;
                break;
        }
    }

    private void showListView() {
        mXiaoquList.setVisibility(View.VISIBLE);
        mLinearXinxi.setVisibility(View.GONE);
        final String str = mXiaoquName.getText().toString().trim();
        HttpUtil.searchXiaoQu(str, new NetTask(ZufangAddHosueZhuZhai1Activity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // Drops stale replies: if "ab" was sent but the field now reads "abc", this reply
                // is ignored, so it cannot replace the list for the newer text.
                if (!str.equals(mXiaoquName.getText().toString().trim())) {
                    return;
                }
                if (response.isSuccess()) {
                    mList = response.listData(SearchErshoufangXiaoquEntity.DatasEntity.class);
                    mSearchErshoufangXiaoquAdapter.notifyDataSetChanged(mList);
                    return;
                } else {
                    // On failure the current mList is passed again, so the earlier results stay
                    // listed.
                    mSearchErshoufangXiaoquAdapter.notifyDataSetChanged(mList);
                }
            }
        });
    }
}
