package com.taldebex.utils.paginte;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 分页ListView: when the list is scrolled to its end while more items can be loaded, it shows a
 * loading footer and asks the Pagingable listener for the next page. The caller reports the end
 * of each load with onFinishLoading(hasMoreItems).
 */
public class PagingListView extends ListView {

    public interface Pagingable {
        void onLoadMoreItems();
    }

    private boolean isLoading;
    private boolean hasMoreItems;
    private Pagingable pagingableListener;
    private LinearLayout mFooterView;

    public PagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mFooterView = new LinearLayout(getContext());
        mFooterView.setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        mFooterView.setPadding(padding, padding, padding, padding);
        mFooterView.addView(new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(getContext());
        text.setText("正在加载...");
        text.setPadding(padding, 0, 0, 0);
        mFooterView.addView(text);

        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!isLoading && hasMoreItems && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount && pagingableListener != null) {
                    isLoading = true;
                    pagingableListener.onLoadMoreItems();
                }
            }
        });
    }

    public void setPagingableListener(Pagingable pagingableListener) {
        this.pagingableListener = pagingableListener;
    }

    /**
     * Ends the current load. While hasMoreItems is true the footer shows and reaching the end asks
     * for the next page; when false, paging stops until a later call passes true.
     */
    public void onFinishLoading(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
        isLoading = false;
        if (hasMoreItems && getFooterViewsCount() == 0) {
            addFooterView(mFooterView, null, false);
        } else if (!hasMoreItems) {
            removeFooterView(mFooterView);
        }
    }
}
