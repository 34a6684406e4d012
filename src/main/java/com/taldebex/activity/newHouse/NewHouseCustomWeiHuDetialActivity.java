/*
 * Shows the maintenance details of one report, identified by the "id" extra: a horizontal strip of
 * progress entries plus a paged list of remark records, each loaded by its own HttpUtil call whose
 * NetTask callback updates the views. A title-bar icon opens a drop-down menu that either starts
 * TianJiaGenJinActivity for the same id or opens a second popup where the user picks one of three
 * statuses and sends it to the server. After a successful status update, only the progress strip
 * is reloaded. The inner popup classes read the activity's id, layout and inflater fields
 * directly, so they depend on initView having run first.
 */
package com.taldebex.activity.newHouse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.adapter.NewHouseCustomWeiHuDetialAdapter;
import com.taldebex.adapter.WeiHuJinDuAdapter;
import com.taldebex.entity.WeiHuDateEntity;
import com.taldebex.entity.WeiHuEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;
import com.taldebex.utils.paginte.PagingListView1;
import com.taldebex.view.HorizontalListView;

import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

//新房报备列表
public class NewHouseCustomWeiHuDetialActivity extends Activity implements PagingListView1.Pagingable, View.OnClickListener {

    private TextView mTishi;
    private HorizontalListView mHorizontallistView;
    private RelativeLayout mActivityNewHouseCustomWeiHuDetial;
    private View mView;
    private RelativeLayout mTitRelative;
    private TextView mTitBack;
    private ImageView mTitImg;
    private PagingListView1 mWeihuListListView;
    private WeiHuJinDuAdapter mWeiHuJinDuAdapter;
    private NewHouseCustomWeiHuDetialAdapter mNewHouseCustomWeiHuDetialAdapter;
    /**
     * Report id read from the intent in onCreate; it is sent with every request and passed on to
     * TianJiaGenJinActivity. It is 0 if the extra is missing.
     */
    private int id;
    /**
     * Only the value 1 changes behaviour: it hides the menu icon, so neither popup can be reached.
     */
    private int type;
    private LayoutInflater mLayoutInflater;
    /**
     * Last page that loaded successfully; onLoadMoreItems requests the page after it.
     */
    private int page;
    /**
     * Screen width in pixels, handed to WeiHuJinDuAdapter when the progress strip is built.
     */
    int width;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutInflater = LayoutInflater.from(this);
        // Both extras default to 0 when absent, which sends id 0 to the server and leaves the menu
        // icon visible.
        id = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);
        WindowManager wm = this.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        // The layout has to be set before initView, because initView looks up every view and
        // starts both requests.
        setContentView(R.layout.activity_new_house_custom_wei_hu_detial);
        initView();
    }

    private void initView() {
        mTishi = (TextView) findViewById(R.id.tishi);
        mHorizontallistView= (HorizontalListView) findViewById(R.id.horizontallistView);
        mActivityNewHouseCustomWeiHuDetial = (RelativeLayout) findViewById(R.id.activity_new_house_custom_wei_hu_detial);
        mView = (View) findViewById(R.id.view);
        mTitRelative = (RelativeLayout) findViewById(R.id.tit_relative);
        mTitBack = (TextView) findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(this);
        mWeihuListListView = (PagingListView1) findViewById(R.id.weihu_list_listView);
        mTitImg = (ImageView) findViewById(R.id.tit_img);
        // When type is 1 the icon is gone, so tit_img can never reach onClick and ShowPopWindow is
        // never called.
        if (type == 1) {
            mTitImg.setVisibility(View.GONE);
        } else {
            mTitImg.setVisibility(View.VISIBLE);
        }
        mTitImg.setOnClickListener(this);
        mLayoutInflater = LayoutInflater.from(this);
        // The list adapter must exist before getList's callback calls notifyDataSetChanged on it.
        mWeihuListListView.setAdapter(mNewHouseCustomWeiHuDetialAdapter = new NewHouseCustomWeiHuDetialAdapter(this, mLayoutInflater));
        mWeihuListListView.setPagingableListener(this);
        // Both requests start at once and finish independently. One fills the progress strip and
        // notice text; the other loads page 1 of the remarks.
        getDate(id);
        getList(id, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tit_back:
                onBackPressed();
                break;
            case R.id.tit_img:
                // The menu opened here is WeiHuPopWindow; the status picker is opened later from
                // inside it through showPopWindow.
                ShowPopWindow();
                break;
        }
    }

    private void getDate(int id) {
        // Runs again after every successful status change, and each run replaces the strip's
        // adapter with a new one.
        HttpUtil.findReportDetial(id, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                System.out.println("----1010------" + response.result);
                if (response.isSuccess()) {
                    final WeiHuEntity weiHuEntity = response.model(WeiHuEntity.class);
                    // The notice is shown only for a non-null, non-empty limit string; otherwise
                    // it is hidden, which also clears a notice left by an earlier load.
                    if (weiHuEntity.getLimitStr() != null && !weiHuEntity.getLimitStr().equals("")) {
                        mTishi.setText(weiHuEntity.getLimitStr());
                        mTishi.setVisibility(View.VISIBLE);
                    } else {
                        mTishi.setVisibility(View.GONE);
                    }
                    mHorizontallistView.requestFocusFromTouch();
                    // The adapter is created even when getDatas() is null; only the delayed scroll
                    // below is skipped in that case.
                    mHorizontallistView.setAdapter(mWeiHuJinDuAdapter = new WeiHuJinDuAdapter(NewHouseCustomWeiHuDetialActivity.this, mLayoutInflater, weiHuEntity.getDatas(),width));
                    if (weiHuEntity.getDatas()!=null) {
                        // The selection is delayed 500 ms so the strip has laid out its items
                        // first; it then jumps to the newest entry, e.g. 4 entries select index 3.
                        // An empty list skips the jump, because index -1 would be invalid.
                        mHorizontallistView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mHorizontallistView.requestFocusFromTouch();
                                if (weiHuEntity.getDatas().size()!=0) {
                                    mHorizontallistView.setSelection(weiHuEntity.getDatas().size() - 1);
                                }
                            }
                        }, 500);
                    }
                } else {
                    Toast.shortToast(NewHouseCustomWeiHuDetialActivity.this, response.getMsg());
                }
            }
        });
    }


    private void getList(int id, final int p) {
        // The page number is captured as p, so the callback can record which page actually
        // arrived.
        HttpUtil.findReportRemark(id, p, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    List<WeiHuDateEntity.DatasEntity> mList = response.listData(WeiHuDateEntity.DatasEntity.class);
                    // page advances only on success, so after a failed request the next load-more
                    // asks for the same page again. A result of 10 or more rows keeps load-more
                    // enabled; for example, 7 rows disable it.
                    page = p;
                    //设置是否还能看到加载更多
                    mWeihuListListView.onFinishLoading(mList.size() >= 10);
                    //把数据传入适配器
                    mNewHouseCustomWeiHuDetialAdapter.notifyDataSetChanged(mList, false);
                }
            }
        });
    }

    @Override
    public void onLoadMoreItems() {
        // Requests the next page after the last one that loaded, e.g. 2 after the initial page 1.
        getList(id, page + 1);
    }

    /**
     * A new menu popup is built every time and dropped below the view with id "view".
     */
    private void ShowPopWindow() {
        WeiHuPopWindow mpop = new WeiHuPopWindow(this, mActivityNewHouseCustomWeiHuDetial, mLayoutInflater);
        mpop.showAsDropDown(mView);
    }

    /**
     * Reached only from WeiHuPopWindow's first item. It dims the window to half opacity, and the
     * dismiss listener registered below restores full opacity when the picker closes.
     */
    private void showPopWindow() {
        BaoBeiJinDuWindow mpop = new BaoBeiJinDuWindow(this, mActivityNewHouseCustomWeiHuDetial, mLayoutInflater);
        mpop.showAtLocation(mActivityNewHouseCustomWeiHuDetial, Gravity.CENTER, 0, 0);
        backgroundAlpha(0.5f);
        mpop.showAsDropDown(mView);
        mpop.setOnDismissListener(new poponDismissListener());
    }


    /**
     * Changes the alpha of the whole activity window, so every view behind a popup is dimmed
     * together.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }


    /**
     * Undoes the dimming from showPopWindow however the picker is closed: cancel, back key,
     * outside touch or a successful update.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * A full-width drop-down menu with two rows. The first row opens the status picker and the
     * second starts TianJiaGenJinActivity.
     */
    class WeiHuPopWindow extends PopupWindow {

        private DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        public LayoutInflater mLayoutInflater;
        private Context mContext;
        private LinearLayout mXiugaijindu;
        private LinearLayout mTianjiajindu;

        public WeiHuPopWindow(Activity activity, ViewGroup parent, LayoutInflater mLayoutInflater) {
            super(activity);
            setFocusable(true);
            mContext = activity;
            this.mLayoutInflater = mLayoutInflater;
            // The display metrics are read into the field so the popup can be made exactly as wide
            // as the screen.
            activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
            setWidth(mDisplayMetrics.widthPixels);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setOutsideTouchable(true);
            // Together with setOutsideTouchable, the background drawable lets a touch outside the
            // popup close it.
            setBackgroundDrawable(new BitmapDrawable());

            View rootView = LayoutInflater.from(activity).inflate(R.layout.weihu_pop, parent, false);
            mXiugaijindu = (LinearLayout) rootView.findViewById(R.id.xiugaijindu);
            mTianjiajindu = (LinearLayout) rootView.findViewById(R.id.tianjiajindu);
            setContentView(rootView);
            // The content view takes focus so that its key listener receives the back key while
            // the focusable popup is showing.
            rootView.setFocusable(true);
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Key code 4 is the Android back key, which closes the popup. The listener
                    // returns true for every key, so no key event passes on to the activity while
                    // the popup has focus.
                    if (4 == keyCode) {
                        if (isShowing()) {
                            dismiss();
                        }

                    }
                    return true;
                }
            });
            mXiugaijindu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu closes before the picker opens, so the two popups are never shown
                    // together.
                    dismiss();
                    showPopWindow();
                }
            });
            mTianjiajindu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    Intent intent = new Intent(mContext, TianJiaGenJinActivity.class);
                    // id here is the enclosing activity's report id, so the new screen works on
                    // the same report.
                    intent.putExtra("id", id);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * A status picker with three selectable rows plus cancel and confirm. status records the
     * chosen row and is only sent to the server when confirm is pressed.
     */
    public class BaoBeiJinDuWindow extends PopupWindow implements View.OnClickListener {

        private DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        private Context mContext;
        TextView mYidaofang;
        TextView mDaofangloupan;
        TextView mYiqianyue;
        TextView mQianyuehetong;
        TextView mYixiaoshi;
        TextView mQuxiaobaobei;
        private LayoutInflater mLayoutInflater;
        LinearLayout mDaofang;
        LinearLayout mQianyue;
        LinearLayout mShixiao;
        /**
         * 1 means nothing is selected yet. The rows set it to 3, 4 or 5, and confirm refuses to
         * send while it is still 1.
         */
        private int status = 1;


        public BaoBeiJinDuWindow(Activity activity, ViewGroup parent, LayoutInflater mLayoutInflater) {
            super(activity);
            setFocusable(true);
            mContext = activity;
            this.mLayoutInflater = mLayoutInflater;
            activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
            setWidth(mDisplayMetrics.widthPixels);
            setWidth(mDisplayMetrics.widthPixels);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setOutsideTouchable(true);
            setBackgroundDrawable(new BitmapDrawable());

            // The layout is inflated against the activity's root layout but not attached to it;
            // the parent is only used to resolve layout parameters.
            View rootView = LayoutInflater.from(NewHouseCustomWeiHuDetialActivity.this).inflate(R.layout.baobeijindu_pop, mActivityNewHouseCustomWeiHuDetial, false);
            mYidaofang = (TextView) rootView.findViewById(R.id.yidaofang);
            mDaofangloupan = (TextView) rootView.findViewById(R.id.daofangloupan);
            mYiqianyue = (TextView) rootView.findViewById(R.id.yiqianyue);
            mQianyuehetong = (TextView) rootView.findViewById(R.id.qianyuehetong);
            mYixiaoshi = (TextView) rootView.findViewById(R.id.yixiaoshi);
            mQuxiaobaobei = (TextView) rootView.findViewById(R.id.quxiaobaobei);
            mDaofang = (LinearLayout) rootView.findViewById(R.id.daofang);
            mDaofang.setOnClickListener(this);
            mQianyue = (LinearLayout) rootView.findViewById(R.id.qianyue);
            mQianyue.setOnClickListener(this);
            mShixiao = (LinearLayout) rootView.findViewById(R.id.shixiao);
            mShixiao.setOnClickListener(this);
            TextView mCancel = (TextView) rootView.findViewById(R.id.cancel);
            mCancel.setOnClickListener(this);
            TextView mSure = (TextView) rootView.findViewById(R.id.sure);
            mSure.setOnClickListener(this);
            setContentView(rootView);
            rootView.setFocusable(true);
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (4 == keyCode) {
                        if (isShowing()) {
                            dismiss();
                        }

                    }
                    return true;
                }
            });
        }


        /**
         * Each row click highlights that row (blue background, white text) and greys the other
         * two, so exactly one row looks selected. The last row clicked decides the value sent.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sure:
                    // With no row chosen, a toast asks for a selection and the popup stays open.
                    if (status == 1) {
                        Toast.shortToast(NewHouseCustomWeiHuDetialActivity.this,"请选中报备进度");
                    } else {
                        baobeijindu(id, status);
                    }
                    break;
                case R.id.daofang:
                    mDaofang.setBackgroundColor(Color.parseColor("#3c6dff"));
                    mYidaofang.setTextColor(Color.parseColor("#ffffff"));
                    mDaofangloupan.setTextColor(Color.parseColor("#ffffff"));
                    mQianyue.setBackgroundColor(Color.parseColor("#EDEFF5"));
                    mYiqianyue.setTextColor(Color.parseColor("#908F94"));
                    mQianyuehetong.setTextColor(Color.parseColor("#908F94"));
                    mShixiao.setBackgroundColor(Color.parseColor("#EDEFF5"));
                    mYixiaoshi.setTextColor(Color.parseColor("#908F94"));
                    mQuxiaobaobei.setTextColor(Color.parseColor("#908F94"));
                    // daofang selects 3, qianyue selects 4 and shixiao selects 5.
                    status = 3;
                    break;
                case R.id.qianyue:
                    mDaofang.setBackgroundColor(Color.parseColor("#EDEFF5"));
                    mYidaofang.setTextColor(Color.parseColor("#908F94"));
                    mDaofangloupan.setTextColor(Color.parseColor("#908F94"));
                    mQianyue.setBackgroundColor(Color.parseColor("#3c6dff"));
                    mYiqianyue.setTextColor(Color.parseColor("#ffffff"));
                    mQianyuehetong.setTextColor(Color.parseColor("#ffffff"));
                    mShixiao.setBackgroundColor(Color.parseColor("#EDEFF5"));
                    mYixiaoshi.setTextColor(Color.parseColor("#908F94"));
                    mQuxiaobaobei.setTextColor(Color.parseColor("#908F94"));
                    status = 4;
                    break;
                case R.id.shixiao:
                    mDaofang.setBackgroundColor(Color.parseColor("#EDEFF5"));
                    mYidaofang.setTextColor(Color.parseColor("#908F94"));
                    mDaofangloupan.setTextColor(Color.parseColor("#908F94"));
                    mQianyue.setBackgroundColor(Color.parseColor("#EDEFF5"));
                    mYiqianyue.setTextColor(Color.parseColor("#908F94"));
                    mQianyuehetong.setTextColor(Color.parseColor("#908F94"));
                    mShixiao.setBackgroundColor(Color.parseColor("#3c6dff"));
                    mYixiaoshi.setTextColor(Color.parseColor("#ffffff"));
                    mQuxiaobaobei.setTextColor(Color.parseColor("#ffffff"));
                    status = 5;
                    break;
                case R.id.cancel:
                    // Closing here fires the dismiss listener, which restores the window's
                    // opacity.
                    dismiss();
                    break;
            }
        }

        /**
         * Sends the picked status for the report. The status parameter hides the field of the same
         * name, but the values match because onClick passes the field in.
         */
        private void baobeijindu(int reportId, int status) {
            HttpUtil.updateReportStatus(reportId, status, new NetTask(NewHouseCustomWeiHuDetialActivity.this) {
                @Override
                public void doInUI(Response response, Integer transfer) {
                    if (response.isSuccess()) {
                        // On success the picker closes and getDate reloads the progress strip. The
                        // remark list is not reloaded. On failure the picker stays open with the
                        // server's message, so the user can try again.
                        dismiss();
                        Toast.shortToast(NewHouseCustomWeiHuDetialActivity.this,"报备进度修改成功");
                        getDate(id);
                    } else {
                        Toast.shortToast(NewHouseCustomWeiHuDetialActivity.this, response.getMsg());
                    }
                }
            });
        }
    }


}
