/*
 * Handles a tap on the toggle row by flipping the owning DeviceAdapter's expanded flag and
 * refreshing it; taps do nothing while the list is not collapsible.
 */
package app.ui.adapter;

import android.view.View;

/**
 * 设备列表点击展开/收起按钮时的监听
 */
public class MoreClickListener implements View.OnClickListener {

    public final DeviceAdapter.MoreHolder holder;

    public MoreClickListener(DeviceAdapter.MoreHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        DeviceAdapter device = holder.adapter;
        if (device.collapsible) {
            //展开/收起
            device.expanded = !device.expanded;
            device.notifyDataSetChanged();
        }
    }
}
