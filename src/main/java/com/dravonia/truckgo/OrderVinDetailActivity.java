/*
 * Shows one vehicle order passed in as JSON: a car row, a list of route and receiver fields, an
 * optional overdue warning, a signed order image fetched from a server, and two step buttons for
 * loading and delivering. onCreate parses the order and calls refresh, which draws every part from
 * that single order object. Tapping an enabled step button asks for confirmation and then sends a
 * PUT with the new status. On success the order's status is changed in place, the buttons are
 * redrawn, RESULT_OK is set for the caller and a location report is sent. Whether any step can be
 * taken depends on the INTENT_EMPTY_START extra as well as the status.
 */
package com.dravonia.truckgo;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.StringUtil;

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
import data.SignListContent;
import data.params.LocationParams;
import data.params.SignImgParams;
import data.params.VinStateParams;

import net.ApiCallback;
import net.ApiClient;
import net.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class OrderVinDetailActivity extends BaseActivity {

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
    @Bind(R.id.task)
    CardView task;

    /**
     * When null or empty, both step buttons stay grey and disabled whatever the order status.
     */
    private String emptyStart;
    /**
     * Parsed once in onCreate and read by every render method; submitState changes its status
     * after a successful request.
     */
    private OrderContent order;
    /**
     * Stays null until the sign request returns at least one sign. Once set, loadSignImage skips
     * the request, and the image click viewer opens this URL.
     */
    private String signImageUrl = null;
    private boolean carsLoaded = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_vin_detail);

        String json = getIntent().getStringExtra("INTENT_ORDER_DETAIL");
        Gson gson = new Gson();
        order = gson.fromJson(json, OrderContent.class);

        emptyStart = getIntent().getStringExtra("INTENT_EMPTY_START");
        // Binding follows setContentView because the binder looks views up in the inflated layout;
        // touching a view field before this line would find it null.
        ButterKnife.bind(this);
        titleBarText.setText("运单详情");
        // Hidden here, but refresh calls updateButtons, which shows the panel again unless the
        // status is outside 0 to 2.
        bottomOperate.setVisibility(View.GONE);

        refresh();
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

    /**
     * Inflates with no parent, so the item root's own layout params are dropped and the caller
     * supplies them. The state row is shown only when delivery is 1. Damage 0 gives a blue "normal
     * delivery" label, and any other damage value shows the damage details in red, plus the
     * contact name and mobile. When delivery is not 1, the state row keeps the visibility set in
     * its layout.
     */
    private View createCarView(OrderContent.CarItem item) {
        View itemView = getLayoutInflater().inflate(R.layout.item_cars, null);
        TextView modelText = itemView.findViewById(R.id.model);
        TextView vinText = itemView.findViewById(R.id.vin);
        RelativeLayout stateRoot = itemView.findViewById(R.id.state_root);
        TextView stateText = itemView.findViewById(R.id.state);
        TextView contactText = itemView.findViewById(R.id.receiver);

        if (item.getDelivery() == 1) {
            stateRoot.setVisibility(View.VISIBLE);
            if (item.getDamage() == 0) {
                stateText.setText("正常交付");
                stateText.setTextColor(Color.parseColor("#1296db"));
            } else {
                stateText.setText(item.getDamageDetails());
                stateText.setTextColor(Color.parseColor("#d81e06"));
            }
            contactText.setText("联系人:" + item.getContactName() + " " + item.getContactMobile());
        }

        modelText.setText(item.getModel());
        vinText.setText(item.getVIN());
        return itemView;
    }

    private View createInfoView(String title, String content) {
        View itemView = getLayoutInflater().inflate(R.layout.item_order_info, null);
        TextView titleText = itemView.findViewById(R.id.title);
        TextView contentText = itemView.findViewById(R.id.content);

        titleText.setText(title);
        contentText.setText(content);
        return itemView;
    }

    /**
     * All four steps read the same order. loadSignImage only starts an asynchronous request, so
     * the image can appear after the rest of the screen is drawn.
     */
    private void refresh() {
        loadSignImage();
        fillDetails();
        updateButtons();
        updateWarning();
    }

    /**
     * Operation 1 means loading and is worded "Confirm loading"; any other value is worded
     * "Confirm delivery". The listener passed to c_2.a is the only path to submitState, which
     * receives the same code as the new status.
     */
    private void confirmOperation(final int operation) {
        String content = "确认交车";
        if (operation == 1) {
            content = "确认装车";
        }
        c_2.a(this, "提示", content, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitState(operation);
            }
        });
    }

    /**
     * Warning 1 means vehicle handover overdue, 2 means receipt return overdue and 3 means
     * abnormal settlement. A value above 3 shows the row but leaves warnText as it was. Zero or a
     * negative value hides the row.
     */
    private void updateWarning() {
        if (order.getWarning() > 0) {
            warnRoot.setVisibility(View.VISIBLE);
            if (order.getWarning() == 1) {
                warnText.setText("交车超期,请尽快处理");
            } else if (order.getWarning() == 2) {
                warnText.setText("回单超期,请尽快处理");
            } else if (order.getWarning() == 3) {
                warnText.setText("异常结算,请尽快处理");
            }
        } else {
            warnRoot.setVisibility(View.GONE);
        }
    }

    /**
     * state is both the status sent in VinStateParams and the value stored on success, so 1 means
     * loaded and 2 means delivered, as in updateButtons.
     */
    private void submitState(final int state) {
        e_2.a(this, "提交中...");

        ApiClient.putRequest(ApiUrls.inventoryStatusUrl(order.getIid()), BaseContent.class, new VinStateParams(state), new ApiCallback<BaseContent>() {
            @Override
            public void onFailure() {
                super.onFailure();
                e_2.e();
                // On failure the status and buttons are left unchanged, so the same step can be
                // tapped again.
                d_2.a(OrderVinDetailActivity.this, "操作失败，请重试", 0, 1);
            }

            @Override
            public void onSuccess(BaseContent content) {
                e_2.e();
                super.onSuccess(content);
                // A null body or a false result does nothing beyond e_2.e: the status is kept and
                // no message is shown.
                if (content != null && content.isResult()) {
                    d_2.a(OrderVinDetailActivity.this, "操作成功", 0, 2);
                    // The local status is set before updateButtons so the redraw shows the new
                    // step. For example, going from 0 to 1 marks start as done and enables end.
                    order.setStatus(state);
                    updateButtons();
                    // Lets the caller see, once this screen closes, that the order changed.
                    setResult(RESULT_OK);
                    LocationParams params = new LocationParams();
                    // The location report is typed with the same status code and tagged with this
                    // order's inventory id as a string.
                    params.setType(state);
                    params.setInventoryIds("" + order.getIid());
                    new LocationUploader(getApplicationContext()).requestLocation(params, false);
                }
            }
        });
    }

    private void fillDetails() {
        // carList and infoList are cleared before rows are added, so calling this again does not
        // duplicate rows. The car row's bottom margin of 10 is in pixels.
        carsLoaded = false;
        carList.removeAllViews();
        if (order != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = 10;
            OrderContent.CarItem carItem = new OrderContent.CarItem();
            carItem.setVIN(order.getVIN());
            carItem.setModel(order.getModel());
            View carView = createCarView(carItem);
            carList.addView(carView, params);

            infoList.removeAllViews();
            infoList.addView(createInfoView("出发城市", order.getStartCity()));
            infoList.addView(createInfoView("到达城市", order.getDestCity()));
            infoList.addView(createInfoView("承运单位", order.getStartCompany()));
            infoList.addView(createInfoView("接收单位", order.getDestCompany()));
            infoList.addView(createInfoView("接收人", order.getDestPerson()));
            infoList.addView(createInfoView("接收人电话", order.getDestContact()));

            if (!StringUtil.isEmpty(order.getDeliveryDate())) {
                // Keeps only the text before the first "T", so a date-time written as date, "T",
                // then time shows just the date. A value without "T" is shown whole.
                String date = order.getDeliveryDate().split("T")[0];
                infoList.addView(createInfoView("交车时间", date));
            }
        }
    }

    private void updateButtons() {
        bottomOperate.setVisibility(View.VISIBLE);

        // With no empty-start value, both buttons are grey and disabled for every status, so no
        // step can be taken from this screen.
        if (StringUtil.isEmpty(emptyStart)) {
            startBtn.setBackgroundResource(R.drawable.bg_btn_gray_border);
            startFinish.setVisibility(View.GONE);
            startBtn.setEnabled(false);
            startText.setTextColor(Color.parseColor("#dbdbdb"));
            progress1.setImageResource(R.drawable.icon_progress_none);
            endBtn.setBackgroundResource(R.drawable.bg_btn_gray_border);
            endFinish.setVisibility(View.GONE);
            endBtn.setEnabled(false);
            endText.setTextColor(Color.parseColor("#dbdbdb"));
        } else {
            //状态0-未装车 1-已装车 2-已交车
            if (order.getStatus() == 0) {
                // Status 0: only start is active, the progress line is empty and end is greyed
                // out.
                startBtn.setBackgroundResource(R.drawable.bg_btn_green);
                startFinish.setVisibility(View.GONE);
                startBtn.setEnabled(true);
                startText.setTextColor(Color.parseColor("#ffffff"));
                progress1.setImageResource(R.drawable.icon_progress_none);
                endBtn.setBackgroundResource(R.drawable.bg_btn_gray_border);
                endFinish.setVisibility(View.GONE);
                endBtn.setEnabled(false);
                endText.setTextColor(Color.parseColor("#dbdbdb"));
            } else if (order.getStatus() == 1) {
                // Status 1: start is shown as done with its check mark and disabled, and end
                // becomes the active button.
                startBtn.setBackgroundResource(R.drawable.bg_btn_green_border);
                startFinish.setVisibility(View.VISIBLE);
                startBtn.setEnabled(false);
                startText.setTextColor(Color.parseColor("#4fbc7c"));
                progress1.setImageResource(R.drawable.icon_progress_none);
                endBtn.setBackgroundResource(R.drawable.bg_btn_green);
                endFinish.setVisibility(View.GONE);
                endBtn.setEnabled(true);
                endText.setTextColor(Color.parseColor("#ffffff"));
            } else if (order.getStatus() == 2) {
                // Status 2: both steps are shown as done and disabled, and the progress line
                // switches to its filled icon.
                startBtn.setBackgroundResource(R.drawable.bg_btn_green_border);
                startFinish.setVisibility(View.VISIBLE);
                startBtn.setEnabled(false);
                startText.setTextColor(Color.parseColor("#4fbc7c"));
                progress1.setImageResource(R.drawable.icon_progress);
                endBtn.setBackgroundResource(R.drawable.bg_btn_green_border);
                endFinish.setVisibility(View.VISIBLE);
                endBtn.setEnabled(false);
                endText.setTextColor(Color.parseColor("#4fbc7c"));
            } else {
                // Any other status hides the whole button panel.
                bottomOperate.setVisibility(View.GONE);
            }
        }
    }

    // Asks the server for the signature of the order image and shows the latest one
    private void loadSignImage() {
        // An empty order image URL hides the image and sends no request.
        if (StringUtil.isEmpty(order.getOrderImgUrl())) {
            image.setVisibility(View.GONE);
        } else if (StringUtil.isEmpty(signImageUrl)) {
            // The request body is a one-element list holding the order image URL. No onFailure is
            // overridden, so a failed request leaves the image as it was.
            List<SignImgParams> signImgParams = new ArrayList<SignImgParams>();
            signImgParams.add(new SignImgParams(order.getOrderImgUrl()));
            ApiClient.postRequest("http://203.0.113.10/api/signs", SignListContent.class, signImgParams, new ApiCallback<SignListContent>() {
                @Override
                public void onSuccess(SignListContent content) {
                    super.onSuccess(content);
                    if (content != null && content.isResult()) {
                        List<SignImgParams> signs = content.getData();
                        // size counts the signs in the first returned entry only; any later
                        // entries are ignored.
                        int size = signs == null || signs.isEmpty() ? 0 : signs.get(0).getSign().size();
                        // No entry or an empty sign list leaves the image, its click handler and
                        // signImageUrl unset.
                        if (size > 0) {
                            // The last sign is used. With three signs, size is 3 and index 2 is
                            // picked. The URL is a fixed base followed by the order image path and
                            // that sign.
                            String last = signs.get(0).getSign().get(size - 1);
                            signImageUrl = "https://images.example/" + order.getOrderImgUrl() + last;
                            image.setImageURI(signImageUrl);
                            image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens ImageViewer on a one-item list holding the signed URL,
                                    // read from the field at click time.
                                    List<String> path = new ArrayList<>();
                                    path.add(signImageUrl);
                                    new ImageViewer.Builder<String>(OrderVinDetailActivity.this, path).a(0).b(true).a(false).b();
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Status is checked again at click time, so end acts only at status 1 and start only at status
     * 0. This matches the enabled buttons even if a tap arrives before a redraw.
     */
    @OnClick({R.id.title_bar_back, R.id.end_btn, R.id.start_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.end_btn:
                if (order.getStatus() == 1) {
                    confirmOperation(2);
                }
                break;
            case R.id.start_btn:
                if (order.getStatus() == 0) {
                    confirmOperation(1);
                }
                break;
        }
    }
}
