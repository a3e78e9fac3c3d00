/*
 * Picks a call engine, keeps one engine talker for it, and drives joining and leaving the room.
 * selectEngineType asks the server for engine weights and each user's support, and returns 1
 * (tencent) or 2 (agora). Once engineType holds the choice, setRenderConfig saves the view
 * provider and render settings and calls createEngineTalker to build or reuse the matching talker.
 * onSpeaking joins at once or on the next EngineReadyEvent, leaveRoom leaves only after a join,
 * and destroyEngine tears everything down and swaps in a fresh singleton.
 */
package app.voip.engine;

import app.call.AppRuntime;
import app.call.listener.VideoViewProvider;
import app.log.Logger;
import app.account.AccountManager2;
import app.voip.agora.AgoraEngineTalker;
import voip.rtc.talker.TrtcEngineTalker;
import app.events.EngineReadyEvent;
import app.events.EventBus2;
import app.drariro.adapter.DrariroAdapter;
import fee.stat.FeeStatTask;

import com.xiaomi.channel.voipsdk.proto.Account.EngineItemInfo;
import com.xiaomi.channel.voipsdk.proto.Account.GetEngineC2sReq;
import com.xiaomi.channel.voipsdk.proto.Account.GetEngineC2sRsp;
import com.xiaomi.channel.voipsdk.proto.Stat.ActionType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class EngineManager {

    /**
     * destroyEngine replaces this, so code that kept an older instance goes on using that old
     * object.
     */
    public static EngineManager instance = new EngineManager();

    public EngineTalker engineTalker;
    public int engineType;              //engine类型
    public double aspectRatio;          //比例
    public int renderMode;
    public WeakReference<VideoViewProvider> listenerRef;

    public int selectEngineType(List<Long> targetUidList) {
        // When the override is enabled and useAgora is set, no server request is made: true gives
        // 2 and false gives 1.
        Boolean debugAgoraFlag = AppRuntime.getInstance().engineOverride.useAgora;
        if (debugAgoraFlag != null && AppRuntime.getInstance().engineOverride.enabled) {
            if (debugAgoraFlag.booleanValue()) {
                return 2;
            }
            return 1;
        }
        GetEngineC2sRsp response = EngineManager.requestEngineInfo(targetUidList);
        if (response != null && response.getRetCode().intValue() == 0) {
            // tSum is the total of both weights, and each map entry pairs an engine type with its
            // weight. For example, agora 3 and tencent 7 give tSum 10.
            double aSum = response.getParams().getAgora() + 0.0;
            double tSum = response.getParams().getTencent() + aSum;
            HashMap<Integer, Double> engineWeightMap = new HashMap<>();
            engineWeightMap.put(Integer.valueOf(2), response.getParams().getAgora());
            engineWeightMap.put(Integer.valueOf(1), response.getParams().getTencent());
            //supportEngine
            List<Integer> supportEngines = new ArrayList<>();
            for (EngineItemInfo item : response.getItemsList()) {
                supportEngines.add(item.getSupportEngine());
            }
            // Both engine bits start set, and each user's supportEngine mask clears the bits it
            // lacks. With masks 3 and 1, only bit 1 (tencent) remains. With no items, the mask
            // stays 3.
            int everyoneSupport = 0x00000003;
            for (Integer i : supportEngines) {
                everyoneSupport &= i.intValue();
            }
            // weighted random pick; an engine not supported by everyone is dropped and the pick repeated
            Random r = new Random();
            while (!engineWeightMap.isEmpty()) {
                // The draw lies in [0, tSum) and walks the remaining entries, subtracting each
                // weight until one covers what is left. With tSum 10 and a draw of 5, the first
                // entry visited wins if its weight is at least 5. If curSum still exceeds every
                // weight, the last entry visited is taken.
                double curSum = r.nextFloat() * tSum;
                int engineType = 1;
                for (Map.Entry<Integer, Double> entry : engineWeightMap.entrySet()) {
                    double weight = entry.getValue().doubleValue();
                    if (curSum <= weight) {
                        engineType = entry.getKey().intValue();
                        break;
                    }
                    curSum -= weight;
                    engineType = entry.getKey().intValue();
                }
                if ((engineType & everyoneSupport) != 0) {
                    return engineType;
                }
                // Dropping the rejected engine and taking its weight off tSum keeps later draws
                // within the weights that remain. When both engines are rejected, the loop ends
                // and 1 is returned.
                tSum -= engineWeightMap.get(Integer.valueOf(engineType)).doubleValue();
                engineWeightMap.remove(Integer.valueOf(engineType));
            }
        }
        // Also the result when the response is null or its retCode is nonzero.
        return 1;
    }

    /**
     * getEngineInfo 从服务器拉取Engine配置
     *
     * @param uidList UidList
     * @return GetEngineC2sRsp
     */
    public static GetEngineC2sRsp requestEngineInfo(List<Long> uidList) {
        // The request carries the current account uid and every target uid. Callers here treat a
        // null response or a nonzero retCode as failure.
        GetEngineC2sReq req = new GetEngineC2sReq.Builder()
                .setUid(Long.valueOf(AccountManager2.getInstance().getUuid()))
                .addAllTargetUids(uidList)
                .build();
        return (GetEngineC2sRsp) DrariroAdapter.sendRequest("voipsdk.account.getengineinfo", req, GetEngineC2sRsp.ADAPTER);
    }

    public int engineTypeOf(String engineName) {
        // Any name other than "agora", null included, maps to 1.
        if ("agora".equals(engineName)) {
            return 2;
        }
        return 1;
    }

    public String engineNameOf(int engineType) {
        switch (engineType) {
            case 1:
                return "tencent";
            case 2:
                return "agora";
            default:
                // Unknown types, the default 0 among them, map to an empty name.
                return "";
        }
    }

    public final void createEngineTalker() {
        // A talker of the right class is kept as it is. Otherwise the old one is destroyed before
        // the new one replaces it. For an engineType other than 1 or 2, the current talker, if
        // any, is left alone.
        if (this.engineType == 2) {
            if (!(this.engineTalker instanceof AgoraEngineTalker)) {
                if (this.engineTalker != null) {
                    this.engineTalker.destroy();
                }
                this.engineTalker = new AgoraEngineTalker(AppRuntime.getInstance().getContext());
            }
        } else if ((this.engineType == 1) && !(this.engineTalker instanceof TrtcEngineTalker)) {
            if (this.engineTalker != null) {
                this.engineTalker.destroy();
            }
            this.engineTalker = new TrtcEngineTalker(AppRuntime.getInstance().getContext());
        }
        if (this.engineTalker == null) {
            return;
        }
        // initVoip runs again even on a reused talker, but only while the provider saved by
        // setRenderConfig is still alive.
        VideoViewProvider listener = this.listenerRef == null ? null : this.listenerRef.get();
        if (listener != null) {
            this.engineTalker.initVoip(listener, this.renderMode, this.aspectRatio);
        }
    }

    public void onSpeaking(final long speaking) {
        // The casts mean a talker that does not extend BaseEngineTalker would throw
        // ClassCastException here.
        if (this.engineTalker != null && ((BaseEngineTalker) this.engineTalker).ready) {
            // Stops a second joinRoom when onSpeaking is called again after a join.
            if (((BaseEngineTalker) this.engineTalker).joined) {
                Logger.info("EngineManager", "on speaking but has joined");
                return;
            }
            this.engineTalker.joinRoom(speaking);
            FeeStatTask.create(ActionType.INTO_ROOM).schedule();
            return;
        }
        Logger.warn("EngineManager", "on speaking but engine is null");
        // join the room once the engine becomes ready
        AtomicBoolean joining = new AtomicBoolean();
        EventBus2.SubscriptionBuilder<EngineReadyEvent> subscription = EventBus2.subscribe(EngineReadyEvent.class, event -> {
            if (joining.compareAndSet(false, true)) {
                this.engineTalker.joinRoom(speaking);
                FeeStatTask.create(ActionType.INTO_ROOM).schedule();
            }
        });
        subscription.once();
        // destroyEngine removes the entry under this same string, so a ready event after teardown
        // cannot join.
        subscription.tag = "onSpeaking-joinRoom";
        subscription.register();
        // The engine is made ready on another thread: if that happened since the check above, its
        // event came before this subscription, so the join runs now (still only once).
        if (this.engineTalker != null && ((BaseEngineTalker) this.engineTalker).ready) {
            subscription.consumer.accept(null);
        }
    }

    public void setRenderConfig(VideoViewProvider listener, int renderMode,
                                double aspectRatio) {
        // engineType must already be set: with its default 0 and no talker yet, createEngineTalker
        // creates nothing.
        this.listenerRef = new WeakReference<>(listener);
        this.renderMode = renderMode;
        this.aspectRatio = aspectRatio;
        createEngineTalker();
    }

    public boolean isEngineSupportedByAll(List<Long> targetUidList, int engineType) {
        // Every returned item must include the engine's bit, and an empty item list counts as
        // supported by all. If the request fails, only type 1 counts as supported.
        GetEngineC2sRsp response = requestEngineInfo(targetUidList);
        if (response != null && response.getRetCode().intValue() == 0) {
            for (EngineItemInfo item : response.getItemsList()) {
                if ((item.getSupportEngine().intValue() & engineType) == 0) {
                    return false;
                }
            }
            return true;
        } else if (engineType == 1) {
            return true;
        } else {
            return false;
        }
    }

    public void leaveRoom() {
        // Leaving only when joined means no OUT_ROOM stat is scheduled without a join.
        if (this.engineTalker != null && ((BaseEngineTalker) this.engineTalker).joined) {
            this.engineTalker.leaveRoom();
            FeeStatTask.create(ActionType.OUT_ROOM).schedule();
        }
    }

    public void destroyEngine() {
        Logger.verbose("EngineManager", "destroyEngine");
        if (this.engineTalker != null) {
            Logger.verbose("EngineManager", "engineTalker.destroy()");
            this.engineTalker.destroy();
        }
        this.engineTalker = null;
        // Without this removal, a pending onSpeaking subscription would still try to join on the
        // next ready event, through this manager whose talker is now null.
        ConcurrentHashMap<String, EventBus2.Subscription> handlers = EventBus2.defaultBus.subscribers.get(EngineReadyEvent.class);
        if (handlers != null) {
            handlers.remove("onSpeaking-joinRoom");
        }
        instance = new EngineManager();
    }


}
