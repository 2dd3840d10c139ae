/*
 * Lists the user's tasks: onCreate binds the views, builds the adapter and then starts a GET
 * request for tasks filtered by status 1. The request callback stores the returned items in
 * taskItems and tells the adapter to redraw. The adapter reads taskItems only when asked, so the
 * list starts empty and fills when the response arrives. Each row shows the carrier contact and
 * the two cities. Tapping its mobile area dials the carrier's number, and tapping the row opens
 * TaskOrderActivity with the task id.
 */
package com.dravonia.truckgo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kongzue.dialog.b.d_2;
import com.kongzue.dialog.b.e_2;
import com.umeng.analytics.MobclickAgent;

import data.TaskItemContent;
import data.TaskListContent;

import net.ApiCallback;
import net.ApiClient;
import net.ApiUrls;

import java.util.List;

public class TaskListActivity extends BaseActivity {
    @Bind(R.id.title_bar_back)
    RelativeLayout titleBarBack;
    @Bind(R.id.title_bar_text)
    TextView titleBarText;
    @Bind(R.id.list)
    ListView list;

    private BaseAdapter adapter;

    /**
     * Stays null until a successful response; the adapter treats null as an empty list.
     */
    private List<TaskItemContent> taskItems;

    private void initList(){
        titleBarText.setText("我的任务");
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return taskItems == null ? 0 : taskItems.size();
            }

            @Override
            public Object getItem(int i) {
                return taskItems.get(i);
            }

            @Override
            public long getItemId(int i) {
                // Every row reports id 0, so nothing may rely on item ids to tell rows apart.
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                ViewHolder holder;

                // Recycled rows reuse the holder stored in their tag, so the findViewById lookups
                // run only when a row is first inflated.
                if (view == null) {
                    holder = new ViewHolder();
                    view = getLayoutInflater().inflate(R.layout.item_task, null);
                    holder.carrierContact = view.findViewById(R.id.carrierContact);
                    holder.startCity = view.findViewById(R.id.startCity);
                    holder.destCity = view.findViewById(R.id.destCity);
                    holder.operateLayout = view.findViewById(R.id.task_operate);
                    holder.carrierMobileLayout = view.findViewById(R.id.carrierContactMobile);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }

                final TaskItemContent item = (TaskItemContent)getItem(i);

                holder.carrierContact.setText(item.getCarrierContact());
                holder.startCity.setText(item.getStartCity());
                holder.destCity.setText(item.getDestCity());

                // Listeners are set again on every call because a recycled row may now show a
                // different item, and each closure captures the current item.
                holder.carrierMobileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialPhone(item.getCarrierContactMobile());
                    }
                });

                // The operate area is hidden for every row on this screen.
                holder.operateLayout.setVisibility(View.GONE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(TaskListActivity.this, TaskOrderActivity.class);
                        intent.putExtra("INTENT_TASK_ID", item.getId());
                        startActivity(intent);
                    }
                });

                return view;
            }
            class ViewHolder {
                TextView carrierContact;
                TextView startCity;
                TextView destCity;
                RelativeLayout operateLayout;
                LinearLayout carrierMobileLayout;
            }
        };
        list.setAdapter(adapter);
    }

    private void loadTasks(){
        e_2.a(this, "获取任务中...");

        // Only tasks with status 1 are requested, through the filter appended to the tasks URL.
        ApiClient.getRequest(ApiUrls.tasksUrl() + "filter[where][status]=1", TaskListContent.class, new ApiCallback<TaskListContent>() {
            @Override
            public void onFailure() {
                super.onFailure();
                // Both callbacks call e_2.e() to end what e_2.a started above, whichever way the
                // request ends.
                e_2.e();
                d_2.a(TaskListActivity.this, "获取任务失败", 0, 0);
            }

            @Override
            public void onSuccess(TaskListContent content) {
                super.onSuccess(content);
                e_2.e();

                // A response with result false or null data leaves the previous taskItems and the
                // list unchanged. The adapter already exists here because initList ran before
                // loadTasks.
                if(content.isResult() && content.getData() != null) {
                    taskItems = content.getData();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void dialPhone(String mobile) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + mobile));
        startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_task_list);
        ButterKnife.bind(this);

        // initList must run first, since the success callback in loadTasks calls
        // adapter.notifyDataSetChanged() and needs the adapter set.
        initList();
        loadTasks();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @OnClick(R.id.title_bar_back)
    public void onViewClicked() {
        finish();
    }
}
