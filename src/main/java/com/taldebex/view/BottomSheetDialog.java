/*
 * Shows a bottom-anchored dialog that lists the houses of one plot and loads them page by page.
 * setData must run before the dialog is first shown, because onCreate reads the stored title and
 * filter ids once and requests page 1. Scrolling asks for page + 1 through onLoadMoreItems, and
 * both paths go through the same network callback, which feeds the adapter and tells the list
 * whether more may follow. Tapping a row opens a sale or rental detail screen, chosen by status.
 */
package com.taldebex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.ershoufang.ErshoufangListDetialActivity;
import com.taldebex.activity.zufang.ZufangListDetialActivity;
import com.taldebex.adapter.MBaseAdapter;
import com.taldebex.entity.MapFindHouseEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Environments;
import com.taldebex.utils.paginte.PagingListView;

import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 从底部弹出的小区房源列表对话框
 */
public class BottomSheetDialog extends Dialog
		implements PagingListView.Pagingable, AdapterView.OnItemClickListener {

	private String title;
	private TextView mTitleText;
    private PagingListView mListView;
    private MyAdapter mResoldHouseAdapter;

    /**
     * Last page number that loaded successfully; a failed request leaves it unchanged, so the next
     * load-more asks for the same page again.
     */
    private int page;
    private int plotId, priceId, mianjiId, shiId, status;

    public BottomSheetDialog(Context context) {
		super(context, R.style.myDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bottom_sheet);
		mTitleText = (TextView) findViewById(R.id.title);

        mListView = (PagingListView) findViewById(R.id.listView);
        mListView.setPagingableListener(this);
		// The adapter is assigned here, before the first request, because the network callback
		// writes into it.
		mListView.setAdapter(mResoldHouseAdapter = new MyAdapter(getContext()));
		mListView.setOnItemClickListener(this);
		mTitleText.setText(title);
		Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = Environments.getScreenWidth(getContext());
        // The dialog takes 60% of the screen height, truncated by the cast; for example, a 1920 px
        // screen gives 1152 px.
        p.height = (int) (Environments.getScreenHeight(getContext()) * 0.6);
        window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
		window.setAttributes(p);
		window.setWindowAnimations(R.style.dialogWindowAnim);
        // The first page is always requested with the values stored by setData; without that call,
        // every id is 0 and the title is null.
        getgetHourseByProperty(plotId, priceId, mianjiId, shiId, status, 1);
	}

	/**
	 * Only stores the values; calling it after the dialog has been created neither refetches nor
	 * changes the title.
	 */
	public void setData(int plotId, String plotName, int priceId, int mianjiId, int shiId, int status) {
		this.plotId = plotId;
		this.title = plotName;
		this.priceId = priceId;
        this.mianjiId = mianjiId;
        this.shiId = shiId;
        this.status = status;
	}

    private void getgetHourseByProperty(int plotId, int priceId, int mianjiId, int shiId, int status, final int pageNum) {
        HttpUtil.getErshouHouseXiaoquNum(plotId, priceId, mianjiId, shiId, status, pageNum, new NetTask(getContext()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                System.out.println("-------------------789----" + response.result);
                Log.d("JG", response.result);
                if(response.success) {
                    List<MapFindHouseEntity.DatasEntity> data = response.listData(MapFindHouseEntity.DatasEntity.class);
                    // The second argument is true only for page 1.
                    mResoldHouseAdapter.notifyDataSetChanged(data, pageNum == 1);
                    page = pageNum;
                    // Passes whether a full page of 10 rows came back; for example, 7 rows give
                    // false and 10 give true.
                    mListView.onFinishLoading(data.size() < 10 ? false : true);
                }else{
                    // A failed request is reported the same way as a short final page.
                    mListView.onFinishLoading(false);
                }
            }
        });
    }

    @Override
    public void onLoadMoreItems() {
        getgetHourseByProperty(plotId, priceId, mianjiId, shiId, status, page + 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MapFindHouseEntity.DatasEntity entity = (MapFindHouseEntity.DatasEntity) mListView.getItemAtPosition(position);
        // Status 0 opens the sale detail screen and any other value opens the rental one; both
        // pass the row's id under the key "id".
        if(status == 0) {
//          二手房
            Intent intent = new Intent(getContext(), ErshoufangListDetialActivity.class);
            intent.putExtra("id", entity.getId());
            getContext().startActivity(intent);
        }else {
//          租房
            Intent intent = new Intent(getContext(), ZufangListDetialActivity.class);
            intent.putExtra("id", entity.getId());
            getContext().startActivity(intent);
        }
    }

    class MyAdapter extends MBaseAdapter<MapFindHouseEntity.DatasEntity> {
        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder is made only when a new row is inflated and is reused from the tag
            // afterwards, so findViewById runs once per row view.
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.list_reold_house, parent, false);
                vh = new ViewHolder();
                vh.mName = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.mName.setText(getItem(position).getName());
            return convertView;
        }
        class ViewHolder {
            private TextView mName;
        }
    }
}
