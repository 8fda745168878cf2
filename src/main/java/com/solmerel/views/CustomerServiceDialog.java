/*
 * Shows a centered dialog with no title that offers two contact options. Their texts can be set
 * before or after it is shown. The setters store each value in a field and, once onCreate has
 * inflated the layout, also write it into the TextView. A tap on either action view calls the
 * matching ClickListenerInterface method and then dismisses the dialog.
 */
package com.solmerel.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solmerel.R;

public class CustomerServiceDialog extends Dialog{

	private Context context;
	TextView tv_tencentNum,tv_phone,tv_tencentService,tv_phoneService;

	private ClickListenerInterface clickListenerInterface;

	private String tencentNum, phoneNum;

	public interface  ClickListenerInterface {

		public void doPhone();

		public void doTencent();
	}

	public CustomerServiceDialog(Context context) {
		this(context,0);
		this.context = context;
	}

	public CustomerServiceDialog(Context context, int theme) {
		super(context, R.style.ConfirmDialogStyle);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, which init calls next.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		init();
	}

	private void init() {

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_customer_service, null);
		setContentView(view);

		tv_tencentNum = (TextView) view.findViewById(R.id.tv_tencentNum);
		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		tv_tencentService = (TextView) view.findViewById(R.id.tv_tencentService);
		tv_phoneService = (TextView) view.findViewById(R.id.tv_phoneService);

		// Values set before show() are applied here; a null value keeps the layout's own text.
		if (tencentNum != null) {
			tv_tencentNum.setText(tencentNum);
		}
		if (phoneNum != null) {
			tv_phone.setText(phoneNum);
		}

		tv_tencentService.setOnClickListener(new clickListener());
		tv_phoneService.setOnClickListener(new clickListener());


		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
	}

	/**
	 * Must be set before the user taps an action, because the click handler calls it directly.
	 */
	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

	//设置腾讯号
	public void setTencentNum(String string) {
		// The TextViews exist only after onCreate, i.e. after show(). An earlier call stores the
		// value, and init applies it.
		this.tencentNum = string;
		try {
			if (tv_tencentNum != null) {
				tv_tencentNum.setText(string);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//设置电话联系
	public void setPhoneNum(String string) {
		// Same store-then-apply pattern as setTencentNum, so it works both before and after
		// show().
		this.phoneNum = string;
		try {
			if (tv_phone != null) {
				tv_phone.setText(string);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class clickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.tv_tencentService) {
				clickListenerInterface.doTencent();

			} else if (id == R.id.tv_phoneService) {
				clickListenerInterface.doPhone();

			}
			// Both action views close the dialog right after their callback returns.
			dismiss();

		}
	}
}
