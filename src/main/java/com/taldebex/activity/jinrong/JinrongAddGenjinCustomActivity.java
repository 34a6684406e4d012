/*
 * Adds a follow-up record for a loan customer. The screen shows a grid of follow-up statuses
 * loaded from the server, a text box, and a confirm button. getCondition fills mList and sets type
 * to the first status. Tapping a grid cell replaces type. save sends the customer id, type and
 * content; on success it posts an event and closes the screen. type is the state shared between
 * the grid callbacks and the confirm handler.
 */
package com.taldebex.activity.jinrong;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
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
 * 添加金融客户跟进. The "id" extra is sent as loanUserId.
 */
public class JinrongAddGenjinCustomActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitBack;

    private EditText mContent;

    private TextView mSure;

    private GridView mListview;

    private LayoutInflater mLayoutInflater;

    private ErshoufangAddgenjinCustomAdapter mErshoufangAddgenjinAdapter;

    /**
     * The status list from the server. It is null until getCondition succeeds; the grid click
     * handler reads from it.
     */
    ErshoufangGenjingCustomConditionRntity mList;

    /**
     * Read from the "id" int extra; it is 0 when the extra is absent.
     */
    private int loanUserId;

    /**
     * The status type to send. It is 0 until the status list arrives, then the first status's
     * type, then the type of whichever cell was tapped last.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loanUserId = getIntent().getIntExtra("id", 0);
        mLayoutInflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_jinrong_add_genjin_custom);
        initView();
    }

    private void initView() {
        mTitBack = (TextView) findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(this);
        mContent = (EditText) findViewById(R.id.content);
        mSure = (TextView) findViewById(R.id.sure);
        mSure.setOnClickListener(this);
        mListview = (GridView) findViewById(R.id.listview);
        mListview.setVisibility(View.VISIBLE);
        getCondition();
        // The grid has no cells until getCondition sets its adapter, so this handler can only fire
        // after mList is loaded.
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                type = mList.getStatus().get(position).getType();
                // Hands the tapped position to the adapter's notifyDataSetChanged(int) overload.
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
                // Only the content is checked. The status sent is whatever type holds at that
                // moment.
                if (TextUtils.isEmpty(mContent.getText())) {
                    Toast.shortToast(this, "请输入跟进内容");
                } else {
                    save(loanUserId, type, mContent.getText().toString());
                }
                break;
        }
    }

    /**
     * 跟进状态, one column per status; the first is preselected.
     */
    private void getCondition() {
        HttpUtil.getJinrongGenjingstatus(new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success) {
                    mList = response.model(ErshoufangGenjingCustomConditionRntity.class);
                    mListview.setNumColumns(mList.getStatus().size());
                    type = mList.getStatus().get(0).getType();
                    // The adapter receives the same status list that the click handler indexes
                    // into, so a grid position maps directly to a status.
                    mListview.setAdapter(mErshoufangAddgenjinAdapter = new ErshoufangAddgenjinCustomAdapter(mLayoutInflater,
                            JinrongAddGenjinCustomActivity.this, mList.getStatus()));
                }
            }
        });
    }

    private void save(int loanUserId, int type, String content) {
        HttpUtil.addJinrongGenjingstatus(loanUserId, type, content, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // On failure the server's message is shown and the screen stays open, so the user
                // can try again.
                if (response.isSuccess()) {
                    // JinrongCustomGenjinFragment reloads its list on this tag.
                    EventBus.getDefault().post(new EventBusEntity(), "JinrongAddGenjinCustomActivity");
                    // The event is posted before finishing, so the listener gets the reload signal
                    // as this screen closes.
                    JinrongAddGenjinCustomActivity.this.finish();
                } else {
                    Toast.shortToast(JinrongAddGenjinCustomActivity.this, response.getMsg());
                }
            }
        });
    }
}
