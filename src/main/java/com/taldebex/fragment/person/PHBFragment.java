/*
 * Shows a summary count with two rank figures above a ranking list, switchable along two axes.
 * state is set by tapping linear_totle or linear_yuedu_totle; it chooses which set of figures the
 * summary shows and is sent with the ranking request. type is set by the two rank buttons and is
 * sent only with the ranking request. Switching state fetches both the summary and the list again,
 * while switching type fetches only the list. init selects type 1 and state 1 and fetches both.
 * Each request toasts on failure and leaves the data already shown in place.
 */
package com.taldebex.fragment.person;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telveza.salehelper.R;
import com.taldebex.adapter.PHBAdapter;
import com.taldebex.entity.PHBEntity;
import com.taldebex.entity.PaiDan_YueDu_NumEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.view.ListViewForScrollView;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

@SuppressLint("ValidFragment")
public class PHBFragment extends Fragment implements View.OnClickListener {
    private View mViewPaidanTotle;
    private View mViewYueduTotle;
    private Button mButtonMendianPaiming;
    private Button mButtonQuanshiPaiming;
    private LayoutInflater mLayoutInflater;
    private PHBAdapter mPHBAdapter;
    private ListViewForScrollView mPhbListview;
    private PHBEntity mPHBEntity;
    /**
     * One reply holds both the state 1 and state 2 figures; getDate picks which set to show.
     */
    private PaiDan_YueDu_NumEntity mPaiDan_YueDu_NumEntity;
    private LinearLayout mLinearTotle;
    private LinearLayout mLinearYueduTotle;
    private TextView mPaidanTotle;
    private TextView mYueduTotle;
    private TextView mPaidanNum;
    private TextView mMendianPaiming;
    private TextView mQuanshiPaiming;
    private RelativeLayout mIntroSexLayout;
    private View mIntroCenterView;
    private int type = 1;//1店区 2全市
    private int state = 1;//1总数派单 2总数已读
    private TextView mTextPaidan;


    public static PHBFragment newInstance() {
        PHBFragment fragment = new PHBFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_phb, container, false);
        mLinearTotle = mView.findViewById(R.id.linear_totle);
        mPaidanTotle = mView.findViewById(R.id.paidan_totle);
        mViewPaidanTotle = mView.findViewById(R.id.view_paidan_totle);
        mYueduTotle = mView.findViewById(R.id.yuedu_totle);
        mViewYueduTotle = mView.findViewById(R.id.view_yuedu_totle);
        mPaidanNum = mView.findViewById(R.id.paidan_num);
        mMendianPaiming = mView.findViewById(R.id.mendian_paiming);
        mQuanshiPaiming = mView.findViewById(R.id.quanshi_paiming);
        mIntroSexLayout = mView.findViewById(R.id.intro_sex_layout);
        mIntroCenterView = mView.findViewById(R.id.intro_center_view);
        mButtonMendianPaiming = mView.findViewById(R.id.button_mendian_paiming);
        mButtonQuanshiPaiming = mView.findViewById(R.id.button_quanshi_paiming);
        mLinearYueduTotle = mView.findViewById(R.id.linear_yuedu_totle);
        mTextPaidan = mView.findViewById(R.id.text_paidan);

        mButtonMendianPaiming.setOnClickListener(this);
        mButtonQuanshiPaiming.setOnClickListener(this);
        mLinearTotle.setOnClickListener(this);
        mLinearYueduTotle.setOnClickListener(this);

        mPhbListview = mView.findViewById(R.id.phb_listview);

        init();

        return mView;
    }

    /**
     * Sets the same button look as tapping button_mendian_paiming, matching the starting type of
     * 1.
     */
    private void init(){
        mButtonQuanshiPaiming.setSelected(false);
        mButtonMendianPaiming.setSelected(true);
        mButtonQuanshiPaiming.setTextColor(getResources().getColor(R.color.app_blue));
        mButtonMendianPaiming.setTextColor(Color.WHITE);

        mPhbListview.setAdapter(mPHBAdapter = new PHBAdapter(mLayoutInflater,getContext()));
        getDate();
        getphb(type,state);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linear_totle:
                // state is set before getDate runs because getDate reads the field when the reply
                // arrives, not when the request is sent.
                mViewPaidanTotle.setVisibility(View.VISIBLE);
                mViewYueduTotle.setVisibility(View.INVISIBLE);
                mTextPaidan.setText("派单总数");
                state = 1;
                getDate();
                getphb(type,state);
                break;
            case R.id.linear_yuedu_totle:
                mViewPaidanTotle.setVisibility(View.INVISIBLE);
                mViewYueduTotle.setVisibility(View.VISIBLE);
                mTextPaidan.setText("阅读总数");
                state = 2;
                getDate();
                getphb(type,state);
                break;
            // The summary is not fetched again here because paidanNum takes no type.
            case R.id.button_mendian_paiming:
                mButtonQuanshiPaiming.setSelected(false);
                mButtonMendianPaiming.setSelected(true);
                mButtonQuanshiPaiming.setTextColor(getResources().getColor(R.color.app_blue));
                mButtonMendianPaiming.setTextColor(Color.WHITE);
                type =1;
                getphb(type,state);
                break;
            case R.id.button_quanshi_paiming:
                mButtonMendianPaiming.setSelected(false);
                mButtonQuanshiPaiming.setSelected(true);
                mButtonMendianPaiming.setTextColor(getResources().getColor(R.color.app_blue));
                mButtonQuanshiPaiming.setTextColor(Color.WHITE);
                type =2;
                getphb(type,state);
                break;
        }
    }

    /**
     * Sends no parameters; the state field is read at reply time to pick figures, so a switch made
     * while a request is pending shows the newer state's figures.
     */
    public void getDate(){
        HttpUtil.paidanNum(new NetTask(getContext()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success) {
                    mPaiDan_YueDu_NumEntity = response.model(PaiDan_YueDu_NumEntity.class);
                    if (state == 1){
                        // Concatenating with "" turns the value into text before it is shown.
                        mPaidanNum.setText(""+ mPaiDan_YueDu_NumEntity.getCountPd());
                        mMendianPaiming.setText(""+mPaiDan_YueDu_NumEntity.getOrgRankPd());
                        mQuanshiPaiming.setText(""+mPaiDan_YueDu_NumEntity.getCityRankPd());
                    }else {
                        mPaidanNum.setText(""+ mPaiDan_YueDu_NumEntity.getCountRead());
                        mMendianPaiming.setText(""+mPaiDan_YueDu_NumEntity.getOrgRankRead());
                        mQuanshiPaiming.setText(""+mPaiDan_YueDu_NumEntity.getCityRankRead());
                    }

                }else {
                    if (getContext() != null) {
                        Toast.makeText(getContext(),"没有找到数据", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Response r) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                }
                super.onError(r);
            }

        });
    }

    /**
     * The state parameter hides the field, so the list reply uses the value captured at request
     * time, while getDate uses the field at reply time.
     */
    public void getphb(int type,final int state){
        HttpUtil.phb(type,state,new NetTask(getContext()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success) {
                    mPHBEntity = response.model(PHBEntity.class);
                    // The adapter gets the state the request was made with, along with the rows.
                    mPHBAdapter.notifyDataSetChanged(mPHBEntity.getDatas(), state);
                }else {
                    if (getContext() != null) {
                        Toast.makeText(getContext(),"没有找到数据", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Response r) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                }
                super.onError(r);
            }

        });
    }
}
