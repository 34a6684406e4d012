/*
 * Builds a house inspection form in which each row's feature ("特色") is picked from a popup list.
 * getCondition fetches the feature options once, from onCreate. Until that request succeeds, any
 * attempt to open a picker only shows a toast. The add button inflates extra feature rows into
 * mLinear3, each with its own picker and delete control. Each row is stored in conditions under an
 * increasing itemId and inserted at the moving index position. popWindow stores the TextView that
 * should receive the choice in mTargetText, and the adapter's click handler writes the chosen name
 * there and closes the popup.
 */
package com.taldebex.activity.ershoufang;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.base.BaseActivity;
import com.taldebex.entity.KanfangConditionEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.ScreenUtils;
import com.taldebex.utils.Toast;

import java.util.HashMap;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class KanfangActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout mLlHeadLeft;
    private TextView mTvHeadTitle;
    private LinearLayout mLlHeadRight;
    private LinearLayout mSelectTese;
    private TextView mTextTese;
    private TextView mJubao;
    private TextView mSure;
    private LinearLayout mLinear3;
    private LinearLayout mAdd;

    PopupWindow mPopupWindow;

    private SearchAdatper1 adapter;
    /**
     * Feature options from the server. It stays null until the first successful response, and
     * every picker checks this before opening.
     */
    private List<KanfangConditionEntity.DatasEntity> mEntityList;
    /**
     * Text field of the row whose picker is open. Each popWindow call overwrites it, so only one
     * popup's target is kept at a time.
     */
    private TextView mTargetText;

    /**
     * Maps each added row's itemId to its inflated layout, so the row's delete handler can find
     * and remove it.
     */
    HashMap<Integer,LinearLayout> conditions = new HashMap<>();
    HashMap<Integer,LinearLayout> positionConditions = new HashMap<>();


    /**
     * Id for the next added row. It only increases, so ids are never reused: after adding rows 0,
     * 1 and 2 and deleting 1, the next row gets id 3.
     */
    int itemId = 0;
    /**
     * Child index in mLinear3 where the next added row is inserted. It starts at 1, so added rows
     * go after the child at index 0. It rises on each add and falls on each delete, so new rows
     * land after the added rows still present.
     */
    private int position = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kanfang);
        initView();
    }

    private void initView() {
        mSelectTese = (LinearLayout) findViewById(R.id.select_tese);
        mSelectTese.setOnClickListener(this);
        mTextTese = (TextView) findViewById(R.id.text_tese);
        mLinear3 = (LinearLayout) findViewById(R.id.linear3);
        mLlHeadLeft = (LinearLayout) findViewById(R.id.ll_head_left);
        mLlHeadLeft.setOnClickListener(this);
        mTvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        mTvHeadTitle.setText("房屋勘查");
        mLlHeadRight = (LinearLayout) findViewById(R.id.ll_head_right);
        mLlHeadRight.setVisibility(View.INVISIBLE);
        mJubao = (TextView) findViewById(R.id.jubao);
        mJubao.setOnClickListener(this);
        mSure = (TextView) findViewById(R.id.sure);
        mSure.setOnClickListener(this);
        mAdd = (LinearLayout) findViewById(R.id.add);
        mAdd.setOnClickListener(this);
        getCondition();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_head_left:
                onBackPressed();
                break;
            case R.id.select_tese:
                if(mEntityList==null){
                    Toast.shortToast(this,"未获取到房屋特色");
                }else {
                    // select_tese is a LinearLayout, so passing it as the target makes popWindow
                    // fall back to mTextTese as the field to fill.
                    popWindow(findViewById(R.id.select_tese),findViewById(R.id.select_tese));
                }
                break;
            case R.id.add:
                createConditon();
                break;
        }
    }

    private void createConditon(){
        final LinearLayout ll_limit = (LinearLayout) View.inflate(this, R.layout.add_tese, null);

        LinearLayout iv_del_item = (LinearLayout) ll_limit.findViewById(R.id.delete);
        LinearLayout mLinear1 = (LinearLayout) ll_limit.findViewById(R.id.linear1);
        final TextView view1 = (TextView) ll_limit.findViewById(R.id.text_tese);
        // Both the picker and the delete control are tagged with this row's itemId before itemId
        // advances.
        mLinear1.setTag(itemId);
        mLinear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = (int) v.getTag();
                if(mEntityList==null){
                    Toast.shortToast(KanfangActivity.this,"未获取到房屋特色");
                }else {
                    // The chosen feature goes to this row's own text_tese field, not the fixed one
                    // on the main form.
                    popWindow(v,view1);
                }
            }
        });

        iv_del_item.setTag(itemId);
        iv_del_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = (int) v.getTag();

                // Removing the row and its map entry, and decrementing position, keeps the
                // insertion index equal to 1 plus the number of added rows. For example, with two
                // rows position is 3, and after one delete the next add goes at index 2.
                mLinear3.removeView(conditions.get(id));
                conditions.remove(id);
                position--;
            }
        });
        conditions.put(itemId,ll_limit);
        // addView needs position to be no greater than mLinear3's current child count.
        mLinear3.addView(ll_limit,position);

        position++;
        itemId++;
    }

    private void getCondition(){
        HttpUtil.ershoufangKanfangCondition(new NetTask(this){
            @Override
            public void doInUI(Response response, Integer transfer) {
                if(response.isSuccess()){
                    // On failure the list stays null, so the pickers keep refusing to open.
                    mEntityList = response.listData(KanfangConditionEntity.DatasEntity.class);
                }
            }
        });
    }

    private void popWindow(View anchor, View v){

        // Only a TextView can receive the chosen name. Any other view falls back to the main
        // form's mTextTese.
        mTargetText = v instanceof TextView ? (TextView) v : mTextTese;
        adapter = new SearchAdatper1(mEntityList);
        ListView listView = new ListView(this);
        listView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        listView.setAdapter(adapter);
        listView.setDividerHeight(1);
        listView.setBackgroundColor(Color.BLUE);
        listView.setVerticalScrollBarEnabled(false);
        final RelativeLayout r = new RelativeLayout(this);
        // Height cap for the option list, half the screen. For example, on a 1920-pixel-tall
        // screen the cap is 960.
        final int maxHeight = (int) (ScreenUtils.getScreenHeight(this)*0.5);
        ViewGroup.LayoutParams rl = new RelativeLayout.LayoutParams(-1, -2);
        r.addView(listView, rl);

        // limit the list to half the screen height once it has been laid out
        final ListView finalList = listView;
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the height check runs only on the first layout
                // pass. With the 960 cap, a list measured at 1200 is cut to 960 and laid out
                // again, while one at 600 keeps its size.
                finalList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (finalList.getHeight() > maxHeight) {
                    finalList.getLayoutParams().height = maxHeight;
                    finalList.requestLayout();
                }
            }
        });

        // The popup is as wide as the anchor and fills the height below it. The RelativeLayout
        // takes up that space, so a tap on it below the list reaches r's click handler, which
        // dismisses the popup.
        mPopupWindow = new PopupWindow(r, anchor.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT, false);

        // 设置动画
        mPopupWindow.setAnimationStyle(R.style.popupWindowAnim);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        // Focus and outside touch are set before the popup is shown.
        mPopupWindow.showAsDropDown(anchor);
        r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Option list for a popup. It holds the list it was given when popWindow created it. getItem
     * and getItemId both return the position, not the entity.
     */
    class SearchAdatper1 extends BaseAdapter {
        private List<KanfangConditionEntity.DatasEntity> mEntityList;

        public SearchAdatper1(List<KanfangConditionEntity.DatasEntity> mEntityList) {
            this.mEntityList = mEntityList;
        }

        @Override
        public int getCount() {
            return mEntityList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(KanfangActivity.this).inflate(R.layout.search_item, parent, false);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text.setText(mEntityList.get(position).getName());
            // The listener is set again on every bind, so a recycled row view uses the position it
            // is bound to now.
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen name goes to the text field of the row that opened the popup,
                    // and then the popup closes.
                    mTargetText.setText(mEntityList.get(position).getName());
                    mPopupWindow.dismiss();
                }
            });
            return convertView;
        }

        class ViewHolder {
            public TextView text;
        }
    }

}
