/*
 * Screen for creating or editing a delivery address. An "id" extra switches it to edit mode, which
 * loads the stored record and prefills the form. The region comes from a bottom-sheet selector
 * that asks AreaAddressUtil for each level's children. Ids picked while drilling down are staged
 * in a local array and copied into the province, city, area and town fields only when a selection
 * completes. Saving validates the form, posts every field with type "1", broadcasts a
 * refreshAddressList event and closes the screen.
 */
package com.solmerel.ui.address;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import chihane.jdaddressselector.BottomDialog;
import chihane.jdaddressselector.DataProvider;
import chihane.jdaddressselector.ISelectAble;
import chihane.jdaddressselector.SelectedListener;
import chihane.jdaddressselector.Selector;

import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.http.AreaAddressUtil;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.utils.ToastUtil;
import com.galvero.baseproject.beans.AddressBean;
import com.galvero.baseproject.beans.JdAreaModelBean;
import com.galvero.baseproject.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.EventBus;

public class EditAddressJDActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.ic_arrow)
    ImageView icArrow;
    @BindView(R.id.tv_select_zone)
    TextView tvSelectZone;
    @BindView(R.id.ctner_select_zone)
    RelativeLayout ctnerSelectZone;
    @BindView(R.id.btn_save)
    TextView btnSave;

    /**
     * Null or empty means a new address; read from the intent in initView.
     */
    private String mAddressId;
    /**
     * Sent as is_default on save; "n" for a new address, replaced by the stored value in edit
     * mode.
     */
    private String isdefault = "n";
    /**
     * Region ids are kept as strings and stay null until loaded or selected; add$save requires
     * only this one.
     */
    private String provenceId;
    private String cityId;
    private String areaId;
    private String townId;
    private AddressBean currenAddress;

    /**
     * Starts with no "id" extra, so initView opens in add mode.
     */
    public static void start(BaseActivity context) {
        Intent intent = new Intent(context, EditAddressJDActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passing the id makes initView load that address and switch the title to edit mode.
     */
    public static void start(BaseActivity context, String id) {
        Intent intent = new Intent(context, EditAddressJDActivity.class).putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_add_adress);
    }

    @Override
    protected void initView() {
        mAddressId = getIntent().getStringExtra("id");

        if (!TextUtils.isEmpty(mAddressId)) {
            tvTitle.setText("修改地址");
            getAddressInfo();
        } else {
            tvTitle.setText("新增地址");
        }
    }


    @OnClick({R.id.ic_back, R.id.ctner_select_zone, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ctner_select_zone:
                // Disables the row for one second so a quick double tap cannot open two selector
                // dialogs.
                ctnerSelectZone.setEnabled(false);
                new Handler().postDelayed(() -> ctnerSelectZone.setEnabled(true), 1000);
                showBottomAddress();
                break;
            case R.id.ic_back:
                hideInput();
                finish();
                break;
            case R.id.btn_save:
                add$save();

                break;

        }
    }

    private void showBottomAddress() {
        BottomDialog dialog = new BottomDialog(this);

        Selector selector = new Selector(this,  4);
        // Starts from the current ids, and only this copy changes while drilling, so a dismissed
        // dialog leaves the fields untouched.
        final String[] pending = {provenceId, cityId, areaId, townId};

        selector.setDataProvider(new DataProvider() {
            @Override
            public void provideData(int currentDeep, int preId, DataReceiver receiver) {
                //  currentDeep  每次下拉 会加一
                Log.i(TAG, "provideData: currentDeep >>> " + currentDeep + " preId >>> " + preId);
                // Ids are recorded while the user drills down and are kept only once
                // onAddressSelected fires.
                if (currentDeep == 1){
                    pending[0] = "" + preId;
                }else if (currentDeep == 2){
                    pending[1] = "" + preId;
                }else if (currentDeep == 3){
                    pending[2] = "" + preId;
                    // Entering level 3 clears the staged town, so a town from an earlier pass is
                    // not kept for a new area.
                    pending[3] = "";
                }else if (currentDeep == 4){
                    pending[3] = "" + preId;
                }

                // Each level's list is fetched for preId and handed to the selector through
                // receiver.
                AreaAddressUtil.getJDAreaData("" + preId, new AreaAddressUtil.JDAreaCallback() {
                    @Override
                    public void onSuccess(ArrayList<JdAreaModelBean> areaList) {
                        // A null result is sent as an empty list, so the selector still gets a
                        // reply for this level.
                        if(areaList == null)
                            areaList = new ArrayList<>();

                        receiver.send(getDatas(areaList));
                    }

                    @Override
                    public void onfinish() {

                    }
                });
            }
        });


        selector.setSelectedListener(new SelectedListener() {
            @Override
            public void onAddressSelected(ArrayList<ISelectAble> arrayList) {
                String addr = "";

                // Builds a space-separated label and skips null entries; four names give "A B C D
                // " with a trailing space.
                for (ISelectAble selectAble : arrayList){
                    if(selectAble!=null)
                        addr += selectAble.getName() + " ";
                }
                // Staged ids become the saved ones only here, after a pick completes.
                provenceId = pending[0];
                cityId = pending[1];
                areaId = pending[2];
                townId = pending[3];
                // With a fourth item, its own id replaces pending[3], which only ever holds a
                // preId value.
                if(arrayList.size() == 4 && arrayList.get(3)!=null) {
                    ISelectAble selectAble = arrayList.get(3);
                    townId = "" + selectAble.getId();
                }

                dialog.dismiss();
                tvSelectZone.setText(addr);
            }
        });


        dialog.init(this, selector);
        dialog.show();


    }


    /**
     * Wraps each JdAreaModelBean so the selector shows area_name and uses area_id as the id passed
     * on as preId.
     */
    private ArrayList<ISelectAble> getDatas(ArrayList<JdAreaModelBean> areaList) {
        ArrayList<ISelectAble> data = new ArrayList<>(areaList.size());

        for (JdAreaModelBean modelBean : areaList) {
            data.add(new ISelectAble() {
                @Override
                public String getName() {
                    return modelBean.area_name;
                }

                @Override
                public int getId() {
                    return modelBean.area_id;
                }

                @Override
                public Object getArg() {//返回与本条目有关的自定义数据，作为 SelectedListener#onAddressSelected 的入参回传给你
                    // The wrapper returns itself as its argument.
                    return this;
                }
            });
        }
        return data;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideInput();
    }

    private void add$save() {

        String name = etName.getText().toString();
        String phone = etPhone.getText().toString();
        String addres = etAddress.getText().toString();

        // Among the region ids only the province is required; city, area and town may still be
        // null here.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(addres) || TextUtils.isEmpty(provenceId)) {
            ToastUtil.show("请完善地址信息");
            return;
        }
        if (!CommonUtil.isMobileNum(phone)) {
            ToastUtil.show("请输入正确的手机号");
            return;
        }

        // Null region ids become "" before they go into the request map.
        if(TextUtils.isEmpty(areaId))
            areaId = "";
        if(TextUtils.isEmpty(provenceId))
            provenceId = "";
        if(TextUtils.isEmpty(cityId))
            cityId = "";
        saveAddress(mAddressId, name, provenceId, cityId, areaId, addres, phone, isdefault);
    }

    /**
     * townId is read from the field, not passed in, and is put into the map as it stands.
     */
    private void saveAddress(String mAddressId, String name, String provece, String city, String county, String addres, String phone, String isDefault) {
        HashMap<String, String> params = new HashMap<>();
        // In add mode this is the null or empty id from the intent.
        params.put("id", mAddressId);
        params.put("accept_name", name);
        params.put("zip", "");
        params.put("telphone", phone);
        params.put("province", provece);
        params.put("city", city);
        params.put("area", county);
        params.put("town", townId);
        params.put("address", addres);
        params.put("is_default", isDefault);
        params.put("type", "1");//1:京东

        HttpUtil.doSafeRequest("/api/user/saveaddress", params).execute(new LoadingJsonCallback<ResponseDataBean<Object>>(this) {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<Object> responseDataBean) {
                super.onSuccessConverted(responseDataBean);
                ToastUtil.show("保存成功");
                // Tag "refreshAddressList" reaches subscribers registered for that tag before this
                // screen finishes.
                EventBus.getDefault().post("", "refreshAddressList");
                finish();
            }
        });
    }

    private void getAddressInfo() {

        HashMap<String, String> map1 = new HashMap<>();

        map1.put("id", mAddressId);

        HttpUtil.doSafeRequest("/api/user/addressinfo", map1).execute(new LoadingJsonCallback<ResponseDataBean<CurAddressBean>>(this) {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<CurAddressBean> responseDataBean) {
                super.onSuccessConverted(responseDataBean);

                // Fills the form from the returned record.
                addressDetail(responseDataBean.data);
            }
        });
    }


    private void addressDetail(CurAddressBean entity) {
        etAddress.setText(entity.address);
        etName.setText(entity.accept_name);
        etPhone.setText(entity.telphone);
        // Keeps the stored flag, so saving an edit does not reset it to "n".
        isdefault = entity.is_default;
        provenceId = entity.province;
        cityId = entity.city;
        areaId = entity.area;
        townId = entity.town;
        // Joins the names with no separator, unlike the space-separated label the selector writes;
        // town_name is read directly, not through getTownName.
        tvSelectZone.setText(entity.province_name + entity.city_name + entity.area_name + entity.town_name);


    }


}
