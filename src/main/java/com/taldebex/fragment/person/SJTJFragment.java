/*
 * Shows one of two daily-statistics modes fetched from the server: a row of total, month, week and
 * yesterday counters plus a seven-point line chart. onCreateView builds the seven day-of-month
 * x-axis labels, binds the views and requests mode 1. Tapping either tab sets `type`, swaps the
 * indicator and label text, and requests again. Each successful response fills the counters and
 * passes the seven daily values to init, which restyles the chart and hands the points to setData.
 * The callback writes into views, so a request only makes sense after onCreateView has bound them.
 */
package com.taldebex.fragment.person;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.telveza.salehelper.R;
import com.taldebex.entity.SJTJEntity;
import com.taldebex.http.HttpUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * Lint's fragment check is suppressed; newInstance builds the fragment with no arguments.
 */
@SuppressLint("ValidFragment")
public class SJTJFragment extends Fragment implements View.OnClickListener {


    LineChart mChart;
    XAxis xAxis;
    /**
     * Current time taken when the view is created; the x-axis labels stay fixed to that moment
     * until the view is rebuilt.
     */
    Calendar c;
    YAxis leftAxis;
    Legend l;
    MyXFormatter formatter;
    private SJTJEntity mSJTJEntity;
    private TextView mPaidanTotle;
    private TextView mYueduTotle;
    private TextView mPaifaTotle;
    private TextView mPaifaNumTotle;
    private View mViewPaidanTotle;
    private View mViewYueduTotle;
    private TextView mBenyueNum;
    private TextView mBenzhouNum;
    private TextView mZuoriNum;
    private LinearLayout mLinearTotlePaidan;
    private LinearLayout mLinearTotleYuedu;
    private TextView mTextTongji;
    private TextView mTextBenyuePaidan;
    private TextView mTextBenzhouPaidan;
    private TextView mTextZuiriPaidan;
    private int mDay;
    /**
     * Replaced by a seven-element array in onCreateView before any request, because MyXFormatter
     * indexes positions 0 to 6.
     */
    protected String[] values = new String[]{};// 设置X轴的显示标签
    /**
     * Either 1 or 2; onClick sets it before requesting so it matches the tab shown.
     */
    private int type = 1;
    private LayoutInflater mLayoutInflater;

    public static SJTJFragment newInstance() {
        SJTJFragment fragment = new SJTJFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_sjtj, container, false);
        c = Calendar.getInstance();
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // 最近7天的日期标签，跨月时取上月的日期
        values = new String[7];
        // For example, on the 3rd of a month that follows a 30-day month, i=0 gives the 27th, i=3
        // the 30th, i=4 the 1st and i=6 the 3rd, so values[6] is always today.
        for (int i = 0; i < 7; i++) {
            Calendar day = (Calendar) c.clone();
            day.add(Calendar.DAY_OF_MONTH, i - 6);
            values[i] = day.get(Calendar.DAY_OF_MONTH) + "号";
        }
        mChart = (LineChart) mView.findViewById(R.id.chart);

        mLinearTotlePaidan = (LinearLayout) mView.findViewById(R.id.linear_totle_paidan);
        mPaidanTotle = (TextView) mView.findViewById(R.id.paidan_totle);
        mViewPaidanTotle = (View) mView.findViewById(R.id.view_paidan_totle);

        mLinearTotleYuedu = (LinearLayout) mView.findViewById(R.id.linear_totle_yuedu);
        mYueduTotle = (TextView) mView.findViewById(R.id.yuedu_totle);
        mViewYueduTotle = (View) mView.findViewById(R.id.view_yuedu_totle);

        mPaifaTotle = (TextView) mView.findViewById(R.id.paifa_totle);
        mPaifaNumTotle = (TextView) mView.findViewById(R.id.paifa_num_totle);

        mBenyueNum = (TextView) mView.findViewById(R.id.benyue_num);
        mBenzhouNum = (TextView) mView.findViewById(R.id.benzhou_num);
        mZuoriNum = (TextView) mView.findViewById(R.id.zuori_num);

