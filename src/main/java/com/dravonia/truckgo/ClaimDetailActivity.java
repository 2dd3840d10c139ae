/*
 * Shows one expense claim for the task id passed in the intent, and lets the driver confirm it,
 * start a re-claim or manage its invoice images. onCreate binds the views and calls loadClaim,
 * whose response fills claim and lastClaimLog. fillClaimDetails then rebuilds the four row
 * sections, sets the status-dependent controls and fetches the image list. Picked images are
 * uploaded one at a time by uploadNextImage, after which uploadImages sends the whole list of
 * server paths. Deletion reuses uploadImages with the list minus one entry, and the grid adapter
 * reads the shared uploadedImages list on every call.
 */
package com.dravonia.truckgo;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import data.params.ImageParams;
import data.params.SignImgParams;

import net.ApiCallback;
import net.ApiClient;
import net.ApiUrls;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import views.MyGridView;

public class ClaimDetailActivity extends BaseActivity {
    @Bind(R.id.title_bar_back)
    RelativeLayout titleBarBack;
    @Bind(R.id.title_bar_text)
    TextView titleBarText;
    @Bind(R.id.petty_root)
    LinearLayout pettyRoot;
    @Bind(R.id.fee_root)
    LinearLayout feeRoot;
    @Bind(R.id.road_root)
    LinearLayout roadRoot;
    @Bind(R.id.commit_finish)
    ImageView commitFinish;
    @Bind(R.id.commit_text)
    TextView commitText;
    @Bind(R.id.progress_1)
    ImageView progress1;
    @Bind(R.id.check_finish)
    ImageView checkFinish;
    @Bind(R.id.check_text)
    TextView checkText;
    @Bind(R.id.check_btn)
    LinearLayout checkBtn;
    @Bind(R.id.progress_2)
    ImageView progress2;
    @Bind(R.id.confirm_finish)
    ImageView confirmFinish;
    @Bind(R.id.confirm_text)
    TextView confirmText;
    @Bind(R.id.confirm_btn)
    LinearLayout confirmBtn;
    @Bind(R.id.bottom_operate)
    LinearLayout bottomOperate;
    @Bind(R.id.reject_reason)
    TextView rejectReason;
    @Bind(R.id.reject_root)
    LinearLayout rejectRoot;
    @Bind(R.id.btn_relaim)
    net.qiujuer.genius.ui.widget.Button btnRelaim;
    @Bind(R.id.bottom_reclaim)
    LinearLayout bottomReclaim;
    @Bind(R.id.title_bar_pic)
    ImageView titleBarPic;
    @Bind(R.id.title_bar_right)
    RelativeLayout titleBarRight;
    @Bind(R.id.imageGride)
    MyGridView imageGride;
    @Bind(R.id.remark)
    TextView remark;
    @Bind(R.id.salary_root)
    LinearLayout salaryRoot;

    /**
     * claim stays null until the first successful loadClaim. fillClaimDetails, updateStatusViews,
     * loadSignedImages, startReclaim and the adapter's getView all read it, so they must only run
     * after a load.
     */
    private ClaimContent.ClaimData claim = null;
    /**
     * Holds the last entry of the claim logs, whose reason is shown at status 3. It keeps its
     * previous value if a later load returns no logs.
     */
    private ClaimContent.ClaimLog lastClaimLog = null;
    private int taskId;
    /**
     * Every amount and quantity is shown with exactly two decimals: for example, 12.5 becomes
     * 12.50 and 0 becomes 0.00.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private ImageAdapter imageAdapter;
    /**
     * Index of the next entry in pendingImages to upload; onActivityResult resets it to 0 for each
     * new pick.
     */
    private int uploadIndex = 0;
    private List<ImageContent> pendingImages = new ArrayList<>();

    private ImageUploader imageUploader;
    /**
     * The list the grid shows. loadSignedImages clears and refills it from the server, and
     * uploadImages replaces it with a new list once the server accepts a change.
     */
    private ArrayList<ImageContent> uploadedImages = new ArrayList<>();

    /**
     * Inflates a fresh item_claim row with a label and an amount formatted by decimalFormat; the
     * caller adds it to a section container.
     */
    private View createRow(String title, float num) {
        View view = getLayoutInflater().inflate(R.layout.item_claim, null);
        TextView title_text = view.findViewById(R.id.title);
        TextView content = view.findViewById(R.id.content);
        title_text.setText(title);
        content.setText(decimalFormat.format(num));
        return view;
    }

