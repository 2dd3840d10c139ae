/*
 * Shows one order of a transport task and lets the user advance or delete it. onCreate reads the
 * task id, order id and an empty-start string from the launching intent, then loadOrder fetches
 * the order and refreshAll draws the cars, info rows, signature image, warning banner and
 * start/end buttons from the shared order field. The start button, after confirmation, marks the
 * order loaded with a PUT, sets status 1 locally and requests a location upload carrying the cars'
 * inventory ids. The end button opens a delivery sheet screen, and an OK result from it reloads
 * the order. The title bar right view deletes the order with a PATCH. Each successful change calls
 * setResult(RESULT_OK) so the caller can refresh.
 */
package com.dravonia.truckgo;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.StringUtil;
import util.ToastUtil;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.kongzue.dialog.b.c_2;
import com.kongzue.dialog.b.d_2;
import com.kongzue.dialog.b.e_2;
import com.stfalcon.frescoimageviewer.ImageViewer;
import com.umeng.analytics.MobclickAgent;

import app.location.LocationUploader;

import data.BaseContent;
import data.OrderContent;
import data.OrderDetailContent;
import data.SignListContent;
import data.params.LocationParams;
import data.params.PettyParams;
import data.params.SignImgParams;

import net.ApiCallback;
import net.ApiClient;
import net.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseActivity {

    @Bind(R.id.image)
    SimpleDraweeView image;
    @Bind(R.id.title_bar_back)
    RelativeLayout titleBarBack;
    @Bind(R.id.title_bar_text)
    TextView titleBarText;
    @Bind(R.id.car_list)
    LinearLayout carList;
    @Bind(R.id.info_list)
    LinearLayout infoList;
    @Bind(R.id.warn_text)
    TextView warnText;
    @Bind(R.id.warn_root)
    LinearLayout warnRoot;
    @Bind(R.id.start_finish)
    ImageView startFinish;
    @Bind(R.id.start_text)
    TextView startText;
    @Bind(R.id.start_btn)
    LinearLayout startBtn;
    @Bind(R.id.progress_1)
    ImageView progress1;
    @Bind(R.id.end_finish)
    ImageView endFinish;
    @Bind(R.id.end_text)
    TextView endText;
    @Bind(R.id.end_btn)
    LinearLayout endBtn;
    @Bind(R.id.bottom_operate)
    LinearLayout bottomOperate;
    @Bind(R.id.title_bar_right)
    RelativeLayout titleBarRight;
    @Bind(R.id.task)
    CardView task;
    /**
     * Both ids come from the launching intent (0 when absent) and build every request URL here
     * except the signature lookup.
     */
    private int taskId;
    private int orderId;
    /**
     * Set by loadOrder from the first element of the response data; refreshAll and the click
     * handlers read it, and markLoaded and submitExpense change its status locally.
     */
    private OrderContent order;
    /**
     * Full URL of the shown signature; once set, loadSignImage skips the lookup request, so later
     * reloads keep the first image found.
     */
    private String signImageUrl = null;
    /**
     * True only when the order has at least one car and every car has delivery 1. updateCarList
     * recomputes it and updateOperateButtons reads it, so the car list must be rebuilt first.
     */
    private boolean allDelivered= false;
    /**
     * Intent string; when StringUtil.isEmpty reports it empty, updateOperateButtons disables both
     * buttons whatever the order status.
     */
    private String emptyStart;

    /**
     * Inflates one car row. The delivery state line is filled only for delivery 1: a fixed
     * normal-delivery label in blue when damage is 0, otherwise the damage details in red, plus
     * the contact name and phone.
     */
    private View createCarView(OrderContent.CarItem car){
        View carView = getLayoutInflater().inflate(R.layout.item_cars,null);
        TextView model = carView.findViewById(R.id.model);
        TextView vin = carView.findViewById(R.id.vin);

        RelativeLayout stateRoot = carView.findViewById(R.id.state_root);
        TextView state = carView.findViewById(R.id.state);
        TextView receiver = carView.findViewById(R.id.receiver);

        // Rows for undelivered cars leave state_root at the layout's own visibility.
        if(car.getDelivery()==1){
            stateRoot.setVisibility(View.VISIBLE);
            if(car.getDamage()==0){
                state.setText("正常交付");
                state.setTextColor(Color.parseColor("#1296db"));
            }
            else{
                state.setText(car.getDamageDetails());
                state.setTextColor(Color.parseColor("#d81e06"));
            }
            receiver.setText("联系人:"+car.getContactName()+" "+car.getContactMobile());
        }

        model.setText(car.getModel());
        vin.setText(car.getVIN());
        return carView;
    }

    /**
     * Builds one label/value row for the info list; both strings go straight to setText.
     */
    private View createInfoView(String key, String value){
        View info = getLayoutInflater().inflate(R.layout.item_order_info,null);

        TextView title = info.findViewById(R.id.title);
        TextView content = info.findViewById(R.id.content);

        title.setText(key);
        content.setText(value);

        return info;
    }

    /**
     * Fetches the order at ordersUrl(taskId) plus "/" plus orderId. Only a successful result with
     * at least one data element replaces order and redraws, so an empty or failed response leaves
     * the screen as it was, and on first load the bottom buttons stay hidden.
     */
    private void loadOrder(){
        e_2.a(this,"获取运单中...");
        ApiClient.getRequest(ApiUrls.ordersUrl(taskId)+"/"+orderId,OrderDetailContent.class, new ApiCallback<OrderDetailContent>() {
            @Override
            public void onSuccess(OrderDetailContent response) {
                e_2.e();
                super.onSuccess(response);

                if(response!=null && response.isResult()){
                    if(response.getData()!=null && response.getData().size()>0){
                        // Any further elements in the data list are ignored.
                        order = response.getData().get(0);
                        refreshAll();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode== 6 && resultCode==RESULT_OK){
            float oil = data.getFloatExtra("INTENT_RESULT_OIL",0);
            float cash = data.getFloatExtra("INTENT_RESULT_CASH",0);
            float petty = data.getFloatExtra("INTENT_RESULT_PETTY",0);
            submitExpense(oil,cash,petty);
        }
        else if(resultCode==RESULT_OK){
            setResult(RESULT_OK);
            loadOrder();
        }
    }

    /**
     * Sends the three amounts as PettyParams in a PUT to the same start URL markLoaded uses. On
     * success it repeats markLoaded's local update (status 1, buttons redrawn, result OK) but
     * requests no location upload.
     */
    private void submitExpense(final float oil,final float cash,final float petty){
        PettyParams pettyParams = new PettyParams(oil,cash,petty);
        e_2.a(this,"提交中...");
        ApiClient.putRequest(ApiUrls.startOrderUrl(taskId,orderId),BaseContent.class,
                pettyParams, new ApiCallback<BaseContent>() {


                    @Override
                    public void onFailure() {
                        e_2.e();
                        super.onFailure();
                        d_2.a(OrderDetailActivity.this,"操作失败，请重试", 0, 1);
                    }

                    @Override
                    public void onSuccess(BaseContent response) {
                        e_2.e();
                        super.onSuccess(response);
                        if(response!=null && response.isResult()){
                            d_2.a(OrderDetailActivity.this,"操作成功", 0, 2);
                            order.setStatus(1);
                            updateOperateButtons();
                            setResult(RESULT_OK);
                        }
                    }
                });
    }

    /**
     * updateCarList must run before updateOperateButtons, because it sets the allDelivered flag
     * the buttons depend on.
     */
    private void refreshAll(){
        loadSignImage();
        updateCarList();
        updateOperateButtons();
        updateWarning();
    }

    /**
     * Warning codes 1, 2 and 3 map to overdue delivery, overdue receipt and abnormal settlement
     * messages. Any other positive code shows the banner with whatever text it already held, and 0
     * or below hides it.
     */
    private void updateWarning(){
        if(order.getWarning()>0){
            warnRoot.setVisibility(View.VISIBLE);
            if(order.getWarning()==1){
                warnText.setText("交车超期,请尽快处理");
            }
            else if(order.getWarning()==2){
                warnText.setText("回单超期,请尽快处理");
            }
            else if(order.getWarning()==3){
                warnText.setText("异常结算,请尽快处理");
            }
        }
        else{
            warnRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the car rows and, only when the order has cars, the info rows. With no cars
     * allDelivered stays false and infoList keeps its earlier rows. For cars with delivery 1, 1
     * and 0, the loop ends with all set to false, so allDelivered is false.
     */
    private void updateCarList(){
        allDelivered=false;
        carList.removeAllViews();
        if(order!=null && order.getCars()!=null && order.getCars().size()>0) {
            boolean all = true;
            // One LayoutParams is shared by every car row, with a 10 px gap below each.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin=10;
            for (int i = 0; i < order.getCars().size(); i++) {
                OrderContent.CarItem car = order.getCars().get(i);
                View carView = createCarView(car);
                carList.addView(carView,lp);
                if(car.getDelivery()!=1){
                    all=false;
                }
            }
            allDelivered = all;

            infoList.removeAllViews();

            infoList.addView(createInfoView("出发城市",order.getStartCity()));
            infoList.addView(createInfoView("到达城市",order.getDestCity()));
            infoList.addView(createInfoView("承运单位",order.getStartCompany()));
            infoList.addView(createInfoView("接收单位",order.getDestCompany()));
            infoList.addView(createInfoView("接收人",order.getDestPerson()));
            infoList.addView(createInfoView("接收人电话",order.getDestContact()));
            // Only a non-empty date gets a row. The split keeps the text before the first T, and a
            // value with no T is shown whole.
            if(!StringUtil.isEmpty(order.getDeliveryDate())){
                // keep only the date part of the ISO timestamp
                String dateStr = order.getDeliveryDate().split("T")[0];
                infoList.addView(createInfoView("交车时间",dateStr));
            }
        }
    }

    /**
     * Draws the two-step progress from emptyStart and the order status. An empty emptyStart
     * disables both buttons. Status 0 enables only start. Status 1 marks start done and enables
     * end, unless all cars are delivered, in which case end is also shown done. Any other status
     * shows both done. The right title bar view is made visible only in the first two cases and is
     * never hidden here.
     */
    private void updateOperateButtons(){
        bottomOperate.setVisibility(View.VISIBLE);
        if(StringUtil.isEmpty(emptyStart)) {
            startBtn.setBackgroundResource(R.drawable.bg_btn_gray_border);
            startFinish.setVisibility(View.GONE);
            startBtn.setEnabled(false);
            startText.setTextColor(Color.parseColor("#dbdbdb"));

            progress1.setImageResource(R.drawable.icon_progress_none);

            endBtn.setBackgroundResource(R.drawable.bg_btn_gray_border);
            endFinish.setVisibility(View.GONE);
            endBtn.setEnabled(false);
            endText.setTextColor(Color.parseColor("#dbdbdb"));
            titleBarRight.setVisibility(View.VISIBLE);
        }
        else if(order.getStatus()==0){
            startBtn.setBackgroundResource(R.drawable.bg_btn_green);
            startFinish.setVisibility(View.GONE);
            startBtn.setEnabled(true);
            startText.setTextColor(Color.parseColor("#ffffff"));

            progress1.setImageResource(R.drawable.icon_progress_none);

            endBtn.setBackgroundResource(R.drawable.bg_btn_gray_border);
            endFinish.setVisibility(View.GONE);
            endBtn.setEnabled(false);
            endText.setTextColor(Color.parseColor("#dbdbdb"));

            titleBarRight.setVisibility(View.VISIBLE);
        }
        else if(order.getStatus()==1){
            startBtn.setBackgroundResource(R.drawable.bg_btn_green_border);
            startFinish.setVisibility(View.VISIBLE);
            startBtn.setEnabled(false);
            startText.setTextColor(Color.parseColor("#4fbc7c"));

            progress1.setImageResource(R.drawable.icon_progress_none);
            // With every car delivered, end appears finished and the progress bar full even though
            // the status is still 1.
            if(allDelivered){
                progress1.setImageResource(R.drawable.icon_progress);
                endBtn.setBackgroundResource(R.drawable.bg_btn_green_border);
                endFinish.setVisibility(View.VISIBLE);
                endBtn.setEnabled(false);
                endText.setTextColor(Color.parseColor("#4fbc7c"));
            }
            else{
                progress1.setImageResource(R.drawable.icon_progress_none);
                endBtn.setBackgroundResource(R.drawable.bg_btn_green);
                endFinish.setVisibility(View.GONE);
                endBtn.setEnabled(true);
                endText.setTextColor(Color.parseColor("#ffffff"));
            }
        }
        else {
            startBtn.setBackgroundResource(R.drawable.bg_btn_green_border);
            startFinish.setVisibility(View.VISIBLE);
            startBtn.setEnabled(false);
            startText.setTextColor(Color.parseColor("#4fbc7c"));

            progress1.setImageResource(R.drawable.icon_progress);

            endBtn.setBackgroundResource(R.drawable.bg_btn_green_border);
            endFinish.setVisibility(View.VISIBLE);
            endBtn.setEnabled(false);
            endText.setTextColor(Color.parseColor("#4fbc7c"));
        }
    }

    /**
     * Hides the image when the order has no image path. Otherwise, unless a signature URL is
     * already cached, it posts that path to the signature lookup and shows the last sign name
     * returned for the first entry.
     */
    private void loadSignImage(){
        if(StringUtil.isEmpty(order.getOrderImgUrl())){
            image.setVisibility(View.GONE);
        }
        else{
            if(StringUtil.isEmpty(signImageUrl)) {
                List<SignImgParams> signImgParamsList = new ArrayList<>();
                SignImgParams params = new SignImgParams(order.getOrderImgUrl());
                signImgParamsList.add(params);

                ApiClient.postRequest("http://203.0.113.10/api/signs", SignListContent.class,
                        signImgParamsList, new ApiCallback<SignListContent>() {
                            @Override
                            public void onSuccess(SignListContent response) {
                                super.onSuccess(response);
                                if (response != null && response.isResult()) {
                                    List<SignImgParams> signImages = response.getData();
                                    // Example: a first entry with signs a, b and c gives signCount
                                    // 3, so c is shown.
                                    int signCount = signImages == null || signImages.isEmpty() ? 0 : signImages.get(0).getSign().size();
                                    // No entry or an empty sign list leaves the image unset, so the
                                    // next refresh posts again.
                                    if(signCount>0){
                                        // the last signature of the first entry is shown
                                        String imageName = signImages.get(0).getSign().get(signCount-1);
                                        // The order image path and the sign name are joined with
                                        // no separator after the fixed image host.
                                        signImageUrl = "https://images.example/"+order.getOrderImgUrl()+imageName;
                                        image.setImageURI(signImageUrl);

                                        // The handler reads signImageUrl when clicked and opens
                                        // the viewer with that single image.
                                        image.setOnClickListener(new View.OnClickListener(){
                                            @Override
                                            public void onClick(View v) {
                                                List<String> images = new ArrayList<>();
                                                images.add(signImageUrl);
                                                new ImageViewer.Builder<>(OrderDetailActivity.this,images)
                                                        .a(0).b(true).a(false).b();
                                            }
                                        });
                                    }
                                }
                            }
                        });

            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);

        taskId = getIntent().getIntExtra("INTENT_TASK_ID",0);
        orderId = getIntent().getIntExtra("INTENT_ORDER_ID",0);
        emptyStart = getIntent().getStringExtra("INTENT_EMPTY_START");

        titleBarText.setText("运单详情");

        bottomOperate.setVisibility(View.GONE);

        loadOrder();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the MobclickAgent.onResume report in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @OnClick({R.id.title_bar_back, R.id.end_btn, R.id.start_btn, R.id.title_bar_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_bar_right:
                confirmDelete();
                break;
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.end_btn:
                if(order.getStatus()==1) {
                    if(order.getCars()!=null && order.getCars().size()>0) {
                        // The whole order is sent as JSON. Request code 4 returns through
                        // onActivityResult, where an OK result reloads the order.
                        Intent intent = new Intent(this, AddDeliverSheetActivity.class);
                        intent.putExtra("INTENT_ORDER_DETAIL", new Gson().toJson(order));
                        startActivityForResult(intent, 4);
                    }
                    else{
                        ToastUtil.show(this,"暂无车辆信息,无法交车");
                    }
                }
                break;
            case R.id.start_btn:
                if(order.getStatus()==0) {
                    confirmLoading();
                }
                break;
        }
    }

    /**
     * The listener passed here is the only path to deleteOrder.
     */
    private void confirmDelete(){
        c_2.a(this, "提示", "确认删除运单", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteOrder();
            }
        });
    }

    /**
     * Sends a PATCH with no body to the order URL. On success the result is set to OK and the
     * screen closes, while a false result leaves the screen open with no message.
     */
    private void deleteOrder(){
        e_2.a(this,"提交中...");
        ApiClient.patchRequest(ApiUrls.orderUrl(taskId,orderId),BaseContent.class,
                null, new ApiCallback<BaseContent>() {
                    @Override
                    public void onFailure() {
                        super.onFailure();
                        e_2.e();
                        d_2.a(OrderDetailActivity.this,"删除失败，请重试", 0, 1);
                    }

                    @Override
                    public void onSuccess(BaseContent response) {
                        e_2.e();
                        super.onSuccess(response);
                        if(response!=null && response.isResult()){
                            d_2.a(OrderDetailActivity.this,"删除成功", 0, 2);
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });

    }

    private void confirmLoading(){
        c_2.a(this, "提示", "确认装车", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                markLoaded();
            }
        });
    }

    /**
     * PUT with no body to the start URL. On success the status becomes 1 locally without a reload,
     * the buttons are redrawn, and a location upload of type 1 is requested with the cars'
     * inventory ids.
     */
    private void markLoaded() {
        e_2.a(this, "提交中...");
        ApiClient.putRequest(ApiUrls.startOrderUrl(taskId, orderId), BaseContent.class,
                null, new ApiCallback<BaseContent>() {
                    @Override
                    public void onFailure() {
                        super.onFailure();
                        e_2.e();
                        d_2.a(OrderDetailActivity.this,"操作失败，请重试", 0, 1);
                    }

                    @Override
                    public void onSuccess(BaseContent response) {
                        e_2.e();
                        super.onSuccess(response);
                        if(response!=null && response.isResult()){
                            d_2.a(OrderDetailActivity.this,"操作成功", 0, 2);
                            order.setStatus(1);
                            updateOperateButtons();
                            setResult(RESULT_OK);

                            LocationParams params = new LocationParams();
                            // Each inventory id is followed by a comma, and the trailing comma is
                            // kept: ids 11 and 12 give "11,12,", and no cars gives an empty
                            // string.
                            String ids = "";
                            if(order.getCars()!=null && !order.getCars().isEmpty()){
                                for(int i=0;i<order.getCars().size();i++){
                                    ids+=order.getCars().get(i).getInventoryId();
                                    ids+=",";
                                }
                            }
                            params.setType(1);
                            params.setInventoryIds(ids);
                            LocationUploader locationUploader = new LocationUploader(getApplicationContext());
                            locationUploader.requestLocation(params,false);
                        }
                    }
                });
    }
}
