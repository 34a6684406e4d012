/*
 * Shows the details of one entry chosen by the "id" extra: a plan image, a list filled by
 * MaidianListAdapter and two image grids, all from a single request made while the view is built.
 * Tapping the plan image opens PhotoViewActivity on it, and the report text opens
 * KanfangJiucuoActivity with the same id. If the request does not succeed, nothing is filled in.
 */
package com.taldebex.activity.ershoufang;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.other.PhotoViewActivity;
import com.taldebex.adapter.MaidianListAdapter;
import com.taldebex.adapter.ShijingkangfanImageAdapter;
import com.taldebex.base.BaseActivity;
import com.taldebex.entity.ShijingkanfangEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.ImageUtil;
import com.taldebex.utils.ShowImageUtils;
import com.taldebex.view.GridViewForScrollView;
import com.taldebex.view.ListViewForScrollView;

import java.util.ArrayList;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class ShiJingKanfangActivity extends BaseActivity {

    private TextView mJubao;
    private LinearLayout mLlHeadLeft;
    private TextView mTvHeadTitle;
    private LinearLayout mLlHeadRight;
    private LayoutInflater mlayout;
    private ListViewForScrollView mMaidianList;
    private ImageView mHuxingImg;
    private GridViewForScrollView mShineiGrid;
    private GridViewForScrollView mHuanjingGrid;
    private MaidianListAdapter mMaidianListAdapter;
    private ShijingkangfanImageAdapter mHuxingImageAdapter;
    private ShijingkangfanImageAdapter mHuanjingImageAdapter;
    /**
     * Entry id from the "id" extra, 0 when absent; it is used both for the request and for the
     * report screen.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflater is created before initView, which hands it to all three adapters.
        mlayout = LayoutInflater.from(this);
        id = getIntent().getIntExtra("id", 0);
        setContentView(R.layout.activity_shi_jing_kanfang);
        initView();
    }

    private void initView() {
        mJubao = (TextView) findViewById(R.id.jubao);
        mJubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShiJingKanfangActivity.this, KanfangJiucuoActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        mLlHeadLeft = (LinearLayout) findViewById(R.id.ll_head_left);
        mLlHeadLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        mTvHeadTitle.setText("实景看房");
        mLlHeadRight = (LinearLayout) findViewById(R.id.ll_head_right);
        // INVISIBLE hides the right header area but keeps its space in the layout.
        mLlHeadRight.setVisibility(View.INVISIBLE);
        mMaidianList = (ListViewForScrollView) findViewById(R.id.maidian_list);
        mMaidianList.setAdapter(mMaidianListAdapter = new MaidianListAdapter(this, mlayout));
        mHuxingImg = (ImageView) findViewById(R.id.huxing_img);
        mShineiGrid = (GridViewForScrollView) findViewById(R.id.shinei_grid);
        // mHuxingImageAdapter feeds the indoor grid, mShineiGrid, and receives getIndoorImgs
        // below.
        mShineiGrid.setAdapter(mHuxingImageAdapter = new ShijingkangfanImageAdapter(mlayout, this));
        mHuanjingGrid = (GridViewForScrollView) findViewById(R.id.huanjing_grid);
        mHuanjingGrid.setAdapter(mHuanjingImageAdapter = new ShijingkangfanImageAdapter(mlayout, this));

        // The request runs last because its handler writes into every adapter and view set up
        // above.
        getDetial(id);
    }

    private void getDetial(final int id) {
        HttpUtil.kanfangdetial(id, new NetTask(ShiJingKanfangActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    ShijingkanfangEntity maiDian = response.model(ShijingkanfangEntity.class);
                    // The image is loaded with the default display options, then its path is
                    // recorded for the full-screen viewer.
                    ShowImageUtils.show(maiDian.getDatas().getModelPath(), mHuxingImg, ImageUtil.getDefaultDio());
                    // Each successful response appends one path. getDetial runs once from
                    // initView, so the list holds only the plan path.
                    huxingImg.add(maiDian.getDatas().getModelPath());
                    // The click listener is set only after data arrives, so the image does nothing
                    // when tapped before then.
                    mHuxingImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ShiJingKanfangActivity.this, PhotoViewActivity.class);
                            intent.putStringArrayListExtra("imgList", huxingImg);
                            // Position 0 opens the viewer on the first path in huxingImg.
                            intent.putExtra("position", 0);
                            startActivity(intent);
                        }
                    });
                    mMaidianListAdapter.notifyDataSetChanged(maiDian.getDatas().getList());
                    mHuxingImageAdapter.notifyDataSetChanged(maiDian.getDatas().getIndoorImgs());
                    mHuanjingImageAdapter.notifyDataSetChanged(maiDian.getDatas().getEnviromentImgs());
                }
            }
        });
    }
    /**
     * Paths handed to PhotoViewActivity; as a field it outlives the response handler and is read
     * on each click.
     */
    private ArrayList<String> huxingImg = new ArrayList<>();
}
