/*
 * Adds a follow-up status to a customer record, reusing the add-follow-up layout. The intent extra
 * "id" is sent as the buyer user id. On creation it fetches the status options, shows them in a
 * single-row grid and preselects the first; a grid tap changes the selected type. Confirm needs
 * non-empty text, then sends the id, type and remark. Success posts an EventBus event tagged
 * "AddGenjinCustomActivity" and finishes without a toast; failure shows the server message.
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
import com.taldebex.adapter.ErshoufangAddgenjinCustomAdapter;
import com.taldebex.base.BaseActivity;
import com.taldebex.entity.ErshoufangGenjingCustomConditionRntity;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;

public class AddGenjinCustomActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mActivityAddGenjin;

    private RelativeLayout mTitRelative;

    private TextView mTitBack;

    private EditText mContent;

    private TextView mSure;

    private GridView mListview;

    private LayoutInflater mLayoutInflater;

    private ErshoufangAddgenjinCustomAdapter mErshoufangAddgenjinAdapter;

    private int houseId;

    /**
     * Selected status type: 0 until the options load, then the first option, then whichever cell
     * was tapped last.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the extra is absent; later passed to save as buyUserId.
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
                // Reads from mList.getStatus(), the same list the adapter was built on, so
                // position maps directly to a status. The adapter gets the position to highlight
                // that cell.
                type = mList.getStatus().get(position).getType();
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
                    // The argument order differs from AddGenjinActivity: id and type come first,
                    // the remark last.
                    save(houseId, type,mContent.getText().toString());

                }
                break;
        }
    }


    ErshoufangGenjingCustomConditionRntity mList;

    private void getCondition() {
        HttpUtil.getErshoufangGenjingstatus(new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success) {
                    mList = response.model(ErshoufangGenjingCustomConditionRntity.class);
                    // Column count equals the number of statuses, so all options sit side by side;
                    // for example, three statuses give three columns.
                    mListview.setNumColumns(mList.getStatus().size());
                    type = mList.getStatus().get(0).getType();
                    mListview.setAdapter(mErshoufangAddgenjinAdapter = new ErshoufangAddgenjinCustomAdapter(mLayoutInflater,
                            AddGenjinCustomActivity.this, mList.getStatus()));
                }
            }
        });
    }


    /**
     * Success is reported only through the tagged event and by closing the screen; only failures
     * show a toast.
     */
    private void save(int buyUserId ,int type, String customRemark) {

        HttpUtil.addErshoufangGenjingstatus(buyUserId, type, customRemark, new NetTask(this) {

            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    EventBus.getDefault().post(new EventBusEntity(), "AddGenjinCustomActivity");
                    AddGenjinCustomActivity.this.finish();
                } else {
                    Toast.shortToast(AddGenjinCustomActivity.this, response.getMsg());
                }

            }
        });

    }
}
