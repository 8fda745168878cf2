/*
 * Shows a grouped question-and-answer list loaded from the server, with the "type" intent extra
 * choosing both the screen title and which categories are requested. initView reads that extra
 * into the type field, styles a transparent toolbar, sizes the header, shows a greeting and then
 * calls getUserHelp, which reads type again to build the request. On success loadUserHelpData
 * builds a new adapter in which each category row inflates one view per question. Tapping a
 * question flips that item's expand flag and redraws the whole list, so the open or closed state
 * lives in the beans rather than in the views.
 */
package com.solmerel.ui.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.UserHelpBean;
import com.solmerel.helper.UserInfoBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.Tools;

import java.util.HashMap;
import java.util.List;

@Route(path = "/mine/user_help")
public class HelpBackActivity extends BaseActivity {


    @BindView(R.id.rcv_user_help)
    RecyclerView rcvUserHelp;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    private UserInfoBean mUser;
    @BindView(R.id.v_show)
    View vShow;
    /**
     * Set from the intent in initView and read again by getUserHelp; a value other than "help" or
     * "back" leaves the title unchanged and sends no cat_key.
     */
    private String type;
    @BindView(R.id.ll_help_back)
    LinearLayout llHelpBack;
    /**
     * Replaced on every non-null load; the click listeners call it to rebind rows after toggling
     * an item.
     */
    BaseQuickAdapter baseQuickAdapter;
    /**
     * Used inside the adapter's convert to inflate each question/answer view.
     */
    LayoutInflater mInfalter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        Tools.transparencyBar(this);
        Tools.StatusBarLightMode(this);
        setContentView(R.layout.activity_help_back);
        initTitlebar();
        mInfalter=LayoutInflater.from(this);
    }

    @Override
    protected void initView() {
        Tools.setTitleModeShow(this, vShow);
        type = getIntent().getStringExtra("type");
        if (type.equals("help")) {
            tv_title.setText("用户帮助");
        } else if (type.equals("back")) {
            tv_title.setText("返佣规则");
        }
        tv_title.setTextColor(Color.parseColor("#ffffff"));
        ic_back.setImageResource(R.drawable.ic_white_back);
        title_line.setVisibility(View.GONE);
        // Alpha 00 makes the toolbar fully transparent, so the header behind it shows through.
        activity_toolbar.setBackgroundColor(Color.parseColor("#00000000"));
        ViewGroup.LayoutParams params = llHelpBack.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth();
        // Multiplying before dividing keeps integer precision: a 1080-pixel-wide screen gives 280
        // * 1080 / 750 = 302400 / 750 = 403 pixels.
        params.height = 280 * screenWidth / 750;
         llHelpBack.setLayoutParams(params);
        LinearLayoutManager layoutManager  = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        rcvUserHelp.setLayoutManager(layoutManager);

        mUser = UserInfoBean.getCurrentUserInfo();
        // Falls back to the bare greeting when the user has no phone number.
        if (mUser.phone != null) {
            tvUserName.setText("您好," + mUser.phone);
        } else {
            tvUserName.setText("您好");
        }
        // Called last, after type has been assigned, because the request keys depend on it.
        getUserHelp();
    }

    private void getUserHelp() {
        HashMap<String, String> map = new HashMap<>();
        if (type.equals("help")) {
            // Both category keys travel comma-joined in the single cat_key parameter.
            map.put("cat_key", "join_us,level_desc");
        } else if (type.equals("back")) {
            map.put("cat_key", "rebate");
        }
        HttpUtil.doRequest("/api/app/help", map).tag(this).execute(new LoadingJsonCallback<ResponseDataBean<List<UserHelpBean>>>(this) {
            // Failures show a toast, and the list stays empty.
            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<List<UserHelpBean>> responseDataBean) {
                // data may be null, which loadUserHelpData ignores.
                List<UserHelpBean> data = responseDataBean.data;
                loadUserHelpData(data);
            }
        });
    }

    private void loadUserHelpData(List<UserHelpBean> data) {
        // A null list leaves the RecyclerView as it was, with no adapter on first load.
        if (data != null) {
            LogUtils.e(data.size()+"------------------");
            baseQuickAdapter=new BaseQuickAdapter<UserHelpBean, BaseViewHolder>(R.layout.item_user_help_lsit) {
                @Override
                protected void convert(BaseViewHolder helper, UserHelpBean item) {
                         TextView tvTitle = helper.getView(R.id.tv_title);
                         LinearLayout llContainer = helper.getView(R.id.ll_user_help);
                         tvTitle.setText(item.cat_name);
                         // Rows are recycled, so the old question views must be cleared or each
                         // rebind would append duplicates.
                         llContainer.removeAllViews();
                     for (int i=0 ;i<item.items.size();i++) {
                         View inflate = mInfalter.inflate(R.layout.item_ques_answer, null);
                         TextView tvQ = inflate.findViewById(R.id.tv_question);
                         TextView tvA = inflate.findViewById(R.id.tv_answer);
                         UserHelpBean.ItemsBean itemsBean = item.items.get(i);
                         tvQ.setText(itemsBean.title);
                         tvA.setText(itemsBean.content);

                         // The selected state of the question view follows the expand flag, so a
                         // state-based drawable or color on it can mark open items.
                         if (itemsBean.expand) {
                             tvA.setVisibility(View.VISIBLE);
                             tvQ.setSelected(true);
                         } else {
                             tvA.setVisibility(View.GONE);
                             tvQ.setSelected(false);
                         }
                         llContainer.addView(inflate);
                     }

                     // Child i corresponds to items.get(i) because the container was cleared and
                     // filled in list order above.
                     int childCount = llContainer.getChildCount();
                        for (int i=0;i<childCount;i++) {
                            // A lambda can only capture an effectively final copy of the loop
                            // index.
                            int finalI = i;
                            llContainer.getChildAt(i).setOnClickListener(v->{
                                UserHelpBean.ItemsBean itemsBean = item.items.get(finalI);
                                // Toggling one item does not close the others, so several answers
                                // can be open at once.
                                itemsBean.expand = !itemsBean.expand;
                                // Every row is rebound, and convert rebuilds each container from
                                // the updated flags.
                                baseQuickAdapter.notifyDataSetChanged();
                            });
                        }

                }
            };
            rcvUserHelp.setAdapter(baseQuickAdapter);
            // Data is handed over after the adapter is attached; convert then runs per category as
            // rows appear.
            baseQuickAdapter.setNewData(data);
        }
    }
}
