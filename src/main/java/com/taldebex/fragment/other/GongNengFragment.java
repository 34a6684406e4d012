/*
 * Builds a grid of ten tiles, each opening its own activity, above an auto-playing banner loaded
 * from the network. onCreateView inflates the layout, sizes the header image and wires every tile
 * to onClick, then starts the banner request. The reply arrives in getAD's callback, which passes
 * the rows to initBannerBar. The header image and the banner both take a height of 143/375 of the
 * screen width. onClick maps the tapped view's id to one activity, and two of the tiles also add
 * an extra.
 */
package com.taldebex.fragment.other;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telveza.salehelper.R;
import com.taldebex.activity.ershoufang.ErShouFangListActivity;
import com.taldebex.activity.ershoufang.ErshoufangCustomListActivity;
import com.taldebex.activity.jinrong.JinrongListActivity;
import com.taldebex.activity.loupanzidian.LoupanzidianListActivity;
import com.taldebex.activity.newHouse.MapFindHouseActivity;
import com.taldebex.activity.newHouse.NewHouseCustomActivity;
import com.taldebex.activity.newHouse.NewHouseListActivity;
import com.taldebex.activity.other.FangDaiJiSuanQiActivity;
import com.taldebex.activity.zufang.ZufangCustomListActivity;
import com.taldebex.activity.zufang.ZufangListActivity;
import com.taldebex.adapter.HomeLooperAdapter;
import com.taldebex.entity.ShouyeLunboEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Environments;
import com.taldebex.utils.rollviewpager.RollPagerView;
import com.taldebex.utils.rollviewpager.hintview.ColorPointHintView;

import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

