/*
 * Lets the user pick the cars of an order that still await delivery, mark possible damage, and
 * submit the chosen cars as a delivery sheet. onCreate binds the views and calls loadOrderDetail,
 * which parses the order JSON from the intent and adds one checkable row per car whose delivery
 * value is not 1. It records each row in carViews and counts the rows in pendingCarCount. Taps on
 * rows fill selectedCars, keyed by VIN. The operate button goes through confirmSubmit to
 * submitSheet, which posts the inventory ids of the selected cars. On a true result it hides their
 * rows and requests a location upload for them, and it finishes the activity once every listed row
 * has been submitted.
 */
package com.dravonia.truckgo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.kongzue.dialog.b.c_2;
import com.kongzue.dialog.b.d_2;
import com.kongzue.dialog.b.e_2;
import com.umeng.analytics.MobclickAgent;

import app.location.LocationUploader;

import data.BaseContent;
import data.OrderContent;
import data.params.DeliverCarParams;
import data.params.LocationParams;

import net.ApiCallback;
import net.ApiClient;
import net.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.qiujuer.genius.ui.widget.Button;

public class AddDeliverSheetActivity extends BaseActivity {
    @Bind(R.id.title_bar_back)
    RelativeLayout titleBarBack;
    @Bind(R.id.title_bar_text)
    TextView titleBarText;
    @Bind(R.id.car_list)
    LinearLayout carList;
    @Bind(R.id.contact_name)
    EditText contactName;
    @Bind(R.id.contact_phone)
    EditText contactPhone;
    @Bind(R.id.damage)
    ImageView damage;
    @Bind(R.id.operate)
    Button operate;
    @Bind(R.id.damage_text)
    EditText damageText;
    @Bind(R.id.damage_root)
    LinearLayout damageRoot;

    /**
     * Holds 0 or 1. The damage checkbox toggles it, and 1 also shows damageRoot.
     */
    private int damageChecked = 0;
    private OrderContent order = null;

