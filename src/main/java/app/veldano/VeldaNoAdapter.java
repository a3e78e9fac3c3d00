/*
 * Shows discovered nearby devices in a RecyclerView, followed by one blank row, and switches the
 * current call to a device when its row is tapped. getItemCount and getItemViewType together set
 * the layout: device positions use type 0 and the one position after the last device uses type 1,
 * so three devices give four rows. A tap plays a switching animation, calls the call operator and
 * stops discovery. A later bind with a payload hides that animation again.
 */
package app.veldano;

import app.call.AppRuntime;
import app.call.listener.CallTag;
import app.log.Logger;
import app.image.ImageLoader;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.manager.SessionState;

import app.voip.core.CallOperator;
import app.voip.core.VeldaNoDiscovery;

import com.airbnb.lottie.LottieAnimationView;
import com.xiaomi.mitime.App;
import com.xiaomi.mitime.R;

import java.util.ArrayList;
import java.util.List;

public class VeldaNoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Device> devices = new ArrayList<>();
    public int choosePos = -1;

    public VeldaNoAdapter() {
    }

    @Override
    public int getItemViewType(int position) {
        // Only position devices.size() can fall outside the list, since getItemCount adds just one
        // extra row.
        if (position < devices.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_near_field, parent, false);
            return new DeviceViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, parent, false);
        return new EmptyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DeviceViewHolder) {
            DeviceViewHolder h = (DeviceViewHolder) holder;
            Device device = devices.get(position);
            // The id is shown after the device_id label text.
            h.idText.setText(App.instance.getResources().getText(R.string.device_id) + String.valueOf(device.id));
            h.nameText.setText(device.name);
            h.selectView.setVisibility(View.GONE);
            int iconRes;
            // Type 102 shows the PC icon, 103 the speaker-screen icon, and any other type the
            // phone icon; the default drawable is used both while loading and on failure.
            switch (device.type) {
                case 102:
                    iconRes = R.drawable.online_pc;
                    break;
                case 103:
                    iconRes = R.drawable.online_speaker_screen;
                    break;
                default:
                    iconRes = R.drawable.online_phone;
            }
            ImageLoader loader = ImageLoader.with(h.iconView, iconRes);
            loader.placeholder(R.drawable.online_default);
            loader.error(R.drawable.online_default);
            loader.load();

            // The position and device are captured at bind time; removeDevice and
            // notifyDeviceChanged rebind every row, which refreshes these captures.
            h.itemView.setOnClickListener(v -> h.onItemClick(position, device, v));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (holder instanceof DeviceViewHolder) {
            DeviceViewHolder h = (DeviceViewHolder) holder;
            // An empty payload means a full bind. Any payload only hides and stops the switching
            // animation, leaving the text and icon as they are.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                if (h.switchView != null) {
                    h.switchView.setVisibility(View.GONE);
                    h.switchView.cancelAnimation();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // With no devices the blank row is left out too, so the list is empty rather than showing
        // a lone spacer.
        if (devices.size() > 0) {
            // 加1是末尾的空白项
            return devices.size() + 1;
        } else {
            return 0;
        }
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView idText;
        public TextView nameText;
        public ImageView iconView;
        public ImageView selectView;
        public LottieAnimationView switchView;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            idText = itemView.findViewById(R.id.nfc_device_id);
            nameText = itemView.findViewById(R.id.nfc_device_name);
            iconView = itemView.findViewById(R.id.nfc_device_icon);
            selectView = itemView.findViewById(R.id.select);
            switchView = itemView.findViewById(R.id.switch_choosing);
        }

        /**
         * The log prints the previous choice before choosePos is overwritten. The switch uses the
         * current session's connection type, and discovery is stopped only after the switch
         * request is made.
         */
        public void onItemClick(int position, Device device, View view) {
            switchView.setVisibility(View.VISIBLE);
            switchView.playAnimation();
            Logger.e("VeldaNoAdapter", "switch device choosePos : " + choosePos);
            choosePos = position;

            // 调用接口进行切换
            CallTag callTag = AppRuntime.getInstance().callTag;

            ((CallOperator) callTag).switchDeviceTo(device.id, SessionState.SingletonHolder.instance.getConnectionType());

            ((VeldaNoDiscovery) AppRuntime.getInstance().veldaNoDiscovery).stopDiscovery();
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * type picks the row icon, and id is both what removeDevice matches and what a tap switches
     * to.
     */
    public static class Device {
        public long id;
        public String name;
        public int type;
    }

    /**
     * Ignores ids of zero or below and removes only the first matching device. The loop breaks
     * right after remove because continuing a for-each over a list that was just changed would
     * throw ConcurrentModificationException on an ArrayList.
     */
    public void removeDevice(long usrid) {
        if (usrid <= 0) {
            return;
        }
        if (devices == null || devices.size() <= 0) {
            return;
        }
        for (Device device : devices) {
            if (device.id == usrid) {
                Logger.e("VeldaNoAdapter", "remove lost device");
                devices.remove(device);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * The list always ends with a blank row, so a change redraws the whole list rather than one
     * row.
     */
    public void notifyDeviceChanged(int position) {
        notifyDataSetChanged();
    }

    /**
     * Counts devices only, so it is one less than getItemCount whenever the list is not empty,
     * because the blank row is excluded.
     */
    public int getDeviceCount() {
        if (devices == null) {
            return 0;
        }
        return devices.size();
    }
}
