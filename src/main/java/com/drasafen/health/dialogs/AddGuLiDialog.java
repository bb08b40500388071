/*
 * Reward dialog that shows an amount with a plus sign and a heading chosen by type code, and
 * passes its two button taps to a ClickListenerInterface. The view is built in onCreate, so the
 * values given to the constructor apply when the dialog is first shown. The listener must be set
 * before any button is tapped, and the window is sized as a share of the screen.
 */
package com.drasafen.health.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasafen.health.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class AddGuLiDialog extends Dialog {
    public static AddGuLiDialog addGuLiDialog;
    private String guLiNum;
    private int getType;
    private ClickListenerInterface clickListenerInterface;
    private Context context;

    /**
     * GET_CODE_SIGN_IN, GET_CODE_SETP and GET_CODE_EVALUATE each select their own heading text in
     * init; any other getType gets the default heading.
     */
    public static final int GET_CODE_SIGN_IN = 0;
    public static final int GET_CODE_SETP = 1;
    public static final int GET_CODE_EVALUATE = 2;

    public interface ClickListenerInterface {
        void goShop();

        void doCancel();
    }

    /**
     * Only stores the values; nothing is inflated until onCreate runs.
     */
    public AddGuLiDialog(Context context, int theme, String guLiNum, int getType) {
        super(context, theme);
        this.guLiNum = guLiNum;
        this.getType = getType;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View v = LayoutInflater.from(context).inflate(
                R.layout.alert_dialog_add_guli, null);
        setContentView(v);

        Button btnShop = (Button) v.findViewById(R.id.btn_guli_shop);
        TextView tvGuLiNum = (TextView) v.findViewById(R.id.tv_guli_num);
        ImageView ivClose = (ImageView) v.findViewById(R.id.iv_btn_guli_close);
        TextView tvSignInOrGetGuLi = (TextView) v.findViewById(R.id.tv_guli_sign_in);

        // Each known type code sets its own success text; for example, getType 1 takes the
        // GET_CODE_SETP case.
        switch (getType) {
            case GET_CODE_SIGN_IN:
                tvSignInOrGetGuLi.setText("签到成功");
                break;
            case GET_CODE_SETP:
                tvSignInOrGetGuLi.setText("领取成功");
                break;
            case GET_CODE_EVALUATE:
                tvSignInOrGetGuLi.setText("评价成功");
                break;
            default:
                tvSignInOrGetGuLi.setText("恭喜");
        }

        // guLiNum is shown as given after a plus sign, so "20" becomes "+20".
        tvGuLiNum.setText("+" + guLiNum);
        // The two views get separate instances of the same listener class, which tells them apart
        // by view id.
        btnShop.setOnClickListener(new clickListener());
        ivClose.setOnClickListener(new clickListener());

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Size follows the display: a 1080x1920 screen gives an 810x1612 window, because 1920 *
        // 0.84 = 1612.8 and the int cast truncates it.
        lp.width = (int) (d.widthPixels * 0.75);
        lp.height = (int) (d.heightPixels * 0.84);
        window.setAttributes(lp);
    }


    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }


    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {

                case R.id.btn_guli_shop:
                    // clickListenerInterface is read when the tap happens, so setClicklistener
                    // must have run by then.
                    clickListenerInterface.goShop();
                    break;
                case R.id.iv_btn_guli_close:
                    clickListenerInterface.doCancel();
                    break;
                default:
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }

    }
}
