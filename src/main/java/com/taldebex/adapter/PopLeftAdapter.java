/*
 * Drives a single-choice list of DistinctEntity names on top of MBaseAdapter, which supplies mList
 * and mContext. The selection is stored both as a position and as the selected entry's name. Rows
 * are highlighted by comparing their text with that name, so every row with a matching name gets
 * the selected background. A tap updates the selection, redraws, and then reports the tapped view,
 * position and entity to the registered OnItemClickListener. setSelectedPositionNoNotify changes
 * the selection without a redraw.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.entity.DistinctEntity;

import java.util.List;

public class PopLeftAdapter extends MBaseAdapter<DistinctEntity> {

    /**
     * A value of -1 means nothing is selected.
     */
    private int selectedPos = -1;
    /**
     * Highlighting matches on this text, not on selectedPos. It starts as "", so only a row with
     * an empty name is highlighted before any selection.
     */
    private String selectedText = "";

    public PopLeftAdapter(Context context) {
        super(context);
    }

    public PopLeftAdapter(Context context, List<DistinctEntity> models) {
        super(context, models);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        TextView v = null;
        if (view == null) {
            // The inflated layout's root must be a TextView, because it is cast directly.
            v = (TextView) LayoutInflater.from(mContext).inflate(R.layout.choose_item, parent, false);
        } else {
            v = (TextView) view;
        }

        v.setTag(position);

        String string = "";
        // A position beyond the list gets empty text instead of an exception.
        if (mList != null && position < mList.size()) {
            string = mList.get(position).name;
        }
        v.setText(string);

        // The selected row gets the plate selector background, and all other rows get the area
        // selector.
        if (selectedText != null && selectedText.equals(string)) {
            v.setBackgroundResource(R.drawable.choose_plate_item_selector);
        } else {
            v.setBackgroundResource(R.drawable.choose_eara_item_selector);
        }
        // The padding is set after the background, since applying a background drawable can change
        // the view's padding.
        v.setPadding(20, 0, 0, 0);

        final TextView v1 = v;
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is updated and redrawn before the listener runs, so the listener
                // sees the new getSelectedPosition.
                selectedPos = position;
                setSelectedPosition(selectedPos);
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(v1, selectedPos, getItem(position));
                }
            }
        });

        return v;
    }

    /**
     * A position at or beyond the list size is ignored, and a negative position would make get
     * throw. The name is read now, so highlighting follows the text even if the list changes
     * later.
     */
    public void setSelectedPosition(int position) {
        if (mList != null && position < mList.size()) {
            selectedPos = position;
            selectedText = mList.get(selectedPos).name;
            notifyDataSetChanged();
        }
    }

    /**
     * Same as setSelectedPosition but with no redraw, for use when a redraw will follow anyway.
     */
    public void setSelectedPositionNoNotify(int position) {
        if (mList != null && position < mList.size()) {
            selectedPos = position;
            selectedText = mList.get(selectedPos).name;
        }
    }

    /**
     * Returns -1 when nothing is selected or when the stored position no longer fits. For example,
     * a selectedPos of 5 after the list shrinks to 3 entries gives -1.
     */
    public int getSelectedPosition() {
        return mList != null && selectedPos < mList.size() ? selectedPos : -1;
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position, DistinctEntity entity);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

}
