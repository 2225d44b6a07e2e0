/*
 * Shows one tab's item titles in a plain ListView. setTabCode must be called before the fragment
 * is used, since updateNewThings reads the code from the arguments. Titles are fetched on a worker
 * thread and swapped into mItems on the main thread. mHasData records a successful load, so
 * onCreateView skips the fetch when the view is recreated, and any activity result triggers a
 * reload.
 */
package com.syvero.interact.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syvero.network.common.RouterManager;
import com.syvero.toon.common.utils.ThreadPool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One tab's page of the interact page: the titles of that tab's items from the back end.
 */
public class NewsFragment extends Fragment {

    private static final String TAB_CODE = "tabCode";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * The adapter shares this list, so it is changed only on the main thread, inside the posted
     * Runnable.
     */
    private final List<String> mItems = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private boolean mHasData;

    public void setTabCode(String tabCode) {
        Bundle args = new Bundle();
        args.putString(TAB_CODE, tabCode);
        // Stored as arguments so the code survives the fragment being recreated by the system.
        setArguments(args);
    }

    public boolean isHasData() {
        return mHasData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, mItems);
        listView.setAdapter(mAdapter);
        // Loads on each view creation until one fetch succeeds; after that a recreated view reuses
        // mItems.
        if (!mHasData) {
            updateNewThings();
        }
        return listView;
    }

    /**
     * Loads the tab's items off the main thread and shows them; a failed load keeps what shows.
     */
    public void updateNewThings() {
        final String tabCode = getArguments().getString(TAB_CODE);
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                List<String> titles = null;
                try {
                    JSONObject answer = RouterManager.post("interact", "/interact/items", new JSONObject().put(TAB_CODE, tabCode));
                    // Only code 0 yields titles; a missing or other code leaves titles null, so
                    // the list stays as it was.
                    if (answer.optInt("code", -1) == 0) {
                        JSONArray items = answer.getJSONArray("data");
                        titles = new ArrayList<>();
                        for (int i = 0; i < items.length(); i++) {
                            // An item without a title throws JSONException and discards the whole
                            // batch.
                            titles.add(items.getJSONObject(i).getString("title"));
                        }
                    }
                } catch (IOException | JSONException e) {
                    Log.w("NewsFragment", "items not loaded", e);
                }
                final List<String> result = titles;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            mItems.clear();
                            mItems.addAll(result);
                            mHasData = true;
                            // The answer can arrive before onCreateView has built the adapter;
                            // mItems is still filled and shows once the adapter exists.
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        updateNewThings();
    }
}
