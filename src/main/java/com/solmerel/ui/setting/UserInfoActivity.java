/*
 * Shows the signed-in user's profile and lets the user change the avatar, sex, age and job on this
 * screen, while nickname, address and account deletion open other routes. initView reads the
 * cached profile, fills the labels, finds each picker's starting row and builds three option
 * pickers from the option lists carried in that profile. Confirming a picker sets its label and
 * posts that one field to the profile-update endpoint; the avatar first goes through image choice
 * and upload in onActivityResult, then is posted the same way. On success each post writes the
 * sent value into mUser, redraws its view, toasts and requests a fresh profile. mUser and the
 * three position fields are the state shared by these steps.
 */
package com.solmerel.ui.setting;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.OptionsPickerView;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.helper.UserInfoBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.http.SysInterfaceUtils;
import com.solmerel.http.UserInfoUtils;
import com.solmerel.router.MyRouter;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.glide.GlideUtil;
import com.solmerel.utils.pic.ChoosePicUtil;
import com.galvero.baseproject.views.CircleImageView;

import java.util.HashMap;
import java.util.List;

/**
 *用户信息
 */
@Route(path = "/setting/userinfo")
public class UserInfoActivity extends BaseActivity {

    //修改头像
    @BindView(R.id.ll_headIcon)
    LinearLayout llHeadIcon;
    //修改昵称
    @BindView(R.id.ll_nickName)
    LinearLayout llNickName;
    //修改性别
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    //修改年龄
    @BindView(R.id.ll_age)
    LinearLayout llAge;
    //修改手机号码
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    //修改地址
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    //修改工作
    @BindView(R.id.ll_work)
    LinearLayout llWork;
    //修改用户类型
    @BindView(R.id.ll_userType)
    LinearLayout llUserType;
    //修改业务范围
    @BindView(R.id.ll_businessType)
    LinearLayout llBusinessType;
    //头像
    @BindView(R.id.iv_headIcon)
    CircleImageView ivHeadIcon;
    //昵称
    @BindView(R.id.tv_nickName)
    TextView tvNickName;
    //性别
    @BindView(R.id.tv_sex)
    TextView tvSex;
    //年龄
    @BindView(R.id.tv_age)
    TextView tvAge;
    //手机号码
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    //地址
    @BindView(R.id.tv_address)
    TextView tvAddress;
    //头像
    @BindView(R.id.tv_headIcon)
    TextView tvHeadIcon;
    //工作
    @BindView(R.id.tv_work)
    TextView tvWork;
    //用户类型
    @BindView(R.id.tv_userType)
    TextView tvUserType;
    //业务范围
    @BindView(R.id.tv_businessType)
    TextView tvBusinessType;


