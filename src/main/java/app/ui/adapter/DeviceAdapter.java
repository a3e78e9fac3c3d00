/*
 * Lists device participants as rows, optionally cut down to three device rows plus a toggle row
 * that expands or folds the list. DeviceListAdapter.setDevices fills devices and sets collapsible,
 * and MoreClickListener flips expanded. getItemCount and getItemViewType read both flags to decide
 * how many rows exist and which are device rows (type 0) or the toggle row (type 1). Each
 * DeviceHolder picks an icon from the device category, shows name and uuid, shows one of two
 * button sets by call status, and reports taps to clickListener with a view tag naming the button.
 */
package app.ui.adapter;

import app.call.model.CallParticipant;
import app.call.model.ParticipantState;
import app.image.ImageLoader;
import app.log.Logger;
import app.util.CommonUtils;
import app.util.ToastUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.mitime.App;
import com.xiaomi.mitime.R;

import java.util.LinkedList;
import java.util.List;

// 我的设备adapter
public class DeviceAdapter extends RecyclerView.Adapter {
    private static final String tag = "MyDeviceAdapter";


    public interface DeviceClickListener {

        //我的设备点击回调
        void onDeviceClick(View view, String device);
    }

    /**
     * Set by DeviceListAdapter, which forwards the taps to its own CallListener after a fast-click
     * check.
     */
    public DeviceClickListener clickListener;
    public List<ParticipantState> devices = new LinkedList<>();
    /**
     * True only when more than three devices are present; only then does the toggle row appear.
     */
    public boolean collapsible = false;
    public boolean expanded = false;

