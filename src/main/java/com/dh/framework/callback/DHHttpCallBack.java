/*
 * Base class for AjaxCallBack handlers that can show a modal spinner while a request runs. The
 * Context constructor builds a ProgressDialog that cannot be cancelled, onStart shows it and swaps
 * in a large ProgressBar as its content, and onSuccess or onFailure dismiss it. Subclasses that
 * override these hooks should call super, or the dialog stays on screen. The no-argument
 * constructor leaves both views null, so the hooks show nothing and only onFailure logs.
 */
package com.dh.framework.callback;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.Log;
import android.widget.ProgressBar;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 网络请求回调. 使用带 Context 的构造方法时, 请求期间显示进度对话框,
 * 成功或失败后关闭.
 */
public abstract class DHHttpCallBack<T> extends AjaxCallBack<T> {

    private static final String     TAG             = "DHHttpCallBack";
    private ProgressDialog          progressDialog  = null;
    private Context mContext;
    private ProgressBar             progressBar;

    public DHHttpCallBack() {
        super();
    }

    public DHHttpCallBack(Context context) {
        super();
        this.mContext = context;
        progressDialog = new ProgressDialog(context);
        // A transparent window background leaves only the spinner visible. Turning off both cancel
        // paths means back presses and outside taps cannot close it, so only the success or
        // failure hook can.
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        progressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleLarge);
        // Tints the spinner's indeterminate drawable with a fixed ARGB color using MULTIPLY.
        progressBar.getIndeterminateDrawable().setColorFilter(0xFF009688, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * 建立连接后的处理, 显示进度对话框
     */
    @Override
    public void onStart() {
        if (progressDialog != null) {
            progressDialog.show();
            if (progressBar != null) {
                // setContentView runs after show(), which replaces the dialog's default layout
                // with the bare spinner.
                progressDialog.setContentView(progressBar);
            }
        }
    }

    /**
     * 请求成功. 关闭进度对话框
     */
    @Override
    public void onSuccess(T object) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 请求失败. 关闭进度对话框, 打印异常信息
     * 
     * @param errorNo
     *            错误码
     * @param strMsg
     *            错误信息
     */
    @Override
    public void onFailure(Throwable throwable, int errorNo, String strMsg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // throwable is null when DHHttpUtils.isNetValid reports a missing network, so the log then
        // carries only the code and message.
        Log.e(TAG, "errorNo: " + errorNo + ", strMsg: " + strMsg, throwable);
    }
}
