/*
 * Drives a single-choice list of Distinct2Entity names on top of MBaseAdapter, which supplies
 * mList and mContext. The selection is stored as a position plus the selected entry's name. Each
 * row whose text equals that name is drawn in red, and all others in black, with the same
 * background in both cases. A tap records the selection, redraws, and then reports the tapped
 * view, position and entity to an optional OnItemClickListener.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.entity.Distinct2Entity;

import java.util.List;

public class PopRightAdapter extends MBaseAdapter<Distinct2Entity> {

    /**
     * A value of -1 means nothing is selected.
     */
    private int selectedPos = -1;
    /**
     * The red text follows this name, not the position, so duplicate names are all marked.
     */
    private String selectedText = "";

    public PopRightAdapter(Context context) {
        super(context);
    }

    public PopRightAdapter(Context context, List<Distinct2Entity> models) {
        super(context, models);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = null;
        if (convertView == null) {
            // The root of choose_item must be a TextView, because of the cast.
            view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.choose_item, parent, false);
        } else {
            view = (TextView) convertView;
        }

        view.setTag(position);

        String string = "";
        // Out-of-range positions show empty text rather than throwing.
        if (mList != null && position < mList.size()) {
            string = mList.get(position).name;
        }
        view.setText(string);

        // Only the text color tells the selected row apart here, since both branches set the same
        // background.
        if (selectedText != null && selectedText.equals(string)) {
            view.setBackgroundResource(R.drawable.choose_plate_item_selector);
            view.setTextColor(Color.RED);
        } else {
            view.setBackgroundResource(R.drawable.choose_plate_item_selector);
            view.setTextColor(Color.BLACK);
        }
        // The padding is applied after the background, since setting a background drawable can
        // change the view's padding.
        view.setPadding(20, 0, 0, 0);

        final TextView view1 = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection and redraw happen before the callback, so getSelectedPosition
                // already returns the tapped row inside onItemClick.
                selectedPos = position;
                setSelectedPosition(selectedPos);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view1, selectedPos, getItem(position));
                }
            }
        });

        return view;
    }

    /**
     * Positions at or beyond the list size are ignored, and negative positions would throw in get.
     * The selected name is captured at call time.
     */
    public void setSelectedPosition(int position) {
        if (mList != null && position < mList.size()) {
            selectedPos = position;
            selectedText = mList.get(selectedPos).name;
            notifyDataSetChanged();
        }
    }

    /**
     * Updates the selection without redrawing, for callers that refresh the list themselves.
     */
    public void setSelectedPositionNoNotify(int position) {
        if (mList != null && position < mList.size()) {
            selectedPos = position;
            selectedText = mList.get(selectedPos).name;
        }
    }

    public int getSelectedPosition() {
        // Gives -1 when unselected or when the list has shrunk below the stored position, for
        // example selectedPos 4 with 2 entries.
        return mList != null && selectedPos < mList.size() ? selectedPos : -1;
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position, Distinct2Entity entity);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
