/*
 * Lets the user add waybill photos to a task. onCreate reads the task id and opens an image
 * picker, and onActivityResult turns the picked files into OrderContent entries with remote object
 * names. Tapping operate uploads them one at a time through ImageUploader: each success calls
 * uploadNextImage again via the shared uploadIndex. After the last image, submitOrder posts one
 * OrderImgParams per image, together with the tag of the selected factory view. The factory items
 * come from AccountManager's type list plus a fixed last entry, and toggleFactorySelection keeps
 * at most one of them in selectedFactoryView.
 */
package com.dravonia.truckgo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.AccountManager;
import util.ImageUploader;
import util.StringUtil;
import util.ToastUtil;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.kongzue.dialog.b.d_2;
import com.kongzue.dialog.b.e_2;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;

import data.BaseContent;
import data.OrderContent;
import data.OrderDetailContent;
import data.TransTypeListContent;
import data.params.OrderImgParams;

import net.ApiCallback;
import net.ApiClient;
import net.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import net.qiujuer.genius.ui.widget.Button;

import views.FlexBoxLayout;

public class AddOrderActivity extends BaseActivity {
    @Bind(R.id.title_bar_back)
    RelativeLayout titleBarBack;
    @Bind(R.id.title_bar_text)
    TextView titleBarText;
    @Bind(R.id.image)
    SimpleDraweeView image;
    @Bind(R.id.operate)
    Button operate;
    @Bind(R.id.flex_box)
    FlexBoxLayout flexBox;
    private ImageUploader uploader;
    /**
     * Index of the next image to upload. uploadNextImage reads and advances it, the failure
     * callback steps it back, and a new picker result resets it to 0.
     */
    private int uploadIndex = 0;
    private OrderContent currentOrder;
    private List<OrderContent> orderImages = new ArrayList<>();
    /**
     * Set by the first upload of a run. The upload failure, empty-submit and response paths set it
     * back to null, so the next run creates a fresh one.
     */
    private e_2 progressDialog = null;
    /**
     * Factory item currently selected, or null; its tag is the factory name sent with each image.
     */
    private View selectedFactoryView = null;
    /**
     * From the INTENT_TASK_ID extra, 0 when absent; it prefixes the object names and picks the
     * orders and recognize URLs.
     */
    private int taskId;

