/*
 * Shows call history in a RecyclerView, newest first and limited to the last 30 days, with a
 * single placeholder row when offline or empty. addData merges new sessions without repeating a
 * session id, sorts them by startTime and trims them with filterRecords. onBindViewHolder turns
 * each CallSession into time, call type, duration or status text, and a device icon. A long press
 * stores the session in pendingRecord and opens a shared CallLogDialog; DeleteResultHandler later
 * removes that record. selectedStates drives the online dot, which payload binds can refresh on
 * their own.
 */
package app.ui.adapter;

import app.call.model.CallParticipant;
import app.call.model.CallSession;
import app.log.Logger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.dialog.CallLogDialog;
import app.ui.dialog.DeleteCallLogDialog;
import app.util.CommonUtils;
import app.image.ImageLoader;

import com.xiaomi.mitime.App;
import com.xiaomi.mitime.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

//呼叫记录
public class CallLogAdapter extends RecyclerView.Adapter {
    /**
     * addData keeps this list sorted by startTime, newest first; there is no header row, so
     * adapter positions are list indexes.
     */
    public ArrayList<CallSession> records = new ArrayList<>();
    public CallLogDialog callLogDialog;
    public DeleteCallLogDialog deleteDialog;
    /**
     * MM-dd is shown for calls on other days and HH:mm for calls today; both formats use the
     * default locale and time zone.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Set by a long press and cleared by DeleteResultHandler after a successful delete; it is the
     * record a delete acts on.
     */
    public CallSession pendingRecord = null;
    /**
     * While false, the list shows a single offline row even when records is not empty.
     */
    public boolean online = true;
    /**
     * Online state keyed by participant uuid; a missing or null entry counts as offline.
     */
    public Map<Long, Boolean> selectedStates;
    public OnItemClickListener itemClickListener;

    public void addData(List<CallSession> data) {
        if (data == null || data.isEmpty()) return;

        Logger.info("CallLogAdapter", "addData data.size: " + data.size());

        //Add none duplicate data to the finalData
        List<CallSession> finalData = new ArrayList<>();
        if (records != null && records.size() > 0) {
            for (CallSession call : data) {
                // i counts the records whose sessionId differs from call, so it reaches
                // records.size() only when none match. With records A and B, an incoming B never
                // reaches 2 and is dropped; an incoming C reaches 2 on B and is added.
                int i = 0;
                for (CallSession rec : records) {
                    if (rec.sessionId.equals(call.sessionId)) {
                        continue;
                    }
                    if (++i == records.size()) finalData.add(call);
                }
            }
        } else {
            // With nothing to compare against, every incoming session is kept.
            finalData.addAll(data);
        }

        Logger.info("CallLogAdapter", "addData finalData.size: " + finalData.size());
        //Add new data to the head of records
        int index = 0;
        records.addAll(index, finalData);

        // Comparing rhs before lhs sorts in descending order, newest first, which the binary
        // search in filterRecords depends on.
        Collections.sort(records, (lhs, rhs) -> Long.compare(rhs.startTime, lhs.startTime));

        //filter records, remove the records 30 days ago.
        List<CallSession> allCallSession = new ArrayList<>();
        // filterRecords returns either its argument or a subList view of it; handing it a copy
        // lets records be cleared and refilled from the result without emptying or invalidating
        // that result.
        allCallSession.addAll(records);
        List<CallSession> subRecordList = filterRecords(allCallSession);
        records.clear();
        records.addAll(subRecordList);

        notifyDataSetChanged();
    }