        mTextTongji = (TextView) mView.findViewById(R.id.text_tongji);
        mTextBenyuePaidan = (TextView) mView.findViewById(R.id.text_benyue_paidan);
        mTextBenzhouPaidan = (TextView) mView.findViewById(R.id.text_benzhou_paidan);
        mTextZuiriPaidan = (TextView) mView.findViewById(R.id.text_zuiri_paidan);

        mLinearTotlePaidan.setOnClickListener(this);
        mLinearTotleYuedu.setOnClickListener(this);


        // Mode 1 matches the default of `type`; the request comes after every findViewById because
        // the callback writes into these fields.
        getDate(1);

        return mView;

    }

    @Override
    public void onClick(View v) {
        // Each case shows its own indicator and hides the other, rewrites every label, then
        // requests again; tapping the active tab still triggers a new request.
        switch (v.getId()) {
            case R.id.linear_totle_paidan:
                type = 1;
                mViewPaidanTotle.setVisibility(View.VISIBLE);
                mViewYueduTotle.setVisibility(View.INVISIBLE);
                mPaifaTotle.setText("派单总数");
                mTextBenyuePaidan.setText("本月派单数");
                mTextBenzhouPaidan.setText("本周派单数");
                mTextZuiriPaidan.setText("昨日派单数");
                mTextTongji.setText("7日DM单派单次数统计");
                getDate(type);
                break;
            case R.id.linear_totle_yuedu:
                type = 2;
                mViewPaidanTotle.setVisibility(View.INVISIBLE);
                mViewYueduTotle.setVisibility(View.VISIBLE);
                mPaifaTotle.setText("阅读总数");
                mTextBenyuePaidan.setText("本月阅读数");
                mTextBenzhouPaidan.setText("本周阅读数");
                mTextZuiriPaidan.setText("昨日阅读数");
                mTextTongji.setText("7日DM单阅读次数统计");
                getDate(type);
                break;
        }
    }

    /**
     * The response is handled in doInUI on success and in onError on failure; on success the
     * totals go to the four counters and getDay1 to getDay7 go, in that order, to init with
     * getCountAll as the y-axis ceiling.
     */
    public void getDate(final int type) {

        HttpUtil.shujutongji(type, new NetTask(getContext()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success) {
                    mSJTJEntity = response.model(SJTJEntity.class);
                    // The `+ ""` turns the number into a String; TextView.setText(int) would treat
                    // a bare int as a resource id.
                    mPaifaNumTotle.setText(mSJTJEntity.getCountAll() + "");
                    mBenyueNum.setText(mSJTJEntity.getCountMonth() + "");
                    mBenzhouNum.setText(mSJTJEntity.getCountWeek() + "");
                    mZuoriNum.setText(mSJTJEntity.getCountYesterDay() + "");

                    // List index i becomes x value i in setData, so getDay1 is plotted over
                    // values[0] and getDay7 over values[6].
                    List<Integer> mListDate = new ArrayList<Integer>();
                    mListDate.add(mSJTJEntity.getDay1());
                    mListDate.add(mSJTJEntity.getDay2());
                    mListDate.add(mSJTJEntity.getDay3());
                    mListDate.add(mSJTJEntity.getDay4());
                    mListDate.add(mSJTJEntity.getDay5());
                    mListDate.add(mSJTJEntity.getDay6());
                    mListDate.add(mSJTJEntity.getDay7());
                    init(mSJTJEntity.getCountAll(), mListDate);
                } else {
                    // getContext is null once the fragment is detached, so the toast is skipped
                    // instead of being built with no context.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Response response) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                }
                // Called after the toast so the base task's own error handling still runs.
                super.onError(response);
            }
        });
    }

    /**
     * Runs on every successful response, restyling the whole chart each time; the y-axis runs from
     * 0 to `conunt`, so with a total of 0 the maximum equals the minimum.
     */
    public void init(int conunt, List<Integer> mListDate) {
        mChart.notifyDataSetChanged();
        mChart.refreshDrawableState();
        mChart.getAxisRight().setEnabled(false);
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mChart.setTouchEnabled(false); // 设置是否可以触摸
        mChart.setDragDecelerationFrictionCoef(0.9f);// 拖拽摩擦系数
        mChart.setDragEnabled(false);// 不可拖拽
        mChart.setScaleEnabled(false); // 可否缩放
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(false);
        mChart.setBackgroundColor(Color.WHITE);// 设置背景
        // setDirection discards any text given to it, so the chart description stays empty.
        setDirection description = new setDirection();
        description.setText("");
        mChart.setDescription(description);
        // Replays the 2.5-second left-to-right animation on each refresh.
        mChart.animateX(2500); // 立即执行的动画,x轴
        l = mChart.getLegend();

        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(11f);
        l.setTextColor(Color.parseColor("#00aff0"));
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        xAxis = mChart.getXAxis();
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.parseColor("#979797"));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        // The formatter keeps a reference to the current label array built in onCreateView.
        formatter = new MyXFormatter(values);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setLabelCount(6);
        xAxis.setValueFormatter(formatter);

        leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(Color.parseColor("#979797"));
        leftAxis.setLabelCount(4);//y轴数量
        // The ceiling is the overall total, so each daily point shows against the all-time count
        // rather than against the week's own maximum.
        leftAxis.setAxisMaximum(conunt);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(true);//方格
        leftAxis.setGranularityEnabled(true);

        // Always seven points, so `mListDate` must hold at least seven values or get(i) throws.
        setData(7, mListDate);
    }


    /**
     * Maps a float x position on the axis to one of the seven day labels.
     */
    public class MyXFormatter implements IAxisValueFormatter {
        private String[] mValues;

        public MyXFormatter(String[] values) {
            this.mValues = values;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {

            // Adds 0.9 and truncates toward zero: 2.0 becomes 2.9 and picks values[2], 2.2 becomes
            // 3.1 and picks values[3], -0.5 becomes 0.4 and picks values[0], and anything from 5.1
            // up falls through to values[6].
            return ((int) (value + 0.9) == 0) ? mValues[0] :
                    ((int) (value + 0.9) == 1) ? mValues[1] :
                            ((int) (value + 0.9) == 2) ? mValues[2] :
                                    ((int) (value + 0.9) == 3) ? mValues[3] :
                                            ((int) (value + 0.9) == 4) ? mValues[4] :
                                                    ((int) (value + 0.9) == 5) ? mValues[5] :
                                                            mValues[6];
        }

    }

    // 图表描述始终为空
    public class setDirection extends Description {
        /**
         * Whatever text the chart or caller sets, the stored description text is always empty.
         */
        @Override
        public void setText(String text) {
            super.setText("");
        }
    }

    /**
     * Builds one Entry per day with x = index and y = that day's count, then either updates the
     * chart's existing line or creates it.
     */
    private void setData(int count, List<Integer> mListDate) {

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        for (int i = 0; i < count; i++) {

            int val = mListDate.get(i);
            yVals1.add(new Entry(i, val));
        }

        // Only the first response reaches the else branch and creates a styled set; later
        // responses swap values into that same set, so its styling stays as first built.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            set1.setValueTextColor(Color.parseColor("#00aff0"));
            // Data bounds are recalculated first, then the chart is told to recompute its axes and
            // layout from them.
            mChart.getData().notifyDataChanged();
            set1.setDrawValues(false);
            mChart.notifyDataSetChanged();
        } else {

            LineDataSet set1;
            // An empty label leaves the line's legend entry without text.
            set1 = new LineDataSet(yVals1, "");
            set1.setDrawValues(false);
            set1.setValueTextColor(Color.parseColor("#00aff0"));
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(ColorTemplate.getHoloBlue());
            set1.setCircleColor(Color.parseColor("#00aff0"));
            set1.setLineWidth(2f);
            set1.setCircleRadius(3f);
            set1.setFillAlpha(65);
            set1.setFillColor(ColorTemplate.getHoloBlue());
            set1.setHighLightColor(Color.rgb(244, 117, 117));
            set1.setDrawCircleHole(false);

            LineData data = new LineData(set1);
            data.setValueTextColor(Color.parseColor("#00aff0"));
            data.setValueTextSize(9f);

            mChart.setData(data);
        }
    }

}
