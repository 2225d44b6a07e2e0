/*
 * Binds a list of setting items to rows built from item_common_setting, showing only each title.
 * The list may be null, which counts as zero rows. setData swaps it and redraws every row. Taps
 * are not handled here: the one listener set through setOnItemClickListener gets them. getItem
 * lets that listener turn the position back into an item.
 */
package com.syvero.user.setting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvero.user.common.tnp.TNPUserCommonSettingItem;

import java.util.List;

import syvero.com.user.R;

/**
 * The settings rows, one title each; a tapped row's position goes to the item listener.
 */
public class CommonSettingItemAdapter extends RecyclerView.Adapter<CommonSettingItemAdapter.Holder> {

    private final Context mContext;
    private List<TNPUserCommonSettingItem> mList;
    private AdapterView.OnItemClickListener mListener;

    public CommonSettingItemAdapter(Context context, List<TNPUserCommonSettingItem> list) {
        mContext = context;
        mList = list;
    }

    /**
     * The item at the position; null when there is none.
     */
    public TNPUserCommonSettingItem getItem(int position) {
        // Null list, negative or too-large positions all give null. So the NO_POSITION value (-1)
        // that a click on a removed row can report is handled too.
        return mList != null && position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    public void setData(List<TNPUserCommonSettingItem> list) {
        mList = list;
        // Every row is rebound, because the adapter does not track which items changed.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_common_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Never reached with a null list, since getItemCount is then 0.
        holder.title.setText(mList.get(position).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at tap time, not captured at bind time, so it stays
                    // right after inserts or moves. The parent argument is always null, so
                    // listeners must not use it.
                    mListener.onItemClick(null, v, holder.getAdapterPosition(), holder.getItemId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.common_setting_item_title);
        }
    }
}
