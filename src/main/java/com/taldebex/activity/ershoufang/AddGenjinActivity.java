/*
 * Lets the user add a follow-up note to one house, whose id arrives as the intent extra "id". On
 * creation it requests the follow-up categories, lays them out in a single-row grid and preselects
 * the first one; tapping a cell moves the selection. The confirm button needs non-empty text, then
 * sends the text, house id and chosen type. On success it posts a tagged EventBus event and
 * closes; otherwise it shows the server message in a toast. The selected type is one field shared
 * by the grid callback, the category response and the save call.
 */
package com.taldebex.activity.ershoufang;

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
import com.taldebex.adapter.ErshoufangAddgenjinAdapter;
import com.taldebex.base.BaseActivity;
import com.taldebex.entity.ErshoufangGenjinEntity;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;

public class AddGenjinActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mActivityAddGenjin;

    private RelativeLayout mTitRelative;

    private TextView mTitBack;

    private EditText mContent;

    private TextView mSure;

    private GridView mListview;

    private LayoutInflater mLayoutInflater;

    private ErshoufangAddgenjinAdapter mErshoufangAddgenjinAdapter;

    /**
     * House id from the starting intent; 0 when the extra is absent.
     */
    private int houseId;

    /**
     * Type code of the selected category. It stays 0 until the category response sets it to the
     * first entry, and each grid tap replaces it.
     */
    private int type;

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
        getCondition();
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has items only after getCondition has set its adapter, so mList is
                // already loaded when this runs. The adapter gets the position so it can mark the
                // chosen cell.
                type = mList.getFollowType().get(position).getType();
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
                if(TextUtils.isEmpty(mContent.getText())){
                    Toast.shortToast(this,"请输入跟进内容");
                }else{
                    save(mContent.getText().toString(), houseId, type);

                }
                break;
        }
    }


    /**
     * Category response; null until getCondition succeeds.
     */
    ErshoufangGenjinEntity mList;

    private void getCondition() {
        HttpUtil.ershoufangAddGenjinCondition(new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success) {
                    mList = response.model(ErshoufangGenjinEntity.class);
                    // One column per category keeps every option in one row; for example, four
                    // types give four columns.
                    mListview.setNumColumns(mList.getFollowType().size());
                    type = mList.getFollowType().get(0).getType();
                    mListview.setAdapter(mErshoufangAddgenjinAdapter = new ErshoufangAddgenjinAdapter(mLayoutInflater,
                            AddGenjinActivity.this, mList.getFollowType()));
                }
            }
        });
    }


    private void save(String content,int houseId,int type) {

        HttpUtil.ershoufangAddGenjin(content, houseId, type, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    Toast.shortToast(AddGenjinActivity.this, "添加跟进成功");
                    // Subscribers registered for this tag are notified before the screen closes.
                    EventBus.getDefault().post(new EventBusEntity(), "AddGenjinActivity");
                    AddGenjinActivity.this.finish();
                } else {
                    Toast.shortToast(AddGenjinActivity.this, response.getMsg());
                }
            }
        });

    }
}
