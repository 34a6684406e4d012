/*
 * Shows the detail page of one new-housing project, whose numeric id comes in through the factory
 * and is also kept in the fragment arguments. onCreateView restores the id, inflates the layout
 * and hands the root to initView. initView binds the widgets, sizes the cover image and then calls
 * getDate. getDate fetches the project over HTTP and, in its response callback, copies the
 * returned fields into the bound views, stores the record in entity and fills the horizontal label
 * list. The "xiangqing" view opens a detail activity, but only once that stored record exists, so
 * its clicks before a successful response are ignored.
 */
package com.taldebex.fragment.xinfang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.newHouse.NewHouseBaoBeiDetialActivity;
import com.taldebex.adapter.NewHouseLableAdapter;
import com.taldebex.entity.NewHouseDetialEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Environments;
import com.taldebex.utils.ImageUtil;
import com.taldebex.utils.ShowImageUtils;
import com.taldebex.utils.Toast;
import com.taldebex.view.HorizontalListView;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 新房详情=信息
 */
@SuppressLint("ValidFragment")
public class NewHouseXinXiFragment extends Fragment {
    /**
     * Root view inflated in onCreateView and searched by initView.
     */
    private View mView;
    private ImageView mImage;
    private TextView mName;
    private TextView mAveragePrice;
    private LinearLayout mLinearAdress;
    private TextView mPosition;
    private LinearLayout mLinearYangfang;
    private HorizontalListView mHorizontallistView;
    private TextView mPrice;
    private TextView mWuyeStyle;
    private TextView mKaifashang;
    private TextView mLoupangAdress;
    private TextView mArea;
    private TextView mPhone;
    private TextView mLoupanhuxing;
    private TextView mZuixinkaipan;
    private TextView mJiaofangshijian;
    private TextView mShoulouchu;
    private TextView mXukezheng;
    private TextView mJianzhuleixing;
    private TextView mChanquannianxian;
    private TextView mRongjilv;
    private TextView mLvhualv;
    private TextView mGuihuahushu;
    private TextView mLoucengzhuangkuang;
    private TextView mGongchengjindu;
    private TextView mWuyeguanli;
    private TextView mWuyegongsi;
    private TextView mCheweishu;
    private TextView mCheweibi;
    private TextView mZhouweixuexiao;
    private TextView mYongjin;
    private TextView mXiangqing;
    /**
     * Built from the host activity in onCreateView and later handed to the label adapter.
     */
    private LayoutInflater mInflater;
    /**
     * Adapter for the horizontal label list; a new one replaces it on each successful response.
     */
    private NewHouseLableAdapter mAdapter;
    /**
     * Project id sent to the detail request; set by the private constructor and overwritten from
     * the arguments in onCreateView.
     */
    private int id;
    /**
     * Stays null until the first successful response; the xiangqing click handler reads it and
     * does nothing while it is null.
     */
    NewHouseDetialEntity.DatasEntity entity;

