/*
 * Shows a list of reimbursement claims. onCreate binds the views, builds an adapter that reads the
 * claims field, and starts a fetch from ApiUrls.claimsUrl(). A successful fetch replaces claims
 * and tells the adapter to redraw. Tapping a row opens either the claim-entry screen or the
 * claim-detail screen with request code 7. Any RESULT_OK that comes back triggers another fetch,
 * so the list reflects changes made there.
 */
package com.dravonia.truckgo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kongzue.dialog.b.e_2;
import com.umeng.analytics.MobclickAgent;

import data.ClaimListContent;

import net.ApiCallback;
import net.ApiClient;
import net.ApiUrls;

import java.util.List;

public class ClaimListActivity extends BaseActivity {

    @Bind(R.id.title_bar_back)
    RelativeLayout titleBarBack;
    @Bind(R.id.title_bar_text)
    TextView titleBarText;
    @Bind(R.id.list)
    ListView list;

    /**
     * Null until the first successful load; getCount treats null as an empty list.
     */
    private List<ClaimListContent.ClaimItemContent> claims;
    private BaseAdapter adapter;


    private void initViews() {
        titleBarText.setText("我的报销");
        // The adapter reads claims on every call rather than holding a copy. A refresh therefore
        // only needs a new list assigned to claims and a call to notifyDataSetChanged.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return claims == null ? 0 : claims.size();
            }

            @Override
            public Object getItem(int position) {
                return claims == null ? null : claims.get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                // Rows are recycled. A row is inflated and its four text views cached in a
                // ViewHolder tag only when no convertView is offered; otherwise the cached holder
                // is reused.
                if(convertView == null){
                    convertView = getLayoutInflater().inflate(R.layout.item_claim_list, null);
                    holder = new ViewHolder();
                    holder.startCity = convertView.findViewById(R.id.startCity);
                    holder.destCity = convertView.findViewById(R.id.destCity);
                    holder.time = convertView.findViewById(R.id.time);
                    holder.status = convertView.findViewById(R.id.status);
                    convertView.setTag(holder);
                }else{
                    holder = (ViewHolder) convertView.getTag();
                }
                final ClaimListContent.ClaimItemContent item = (ClaimListContent.ClaimItemContent) getItem(position);
                holder.startCity.setText(item.getStartCity());
                holder.destCity.setText(item.getDestCity());
                holder.time.setText(item.getIssueTime());
                // Status codes 0 to 4 map to labels: awaiting submission, awaiting review,
                // awaiting confirmation, review rejected and reimbursement complete. Any other
                // code leaves the label empty.
                String status = "";
                if(item.getStatus() == 0){
                    status = "等待提交";
                }else if(item.getStatus() == 1){
                    status = "等待审核";
                }else if(item.getStatus() == 2){
                    status = "等待确认";
                }else if(item.getStatus() == 3){
                    status = "审核未通过";
                }else if(item.getStatus() == 4){
                    status = "报销完成";
                }
                holder.status.setText(status);
                // A fresh listener is set on every bind because a recycled row may now show
                // another item; it captures this position's item. Status 0 goes to
                // AddEndClaimActivity and every other status goes to ClaimDetailActivity, both
                // passing the task id under INTENT_TASK_ID.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(item.getStatus() == 0){
                            Intent intent = new Intent(ClaimListActivity.this, AddEndClaimActivity.class);
                            intent.putExtra("INTENT_TASK_ID", item.getTaskId());
                            startActivityForResult(intent, 7);
                        } else{
                            // 查看报销详情
                            Intent intent = new Intent(ClaimListActivity.this, ClaimDetailActivity.class);
                            intent.putExtra("INTENT_TASK_ID", item.getTaskId());
                            startActivityForResult(intent, 7);
                        }
                    }
                });
                return convertView;
            }

            class ViewHolder{
                TextView startCity;
                TextView destCity;
                TextView time;
                TextView status;
            }
        };
        list.setAdapter(adapter);
    }

    /**
     * Fetches asynchronously; both callbacks call e_2.e() after the superclass call. When the
     * response's result flag is false, the current list and display stay unchanged.
     */
    private void loadClaims(){
        e_2.a(this, "获取报销中...");
        ApiClient.getRequest(ApiUrls.claimsUrl(), ClaimListContent.class, new ApiCallback<ClaimListContent>() {
            @Override
            public void onFailure() {
                super.onFailure();
                e_2.e();
            }

            @Override
            public void onSuccess(ClaimListContent content) {
                super.onSuccess(content);
                e_2.e();
                if(content.isResult()){
                    claims = content.getData();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            loadClaims();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_list);
        // Binding must come before initViews, which uses titleBarText and list. initViews must
        // also precede loadClaims, because the success callback calls notifyDataSetChanged on
        // adapter.
        ButterKnife.bind(this);
        initViews();
        loadClaims();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume and pause to the Umeng analytics agent so this screen's sessions are
        // recorded.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @OnClick(R.id.title_bar_back)
    public void onViewClicked() {
        finish();
    }
}