@SuppressLint("ValidFragment")
public class GongNengFragment extends Fragment implements View.OnClickListener {
    private View mView;
    private LinearLayout mNewHouseList;
    private LinearLayout mNewHouseCustom;
    private LinearLayout mErshoufangList;
    private LinearLayout mErshoufangResouse;
    private LinearLayout mMapFindHouse;
    private LinearLayout mChuzufang;
    private LinearLayout mZufangCustom;
    private LinearLayout mJinrong;
    private LinearLayout mLoupanzidian;
    private LinearLayout mJisuanqi;
    private RollPagerView mRollPagerView;
    /**
     * Banner rows from the latest reply, passed on to the banner adapter.
     */
    private List<ShouyeLunboEntity.DatasEntity> lbEntity;
    private ImageView mGongnengbeijing;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_gong_neng, container, false);
        initview(mView);
        // Called after initview, so mRollPagerView has already been found when the reply arrives.
        getAD();
        return mView;
    }

    private void initview(View view) {
        mGongnengbeijing = (ImageView) view.findViewById(R.id.gongnengbeijing);
        ViewGroup.LayoutParams lp = mGongnengbeijing.getLayoutParams();
        // Multiplies before dividing to keep precision. A 1080-pixel-wide screen gives 1080 * 143
        // / 375 = 411 (411.84 truncated), while dividing first would give 1080 / 375 * 143 = 286.
        lp.height = Environments.getScreenWidth(getContext()) * 143 / 375;
        mGongnengbeijing.setLayoutParams(lp);

        // Only looked up here; its size, timing and adapter are set once the banner reply arrives.
        mRollPagerView = (RollPagerView) view.findViewById(R.id.rollPagerView);
        mNewHouseList = (LinearLayout) view.findViewById(R.id.new_house_list);
        mNewHouseList.setOnClickListener(this);
        mNewHouseCustom = (LinearLayout) view.findViewById(R.id.new_house_custom);
        mNewHouseCustom.setOnClickListener(this);
        mErshoufangList = (LinearLayout) view.findViewById(R.id.ershoufang_list);
        mErshoufangList.setOnClickListener(this);
        mErshoufangResouse = (LinearLayout) view.findViewById(R.id.ershoufang_resouse);
        mErshoufangResouse.setOnClickListener(this);
        mMapFindHouse = (LinearLayout) view.findViewById(R.id.map_find_house);
        mMapFindHouse.setOnClickListener(this);
        mChuzufang = (LinearLayout) view.findViewById(R.id.chuzufang);
        mChuzufang.setOnClickListener(this);
        mZufangCustom = (LinearLayout) view.findViewById(R.id.zufang_custom);
        mZufangCustom.setOnClickListener(this);
        mJinrong = (LinearLayout) view.findViewById(R.id.jinrong);
        mJinrong.setOnClickListener(this);
        mLoupanzidian = (LinearLayout) view.findViewById(R.id.loupanzidian);
        mLoupanzidian.setOnClickListener(this);
        mJisuanqi = (LinearLayout) view.findViewById(R.id.jisuanqi);
        mJisuanqi.setOnClickListener(this);
    }


    private void getAD() {
        HttpUtil.getShouyeLunbotu(new NetTask(getActivity()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // The rows are kept in lbEntity and then used to build the banner.
                lbEntity = response.listData(ShouyeLunboEntity.DatasEntity.class);
                initBannerBar(lbEntity);

            }
        });
    }

    //初始化广告条
    private void initBannerBar(List<ShouyeLunboEntity.DatasEntity> bannerList) {
        ViewGroup.LayoutParams lp = mRollPagerView.getLayoutParams();
        // Uses the same 143/375 ratio as the header image, so the two keep equal heights on any
        // screen width.
        lp.height = Environments.getScreenWidth(getContext()) * 143 / 375;
        mRollPagerView.setLayoutParams(lp);
        // Each slide stays for 5000 ms, and each change animates over 1500 ms.
        mRollPagerView.setPlayDelay(5000);
        mRollPagerView.setAnimationDurtion(1500);
        mRollPagerView.setHintView(new ColorPointHintView(getContext(), Color.rgb(0, 175, 240), Color.WHITE));
        // The adapter receives the pager itself along with the rows and the context.
        mRollPagerView.setAdapter(new HomeLooperAdapter(mRollPagerView, bannerList, getContext()));
    }


    @Override
    public void onClick(View v) {
        // Declared once and assigned in each case; an id with no case opens nothing.
        Intent intent;
        switch (v.getId()) {
            case R.id.new_house_list:
                intent = new Intent(getActivity(), NewHouseListActivity.class);
                // This tile and the map tile are the two that pass an extra: type "1" here.
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.ershoufang_list:
                intent = new Intent(getActivity(), ErShouFangListActivity.class);
                startActivity(intent);
                break;
            case R.id.chuzufang:
                intent = new Intent(getActivity(), ZufangListActivity.class);
                startActivity(intent);
                break;
            case R.id.new_house_custom:
                intent = new Intent(getActivity(), NewHouseCustomActivity.class);
                startActivity(intent);
                break;
            case R.id.ershoufang_resouse:
                intent = new Intent(getActivity(), ErshoufangCustomListActivity.class);
                startActivity(intent);
                break;
            case R.id.zufang_custom:
                intent = new Intent(getActivity(), ZufangCustomListActivity.class);
                startActivity(intent);
                break;
            case R.id.jinrong:
                intent = new Intent(getActivity(), JinrongListActivity.class);
                startActivity(intent);
                break;
            case R.id.loupanzidian:
                intent = new Intent(getActivity(), LoupanzidianListActivity.class);
                startActivity(intent);
                break;
            case R.id.map_find_house:
                intent = new Intent(getActivity(), MapFindHouseActivity.class);
                // The map screen gets houseType "ershoufang" as its only extra.
                intent.putExtra("houseType", "ershoufang");
                startActivity(intent);
                break;
            case R.id.jisuanqi:
                intent = new Intent(getActivity(), FangDaiJiSuanQiActivity.class);
                startActivity(intent);
                break;

        }
    }
}
