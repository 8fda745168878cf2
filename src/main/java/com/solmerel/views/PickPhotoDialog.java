/*
 * Builds a bottom-anchored dialog with three choices: take a photo, pick an existing one, or
 * cancel. onCreate removes the title bar and then calls init, which inflates the layout, gives
 * every option the same click handler and sizes the window. The handler reports the chosen option
 * to the ClickListenerInterface set through setClicklistener and then dismisses.
 */
package com.solmerel.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solmerel.R;

public class PickPhotoDialog extends Dialog {
    private Context context;
    TextView tv_pickPhoto,tv_takePhoto,tv_cancel;
    private PickPhotoDialog.ClickListenerInterface clickListenerInterface;
    public interface ClickListenerInterface {
        void doTakePhoto();
        void doPickPhoto();
        void doCancel();
    }
    public PickPhotoDialog(@NonNull Context context) {
        this(context,0);
    }
    public PickPhotoDialog(@NonNull Context context, int theme) {
        super(context, R.style.ConfirmDialogStyle);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before init calls setContentView, which is why this
        // call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
    }
    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pick_photo, null);
        setContentView(view);
        tv_takePhoto = view.findViewById(R.id.tv_takePhoto);
        tv_pickPhoto = view.findViewById(R.id.tv_pickPhoto);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_takePhoto.setOnClickListener(new PickPhotoDialog.clickListener());
        tv_pickPhoto.setOnClickListener(new PickPhotoDialog.clickListener());
        tv_cancel.setOnClickListener(new PickPhotoDialog.clickListener());
        initWindow();
    }

    private void initWindow(){
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager windowManager = getWindow().getWindowManager();
        final Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window takes 90% of the display width, truncated to int; on a screen 1080 px wide
        // that is 972 px.
        params.width = (int) (display.getWidth() * 0.9);
        getWindow().setAttributes(params);
    }

    public void setClicklistener(PickPhotoDialog.ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
    /**
     * One handler serves all three options by switching on the clicked view's id. The listener
     * must be set before any tap, and the dialog closes after every tap whichever option was
     * chosen.
     */
    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_takePhoto) {
                clickListenerInterface.doTakePhoto();
            } else if (id == R.id.tv_pickPhoto) {
                clickListenerInterface.doPickPhoto();
            } else if (id == R.id.tv_cancel) {
                clickListenerInterface.doCancel();
            }
            dismiss();
        }
    };

}
