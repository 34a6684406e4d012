/*
 * Shows the photo gallery of a new-house project: a grid of images with a count and an
 * expand/collapse label, and a list of categories with their count. The id comes from the
 * arguments or the constructor. initview attaches both adapters, then getDate fetches the gallery
 * once and feeds a successful response to both adapters. The 展开 label then toggles the grid by
 * refilling the image adapter with the same images and a flag of true or false.
 */
package com.taldebex.fragment.xinfang;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.adapter.TuKuAdapter;
import com.taldebex.adapter.TuKuImageAdapter;
import com.taldebex.entity.NewHouseTuKuEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.view.GridViewForScrollView;
import com.taldebex.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 新房图库
 * Use the {@link NewHouseTuKuFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
@SuppressLint("ValidFragment")
public class NewHouseTuKuFragment extends Fragment implements View.OnClickListener {

    private TextView mXiangce;
    private TextView mZhang;
    private TextView mZhankai;
    private GridViewForScrollView mTukeGrid;
    private TextView mHuxing;
    private TextView mZhong;
    private ListViewForScrollView mTukuList;
    private TuKuImageAdapter mTuKuImageAdapter;
    private TuKuAdapter mTuKuAdapter;
    private View mView;
    private LayoutInflater mLayoutInflater;
    private List<String> mList = new ArrayList<>();
    private int id;

    /**
     * Private, so newInstance is the only way to create this fragment; it also keeps the id in the
     * arguments.
     */
    private NewHouseTuKuFragment(int id) {
        this.id = id;
    }

    public NewHouseTuKuFragment() {
    }

    public static NewHouseTuKuFragment newInstance(int id) {

        NewHouseTuKuFragment newHouseTuKuFragment = new NewHouseTuKuFragment(id);
        Bundle args = new Bundle();
        args.putInt("id", id);
        newHouseTuKuFragment.setArguments(args);
        return newHouseTuKuFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // When the system recreates the fragment through the public no-argument constructor,
            // the id is restored from the arguments here.
            id = getArguments().getInt("id", id);
        }
        mLayoutInflater = LayoutInflater.from(getActivity());
        mView = inflater.inflate(R.layout.fragment_tu_ku, container, false);
        initview(mView);
        return mView;
    }

    private void initview(View view) {
        mXiangce = (TextView) view.findViewById(R.id.xiangce);
        mZhang = (TextView) view.findViewById(R.id.zhang);
        mZhankai = (TextView) view.findViewById(R.id.zhankai);
        mZhankai.setOnClickListener(this);
        mTukeGrid = (GridViewForScrollView) view.findViewById(R.id.tuke_grid);
        mHuxing = (TextView) view.findViewById(R.id.huxing);
        mZhong = (TextView) view.findViewById(R.id.zhong);
        mTukuList = (ListViewForScrollView) view.findViewById(R.id.tuku_list);
        mTukuList.setAdapter(mTuKuAdapter = new TuKuAdapter(mLayoutInflater, getActivity()));
        mTukeGrid.setAdapter(mTuKuImageAdapter = new TuKuImageAdapter(mLayoutInflater, getActivity()));
        // The request starts after both adapters are set, because the response callback writes
        // straight into them.
        getDate(id);
    }

    private void getDate(int id) {
        HttpUtil.getNewHosueTuKu(id, new NetTask(getActivity()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success) {
                    // entity is assigned only on success. Until then it stays null, and onClick
                    // ignores the 展开 label.
                    entity = response.model(NewHouseTuKuEntity.class);
                    // Counts come from the list sizes; for example, 12 images give "(12张)" and 3
                    // categories give "(3种)".
                    mZhang.setText("(" + entity.getImgs().size() + "张)");
                    // The grid starts with false, the flag that onClick pairs with the 展开 label.
                    mTuKuImageAdapter.notifyDataSetChanged(entity.getImgs(), false);
                    mTuKuAdapter.notifyDataSetChanged(entity.getDatas());
                    mZhong.setText("(" + entity.getDatas().size() + "种)");
                }
            }

            @Override
            public void onError(Response response) {
                // A failed request changes no views, so the counts and lists stay as inflated and
                // entity stays null.
                super.onError(response);
            }
        });
    }

    NewHouseTuKuEntity entity;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhankai:
                if (entity == null) break;
                // The label text holds the toggle state: 展开 switches to 收起 and refills the grid
                // with true, and any other text switches back to 展开 with false.
                if (mZhankai.getText().equals("展开")) {
                    mZhankai.setText("收起");
                    Drawable drawable = getResources().getDrawable(R.mipmap.shouqi);
                    // setCompoundDrawables uses the bounds the drawable already has, so they are
                    // set here to its minimum width and height; the icon goes in the right-hand
                    // slot.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mZhankai.setCompoundDrawables(null, null, drawable, null);
                    mTuKuImageAdapter.notifyDataSetChanged(entity.getImgs(), true);
                } else {
                    mZhankai.setText("展开");
                    Drawable drawable = getResources().getDrawable(R.mipmap.zhankai);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mZhankai.setCompoundDrawables(null, null, drawable, null);
                    // Collapsing passes the same images with false, the state set when the data
                    // first arrived.
                    mTuKuImageAdapter.notifyDataSetChanged(entity.getImgs(), false);
                }
                break;
        }
    }
}
