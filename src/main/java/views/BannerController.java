package views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravonia.truckgo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: a ViewPager of pages with a title line and one dot per page. The current page's dot
 * is focused, the others normal. It moves on one page every interval, back to the first after the
 * last.
 */
public class BannerController {
    private final Context context;
    private final ViewPager viewPager;
    private final TextView titleView;
    private final List<View> dots;
    private final int interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<? extends View> views = new ArrayList<>();
    private String[] titles;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // Stops with its screen.
            if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()))
                return;
            if (views.size() > 1)
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size(), true);
            handler.postDelayed(this, interval);
        }
    };

    public BannerController(Context context, ViewPager viewPager, TextView titleView, List<View> dots, int interval) {
        this.context = context;
        this.viewPager = viewPager;
        this.titleView = titleView;
        this.dots = dots;
        this.interval = interval;
    }

    /**
     * titles[i] is the title of views[i].
     */
    public BannerController setViews(List<? extends View> views, String[] titles) {
        this.views = views;
        this.titles = titles;
        return this;
    }

    public void build() {
        viewPager.setAdapter(new PagerAdapter() {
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
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        showPage(viewPager.getCurrentItem());
    }

    public void startAutoScroll() {
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    private void showPage(int position) {
        if (titles != null && position < titles.length)
            titleView.setText(titles[position]);
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setBackgroundResource(i == position ? R.drawable.ic_dot_focused : R.drawable.ic_dot_normal);
        }
    }
}
