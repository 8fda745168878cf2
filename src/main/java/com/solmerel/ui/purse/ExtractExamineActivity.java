/*
 * Shows a result page whose title, two text lines and icon come from the type and label intent
 * extras. Each known type string decides which texts are set, whether the second line is hidden
 * and which icon replaces the layout's default. An unknown type only sets the title.
 */
package com.solmerel.ui.purse;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;

@Route(path = "/purse/extractexamine")
public class ExtractExamineActivity extends BaseActivity {
    @BindView(R.id.iv_extract_show)
    ImageView ivExtractShow;
    @BindView(R.id.tv_extract_show_txt1)
    TextView tvExtractShowTxt1;
    @BindView(R.id.tv_extract_show_txt2)
    TextView tvExtractShowTxt2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_extract_examine);
        initTitlebar();
    }

    @Override
    protected void initView() {
        // Either extra may be missing and read as null; setText(null) then leaves the view empty.
        String type = getIntent().getStringExtra("type");
        String label = getIntent().getStringExtra("label");
        tv_title.setText(type);
        // The withdrawal branch ignores label and uses fixed texts; every other branch puts label
        // in the first line.
        if ("提现审核".equals(type)){
            tvExtractShowTxt1.setText("提现申请已提交");
            tvExtractShowTxt2.setText("提现申请已提交，预计1个工作日到账，请耐心等待");
        }else if ("加盟提示".equals(type)){
            // Branches that hide the second line leave it gone for the rest of this activity's
            // life.
            tvExtractShowTxt1.setText(label);
            tvExtractShowTxt2.setVisibility(View.GONE);
        }else if ("加盟成功".equals(type)){
            tvExtractShowTxt1.setText(label);
            tvExtractShowTxt2.setText("加盟申请已提交，预计1个工作日完成，请耐心等待");
        }else if ("支付失败".equals(type)){
            tvExtractShowTxt1.setText(label);
            tvExtractShowTxt2.setVisibility(View.GONE);
            ivExtractShow.setImageResource(R.drawable.ic_fail);
        }else if ("支付取消".equals(type)){
            tvExtractShowTxt1.setText(label);
            tvExtractShowTxt2.setVisibility(View.GONE);
            ivExtractShow.setImageResource(R.drawable.ic_fail);
        }else if ("保存成功".equals(type)){
            tvExtractShowTxt1.setText(label);
            tvExtractShowTxt2.setVisibility(View.GONE);
            ivExtractShow.setImageResource(R.drawable.ic_success);
        }else if ("保存失败".equals(type)){
            tvExtractShowTxt1.setText(label);
            tvExtractShowTxt2.setVisibility(View.GONE);
            ivExtractShow.setImageResource(R.drawable.ic_fail);
        }
    }
}
