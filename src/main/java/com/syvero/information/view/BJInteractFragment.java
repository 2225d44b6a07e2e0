/*
 * Hosts a horizontal strip of tab titles above a ViewPager that has one NewsFragment per tab, with
 * the tab list requested from the presenter. When the presenter's result reaches showTabs, it
 * builds the pages and measures the titles to get even spacing. It then picks a start page from a
 * requested tab code, the first tab flagged selected, or 0. Page changes from a tap, a swipe or a
 * new intent reach onPageSelected, which updates the publish button, the colors and the underline,
 * and loads the page if it has no data. The underline's position is derived from mWidthMap,
 * mMargin and mXOffset, which the strip's scroll listener shares. On a network error a retry view
 * replaces the content, and the tabs are fetched again when the fragment reappears or its tab is
 * clicked again.
 */
package com.syvero.information.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.syvero.information.adapter.BJInteractTabAdapter;
import com.syvero.interact.adapter.InteractAdapter;
import com.syvero.interact.bean.InteractMainTabBean;
import com.syvero.interact.bean.InteractMainTabItem;
import com.syvero.interact.contract.InteractContract;
import com.syvero.interact.listener.OnTabItemClickListener;
import com.syvero.interact.presenter.InteractPresenter;
import com.syvero.interact.trends.listener.OnClickListenerThrottle;
import com.syvero.interact.trends.util.BuriedPointUtil;
import com.syvero.interact.view.NewsFragment;
import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.ui.view.BottomPopMenu;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the view side of InteractContract, so the presenter drives loading and this class
 * only renders results and routes clicks back.
 */
@NBSInstrumented
public class BJInteractFragment extends BaseFragment  implements InteractContract.View {
    private List<TextView> titleList = new ArrayList<>();
    private LinearLayout mEditView;
    private ViewPager mViewpager;
    private RecyclerView mTabRecyclerView;
    private ImageView mLineView;
    private BottomPopMenu selectPicPopupWindow;

    /**
     * Created in onCreateContentView, replaceable through setPresenter, and set to null in
     * onDestroy, which is why several callers check it first.
     */
    private InteractContract.Presenter mPresenter;

    /**
     * Index of the selected page, shared by the pager listener, the tab adapter, the underline
     * math, the refresh paths and onActivityResult.
     */
    private int mCurPosition;
    /**
     * Stays -1 until a tab flagged selected is found, and is set only once, so a later reload
     * keeps the index found on the first load.
     */
    private int mFirstShowPage = -1;

    private List<InteractMainTabItem> mTabList;
    private List<NewsFragment> mFragmentList;
    private BJInteractTabAdapter mTabAdapter;

    /**
     * Picks between the fixed highlight colors and the ThemeUtil colors in changeSkin;
     * onHiddenChanged sets it back to true each time the fragment is shown.
     */
    private boolean mIsDefaultTheme = true;

    private Map<Integer, TextView> mTabTitleMap;
    private int mScreenWidth;
    /**
     * Default spacing, replaced in showTabs by the value getMargin derives from the screen width.
     */
    private int mMargin = 50;

    /**
     * Maps a tab position to its measured title width in px, filled by getMargin and read by
     * getWidthByPosition.
     */
    private Map<Integer, Integer> mWidthMap;
    /**
     * Running sum of the tab strip's horizontal scroll dx, subtracted from a tab's start so the
     * underline follows the visible title.
     */
    private int mXOffset = 0;
    private View mDataView;
    private View mNeterrView;
    /**
     * True while the retry view is shown, and the condition for refetching tabs on a retry click,
     * on reappearing or on a repeated tab click.
     */
    private boolean mIsShowNetErrorView = false;
    /**
     * Tab code taken from the last new intent; it is not cleared, so every later showTabs still
     * applies it.
     */
    private String mTargetTabCode;

