/*
 * Wraps a ViewPager: setViews stores the pages, build installs an adapter over the views field and
 * a listener that tracks the previous index, and startAutoScroll posts scrollTask on the main
 * thread. scrollTask re-posts itself after each step, so once started it runs until its Activity
 * is finishing or destroyed. The adapter reads views on every call, so updateViews only swaps the
 * field and asks for a refresh.
 */
package views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager of pages (task cards, banner images) that moves on one page every interval, back to
 * the first after the last. Page changes are reported with the new and the previous page index.
 */
public class TaskCarousel {

    public interface OnPageChangeListener {
        void onPageChanged(int position, int lastPosition);
    }

    private final Context context;
    private final ViewPager viewPager;
    private final OnPageChangeListener listener;
    private final int interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<View> views = new ArrayList<>();
    private PagerAdapter adapter;
    private int lastPosition = 0;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // Stops with its screen.
            if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()))
                return;
            // With one page or none there is nothing to move to, but the task still reschedules;
            // with 3 pages, index 2 goes to (2 + 1) % 3 = 0.
            if (views.size() > 1)
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size(), true);
            handler.postDelayed(this, interval);
        }
    };

    public TaskCarousel(Context context, ViewPager viewPager, OnPageChangeListener listener, int interval) {
        this.context = context;
        this.viewPager = viewPager;
        this.listener = listener;
        this.interval = interval;
    }

    public TaskCarousel setViews(List<View> views) {
        this.views = views;
        return this;
    }

    public void build() {
        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = views.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            // Every page is new after updateViews, so none is kept.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The old index is read before being overwritten, so the listener gets both, e.g.
                // (1, 0) on moving from the first page to the second.
                int last = lastPosition;
                lastPosition = position;
                if (listener != null)
                    listener.onPageChanged(position, last);
            }
        });
        // Starts from whatever item the pager shows once the adapter is set.
        lastPosition = viewPager.getCurrentItem();
    }

    public void startAutoScroll() {
        // Dropping any pending run first keeps repeated calls from stacking two loops and doubling
        // the speed.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    /**
     * Swaps in new pages and shows the first one.
     */
    public void updateViews(List<View> views) {
        this.views = views;
        // adapter is created in build, so this must come after build.
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
    }
}
