/*
 * Runs the driver's home screen. It has a header with company, driver, plate and a tappable
 * status, an image banner, a carousel of task cards and a grid of shortcuts. onCreate binds views
 * and builds the static parts once. onResume refreshes the status label and reloads tasks, and the
 * response fills the location, warnings and express-id fields that createTaskView reads when
 * showTasks rebuilds the cards. Task card buttons move a task through start, load, delivery and
 * end by PUT requests, and each successful task submit calls loadTasks so the cards show the new
 * state.
 */
package com.dravonia.truckgo;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.AccountManager;
import util.StatusConstants;
import util.StringUtil;
import util.ToastUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.d.o;
import com.facebook.drawee.view.SimpleDraweeView;
import com.kongzue.dialog.a.d_2;
import com.kongzue.dialog.b.e_2;
import com.umeng.analytics.MobclickAgent;

import data.BaseContent;
import data.ImageInfo;
import data.TaskItemContent;
import data.TaskListContent;
import data.TransTypeListContent;
import data.params.AppContent;
import data.params.EndTaskParams;
import data.params.LocationBaseParams;

import java.util.ArrayList;
import java.util.List;

import app.location.LocationUploader;

import net.ApiCallback;
import net.ApiClient;
import net.ApiUrls;

import views.BannerController;
import views.TaskCarousel;

public class HomeActivity extends BaseActivity {

