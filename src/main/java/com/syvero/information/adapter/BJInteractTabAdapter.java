/*
 * Binds a row of tab titles in a RecyclerView, colours the selected one, and reports taps to a
 * listener by position. onBindViewHolder records each bound TextView in a position map and colours
 * it according to mSelectedPosition. selectPosition later uses that map to move the highlight
 * without rebinding, while setSelected only changes the position that later binds use.
 */
package com.syvero.information.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.interact.bean.InteractMainTabItem;
import com.syvero.interact.listener.OnTabItemClickListener;
import com.syvero.toon.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BJInteractTabAdapter extends RecyclerView.Adapter<BJInteractTabAdapter.TabHolder> {

    private List<InteractMainTabItem> list;
    private Context context;
    /**
     * Spacing used as every tab's left margin and as the last tab's right margin; the constructor
     * always overwrites this default of 50.
     */
    private int margin = 50;
    /**
     * Position to the TextView that is bound for it. A recycled view is moved to its new position.
     */
    private Map<Integer, TextView> mTextMap;
    private OnTabItemClickListener mTabListener;
    /**
     * View last coloured as selected, so selectPosition can grey it out; after recycling it may
     * now be showing a different tab.
     */
    private TextView mLastSelectedView;
    private int mSelectedPosition = 0;

    public BJInteractTabAdapter(List<InteractMainTabItem> list, Context context, int margin, OnTabItemClickListener listener) {
        this.list = list;
        this.context = context;
        this.margin = margin;
        this.mTabListener = listener;
        mTextMap = new HashMap<>();
    }

    @Override
    public BJInteractTabAdapter.TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BJInteractTabAdapter.TabHolder(LayoutInflater.from(context).inflate(R.layout.interact_item_interact_tab_view, null));
    }

    @Override
    public void onBindViewHolder(final BJInteractTabAdapter.TabHolder holder, final int position) {

        holder.tv.setText(list.get(position).getTitle());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tv.getLayoutParams();
        // E.g. with a margin of 50 and three tabs, there are 50 before each tab and 50 after the
        // last, so the ends match the gaps.
        params.leftMargin = margin;
        if (position == list.size() - 1) {
            params.rightMargin = margin;
        } else {
            params.rightMargin = 0;
        }
        holder.tv.setLayoutParams(params);
        // The position is captured when the view is bound and is reported unchanged on each tap
        // until the next rebind.
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (null != mTabListener) {
                    mTabListener.clickPosition(position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        //默认选中第一个
        if (position == mSelectedPosition) {
            holder.tv.setTextColor(Color.parseColor("#DF3031"));
            mLastSelectedView = holder.tv;
        } else {
            holder.tv.setTextColor(Color.parseColor("#5C5C5C"));
        }

        // Removing by value drops the key that held this view from its previous binding before
        // re-adding, so each view sits under one key only; e.g. a view bound at 0 and rebound at 7
        // leaves only key 7.
        mTextMap.values().remove(holder.tv);
        mTextMap.put(position, holder.tv);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class TabHolder extends RecyclerView.ViewHolder {

        private TextView tv;

        public TabHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.item_interact_tab_title);
        }
    }

    public void setSelected(int position) {
        // Does not recolour anything; the new position only takes effect the next time items are
        // bound.
        this.mSelectedPosition = position;
    }

    /**
     * Greys out the previous view and colours the new one red. If the position is not
     * bound, the map returns null and nothing is highlighted.
     */
    public void selectPosition(int position) {
        if (null != mLastSelectedView) {
            mLastSelectedView.setTextColor(Color.parseColor("#5C5C5C"));
        }

        mSelectedPosition = position;
        mLastSelectedView = mTextMap.get(position);
        if (null != mLastSelectedView) {
            mLastSelectedView.setTextColor(Color.parseColor("#DF3031"));
        }
    }


    /**
     * Returns the live map itself, so callers see and can change the adapter's own entries.
     */
    public Map<Integer, TextView> getAllTextViewMap() {
        return mTextMap;
    }
}
