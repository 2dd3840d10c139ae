/*
 * Shows one transport task with its vehicle orders and moves the task through its steps with
 * server calls. onCreate reads the task id, sets up the order list with an image footer, and calls
 * loadTask. loadTask fetches the task and orders and recomputes hasOrders, hasLoading, inTransit
 * and expressId. refreshButtons then sets the action button labels and enabled states, reloads the
 * signed images and updates the bottom bar. Each action (starting, ending, loading or delivering
 * checked orders, uploading photos) sends a request and calls loadTask again when the server
 * accepts it. The text on taskAdd is the state that onViewClicked reads to choose which request to
 * send.
 */
package com.dravonia.truckgo;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.location.LocationUploader;

import util.AccountManager;
import util.StatusConstants;
import util.ImageUploader;
import util.StringUtil;
import util.ToastUtil;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.kongzue.dialog.b.c_2;
import com.kongzue.dialog.b.e_2;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;

import data.BaseContent;
import data.ImageContent;
import data.OrderContent;
import data.SignListContent;
import data.TaskDetailContent;
import data.TaskItemContent;
import data.params.BatchLoadingParams;
import data.params.EndTaskParams;
import data.params.ImageParams;
import data.params.LocationBaseParams;
import data.params.LocationParams;
import data.params.SignImgParams;