    /**
     * Keyed by VIN, so a second tap on a row removes its entry instead of adding a duplicate. Each
     * value is the CarItem taken from the row's tag.
     */
    private Map<String, OrderContent.CarItem> selectedCars = new HashMap<>();
    /**
     * Holds the rows added by loadOrderDetail, keyed by VIN, so hideSubmittedCars can find the row
     * of each selected car.
     */
    private Map<String, View> carViews = new HashMap<>();
    /**
     * Counts the rows still shown. If it reaches zero after a submission, the activity closes.
     */
    private int pendingCarCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_deliver_sheet);
        ButterKnife.bind(this);
        loadOrderDetail();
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
     * The row starts unchecked. Its listener reads the CarItem from the row's tag, which
     * loadOrderDetail sets right after this returns and before the row is added, so the tag is in
     * place before any tap can arrive.
     */
    private View createCarItemView(String model, String vin) {
        View v = getLayoutInflater().inflate(R.layout.item_cars, null);
        TextView modelView = v.findViewById(R.id.model);
        TextView vinView = v.findViewById(R.id.vin);
        final ImageView checkView = v.findViewById(R.id.check);
        checkView.setVisibility(View.VISIBLE);
        checkView.setImageResource(R.drawable.checkbox_off);
        v.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedCars.containsKey(vin)) {
                            selectedCars.remove(vin);
                            checkView.setImageResource(R.drawable.checkbox_off);
                        } else {
                            // Here v is the tapped row itself, the same view this method returns.
                            OrderContent.CarItem item = (OrderContent.CarItem) v.getTag();
                            selectedCars.put(vin, item);
                            checkView.setImageResource(R.drawable.checkbox_on);
                        }
                    }
                }
        );

        modelView.setText(model);
        vinView.setText(vin);
        return v;
    }

    private void loadOrderDetail() {
        titleBarText.setText("确认交车");

        // The starting component passes the order as JSON under this key.
        String strOrder = getIntent().getStringExtra("INTENT_ORDER_DETAIL");

        Gson gson = new Gson();
        order = gson.fromJson(strOrder, OrderContent.class);

        // A car list that is absent or empty leaves carList empty and pendingCarCount at 0.
        if (order.getCars() != null && order.getCars().size() > 0) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // This margin is in pixels, not dp.
            lp.bottomMargin = 10;

            for (int i = 0; i < order.getCars().size(); i++) {
                OrderContent.CarItem item = order.getCars().get(i);
                // Cars with delivery equal to 1 are skipped. For example, with cars A(0), B(1) and
                // C(0), two rows are added and pendingCarCount ends at 2.
                if (item.getDelivery() != 1) {
                    View v = createCarItemView(item.getModel(), item.getVIN());
                    v.setTag(item);
                    carList.addView(v, lp);
                    carViews.put(item.getVIN(), v);
                    pendingCarCount++;
                }
            }
        }

    }

    /**
     * Also reached from the listeners that the view binder attaches. The view id decides the
     * action.
     */
    @OnClick({R.id.title_bar_back, R.id.operate, R.id.damage})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.operate:
                confirmSubmit();
                break;
            case R.id.damage:
                if (damageChecked == 0) {
                    damageChecked = 1;
                    damage.setImageResource(R.drawable.checkbox_on);
                    damageRoot.setVisibility(View.VISIBLE);
                } else {
                    damageChecked = 0;
                    damage.setImageResource(R.drawable.checkbox_off);
                    damageRoot.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    public void confirmSubmit() {
        // submitSheet runs only from the listener passed here, so nothing is posted unless that
        // callback fires.
        c_2.a(this, "提示", "确认提交交车单", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitSheet();
            }
        });
    }

    public void submitSheet() {
        // The iteration order of a HashMap key set is unspecified, so deliverCars need not follow
        // the order of the taps.
        Set<String> selectedVins = selectedCars.keySet();
        final List<DeliverCarParams> deliverCars = new ArrayList<>();
        for (String vin : selectedVins) {
            deliverCars.add(new DeliverCarParams(selectedCars.get(vin).getInventoryId()));
        }

        e_2.a(this, "提交中...");
        // The request body holds one DeliverCarParams per selected car, and the URL is built from
        // the order's task id.
        ApiClient.postRequest(ApiUrls.deliverySheetsUrl(order.getTaskId()), BaseContent.class, deliverCars, new ApiCallback<BaseContent>() {
            @Override
            public void onFailure() {
                super.onFailure();
                d_2.a(AddDeliverSheetActivity.this, "操作失败，请重试", 0, 1);
            }

            @Override
            public void onSuccess(BaseContent content) {
                e_2.e();
                super.onSuccess(content);
                // A null content or a false result leaves the rows and the selection unchanged, so
                // the same cars can be submitted again.
                if (content != null) {
                    if (content.isResult()) {
                        d_2.a(AddDeliverSheetActivity.this, "操作成功", 0, 2);
                        // Set before hideSubmittedCars because that method may call finish, and
                        // the result has to be in place when the activity finishes.
                        setResult(RESULT_OK);
                        hideSubmittedCars();

                        // Each id is followed by a comma, so ids 11 and 12 give "11,12," with a
                        // trailing comma.
                        String inventoryIds = "";
                        for (int i = 0; i < deliverCars.size(); i++) {
                            inventoryIds = inventoryIds + deliverCars.get(i).getInventoryId() + ",";
                        }

                        LocationParams params = new LocationParams();
                        params.setType(2);
                        params.setInventoryIds(inventoryIds);

                        LocationUploader uploader = new LocationUploader(getApplicationContext());
                        uploader.requestLocation(params, false);
                    }
                }
            }
        });
    }

    /**
     * For example, with three pending rows and two submitted, the count drops to 1, the selection
     * is cleared and the screen stays open. Submitting the last row then brings the count to 0 and
     * finishes the activity. Clearing the selection keeps hidden cars from being sent again.
     */
    public void hideSubmittedCars() {
        Set<String> selectedVins = selectedCars.keySet();
        for (String vin : selectedVins) {
            // Every selected VIN has an entry here, because a selection can only come from a row
            // created in loadOrderDetail.
            carViews.get(vin).setVisibility(View.GONE);
            pendingCarCount--;
        }
        if (pendingCarCount == 0) {
            finish();
        } else {
            selectedCars.clear();
        }
    }
}
