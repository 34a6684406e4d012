/*
 * Shows an organization as two levels: a department list that is loaded when the screen opens, and
 * a person list for one department that is loaded by that department's id. Only one of the two
 * ListViews is visible at a time. canBack records which level is showing, so the back key, the
 * back view and text1 return from persons to departments instead of closing the screen. A nonzero
 * "id" intent extra opens the screen directly at person level, with the "department" extra as the
 * heading. personRequest numbers each person request so that only the newest reply fills the
 * person list.
 */
package com.taldebex.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.adapter.OrganizationAdapter;
import com.taldebex.adapter.OrganizationAdapter1;
import com.taldebex.common.User;
import com.taldebex.entity.OrganizationEntity;
import com.taldebex.entity.OrganizationPersonEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Encrypt;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class OrganizationActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView mZuzhijiagouListview1;
    private OrganizationAdapter mOrganizationAdapter;
    private LayoutInflater mLayoutInflater;
    private ListView mZuzhijiagouListview;
    /**
     * Department rows from the last successful department reply. onItemClick indexes this list by
     * position, and it stays null until that reply has arrived.
     */
    List<OrganizationEntity.DataEntity> list;
    private TextView mQunliaoBack;
    private TextView mText1;
    private TextView mText2;
    /**
     * True while the department list is shown and false while the person list is shown;
     * onBackPressed reads it to decide between finishing and going back a level.
     */
    private boolean canBack = true;
    private OrganizationAdapter1 mOrganizationAdapter1;
    List<OrganizationPersonEntity.DataEntity> list1;
    private LinearLayout mActivityOrganization;
    private TextView mOrganizationSearch;
    /**
     * Taken from the "id" extra, where 0 (the default when the extra is absent) means the screen
     * starts at department level.
     */
    private int id;
    private String department;
    /**
     * Incremented by each getList2 call; a reply is applied only if its number still matches, that
     * is, if no newer person request was made.
     */
    private int personRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLayoutInflater = LayoutInflater.from(this);

        setContentView(R.layout.activity_organization);
        id = getIntent().getIntExtra("id", 0);
        department = getIntent().getStringExtra("department");
        initview();
        try {
            // Runs after initview so that mOrganizationAdapter exists when the reply comes back.
            // If Encrypt throws, the trace is printed and no request is sent.
            getList(Encrypt.encrypt("token:" + User.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initview() {
        mOrganizationSearch = (TextView) findViewById(R.id.organization_search);
        mOrganizationSearch.setOnClickListener(this);
        mActivityOrganization = (LinearLayout) findViewById(R.id.activity_organization);
        mQunliaoBack = (TextView) findViewById(R.id.qunliao_back);
        mQunliaoBack.setOnClickListener(this);
        mText1 = (TextView) findViewById(R.id.text1);
        mText1.setOnClickListener(this);
        mText2 = (TextView) findViewById(R.id.text2);
        mZuzhijiagouListview = (ListView) findViewById(R.id.zuzhijiagou_listview);
        mZuzhijiagouListview1 = (ListView) findViewById(R.id.zuzhijiagou_listview1);
        // Both adapters are created here, before any request, because getList2 below and every
        // reply call notifyDataSetChanged on them.
        mZuzhijiagouListview1.setAdapter(mOrganizationAdapter1 = new OrganizationAdapter1(mLayoutInflater, this));
        mZuzhijiagouListview.setAdapter(mOrganizationAdapter = new OrganizationAdapter(mLayoutInflater, this));
        mZuzhijiagouListview.setOnItemClickListener(this);
        mZuzhijiagouListview1.setOnItemClickListener(this);
        if (id != 0) {
            try {
                getList2(Encrypt.encrypt("id:" + id));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Switches to person level: text2 shows the department name, and the person list
            // replaces the department list until back or text1 is pressed.
            canBack = false;
            mText2.setVisibility(View.VISIBLE);
            mText2.setText(department);
            mZuzhijiagouListview.setVisibility(View.GONE);
            mZuzhijiagouListview1.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Goes back to department level without finishing, the same as the else branch of
            // onBackPressed. The person rows are kept in list1 but hidden.
            case R.id.text1:
                canBack = true;
                mText2.setVisibility(View.GONE);
                mZuzhijiagouListview.setVisibility(View.VISIBLE);
                mZuzhijiagouListview1.setVisibility(View.GONE);
                break;
            case R.id.qunliao_back:
                onBackPressed();
                break;
            case R.id.organization_search:
                Intent intent = new Intent();
                intent.setClass(this, OrganizationSearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void getList(String encrypt) {
        HttpUtil.getDepartmentList(encrypt, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success) {
                    list = response.listData(OrganizationEntity.DataEntity.class);
                    mOrganizationAdapter.notifyDataSetChanged(list);
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
            }
        });

    }

    private void getList2(String encrypt) {
        // Example: two quick department clicks make requests 1 and 2. If reply 1 arrives after
        // reply 2, request (1) no longer equals personRequest (2), so it is dropped.
        final int request = ++personRequest;
        // The person list is emptied before the request so that the previous department's people
        // are not shown while the new reply is loading.
        list1 = new ArrayList<OrganizationPersonEntity.DataEntity>();
        mOrganizationAdapter1.notifyDataSetChanged(list1);
        HttpUtil.getDepartmentList_person(encrypt, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // A failed reply leaves the empty list set above.
                if (response.success && request == personRequest) {
                    list1 = response.listData(OrganizationPersonEntity.DataEntity.class);
                    mOrganizationAdapter1.notifyDataSetChanged(list1);
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only clicks on the department list are handled; clicks on the person list match no case
        // and do nothing.
        switch (parent.getId()) {
            case R.id.zuzhijiagou_listview:
                try {

                    // The clicked department's id becomes the "id:" query, and its name becomes
                    // the heading below.
                    getList2(Encrypt.encrypt("id:" + list.get(position).getId()));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                canBack = false;
                mText2.setVisibility(View.VISIBLE);
                mText2.setText(list.get(position).getName());
                mZuzhijiagouListview.setVisibility(View.GONE);
                mZuzhijiagouListview1.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // At person level, back returns to the department list and a second back finishes the
        // screen.
        if (canBack)
            finish();
        else {
            canBack = true;
            mText2.setVisibility(View.GONE);
            mZuzhijiagouListview.setVisibility(View.VISIBLE);
            mZuzhijiagouListview1.setVisibility(View.GONE);
        }
    }
}