    /**
     * Carries the upload percentage in msg.what, so the dialog text is set on the thread that
     * created the activity, whichever thread onProgress runs on; 40 becomes 上传运单 40%.
     */
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int progress = msg.what;
            if (progressDialog != null) {
                progressDialog.a("上传运单 " + progress + "%");
            }
        }
    };
    private void setupViews() {
        titleBarText.setText("新增运单");

        // A success starts the next image, so the images go up strictly in order and submitOrder
        // runs only after the last one succeeds.
        uploader = new ImageUploader(getApplicationContext(), new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(final String objectKey) {
                Log.v("onSuccess", "上传图片成功");
                uploadNextImage(orderImages);
            }

            @Override
            public void onProgress(int percentage) {
                uploadHandler.sendEmptyMessage(percentage);
            }

            @Override
            public void onFailure(String objectKey, String message) {
                // The next tap starts again from the image that failed.
                uploadIndex--;
                e_2.e();
                progressDialog = null;
                d_2.a(AddOrderActivity.this, "提交运单失败", 0, 1);
            }
        });
        initFactories();
    }

    /**
     * Tapping the selected item clears the selection. Tapping another resets the old one
     * (resetFactory accepts null when none was selected) and highlights the new one.
     */
    private void toggleFactorySelection(View view) {
        if (selectedFactoryView == view) {
            resetFactory(view);
            selectedFactoryView = null;
        } else {
            resetFactory(selectedFactoryView);
            selectedFactoryView = view;
            highlightFactory(selectedFactoryView);
        }
    }

    /**
     * Uses the id of the first order in the submit response. When that list is null or empty, or
     * the id is not positive, no request is made. The PUT sends the same params that were
     * submitted, and this screen does not use its result.
     */
    private void recognizeOrderImages(OrderDetailContent content,  List<OrderImgParams> paperInfo) {
        int orderId = 0;
        if (content.getData() != null && content.getData().size() > 0) {
            orderId = content.getData().get(0).getId();
        }
        if (orderId > 0) {
            ApiClient.putRequest(ApiUrls.recognizeOrderUrl(taskId, orderId), BaseContent.class, paperInfo, new ApiCallback<BaseContent>() {
                @Override
                public void onFailure() {
                    super.onFailure();
                }

                @Override
                public void onSuccess(BaseContent data) {
                    super.onSuccess(data);

                }
            });
        }
    }

    /**
     * Takes the list as an argument but compares uploadIndex with orderImages; both callers pass
     * orderImages. With two images, the tap uploads index 0, its success uploads index 1, and the
     * next success finds uploadIndex 2 equal to the size and submits.
     */
    private void uploadNextImage(List<OrderContent> orders) {
        if (uploadIndex == orderImages.size()) {
            submitOrder();
        } else {
            // Post-increment: the image at the old index is uploaded, while uploadIndex already
            // points past it.
            currentOrder = orders.get(uploadIndex++);
            uploader.upload(currentOrder.getLocalPath(), currentOrder.getOrderImgUrl());
            // The first image creates the dialog. Later images only reset its text, because the
            // callbacks clear the field only after submitting or a failed upload.
            if (progressDialog == null) {
                progressDialog = e_2.a(AddOrderActivity.this, "上传运单...");
                progressDialog.a(true);
            } else {
                progressDialog.a("上传运单...");
            }
        }
    }

    /**
     * Reads the factory name from the tag that addFactory set, and leaves out images without a
     * local path. When no params remain, nothing is posted. Otherwise, only a response whose
     * result is true triggers recognition, sets RESULT_OK and closes the screen.
     */
    private void submitOrder() {
        List<OrderImgParams> params = new ArrayList<>();
        String factory = (String)selectedFactoryView.getTag();
        Log.v("factory", factory);
        for (int i = 0; i < orderImages.size(); ++i) {
            if (!StringUtil.isEmpty(orderImages.get(i).getLocalPath())) {
                params.add(new OrderImgParams(orderImages.get(i).getOrderImgUrl(), factory));
            }
        }
        if (params.size() == 0) {
            e_2.e();
            progressDialog = null;
        } else {
            ApiClient.postRequest(ApiUrls.ordersUrl(taskId), OrderDetailContent.class, params, new ApiCallback<OrderDetailContent>() {
                @Override
                public void onFailure() {
                    super.onFailure();
                    e_2.e();
                    progressDialog = null;
                    d_2.a(AddOrderActivity.this, "提交运单失败", 0, 1);
                }

                @Override
                public void onSuccess(OrderDetailContent data) {
                    super.onSuccess(data);
                    Gson gson = new Gson();
                    Log.v("dataCallback", gson.toJson(data));
                    e_2.e();
                    progressDialog = null;
                    if ((data != null) && data.isResult()) {
                        recognizeOrderImages(data, params);
                        d_2.a(AddOrderActivity.this, "提交运单成功", 0, 2);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        d_2.a(AddOrderActivity.this, "提交运单失败", 0, 1);
                    }
                }
            });
            // Relabels the dialog left from the uploads while the response is awaited.
            progressDialog.a("请等待...");
        }
    }

    private void highlightFactory(View view) {
        if (view != null) {
            TextView textView = view.findViewById(R.id.fac_name);
            LinearLayout linearLayout = view.findViewById(R.id.fac_btn);
            ImageView imageView = view.findViewById(R.id.fac_select);
            textView.setTextColor(Color.parseColor("#4fbc7c"));
            linearLayout.setBackgroundResource(R.drawable.bg_btn_green_border);
            imageView.setImageResource(R.drawable.icon_finish);
        }
    }

    /**
     * A null type list leaves only the 其他 entry, which is always added last.
     */
    private void initFactories() {
        flexBox.setHorizontalSpace(6);
        flexBox.setVerticalSpace(10);
        List<TransTypeListContent.TransTypeContent> factories = AccountManager.getTransTypeList().getData();
        if (factories == null) {
            factories = new ArrayList<>();
        }
        for (int i = 0; i < factories.size(); ++i) {
            addFactory(factories.get(i).getType());
        }
        addFactory("其他");
    }

    private void resetFactory(View view) {
        if (view != null) {
            TextView textView = view.findViewById(R.id.fac_name);
            LinearLayout linearLayout = view.findViewById(R.id.fac_btn);
            ImageView imageView = view.findViewById(R.id.fac_select);
            textView.setTextColor(Color.parseColor("#dbdbdb"));
            linearLayout.setBackgroundResource(R.drawable.bg_btn_gray_border);
            imageView.setImageResource(R.drawable.icon_unselect);
        }
    }

    /**
     * Each item gets a fresh id from generateViewId, so the inflated copies do not share the
     * layout's id. The tag holds the name that submitOrder sends.
     */
    private void addFactory(String name) {
        View factoryView = getLayoutInflater().inflate(R.layout.item_factory, null);
        factoryView.setId(StringUtil.generateViewId());
        TextView textView = factoryView.findViewById(R.id.fac_name);

        factoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFactorySelection(factoryView);
            }
        });
        textView.setText(name);
        flexBox.addView(factoryView);
        factoryView.setTag(name);
    }

    /**
     * A factory must be chosen before anything is uploaded. The run starts from the current
     * uploadIndex, which is 0 after a new pick, or the index of the failed image after an error.
     */
    private void startUpload() {
        if (selectedFactoryView == null) {
            ToastUtil.show(AddOrderActivity.this, "请选择车辆品牌");
        } else {
            uploadNextImage(orderImages);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择结果回调
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (!selectList.isEmpty()) {
                // A new pick replaces the previous list rather than adding to it.
                orderImages.clear();
                for (int i = 0; i < selectList.size(); ++i) {
                    image.setImageURI("file://" + selectList.get(i).getPath());
                    OrderContent orderImage = new OrderContent();
                    orderImage.setLocalPath(selectList.get(i).getPath());
                    // The current milliseconds are followed directly by the loop index: for task
                    // 7, time 123456 and index 0 this gives 7/1234560.jpg.
                    orderImage.setOrderImgUrl(taskId + "/" + System.currentTimeMillis() + i + ".jpg");
                    orderImages.add(orderImage);
                    Log.i("oss", orderImage.getOrderImgUrl());
                }
                uploadIndex = 0;
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_order);
        ButterKnife.bind(this);
        // Must run before setupViews and before any picker result, since both use taskId.
        taskId = getIntent().getIntExtra("INTENT_TASK_ID", 0);
        setupViews();
        PictureSelector.create(AddOrderActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .setOutputCameraPath("/truckGo")
                .forResult(2);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //页面统计
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @OnClick({R.id.title_bar_back, R.id.operate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.operate:
                startUpload();
                break;
            default:
                break;
        }
    }
}
