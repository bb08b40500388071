package com.drasafen.health.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.drasafen.health.R;

//删除 修改图片 弹出框
public class DeletePicDialog extends Dialog {

    private static DeletePicDialog deletePicDialog = null;
    public static TextView tvDelPic, id_tv_cancel;

    public DeletePicDialog(Context context) {
        super(context);
    }

    public DeletePicDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Builds a new dialog on every call, anchored to the bottom at full width. The static views
     * tvDelPic and id_tv_cancel always point at the latest instance, so callers must bind
     * listeners before another createDialog call replaces them.
     */
    public static DeletePicDialog createDialog(Context context) {
        deletePicDialog = new DeletePicDialog(context, R.style.CustomAlterDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.takephoto_del_pop, null);
        deletePicDialog.setContentView(view);
        Window win = deletePicDialog.getWindow();
        win.getAttributes().gravity = Gravity.BOTTOM;
        win.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        win.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setWindowAnimations(R.style.dialogWindowAnim);
        tvDelPic = (TextView) deletePicDialog.findViewById(R.id.id_tv_del_pic);
        id_tv_cancel = (TextView) deletePicDialog.findViewById(R.id.id_tv_del_cancel);

        return deletePicDialog;
    }

}
