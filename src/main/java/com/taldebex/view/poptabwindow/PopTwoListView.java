/*
 * Builds a two-column picker in which the left list shows DistinctEntity groups and the right list
 * shows the Distinct2Entity children of whichever group is selected. The children list is shared
 * with the right adapter, so every group change clears and refills it in place and then notifies
 * that adapter. leftPosition and rightPosition hold the current picks. A right-hand click reports
 * the chosen group and child through OnSelectListener.
 */
package com.taldebex.view.poptabwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telveza.salehelper.R;
import com.taldebex.adapter.PopLeftAdapter;
import com.taldebex.adapter.PopRightAdapter;
import com.taldebex.entity.Distinct2Entity;
import com.taldebex.entity.DistinctEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * popwindow左右两个选择列表
 */
public class PopTwoListView extends LinearLayout {

	private ListView leftListView, rightListView;

	private PopLeftAdapter leftListViewAdapter;

	private PopRightAdapter rightListViewAdapter;

	/**
	 * Holds its own copy of the groups list, so later changes to the caller's list do not reach
	 * the left adapter.
	 */
	private ArrayList<DistinctEntity> groups = new ArrayList<DistinctEntity>();

	/**
	 * The right adapter holds this same instance, so the code only clears and refills it and never
	 * reassigns it.
	 */
	private ArrayList<Distinct2Entity> children = new ArrayList<Distinct2Entity>();

	private OnSelectListener mOnSelectListener;

	/**
	 * Starts at 0, so the first group's children are shown at creation.
	 */
	private int leftPosition = 0;

	private int rightPosition = 0;

	private boolean isShowAll = true;

	public PopTwoListView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init(context);
	}

	public PopTwoListView(Context context, List<DistinctEntity> groups) {
		super(context);
		this.groups.addAll(groups);
		init(context);
	}

	public PopTwoListView(Context context, List<DistinctEntity> groups,
			boolean isShowAll) {
		super(context);
		this.groups.addAll(groups);
		this.isShowAll = isShowAll;
		init(context);
	}
	
	/**
	 * Matches the group by toString() against leftname as given, but matches the child against
	 * rightname after trim(). If leftname matches no group, the second loop searches the previous
	 * group's children.
	 */
	public void updateShowText(String leftname ,String rightname){
		if(leftname == null || rightname == null){
			return;
		}
		for(int i = 0; i < groups.size(); i++){
			DistinctEntity dentity = groups.get(i);
			if(dentity.toString().equals(leftname)){
				leftListViewAdapter.setSelectedPosition(i);
				// Must happen before the child search below so that the search runs on the newly
				// selected group's children.
				children.clear();
				if(dentity.business != null){
					children.addAll(dentity.business);
				}
				rightListViewAdapter.notifyDataSetChanged();
				leftPosition = i;
				break;
			}
		}
		for(int j = 0; j < children.size(); j++){
			if(children.get(j).toString().equals(rightname.trim())){
				rightListViewAdapter.setSelectedPosition(j);
				rightPosition = j;
				break;
			}
		}
		setDefaultSelection();
	}
	/**
	 * Matches by id instead of text and also scrolls each list to its match. An id that is not
	 * found leaves the old position unchanged.
	 */
	public void updateShowId(int leftid ,int rightid){
		for(int i = 0; i < groups.size(); i++){
			DistinctEntity dentity = groups.get(i);
			if(dentity.id == leftid){
				leftListViewAdapter.setSelectedPosition(i);
				leftListView.setSelection(i);
				children.clear();
				if(dentity.business != null){
					children.addAll(dentity.business);
				}
				rightListViewAdapter.notifyDataSetChanged();
				leftPosition = i;
				break;
			}
		}
		for(int j = 0; j < children.size(); j++){
			if(children.get(j).id == rightid){
				rightListViewAdapter.setSelectedPosition(j);
				rightListView.setSelection(j);
				rightPosition = j;
				break;
			}
		}
		setDefaultSelection();
	}

	private void init(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_region, this, true);
		leftListView = (ListView) findViewById(R.id.listView);
		rightListView = (ListView) findViewById(R.id.listView2);

		setBackgroundDrawable(getResources().getDrawable(
				R.drawable.choosearae_bg));
		leftListViewAdapter = new PopLeftAdapter(context, groups);
		// Sets the highlight before the adapter is attached, so no change notification is needed
		// yet.
		leftListViewAdapter.setSelectedPositionNoNotify(leftPosition);
		leftListView.setAdapter(leftListViewAdapter);
		leftListViewAdapter
				.setOnItemClickListener(new PopLeftAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(View v, int position,
							final DistinctEntity item) {
						// rightPosition is not reset here, so it keeps its value from the previous
						// group.
						children.clear();
						leftPosition = position;
						if (item.business != null) {
							children.addAll(item.business);
						}
						rightListViewAdapter.notifyDataSetChanged();
					}
				});
		// 子列表
		if (groups.size() > 0 && groups.get(leftPosition).business != null) {
			// Reached only when groups is non-empty, which keeps groups.get(leftPosition) within
			// range.
			children.clear();
			children.addAll(groups.get(leftPosition).business);
		}

		rightListViewAdapter = new PopRightAdapter(context, children);
		rightListViewAdapter.setSelectedPositionNoNotify(rightPosition);
		rightListView.setAdapter(rightListViewAdapter);
		rightListViewAdapter
				.setOnItemClickListener(new PopRightAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(View v, int position,
							Distinct2Entity item) {
						rightPosition = position;

						if (mOnSelectListener != null) {
							// The last argument repeats the group id already passed as pfid.
							mOnSelectListener
									.getValue(groups.get(leftPosition).id,
											groups.get(leftPosition).name,
											item.id, item.name, groups
													.get(leftPosition), item,
											groups.get(leftPosition).id);
						}
					}
				});
		setDefaultSelection();
	}

	/**
	 * 设置默认选择
	 */
	private void setDefaultSelection() {
		// Guards against stale positions. For example, with no children, rightPosition 0 fails 0 <
		// 0 and no scroll happens.
		if (leftPosition < groups.size()) {
			leftListView.setSelection(leftPosition);
		}
		if (rightPosition < children.size()) {
			rightListView.setSelection(rightPosition);
		}
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	/**
	 * This view passes DistinctEntity as D and Distinct2Entity as T.
	 */
	public interface OnSelectListener<D, T> {
		public void getValue(int pfid, String pfname,
				int villageId, String villageName, D dis,
				T dis2, int dentityId);
	}
}