    //get processed call records, flush the call records 30 days ago.
    public List<CallSession> filterRecords(List<CallSession> records) {
        // Needs a non-empty list sorted newest first; addData always passes one, because either
        // records or data was non-empty. Returns the list itself when nothing is too old,
        // otherwise a view of the prefix before the first session at or before the cutoff.
        Logger.info("CallLogAdapter", "filter records");
        int i, j, k, startIndex;
        startIndex = i = 0;
        j = records.size() - 1;

        // check the last record if it is on record or not
        long latestTime = System.currentTimeMillis() - 30 * 24 * 60 * 60 * 1000L;
        Date latestDate = new Date();
        latestDate.setTime(latestTime);

        // The last element is the oldest, so when it falls inside the window nothing needs
        // trimming.
        if (records.get(j).startTime > latestTime) {
            Logger.info("CallLogAdapter", "needn't filter records, return all");
            return records;
        }

        // Searches for the first index whose startTime is at or before the cutoff. With ages of 1,
        // 5, 31 and 40 days: k=1 is newer, so i=2; k=2 is older, so j=2; the loop ends with
        // startIndex 2 and keeps the first two. When every session is old, startIndex ends at 0
        // and the result is empty.
        while (i < j) {
            k = (i + j) / 2;
            CallSession session = records.get(k);
            Date sessionDate = new Date();
            sessionDate.setTime(session.startTime);
            if (session.startTime <= latestTime) {
                j = k;
            } else {
                i = k + 1;
            }
            startIndex = i;
        }
        Logger.info("CallLogAdapter", "filter records, index is " + startIndex);
        return records.subList(0, startIndex);
    }


    @Override
    public int getItemCount() {
        // One placeholder row stands in for an empty or offline list, matching the single row that
        // getItemViewType types as 2 or 3.
        return (online && !records.isEmpty()) ? 0 + records.size() : 0 + 1;
    }



