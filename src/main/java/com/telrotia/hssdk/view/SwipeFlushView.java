/*
 * Extends the swipe-to-refresh layout with a pull-up "load more" for a ListView that must be its
 * first child. The first layout pass that finds that ListView attaches a scroll listener, which
 * keeps atBottom and canScroll current, and installs the refresh listener. Touch dispatch records
 * the down and move Y positions; a qualifying upward drag, or a scroll-state change when
 * autoLoading is on, calls loadMore. loadMore sets loading, which shows the footer, and one second
 * later calls the load listener or clears loading itself. The loading and flushing flags block
 * each other, so a refresh and a load never start together.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import app.zenvario.ResourceIds;

public class SwipeFlushView extends SwipeRefreshLayout {
    /**
     * When true, loads start from scroll-state changes in the scroll listener instead of from
     * touch moves.
     */
    private boolean autoLoading;
    /**
     * Recomputed on every onScroll callback: true only while the last item's bottom edge meets the
     * list's bottom edge.
     */
    private boolean atBottom = false;
    /**
     * Set in onScroll when the list holds more items than fit on screen; a list that fits on one
     * screen never loads more.
     */
    private boolean canScroll = false;
    private boolean canLoading = true;
    /**
     * While true, dispatchTouchEvent re-enables or disables the layout on every event; when false,
     * setCanFlushing leaves it disabled.
     */
    private boolean canFlushing = true;
    private float downY;
    private float moveY;
    private boolean loading;
    private boolean flushing;
    private View footerView;
    private ListView listView;
    private OnFlushListener flushListener;
    /**
     * Minimum upward finger travel, in pixels, before a move counts as a pull-up.
     */
    private int touchSlop;
    private OnLoadListener loadListener;

    public SwipeFlushView(Context context) {
        this(context, null);
        initView(context, null);
    }

    public SwipeFlushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * The footer is inflated once here and reused; setLoading adds and removes this same view.
     */
    private void initView(Context context, AttributeSet attrs) {
        String footerViewId = "view_footer";
        footerView = View.inflate(context, ResourceIds.getLayoutId(context, footerViewId), null);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = event.getY();
                //加载更多
                if (canTriggerLoad() && !autoLoading) {
                    loadMore();
                }
                break;
            case MotionEvent.ACTION_UP:
            default:
                break;
        }
        // Disabling the layout while loading stops a pull-down refresh from starting in the middle
        // of a load.
        if (canFlushing) {
            if (loading) {
                setEnabled(false);
            } else {
                setEnabled(true);
            }
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs until a ListView is found. If the first child is not a ListView, the refresh
        // listener is reinstalled on every layout pass.
        if (listView == null) {
            if (getChildCount() > 0 && getChildAt(0) instanceof ListView) {
                listView = (ListView) getChildAt(0);
                attachScrollListener();
            }
            attachRefreshListener();
        }
    }

    /**
     * Both branches wait 1000 ms. With a load listener set, loading stays true until
     * setLoading(false) is called, because nothing in this class clears it on that path.
     */
    private void loadMore() {
        setLoading(true);

        //上拉加载的监听
        if (null != loadListener) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadListener.onLoad();
                }
            }, 1000);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setLoading(false);
                }
            }, 1000);
        }
    }


    /**
     * Example: downY 800, moveY 760, touchSlop 24 gives 40 >= 24, a pull-up. The load also needs
     * both flags clear; isLoading and isFlushing are true when they are not set.
     */
    private boolean canTriggerLoad() {
        //1.是否是上拉
        boolean pullUp = downY - moveY >= touchSlop;
        //2.现在是否处于加载状态
        boolean isLoading = !loading;
        //3.现在是否处于刷新状态
        boolean isFlushing = !flushing;
        return pullUp && isLoading && isFlushing && atBottom && canScroll && canLoading;
    }


    public void setAutoLoading(boolean autoLoading) {
        this.autoLoading = autoLoading;
    }


    public void setCanFlushing(boolean canFlushing) {
        this.canFlushing = canFlushing;
        setEnabled(canFlushing);
    }


    public void setCanLoading(boolean canLoading) {
        this.canLoading = canLoading;
    }

    /**
     * Keeps the flushing flag and the spinner in step; canTriggerLoad reads the flag.
     */
    public void setFlushing(boolean flushing) {
        this.flushing = flushing;
        setRefreshing(flushing);
    }


    /**
     * Each true call adds the footer again. The adapter read after adding it includes the footer,
     * so the list scrolls toward the footer just added.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (this.loading) {
            if (null != listView) {
                //设置脚布局
                listView.addFooterView(footerView);
                if(listView.getAdapter()!=null) {
                    listView.smoothScrollToPosition(listView.getAdapter().getCount() - 1);
                }
            }
        } else {
            //移除脚布局
            if (null != listView && listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(footerView);
            }
            //重置下拉位置
            downY = moveY = 0;
        }
    }


    public void setOnFlushListener(OnFlushListener listener) {
        this.flushListener = listener;
    }


    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }


    /**
     * If loading is already true on the first layout, no refresh listener is installed and
     * flushing is only cleared.
     */
    private void attachRefreshListener() {
        if (!loading) {
            setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Marking flushing first blocks pull-up loads during the refresh. Without a
                    // listener, the spinner clears itself after 1000 ms.
                    setFlushing(true);

                    if (null != flushListener) {
                        flushListener.onFlush();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setFlushing(false);
                            }
                        }, 1000);
                    }
                }
            });
        } else {
            setFlushing(false);
        }
    }

    private void attachScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (canTriggerLoad() && autoLoading) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                atBottom = false;
                canScroll = false;
                // Example: first 10, visible 5, total 15 means the last item is on screen; the
                // child check then requires it to be fully shown.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                    //判断最后一条View是否完全显示了
                    View lastChild = listView.getChildAt(listView.getChildCount() - 1);
                    if (null != lastChild && lastChild.getBottom() == listView.getHeight()) {
                        atBottom = true;
                    }
                }

                //判断内容是否大于一屏
                if (totalItemCount > visibleItemCount) {
                    canScroll = true;
                }
            }
        });
    }

    /**
     * 刷新事件接口
     */
    public interface OnFlushListener {
        void onFlush();
    }

    /**
     * 加载事件接口
     */
    public interface OnLoadListener {
        void onLoad();
    }
}