    /**
     * Like createRow, but tints both the amount and the money label. Color.parseColor throws on a
     * malformed string, so callers pass #rrggbb literals.
     */
    private View createColoredRow(String title, float num, String color) {
        View view = getLayoutInflater().inflate(R.layout.item_claim, null);
        TextView title_text = view.findViewById(R.id.title);
        TextView content = view.findViewById(R.id.content);
        content.setTextColor(Color.parseColor(color));
        TextView moneyText = view.findViewById(R.id.money);
        moneyText.setTextColor(Color.parseColor(color));
        title_text.setText(title);
        content.setText(decimalFormat.format(num));
        return view;
    }

    /**
     * Emphasises a total by drawing the amount and money text at 16dp in fake bold. The row's
     * divider is made visible only when bNeedDivider is true; otherwise it is left as the layout
     * defines it.
     */
    private View createBoldRow(String title, float num, boolean bNeedDivider) {
        View view = getLayoutInflater().inflate(R.layout.item_claim, null);
        TextView title_text = view.findViewById(R.id.title);
        TextView content = view.findViewById(R.id.content);
        TextView moneyText = view.findViewById(R.id.money);
        content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        content.getPaint().setFakeBoldText(true);
        moneyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        moneyText.getPaint().setFakeBoldText(true);
        if (bNeedDivider) {
            view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }
        title_text.setText(title);
        content.setText(decimalFormat.format(num));
        return view;
    }

    /**
     * Used for values that are not money: the money label is set to GONE so it takes no space, and
     * the caller's text is shown as is. This is how units and the "*" placeholder are displayed.
     */
    private View createTextRow(String title, String text) {
        View view = getLayoutInflater().inflate(R.layout.item_claim, null);
        TextView title_text = view.findViewById(R.id.title);
        TextView content = view.findViewById(R.id.content);
        TextView moneyText = view.findViewById(R.id.money);
        moneyText.setVisibility(View.GONE);
        title_text.setText(title);
        content.setText(text);
        return view;
    }

    private void initViews() {
        titleBarText.setText("报销详情");
        // Confirm stays disabled until updateStatusViews sees status 2. The bottom bars and the
        // reject section stay hidden until a claim has loaded.
        confirmBtn.setEnabled(false);
        bottomOperate.setVisibility(View.GONE);
        bottomReclaim.setVisibility(View.GONE);
        rejectRoot.setVisibility(View.GONE);

        // The adapter starts empty because it reads uploadedImages directly; it is refreshed
        // through notifyDataSetChanged.
        imageAdapter = new ImageAdapter();
        imageGride.setAdapter(imageAdapter);
    }

