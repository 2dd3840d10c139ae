/*
 * Wires a TaskCarousel to a title view and a row of dot views: every page change the carousel
 * reports calls showPage, which sets that page's title and focuses dot i only when i equals the
 * page. Calls go setViews, then build, then startAutoScroll.
 */
package views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dravonia.truckgo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: an auto-scrolling ViewPager (a TaskCarousel) with a title line and one dot per page. The
 * current page's dot is focused, the others normal.
 */
public class BannerController {
    private final TaskCarousel carousel;
    private final TextView titleView;
    private final List<View> dots;
    private String[] titles;

    public BannerController(Context context, ViewPager viewPager, TextView titleView, List<View> dots, int interval) {
        this.titleView = titleView;
        this.dots = dots;
        carousel = new TaskCarousel(context, viewPager, new TaskCarousel.OnPageChangeListener() {
            @Override
            public void onPageChanged(int position, int lastPosition) {
                showPage(position);
            }
        }, interval);
    }

    /**
     * titles[i] is the title of views[i].
     */
    public BannerController setViews(List<? extends View> views, String[] titles) {
        // The pages are copied into a new list, so later changes to the caller's list do not reach
        // the carousel.
        carousel.setViews(new ArrayList<View>(views));
        this.titles = titles;
        return this;
    }

    public void build() {
        carousel.build();
        // The carousel reports only page changes, so the first page's title and dots are set here.
        showPage(0);
    }

    public void startAutoScroll() {
        carousel.startAutoScroll();
    }

    private void showPage(int position) {
        if (titles != null && position < titles.length)
            titleView.setText(titles[position]);
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setBackgroundResource(i == position ? R.drawable.ic_dot_focused : R.drawable.ic_dot_normal);
        }
    }
}
