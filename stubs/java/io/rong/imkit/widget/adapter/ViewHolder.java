// Stand-in for the RongCloud IM SDK's UI kit (io.rong.imkit.widget.adapter.ViewHolder), which no
// registry here serves: holds a message view that a provider made.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;

public class ViewHolder {
    private final Context context;
    private final View convertView;

    public ViewHolder(Context context, View itemView) {
        this.context = context;
        this.convertView = itemView;
    }

    public <T extends View> T getView(int viewId) {
        return convertView.findViewById(viewId);
    }

    public Context getContext() {
        return context;
    }

    public View getConvertView() {
        return convertView;
    }
}
