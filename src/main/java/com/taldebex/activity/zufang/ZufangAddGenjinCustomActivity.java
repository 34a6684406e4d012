/*
 * Lets the user add a follow-up for a rental. It loads the follow-up statuses with
 * HttpUtil.getZufangGenjingstatus and shows them in a one-row grid, where tapping a cell picks its
 * type. Sure sends the id from the intent, the picked type and the typed text through
 * HttpUtil.addZufangGenjing. On success it posts an EventBus event tagged
 * "ZufangAddGenjinCustomActivity" and finishes. On failure it shows the server message and stays
 * open.
 */
package com.taldebex.activity.zufang;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.adapter.ErshoufangAddgenjinCustomAdapter;
import com.taldebex.base.BaseActivity;
import com.taldebex.entity.ErshoufangGenjingCustomConditionRntity;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;

/**
 * 添加跟进
 */

public class ZufangAddGenjinCustomActivity extends BaseActivity implements View.OnClickListener {


    private TextView mTitBack;
    private RelativeLayout mTitRelative;
    private TextView mSure;
    private GridView mListview;
    private EditText mContent;
    private LayoutInflater mLayoutInflater;
    private RelativeLayout mActivityAddGenjin;
    private ErshoufangAddgenjinCustomAdapter mErshoufangAddgenjinAdapter;
    /**
     * Null until the status request succeeds. Item clicks read from it.
     */
    ErshoufangGenjingCustomConditionRntity mList;
    /**
     * Type of the selected status. It is 0 until the statuses load, then the first status's type.
     */
    private int type;
    /**
     * Taken from the "id" extra; 0 when the extra is missing.
     */
    private int houseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        houseId = getIntent().getIntExtra("id", 0);
        mLayoutInflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_add_genjin);
        initView();
    }

    private void initView() {
        mActivityAddGenjin = (RelativeLayout) findViewById(R.id.activity_add_genjin);
        mTitRelative = (RelativeLayout) findViewById(R.id.tit_relative);
        mTitBack = (TextView) findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(this);
        mContent = (EditText) findViewById(R.id.content);
        mSure = (TextView) findViewById(R.id.sure);
        mSure.setOnClickListener(this);
        mListview = (GridView) findViewById(R.id.listview);
        mListview.setVisibility(View.VISIBLE);
        // The request only starts here. The grid stays empty until the reply sets its adapter, so
        // taps can only reach the click listener once mList is set.
        getCondition();
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position matches the index in the status list, because the adapter is
                // built from that same list.
                type = mList.getStatus().get(position).getType();
                // The tapped position is passed to the adapter, which redraws the grid.
                mErshoufangAddgenjinAdapter.notifyDataSetChanged(position);

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tit_back:
                onBackPressed();
                break;
            case R.id.sure:
                // Checks only for empty text, so text of spaces alone still passes and is sent.
                if (TextUtils.isEmpty(mContent.getText())) {
                    Toast.shortToast(this, "请输入跟进内容");
                } else {
                    //保存
                    save(houseId, type, mContent.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    private void getCondition() {
        HttpUtil.getZufangGenjingstatus(new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // If the reply fails, nothing changes: the grid stays empty and type stays 0.
                if (response.success) {
                    mList = response.model(ErshoufangGenjingCustomConditionRntity.class);
                    // One column per status, so 4 statuses fit in one row of 4 cells.
                    mListview.setNumColumns(mList.getStatus().size());
                    // If the user taps no cell, Sure sends the first status.
                    type = mList.getStatus().get(0).getType();
                    mListview.setAdapter(mErshoufangAddgenjinAdapter = new ErshoufangAddgenjinCustomAdapter(mLayoutInflater, ZufangAddGenjinCustomActivity.this, mList.getStatus()));
                }


            }
        });
    }

    /**
     * 新建跟进
     *
     * @param hireUserId
     * @param status
     * @param content
     */
    private void save(int hireUserId, int status, String content) {
        // The id from the intent goes in as the hireUserId argument.
        HttpUtil.addZufangGenjing(hireUserId, status, content, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    // The event goes out before finish(), tagged with this class's name, and
                    // subscribers for that tag receive it.
                    EventBus.getDefault().post(new EventBusEntity(), "ZufangAddGenjinCustomActivity");
                    finish();
                } else {
                    // The screen stays open with the text kept, so the user can press Sure again.
                    Toast.shortToast(ZufangAddGenjinCustomActivity.this, response.getMsg());
                }
            }
        });

    }
}
