/*
 * Shows the user info returned by getUserInfo, along with a set of tiles that open personal
 * screens. initView finds and wires every view, then requests the user info. On a successful reply
 * the callback stores the record in mEntity and fills in the name, job, department and round
 * avatar. The department tile depends on that record: onClick reads its department name and id
 * from it, so that tile opens the organization screen only after the reply has arrived.
 */
package com.taldebex.fragment.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.other.OrganizationActivity;
import com.taldebex.activity.person.DMActivity;
import com.taldebex.activity.person.GongGaoActivity;
import com.taldebex.activity.person.SettingActivity;
import com.taldebex.activity.person.SystemMessageListActivity;
import com.taldebex.activity.person.WaichujihuaActivity;
import com.taldebex.activity.person.YijianfankuiActivity;
import com.taldebex.entity.UserInfoEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.ImageUtil;
import com.taldebex.utils.ShowImageUtils;
import com.taldebex.view.CircleImageView;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class MyFragment extends Fragment implements View.OnClickListener {
    private View mView;
    private TextView mName;
    private TextView mJingli;
    private TextView mFendian;
    private CircleImageView mHead;
    private LinearLayout mDm;
    private LinearLayout mWaichujihua;
    private LinearLayout mGonggao;
    private LinearLayout mYijian;
    private LinearLayout mSetting;
    private LinearLayout mXitong;
    /**
     * Null until a successful user-info reply. It is shared between the callback that fills it and
     * onClick, which reads it.
     */
    UserInfoEntity.DatasEntity mEntity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View view) {
        mName = (TextView) view.findViewById(R.id.name);
        mJingli = (TextView) view.findViewById(R.id.jingli);
        mFendian = (TextView) view.findViewById(R.id.fendian);
        // Of the three info texts, only the department one is clickable; it leads to the
        // organization screen.
        mFendian.setOnClickListener(this);
        mHead = (CircleImageView) view.findViewById(R.id.head);
        mDm = (LinearLayout) view.findViewById(R.id.dm);
        mDm.setOnClickListener(this);
        mWaichujihua = (LinearLayout) view.findViewById(R.id.waichujihua);
        mWaichujihua.setOnClickListener(this);
        mGonggao = (LinearLayout) view.findViewById(R.id.gonggao);
        mGonggao.setOnClickListener(this);
        mYijian = (LinearLayout) view.findViewById(R.id.yijian);
        mYijian.setOnClickListener(this);
        mSetting = (LinearLayout) view.findViewById(R.id.setting);
        mSetting.setOnClickListener(this);
        mXitong = (LinearLayout) view.findViewById(R.id.xitong);
        mXitong.setOnClickListener(this);
        // Called last, after every view the callback writes to has been found.
        getUsetInfo();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.fendian:
                // A tap before the reply arrives, or after a failed one, does nothing.
                if (mEntity == null) {
                    break;
                }
                intent = new Intent(getActivity(), OrganizationActivity.class);
                // Passes the department's name and id taken from the stored record.
                intent.putExtra("department", mEntity.getDepartmentName());
                intent.putExtra("id", mEntity.getDepartmentId());
                startActivity(intent);
                break;
            case R.id.dm:
                intent = new Intent(getActivity(), DMActivity.class);
                startActivity(intent);
                break;
            case R.id.waichujihua:
                intent = new Intent(getActivity(), WaichujihuaActivity.class);
                startActivity(intent);
                break;
            case R.id.gonggao:
                intent = new Intent(getActivity(), GongGaoActivity.class);
                startActivity(intent);
                break;
            case R.id.xitong:
                intent = new Intent(getActivity(), SystemMessageListActivity.class);
                startActivity(intent);
                break;
            case R.id.yijian:
                intent = new Intent(getActivity(), YijianfankuiActivity.class);
                startActivity(intent);
                break;
            case R.id.setting:
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void getUsetInfo() {
        HttpUtil.getUserInfo(new NetTask(getActivity()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // On failure nothing is updated: the views are left as they are and mEntity stays
                // null.
                if (response.isSuccess()) {
                    mEntity = response.modelData(UserInfoEntity.DatasEntity.class);
                    mName.setText(mEntity.getName());
                    mJingli.setText(mEntity.getJobName());
                    mFendian.setText(mEntity.getDepartmentName());

                    // Loads the face address into the round view, using ImageUtil.getCircleFace()
                    // as the display options.
                    ShowImageUtils.show(mEntity.getFace(), mHead, ImageUtil.getCircleFace());
                }
            }
        });
    }
}