    /**
     * Profile snapshot taken in initView; each update's success callback overwrites the changed
     * field with the value it sent.
     */
    private UserInfoBean mUser;
    /**
     * The three pickers are built only in initPicker, which runs after the null-user check, so
     * clicks on the sex, age or work rows depend on initView having completed.
     */
    private OptionsPickerView<String> mSexPickerView;
    private OptionsPickerView<String> mAgePickerView;
    private OptionsPickerView<String> mJobPickerView;
    /**
     * Row indexes into the matching option lists, seeded from the profile in initView and replaced
     * by each confirmed choice, so a reopened picker starts on the last pick.
     */
    private int mSexPosition = 0;
    private int mAgePosition = 0;
    private int mJobPosition = 0;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_user_info);
        initTitlebar();
    }

    @Override
    protected void initView() {
        tv_title.setText("用户信息");
        // With no cached profile, a refetch is started without a context or callback, a toast
        // tells the user to retry and the screen closes; the return keeps mUser and the pickers
        // from being used while null.
        mUser = UserInfoBean.getCurrentUserInfo();
        if (mUser == null) {
            SysInterfaceUtils.requestUserInfo(null, null);
            ToastUtil.show("用户信息获取失败,请重试");
            finish();
            return;
        }
        showUserInfo(mUser);
        // Each result is the row preselected the first time its picker opens.
        mSexPosition = UserInfoUtils.getPositionByName(mUser.sex, mUser.sex_arr);
        mAgePosition = UserInfoUtils.getPositionByName(mUser.age, mUser.age_arr);
        mJobPosition = UserInfoUtils.getPositionByName(mUser.job, mUser.job_arr);
        // Passing the lists themselves lets each confirm callback turn the chosen index back into
        // the bean with its id.
        initPicker(mUser.sex_arr, mUser.age_arr, mUser.job_arr);

    }

    private void showUserInfo(UserInfoBean user) {
        GlideUtil.loadAvatar(this, user.head_ico, ivHeadIcon);
        tvNickName.setText(user.nickname);
        tvSex.setText(user.sex);
        // An age of "0" is shown as "unknown"; any other value is shown as it is.
        tvAge.setText("0".equals(user.age) ? "未知" : user.age);
        tvPhone.setText(user.phone);
        tvWork.setText(user.job);
        tvUserType.setText(user.group_name);
    }

    /**
     * Each picker displays the strings from getStrArray and maps options1 back with list.get, so
     * those strings must keep the same order as the bean list; only the first option column is
     * used.
     */
    private void initPicker(List<UserInfoBean.SimpleBean> sexArr, List<UserInfoBean.SimpleBean> ageArr, List<UserInfoBean.SimpleBean> jobArr) {
        mSexPickerView = new OptionsPickerView<String>(new OptionsPickerView.Builder(this, (options1, options2, options3, v) -> {
            mSexPosition = options1;
            UserInfoBean.SimpleBean sexBean = sexArr.get(options1);
            // The label changes before the request runs, so on failure the new name stays on
            // screen while mUser keeps the old value.
            tvSex.setText(sexBean.name);
            // The id, not the display name, is what gets sent to the server.
            updateSex(sexBean.id);
        }).setCancelColor(R.color.color_f77511).setSubmitColor(R.color.color_f77511));
        mSexPickerView.setPicker(UserInfoUtils.getStrArray(sexArr));


        mAgePickerView = new OptionsPickerView<String>(new OptionsPickerView.Builder(this, (options1, options2, options3, v) -> {
            mAgePosition = options1;
            UserInfoBean.SimpleBean ageBean = ageArr.get(options1);
            tvAge.setText(ageBean.name);
            updateAge(ageBean.id);
        }).setCancelColor(R.color.color_f77511).setSubmitColor(R.color.color_f77511));
        mAgePickerView.setPicker(UserInfoUtils.getStrArray(ageArr));


        mJobPickerView = new OptionsPickerView<String>(new OptionsPickerView.Builder(this, (options1, options2, options3, v) -> {
            mJobPosition = options1;
            UserInfoBean.SimpleBean jobBean = jobArr.get(options1);
            tvWork.setText(jobBean.name);
            updateJob(jobBean.id);
        }).setCancelColor(R.color.color_f77511).setSubmitColor(R.color.color_f77511));
        mJobPickerView.setPicker(UserInfoUtils.getStrArray(jobArr));
    }


    /**
     * Each listed view routes by id; taps on a listed id with no case below do nothing.
     */
    @OnClick({R.id.ll_headIcon, R.id.ll_nickName, R.id.ll_sex, R.id.ll_age, R.id.ll_phone, R.id.ll_work,
            R.id.ll_businessType, R.id.ll_address, R.id.tv_deluser})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_headIcon:
                ChoosePicUtil.chooseHeadPic(this);
                break;
            case R.id.ll_nickName:
                MyRouter.SETTING_NICKNAME();
                break;
            case R.id.ll_sex:
                // The picker is shown first and then moved to the saved row, so it opens on the
                // current choice rather than on the first entry.
                mSexPickerView.show();
                mSexPickerView.setSelectOptions(mSexPosition);
                break;
            case R.id.ll_age:
                mAgePickerView.show();
                mAgePickerView.setSelectOptions(mAgePosition);
                break;
            case R.id.ll_work:
                mJobPickerView.show();
                mJobPickerView.setSelectOptions(mJobPosition);
                break;
            case R.id.ll_address:
                MyRouter.MINE_ADDRESS(false);
                break;
            case R.id.tv_deluser:
                MyRouter.delUser();
                break;
        }
    }

    /**
     * Every result is passed to ChoosePicUtil together with its request and result codes; when the
     * chosen image has been uploaded, the returned URL is saved as the avatar through
     * updateHeadIcon, and upload errors are shown as a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChoosePicUtil.chooseHeadPicResult(requestCode, resultCode, data, this, new ChoosePicUtil.OnUploadResult() {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccess(String url) {
                //上传图像
                updateHeadIcon(url);
            }
        });
    }

    /**
     * Posts only head_ico with the uploaded URL; the loading callback is bound to this activity.
     */
    private void updateHeadIcon(String path) {
        HashMap<String, String> map = new HashMap<>();
        map.put("head_ico", path);

        HttpUtil.doSafeRequest("/api/user/updateinfo", map)
                .execute(new LoadingJsonCallback<ResponseDataBean<String>>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<String> responseDataBean) {
                        // The cached URL is updated before the avatar is reloaded from it, and the
                        // following profile request passes this activity, unlike the context-free
                        // call in initView.
                        mUser.head_ico = path;
                        GlideUtil.loadAvatar(UserInfoActivity.this, mUser.head_ico, ivHeadIcon);
                        ToastUtil.show("修改成功");
                        SysInterfaceUtils.requestUserInfo(UserInfoActivity.this, null);
                    }
                });
    }

    /**
     * Sends only the chosen sex id; the label was set at confirm time and is set again here.
     */
    private void updateSex(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("sex", id);
        HttpUtil.doSafeRequest("/api/user/updateinfo", map)
                .execute(new LoadingJsonCallback<ResponseDataBean<String>>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<String> responseDataBean) {
                        mUser.sex = id;
                        // The label is re-resolved from the id through sex_arr rather than reused
                        // from the picker, so it matches the option list held in mUser.
                        tvSex.setText(UserInfoUtils.getNameById(id, mUser.sex_arr));
                        ToastUtil.show("修改成功");
                        SysInterfaceUtils.requestUserInfo(UserInfoActivity.this, null);
                    }
                });
    }

    /**
     * Same flow as updateSex for the age field: one id posted, then on success mUser.age is set
     * and the label resolved through age_arr.
     */
    private void updateAge(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("age", id);
        HttpUtil.doSafeRequest("/api/user/updateinfo", map)
                .execute(new LoadingJsonCallback<ResponseDataBean<String>>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<String> responseDataBean) {
                        mUser.age = id;
                        tvAge.setText(UserInfoUtils.getNameById(id, mUser.age_arr));
                        ToastUtil.show("修改成功");
                        SysInterfaceUtils.requestUserInfo(UserInfoActivity.this, null);
                    }
                });
    }

    /**
     * Same flow for the job field, with the label written to tvWork and resolved through job_arr.
     */
    private void updateJob(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("job", id);
        HttpUtil.doSafeRequest("/api/user/updateinfo", map)
                .execute(new LoadingJsonCallback<ResponseDataBean<String>>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<String> responseDataBean) {
                        mUser.job = id;
                        tvWork.setText(UserInfoUtils.getNameById(id, mUser.job_arr));
                        ToastUtil.show("修改成功");
                        SysInterfaceUtils.requestUserInfo(UserInfoActivity.this, null);
                    }
                });
    }
}