    @Override
    protected Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(getActivity(), container);
        builder.setTitle("");
        Header header = builder.build();
        header.hideHeader();
        return header;
    }

    @Override
    protected View onCreateContentView() {
        // On API 19 and above the base class's top view is made visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mViewTop.setVisibility(View.VISIBLE);
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.interact_fragment_interact_main_view, null);
        mEditView = (LinearLayout) view.findViewById(R.id.interact_main_thing_edits);
        mLineView = (ImageView) view.findViewById(R.id.interact_main_item_line);
        mViewpager = (ViewPager) view.findViewById(R.id.interact_main_item_viewpager);
        mTabRecyclerView = (RecyclerView) view.findViewById(R.id.interact_main_tab_rv);
        mDataView = view.findViewById(R.id.interact_main_data_view);
        mNeterrView = view.findViewById(R.id.interact_main_neterror_view);

        // The presenter must exist before the listeners below, since both call into it.
        mPresenter = new InteractPresenter(this);

        // The edit button is shown only for tabs whose isPublish is true, and opens the photo
        // source menu.
        mEditView.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                clickPic();
            }
        });

        mNeterrView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Clicks on the retry view do nothing unless the last load failed.
                if (mIsShowNetErrorView) {
                    mPresenter.getTabs();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The tab request is sent last, once views and listeners exist; showTabs or showNeterrView
        // then fill or replace the content.
        mPresenter.getTabs();
        return view;
    }

    private void clickPic() {
        // The menu is built on first use and then reused, so its two entries are read from
        // resources only once.
        if (selectPicPopupWindow == null) {
            List<String> result = new ArrayList<>();
            result.add(getContext().getResources().getString(com.toon.im.R.string.photograph));
            result.add(getContext().getResources().getString(R.string.group_selete_photo_from_the_album));
            selectPicPopupWindow = new BottomPopMenu(getContext(), result, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    NBSEventTraceEngine.onItemClickEnter(view, position, this);
                    // The menu is dismissed before the camera or album request is handed to the
                    // presenter.
                    selectPicPopupWindow.dismiss();
                    switch (position) {
                        case 0:
                            mPresenter.takePhoto();
                            break;
                        case 1:
                            mPresenter.openAlbum();
                            break;
                        default:
                            break;
                    }
                    NBSEventTraceEngine.onItemClickExit();
                }
            }, false);
        }
        selectPicPopupWindow.show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Resetting the flag means reappearing always repaints with the fixed highlight
            // colors.
            mIsDefaultTheme = true;
            changeSkin();

            // A failed load is retried automatically each time the fragment becomes visible again.
            if (mIsShowNetErrorView && mPresenter != null) {
                mPresenter.getTabs();
            }
        }
    }

    @Override
    public void onNewIntent(Intent it) {
        super.onNewIntent(it);
        if (it != null) {

            // The "data" extra is expected to be a JSON object; malformed JSON is only logged, and
            // mTargetTabCode keeps its old value.
            String params = it.getStringExtra("data");
            try {
                if (!TextUtils.isEmpty(params)) {
                    JSONObject json = NBSJSONObjectInstrumentation.init(params);
                    if (json != null && json.has("tabCode")) {
                        mTargetTabCode = json.getString("tabCode");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // If tabs are not loaded yet, nothing moves here, and mTargetTabCode is applied later
            // in showTabs.
            if (mTabList != null && mTabList.size() > 0) {
                // An unknown or empty tab code keeps the current position, because
                // getPositionByTabCode falls back to mCurPosition.
                mCurPosition = getPositionByTabCode(mTargetTabCode);
                if (mViewpager != null) {
                    // The switch is posted with a 20 ms delay on the pager's queue instead of
                    // running inline, and uses the position stored at that point.
                    mViewpager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setCurrentItem(mCurPosition, false);
                        }
                    }, 20);
                }
            }
        }

    }

    @Override
    public void onTabClick() {
        super.onTabClick();
        SensorsDataUtils.track("HomeInteraction");
    }

    @Override
    public void showTabs(InteractMainTabBean bean) {
        // A null bean leaves the current view untouched, including the error view if it is
        // showing.
        if (bean != null) {
            showDataView();
            titleList.clear();
            mTabList = bean.getTabList();

            if (mTabList != null && mTabList.size() > 0) {

                // Each load builds a fresh fragment for each tab, keyed only by its tab code.
                mFragmentList = new ArrayList<>();
                for (int i = 0; i < mTabList.size(); i++) {
                    InteractMainTabItem item = mTabList.get(i);
                    if (mFirstShowPage == -1 && item.isSelected()) {
                        mFirstShowPage = i;
                    }
                    NewsFragment fragment = new NewsFragment();
                    fragment.setTabCode(item.getTabCode());
                    mFragmentList.add(fragment);
                }

                // First the first selected tab, or 0, is chosen; the next line overrides it only
                // when mTargetTabCode matches a tab. For example, with tabs news, things,
                // subjects, things flagged selected and a target of subjects, the result is 2;
                // with no target it stays 1.
                mCurPosition = mFirstShowPage == -1 ? 0 : mFirstShowPage;
                mCurPosition = getPositionByTabCode(mTargetTabCode);
                // Index 0 of the screen info is used as the width in px that getMargin divides.
                mScreenWidth = ScreenUtil.getScreenInfo()[0];
                // The map must exist before getMargin, which fills it while computing the margin,
                // and initTabViews and the underline then read both.
                mWidthMap = new HashMap<>();
                mMargin = getMargin(mTabList);
                initTabViews(mTabList);

                // Keeps up to two pages on each side of the current one alive in the pager.
                mViewpager.setOffscreenPageLimit(2);
                mViewpager.setAdapter(new InteractAdapter(getChildFragmentManager(), mFragmentList));
                mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                    }

                    @Override
                    public void onPageSelected(int position) {
                        NBSEventTraceEngine.onPageSelectedEnter(position, this);
                        showTab(position);
                        mTabAdapter.selectPosition(position);
                        mCurPosition = position;

                        moveto(mCurPosition);

                        // Pages load lazily: a page's updateNewThings runs the first time it is
                        // selected without data.
                        if (mFragmentList != null && mFragmentList.size() > mCurPosition) {
                            NewsFragment currentFragment = mFragmentList.get(mCurPosition);
                            if (currentFragment != null && !currentFragment.isHasData()) {
                                currentFragment.updateNewThings();
                            }
                        }
                        NBSEventTraceEngine.onPageSelectedExit();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                // Sets the edit button and the underline for the start page before the deferred
                // switch below runs.
                initStatus(mCurPosition);
                initLine(mCurPosition);

                // Deferred by 20 ms like in onNewIntent; if the page differs from the pager's
                // current one, onPageSelected then runs the full selection path.
                mViewpager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setCurrentItem(mCurPosition, false);
                    }
                }, 20);
            }
        }
    }

    private void setCurrentItem(int position, boolean isSmooth) {
        // Every programmatic switch, from a tab tap, a new intent or the first show, also sends an
        // analytics event; swipes reach onPageSelected directly and are not tracked here.
        mViewpager.setCurrentItem(position, isSmooth);
        trackSensorData(position);
    }

    private void trackSensorData(int position) {
        // A position past the end of the list is ignored instead of throwing.
        if (mTabList != null && mTabList.size() > position) {
            String tabcode = mTabList.get(position).getTabCode();
            String eventName = "";
            // Only three tab codes have events; any other code leaves eventName empty, and the
            // check below then skips tracking.
            switch (tabcode) {
                case "news":
                    eventName = "IHomeInformationList";
                    break;
                case "things":
                    eventName = "IHomeSideThingList";
                    break;
                case "subjects":
                    eventName = "IHomeTopicList";
                    break;
            }
            if (!TextUtils.isEmpty(eventName)) {
                BuriedPointUtil.track(eventName);
            }
        }
    }

    private int getPositionByTabCode(String tabCode) {
        // Returns the first tab whose code equals tabCode exactly, otherwise the current position
        // unchanged.
        if (!TextUtils.isEmpty(tabCode) && mTabList != null && mTabList.size() > 0) {
            for (int i = 0; i < mTabList.size(); i++) {
                InteractMainTabItem item = mTabList.get(i);
                if (item != null && tabCode.equals(item.getTabCode())) {
                    return i;
                }
            }
        }
        return mCurPosition;
    }


    /**
     * 得到item之间的间隔
     */
    private int getMargin(List<InteractMainTabItem> list) {
        // At most four titles count toward the margin, so with more tabs the spacing fits four on
        // screen and the rest scroll.
        int maxItem = 4;
        int maxWidth = 0;
        if (list.size() < maxItem) {
            maxItem = list.size();
        }
        // A throwaway copy of the tab item layout is inflated only for its Paint, so the measured
        // widths match the real tab titles' text size and font.
        TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.interact_item_interact_tab_view, null).findViewById(R.id.item_interact_tab_title);
        Paint paint = textView.getPaint();
        for (int i = 0; i < maxItem; i++) {
            // The compound += narrows each float sum to int, truncating the fraction at every
            // step.
            maxWidth += paint.measureText(list.get(i).getTitle());
        }
        // The width of every tab is stored, not only the first four, because getStartX and the
        // underline need all positions.
        for (int i = 0; i < list.size(); i++) {
            int itemWidth = (int) paint.measureText(list.get(i).getTitle());
            mWidthMap.put(i, itemWidth);
        }
        // For example, a 1080 px screen and four titles of 100, 120, 80 and 100 px give (1080 -
        // 400) / 5 = 136 px, one gap before each title and one after the last.
        return (mScreenWidth - maxWidth) / (maxItem + 1);
    }

    private void initTabViews(List<InteractMainTabItem> list) {
        // A horizontal LinearLayoutManager lays the tabs out in one scrolling row.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTabRecyclerView.setLayoutManager(manager);
        // Tapping a tab only changes the pager page; highlight and underline updates follow from
        // onPageSelected.
        mTabAdapter = new BJInteractTabAdapter(list, getActivity(), mMargin, new OnTabItemClickListener() {
            @Override
            public void clickPosition(int position) {
                setCurrentItem(position, false);
            }
        });
        // The start position is marked before the adapter is attached, so the first bind shows it
        // selected.
        mTabAdapter.setSelected(mCurPosition);
        mTabRecyclerView.setAdapter(mTabAdapter);
        mTabRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Because dx is added on every scroll event, mXOffset holds the strip's total
                // horizontal scroll since the listener was attached.
                mXOffset += dx;
                RelativeLayout.LayoutParams pa = (RelativeLayout.LayoutParams) mLineView.getLayoutParams();
                // The underline is moved at once, without animation, to the current tab's start
                // minus the scroll, so it stays under its title while the strip moves.
                pa.leftMargin = getStartX(mCurPosition) - mXOffset;
                pa.width = getWidthByPosition(mCurPosition);
                mLineView.setLayoutParams(pa);
                mLineView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initLine(final int position) {
        // Posted with a 20 ms delay, then placed at the tab's absolute start without subtracting
        // mXOffset.
        mLineView.postDelayed(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams pa = (RelativeLayout.LayoutParams) mLineView.getLayoutParams();
                pa.leftMargin = getStartX(position);
                pa.width = getWidthByPosition(position);
                mLineView.setLayoutParams(pa);
                mLineView.setVisibility(View.VISIBLE);
            }
        }, 20);
    }

    private void moveto(int position) {

        // The current layout params give the animation its start point, and animMove then changes
        // this same instance step by step.
        RelativeLayout.LayoutParams pa = (RelativeLayout.LayoutParams) mLineView.getLayoutParams();


        // The width and left-margin distances are split into steps of one tenth, the margin's at
        // least 1 px, for example a 250 px move goes 25 px per frame over ten frames.
        int widthChange = getWidthByPosition(position) - pa.width;
        int widthOffset = 0;
        if (widthChange < 0) {
            widthOffset = -widthChange / 10;
        } else {
            widthOffset = widthChange / 10;
        }

        // The target is measured in visible coordinates: the tab's start in the strip minus how
        // far the strip has scrolled.
        int marginChange = getStartX(position) - mXOffset - pa.leftMargin;
        int marginOffset = 0;
        if (marginChange < 0) {
            marginOffset = Math.max(1, -marginChange / 10);
        } else {
            marginOffset = Math.max(1, marginChange / 10);
        }
        // The direction flag is true only for a rightward move; both the margin and the width
        // targets are passed as absolute values.
        animMove(marginOffset, widthOffset, mLineView, marginChange > 0, getStartX(position) - mXOffset, widthChange, getWidthByPosition(position), pa);
    }

    /**
     * Reposts itself every millisecond, moving the line one step toward targetLeftMargin and
     * clamping at it, and stops once the margin is reached. Only the direction given by isPlus is
     * checked, and the width grows or shrinks toward targetWidth as the sign of widthChange says.
     */
    private void animMove(final int moveOffset, final int widthOffset, final ImageView line, final boolean isPlus, final int targetLeftMargin, final int widthChange, final int targetWidth, final RelativeLayout.LayoutParams pa) {
        // Rightward branch: a step is posted only while the margin is still short of the target.
        if (isPlus) {
            if (pa.leftMargin < targetLeftMargin) {
                line.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The width moves in the direction of the total change and is clamped at
                        // targetWidth, so the last step never overshoots.
                        if (widthChange > 0) {
                            if (pa.width < targetWidth) {
                                pa.width += widthOffset;
                                if (pa.width > targetWidth) {
                                    pa.width = targetWidth;
                                }
                            }
                        } else if (widthChange < 0) {
                            if (pa.width > targetWidth) {
                                pa.width -= widthOffset;
                                if (pa.width < targetWidth) {
                                    pa.width = targetWidth;
                                }
                            }
                        }
                        // The margin step is clamped too, so the final step lands exactly on
                        // targetLeftMargin and the next call posts nothing.
                        pa.leftMargin += moveOffset;
                        if (pa.leftMargin > targetLeftMargin) {
                            pa.leftMargin = targetLeftMargin;
                        }
                        line.setLayoutParams(pa);
                        // Each step schedules the next through the view's queue, not by direct
                        // recursion, so the call stack does not grow.
                        animMove(moveOffset, widthOffset, line, isPlus, targetLeftMargin, widthChange, targetWidth, pa);
                    }
                }, 1);
            }

        } else {
            // Leftward mirror of the branch above: the margin decreases and is clamped at the
            // target from below.
            if (pa.leftMargin > targetLeftMargin) {
                line.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (widthChange > 0) {
                            if (pa.width < targetWidth) {
                                pa.width += widthOffset;
                                if (pa.width > targetWidth) {
                                    pa.width = targetWidth;
                                }
                            }
                        } else if (widthChange < 0) {
                            if (pa.width > targetWidth) {
                                pa.width -= widthOffset;
                                if (pa.width < targetWidth) {
                                    pa.width = targetWidth;
                                }
                            }
                        }
                        pa.leftMargin -= moveOffset;
                        if (pa.leftMargin < targetLeftMargin) {
                            pa.leftMargin = targetLeftMargin;
                        }

                        line.setLayoutParams(pa);
                        animMove(moveOffset, widthOffset, line, isPlus, targetLeftMargin, widthChange, targetWidth, pa);
                    }
                }, 1);

            }
        }
    }


    public int getWidthByPosition(int position) {
        // Unboxes the stored Integer, so position must be one that getMargin measured, or this
        // throws a NullPointerException.
        return mWidthMap.get(position);
    }

    /**
     * 得到当前item的开始位置
     */
    public int getStartX(int position) {
        // For example, with a margin of 136 and titles of 100 and 120 px, position 2 gives 136 * 2
        // + 220 + 136 = 628: the leading gap plus each earlier title and the gap after it.
        int sum = 0;
        for (int i = 0; i < position; i++) {
            sum += getWidthByPosition(i);
        }
        return mMargin * position + sum + mMargin;
    }


    @Override
    public void updateNewThings() {
        // Refreshes only the page at mCurPosition, read from the list without a bounds check.
        NewsFragment currentFragment = mFragmentList.get(mCurPosition);
        if (currentFragment != null) {
            currentFragment.updateNewThings();
        }
    }

    @Override
    public void showNeterrView() {
        // The two views are swapped together with the flag, so retry logic and what is visible
        // stay in step.
        if (mDataView != null) {
            mDataView.setVisibility(View.GONE);
        }
        if (mNeterrView != null) {
            mNeterrView.setVisibility(View.VISIBLE);
        }
        mIsShowNetErrorView = true;
    }

    private void showDataView() {
        // Any successful tab result hides the retry view and clears the error flag before the tabs
        // are rebuilt.
        if (mDataView != null) {
            mDataView.setVisibility(View.VISIBLE);
        }
        if (mNeterrView != null) {
            mNeterrView.setVisibility(View.GONE);
        }
        mIsShowNetErrorView = false;
    }

    @Override
    public void onTabClickAgain() {
        super.onTabClickAgain();
        // A repeated click on this fragment's tab reloads the tabs after a failure, and otherwise
        // refreshes the visible page.
        if (mIsShowNetErrorView) {
            if (mPresenter != null) {
                mPresenter.getTabs();
            }
        } else {
            // Any exception raised by the refresh is caught and dropped.
            try {
                if (mFragmentList != null && mFragmentList.size() > mCurPosition) {
                    NewsFragment currentFragment = mFragmentList.get(mCurPosition);
                    if (currentFragment != null) {
                        currentFragment.updateNewThings();
                    }
                }
            } catch (Exception e) {
            }

        }
    }

    private void initStatus(int position) {
        // Only the publish flag matters at startup; colors are set in changeSkin.
        showEditView(mTabList.get(position).isPublish());
    }

    private void showTab(int position) {
        // Expects a valid index from the pager; the edit button shows or hides to match the newly
        // selected tab.
        showEditView(mTabList.get(position).isPublish());
        changeSkin();
    }

    private void showEditView(boolean isPublish) {
        if (isPublish) {
            mEditView.setVisibility(View.VISIBLE);
        } else {
            mEditView.setVisibility(View.GONE);
        }

    }

    private void changeSkin() {
        // The strip background follows ThemeUtil in both color modes.
        if (mTabRecyclerView != null) {
            mTabRecyclerView.setBackgroundColor(ThemeUtil.getTitleBgColor());
        }
        if (mTabAdapter != null) {
            // The title views are fetched again from the adapter on each call, so bound views are
            // picked up as they appear.
            mTabTitleMap = mTabAdapter.getAllTextViewMap();
        }
        // Default mode gives the title at mCurPosition the highlight color and every other title a
        // single shared color; the underline gets the highlight color.
        if (mIsDefaultTheme) {
            if (mTabTitleMap != null && mTabTitleMap.size() > 0) {
                Iterator<Map.Entry<Integer, TextView>> iterator = mTabTitleMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, TextView> entry = iterator.next();
                    if (entry != null) {
                        // The Integer key is unboxed, so this compares positions by value.
                        if (entry.getKey() == mCurPosition) {
                            entry.getValue().setTextColor(Color.parseColor("#DF3031"));
                        } else {
                            entry.getValue().setTextColor(Color.parseColor("#5C5C5C"));
                        }
                    }
                }
            }
            if (mLineView != null) {
                mLineView.setBackgroundColor(Color.parseColor("#DF3031"));
            }
        } else {
            // Non-default mode gives every title the same ThemeUtil color, with no highlight for
            // the current one.
            if (mTabTitleMap != null && mTabTitleMap.size() > 0) {
                Iterator<Map.Entry<Integer, TextView>> iterator = mTabTitleMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, TextView> entry = iterator.next();
                    if (entry != null) {
                        entry.getValue().setTextColor(ThemeUtil.getTitleTxtColor());
                    }
                }
            }
            if (mLineView != null) {
                mLineView.setBackgroundColor(ThemeUtil.getTitleBarLeftTxtColor());
            }
        }
    }

    /**
     * Results go to the presenter first and then to the page currently shown, once pages are loaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter handles the result first, for the camera and album requests it started.
        mPresenter.onActivityResult(requestCode, resultCode, data);
        // Before tabs load the list is null and only the presenter sees the result; once loaded,
        // the page at mCurPosition receives it too.
        NewsFragment currentFragment = mFragmentList != null ? mFragmentList.get(mCurPosition) : null;
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public Activity getCurrentActivity() {
        return getActivity();
    }

    @Override
    public void showLoadDialog() {
        showLoadingDialog(true);
    }

    @Override
    public void dismissLoadDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void setPresenter(InteractContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released and set to null, so later callbacks that check it skip their
        // presenter calls.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
