/*
 * Shows a grid password-entry dialog and reports either the typed password or a close to a
 * caller-supplied listener. init inflates pwd_dialog and wires the submit text, the close area and
 * the close button to one id-switching click handler. Both paths dismiss the dialog before calling
 * the listener, so the caller needs no dismiss of its own.
 */
package app.brinovan.com.vip.update;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.brinovan.com.vip.R;

import com.jungly.gridpasswordview.GridPasswordView;

public class PwdDialog extends Dialog {

    private Context context;
    /**
     * Must be set through setClicklistener before any tap, because onClick calls it without a null
     * check.
     */
    private ClickListenerInterface clickListenerInterface;

    private GridPasswordView pwdView;
    private TextView sure;

    public interface ClickListenerInterface{
        void doConfirm(String psd);
        void doClose();
    }

    public PwdDialog(Context context) {
        super(context, R.style.common_dialog);
        this.context = context;
        init();
    }

    public void init() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.pwd_dialog,null);

        sure = (TextView) inflate.findViewById(R.id.sure);
        sure.setOnClickListener(new clickListener());

        pwdView = (GridPasswordView)inflate.findViewById(R.id.pswView);
        pwdView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {

            }
        });

        // The close area and the close button both lead to the same doClose path.
        RelativeLayout layout = (RelativeLayout) inflate.findViewById(R.id.close_layout);
        layout.setOnClickListener(new clickListener());
        ImageButton closeBtn = (ImageButton) inflate.findViewById(R.id.pay_style_ib_close);
        closeBtn.setOnClickListener(new clickListener());

        this.addContentView(inflate, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private class clickListener implements View.OnClickListener {

        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.sure:    //提交按鈕
                    // Dismissal happens first, so a listener that opens another dialog does so
                    // after this one is gone.
                    PwdDialog.this.dismiss();
                    // The password is read from the grid at tap time, so whatever is in it when
                    // submit is tapped is passed on, with no length check here.
                    clickListenerInterface.doConfirm( pwdView.getPassWord());
                    break;
                case R.id.close_layout://取消按鈕
                case R.id.pay_style_ib_close://取消按鈕
                    PwdDialog.this.dismiss();
                    clickListenerInterface.doClose();
                    break;
                default:
                    break;
            }
        }
    }
}
