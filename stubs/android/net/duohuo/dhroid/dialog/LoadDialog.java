// Stand-in for the dhroid library's loading dialog (not served by any registry): a Dialog on the
// layout dialog_load that shows the given message in tv_msg.
package net.duohuo.dhroid.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import net.duohuo.dhroid.R;

public class LoadDialog extends Dialog {

    public LoadDialog(Context context, int theme, String msg) {
        super(context, theme);
        setContentView(R.layout.dialog_load);
        TextView mMsg = (TextView) findViewById(R.id.tv_msg);
        mMsg.setText(msg);
    }
}
