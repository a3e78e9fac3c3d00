/*
 * Combines a DeviceAdapter and a CallLogAdapter into one list: a devices title, the device rows, a
 * recent-calls title and the call log rows, in that order. When the device adapter has no rows,
 * only the recent-calls title and the call log rows remain. View types are offset, 100 plus a
 * device type and 200 plus a call log type, so onCreateViewHolder can route creation back to the
 * right child, and positions are shifted the same way in getItemViewType and onBindViewHolder.
 * Observers on both children translate their change notifications into this adapter's positions,
 * and click callbacks from both are funnelled into one CallListener.
 */
package app.ui.adapter;

import app.call.model.CallSession;
import app.call.model.ParticipantState;
import app.log.Logger;
import app.util.CommonUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.mitime.R;

import java.util.List;

/**
 * 两个子adapter：DeviceAdapter, CallLogAdapter 的包装类，用于在同一个 RecyclerView 中支持上下滑动显示设备列表和通话记录
 */
public class DeviceListAdapter extends RecyclerView.Adapter {


    /**
     * Counts rows before the first call log row. Example: 4 device rows give 4 + 2 = 6; no device
     * rows give 1.
     */
    private int headerCount() {
        //如果有我的设备布局，则显示“我的设备”和“最近通话”两个title，否则只显示“最近通话”一个title
        return hasDevices() ? deviceAdapter.getItemCount() + 2 : 1;
    }

    public DeviceAdapter deviceAdapter;
    public CallLogAdapter callLogAdapter;
    public CallListener callListener;

    /**
     * Replaces the call log with the filtered records; null input or records that all get filtered
     * out leave it empty.
     */
    public void setCallLogs(boolean online, List<CallSession> records) {
        callLogAdapter.online = online;
        callLogAdapter.records.clear();
        if (records != null) {
            List<CallSession> filtered = callLogAdapter.filterRecords(records);
            if (!filtered.isEmpty()) {
                callLogAdapter.records.addAll(filtered);
            }
        }
        // The child's notification reaches this adapter through the observer registered in the
        // constructor, which refreshes the whole list.
        callLogAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds devices from the online list and, only if showOffline, the offline list; expanded
     * is left unchanged.
     */
    public void setDevices(boolean collapsible, List<ParticipantState> online, List<ParticipantState> offline) {
        deviceAdapter.devices.clear();
        if (online != null) {
            deviceAdapter.devices.addAll(online);
        }
        if (deviceAdapter.showOffline) {
            Logger.e("MyDeviceAdapter", "setData add offline");
            if (offline != null) {
                deviceAdapter.devices.addAll(offline);
            }
        }
        // 超过3个设备时可折叠
        deviceAdapter.collapsible = deviceAdapter.devices.size() > 3;
        Logger.d("MyDeviceAdapter", "setData");
        deviceAdapter.notifyDataSetChanged();
    }

    public DeviceListAdapter() {
        deviceAdapter = new DeviceAdapter();
        deviceAdapter.clickListener = new DeviceAdapter.DeviceClickListener() {
            @Override
            public void onDeviceClick(View view, String device) {
                if (CommonUtils.isFastClick()) return;
                if (callListener != null) {
                    callListener.onMyDeviceClick(view, device);
                }
            }
        };
        deviceAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                if (hasDevices()) {
                    // The offset of 1 skips the devices title at position 0, which exists only
                    // while there are device rows.
                    notifyItemRangeChanged(positionStart + 1, itemCount);
                }
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                if (hasDevices()) {
                    notifyItemRangeInserted(positionStart + 1, itemCount);
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                if (hasDevices()) {
                    notifyItemRangeRemoved(positionStart + 1, itemCount);
                }
            }
        });
        callLogAdapter = new CallLogAdapter();
        callLogAdapter.itemClickListener = new CallLogAdapter.OnItemClickListener() {
            public void onItemClick(View view) {
                if (CommonUtils.isFastClick()) return;
                if (callListener != null) {
                    callListener.onClick(view);
                }
            }
        };
        callLogAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // headerCount is read when the notification arrives, so it reflects the device row
                // count at that moment.
                notifyItemRangeChanged(positionStart + headerCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerCount(), itemCount);
            }

            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        if (hasDevices()) {
            // Example with 2 devices and 3 call logs: position 0 is type 1, positions 1 and 2 are
            // 100, position 3 is type 2, positions 4 to 6 are 200 plus the call log's type.
            if (position == 0) {
                return 1;
            } else {
                int pos = position - 1;
                if (pos < deviceAdapter.getItemCount()) {
                    return deviceAdapter.getItemViewType(pos) + 100;
                } else {
                    position = pos - deviceAdapter.getItemCount();
                }
            }
        }
        if (position == 0) {
            return 2;
        } else {
            return callLogAdapter.getItemViewType(position - 1) + 200;
        }
    }

    @Override
    public int getItemCount() {
        int count = 1 + callLogAdapter.getItemCount();
        return hasDevices() ? count + (1 + deviceAdapter.getItemCount()) : count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type ranges must match getItemViewType; a device child type of 100 or more would be
        // routed to the call log adapter.
        if (viewType == 1) {
            //创建"我的设备"title
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_devices_title, viewGroup, false);
            return new DeviceTitleHolder(view);
        } else if (viewType == 2) {
            //创建"最近通话"title
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.call_log_title, viewGroup, false);
            return new CallLogTitleHolder(view);
        } else if (viewType >= 100 && viewType < 200) {
            //根据设备列表创建设备item
            return deviceAdapter.onCreateViewHolder(viewGroup, viewType - 100);
        } else {
            //根据最近通话记录创建通话记录item
            return callLogAdapter.onCreateViewHolder(viewGroup, viewType - 200);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        // Binds carrying payloads are ignored, so partial updates keep the current row contents.
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (hasDevices()) {
            // Title rows have fixed layout content and need no binding.
            if (position == 0) {
                //"我的设备"title
                return;
            }
            int pos = position - 1;
            if (pos < deviceAdapter.getItemCount()) {
                deviceAdapter.onBindViewHolder(viewHolder, pos);
                return;
            }
            position = pos - deviceAdapter.getItemCount();
        }
        if (position == 0) {
            //"最近通话"title
            return;
        }
        callLogAdapter.onBindViewHolder(viewHolder, position - 1);
    }

    /**
     * Also decides whether the devices title exists, so every position mapping here changes with
     * it.
     */
    public final boolean hasDevices() {
        return deviceAdapter.getItemCount() > 0;
    }

    public static class DeviceTitleHolder extends RecyclerView.ViewHolder {

        public DeviceTitleHolder(View view) {
            super(view);
        }
    }

    public static class CallLogTitleHolder extends RecyclerView.ViewHolder {
        public CallLogTitleHolder(View view) {
            super(view);
        }
    }

    /**
     * Also created by DeviceAdapter for its view types 2 and 3.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public TextView emptyTip;
        public ImageView emptyIcon;

        public EmptyViewHolder(View view) {
            super(view);
            emptyTip = view.findViewById(R.id.empty_tip);
            emptyIcon = view.findViewById(R.id.empty_icon);
        }
    }

    /**
     * onMyDeviceClick gets the tapped button, whose tag names the button, and the device uuid as a
     * string; onClick gets the view from CallLogAdapter.
     */
    public interface CallListener {

        //我的设备点击回调
        void onMyDeviceClick(View view, String device);

        //通话记录点击回调
        void onClick(View view);
    }
}