    /**
     * When false, DeviceListAdapter.setDevices leaves the offline list out of devices.
     */
    public boolean showOffline = false;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Device rows bind devices.get(position) directly; the toggle row only shows the text and
        // arrow for the current expanded state.
        if (holder instanceof DeviceHolder) {
            ((DeviceHolder) holder).bind(devices.get(position));
        } else if (holder instanceof MoreHolder) {
            MoreHolder moreHolder = (MoreHolder) holder;
            if (expanded) {
                moreHolder.moreTip.setText(App.instance.getResources().getText(R.string.device_fold_up));
                moreHolder.moreArrow.setImageResource(R.drawable.arrow_up);
            } else {
                moreHolder.moreTip.setText(App.instance.getResources().getText(R.string.device_more));
                moreHolder.moreArrow.setImageResource(R.drawable.arrow_down);
            }
            // A new listener per bind wraps this holder and reaches the adapter through
            // holder.adapter to toggle it.
            moreHolder.moreButton.setOnClickListener(new MoreClickListener(moreHolder));
        }
    }


    @Override
    public int getItemCount() {
        if (devices == null) {
            return 0;
        }
        // Expanded shows all devices plus the toggle row, so 5 devices give 6 rows; folded always
        // gives 4 rows, three devices and the toggle. Without collapsible there is no toggle row.
        if (collapsible) {
            if (expanded) {
                return devices.size() + 1;
            } else {
                return 4;
            }
        }
        return devices.size();
    }


    @Override
    public int getItemViewType(int position) {
        int itemType;
        // Example: folded with 5 devices, positions 0 to 2 are type 0 and position 3 is type 1;
        // expanded with 5 devices, position 5 is the toggle.
        if (expanded) {
            // 展开状态
            if (position < devices.size()) {
                itemType = 0;
            } else {
                itemType = 1;
            }
        } else {
            // 折叠状态
            if (position < Math.min(devices.size(), 3)) {
                itemType = 0;
            } else {
                itemType = 1;
            }
        }
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Unknown view types fall through to a device row; types 2 and 3 inflate the empty layout
        // and return DeviceListAdapter's EmptyViewHolder.
        switch (viewType) {
            case 0:
            default:
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_device, viewGroup, false);
                return new DeviceHolder(view);
            case 1:
                View view1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_more, viewGroup, false);
                return new MoreHolder(view1);
            case 2:
            case 3:
                View view2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.empty, viewGroup, false);
                return new DeviceListAdapter.EmptyViewHolder(view2);
        }
    }


    public class DeviceHolder extends RecyclerView.ViewHolder {
        public ImageView deviceIcon;
        public ImageView statusIcon;
        public TextView deviceName;
        public TextView deviceId;
        public LinearLayout deviceIdContent;
        public ImageView audioCallButton;
        public ImageView videoCallButton;
        public ImageView hangupButton;
        public ImageView switchButton;


        public DeviceHolder(View view) {
            super(view);
            deviceIcon = view.findViewById(R.id.device_icon);
            statusIcon = view.findViewById(R.id.device_status);
            deviceName = view.findViewById(R.id.device_name);
            TextView deviceRoom = view.findViewById(R.id.device_room);
            deviceId = view.findViewById(R.id.device_id);
            deviceIdContent = view.findViewById(R.id.device_id_content);
            audioCallButton = view.findViewById(R.id.audio_call);
            videoCallButton = view.findViewById(R.id.video_call);
            hangupButton = view.findViewById(R.id.force_hangup);
            switchButton = view.findViewById(R.id.force_switch);
        }


        public void bind(ParticipantState info) {
            {
                // A null entry returns before any view or listener is set, so the holder keeps
                // whatever it showed before.
                if (info == null) {
                    return;
                }

                // The icon stays online_default for categories outside 1 to 4; category 3 is split
                // further by deviceType 103 into the speaker-screen and speaker drawables.
                int resourceId = R.drawable.online_default;
                CallParticipant participant = info.participant;
                switch (participant.deviceCategory) {
                    case 1:
                        resourceId = R.drawable.online_phone;
                        break;
                    case 2:
                        resourceId = R.drawable.online_tv;
                        break;
                    case 3:
                        if (participant.deviceType == 103) {
                            resourceId = R.drawable.online_speaker_screen;
                        } else {
                            resourceId = R.drawable.online_speaker;
                        }
                        break;
                    case 4:
                        resourceId = R.drawable.online_pc;
                        break;
                    default:
                        break;
                }
                // The default drawable also serves as placeholder and error image, so a failed
                // load still shows an icon.
                ImageLoader loader = ImageLoader.of(deviceIcon, resourceId);
                loader.placeholder(R.drawable.online_default);
                loader.error(R.drawable.online_default);
                loader.load();

                // 设备名字
                deviceName.setText(participant.nickName);
                // 设备uuid
                deviceId.setText(App.instance.getResources().getText(R.string.device_id) + String.valueOf(participant.uuid));
                //通话状态
                switch (info.status) {
                    // Status 16 swaps the audio and video buttons for the switch and hangup
                    // buttons and shows the status icon; every other status shows the opposite
                    // set.
                    case 16: {
                        audioCallButton.setVisibility(View.GONE);
                        videoCallButton.setVisibility(View.GONE);
                        switchButton.setVisibility(View.VISIBLE);
                        hangupButton.setVisibility(View.VISIBLE);
                        statusIcon.setVisibility(View.VISIBLE);
                        break;
                    }
                    default: {
                        audioCallButton.setVisibility(View.VISIBLE);
                        videoCallButton.setVisibility(View.VISIBLE);
                        switchButton.setVisibility(View.GONE);
                        hangupButton.setVisibility(View.GONE);
                        statusIcon.setVisibility(View.GONE);
                        break;
                    }
                }
            }

            // Listeners capture this bind's info, so each tap acts on the participant the row
            // currently shows. Tapping the id copies the uuid as plain text and shows a toast
            // throttled to 500.
            deviceIdContent.setOnClickListener(v -> {
                if (CommonUtils.isFastClick()) return;
                ClipboardManager clipboard = (ClipboardManager) App.instance.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, String.valueOf(info.participant.uuid));
                clipboard.setPrimaryClip(clip);
                ToastUtils.showToastThrottled(App.instance.getResources().getString(R.string.copy_success), 500);
            });
            audioCallButton.setOnClickListener(
                    v -> {
                        // Without a listener the tap is logged and dropped; the tag is not set.
                        if (clickListener == null) {
                            Logger.e(tag, "audioCall callClickListener is null");
                            return;
                        }
                        // The tag tells the listener which button was pressed: 0 audio, 1 video,
                        // 100 hangup and 101 switch, each sent with the uuid as a string.
                        v.setTag(0);
                        clickListener.onDeviceClick(v, String.valueOf(info.participant.uuid));
                    }
            );
            videoCallButton.setOnClickListener(
                    v -> {
                        if (clickListener == null) {
                            Logger.e(tag, "videoCall callClickListener is null");
                            return;
                        }
                        v.setTag(1);
                        clickListener.onDeviceClick(v, String.valueOf(info.participant.uuid));
                    }
            );
            hangupButton.setOnClickListener(v -> {
                        if (clickListener == null) {
                            Logger.e(tag, "forceHangup callClickListener is null");
                            return;
                        }
                        v.setTag(100);
                        clickListener.onDeviceClick(v, String.valueOf(info.participant.uuid));
                    }
            );
            switchButton.setOnClickListener(
                    v -> {
                        if (clickListener == null) {
                            Logger.e(tag, "forceSwitch callClickListener is null");
                            return;
                        }
                        v.setTag(101);
                        clickListener.onDeviceClick(v, String.valueOf(info.participant.uuid));
                    }
            );
        }
    }


    public class MoreHolder extends RecyclerView.ViewHolder {
        /**
         * Gives MoreClickListener access to the outer adapter's collapsible and expanded flags.
         */
        public final DeviceAdapter adapter = DeviceAdapter.this;
        public LinearLayout moreButton;
        public TextView moreTip;
        public ImageView moreArrow;

        public MoreHolder(View view) {
            super(view);
            moreButton = view.findViewById(R.id.more);
            moreTip = view.findViewById(R.id.tip);
            moreArrow = view.findViewById(R.id.more_arrow);

        }
    }
}
