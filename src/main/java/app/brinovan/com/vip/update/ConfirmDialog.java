/*
 * Builds an update-prompt dialog from update_dialog_layout and routes every button tap to one
 * caller-supplied listener. The constructor inflates the layout at once, so the getters return
 * live views that the caller can fill with message and version text, or hide and show. The cancel
 * button maps to doCancel, the confirm and force-update buttons to doConfirm, and the close icon
 * and close area to doClose. The dialog never dismisses itself on a tap; the listener decides what
 * happens.
 */
package app.brinovan.com.vip.update;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.brinovan.com.vip.R;

/**
 * 自定義升級dialog
 */
public class ConfirmDialog extends Dialog {

    private Context context;
    /**
     * Set only through setClicklistener; onClick calls it with no null check, so it must be set
     * before the dialog can be tapped.
     */
    private ClickListenerInterface clickListenerInterface;

    private Button iv_cancel;
    private Button iv_confirm;
    private Button forceUpdate;
    private TextView tv_message;
    private TextView versionInfoTv;
    private RelativeLayout layoutBtn;

    public interface ClickListenerInterface{
        void doConfirm();

        void doClose();

        void doCancel();
    }

    public ConfirmDialog(Context context) {
        // Uses the shared common_dialog style; init runs here, so every view field is set before
        // the constructor returns.
        super(context, R.style.common_dialog);
        this.context = context;
        init();
    }

    public void init() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.update_dialog_layout, null);

        iv_cancel = (Button) inflate.findViewById(R.id.updata_not_iv);
        iv_cancel.setOnClickListener(new clickListener());

        iv_confirm = (Button) inflate.findViewById(R.id.updata_yes_iv);
        iv_confirm.setOnClickListener(new clickListener());

        forceUpdate = (Button) inflate.findViewById(R.id.force_update);
        forceUpdate.setOnClickListener(new clickListener());

        inflate.findViewById(R.id.updata_dimiss_iv).setOnClickListener(new clickListener());

        inflate.findViewById(R.id.dimiss_rel).setOnClickListener(new clickListener());

        tv_message = (TextView) inflate.findViewById(R.id.updata_content_tv);

        layoutBtn = (RelativeLayout) inflate.findViewById(R.id.layout_btn);

        versionInfoTv = (TextView) inflate.findViewById(R.id.version_tv);

        // Adds the inflated tree with wrap-content layout params, so the view is sized to its
        // content.
        this.addContentView(inflate, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

    }
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public TextView getTv_message() {
        return tv_message;
    }

    public RelativeLayout getLayoutBtn() {
        return layoutBtn;
    }

    public Button getForceUpdateBtn() {
        return forceUpdate;
    }

    public TextView getVersionInfoTv() {
        return versionInfoTv;
    }

    /**
     * One stateless class handles all five click targets by switching on the view id, so a
     * separate instance per view behaves the same as a shared one.
     */
    private class clickListener implements View.OnClickListener {

        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.updata_not_iv:    //取消按鈕
                    clickListenerInterface.doCancel();
                    break;
                case R.id.updata_yes_iv://確認按鈕
                case R.id.force_update://立刻更新按钮
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.updata_dimiss_iv:    //关闭按钮
                case R.id.dimiss_rel:
                    clickListenerInterface.doClose();
                    break;
                default:
                    break;
            }
        }
    }
}