    /**
     * The id is kept in a field of this instance and in the arguments. Callers create the fragment
     * through this factory.
     */
    public static NewHouseXinXiFragment newInstance(int id) {
        // The private constructor sets the field directly, while the same value goes into the
        // arguments so it survives when the framework re-creates the fragment through the public
        // no-arg constructor.
        NewHouseXinXiFragment fragment = new NewHouseXinXiFragment(id);
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Private, so only newInstance can build an instance with the id already in the field.
     */
    private NewHouseXinXiFragment(int id) {
        this.id = id;
    }

    /**
     * Needed by the framework to re-create the fragment; in that case id starts at 0 and is taken
     * from the restored arguments.
     */
    public NewHouseXinXiFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The current field value is the fallback, so an instance with no "id" argument keeps
        // whatever the constructor set.
        if (getArguments() != null) {
            id = getArguments().getInt("id", id);
        }
        // Separate from the inflater parameter; this one comes from the activity and is used only
        // by the label adapter.
        mInflater = LayoutInflater.from(getActivity());
        mView = inflater.inflate(R.layout.fragment_xin_xi, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View view) {
        mImage = (ImageView) view.findViewById(R.id.image);
        mName = (TextView) view.findViewById(R.id.name);
        mAveragePrice = (TextView) view.findViewById(R.id.average_price);
        mLinearAdress = (LinearLayout) view.findViewById(R.id.linear_adress);
        mPosition = (TextView) view.findViewById(R.id.position);
        mLinearYangfang = (LinearLayout) view.findViewById(R.id.linear_yangfang);
        mHorizontallistView = (HorizontalListView) view.findViewById(R.id.horizontallistView);
        mPrice = (TextView) view.findViewById(R.id.price);
        mWuyeStyle = (TextView) view.findViewById(R.id.wuye_style);
        mKaifashang = (TextView) view.findViewById(R.id.kaifashang);
        mLoupangAdress = (TextView) view.findViewById(R.id.loupang_adress);
        mArea = (TextView) view.findViewById(R.id.area);
        mPhone = (TextView) view.findViewById(R.id.phone);
        mLoupanhuxing = (TextView) view.findViewById(R.id.loupanhuxing);
        mZuixinkaipan = (TextView) view.findViewById(R.id.zuixinkaipan);
        mJiaofangshijian = (TextView) view.findViewById(R.id.jiaofangshijian);
        mShoulouchu = (TextView) view.findViewById(R.id.shoulouchu);
        mXukezheng = (TextView) view.findViewById(R.id.xukezheng);
        mJianzhuleixing = (TextView) view.findViewById(R.id.jianzhuleixing);
        mChanquannianxian = (TextView) view.findViewById(R.id.chanquannianxian);
        mRongjilv = (TextView) view.findViewById(R.id.rongjilv);
        mLvhualv = (TextView) view.findViewById(R.id.lvhualv);
        mGuihuahushu = (TextView) view.findViewById(R.id.guihuahushu);
        mLoucengzhuangkuang = (TextView) view.findViewById(R.id.loucengzhuangkuang);
        mGongchengjindu = (TextView) view.findViewById(R.id.gongchengjindu);
        mWuyeguanli = (TextView) view.findViewById(R.id.wuyeguanli);
        mWuyegongsi = (TextView) view.findViewById(R.id.wuyegongsi);
        mCheweishu = (TextView) view.findViewById(R.id.cheweishu);
        mCheweibi = (TextView) view.findViewById(R.id.cheweibi);
        mZhouweixuexiao = (TextView) view.findViewById(R.id.zhouweixuexiao);
        mYongjin = (TextView) view.findViewById(R.id.yongjin);
        mXiangqing = (TextView) view.findViewById(R.id.xiangqing);
        mXiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // entity is set only inside the success branch of getDate's callback, so a tap
                // before the data loads, or after a failed load, returns here.
                if (entity == null) {
                    return;
                }
                // Hands six commission and report fields of the loaded record to the detail
                // activity as separate extras.
                Intent intent = new Intent(getActivity(), NewHouseBaoBeiDetialActivity.class);
                intent.putExtra("commision",entity.getCommision());
                intent.putExtra("reportStarttime",entity.getReportStarttime());
                intent.putExtra("reportOvertime",entity.getReportOvertime());
                intent.putExtra("reportRule",entity.getReportRule());
                intent.putExtra("commisionRule",entity.getCommisionRule());
                intent.putExtra("sellingPoint",entity.getSellingPoint());
                startActivity(intent);
            }
        });
        ViewGroup.LayoutParams lp = mImage.getLayoutParams();
        // Keeps the cover image at a 343:205 width-to-height ratio of the screen width. The
        // multiplication runs before the integer division, since 205 / 343 alone would truncate to
        // 0. For a 1080-pixel-wide screen, 1080 * 205 = 221400, and 221400 / 343 gives 645.
        lp.height = Environments.getScreenWidth(getContext()) * 205 / 343;
        mImage.setLayoutParams(lp);
        // Runs last because the response callback writes into the views bound above.
        getDate(id);
    }

    private void getDate(int id) {
        // The response is handled in doInUI below, which writes straight into the views bound by
        // initView.
        HttpUtil.getNewHosueDetial(id, new NetTask(getActivity()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success) {
                    // Parses the payload into the project record and stores it in the field so the
                    // xiangqing click handler can read it later.
                    entity = response.modelData(NewHouseDetialEntity.DatasEntity.class);
                    ShowImageUtils.show(entity.getImg(), mImage, ImageUtil.getNewHouseDetialDefaultDio());
                    mName.setText(entity.getName());
                    mAveragePrice.setText(entity.getAveragePrice());
                    // The same address is shown twice, in the header and in the details list.
                    mPosition.setText(entity.getAddress());
                    mPrice.setText(entity.getAdvicePrice());
                    mWuyeStyle.setText(entity.getPropertyTypeStr());
                    mKaifashang.setText(entity.getDeveloper());
                    mLoupangAdress.setText(entity.getAddress());
                    mArea.setText(entity.getRegionalStr());
                    mPhone.setText(entity.getResidentUserPhone());
                    mLoupanhuxing.setText(entity.getLayoutStr());
                    mZuixinkaipan.setText(entity.getLatestOpentime());
                    mJiaofangshijian.setText(entity.getDelivertime());
                    mShoulouchu.setText(entity.getPhone());
                    mXukezheng.setText(entity.getLicence());
                    mJianzhuleixing.setText(entity.getBuildType());
                    mChanquannianxian.setText(entity.getPropertyRightYear());
                    mRongjilv.setText(entity.getPlotRatio());
                    mLvhualv.setText(entity.getGreenRatio());
                    mGuihuahushu.setText(entity.getPlanHouseholds());
                    mLoucengzhuangkuang.setText(entity.getFloorStatus());
                    mGongchengjindu.setText(entity.getProjectProgress());
                    mWuyeguanli.setText(entity.getPropertyTypeStr());
                    mWuyegongsi.setText(entity.getPropertyCompany());
                    mCheweishu.setText(entity.getParkingNum());
                    mCheweibi.setText(entity.getParkingRatio());
                    mZhouweixuexiao.setText(entity.getSchools());
                    // Prefixes a fixed label to the commission value; the detail activity receives
                    // the value without it.
                    mYongjin.setText("佣金： " + entity.getCommision());
                    // The adapter is created anew from this response's label list and kept in
                    // mAdapter.
                    mHorizontallistView.setAdapter(mAdapter = new NewHouseLableAdapter(mInflater, getContext(), entity.getLabelList()));
                } else {
                    // On a failed response the response's message appears as a short toast, and
                    // the views keep their layout defaults.
                    Toast.shortToast(getContext(), response.getMsg());
                }
            }

            @Override
            public void onError(Response response) {
                // Defers to NetTask's own error handling; no view is changed here.
                super.onError(response);
            }
        });
    }
}
