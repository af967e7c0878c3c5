/*
 * Builds a modal two-button dialog from the dialog_common layout. Builder collects a message or a
 * custom content view, plus the click listeners. create then inflates the layout, wires the
 * confirm and cancel buttons and fills the middle area. The returned dialog ignores touches
 * outside it.
 */
package app.brinovan.com.vip.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.brinovan.com.vip.R;

public class CommonDialog extends Dialog {

	public CommonDialog(Context context) {
		super(context);
	}

	public CommonDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String message;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;
		private View.OnClickListener positiveButtonClickListener;
		private View.OnClickListener negativeButtonClickListener;
		private TextView tv_title;
		private TextView tv_message;
		private Button btn_confirm;
		private Button btn_cancel;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(
				View.OnClickListener listener) {
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(
				View.OnClickListener listener) {
			this.negativeButtonClickListener = listener;
			return this;
		}
		
		/**
		 * Each call makes a new dialog and rebinds the builder's view fields to that dialog's
		 * views.
		 */
		public CommonDialog create() {
			final CommonDialog dialog = new CommonDialog(context, R.style.common_dialog);
			View layout = LayoutInflater.from(context).inflate(
					R.layout.dialog_common, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
			// The buttons only run the supplied listeners; nothing here dismisses the dialog, so a
			// listener must call dismiss itself. A null listener leaves that button without any
			// action.
			btn_cancel.setOnClickListener(negativeButtonClickListener);
			btn_confirm = (Button) layout.findViewById(R.id.btn_confirm);
			btn_confirm.setOnClickListener(positiveButtonClickListener);
			// A message takes precedence over a content view: when both are set, the content view
			// is not shown. When neither is set, the middle area stays as inflated.
			if (message != null) {
				tv_message = (TextView) layout.findViewById(R.id.tv_message);
				tv_message.setText(message);
			} else if (contentView != null) {
				((FrameLayout) layout.findViewById(R.id.layout_middle))
						.removeAllViews();
				((FrameLayout) layout.findViewById(R.id.layout_middle))
						.addView(contentView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			dialog.setContentView(layout);
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}

	}
}
