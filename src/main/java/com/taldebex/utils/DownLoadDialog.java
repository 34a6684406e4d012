/*
 * A Dialog that shows a download's progress bar and a text label, both taken from dialog_download
 * once onCreate runs.
 */
package com.taldebex.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telveza.salehelper.R;

public class DownLoadDialog extends Dialog {

    private Context context;
    private static final String TAG = "DownLoadDialog";
    private ProgressBar pbDown;
    private TextView tvProgress;

    public DownLoadDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);

        // These views exist only after onCreate, which runs when the dialog is first shown;
        // calling either setter before that reaches null fields.
        pbDown = (ProgressBar) findViewById(R.id.pb_down);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
    }

    public void setUpdateProgress(String progressmsg) {
        tvProgress.setText(progressmsg);
    }

    /**
     * 设置下载进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        pbDown.setProgress(progress);
    }
}