    @Bind(R.id.company_name)
    TextView companyName;
    @Bind(R.id.driver_name)
    TextView driverName;
    @Bind(R.id.driver_status)
    TextView driverStatus;
    @Bind(R.id.car_number)
    TextView carNumber;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.tv_pager_title)
    TextView tvPagerTitle;
    @Bind(R.id.lineLayout_dot)
    LinearLayout lineLayoutDot;
    @Bind(R.id.frameLayout)
    FrameLayout frameLayout;
    @Bind(R.id.taskPager)
    ViewPager taskPager;
    @Bind(R.id.taskFrame)
    LinearLayout taskFrame;
    @Bind(R.id.grid)
    GridView grid;
    @Bind(R.id.task_dot)
    LinearLayout taskDot;

    /**
     * Filled by initData with three local drawables and read by initBanner, so initData must run
     * first.
     */
    private List<ImageInfo> banners;
    /**
     * Looked up in initViews by the same ids as tvPagerTitle and lineLayoutDot, so these two refer
     * to the same views as those bound fields.
     */
    private TextView pagerTitle;
    private LinearLayout dotLayout;
    private BannerController bannerController;
    private TaskCarousel taskCarousel;
    /**
     * One dot per task page, or null when there are fewer than two tasks; the carousel listener
     * checks for null before indexing.
     */
    private List<View> taskDots;
    private List<View> bannerDots;
    /**
     * Location text from the last tasks response; a card shows it only when that task's status is
     * 0.
     */
    private String location = null;
    /**
     * Replaced by loadTasks before showTasks runs, so createTaskView can match them against each
     * task id.
     */
    private List<TaskListContent.WarningItem> warnings = null;
    private List<TaskListContent.ExpressItem> expressItems = null;

    /**
     * Appended to by initAppGrid and read by the grid adapter.
     */
    private List<AppContent> appItems = new ArrayList<>();

    /**
     * Builds a 16 by 16 pixel dot with 4-pixel left and right margins and a fresh id, attaches it
     * to layout and returns the id. The FILL_PARENT and WRAP_CONTENT given to the constructor are
     * overwritten by the fixed width and height.
     */
    private int addDotView(final LinearLayout layout, Drawable drawable) {
        final View dot = new View(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = 16;
        lp.height = 16;
        lp.setMargins(4, 0, 4, 0);
        dot.setLayoutParams(lp);
        dot.setBackgroundDrawable(drawable);
        dot.setId(StringUtil.generateViewId());

        // On the UI thread runOnUiThread runs the action at once, so the dot is already attached
        // when its id is returned; createDots relies on this when it calls findViewById.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layout.addView(dot);
            }
        });
        return dot.getId();
    }

    public static Drawable loadDrawable(Context ctx, int drawableID) {
        return ContextCompat.getDrawable(ctx, drawableID);
    }

    /**
     * Inflates one task card and wires its buttons. The captions set near the end both label the
     * buttons and decide what taskAdd's listener does, because that listener branches on the
     * displayed text.
     */
    private View createTaskView(final TaskItemContent content) {
        final String expressId = findExpressId(content);

        View vi = getLayoutInflater().inflate(R.layout.item_task, null);
        TextView startCity = vi.findViewById(R.id.startCity);
        TextView destCity = vi.findViewById(R.id.destCity);
        TextView carrierContact = vi.findViewById(R.id.carrierContact);
        LinearLayout carrierContactMobile = vi.findViewById(R.id.carrierContactMobile);
        TextView taskClaim = vi.findViewById(R.id.task_claim);
        // A cliamed value of 0 opens AddEndClaimActivity; any other value opens
        // ClaimDetailActivity. Both receive the task id.
        taskClaim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (content.getCliamed() == 0) {
                    Intent claimIntent = new Intent(HomeActivity.this, AddEndClaimActivity.class);
                    claimIntent.putExtra("INTENT_TASK_ID", content.getId());
                    startActivity(claimIntent);
                } else {
                    Intent claimIntent = new Intent(HomeActivity.this, ClaimDetailActivity.class);
                    claimIntent.putExtra("INTENT_TASK_ID", content.getId());
                    startActivity(claimIntent);
                }
            }
        });
        TextView taskAdd = vi.findViewById(R.id.task_add);
        taskAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is the caption that setActionButton sets below, so these literals must
                // match those captions exactly. For "结束" the callback's status index is sent with
                // the stop request. Every other caption first goes through a confirm dialog and is
                // then dispatched on its text.
                final String label = ((TextView) v).getText().toString();
                if ("结束".equals(label)) {
                    com.kongzue.dialog.b.a_2.a(HomeActivity.this, StatusConstants.statusNames, new d_2() {
                        @Override
                        public void a(String s, int status) {
                            submitEndTask(ApiUrls.stopTaskUrl(content.getId()), new EndTaskParams(status));
                        }
                    });
                } else {
                    com.kongzue.dialog.b.c_2.a(HomeActivity.this, "提示",
                            label,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // "出发" sends the start URL with null params, so submitEndTask
                                    // leaves the stored driver status alone. "确认装车" and "确认交车"
                                    // pass 0 and 1 to submitTaskStatus. Any other caption, such as
                                    // "已完成", matches no branch.
                                    if ("出发".equals(label)) {
                                        submitEndTask(ApiUrls.startTaskUrl(content.getId()), null);
                                    } else if ("确认装车".equals(label)) {
                                        submitTaskStatus(0, content.getId());
                                    } else if ("确认交车".equals(label)) {
                                        submitTaskStatus(1, content.getId());
                                    }
                                }
                            });
                }
            }
        });
        TextView taskReceipt = vi.findViewById(R.id.task_receipt);
        taskReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no express id for this task, the receipt screen opens for result with
                // request code 9. Otherwise a tracking web page for that express id is opened.
                if (StringUtil.isEmpty(expressId)) {
                    Intent receiptIntent = new Intent(HomeActivity.this, AddReceiptActivity.class);
                    receiptIntent.putExtra("INTENT_TASK_ID", content.getId());
                    startActivityForResult(receiptIntent, 9);
                } else {
                    openWebPage("http://m.kuaidi100.com/result.jsp?nu=" + expressId);
                }
            }
        });
        LinearLayout locationRoot = vi.findViewById(R.id.location_root);
        TextView locationName = vi.findViewById(R.id.location_name);
        ImageView taskWarn = vi.findViewById(R.id.task_warn);

        //set the data to be displayed
        startCity.setText(content.getStartCity());
        destCity.setText(content.getDestCity());
        carrierContact.setText(content.getCarrierContact());

        // Tapping anywhere else on the card opens TaskOrderActivity for this task.
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent taskIntent = new Intent(HomeActivity.this, TaskOrderActivity.class);
                taskIntent.putExtra("INTENT_TASK_ID", content.getId());
                startActivity(taskIntent);
            }
        });
        carrierContactMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialPhone(content.getCarrierContactMobile());
            }
        });

        // These captions are set after the listeners because setOnClickListener makes a view
        // clickable again, which would undo setClickable(false). Claim and receipt stay disabled
        // until heavyRunEndTime is set, and claim also needs emptyRunStopTime. Example: start and
        // heavy-end times set but no stop time gives a disabled "申请报销" and an enabled receipt
        // button.
        if (StringUtil.isEmpty(content.getEmptyRunStartTime())) { //未开始
            setActionButton(taskClaim, "申请报销", false);
            setActionButton(taskReceipt, "运单回执", false);
        } else if (StringUtil.isEmpty(content.getHeavyRunEndTime())) {
            setActionButton(taskClaim, "申请报销", false);
            setActionButton(taskReceipt, "运单回执", false);
        } else {
            if (StringUtil.isEmpty(content.getEmptyRunStopTime())) {
                setActionButton(taskClaim, "申请报销", false);
            } else {
                // cliamed 0 gives one caption, 1 or 4 another, 3 and 2 one each. Any other value
                // leaves an empty caption on an enabled button.
                String caption = "";
                if (content.getCliamed() == 0)
                    caption = "申请报销";
                else if (content.getCliamed() == 1 || content.getCliamed() == 4)
                    caption = "查看报销";
                else if (content.getCliamed() == 3)
                    caption = "重新报销";
                else if (content.getCliamed() == 2)
                    caption = "确认报销";
                setActionButton(taskClaim, caption, true);
            }
            if (StringUtil.isEmpty(expressId))
                setActionButton(taskReceipt, "运单回执", true);
            else
                setActionButton(taskReceipt, "查看回执", true);
        }
        // The caption follows the timestamps in order. No emptyRunStartTime gives "出发", then no
        // heavyRunStartTime gives "确认装车", then no heavyRunEndTime gives "确认交车", then no
        // emptyRunStopTime gives "结束". All set gives a disabled "已完成". The load and delivery steps
        // are enabled only while isHasOrder() is false.
        if (StringUtil.isEmpty(content.getEmptyRunStartTime())) { //未开始
            setActionButton(taskAdd, "出发", true);
        } else if (!StringUtil.isEmpty(content.getEmptyRunStartTime()) && StringUtil.isEmpty(content.getHeavyRunStartTime())) { //已出发未装车
            setActionButton(taskAdd, "确认装车", !content.isHasOrder());
        } else if (StringUtil.isEmpty(content.getHeavyRunEndTime()) && !StringUtil.isEmpty(content.getHeavyRunStartTime())) { //已装车未交车
            setActionButton(taskAdd, "确认交车", !content.isHasOrder());
        } else if (!StringUtil.isEmpty(content.getHeavyRunEndTime()) && StringUtil.isEmpty(content.getEmptyRunStopTime())) { //已交车
            setActionButton(taskAdd, "结束", true);
        } else {
            setActionButton(taskAdd, "已完成", false);
        }

        // The location row needs both non-empty location text and a task status of 0; otherwise it
        // is removed from layout.
        if (!StringUtil.isEmpty(location) && content.getStatus() == 0) {
            locationRoot.setVisibility(View.VISIBLE);
            locationName.setText(location);
        } else {
            locationRoot.setVisibility(View.GONE);
        }

        // Shows the warning icon when any item in warnings carries this task's id.
        if (hasWarning(content))
            taskWarn.setVisibility(View.VISIBLE);
        else
            taskWarn.setVisibility(View.GONE);
        return vi;
    }

    /**
     * Adds size dots to dotRoot and returns them in order; size 0 gives an empty list. Each
     * findViewById succeeds only because addDotView has already attached the dot.
     */
    private List<View> createDots(LinearLayout dotRoot, Drawable d, int size) {
        List<View> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            int viewId = addDotView(dotRoot, d);
            list.add(findViewById(viewId));
        }
        return list;
    }


    /**
     * Status 0 picks emptyStartUrl and any other value picks emptyStopUrl. The request has no
     * body. Tasks reload only when the response result is true, and e_2.e() runs on both failure
     * and success.
     */
    private void submitTaskStatus(final int status, int taskId) {
        String url = status == 0 ? ApiUrls.emptyStartUrl(taskId) : ApiUrls.emptyStopUrl(taskId);
        e_2.a(this, "提交中...");
        ApiClient.putRequest(url, BaseContent.class, null, new ApiCallback<BaseContent>() {
            @Override
            public void onFailure() {
                e_2.e();
                super.onFailure();
            }

            @Override
            public void onSuccess(BaseContent content) {
                super.onSuccess(content);
                e_2.e();
                if (content.isResult()) {
                    loadTasks();
                }
            }
        });
    }

    /**
     * Enabled buttons are blue #1296db and disabled ones grey #dddddd. Only clickability changes;
     * any listener stays attached.
     */
    private void setActionButton(TextView btn, String caption, boolean able) {
        btn.setText(caption);
        btn.setClickable(able);
        if (able)
            btn.setTextColor(Color.parseColor("#1296db"));
        else
            btn.setTextColor(Color.parseColor("#dddddd"));
    }


    /**
     * Shared by the start action (params null) and the end action (params set). Only a true result
     * with params stores params' status as the driver status and refreshes the label, so ending a
     * task also changes the header status.
     */
    private void submitEndTask(String url, final EndTaskParams params) {
        e_2.a(HomeActivity.this, "提交中...");
        ApiClient.putRequest(url, BaseContent.class, params, new ApiCallback<BaseContent>() {
            @Override
            public void onFailure() {
                e_2.e();
                super.onFailure();
            }

            @Override
            public void onSuccess(BaseContent content) {
                super.onSuccess(content);
                e_2.e();
                if (content.isResult()) {
                    loadTasks();
                    if (params != null) {
                        AccountManager.setDriverStatus(params.getStatus());
                        refreshDriverStatus();
                    }
                }
            }
        });
    }

    /**
     * Null or empty input hides the frame and returns before the carousel and dots are touched, so
     * they keep their previous contents.
     */
    private void showTasks(List<TaskItemContent> tasks) {
        if (tasks != null && !tasks.isEmpty()) {
            taskFrame.setVisibility(View.VISIBLE);
        } else {
            taskFrame.setVisibility(View.GONE);
            return;
        }

        List<View> taskViews = new ArrayList<>();
        // Status 0 tasks are inserted at index 0 and others appended, so status 0 tasks come
        // first, in reverse of their list order. Example: tasks A, B, C with statuses 1, 0, 0 give
        // pages C, B, A.
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).getStatus() == 0)
                taskViews.add(0, createTaskView(tasks.get(i)));
            else
                taskViews.add(createTaskView(tasks.get(i)));
        }
        // The carousel is built once, with 3000 as its last argument, and reused; later loads only
        // swap in the new views. Its listener gives position the focused drawable and resets
        // lastPosition to normal.
        if (taskCarousel == null) {
            taskCarousel = new TaskCarousel(this, taskPager, new TaskCarousel.OnPageChangeListener() {
                @Override
                public void onPageChanged(int position, int lastPosition) {
                    if (taskDots != null && !taskDots.isEmpty()) {
                        taskDots.get(position).setBackgroundResource(R.drawable.ic_dot_focused);
                        taskDots.get(lastPosition).setBackgroundResource(R.drawable.ic_dot_normal);
                    }
                }
            }, 3000);
            taskCarousel.setViews(taskViews).build();
            taskCarousel.startAutoScroll();
        } else {
            taskCarousel.updateViews(taskViews);
        }

        // Old dots are cleared and taskDots reset on every non-empty load, so the dot count
        // follows the new list and a single task leaves taskDots null.
        taskDot.removeAllViews();
        taskDots = null;
        if (tasks.size() > 1) {
            // Dots are only drawn for two or more tasks. All start as normal, then dot 0 (the
            // page shown first) is set to focused.
            taskDots = createDots(taskDot, HomeActivity.loadDrawable(this, R.drawable.ic_dot_normal), tasks.size());
            taskDots.get(0).setBackgroundResource(R.drawable.ic_dot_focused);
        }
    }

    /**
     * Linear scan returning the express id of the first item whose task id matches. Returns null
     * when the list is null, empty or has no match.
     */
    private String findExpressId(TaskItemContent content) {
        if (expressItems == null || expressItems.isEmpty())
            return null;
        for (int i = 0; i < expressItems.size(); i++) {
            if (content.getId() == expressItems.get(i).getTaskId())
                return expressItems.get(i).getExpressId();
        }
        return null;
    }


    /*
      初始化数据
     */
    private void initData() {
        // All three banners use local drawables with empty strings, so every banner title is
        // empty. The status label listener is attached here, not in initViews.
        banners = new ArrayList<>();
        banners.add(new ImageInfo(R.drawable.truck1, "", "", "", ""));
        banners.add(new ImageInfo(R.drawable.truck2, "", "", "", ""));
        banners.add(new ImageInfo(R.drawable.truck3, "", "", "", ""));
        driverStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStatusDialog();
            }
        });
    }

    /**
     * True as soon as one warning's task id equals this task's id; false for a null or empty list.
     */
    private boolean hasWarning(TaskItemContent content) {
        if (warnings == null || warnings.isEmpty())
            return false;
        for (int i = 0; i < warnings.size(); i++) {
            if (warnings.get(i).getTaskId() == content.getId())
                return true;
        }
        return false;
    }

    /**
     * Must run after ButterKnife.bind because it writes to bound fields. The header text comes
     * from the corp, name and license id of AccountManager.getUser(). The task frame starts hidden
     * until showTasks gets a non-empty list.
     */
    private void initViews() {
        pagerTitle = findViewById(R.id.tv_pager_title);
        dotLayout = findViewById(R.id.lineLayout_dot);

        companyName.setText(AccountManager.getUser().getCorp());
        driverName.setText(AccountManager.getUser().getName());
        carNumber.setText(AccountManager.getUser().getLicenseId());
        taskFrame.setVisibility(View.GONE);
        driverStatus.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        driverStatus.getPaint().setAntiAlias(true);//抗锯齿
    }

    /**
     * Falls back to the first status name when the stored status is out of range. Example: a
     * stored value of -1, or one equal to statusNames.length, shows statusNames[0].
     */
    private void refreshDriverStatus() {
        String status = StatusConstants.statusNames[0];
        if (AccountManager.getDriverStatus() >= 0 && AccountManager.getDriverStatus() < StatusConstants.statusNames.length)
            status = StatusConstants.statusNames[AccountManager.getDriverStatus()];
        driverStatus.setText(status);
    }

    /**
     * Builds one SimpleDraweeView per banner. Each passes its getId() to the request builder, uses
     * aspect ratio 1.78 (1280 / 720), fills the width, and gets a fresh id with its ImageInfo as
     * tag. One dot per view is created, all with the focused drawable, and handed with the titles
     * to BannerController, using 5000 as its last argument.
     */
    private void initBanner() {
        String[] titles = new String[banners.size()];
        List<SimpleDraweeView> views = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            titles[i] = banners.get(i).getTitle();
            SimpleDraweeView view = new SimpleDraweeView(this);
            view.setAspectRatio(1.78f);
            view.setHierarchy(new com.facebook.drawee.e.b_2(getResources())
                    .a(ContextCompat.getDrawable(this, R.drawable.truck_default), o.b_2.g)
                    .t());
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            com.facebook.imagepipeline.k.a_2 request = com.facebook.imagepipeline.k.b_2.a(banners.get(i).getId())
                    .a(new com.facebook.imagepipeline.c.d_2(1280, 720))
                    .l();
            com.facebook.drawee.a.a.b_2 controller = com.facebook.drawee.a.a.a_2.a()
                    .b(request)
                    .a(view.getController())
                    .j();
            view.setController(controller);
            view.setId(StringUtil.generateViewId());
            view.setTag(banners.get(i));
            views.add(view);
        }

        bannerDots = createDots(dotLayout, loadDrawable(this, R.drawable.ic_dot_focused), views.size());
        bannerController = new BannerController(this, viewPager, pagerTitle, bannerDots, 5000);
        bannerController.setViews(views, titles)
                .build();
        bannerController.startAutoScroll();
    }

    /**
     * The filter matches tasks whose status is 0 or whose cliamed is not 4. location, warnings and
     * expressItems are replaced before showTasks because createTaskView reads them. A false result
     * or null data leaves the previous cards and fields as they were.
     */
    private void loadTasks() {
        ApiClient.getRequest(ApiUrls.tasksUrl() + "filter[where][or][0][status]=0&filter[where][or][1][cliamed][neq]=4",
                TaskListContent.class,
                new ApiCallback<TaskListContent>() {
                    @Override
                    public void onSuccess(TaskListContent content) {
                        super.onSuccess(content);
                        if (content.isResult() && content.getData() != null) {
                            location = content.getLocation();
                            warnings = content.getWarning();
                            expressItems = content.getExpressId();
                            showTasks(content.getData());
                        }
                    }
                });
    }

    /**
     * The callback's status index is sent in an EndTaskParams. Only a true result stores it in
     * AccountManager and refreshes the label, so a failed request leaves the shown status
     * unchanged.
     */
    private void showStatusDialog() {
        com.kongzue.dialog.b.a_2.a(this, StatusConstants.statusNames, new d_2() {
            @Override
            public void a(String s, final int status) {
                e_2.a(HomeActivity.this, "提交中...");
                ApiClient.putRequest("http://203.0.113.10/api/driver/status",
                        BaseContent.class,
                        new EndTaskParams(status), new ApiCallback<BaseContent>() {
                            @Override
                            public void onFailure() {
                                e_2.e();
                                super.onFailure();
                            }

                            @Override
                            public void onSuccess(BaseContent content) {
                                super.onSuccess(content);
                                e_2.e();
                                if (content.isResult()) {
                                    AccountManager.setDriverStatus(status);
                                    refreshDriverStatus();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Adds six fixed entries. Entries with a null target other than "位置上报" show a toast when
     * tapped. onCreate calls this once.
     */
    private void initAppGrid() {
        appItems.add(new AppContent("我的任务", R.drawable.icon_task, TaskListActivity.class));
        appItems.add(new AppContent("我的报销", R.drawable.icon_claim, ClaimListActivity.class));
        appItems.add(new AppContent("安全管理", R.drawable.icon_safe, null));
        appItems.add(new AppContent("维护管理", R.drawable.icon_fix, null));
        appItems.add(new AppContent("位置上报", R.drawable.icon_loc, null));
        appItems.add(new AppContent("设置", R.drawable.icon_setting, SettingActivity.class));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return appItems.size();
            }

            @Override
            public Object getItem(int position) {
                return appItems.get(position);
            }

            // Items have no stable ids, so every row reports 0.
            @Override
            public long getItemId(int position) {
                return 0;
            }

            // Reuses convertView and its ViewHolder tag when one is given, and inflates item_app
            // only for new rows. The click listener is replaced on each call, so a recycled row
            // acts on its current entry.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(HomeActivity.this).inflate(R.layout.item_app, null);
                    holder = new ViewHolder();
                    holder.icon = convertView.findViewById(R.id.icon);
                    holder.name = convertView.findViewById(R.id.name);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                final AppContent content = (AppContent) getItem(position);
                holder.icon.setImageResource(content.getDrawable());
                holder.name.setText(content.getName());
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "位置上报" is matched by name before the target check because its target is
                        // also null.
                        if ("位置上报".equals(content.getName()))
                            openLocationReport();
                        else if (content.getJumpTo() != null) {
                            Intent intent = new Intent(HomeActivity.this, content.getJumpTo());
                            startActivity(intent);
                        } else
                            ToastUtil.show(HomeActivity.this, "即将推出");
                    }
                });
                return convertView;
            }

            class ViewHolder {
                ImageView icon;
                TextView name;
            }
        });
    }

    /**
     * Stores the transport types in AccountManager only when the response is non-null and its
     * result is true; on failure nothing is stored.
     */
    private void loadTransportTypes() {
        ApiClient.getRequest("http://203.0.113.10/api/transporttypes?filter[fields][type]=true",
                TransTypeListContent.class,
                new ApiCallback<TransTypeListContent>() {
                    @Override
                    public void onSuccess(TransTypeListContent transTypeListContent) {
                        super.onSuccess(transTypeListContent);
                        if (transTypeListContent != null && transTypeListContent.isResult()) {
                            AccountManager.setTransTypes(transTypeListContent);
                        }
                    }
                });
    }

    /**
     * Storage and camera are requested only once fine location is granted. Otherwise
     * checkLocationPermission makes its own request and returns false, so storage is skipped this
     * time. When read access is missing, read, write and camera are requested together with code
     * 1.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestStoragePermissions() {
        if (checkLocationPermission() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA},
                        1);
            }
        }
    }

    /**
     * Sends a type 0 location request through a new LocationUploader, with true as the second
     * argument.
     */
    public void openLocationReport() {
        LocationBaseParams params = new LocationBaseParams();
        params.setType(0);
        new LocationUploader(this).requestLocation(params, true);
    }

    /**
     * Returns true only when fine location is already granted. Otherwise it requests that
     * permission with code 200 and returns false.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean checkLocationPermission() {
        boolean isPermission = false;
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 200);
        } else {
            isPermission = true;
        }
        return isPermission;
    }


    /**
     * Order matters. bind fills the fields that initViews uses, and initData fills banners before
     * initBanner reads them. Tasks are not loaded here; onResume loads them on every return to the
     * screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        initViews();
        initData();
        initBanner();
        initAppGrid();
        loadTransportTypes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestStoragePermissions();
    }

    /**
     * Sets the inherited backPressed flag on the back key, then passes every key to the base
     * handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Refreshes the status label and reloads tasks each time the screen returns, so changes made
     * on other screens show up here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshDriverStatus();
        loadTasks();
        MobclickAgent.onResume(this);
    }


}
