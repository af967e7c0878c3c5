/*
 * Assembles a CommonDialog update prompt from update_dialog_layout through a fluent Builder.
 * Callers chain setMessage, the two button setters and setCancelbale, then call create, which
 * inflates the layout, attaches the listeners, writes the version label and message, and sets the
 * cancel rules. The UpdataDialog class itself only forwards its constructors; create returns a
 * CommonDialog, not an UpdataDialog.
 */
package app.brinovan.com.vip.update;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.brinovan.com.vip.R;
import app.brinovan.com.vip.view.CommonDialog;

public class UpdataDialog extends Dialog {

    public UpdataDialog(Context context) {
        super(context);
    }

    public UpdataDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String message;
        private String version;
        private boolean cancelbale;
        private TextView tv_message;
        private Button iv_cancel,iv_confirm;
        private View contentView;
        private View.OnClickListener positiveButtonClickListener;
        private View.OnClickListener negativeButtonClickListener;

        /**
         * The version is fixed at construction and shown later as "V" plus that string; a null
         * version shows as "Vnull".
         */
        public Builder(Context context,String version) {
            this.context = context;
            this.version = version;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // Resolves a string resource id through getText and stores it as the message.
            this.message = (String)context.getText(message);
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(View.OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(View.OnClickListener listener) {
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * The flag defaults to false, so a built dialog ignores the back key unless this is called
         * with true.
         */
        public Builder setCancelbale(boolean cancelbale){
            this.cancelbale = cancelbale;
            return this;
        }

        public CommonDialog create() {
            CommonDialog dialog = new CommonDialog(context, R.style.common_dialog);
            // A fresh view tree is inflated on every create call, so one Builder can produce
            // several independent dialogs, each wired to the listeners set at that moment.
            View inflate = LayoutInflater.from(context).inflate(R.layout.update_dialog_layout,null);
            dialog.addContentView(inflate, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            // the "not now" button and the close areas share the positive listener
            iv_cancel = (Button)inflate.findViewById(R.id.updata_not_iv);
            iv_cancel.setOnClickListener(positiveButtonClickListener);
            iv_confirm = (Button)inflate.findViewById(R.id.updata_yes_iv);
            iv_confirm.setOnClickListener(negativeButtonClickListener);
            inflate.findViewById(R.id.updata_dimiss_iv).setOnClickListener(positiveButtonClickListener);
            inflate.findViewById(R.id.dimiss_rel).setOnClickListener(positiveButtonClickListener);
            TextView versionTv = (TextView) inflate.findViewById(R.id.version_tv);
            versionTv.setText("V"+version);
            // Only a non-null message is written; otherwise the content text keeps whatever the
            // layout defines.
            if (message != null) {
                tv_message = (TextView)inflate.findViewById(R.id.updata_content_tv);
                tv_message.setText(message);
            } else if (contentView != null) {

            }
            dialog.setContentView(inflate);
            // Touches outside never close the dialog, whatever value setCancelbale was given.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(cancelbale);
            return dialog;
        }
    }
}
