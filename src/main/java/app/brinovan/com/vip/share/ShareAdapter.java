/*
 * Binds each ShareData item to a list row by putting its drawable resource into the share_image
 * view and its name into the share_name view.
 */
package app.brinovan.com.vip.share;

import android.content.Context;

import app.brinovan.com.vip.R;
import app.brinovan.com.vip.qucikadapter.CommonAdapter;
import app.brinovan.com.vip.qucikadapter.ViewHolder;

public class ShareAdapter extends CommonAdapter<ShareData> {
    public ShareAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder helper, ShareData item) {
        helper.setImageResource(R.id.share_image, item.resId);
        helper.setText(R.id.share_name, item.name);
    }
}
