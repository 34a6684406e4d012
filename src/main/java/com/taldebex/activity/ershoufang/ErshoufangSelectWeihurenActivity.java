/*
 * Lists entries for the area given by the "areaId" extra and returns the tapped one to the caller.
 * onCreate builds the list and runs search with an empty name; search appends successful results
 * to AllList and hands the latest rows to the adapter. A tap reads AllList at the tapped position
 * and sends its id as "maintainUid" and its name as "name" back with result code 6, then closes.
 */
package com.taldebex.activity.ershoufang;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.adapter.ErshoufangSelectWeihurenAdapter;
import com.taldebex.base.BaseActivity;
import com.taldebex.entity.OrganizationSearchEntity;
import com.taldebex.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 二手房维护人List界面
 */
public class ErshoufangSelectWeihurenActivity extends BaseActivity implements View.OnClickListener {

    private ListView mWeihurenListview;
    /**
     * Area id from the "areaId" extra, 0 when absent; sent with the search request.
     */
    private int areaId;
    /**
     * Rows of the most recent successful response.
     */
    List<OrganizationSearchEntity.DatasEntity> list;
    /**
     * All rows loaded on this screen in load order; item clicks read it by list position.
     */
    List<OrganizationSearchEntity.DatasEntity> AllList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private ErshoufangSelectWeihurenAdapter mErshoufangSelectWeihurenAdapter;
    private TextView mTitleBack;
    private LinearLayout mActivityErshoufangSelectWeihuren;
    private EditText mEditWeihuren;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initView because the adapter built there takes the inflater.
        mLayoutInflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_ershoufang_select_weihuren);
        initView();
        // Read after initView; only the search below needs it.
        areaId = getIntent().getIntExtra("areaId", 0);
        // The first search uses an empty name.
        search(areaId, "");

    }

    private void initView() {
        mActivityErshoufangSelectWeihuren = (LinearLayout) findViewById(R.id.activity_ershoufang_select_weihuren);
        mTitleBack = (TextView) findViewById(R.id.title_back);
        mTitleBack.setOnClickListener(this);
        mEditWeihuren = (EditText) findViewById(R.id.edit_weihuren);
        mWeihurenListview = (ListView) findViewById(R.id.weihuren_listview);
        mWeihurenListview.setAdapter(mErshoufangSelectWeihurenAdapter = new ErshoufangSelectWeihurenAdapter(mLayoutInflater, this));
        mWeihurenListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The intent is handed to setResult and not started, so the caller receives
                // "maintainUid" and "name" with result code 6.
                Intent intent = new Intent(ErshoufangSelectWeihurenActivity.this, AddHouseResouse3Activity.class);
                intent.putExtra("maintainUid", AllList.get(position).getId());
                intent.putExtra("name", AllList.get(position).getName());
                setResult(6, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
        }
    }

    private void search(int areaId, String name) {
        HttpUtil.getErshoufangWeihurenDetial(areaId, name, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // Only a successful response changes the list; on failure the rows stay as they
                // were.
                if (response.success) {
                    list = response.listData(OrganizationSearchEntity.DatasEntity.class);
                    if (!AllList.contains(list)) {
                        AllList.addAll(list);
                    }
                    // The adapter receives only the latest rows while AllList holds all rows;
                    // after the single initial search both hold the same rows, so positions line
                    // up.
                    mErshoufangSelectWeihurenAdapter.notifyDataSetChanged(list);
                }
            }

            @Override
            public void onError(Response e) {
                // No handling beyond the base NetTask error behaviour.
                super.onError(e);
            }
        });
    }
}