import net.ApiCallback;
import net.ApiClient;
import net.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class TaskOrderActivity extends BaseActivity {

    @Bind(R.id.list)
    ListView list;

    @Bind(R.id.startCity)
    TextView startCity;
    @Bind(R.id.destCity)
    TextView destCity;
    @Bind(R.id.carrierContact)
    TextView carrierContact;
    @Bind(R.id.carrierContactMobile)
    LinearLayout carrierContactMobile;

    @Bind(R.id.task)
    CardView task;

    @Bind(R.id.title_bar_back)
    RelativeLayout titleBarBack;
    @Bind(R.id.title_bar_text)
    TextView titleBarText;
    @Bind(R.id.icon_road)
    ImageView iconRoad;

    @Bind(R.id.task_claim)
    TextView taskClaim;
    @Bind(R.id.task_receipt)
    TextView taskReceipt;
    @Bind(R.id.task_add)
    TextView taskAdd;
    @Bind(R.id.location_root)
    LinearLayout locationRoot;
    @Bind(R.id.task_warn)
    ImageView taskWarn;
    @Bind(R.id.task_operate)
    RelativeLayout taskOperate;
    @Bind(R.id.title_bar_pic)
    ImageView titleBarPic;
    @Bind(R.id.title_bar_right)
    RelativeLayout titleBarRight;
    @Bind(R.id.location_name)
    TextView locationName;

    /**
     * Read from the intent in onCreate and set to 0 when the extra is absent. Every task URL and
     * every uploaded image path is built from it.
     */
    private int taskId;

    private e_2 loadingDialog = null;

    /**
     * Null until the first successful loadTask. refreshButtons, loadSignImages, row clicks and the
     * claim button all read it.
     */
    private TaskItemContent taskItem = null;

    /**
     * loadTask replaces this list with the server's list, or with an empty list when the server
     * sends null. The adapter reads this field on every call, so notifyDataSetChanged is enough to
     * show a new list. Checked flags live on these objects and are lost when the list is replaced.
     */
    private List<OrderContent> orders = new ArrayList<OrderContent>();

    public BaseAdapter orderAdapter;

    /**
     * Inner layout of the footer view added in initViews; showImages fills it.
     */
    LinearLayout galleryLayout ;
    @Bind(R.id.start_text)
    TextView startText;
    @Bind(R.id.start_btn)
    LinearLayout startBtn;
    @Bind(R.id.end_text)
    TextView endText;
    @Bind(R.id.end_btn)
    LinearLayout endBtn;
    @Bind(R.id.bottom)
    RelativeLayout bottom;

    /**
     * Taken from the first order only. refreshButtons and the receipt click switch between adding
     * a receipt and viewing one based on it.
     */
    private String expressId = null; //回单物流 单号没有则没有回单

    /**
     * All three flags are recomputed on each loadTask. hasOrders affects both taskAdd's enabled
     * state and the bottom bar; hasLoading and inTransit only drive the bottom bar.
     */
    private boolean hasOrders = false;//是否有车辆
    private boolean inTransit = false; //是否有车在途
    private boolean hasLoading = false;  // 是否有车要装车

    private void initViews(){
        titleBarText.setText("任务详情");
        titleBarRight.setVisibility(View.VISIBLE);
        titleBarPic.setImageResource(R.drawable.icon_pic);

        // The task card stays hidden until loadTask has data to show in it.
        task.setVisibility(View.GONE);
        View gallery = getLayoutInflater().inflate(R.layout.task_pics,null);
        galleryLayout = gallery.findViewById(R.id.gallery);
        // The gallery becomes a list footer so it scrolls below the orders. Only its inner layout
        // is kept, for showImages.
        list.addFooterView(gallery);
        orderAdapter = new OrderAdapter();
        list.setAdapter(orderAdapter);
    }

    private void showConfirmDialog(final  int type){
        // type 1 (start_btn) confirms loading; any other value (end_btn passes 2) confirms
        // delivery. The same value picks both the message text and the method run by the listener.
        c_2.a(this,"提示", type==1?"确认装车":"确认交车", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (type == 1)
                   confirmLoading();
                else
                   confirmDelivery();
            }
        });
    }

    private void setActionButton(TextView view, String text, boolean enable){
        view.setText(text);
        // Click listeners were attached during binding in onCreate, before this runs.
        // setClickable(false) is what then makes a disabled button ignore taps, with grey text
        // marking it and blue text marking an enabled one.
        view.setClickable(enable);
        if (enable)
            view.setTextColor(Color.parseColor("#1296db"));
        else
            view.setTextColor(Color.parseColor("#dddddd"));
    }

    /**
     * Used both to start the task (params null) and to end it (params carry the chosen status). On
     * a positive result the screen reloads, and only when params exist is the chosen status passed
     * to AccountManager.setDriverStatus.
     */
    private void endTask(String url, final EndTaskParams params){
        e_2.a(this,"提交中...");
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
                  if (content.isResult()){
                      loadTask();
                      if (params != null)
                          AccountManager.setDriverStatus(params.getStatus());
                  }
            }
        });

    }

    /**
     * Reads the activity's orders field directly, so its count and items follow whatever loadTask
     * last stored. getItemId returns 0 for every row, and nothing here uses ids.
     */
    public class OrderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int i) {
            return orders.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            OrderViewHolder holder;
            // Rows are reused. A new row creates its holder and stores it as the view's tag; a
            // recycled row takes the holder back from the tag. Every field below is then set again
            // so nothing carries over from the previous order.
            if (view == null) {
                holder = new OrderViewHolder();
                view = LayoutInflater.from(TaskOrderActivity.this).inflate(R.layout.item_order, null);
                view.setTag(holder);

                holder.status = view.findViewById(R.id.status);
                holder.brand = view.findViewById(R.id.brand);
                holder.warnIcon = view.findViewById(R.id.warn);
                holder.deliverDate = view.findViewById(R.id.deliver_date);
                holder.orderId = view.findViewById(R.id.order_id);
                holder.deliverRoot = view.findViewById(R.id.deliver_root);
                holder.checkIcon = view.findViewById(R.id.check);
            } else {
                holder = (OrderViewHolder)view.getTag();
            }
            final OrderContent order = (OrderContent)getItem(i);

            // The holder is captured for the checkbox listener. The listener is replaced on every
            // bind, so a tap toggles the order the row shows now.
            final OrderViewHolder current = holder;
            holder.brand.setText(order.getBrand());

            // Hidden by default. Only statuses 0 and 1 show it below, which are the statuses
            // confirmLoading and confirmDelivery accept.
            holder.checkIcon.setVisibility(View.GONE);
            // Toggling changes the order object itself. The choice therefore survives scrolling
            // (it is repainted below) and is what confirmLoading and confirmDelivery read.
            holder.checkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (order.is_checked()) {
                        order.set_checked(false);
                        current.checkIcon.setImageResource(R.drawable.checkbox_off);
                    }
                    else {
                        order.set_checked(true);
                        current.checkIcon.setImageResource(R.drawable.checkbox_on);
                    }

                }
            });

            // Orders with a positive id map statuses 0 to 5 to labels; other orders map only 0 to
            // 2. Any other status leaves the label empty, for example status 4 on an order with id
            // 0 shows no text.
            String status = "";
            if (order.getId() > 0) {
                if (order.getStatus() == 0) {
                    status = "正在装车";
                    holder.checkIcon.setVisibility(View.VISIBLE);
                }
                else if (order.getStatus() == 1) {
                    status = "运输在途";
                    holder.checkIcon.setVisibility(View.VISIBLE);
                }
                else if (order.getStatus() == 2)
                    status = "完成交车";
                else if (order.getStatus() == 3)
                    status = "回单已发";
                else if (order.getStatus() == 4)
                    status = "回单已收";
                else if (order.getStatus() == 5)
                    status = "结算完成";
            } else {
                if (order.getStatus() == 0) {
                    status = "正在装车";
                    holder.checkIcon.setVisibility(View.VISIBLE);
                }
                else if (order.getStatus() == 1) {
                    status = "运输在途";
                    holder.checkIcon.setVisibility(View.VISIBLE);
                }
                else if (order.getStatus() == 2)
                    status = "完成交车";
            }

            if (order.is_checked())
                holder.checkIcon.setImageResource(R.drawable.checkbox_on);
            else
                holder.checkIcon.setImageResource(R.drawable.checkbox_off);

            if (!StringUtil.isEmpty(order.getDeliveryDate())) {
                holder.deliverRoot.setVisibility(View.VISIBLE);
                // Only the part before the first "T" is shown, so a value in dateTtime form shows
                // its date part. A value without "T" is shown whole.
                String deliverDate = order.getDeliveryDate().split("T")[0];
                holder.deliverDate.setText(deliverDate);
            } else {
                holder.deliverRoot.setVisibility(View.GONE);
            }

            holder.status.setText(status);
            holder.orderId.setText(order.getOrderId());
            if (order.getWarning() > 0) {
                holder.warnIcon.setVisibility(View.VISIBLE);
            } else {
                holder.warnIcon.setVisibility(View.GONE);
            }

            // Orders with a positive id open the order detail screen by task and order id. Other
            // orders are sent as Gson JSON to the VIN detail screen. Both use request code 5, and
            // a RESULT_OK return reloads the task in onActivityResult. taskItem is set by then,
            // because rows only exist after loadTask has filled orders.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (order.getId() > 0) {
                        Intent intent = new Intent(TaskOrderActivity.this, OrderDetailActivity.class);
                        intent.putExtra("INTENT_TASK_ID", taskId);
                        intent.putExtra("INTENT_ORDER_ID", order.getId());
                        intent.putExtra("INTENT_IMG", order.getOrderImgUrl());
                        intent.putExtra("INTENT_EMPTY_START", taskItem.getEmptyRunStartTime());
                        TaskOrderActivity.this.startActivityForResult(intent,5);
                    } else {
                        Intent intent = new Intent(TaskOrderActivity.this, OrderVinDetailActivity.class);
                        intent.putExtra("INTENT_ORDER_DETAIL",  new Gson().toJson(order));
                        intent.putExtra("INTENT_EMPTY_START", taskItem.getEmptyRunStartTime());
                        TaskOrderActivity.this.startActivityForResult(intent, 5);
                    }
                }
            });

            return view;
        }


        /**
         * Keeps a row's child views so recycled rows skip the lookups.
         */
        public class OrderViewHolder {
            private TextView brand;
            private TextView orderId;
            private TextView status;
            private TextView deliverDate;
            private RelativeLayout deliverRoot;
            private ImageView warnIcon;
            private ImageView checkIcon;
        }
    }

    private void showImages(ArrayList<ImageContent> images){
        // Clearing first means each call shows exactly the given images, with each one loaded from
        // its show path.
        galleryLayout.removeAllViews();
        for (ImageContent item : images) {
            View itemView = getLayoutInflater().inflate(R.layout.item_image, null);
            itemView.setBackgroundResource(android.R.color.transparent);
            SimpleDraweeView image = itemView.findViewById(R.id.image);
            image.setImageURI(item.getShowPath());

            galleryLayout.addView(itemView);
        }
    }

    /**
     * Sends the server paths of newImages for this task in one PUT. A null or refused response is
     * routed to onFailure. On success the pending list and uploadIndex are reset, so the next pick
     * starts a fresh batch, and the task reloads. The upload flag only chooses the message texts.
     */
    private void submitImages(List<ImageContent> newImages, final boolean upload){

        ImageParams params = new ImageParams();
        for (ImageContent item : newImages)
            params.getImages().add(item.getServerPath());
        ApiClient.putRequest(ApiUrls.taskImagesUrl(taskId), BaseContent.class, params, new ApiCallback<BaseContent>(){
            @Override
            public void onFailure() {
                super.onFailure();
                e_2.e();
                com.kongzue.dialog.b.d_2.a(TaskOrderActivity.this, upload? "图片上传失败，请重试" : "图片删除失败，请重试", 0, 1);
            }

            @Override
            public void onSuccess(BaseContent content) {
                super.onSuccess(content);
                // A refused list is answered as a failure.
                if (content == null || !content.isResult()) {
                    onFailure();
                    return;
                }
                e_2.e();
                com.kongzue.dialog.b.d_2.a(TaskOrderActivity.this, upload? "图片上传成功!" : "图片删除成功!",
                        0, 2);
                pendingImages.clear();
                uploadIndex = 0;
                loadTask();
            }
        });
    }

    /**
     * Requests the location first. onLocated posts the comma-separated ids with the location, to
     * the loading endpoint when loading is true and to the delivery endpoint otherwise. onError
     * sends no request.
     */
    private void submitBatch(final boolean loading, final String ids){
        e_2.a(this, "提交中...");
        final String url =
                loading? "http://203.0.113.10/api/app/inventories/loading" :
                "http://203.0.113.10/api/app/inventories/delivery";
        new LocationUploader(this).requestLocation(new LocationUploader.LocationCallback() {
            @Override
            public void onError() {
                e_2.e();
                com.kongzue.dialog.b.d_2.a(TaskOrderActivity.this,
                        "无法获取位置信息", 0, 0);
            }

            @Override
            public void onLocated(LocationBaseParams locationBase) {
                BatchLoadingParams params = new BatchLoadingParams();
                params.setLocation(locationBase);
                params.setIds(ids);
                ApiClient.postRequest(url, BaseContent.class, params, new ApiCallback<BaseContent>(){
                    @Override
                    public void onFailure() {
                        super.onFailure();
                        e_2.e();
                        com.kongzue.dialog.b.d_2.a(TaskOrderActivity.this,
                                "提交失败", 0, 0);
                    }

                    @Override
                    public void onSuccess(BaseContent content) {
                        super.onSuccess(content);
                        // A refused batch is answered as a failure.
                        if (content == null || !content.isResult()) {
                            onFailure();
                            return;
                        }
                        e_2.e();
                        com.kongzue.dialog.b.d_2.a(TaskOrderActivity.this,
                                "提交成功", 0, 2);
                        loadTask();
                    }
                });
            }
        });
    }

    /**
     * Fetches the task and its orders. Only a non-null positive response updates state; any other
     * response leaves the previous data on screen.
     */
    private void loadTask(){
        e_2.a(this,"获取任务中...");
        ApiClient.getRequest(ApiUrls.ordersUrl(taskId), TaskDetailContent.class, new ApiCallback<TaskDetailContent>() {
            @Override
            public void onFailure() {
                super.onFailure();
                e_2.e();
                com.kongzue.dialog.b.d_2.a(TaskOrderActivity.this,
                        "获取任务失败", 0, 0);
            }

            @Override
            public void onSuccess(TaskDetailContent content) {
                e_2.e();
                 super.onSuccess(content);
                 if (content != null && content.isResult()) {
                     taskItem = content.getData().getTask();
                     task.setVisibility(View.VISIBLE);
                     startCity.setText(taskItem.getStartCity());
                     destCity.setText(taskItem.getDestCity());
                     carrierContact.setText(taskItem.getCarrierContact());

                     orders = content.getData().getOrders();
                     // hasOrders is true only for a non-null, non-empty list.
                     if (orders != null && !orders.isEmpty())
                         hasOrders = true;
                     else
                         hasOrders = false;

                     // The listener reads taskItem at tap time, so the number from the latest load
                     // is dialled.
                     carrierContactMobile.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             dialPhone(taskItem.getCarrierContactMobile());
                         }
                     });

                     // The road icon shows only while the task status is 0.
                     if (taskItem.getStatus() == 0)
                         iconRoad.setVisibility(View.VISIBLE);
                     else
                         iconRoad.setVisibility(View.GONE);

                     // A null list becomes empty here, before the loops and the adapter use it.
                     if (orders == null)
                         orders = new ArrayList<OrderContent>();
                     // Only the first order is checked. If the first order has no express id but a
                     // later one does, expressId is still null and the receipt button stays in add
                     // mode.
                     if (orders.size()>0 && !StringUtil.isEmpty(orders.get(0).getExpressId()))
                         expressId = orders.get(0).getExpressId();
                     else
                         expressId = null;

                     // Both flags are reset before the loop so values from an earlier load do not
                     // persist. For example, order statuses 0 and 2 give hasLoading true and
                     // inTransit false.
                     hasLoading = false;
                     inTransit = false;
                     for (OrderContent order : orders) {
                         if (order.getStatus() == 0)
                             hasLoading = true;
                         if (order.getStatus() == 1)
                             inTransit = true;

                     }
                     // refreshButtons depends on taskItem, expressId and the flags set above, so
                     // it must run after them.
                     refreshButtons();
                     orderAdapter.notifyDataSetChanged();
                 }

            }
        });

    }

    /**
     * Status 0 goes to the empty-start URL and status 1 to the empty-stop URL. On a positive
     * result the task reloads, and a location report is sent with type status + 1 (0 gives 1, 1
     * gives 2) and the task id as the inventory ids text.
     */
    private void submitStatus(final int status){
        String url = (status==0? ApiUrls.emptyStartUrl(taskId) : ApiUrls.emptyStopUrl(taskId));
        e_2.a(this, "提交中...");
        ApiClient.putRequest(url, BaseContent.class, null,
                new ApiCallback<BaseContent>() {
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
                            loadTask();

                            LocationParams params = new LocationParams();
                            params.setInventoryIds("" + taskId);
                            params.setType(status + 1);
                            new LocationUploader(getApplicationContext()).requestLocation(params, false);

                        }
                    }
                });
    }

    // Updates the claim, receipt and main action buttons from the task's run times
    private void refreshButtons(){
        // Claim and receipt stay disabled until both the empty run has started and the heavy run
        // has ended. Once the heavy run has ended the receipt is enabled; the claim also needs the
        // empty-run stop time.
        if (StringUtil.isEmpty(taskItem.getEmptyRunStartTime())) {  //空车是否发运
            setActionButton(taskClaim, "申请报销", false);
            setActionButton(taskReceipt, "运单回执", false);
        } else {
            //空车已经发运 还未结束
            if (StringUtil.isEmpty(taskItem.getHeavyRunEndTime())) { //还未结束
                setActionButton(taskClaim, "申请报销", false);
                setActionButton(taskReceipt, "运单回执", false);
            } else { //已经结束了
                if (StringUtil.isEmpty(taskItem.getEmptyRunStopTime())) { //空车尚未返程
                    setActionButton(taskClaim, "申请报销", false);
                } else {  //空车已经返程
                    // Claim status 0 gives the apply label, 1 or 4 the view label, 3 the reapply
                    // label and 2 the confirm label. Any other value leaves the text empty while
                    // the button is still enabled.
                    int claimStatus = taskItem.getCliamed();
                    String expenseText = "";
                    if (claimStatus == 0) expenseText = "申请报销";
                    else if (claimStatus == 1 || claimStatus == 4) expenseText = "查看报销";
                    else if (claimStatus == 3) expenseText = "重新报销";
                    else if (claimStatus == 2) expenseText = "确认报销";
                    setActionButton(taskClaim, expenseText, true);
                }
                if (StringUtil.isEmpty(expressId))
                    setActionButton(taskReceipt, "运单回执", true);
                else
                    setActionButton(taskReceipt, "查看回执", true);
            }
        }

        // The label follows the run times in order. With no empty start it is "出发". With an empty
        // start but no heavy start it is "确认装车". With a heavy start but no heavy end it is "确认交车".
        // With a heavy end but no empty stop it is "结束". Otherwise it is "已完成", disabled. For
        // example, empty start and heavy start set with heavy end empty gives "确认交车". The loading
        // and delivery labels are enabled only when hasOrders is false. onViewClicked compares
        // these exact strings, so changing one here needs the same change there.
        if (StringUtil.isEmpty(taskItem.getEmptyRunStartTime())) { //空车是否出发
            setActionButton(taskAdd, "出发", true);
        } else if (!StringUtil.isEmpty(taskItem.getEmptyRunStartTime()) && StringUtil.isEmpty(taskItem.getHeavyRunStartTime())) { //重车是否出发
            setActionButton(taskAdd, "确认装车", !hasOrders);
        } else if (StringUtil.isEmpty(taskItem.getHeavyRunEndTime()) && !StringUtil.isEmpty(taskItem.getHeavyRunStartTime())) {
            setActionButton(taskAdd, "确认交车", !hasOrders);
        } else if (!StringUtil.isEmpty(taskItem.getHeavyRunEndTime()) && StringUtil.isEmpty(taskItem.getEmptyRunStopTime())){ //空车是否已经结束
            setActionButton(taskAdd, "结束", true);
        } else {
            setActionButton(taskAdd, "已完成", false);
        }

        // Signed images are refetched on every refresh, which means after each successful
        // loadTask.
        loadSignImages();

        updateBottomBar();
    }

    private void updateBottomBar(){
        // The bar shows only when orders exist and at least one is loading or in transit. Within
        // it, start is enabled only when a status 0 order exists and end only when a status 1
        // order exists.
        if (hasOrders && (inTransit || hasLoading)) {
            bottom.setVisibility(View.VISIBLE);

            //当有车辆处在已装未运的状态时，【确认装车】按键可点亮
            if (hasLoading) {
                startBtn.setBackgroundResource(R.drawable.bg_btn_green);
                startText.setTextColor(Color.parseColor("#ffffff"));
                startBtn.setEnabled(true);
            } else {
                startBtn.setBackgroundResource(R.drawable.bg_btn_gray_border);
                startText.setTextColor(Color.parseColor("#dbdbdb"));
                startBtn.setEnabled(false);
            }

            if (inTransit) {
                endBtn.setBackgroundResource(R.drawable.bg_btn_green);
                endText.setTextColor(Color.parseColor("#ffffff"));
                endBtn.setEnabled(true);
            } else {
                endBtn.setBackgroundResource(R.drawable.bg_btn_gray_border);
                endText.setTextColor(Color.parseColor("#dbdbdb"));
                endBtn.setEnabled(false);
            }
        } else {
            bottom.setVisibility(View.GONE);
        }
    }

    /**
     * Collects the iid of each checked order into a comma-separated list. For example, checked
     * iids 12 and 15, both in status 0, give "12,15". One checked order with a status other than 0
     * stops everything with a message and sends nothing. Unchecked orders are skipped, and with
     * none checked the user is asked to choose.
     */
    private void confirmLoading(){
        String ids = "";
        for (OrderContent item : orders) {
            if (!item.is_checked())
                continue;
            if (item.getStatus() != 0) {
                ToastUtil.show(this,"有车辆无法装车，请检查");
                return;
            } else {
                if (!StringUtil.isEmpty(ids)) {
                    ids += ",";
                }
                ids += String.valueOf(item.getIid());
            }
        }

        if (StringUtil.isEmpty(ids))
            ToastUtil.show(this,"请选择需要装车的车辆");
        else
            submitBatch(true, ids);
    }

    /**
     * Works like confirmLoading, but requires status 1 for every checked order and posts to the
     * delivery endpoint.
     */
    private void confirmDelivery(){
        String ids = "";
        for (OrderContent item : orders) {
            if (!item.is_checked())
                continue;
            if (item.getStatus() != 1) {
                ToastUtil.show(this,"有车辆无法交车，请检查");
                return;
            } else {
                if (!StringUtil.isEmpty(ids)) {
                    ids += ",";
                }
                ids += String.valueOf(item.getIid());
            }
        }

        if (StringUtil.isEmpty(ids))
            ToastUtil.show(this,"请选择需要交车的车辆");
        else
            submitBatch(false, ids);
    }

    private void openImagePicker(){
        // Request code 2 routes the picked images back to the image branch of onActivityResult.
        // Several images can be picked, shown four per row with preview.
        PictureSelector.create(TaskOrderActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .setOutputCameraPath("/truckGo")
                .forResult(2);
    }

    /**
     * Created on the first uploadNextImage call and reused afterwards. Its success callback is
     * what moves the upload loop forward.
     */
    private ImageUploader imageUploader;

    /**
     * Picked images not yet submitted; uploadIndex is the next one to upload. Only the success
     * path of submitImages resets both.
     */
    private List<ImageContent> pendingImages = new ArrayList<ImageContent>();
    private int uploadIndex = 0;

    /**
     * Uploads pendingImages one at a time. Each success callback calls this method again and
     * advances uploadIndex until it equals the list size, and then the whole list is sent with
     * submitImages. With three picks, indexes 0, 1 and 2 upload in turn, and the fourth call sees
     * 3 == 3 and submits. A failed upload ends the chain with uploadIndex left where it was.
     */
    private void uploadNextImage(){
        if (imageUploader == null)
            imageUploader = new ImageUploader(getApplicationContext(), new ImageUploader.UploadCallback() {
                @Override
                public void onProgress(int progress) {
                    Log.i("onProgress", progress+"");
                }

                @Override
                public void onFailure(String localPath, String server) {
                    e_2.e();
                }

                @Override
                public void onSuccess(String server) {
                    Log.v("onSuccess", "上传图片成功 " + server);
                    uploadNextImage();
                }
            });
        if (uploadIndex == pendingImages.size()) {
            List<ImageContent> newImages = new ArrayList<ImageContent>();
            for (ImageContent item : pendingImages)
                newImages.add(item);
            submitImages(newImages, true);
        }else {
            if (uploadIndex == 0)
                e_2.a(this, "上传图片...");
            // The index is advanced before the upload starts, so the callback's next call moves on
            // to the following image.
            ImageContent image = pendingImages.get(uploadIndex++);
            imageUploader.upload(image.getLocalPath(), image.getServerPath());
        }

    }

    private void loadSignImages(){
        // Posts the task's sign strings and builds images from the reply, using the first sign of
        // each entry and its uri as the server path. No request is made when the task has no
        // images. An empty reply leaves the gallery as it was.
        if (taskItem.getImages() != null && !taskItem.getImages().isEmpty()) {
            List<SignImgParams> params = new ArrayList<SignImgParams>();
            for (String sign : taskItem.getImages())
                params.add(new SignImgParams(sign));
            ApiClient.postRequest("http://203.0.113.10/api/signs", SignListContent.class, params, new ApiCallback<SignListContent>() {
                @Override
                public void onSuccess(SignListContent content) {
                    super.onSuccess(content);
                    if (content != null && content.isResult()) {
                        List<SignImgParams> signs = content.getData();
                        ArrayList<ImageContent> images = new ArrayList<ImageContent>();
                        int size = signs == null ? 0 : signs.size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                ImageContent image = new ImageContent();
                                image.setSign(signs.get(i).getSign().get(0));
                                image.setServerPath(signs.get(i).getUri());
                                images.add(image);
                            }
                            showImages(images);
                        }
                    }
                }
            });
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For code 2 with data, each picked file gets the server path taskId/task/ followed by the
        // current millis, then the index, then .jpg. The index is appended as digits, so task 7,
        // millis 1000 and index 2 give "7/task/10002.jpg". New picks are appended to the pending
        // list and the upload loop starts. Any other case with RESULT_OK, such as codes 5, 7 and 9
        // from the detail, claim and receipt screens, reloads the task.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null){
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            if (!images.isEmpty()){
                for (int i=0; i<images.size(); i++) {
                    ImageContent image = new ImageContent();
                    image.setLocalPath(images.get(i).getPath());
                    image.setServerPath(taskId + "/task/" + System.currentTimeMillis() + i +".jpg");
                    pendingImages.add(image);
                }
            }
            uploadNextImage();
        } else if (resultCode == RESULT_OK){
            loadTask();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters. Binding needs the content view, initViews needs the bound views, and
        // loadTask needs taskId.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_task_order);

        ButterKnife.bind(this);

        taskId = getIntent().getIntExtra("INTENT_TASK_ID", 0);

        initViews();

        loadTask();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the pause to the analytics agent, paired with the resume report in onResume.
        MobclickAgent.onPause(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @OnClick({R.id.task_claim, R.id.task_receipt, R.id.task_add, R.id.title_bar_right, R.id.title_bar_back, R.id.start_btn, R.id.end_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.task_claim: {
                // A claim status of 0 opens the add-claim screen with taskId; any other status
                // opens the claim detail screen with the task item's id. Both use request code 7.
                if (taskItem.getCliamed() == 0) {
                    Intent intent = new Intent(this, AddEndClaimActivity.class);
                    intent.putExtra("INTENT_TASK_ID", taskId);
                    startActivityForResult(intent, 7);
                } else {
                    Intent intent = new Intent(this, ClaimDetailActivity.class);
                    intent.putExtra("INTENT_TASK_ID", taskItem.getId());
                    startActivityForResult(intent, 7);
                }

            }
            break;
            case R.id.task_receipt: {
                // Without an express id the add-receipt screen opens with request code 9. With
                // one, a tracking web page for that id opens.
                if (StringUtil.isEmpty(expressId)) {
                    Intent intent = new Intent(this, AddReceiptActivity.class);
                    intent.putExtra("INTENT_TASK_ID", taskItem.getId());
                    startActivityForResult(intent, 9);
                } else {
                    openWebPage("http://m.kuaidi100.com/result.jsp?nu=" + expressId);
                }

            }
            break;
            case R.id.title_bar_right: {
                openImagePicker();
            }
                break;
            case R.id.start_btn:
                showConfirmDialog(1);
                break;
            case R.id.end_btn:
                showConfirmDialog(2);
                break;

            case R.id.task_add: {
                // The action comes from the button's current text. "结束" offers
                // StatusConstants.statusNames, and the selected position becomes the EndTaskParams
                // status sent to the stop URL. Other labels ask for confirmation first. "出发" then
                // starts the task through endTask with null params, "确认装车" calls submitStatus(0),
                // and "确认交车" calls submitStatus(1). "已完成" matches none of these.
                final String label = taskAdd.getText().toString();
                if ("结束".equals(label)) {
                    com.kongzue.dialog.b.a_2.a(this, StatusConstants.statusNames, new com.kongzue.dialog.a.d_2() {
                        @Override
                        public void a(String buttonText, int selectPos) {
                            endTask(ApiUrls.stopTaskUrl(taskId), new EndTaskParams(selectPos));
                        }
                    });
                } else {
                    c_2.a(this, "提示", label,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        if ("出发".equals(label)) {
                                            endTask(ApiUrls.startTaskUrl(taskId), null);
                                        } else if ("确认装车".equals(label)) {
                                            submitStatus(0);
                                        }
                                        else if ("确认交车".equals(label)) {
                                            submitStatus(1);
                                        }
                                    }
                                });

                }
            }

                break;
        }
    }
}
