/*
 * Keeps one static field per custom dialog or toast and offers paired start and stop methods to
 * show and close them. Each start method builds the dialog through that dialog class's
 * createDialog, fills its static text views, binds clicks and shows it. Most start methods bind
 * clicks by casting the given Context to View.OnClickListener, so the caller must implement it and
 * tell buttons apart by view id. Some start methods return early while their field is non-null, so
 * a second call does nothing until the matching stop method dismisses the dialog and nulls the
 * field; the others build and store a new dialog on every call. The logout paths clear user data
 * through UserCenterInfo and open another activity.
 */
package com.drasafen.health.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.drasafen.health.MainActivityPager;
import com.drasafen.health.R;
import com.drasafen.health.activity.LoginActivity;
import com.drasafen.health.description.entity.CouponEntity;
import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.BaseUtils;
import com.drasafen.health.utils.PublicClass;
import com.drasafen.health.utils.TestLogUtils;
import com.drasafen.health.utils.http.util.UserCenterInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DialogUtil {
    /**
     * Set by startProgressDialog and cleared by stopProgressDialog; while it is non-null, further
     * start calls show nothing new.
     */
    public static LoadingDialog progressDialog = null;
    private static AddGoliToast addGoliToast = null;
    private static PictureAlterDialog mAlterDialog = null;
    private static PictureNewDialog mNewDialog = null;
    private static CouponAlterDialog couponAlterDialog = null;
    private static CancelDialog mCancelDialog = null;
    private static NewsDeleteDialog newsDeleteDialog = null;
    private static ImagePreviewDialog imagePreviewDialog = null;
    private static ImitateMenuDialog imitateMenuDialog = null;
    private static SignInGoliToast signInGoliToast = null;
    private static OneBtnAlterDialog mLogoutDialog = null;
    private static OneBtnAlterDialog mOneBtnDialog = null;
    private static PhoneConsultHintDialog phoneConsultHintDialog = null;//电话咨询提示
    private static StepHintDialog stepHintDialog = null;//步数认证提示
    private static ActionGuideDialog actionGuideDialog = null;//首次进入有健康服务的页面时 提示
    public static TwoBtnAlterDialog mTwoBtnDialog = null;
    public static CancelYuzhenDialog mCancelYuzhenDialog = null;//取消预诊提示
    public static PaySelDialog paySelDialog = null;
    public static GoLoginDialog goLoginDialog = null;
    public static CouponSelDialog couponSelDialog = null;
    public static UserNeedKnowDialog userNeedKnowDialog = null;//服务类型：无认证专家问诊 用户须知
    private static UpdateAlterDialog mUpdateDialog = null;//版本更新弹出框
    private static DeletePicDialog deletePicDialog = null;
    public static PicPermissionAlterDialog picPermissionAlterDialog = null;//读取照片权限

    /**
     * 版本更新弹出框
     */
    public static void startUpdateDialog(final Context activity, String content) {
        // There is no null guard here, so each call builds a new UpdateAlterDialog and overwrites
        // mUpdateDialog; stopUpdateDialog acts on whichever dialog was stored last.
        mUpdateDialog = UpdateAlterDialog.createDialog(activity);
        // The context is cast to View.OnClickListener, so it must implement that interface or the
        // cast throws ClassCastException; the commit click is handled in the context's onClick,
        // not here.
        UpdateAlterDialog.btnCommit.setOnClickListener((OnClickListener) activity);
        UpdateAlterDialog.tvAlterContent.setText(content);
        mUpdateDialog.show();
    }

    public static void stopUpdateDialog() {
        if (mUpdateDialog != null) {
            mUpdateDialog.dismiss();
            mUpdateDialog = null;
        }
    }


    /**
     * 退出登录提示框，确认后进入登录界面
     */
    public static void startLogoutDialog(final Activity activity) {
        // Each call builds a fresh OneBtnAlterDialog and stores it in mLogoutDialog, a separate
        // field from mOneBtnDialog even though both come from the same class.
        mLogoutDialog = OneBtnAlterDialog.createDialog(activity);
        OneBtnAlterDialog.btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click body sits between NBSEventTraceEngine enter and exit calls so the
                // trace engine records the event; new click work belongs between them.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Confirming runs the LoginActivity path, which also dismisses this dialog through
                // stopLogoutDialog before leaving.
                backToMain(activity, 1);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        OneBtnAlterDialog.tvAlterContent.setText(R.string.alter_logout_content);
        mLogoutDialog.show();
    }

    public static void stopLogoutDialog() {
        if (mLogoutDialog != null) {
            mLogoutDialog.dismiss();
            mLogoutDialog = null;
        }
    }

    //======================清除用户信息，进入主界面【MainActivityPager】=====================
    public static void backToMain(Activity activity) {
        // Closes any logout dialog, clears stored user data through UserCenterInfo, starts
        // MainActivityPager and then hands the current activity to BaseUtils.animFinish.
        stopLogoutDialog();
        UserCenterInfo.clearUserInfo();
        activity.startActivity(new Intent(activity, MainActivityPager.class));
        BaseUtils.animFinish(activity);
    }

    //======================清除用户信息，进入登录界面【LoginActivity】=====================
    public static void backToMain(Activity activity, int tag) {
        // Unlike the one-argument overload, this also closes mOneBtnDialog and opens
        // LoginActivity; the current activity is not finished here, so it stays below the login
        // screen.
        stopLogoutDialog();
        stopOneBtnDialog();
        UserCenterInfo.clearUserInfo();
        activity.startActivity(new Intent(activity, LoginActivity.class));

    }

    /**
     * Same flow as the one-argument version except the given tag is forwarded to backToMain on
     * confirm.
     */
    public static void startLogoutDialog(final Activity activity, final int tag) {
        mLogoutDialog = OneBtnAlterDialog.createDialog(activity);
        OneBtnAlterDialog.btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                backToMain(activity, tag);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        OneBtnAlterDialog.tvAlterContent.setText(R.string.alter_logout_content);
        mLogoutDialog.show();
    }

    // ======================================加载进度条=================================================
    public static void startProgressDialog(Activity activity) {
        // The null guard means a second start while loading creates nothing, and a single
        // stopProgressDialog closes the one loader.
        if (null == progressDialog) {
            progressDialog = LoadingDialog.createDialog(activity);
            progressDialog.show();
        }
    }

    // ======================================取消进度条=================================================
    public static void stopProgressDialog() {
        if (null != progressDialog) {
            progressDialog.dismiss();
            // Nulling the field lets the next startProgressDialog build a new loader; without it
            // the guard would block every later start.
            progressDialog = null;
        }
    }


    /**
     * 添加寇币的吐司
     *
     * @param context
     * @param content 获得数量
     */
    public static void startAddGoliDialog(Context context, String content, int type) {

        TestLogUtils.i("启动了一次方法");

        // A new Toast with a custom inflated view is built on each call and centred at offset 0,0;
        // no duration is set, so the Toast default applies.
        Toast toast = new Toast(context);
        View layout = View
                .inflate(context, R.layout.alter_dialog_bg_red, null);
        TextView tvContent = (TextView) layout
                .findViewById(R.id.tv_dialog_content);
        tvContent.setText(content);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }

    public static void startSignInGoliToast(Context context, String content) {
        if (null != signInGoliToast) {
            signInGoliToast = null;
        }
        signInGoliToast = SignInGoliToast.createDialog(context);
        SignInGoliToast.setContent(content);
        signInGoliToast.show();
        // The captured reference lets the timer dismiss exactly this toast, even if a newer call
        // replaced signInGoliToast within the 2000 ms.
        final SignInGoliToast shownToast = signInGoliToast;
        // The Timer runs its task on its own thread after 2000 ms; timer.cancel() inside run ends
        // that thread once the single task has fired.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                shownToast.dismiss();
                // Clears the field only when no newer toast has been stored in the meantime, so a
                // later toast's reference is kept.
                if (signInGoliToast == shownToast) {
                    signInGoliToast = null;
                }
                timer.cancel();
            }
        }, 2000);
    }

    /**
     * 弹出取消dialog弹出框
     */
    public static void startCancelDialog(Context context) {
        // The integer literals select the int overload; zero ids mean the title and both options
        // keep their layout text.
        startCancelDialog(context, 0, 0, 0);

    }

    public static void startTwoBtnDialog(Context context, String content, String leftBtnText, String rightBtnText) {
        if (null == mTwoBtnDialog) {
            mTwoBtnDialog = TwoBtnAlterDialog.createDialog(context);
            // Each text is set only when AppUtil.hasContent returns true for it; otherwise the
            // layout's text stays.
            if (AppUtil.hasContent(content)) {
                // Content is padded with a newline on each side, so "Pay now?" is shown as "\nPay
                // now?\n", one blank line above and below.
                TwoBtnAlterDialog.tvAlterContent.setText("\n" + content + "\n");
            }
            if (AppUtil.hasContent(leftBtnText)) {
                TwoBtnAlterDialog.btnLeft.setText(leftBtnText);
            }
            if (AppUtil.hasContent(rightBtnText)) {
                TwoBtnAlterDialog.btnRight.setText(rightBtnText);
            }

            // Both buttons report to the same listener, so the context's onClick must tell them
            // apart by view id.
            TwoBtnAlterDialog.btnLeft.setOnClickListener((OnClickListener) context);
            TwoBtnAlterDialog.btnRight.setOnClickListener((OnClickListener) context);
            mTwoBtnDialog.show();

        }

    }

    public static void stopTwoBtnDialog() {
        if (null != mTwoBtnDialog) {
            mTwoBtnDialog.dismiss();
            mTwoBtnDialog = null;
        }
    }

    //支付选择弹出框
    public static void startPaySelDialog(Context context, String price) {
        if (null == paySelDialog) {
            // The price is handed to createDialog; all six views (close, both selectors, both
            // containers, submit) report to the context's onClick.
            paySelDialog = PaySelDialog.createDialog(context, price);
            PaySelDialog.ivClose.setOnClickListener((View.OnClickListener) context);
            PaySelDialog.ivAlipaySel.setOnClickListener((View.OnClickListener) context);
            PaySelDialog.ivWechatSel.setOnClickListener((View.OnClickListener) context);
            PaySelDialog.rlWechatContainer.setOnClickListener((View.OnClickListener) context);
            PaySelDialog.rlAlipayContainer.setOnClickListener((View.OnClickListener) context);
            PaySelDialog.tvSubmit.setOnClickListener((View.OnClickListener) context);
            paySelDialog.show();
        }
    }

    public static void stopPaySelDialog() {
        if (null != paySelDialog) {
            paySelDialog.dismiss();
            paySelDialog = null;
        }
    }

    //优惠券选择弹出框
    public static void startCouponSelDialog(Context context, List<CouponEntity> couponEntityList, AdapterView.OnItemClickListener itemClickListener) {
        if (null == couponSelDialog) {
            // Row taps in the coupon list go to itemClickListener; only the submit view reports to
            // the context.
            couponSelDialog = CouponSelDialog.createDialog(context, couponEntityList, itemClickListener);
            CouponSelDialog.tvSubmit.setOnClickListener((View.OnClickListener) context);
            couponSelDialog.show();
        }
    }

    public static void stopCouponSelDialog() {
        if (null != couponSelDialog) {
            couponSelDialog.dismiss();
            couponSelDialog = null;
        }
    }

    //提示登录弹出框
    public static void startGoLoginDialog(Context context) {
        if (null == goLoginDialog) {
            goLoginDialog = GoLoginDialog.createDialog(context);
            // Only the commit button is bound here; the dialog's cancel area closes itself through
            // stopGoLoginDialog inside GoLoginDialog.
            GoLoginDialog.btnCommit.setOnClickListener((View.OnClickListener) context);
            goLoginDialog.show();
        }
    }

    public static void stopGoLoginDialog() {
        if (null != goLoginDialog) {
            goLoginDialog.dismiss();
            goLoginDialog = null;
        }
    }

    //用户须知弹出框
    public static void startUserNeedKnowDialog(Context context) {
        if (null == userNeedKnowDialog) {
            userNeedKnowDialog = UserNeedKnowDialog.createDialog(context);
            UserNeedKnowDialog.btnCommit.setOnClickListener((View.OnClickListener) context);
            userNeedKnowDialog.show();
        }
    }

    public static void stopUserNeedKnowDialog() {
        if (null != userNeedKnowDialog) {
            userNeedKnowDialog.dismiss();
            userNeedKnowDialog = null;
        }
    }

    /**
     * 取消预诊弹出框
     */
    public static void startCancelYuzhenDialog(Context context, String content, String leftBtnText, String rightBtnText) {
        if (null == mCancelYuzhenDialog) {
            mCancelYuzhenDialog = CancelYuzhenDialog.createDialog(context);
            if (AppUtil.hasContent(content)) {
                // Same newline padding and keep-layout-text rule as startTwoBtnDialog.
                CancelYuzhenDialog.tvAlterContent.setText("\n" + content + "\n");
            }
            if (AppUtil.hasContent(leftBtnText)) {
                CancelYuzhenDialog.btnLeft.setText(leftBtnText);
            }
            if (AppUtil.hasContent(rightBtnText)) {
                CancelYuzhenDialog.btnRight.setText(rightBtnText);
            }
            CancelYuzhenDialog.btnLeft.setOnClickListener((OnClickListener) context);
            CancelYuzhenDialog.btnRight.setOnClickListener((OnClickListener) context);
            mCancelYuzhenDialog.show();
        }
    }

    public static void stopCancelYuzhenDialog() {
        if (null != mCancelYuzhenDialog) {
            mCancelYuzhenDialog.dismiss();
            mCancelYuzhenDialog = null;
        }
    }

    /**
     * 仅有一个按钮的弹窗
     */
    public static void startOneBtnDialog(final Context activity, int contentId, int btnTextId) {
        if (null == mOneBtnDialog) {
            mOneBtnDialog = OneBtnAlterDialog.createDialog(activity);
            // A valid Android resource id is never 0, so 0 here means keep the layout's text.
            if (0 != contentId) {
                OneBtnAlterDialog.tvAlterContent.setText(contentId);
            }
            if (0 != btnTextId) {
                OneBtnAlterDialog.btnCommit.setText(btnTextId);
            }
            OneBtnAlterDialog.btnCommit.setOnClickListener((OnClickListener) activity);
            mOneBtnDialog.show();
        }
    }

    public static void startOneBtnDialog(final Context activity, String contentS, String btnStr) {
        if (null == mOneBtnDialog) {
            mOneBtnDialog = OneBtnAlterDialog.createDialog(activity);
            // String overload: AppUtil.hasContent decides what is set, and the content gets a
            // newline on each side, whereas the int overload sets resource text without padding.
            if (AppUtil.hasContent(contentS)) {
                OneBtnAlterDialog.tvAlterContent.setText("\n" + contentS + "\n");
            }
            if (AppUtil.hasContent(btnStr)) {
                OneBtnAlterDialog.btnCommit.setText(btnStr);
            }
            OneBtnAlterDialog.btnCommit.setOnClickListener((OnClickListener) activity);
            mOneBtnDialog.show();
        }
    }

    public static void startOneBtnDialog(final Context activity, String title, String contentS, String btnStr) {
        if (null == mOneBtnDialog) {
            mOneBtnDialog = OneBtnAlterDialog.createDialog(activity);
            if (AppUtil.hasContent(contentS)) {
                OneBtnAlterDialog.tvAlterContent.setText("\n" + contentS + "\n");
            }
            // The title goes into tvAlterTitle only when AppUtil.hasContent returns true for it.
            if (AppUtil.hasContent(title)) {
                OneBtnAlterDialog.tvAlterTitle.setText(title);
            }
            if (AppUtil.hasContent(btnStr)) {
                OneBtnAlterDialog.btnCommit.setText(btnStr);
            }
            OneBtnAlterDialog.btnCommit.setOnClickListener((OnClickListener) activity);
            mOneBtnDialog.show();
        }
    }

    public static void stopOneBtnDialog() {
        if (null != mOneBtnDialog) {
            mOneBtnDialog.dismiss();
            mOneBtnDialog = null;
        }
    }

    /**
     * 优惠券切图弹出框
     */
    public static void startCouponAlterDialog(Context activity) {
        // Not guarded: every call replaces couponAlterDialog, and the commit button reports to the
        // context.
        couponAlterDialog = CouponAlterDialog.createDialog(activity);

        CouponAlterDialog.btnCommit.setOnClickListener((OnClickListener) activity);

        couponAlterDialog.show();
    }

    public static void stopCouponAlterDialog() {
        if (couponAlterDialog != null) {
            couponAlterDialog.dismiss();
            couponAlterDialog = null;
        }
    }

    /**
     * 图片预览dialog
     */
    public static void startImagePreviewDialog(Context context, String imgPath) {
        // imgPath is passed to createDialog; each call builds and stores a new preview dialog.
        imagePreviewDialog = ImagePreviewDialog.createDialog(context, imgPath);
        imagePreviewDialog.show();
    }

    public static void stopImagePreviewDialog() {
        if (null != imagePreviewDialog) {
            imagePreviewDialog.dismiss();
            imagePreviewDialog = null;
        }
    }

    /**
     * 健康服务引导弹出框
     */
    public static void startActionGuideDialog(Context context) {
        // Creation runs before the preference check, so actionGuideDialog is non-null after any
        // call, whether or not it was shown.
        actionGuideDialog = ActionGuideDialog.createDialog(context);
        // First-run gate: the dialog is shown only while the "healthColumnIsViewed" flag in the
        // "userData" preferences is false, and the flag is written true before show, so every
        // later call builds the dialog without showing it.
        if (!PublicClass.getSharedPreferencesBooleanData(context, "userData", "healthColumnIsViewed", false)) {
            PublicClass.sharedPreferencesTypeOfBoolean(context, "userData", "healthColumnIsViewed", true);
            actionGuideDialog.show();
        }
    }

    public static void stopActionGuideDialog() {
        if (null != actionGuideDialog) {
            actionGuideDialog.dismiss();
            actionGuideDialog = null;
        }
    }

    //电话咨询提示Dialog
    public static void startPhoneConsultHintDialog(Context context) {
        phoneConsultHintDialog = PhoneConsultHintDialog.createDialog(context);
        // Same first-run gate as startActionGuideDialog, keyed on "phoneConsultHintIsViewed".
        if (!PublicClass.getSharedPreferencesBooleanData(context, "userData", "phoneConsultHintIsViewed", false)) {
            PublicClass.sharedPreferencesTypeOfBoolean(context, "userData", "phoneConsultHintIsViewed", true);
            phoneConsultHintDialog.show();
        }
    }

    public static void stopPhoneConsultHintDialog() {
        if (null != phoneConsultHintDialog) {
            phoneConsultHintDialog.dismiss();
            phoneConsultHintDialog = null;
        }
    }

    //步数认证提示
    public static void startStepHintDialog(Context context, float widthRate) {
        // widthRate is handed to createDialog unchanged; the dialog is shown only on the first
        // call, gated by the "stepHintIsViewed" flag written just before show.
        stepHintDialog = StepHintDialog.createDialog(context, widthRate);
        if (!PublicClass.getSharedPreferencesBooleanData(context, "userData", "stepHintIsViewed", false)) {
            PublicClass.sharedPreferencesTypeOfBoolean(context, "userData", "stepHintIsViewed", true);
            stepHintDialog.show();
        }
    }

    public static void stopStepHintDialog() {
        if (null != stepHintDialog) {
            stepHintDialog.dismiss();
            stepHintDialog = null;
        }
    }


    /**
     * 上传照片弹出框
     */
    public static void startPictureDialog(Context activity) {
        // Not guarded; the take-photo, file-photo and llDialog views all report to the context's
        // onClick.
        mAlterDialog = PictureAlterDialog.createDialog(activity);
        PictureAlterDialog.ivTakePhoto.setOnClickListener((OnClickListener) activity);
        PictureAlterDialog.ivFilePhoto.setOnClickListener((OnClickListener) activity);
        PictureAlterDialog.llDialog.setOnClickListener((OnClickListener) activity);

        mAlterDialog.show();
    }

    public static void stopPictureDialog() {
        if (mAlterDialog != null) {
            mAlterDialog.dismiss();
            mAlterDialog = null;
        }
    }

    /**
     * 新的上传照片弹出框
     */
    public static void startPictureNewDialog(Context activity) {
        // Same pattern as startPictureDialog, with a cancel view in place of llDialog.
        mNewDialog = PictureNewDialog.createDialog(activity);
        PictureNewDialog.ivTakePhoto.setOnClickListener((OnClickListener) activity);
        PictureNewDialog.ivFilePhoto.setOnClickListener((OnClickListener) activity);
        PictureNewDialog.id_tv_cancel.setOnClickListener((OnClickListener) activity);
        mNewDialog.show();
    }

    public static void stopPictureNewDialog() {
        if (mNewDialog != null) {
            mNewDialog.dismiss();
            mNewDialog = null;
        }
    }

    /**删除、修改照片弹窗**/
    public static void startDeletePicDialog(Context activity) {
        // DeletePicDialog.createDialog reassigns its static tvDelPic and id_tv_cancel, so both
        // listeners must be bound right after it, before any other createDialog call replaces
        // those views.
        deletePicDialog = DeletePicDialog.createDialog(activity);
        DeletePicDialog.tvDelPic.setOnClickListener((OnClickListener) activity);
        DeletePicDialog.id_tv_cancel.setOnClickListener((OnClickListener) activity);
        deletePicDialog.show();
    }

    public static void stopDeletePicDialog() {
        if (deletePicDialog != null) {
            deletePicDialog.dismiss();
            deletePicDialog = null;
        }
    }



    /**
     * 新闻/资讯删除弹出框
     */
    public static void startNewsDeleteDialog(Context activity) {
        // Guarded by the field, and only tvDel is bound to the context.
        if (null == newsDeleteDialog) {
            newsDeleteDialog = NewsDeleteDialog.createDialog(activity);
            NewsDeleteDialog.tvDel.setOnClickListener((OnClickListener) activity);

            newsDeleteDialog.show();
        }
    }

    public static void stopNewsDeleteDialog() {
        if (newsDeleteDialog != null) {
            newsDeleteDialog.dismiss();
            newsDeleteDialog = null;
        }
    }


    /**
     * 首页贴吧模仿菜单弹窗
     */
    public static void startImitateMenuDialog(final Context activity, String top, String bottom, String isMine) {
        if (null == imitateMenuDialog) {
            // top, bottom and isMine go straight to createDialog; only the two text views are
            // bound here.
            imitateMenuDialog = ImitateMenuDialog.createDialog(activity, top, bottom, isMine);
            ImitateMenuDialog.tvTop.setOnClickListener((OnClickListener) activity);
            ImitateMenuDialog.tvBottom.setOnClickListener((OnClickListener) activity);

            imitateMenuDialog.show();
        }
    }

    public static void stopImitateMenuDialog() {
        if (imitateMenuDialog != null) {
            imitateMenuDialog.dismiss();
            imitateMenuDialog = null;
        }
    }

    public static void startPicPermissionAlterDialog(Context context,String content, String leftBtnText, String rightBtnText) {
        if (null == picPermissionAlterDialog) {
            // Same fill and bind pattern as startTwoBtnDialog: newline-padded content, button
            // texts only when non-empty, both buttons to one listener.
            picPermissionAlterDialog = PicPermissionAlterDialog.createDialog(context);
            if (AppUtil.hasContent(content)) {
                PicPermissionAlterDialog.tvAlterContent.setText("\n" + content + "\n");
            }
            if (AppUtil.hasContent(leftBtnText)) {
                PicPermissionAlterDialog.btnLeft.setText(leftBtnText);
            }
            if (AppUtil.hasContent(rightBtnText)) {
                PicPermissionAlterDialog.btnRight.setText(rightBtnText);
            }

            PicPermissionAlterDialog.btnLeft.setOnClickListener((OnClickListener) context);
            PicPermissionAlterDialog.btnRight.setOnClickListener((OnClickListener) context);
            picPermissionAlterDialog.show();
        }
    }

    public static void stopPicPermissionAlterDialog() {
        if (null != picPermissionAlterDialog) {
            picPermissionAlterDialog.dismiss();
            picPermissionAlterDialog = null;
        }
    }

    /**
     * 自定义标题
     *
     * @param activity
     * @param title
     * @param top
     * @param bottom
     */
    public static void startCancelDialog(final Context activity, String title, String top,
                                         String bottom) {
        // Each call replaces mCancelDialog; tvCancel takes the top text and tvAlterCancel the
        // bottom text, each only when AppUtil.hasContent accepts it.
        mCancelDialog = CancelDialog.createDialog(activity);

        if (AppUtil.hasContent(title)) {
            CancelDialog.tvAlterTitle.setText(title);
        }
        if (AppUtil.hasContent(top)) {
            CancelDialog.tvCancel.setText(top);
        }
        if (AppUtil.hasContent(bottom)) {
            CancelDialog.tvAlterCancel.setText(bottom);
        }
        CancelDialog.tvAlterCancel.setOnClickListener((OnClickListener) activity);
        CancelDialog.tvCancel.setOnClickListener((OnClickListener) activity);

        mCancelDialog.show();
    }

    /**
     * 自定义标题
     *
     * @param activity
     * @param titleId
     * @param topId
     * @param bottomId
     */
    public static void startCancelDialog(final Context activity, int titleId, int topId,
                                         int bottomId) {
        // Resource-id version of the same dialog; an id of 0 keeps that view's layout text.
        mCancelDialog = CancelDialog.createDialog(activity);

        if (0 != titleId) {
            CancelDialog.tvAlterTitle.setText(titleId);
        }
        if (0 != topId) {
            CancelDialog.tvCancel.setText(topId);
        }
        if (0 != bottomId) {
            CancelDialog.tvAlterCancel.setText(bottomId);
        }
        CancelDialog.tvAlterCancel.setOnClickListener((OnClickListener) activity);
        CancelDialog.tvCancel.setOnClickListener((OnClickListener) activity);

        mCancelDialog.show();
    }

    /**
     * Does nothing when no cancel dialog is stored; otherwise dismisses the last one built and
     * clears the field.
     */
    public static void stopCancelDialog() {
        if (null != mCancelDialog) {
            mCancelDialog.dismiss();
            mCancelDialog = null;
        }
    }

}
