/*
 * Lets the user enter eight expense amounts and a remark for a task, attach invoice photos and
 * post the claim. When started with claim JSON, it fills the form from that claim and fetches its
 * stored images, and the submit sends the claim's id. Picked photos go into selectedImages, which
 * the grid shows, and into pendingImages, the upload queue. Submitting validates the fields and
 * builds ClaimParams. It then uploads the queue one image at a time and posts the claim with every
 * selected image's server path, closing with RESULT_OK when the server accepts it.
 */
package com.dravonia.truckgo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.ImageUploader;
import util.StringUtil;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.kongzue.dialog.b.c_2;
import com.kongzue.dialog.b.d_2;
import com.kongzue.dialog.b.e_2;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;

import data.BaseContent;
import data.ClaimContent;
import data.ImageContent;
import data.SignListContent;
import data.params.ClaimParams;
import data.params.SignImgParams;

import net.ApiCallback;
import net.ApiClient;
import net.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import net.qiujuer.genius.ui.widget.Button;

import views.MyGridView;

public class AddEndClaimActivity extends BaseActivity {
    @Bind(R.id.title_bar_back)
    RelativeLayout titleBarBack;
    @Bind(R.id.title_bar_text)
    TextView titleBarText;
    @Bind(R.id.deliveryFee)
    EditText deliveryFee;
    @Bind(R.id.parkingFee)
    EditText parkingFee;
    @Bind(R.id.repairFee)
    EditText repairFee;
    @Bind(R.id.penaltyFee)
    EditText penaltyFee;
    @Bind(R.id.tollFee)
    EditText tollFee;
    @Bind(R.id.shippingFee)
    EditText shippingFee;
    @Bind(R.id.daobanFee)
    EditText daobanFee;
    @Bind(R.id.otherFee)
    EditText otherFee;
    @Bind(R.id.operate)
    Button operate;
    @Bind(R.id.title_bar_pic)
    ImageView titleBarPic;
    @Bind(R.id.title_bar_right)
    RelativeLayout titleBarRight;
    @Bind(R.id.imageGride)
    MyGridView imageGride;
    @Bind(R.id.remark)
    EditText remark;
    /**
     * Task the claim belongs to; it is 0 when the intent has no INTENT_TASK_ID, and it goes into
     * both the claim URL and each new image's server path.
     */
    private int taskId;
    /**
     * Stays null for a new claim; fillClaimDetail sets it from the intent's JSON, and its id is
     * what submitForm sends.
     */
    private ClaimContent.ClaimData claimData = null;
    private String claimDetailJson = null;
    private ImageAdapter imageAdapter;
    private ImageUploader uploader;
    /**
     * Images picked on this screen but not yet uploaded; every entry is also in selectedImages,
     * and uploads take from the front.
     */
    private List<ImageContent> pendingImages = new ArrayList<>();
    /**
     * Everything the grid shows, both images fetched for an existing claim and newly picked ones;
     * its server paths are what the claim sends.
     */
    private ArrayList<ImageContent> selectedImages = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_end_claim);
        ButterKnife.bind(this);
        taskId = getIntent().getIntExtra("INTENT_TASK_ID", 0);
        claimDetailJson = getIntent().getStringExtra("INTENT_CLAIM_DETAIL");
        initViews();
        // A missing or empty claim JSON means a new claim; otherwise the form is filled for
        // resubmission.
        if (StringUtil.isEmpty(claimDetailJson)) {
            titleBarText.setText("申请报销");
        } else {
            fillClaimDetail();
        }
    }

    /**
     * Removal happens only in the dialog's button callback, so dismissing the dialog keeps the
     * image.
     */
    private void confirmDeleteImage(final ImageContent content) {
        c_2.a(this, "提示", "确认删除发票", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeImage(content);
            }
        });
    }

    /**
     * Uploads pending images one at a time: each success calls back into this method, which starts
     * the next one. Once the queue is empty, every selected image's server path is appended to
     * params and the claim is saved. The uploader and its callback are built on the first call
     * after the screen opens or an upload fails, so they keep the params passed then.
     */
    private void uploadImages(final ClaimParams params) {
        if (uploader == null) {
            uploader = new ImageUploader(getApplicationContext(), new ImageUploader.UploadCallback() {
                @Override
                public void onSuccess(String serverPath) {
                    Log.v("onSuccess", "上传图片成功 " + serverPath);
                    uploadImages(params);
                }

                @Override
                public void onFailure(String localPath, String response) {
                    // The image goes back to the queue, and the next submit builds a new uploader
                    // with that submit's params.
                    for (ImageContent data : selectedImages) {
                        if (localPath.equals(data.getLocalPath())) pendingImages.add(0, data);
                    }
                    uploader = null;
                    e_2.e();
                    d_2.a(AddEndClaimActivity.this, "操作失败，请重试", 0, 1);
                }

                @Override
                public void onProgress(int progress) {
                    Log.i("onProgress", "" + progress);
                }
            });
        }
        // Example: with two queued images, the first call uploads one, its onSuccess calls back
        // and uploads the other, and the third call finds the queue empty and posts the claim.
        if (pendingImages.isEmpty()) {
            for (ImageContent data : selectedImages) {
                // Images fetched for an existing claim carry their stored uri as server path, so
                // they are sent again alongside the new uploads.
                params.getImages().add(data.getServerPath());
            }
            saveClaim(params);
        } else {
            // The head is taken off before uploading; on failure onFailure puts it back at the
            // front, so the next submit retries it first.
            ImageContent data = pendingImages.remove(0);
            uploader.upload(data.getLocalPath(), data.getServerPath());
        }
    }

    private void initViews() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The right title bar button opens the image picker through onViewClicked, so it is shown
        // here with the ticket icon.
        titleBarRight.setVisibility(View.VISIBLE);
        titleBarPic.setImageResource(R.drawable.icon_ticket);
        imageAdapter = new ImageAdapter();
        imageGride.setAdapter(imageAdapter);
    }

    /**
     * Removes by equality from both lists; an image already uploaded or fetched from the server is
     * only in selectedImages, and dropping it there keeps its path out of the claim.
     */
    private void removeImage(final ImageContent content) {
        selectedImages.remove(content);
        pendingImages.remove(content);
        imageAdapter.notifyDataSetChanged();
    }

    private void submitClaim(ClaimParams params) {
        // The callbacks in saveClaim dismiss the progress dialog.
        e_2.a(this, "提交中...");
        uploadImages(params);
    }

    /**
     * Each amount is shown by concatenating it with an empty string; if the JSON parses to null,
     * the fields and title stay as the layout defines them.
     */
    private void fillClaimDetail() {
        Gson gson = new Gson();
        claimData = gson.fromJson(claimDetailJson, ClaimContent.ClaimData.class);
        if (claimData != null) {
            titleBarText.setText("重新报销");
            deliveryFee.setText(claimData.getDeliveryFee() + "");
            parkingFee.setText(claimData.getParkingFee() + "");
            repairFee.setText(claimData.getRepairFee() + "");
            penaltyFee.setText(claimData.getPenaltyFee() + "");
            tollFee.setText(claimData.getTollFee() + "");
            shippingFee.setText(claimData.getShippingFee() + "");
            daobanFee.setText(claimData.getDaobanfei() + "");
            otherFee.setText(claimData.getOtherFee() + "");
            remark.setText(claimData.getRemark());
            // loadSignImages reads claimData, so it runs only inside this non-null branch.
            loadSignImages();
        }
    }

    /**
     * Posts to the task's claim URL. A network failure shows a retry prompt. A response whose
     * result flag is false leaves the screen open with no message.
     */
    private void saveClaim(final ClaimParams params) {
        Log.i("saveClaim", params.getImages().toString());
        ApiClient.postRequest(ApiUrls.claimUrl(taskId), BaseContent.class, params, new ApiCallback<BaseContent>() {
            @Override
            public void onFailure() {
                super.onFailure();
                e_2.e();
                d_2.a(AddEndClaimActivity.this, "操作失败，请重试", 0, 1);
            }

            @Override
            public void onSuccess(BaseContent result) {
                super.onSuccess(result);
                e_2.e();
                if (result != null && result.isResult()) {
                    // RESULT_OK tells the caller that the claim was saved.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * Several images can be picked at once, four per row, and the request code 2 is what
     * onActivityResult matches to collect them.
     */
    private void openImagePicker() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .setOutputCameraPath("/truckGo")
                .forResult(2);
    }

    /**
     * Turns the existing claim's stored paths into grid items. Each path is sent as a
     * SignImgParams. Each returned entry becomes an ImageContent with its uri as server path and
     * its first sign. These items have no local path and are not added to pendingImages, so they
     * are never uploaded again.
     */
    private void loadSignImages() {
        // With no stored images no request is made and the grid is hidden.
        if (claimData.getImages() == null || claimData.getImages().isEmpty()) {
            imageGride.setVisibility(View.GONE);
            return;
        }
        List<SignImgParams> infos = new ArrayList<>();
        for (String img : claimData.getImages()) {
            infos.add(new SignImgParams(img));
        }
        ApiClient.postRequest("http://203.0.113.10/api/signs", SignListContent.class, infos, new ApiCallback<SignListContent>() {

            @Override
            public void onSuccess(SignListContent result) {
                super.onSuccess(result);
                if (result != null && result.isResult()) {
                    List<SignImgParams> signData = result.getData();
                    // A null data list counts as empty, so nothing is added and the grid is left
                    // as it was.
                    int length = signData == null ? 0 : signData.size();
                    if (length > 0) {
                        for (int i = 0; i < length; i++) {
                            ImageContent data = new ImageContent();
                            data.setSign(signData.get(i).getSign().get(0));
                            data.setServerPath(signData.get(i).getUri());
                            selectedImages.add(data);
                        }
                        imageGride.setVisibility(View.VISIBLE);
                        imageAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    /**
     * Checks run in order and stop at the first problem: all eight amounts must be non-empty, then
     * parse as floats, then be zero or more. Example: "12.5" passes, "-3" parses but fails the
     * last check with its own prompt, and an empty field fails the first.
     */
    public void submitForm() {
        if (StringUtil.isEmpty(deliveryFee.getText().toString())) {
            d_2.a(this, "请输入金额", 0);
            return;
        }
        if (StringUtil.isEmpty(parkingFee.getText().toString())) {
            d_2.a(this, "请输入金额", 0);
            return;
        }
        if (StringUtil.isEmpty(repairFee.getText().toString())) {
            d_2.a(this, "请输入金额", 0);
            return;
        }
        if (StringUtil.isEmpty(penaltyFee.getText().toString())) {
            d_2.a(this, "请输入金额", 0);
            return;
        }
        if (StringUtil.isEmpty(tollFee.getText().toString())) {
            d_2.a(this, "请输入金额", 0);
            return;
        }
        if (StringUtil.isEmpty(shippingFee.getText().toString())) {
            d_2.a(this, "请输入金额", 0);
            return;
        }
        if (StringUtil.isEmpty(daobanFee.getText().toString())) {
            d_2.a(this, "请输入金额", 0);
            return;
        }
        if (StringUtil.isEmpty(otherFee.getText().toString())) {
            d_2.a(this, "请输入金额", 0);
            return;
        }
        float deliveryFeeValue, parkingFeeValue, repairFeeValue, penaltyFeeValue, tollFeeValue,
                shippingFeeValue, daobanFeeValue, otherFeeValue;
        // Text that is not a number, such as a lone ".", gets the same prompt as an empty field.
        try {
            deliveryFeeValue = Float.parseFloat(deliveryFee.getText().toString());
            parkingFeeValue = Float.parseFloat(parkingFee.getText().toString());
            repairFeeValue = Float.parseFloat(repairFee.getText().toString());
            penaltyFeeValue = Float.parseFloat(penaltyFee.getText().toString());
            tollFeeValue = Float.parseFloat(tollFee.getText().toString());
            shippingFeeValue = Float.parseFloat(shippingFee.getText().toString());
            daobanFeeValue = Float.parseFloat(daobanFee.getText().toString());
            otherFeeValue = Float.parseFloat(otherFee.getText().toString());
        } catch (NumberFormatException e) {
            d_2.a(this, "请输入金额", 0);
            return;
        }
        if (deliveryFeeValue < 0 || parkingFeeValue < 0 || repairFeeValue < 0 ||
                penaltyFeeValue < 0 || tollFeeValue < 0 ||
                shippingFeeValue < 0 || daobanFeeValue < 0 || otherFeeValue < 0) {
            d_2.a(this, "金额必须大于等于0", 0);
            return;
        }
        ClaimParams params = new ClaimParams();
        params.setDeliveryFee(deliveryFeeValue);
        params.setParkingFee(parkingFeeValue);
        params.setRepairFee(repairFeeValue);
        params.setPenaltyFee(penaltyFeeValue);
        params.setTollFee(tollFeeValue);
        params.setShippingFee(shippingFeeValue);
        params.setDaobanfei(daobanFeeValue);
        params.setOtherFee(otherFeeValue);
        // The remark is trimmed but not validated, so it may be empty.
        params.setRemark(remark.getText().toString().trim());
        // Only a loaded claim with a positive id sets the id, so a new claim is posted without
        // one.
        if (claimData != null && claimData.getId() > 0) {
            params.setId(claimData.getId());
        }
        submitClaim(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 2 is the request code openImagePicker passes to the picker.
            case 2:
                // 图片选择结果回调
                if (resultCode == RESULT_OK && data != null) {
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    if (!result.isEmpty()) {
                        for (int i = 0; i < result.size(); i++) {
                            ImageContent imageData = new ImageContent();
                            imageData.setLocalPath(result.get(i).getPath());
                            // The server path joins the task id, "/claim/", the current
                            // milliseconds and the loop index as text. Example: task 7 at
                            // 1700000000000 ms with index 2 gives "7/claim/17000000000002.jpg".
                            imageData.setServerPath(taskId + "/claim/" + System.currentTimeMillis() + i + ".jpg");
                            selectedImages.add(imageData);
                            // Each new image goes into both lists: it is shown in the grid and
                            // queued for upload on the next submit.
                            pendingImages.add(imageData);
                        }
                        imageAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * Shows selectedImages in the grid; it reads the list directly, so every change to the list
     * must be followed by notifyDataSetChanged.
     */
    public class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return selectedImages.size();
        }

        @Override
        public Object getItem(int i) {
            return selectedImages.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A cell is inflated once and then reused with its ViewHolder kept as tag, so
            // findViewById runs only for new cells.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_image, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = convertView.findViewById(R.id.image);
                viewHolder.deleteIcon = convertView.findViewById(R.id.del);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final ImageContent data = (ImageContent) getItem(i);
            // 显示图片的配置
            viewHolder.imageView.setImageURI(data.getShowPath());
            viewHolder.deleteIcon.setVisibility(View.VISIBLE);
            // The whole cell, not just the delete icon, opens the delete prompt; the listener is
            // set on every call so a reused cell points at its current image.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDeleteImage(data);
                }
            });

            return convertView;
        }

        public class ViewHolder {
            private SimpleDraweeView imageView;
            private ImageView deleteIcon;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the call in onResume so the analytics library can time this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * These ids are the ones the ViewBinder wires listeners for: back closes the screen, the right
     * button picks images, and operate validates and submits.
     */
    @OnClick({R.id.title_bar_back, R.id.title_bar_right, R.id.operate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.title_bar_right:
                openImagePicker();
                break;
            case R.id.operate:
                submitForm();
                break;
        }
    }
}