    /**
     * Deletion runs only from the dialog's positive callback. content is the exact object from
     * uploadedImages, which deleteImage compares by reference.
     */
    private void confirmDeleteImage(final ImageContent content) {
        c_2.a(this, "提示", "确认删除发票",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteImage(content);
                    }
                });

    }

    /**
     * Fetches the claim for taskId. On a valid result it refreshes every section through
     * fillClaimDetails. e_2.e() is called from both onFailure and onSuccess.
     */
    private void loadClaim() {
        e_2.a(this, "获取报销中...");
        // get request
        ApiClient.getRequest(ApiUrls.claimUrl(taskId), ClaimContent.class, new ApiCallback<ClaimContent>() {
            @Override
            public void onFailure() {
                super.onFailure();
                e_2.e();
            }

            @Override
            public void onSuccess(ClaimContent result) {
                super.onSuccess(result);
                e_2.e();
                // A null body, a false result flag or null data leaves the screen as it was; only
                // a complete response triggers a refresh.
                if (result != null && result.isResult() && result.getData() != null) {
                    claim = result.getData().getClaim();
                    // The newest log is taken to be the last element; for example, with three
                    // logs, index 2 is used.
                    if (result.getData().getClaimLogs() != null && !result.getData().getClaimLogs().isEmpty())
                        lastClaimLog = result.getData().getClaimLogs().get(result.getData().getClaimLogs().size() - 1);
                    fillClaimDetails();
                }
            }
        });
    }

    /**
     * Builds the list without the removed entry and sends it through uploadImages. uploadedImages
     * is left untouched here and is replaced only if the server accepts the shorter list. Because
     * matching uses !=, only that exact instance is dropped, even if another entry has the same
     * path.
     */
    private void deleteImage (final ImageContent content) {
        List<ImageContent> images = new ArrayList<>();
        for (ImageContent imageContent : uploadedImages) {
            if (content != imageContent)
                images.add(imageContent);
        }
        e_2.a(this, "删除发票...");

        // false selects the delete wording in uploadImages' success and failure messages.
        uploadImages(images, false);
    }

    /**
     * Turns claim.getImages() into grid entries. A null or empty list hides the grid and returns
     * early; otherwise each path is posted as a SignImgParams, and the reply builds new
     * ImageContent entries.
     */
    private void loadSignedImages() {
        if (claim.getImages() == null || claim.getImages().isEmpty()) {
            imageGride.setVisibility(View.GONE);
            return;
        }

        List<SignImgParams> signImgParams = new ArrayList<>();
        for (String image : claim.getImages()) {
            signImgParams.add(new SignImgParams(image));
        }
        ApiClient.postRequest("http://203.0.113.10/api/signs", SignListContent.class, signImgParams, new ApiCallback<SignListContent>() {
            @Override
            public void onSuccess(SignListContent data) {
                super.onSuccess(data);
                if (data != null && data.isResult()) {
                    List<SignImgParams> sign_list = data.getData();
                    // A null list counts as zero. uploadedImages is still cleared in that case,
                    // but the grid is neither shown nor refreshed.
                    int nCount = sign_list == null ? 0 : sign_list.size();
                    uploadedImages.clear();
                    if (nCount > 0) {
                        for (int i = 0; i < nCount; i++) {
                            ImageContent imageContent = new ImageContent();
                            // Only the first sign of each returned entry is used. The server path
                            // is taken from the entry's uri, so later list updates send the same
                            // paths back.
                            imageContent.setSign(sign_list.get(i).getSign().get(0));
                            imageContent.setServerPath(sign_list.get(i).getUri());
                            uploadedImages.add(imageContent);
                        }
                        imageGride.setVisibility(View.VISIBLE);
                        imageAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Passes the current claim as JSON, plus the task id, to AddEndClaimActivity. onActivityResult
     * checks request code 10 to reload the claim when that screen returns RESULT_OK.
     */
    private void startReclaim() {
        Intent intent = new Intent(ClaimDetailActivity.this, AddEndClaimActivity.class);
        intent.putExtra("INTENT_CLAIM_DETAIL", (new Gson()).toJson(claim));
        intent.putExtra("INTENT_TASK_ID", taskId);
        startActivityForResult(intent, 10);
    }

    /**
     * Rebuilds all four sections from claim. Each container is emptied first so that a reload
     * after a re-claim does not stack duplicate rows.
     */
    private void fillClaimDetails() {
        pettyRoot.removeAllViews();
        pettyRoot.addView(createTextRow("重载耗油量", decimalFormat.format(claim.getHeavyRunFuel()) + "升"));
        // Driving times are divided by 3600 and labelled as hours; for example, 5400 is shown as
        // 1.50.
        pettyRoot.addView(createTextRow("重载驾驶时间", decimalFormat.format(claim.getHeavyRunDrivingTime() / 3600.0f) + "小时"));
        pettyRoot.addView(createTextRow("重载公里数", decimalFormat.format(claim.getHeavyRunMiles()) + "公里"));
        pettyRoot.addView(createTextRow("空载耗油量", decimalFormat.format(claim.getEmptyRunFuel()) + "升"));
        pettyRoot.addView(createTextRow("空载驾驶时间", decimalFormat.format(claim.getEmptyRunDrivingTime() / 3600.0f) + "小时"));
        pettyRoot.addView(createTextRow("空载公里数", decimalFormat.format(claim.getEmptyRunMiles()) + "公里"));

        feeRoot.removeAllViews();
        feeRoot.addView(createColoredRow("预支油卡", claim.getOilCard(), "#4fbc7c"));
        feeRoot.addView(createRow("重载油费", claim.getHeavyOilFee()));
        feeRoot.addView(createRow("空载油费", claim.getEmptyOilFee()));
        feeRoot.addView(createRow("总油费 ", claim.getTotalOilFee()));
        feeRoot.addView(createBoldRow("油卡余额", claim.getRemainingOilFee(), true));

        roadRoot.removeAllViews();
        roadRoot.addView(createColoredRow("预支现金", claim.getCash(), "#4fbc7c"));
        roadRoot.addView(createRow("交车费 ", claim.getDeliveryFee()));
        roadRoot.addView(createRow("停车费  ", claim.getParkingFee()));
        roadRoot.addView(createRow("维修费", claim.getRepairFee()));
        roadRoot.addView(createRow("罚款", claim.getPenaltyFee()));
        roadRoot.addView(createRow("过路费", claim.getTollFee()));
        roadRoot.addView(createRow("船费", claim.getShippingFee()));
        roadRoot.addView(createRow("倒板费 ", claim.getDaobanfei()));
        roadRoot.addView(createRow("住宿费", claim.getHotelFee()));
        roadRoot.addView(createRow("尿素补助 ", claim.getUreaFee()));
        roadRoot.addView(createRow("其他费用 ", claim.getOtherFee()));
        roadRoot.addView(createBoldRow("现金余额 ", claim.getRemainingCash(),true));

        salaryRoot.removeAllViews();
        // A value of -1 marks a figure that is not to be shown, so its row displays "*". Any other
        // value is shown raw, followed by its unit, or as a formatted amount in the rows below.
        salaryRoot.addView(createTextRow("补助系数 ", claim.getAllowancePerDay() == -1 ? "*" : claim.getAllowancePerDay() + "元/天"));
        salaryRoot.addView(createTextRow("补助天数 ", claim.getAllowanceDays() == -1 ? "*" : claim.getAllowanceDays() + "天"));
        if (claim.getAllowanceFee() == -1)
            salaryRoot.addView(createTextRow("补助金额 ", "*"));
        else
            salaryRoot.addView(createRow("补助金额 ", claim.getAllowanceFee()));

        if (claim.getEmptyRunSalary() == -1)
            salaryRoot.addView(createTextRow("空载工资 ", "*"));
        else
            salaryRoot.addView(createRow("空载工资 ", claim.getEmptyRunSalary()));

        if (claim.getHeavyRunSalary() == -1)
            salaryRoot.addView(createTextRow("重载工资 ", "*"));
        else
            salaryRoot.addView(createRow("重载工资 ", claim.getHeavyRunSalary()));

        if (claim.getDriverOilReward() == -1)
            salaryRoot.addView(createTextRow("油点奖励 ", "*"));
        else
            salaryRoot.addView(createRow("油点奖励 ", claim.getDriverOilReward()));

        if (claim.getOilDifference() == -1)
            salaryRoot.addView(createTextRow("油价差额 ", "*"));
        else
            salaryRoot.addView(createRow("油价差额 ", claim.getOilDifference()));

        if (claim.getOtherSalary() == -1)
            salaryRoot.addView(createTextRow("其他 ", "*"));
        else
            salaryRoot.addView(createRow("其他 ", claim.getOtherSalary()));

        if (claim.getTotalRunSalary() == -1)
            salaryRoot.addView(createTextRow("总工资", "*"));
        else
            salaryRoot.addView(createBoldRow("总工资 ", claim.getTotalRunSalary(),true));

        // An empty remark leaves the remark text as it was, including any text set by an earlier
        // load.
        if (!StringUtil.isEmpty(claim.getRemark()))
            remark.setText("说明:" + claim.getRemark());

        // Status views are set before the image request starts, so the grid's delete buttons,
        // which read the claim status, match the new status when the images arrive.
        updateStatusViews();
        loadSignedImages();
    }

    /**
     * Chooses controls by claim.getStatus(). Status 3 shows the re-claim bar, and the reject
     * section when the last log has a reason. Any other status shows the operate bar: 1 shows the
     * title-bar image button and greys both later steps, and 2 marks the first step done and
     * enables confirm. Status 4 and any other value leave the step views as they were.
     */
    private void updateStatusViews(){
        // Hidden first, so only status 1 exposes image picking.
        titleBarRight.setVisibility(View.GONE);
        if (claim.getStatus() == 3) {
            bottomOperate.setVisibility(View.GONE);
            bottomReclaim.setVisibility(View.VISIBLE);
            if (lastClaimLog!=null && !StringUtil.isEmpty(lastClaimLog.getReason())) {
                rejectRoot.setVisibility(View.VISIBLE);
                rejectReason.setText(lastClaimLog.getReason());
            }
        } else {
            bottomOperate.setVisibility(View.VISIBLE);
            bottomReclaim.setVisibility(View.GONE);
            rejectRoot.setVisibility(View.GONE);
            if (claim.getStatus() == 1) {
                titleBarRight.setVisibility(View.VISIBLE);
                titleBarPic.setImageResource(R.drawable.icon_ticket);
                progress1.setImageResource(R.drawable.icon_progress_none);
                progress2.setImageResource(R.drawable.icon_progress_none);
                checkBtn.setBackgroundResource(R.drawable.bg_btn_gray_border);
                checkFinish.setVisibility(View.GONE);
                checkText.setTextColor(Color.parseColor("#dbdbdb"));
                checkText.setText("等待审核");
                confirmBtn.setBackgroundResource(R.drawable.bg_btn_gray_border);
                confirmFinish.setVisibility(View.GONE);
                confirmText.setTextColor(Color.parseColor("#dbdbdb"));
                confirmText.setText("司机确认");
            } else if (claim.getStatus() == 2) {
                progress1.setImageResource(R.drawable.icon_progress);
                progress2.setImageResource(R.drawable.icon_progress_none);
                confirmBtn.setBackgroundResource(R.drawable.bg_btn_green);
                confirmFinish.setVisibility(View.GONE);
                confirmBtn.setEnabled(true);
                confirmText.setTextColor(Color.parseColor("#ffffff"));
                confirmText.setText("司机确认");
            } else if (claim.getStatus() == 4) {
            }
        }
    }

    /**
     * Submission happens only from the dialog's positive callback; dismissing the dialog does
     * nothing.
     */
    private void confirmSubmit() {
        c_2.a(this, "提示", "确认报销无误？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        submitClaim();
                    }
                });
    }

    private void submitClaim() {
        e_2.a(this, "提交中...");
        // Sends a PUT with no body to the confirm URL. On an accepted reply the activity returns
        // RESULT_OK to its caller and closes; a reply with a false result leaves the screen open.
        ApiClient.putRequest(ApiUrls.confirmClaimUrl(taskId), BaseContent.class, null, new ApiCallback<BaseContent>() {
            @Override
            public void onFailure() {
                super.onFailure();
                e_2.e();
                com.kongzue.dialog.b.d_2.a(ClaimDetailActivity.this, "操作失败，请重试", 0, 1);
            }

            @Override
            public void onSuccess(BaseContent result) {
                e_2.e();
                super.onSuccess(result);
                if (result != null && result.isResult()) {
                    com.kongzue.dialog.b.d_2.a(ClaimDetailActivity.this, "操作成功", 0, 2);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 comes from startReclaim and request 2 from pickImages.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                loadClaim();
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK && data != null){
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            if (!images.isEmpty()) {
                // Each pick starts a fresh batch: earlier pending images are dropped and the
                // upload cursor is reset before uploadNextImage starts the chain.
                pendingImages.clear();
                uploadIndex = 0;
                for (int index = 0; index < images.size(); ++index) {
                    ImageContent image = new ImageContent();
                    image.setLocalPath(images.get(index).getPath());
                    // 上传路径 <taskId>/claim/<毫秒时间戳><序号>.jpg
                    image.setServerPath(this.taskId + "/claim/" + System.currentTimeMillis() + index + ".jpg");
                    pendingImages.add(image);
                    Log.i("oss", image.getServerPath());
                }
                uploadNextImage();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_detail);
        ButterKnife.bind(this);

        // Defaults to 0 when the extra is absent, and that value is then used in every URL built
        // for this screen.
        this.taskId = getIntent().getIntExtra("INTENT_TASK_ID", 0);

        initViews();
        loadClaim();
    }

    /**
     * These are the same four ids the binder attaches debouncing listeners to, so a new clickable
     * view needs an entry in both.
     */
    @OnClick({R.id.title_bar_back, R.id.bottom_reclaim, R.id.confirm_btn, R.id.title_bar_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.bottom_reclaim:
                startReclaim();
                break;
            case R.id.confirm_btn:
                confirmSubmit();
                break;
            case R.id.title_bar_right:
                pickImages();
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // This MobclickAgent call is paired with the one in onResume so that the analytics library
        // records this screen's session.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Grid adapter over uploadedImages. It reads the outer field on every call, so when
     * uploadImages replaces the list, notifyDataSetChanged picks up the new one.
     */
    public class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return uploadedImages.size();
        }

        @Override
        public Object getItem(int position) {
            return uploadedImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows reuse the ViewHolder stored in the tag, so only newly inflated rows
            // look up their children.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_image, null);
                holder = new ViewHolder();
                holder.imageView = convertView.findViewById(R.id.image);
                holder.deleteButton = convertView.findViewById(R.id.del);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ImageContent content = (ImageContent) getItem(position);
            holder.imageView.setImageURI(content.getShowPath());

            // The delete icon, and the tap-to-delete below, are available only while the claim is
            // at status 1.
            if (claim.getStatus() == 1) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }

            // A new listener is set on every call because the row's content and position change
            // when the row is recycled.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("onClick", "" + position);
                    if (claim.getStatus() == 1) {
                        confirmDeleteImage(content);
                    }
                }
            });
            return convertView;
        }

        public class ViewHolder {
            private SimpleDraweeView imageView;
            private ImageView deleteButton;
        }
    }

    /**
     * Opens the gallery in multi-select mode; the chosen files come back to onActivityResult under
     * request code 2.
     */
    private void pickImages() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)
                .setOutputCameraPath("/truckGo")// 自定义拍照保存路径
                .forResult(2);
    }

    /**
     * Sends the full list of server paths as the claim's image set. On acceptance uploadedImages
     * becomes a copy of images, so callers must pass the complete list they want kept.
     * bFromPickNew only chooses between the upload and delete wording.
     */
    private void uploadImages(List<ImageContent> images, final boolean bFromPickNew) {
        ImageParams param = new ImageParams();
        for (ImageContent item : images) {
            param.getImages().add(item.getServerPath());
        }

        ApiClient.putRequest(ApiUrls.claimImagesUrl(taskId), BaseContent.class, param, new ApiCallback<BaseContent>() {
            @Override
            public void onSuccess(BaseContent data) {
                super.onSuccess(data);
                // A refused list is answered as a failure.
                if (data == null || !data.isResult()) {
                    onFailure();
                    return;
                }
                e_2.e();
                com.kongzue.dialog.b.d_2.a(ClaimDetailActivity.this,
                        bFromPickNew?"发票上传成功!":"发票删除成功!", 0, 2);
                uploadedImages = new ArrayList<>(images);
                imageAdapter.notifyDataSetChanged();
                // The batch is finished, so the pending entries are dropped; uploadIndex is reset
                // on the next pick.
                pendingImages.clear();
            }

            @Override
            public void onFailure() {
                super.onFailure();
                e_2.e();
                com.kongzue.dialog.b.d_2.a(ClaimDetailActivity.this,
                        bFromPickNew?"发票上传失败，请重试":"发票删除失败，请重试", 0, 1);
            }
        });
    }

    /**
     * Uploads pendingImages one by one: each success callback calls this method again, and once
     * uploadIndex reaches the list size the merged list goes to uploadImages. For example, picking
     * two images with three already shown uploads two files, then sends five paths with the new
     * ones first.
     */
    private void uploadNextImage() {
        // The uploader is created once and reused, so its callback always continues whichever
        // batch is current.
        if (imageUploader == null) {
            imageUploader = new ImageUploader(getApplicationContext(), new ImageUploader.UploadCallback() {
                @Override
                public void onProgress(int progress) {
                    Log.i("onProgress", "" + progress);
                }

                @Override
                public void onSuccess(String serverPath) {
                    Log.v("onSuccess", "上传图片成功 " + serverPath);
                    uploadNextImage();
                }

                @Override
                public void onFailure(String localPath, String serverPath) {
                    e_2.e();
                }
            });
        }
        if (uploadIndex == pendingImages.size()) {
            List<ImageContent> images = new ArrayList<>();
            for (ImageContent content : pendingImages) {
                images.add(content);
            }
            for (ImageContent content : uploadedImages) {
                images.add(content);
            }
            uploadImages(images, true);
        } else {
            // e_2.a is called only at the start of a batch. The matching e_2.e comes from
            // uploadImages or from an upload failure.
            if (uploadIndex == 0)
                e_2.a(this, "上传发票...");

            // Post-increment uploads the current entry while the cursor already points at the next
            // one when onSuccess re-enters this method.
            ImageContent content = pendingImages.get(uploadIndex++);
            imageUploader.upload(content.getLocalPath(), content.getServerPath());
        }
    }

}