    @Override
    public int getItemViewType(int position) {
        // 3 is the offline placeholder, 2 the empty placeholder and 1 a call record; offline is
        // checked first.
        if (!online) return 3;
        if (records.isEmpty()) return 2;
        return 1;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Both placeholders share the empty layout; onBindViewHolder picks their icon and text
        // from online.
        if (viewType == 3 || viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty, parent, false);
            return new DeviceListAdapter.EmptyViewHolder(view);
        }

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_log, parent, false);
        return new CallLogViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CallLogViewHolder) {
            CallLogViewHolder viewHolder = (CallLogViewHolder) holder;
            //Call session
            CallSession session = records.get(position);
            ImageLoader avatarLoader = ImageLoader.loadUrl(viewHolder.avatarView, session.getPrimaryParticipant().avatar);
            avatarLoader.placeholder(R.drawable.default_icon);
            avatarLoader.error(R.drawable.default_icon);
            avatarLoader.circleCrop();
            avatarLoader.show();

            viewHolder.nameView.setText(session.getPrimaryParticipant().nickName);
            // Reset on every bind, because a recycled holder may still carry the red colour that
            // status 6 sets below.
            viewHolder.nameView.setTextColor(App.instance.getResources().getColor(R.color.color_black));

            Date date = new Date();
            date.setTime(session.startTime);

            Calendar sessionCalendar = Calendar.getInstance();
            // sessionCalendar holds the current time, not the session's; dateCalendar holds the
            // session's start time.
            sessionCalendar.setTime(new Date());

            Calendar dateCalendar = Calendar.getInstance();
            dateCalendar.setTime(date);

            boolean isToday = false;
            //judge whether today is the same day compare with the time.
            isToday = (sessionCalendar.get(Calendar.YEAR) == dateCalendar.get(Calendar.YEAR))
                    && (sessionCalendar.get(Calendar.MONTH) == dateCalendar.get(Calendar.MONTH))
                    && (sessionCalendar.get(Calendar.DATE) == dateCalendar.get(Calendar.DATE));

            viewHolder.timeView.setText(isToday ? timeFormat.format(date) : dateFormat.format(date));
            // version 2 shows as video; any other value shows as audio.
            viewHolder.callTypeView.setText(session.version == 2 ? R.string.call_type_video : R.string.call_type_audio);
            // A positive callType is read as a duration in milliseconds; zero or below leads to
            // the status texts instead.
            if (session.callType > 0) {
                viewHolder.durationView.setVisibility(View.VISIBLE);

                // t is whole seconds. Under a minute the seconds show, at least 1: 400 ms gives
                // t=0, which shows as 1. Under an hour, 125000 ms gives t=125, shown as 2 minutes
                // 5 seconds. Parts after the first are left out when they are zero.
                int t = session.callType / 1000;
                String b = "";
                if (session.callType < 60000) {
                    b = ((t == 0) ? 1 : t) + App.instance.getResources().getString(R.string.second);
                } else if (session.callType < 60 * 60 * 1000L) {
                    b = t / 60 + App.instance.getResources().getString(R.string.minute) + ((t - 60 * (t / 60)) == 0 ? "" : ((t - 60 * (t / 60)) + App.instance.getResources().getString(R.string.second)));
                } else if (session.callType < 24 * 60 * 60 * 1000L) {
                    // Under a day, 3725000 ms gives t=3725: 1 hour, (3725-3600)/60 = 2 minutes and
                    // 3725-3600-120 = 5 seconds. From 24 hours up, b stays empty and only the
                    // direction text shows.
                    b = t / 60 / 60 + App.instance.getResources().getString(R.string.hour) + (((t - t / 60 / 60 * 60 * 60) / 60) == 0 ? "" : ((t - t / 60 / 60 * 60 * 60) / 60 + App.instance.getResources().getString(R.string.minute))) + (((t - t / 60 / 60 * 60 * 60 - (t - t / 60 / 60 * 60 * 60) / 60 * 60)) == 0 ? "" : ((t - t / 60 / 60 * 60 * 60 - (t - t / 60 / 60 * 60 * 60) / 60 * 60) + App.instance.getResources().getString(R.string.second)));
                }
                // reason 1 is prefixed with call_in; any other reason is prefixed with call_out.
                viewHolder.durationView.setText((session.reason == 1 ? App.instance.getResources().getText(R.string.call_in) : App.instance.getResources().getText(R.string.call_out)) + b);
            } else {
                // Without a duration, the text comes from the pair of reason and status; status 6
                // under reason 1 also turns the name red.
                if (session.reason == 2) {
                    if (session.status == 2) {
                        viewHolder.durationView.setText(App.instance.getResources().getText(R.string.status_other_missed_call));
                    } else if (session.status == 4) {
                        viewHolder.durationView.setText(App.instance.getResources().getText(R.string.status_connect_fail));
                    } else if (session.status == 3) {
                        viewHolder.durationView.setText(App.instance.getResources().getText(R.string.status_other_refuse_call));
                    }
                } else if (session.reason == 1) {
                    if (session.status == 6) {
                        viewHolder.nameView.setTextColor(App.instance.getResources().getColor(R.color.color_FF3535));
                        viewHolder.durationView.setText(App.instance.getResources().getText(R.string.status_missed_call));
                    } else if (session.status == 7) {
                        viewHolder.durationView.setText(App.instance.getResources().getText(R.string.status_refuse_call));
                    } else if (session.status == 8) {
                        viewHolder.durationView.setText(R.string.status_switched);
                    }
                }
            }

            String deviceName = App.instance.getResources().getText(R.string.device_id) + String.valueOf(session.getPrimaryParticipant().uuid);
            viewHolder.deviceNameView.setText(deviceName);
            // deviceCategory picks the icon: 4 gives pc, 3 speaker, 2 tv and anything else phone;
            // under 3, deviceType 105 picks the speaker_no_screen drawable.
            switch (session.getPrimaryParticipant().deviceCategory) {
                default:
                    ImageLoader.loadResource(viewHolder.deviceIconView, R.drawable.call_log_phone).show();
                    break;
                case 4:
                    ImageLoader.loadResource(viewHolder.deviceIconView, R.drawable.call_log_pc).show();
                    break;
                case 3:
                    if (session.getPrimaryParticipant().deviceType == 105) {
                        ImageLoader.loadResource(viewHolder.deviceIconView, R.drawable.call_log_speaker_no_screen).show();
                    } else {
                        ImageLoader.loadResource(viewHolder.deviceIconView, R.drawable.call_log_speaker).show();
                    }
                    break;
                case 2:
                    ImageLoader.loadResource(viewHolder.deviceIconView, R.drawable.call_log_tv).show();
                    break;
            }

            // Both listeners capture this bind's session, so a recycled holder acts on its new
            // record.
            viewHolder.itemView.setOnClickListener((view) -> viewHolder.onItemClick(session, view));
            viewHolder.itemView.setOnLongClickListener((view) -> {
                return viewHolder.onItemLongClick(session, view);
            });


            //Show the online status of the participant when the state map is set
            if (selectedStates != null && !selectedStates.isEmpty()) {
                CallParticipant item = records.get(position).getPrimaryParticipant();
                if (item == null) {
                    return;
                }

                viewHolder.setOnlineStatus(Boolean.TRUE.equals(selectedStates.get(item.uuid)));
            }
        } else if (holder instanceof DeviceListAdapter.EmptyViewHolder) {
            //Call session is empty
            DeviceListAdapter.EmptyViewHolder viewHolder = (DeviceListAdapter.EmptyViewHolder) holder;
            int img, tip;

            // Offline takes precedence over empty, matching getItemViewType.
            if (!online) {
                img = R.drawable.no_network;
                tip = R.string.network_offline_warning;
            } else {
                img = R.drawable.no_call_log;
                tip = R.string.no_call_log;
            }
            ImageLoader.loadResource(viewHolder.emptyIcon, img).show();
            viewHolder.emptyTip.setText(tip);
        }
    }

    /**
     * An empty payload list means a full bind; any payload refreshes only the online dot, leaving
     * the avatar, texts and icons untouched.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (holder instanceof CallLogViewHolder) {
                if (selectedStates == null || selectedStates.isEmpty()) {
                    return;
                }

                CallParticipant item = records.get(position).getPrimaryParticipant();
                if (item == null) {
                    return;
                }
                ((CallLogViewHolder) holder).setOnlineStatus(Boolean.TRUE.equals(selectedStates.get(item.uuid)));
            }
        }
    }

    /**
     * Matches sessions by uuid and rewrites nickName and avatar on the stored sessions in place,
     * then rebinds every row; a null participant changes nothing.
     */
    public void updateParticipant(CallParticipant participant) {
        if (participant == null) {
            return;
        }
        // refresh name and avatar of every record belonging to this participant
        for (CallSession session : records) {
            if (session.getPrimaryParticipant().uuid == participant.uuid) {
                session.getPrimaryParticipant().nickName = participant.nickName;
                session.getPrimaryParticipant().avatar = participant.avatar;
            }
        }
        notifyDataSetChanged();
    }


    public class CallLogViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public ImageView statusIconView;
        public TextView timeView;
        public TextView callTypeView;

        public TextView durationView;
        public TextView deviceNameView;
        public ImageView deviceIconView;

        public CallLogViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            timeView = itemView.findViewById(R.id.call_time);
            callTypeView = itemView.findViewById(R.id.call_type);
            durationView = itemView.findViewById(R.id.call_duration);
            deviceNameView = itemView.findViewById(R.id.device_name);
            deviceIconView = itemView.findViewById(R.id.call_device);
            statusIconView = itemView.findViewById(R.id.user_status);
        }

        public void onItemClick(CallSession record, View v) {
            if (CommonUtils.isFastClick())
                return;

            if (itemClickListener != null) {
                // The session travels on itemView's tag, because the listener only receives a
                // View.
                itemView.setTag(record);
                itemClickListener.onItemClick(itemView);
            }
        }

        public boolean onItemLongClick(CallSession record, View v) {
            // Stored before the dialog opens, so the delete path can read it through pendingRecord
            // or getSelectedCallLog.
            pendingRecord = record;
            Context context = v.getContext();
            // The dialog is created once and reused, so its listener keeps the context of the
            // first long press.
            if (callLogDialog == null) {
                callLogDialog = new CallLogDialog(context);
                callLogDialog.target = new CallLogDialogListener(CallLogAdapter.this, context);
            }

            callLogDialog.show();

            String userName = pendingRecord.getPrimaryParticipant().nickName;

            if (callLogDialog.mCallFrom != null) {
                callLogDialog.mCallFrom.setText(userName);
            }

            // Returning true consumes the long press, so the click listener does not also fire.
            return true;
        }

        public void setOnlineStatus(final boolean online) {
            statusIconView.setBackground(online ? itemView.getContext().getResources().getDrawable(R.drawable.circle_green) :
                    itemView.getContext().getResources().getDrawable(R.drawable.circle_grey));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public static DeleteCallLogDialog getDeleteDialog(CallLogAdapter adapter) {
        return adapter.deleteDialog;
    }

    /**
     * The record the last long press picked, the one the delete dialogs act on.
     */
    public static CallSession getSelectedCallLog(CallLogAdapter adapter) {
        return adapter.pendingRecord;
    }


}
