/*
 * Setter-style calls go through runWhenEngineReady, which runs them now or parks them as once-only
 * EngineReadyEvent subscriptions. Stop-style calls run at once and first remove the queued task
 * they would otherwise be followed by. The query methods read the engine directly and return false
 * when there is none. Each task reads engineTalker again when it runs, and if the engine is
 * missing it reports its operation name through AppRuntime's reporter instead of calling it.
 */
package app.voip.core;

import app.call.AppRuntime;
import app.call.listener.CallController;
import app.call.listener.VideoViewProvider;
import app.call.model.ScreenCaptureState;
import app.events.EngineReadyEvent;
import app.events.EventBus2;
import app.log.Logger;
import app.voip.engine.BaseEngineTalker;
import app.voip.engine.EngineManager;
import app.voip.engine.EngineTalker;
import fee.stat.FeeStatTask;

import com.xiaomi.channel.voipsdk.proto.Stat.ActionType;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Forwards CallController calls to EngineManager.instance.engineTalker. Calls made before the engine is
 * ready are queued as EngineReadyEvent subscriptions keyed by a per-operation tag. disableCapture, stopCapture,
 * stopPreview and destroy drop queued tags through clearPendingTasks.
 */
public class VoipEngineProxy implements CallController {

    /**
     * 引擎就绪时直接执行，否则等待引擎就绪事件后执行
     */
    public final void runWhenEngineReady(Runnable runnable, String taskTag) {
        // Runs now only if the engine exists and ready is set. The cast assumes the engine
        // is a BaseEngineTalker.
        EngineTalker engine = EngineManager.instance.engineTalker;
        // Example: with engineTalker null, or present with ready false, the task is not run now.
        // It is queued only if listenerRef still holds a VideoViewProvider. Otherwise it is
        // reported and logged and never runs.
        boolean isEngineReady = engine != null && ((BaseEngineTalker) engine).ready;
        if (isEngineReady) {
            runnable.run();
            return;
        }
        WeakReference<VideoViewProvider> providerRef = EngineManager.instance.listenerRef;
        // A null reference and a cleared reference both count as not ready.
        boolean isListenerReady = (providerRef == null ? null : providerRef.get()) != null;
        if (!isListenerReady) {
            AppRuntime.getInstance().getReporter().report(3, 1, "");
            Logger.info("EngineImpl", "onEngineReady getVideoLayout is null, tag : " + taskTag);
        } else {
            // Keyed by taskTag so clearPendingTasks can remove it. Each operation always uses one
            // fixed tag; setEncodeRotation, for example, always uses "setEncodeRotation".
            EventBus2.SubscriptionBuilder<EngineReadyEvent> registration = EventBus2.subscribe(EngineReadyEvent.class, new RunnableCallback(runnable));
            registration.once();
            // This tag is the key that clearPendingTasks and switchCamera look up in the
            // EngineReadyEvent subscriber map.
            registration.tag = taskTag;
            registration.register();
        }
    }

    @Override
    public void switchCamera() {
        Logger.info("EngineImpl", "switchCamera");

        // The task reads engineTalker again when it runs, because a queued task may fire after the
        // engine seen at call time has changed.
        Runnable runnable = () -> {
            //调用引擎
            CallController current = EngineManager.instance.engineTalker;
            if (current != null) {
                current.switchCamera();
            } else {
                AppRuntime.getInstance().getReporter().report(3, 1, "switchCamera");
            }
        };

        // switchCamera repeats the readiness test itself, because it has to look at the queue
        // before deciding whether to enqueue.
        EngineTalker engine = EngineManager.instance.engineTalker;
        if (engine != null && ((BaseEngineTalker) engine).ready) {
            runnable.run();
        } else {
            // A second switchCamera before the engine is ready removes the task already queued under
            // "switchCamera" instead of adding one. So two calls cancel out.
            ConcurrentHashMap<String, EventBus2.Subscription> subscriptions = EventBus2.defaultBus.subscribers.get(EngineReadyEvent.class);
            // A third call before readiness finds no "switchCamera" entry and queues the task
            // again.
            boolean contains = subscriptions != null && subscriptions.containsKey("switchCamera");
            if (contains) { // 存在清除
                clearPendingTasks("switchCamera");
            } else {
                runWhenEngineReady(runnable, "switchCamera");
            }
        }
    }

    @Override
    public void setLocalMirrorType(int mode) {
        runWhenEngineReady(() -> {
            //调用引擎
            CallController engine = EngineManager.instance.engineTalker;
            if (engine != null) {
                engine.setLocalMirrorType(mode);
            } else {
                AppRuntime.getInstance().getReporter().report(3, 1, "setLocalMirrorType");
            }
        }, "setLocalMirrorType");
    }

    @Override
    public void setEncodeResolution(int resolution, double aspectRatio) {
        runWhenEngineReady(() -> {
            CallController engine = EngineManager.instance.engineTalker;
            if (engine != null) {
                engine.setEncodeResolution(resolution, aspectRatio);
                // After forwarding, the resolution is stored as EngineManager's renderMode along
                // with aspectRatio, and a CHANGE_RESO stat is scheduled.
                EngineManager manager = EngineManager.instance;
                manager.renderMode = resolution;
                manager.aspectRatio = aspectRatio;
                FeeStatTask.create(ActionType.CHANGE_RESO).schedule();
            } else {
                AppRuntime.getInstance().getReporter().report(3, 1, "setEncodeResolution");
            }
        }, "setEncodeResolution");
    }

    @Override
    public void setRemoteStyle(long uuid, int level) {
        runWhenEngineReady(() -> {//调用引擎
            CallController engine = EngineManager.instance.engineTalker;
            if (engine != null) {
                engine.setRemoteStyle(uuid, level);
            } else {
                AppRuntime.getInstance().getReporter().report(3, 1, "setRemoteStyle");
            }
        }, "setRemoteStyle");
    }

    @Override
    public void initVoip(VideoViewProvider provider, int renderMode, double aspectRatio) {
        Logger.info("EngineImpl", "initVoip resolution : " + renderMode);
        // This call is neither queued nor gated on readiness, so the render config reaches
        // EngineManager at once.
        EngineManager.instance.setRenderConfig(provider, renderMode, aspectRatio);
    }

    @Override
    public void useDevice(String key, Object value) {
        runWhenEngineReady(() -> {
            CallController engine = EngineManager.instance.engineTalker;
            if (engine != null) {
                // Only the DEFAULT_DEVICE_SOURCE key or a ScreenCaptureState value reaches the
                // engine. Any other pair is dropped without a report, even when an engine is
                // present.
                if ("DEFAULT_DEVICE_SOURCE".equals(key) || value instanceof ScreenCaptureState) {
                    //传递引擎数据
                    engine.useDevice(key, value);
                }
            } else {
                AppRuntime.getInstance().getReporter().report(3, 1, "useDevice");
            }
        }, "useDevice");
    }


    @Override
    public void setSpeakerOn(boolean speakerOn) {
        Logger.info("EngineImpl", "setAudioSpeaker isSpeaker = " + speakerOn);
        // Queued under "setAudioSpeaker" rather than the method name, and that is the tag destroy
        // clears.
        runWhenEngineReady(() -> {
            CallController engine = EngineManager.instance.engineTalker;
            if (engine != null) {
                engine.setSpeakerOn(speakerOn);
            } else {
                AppRuntime.getInstance().getReporter().report(3, 1, "setAudioSpeaker");
            }
        }, "setAudioSpeaker");
    }

    /**
     * 清楚任务
     *
     * @param tags
     */
    public final void clearPendingTasks(String... tags) {
        // Removing a tag that is not queued, or calling this before any EngineReadyEvent map
        // exists, does nothing.
        for (String tag : tags) {
            ConcurrentHashMap<String, EventBus2.Subscription> subscriberMethods = EventBus2.defaultBus.subscribers.get(EngineReadyEvent.class);
            if (subscriberMethods != null) {
                subscriberMethods.remove(tag);
            }
        }
    }

    @Override
    public void startCapture() {

        Logger.info("EngineImpl", "startCapture");
        // Queued under "startCapture", so a stopCapture before readiness cancels it.
        runWhenEngineReady(() -> {
            //调用引擎
            CallController engine = EngineManager.instance.engineTalker;
            if (engine != null) {
                engine.startCapture();
            } else {
                AppRuntime.getInstance().getReporter().report(3, 1, "startCapture");
            }
        }, "startCapture");

    }

    @Override
    public void setLocalRotation(int rotation) {
        runWhenEngineReady(() -> {
            CallController engine = EngineManager.instance.engineTalker;
            if (engine != null) {
                engine.setLocalRotation(rotation);
            } else {
                AppRuntime.getInstance().getReporter().report(3, 1, "setLocalRotation");
            }
        }, "setLocalRotation");
    }

    @Override
    public void muteLocalVideo(boolean mute) {
        Logger.info("EngineImpl", "muteLocalVideo isMute = " + mute);
        runWhenEngineReady(() -> {
            EngineTalker engine = EngineManager.instance.engineTalker;
            if (engine != null) {
                engine.muteLocalVideo(mute);
                // The AV_SWITCH stat is scheduled only when the engine call was made, as in
                // muteLocalAudio.
                FeeStatTask.create(ActionType.AV_SWITCH).schedule();
            } else {
                AppRuntime.getInstance().getReporter().report(3, 1, "muteLocalVideo");
            }
        }, "muteLocalVideo");
    }

    @Override
    public void disableCapture() {
        Logger.info("EngineImpl", "disableCapture");

        //清除缓存
        clearPendingTasks("enableCapture");
        // Runs immediately. An enableCapture() queued under "enableCapture" was dropped just above, so it
        // cannot fire after this stop.
        CallController engine = EngineManager.instance.engineTalker;
        // There is no readiness check, so an engine that exists but is not ready still receives
        // disableCapture.
        if (engine != null) {
            //调用引擎
            engine.disableCapture();
        } else {
            AppRuntime.getInstance().getReporter().report(3, 1, "disableCapture");
        }
    }


    @Override
    public void setEncodeMirrorType(int type) {
        runWhenEngineReady(() -> {
            CallController engine = EngineManager.instance.engineTalker;
            if (engine != null) {
                engine.setEncodeMirrorType(type);
            } else {
                AppRuntime.getInstance().getReporter().report(3, 1, "setEncodeMirrorType");
            }

        }, "setEncodeMirrorType");
    }

    @Override
    public void muteLocalAudio(boolean mute) {
        Logger.info("EngineImpl", "muteLocalAudio isMute = " + mute);
        runWhenEngineReady(() -> {
            EngineTalker engine = EngineManager.instance.engineTalker;
            if (engine != null) {
                engine.muteLocalAudio(mute);
                FeeStatTask.create(ActionType.AV_SWITCH).schedule();
            } else {
                AppRuntime.getInstance().getReporter().report(3, 1, "muteLocalAudio");
            }
        }, "muteLocalAudio");
    }

    @Override
    public void setEncodeRotation(int rotation) {
        // This has its own tag, separate from setLocalRotation, so clearing one leaves the other
        // queued.
        runWhenEngineReady(() -> {
            CallController engine = EngineManager.instance.engineTalker;
            if (engine != null) {
                engine.setEncodeRotation(rotation);
            } else {
                AppRuntime.getInstance().getReporter().report(3, 1, "setEncodeRotation");
            }
        }, "setEncodeRotation");
    }

    @Override
    public boolean isLocalVideoMuted() {
        EngineTalker engine = EngineManager.instance.engineTalker;
        // The query methods skip the ready check and are never queued, so false covers both "off"
        // and "no engine".
        if (engine != null) {
            return engine.isLocalVideoMuted();
        }
        return false;
    }

    @Override
    public void destroy() {
        Logger.info("EngineImpl", "destroy");
        //销毁引擎
        EngineManager.instance.destroyEngine();
        // Every tag this class queues appears in this list, so no pending task outlives destroy.
        // The clearing runs after destroyEngine returns.
        clearPendingTasks("muteLocalAudio", "muteLocalVideo", "muteRemoteAudio", "muteRemoteVideo", "startPreview", "startCapture", "enableCapture",
                "switchCamera", "setAudioSpeaker", "setLocalRotation", "setEncodeRotation", "setRemoteStyle", "setLocalStyle",
                "setEncodeResolution", "setEncodeFps", "setLocalMirrorType", "setEncodeMirrorType", "setBeautyLevel",
                "adjustRecordingVolume", "adjustPlaybackVolume", "useDevice", "enableAudioVolumeEvaluation");
    }

    @Override
    public void stopCapture() {
        Logger.info("EngineImpl", "stopCapture");
        // Drops a startCapture() still queued under "startCapture", so it cannot run after this stopCapture.
        clearPendingTasks("startCapture");
        // As in disableCapture, the engine is called even if its ready flag is still unset.
        CallController engine = EngineManager.instance.engineTalker;
        if (engine != null) {
            engine.stopCapture();
        } else {
            AppRuntime.getInstance().getReporter().report(3, 1, "stopCapture");
        }
    }

    @Override
    public boolean isSpeakerOn() {
        CallController engine = EngineManager.instance.engineTalker;
        if (engine != null) {
            return engine.isSpeakerOn();
        }
        return false;
    }

    @Override
    public void enableCapture() {
        Logger.info("EngineImpl", "enableCapture");
        // Queued under "enableCapture", the tag that disableCapture and destroy drop.
        runWhenEngineReady(() -> {
            CallController engine = EngineManager.instance.engineTalker;
            if (engine != null) {
                engine.enableCapture();
            } else {
                AppRuntime.getInstance().getReporter().report(3, 1, "enableCapture");
            }
        }, "enableCapture");
    }

    @Override
    public void stopPreview() {
        Logger.info("EngineImpl", "stopPreview");

        // Drops a startPreview() still queued under "startPreview" before the stopPreview.
        clearPendingTasks("startPreview");
        CallController engine = EngineManager.instance.engineTalker;
        if (engine != null) {
            engine.stopPreview();
        } else {
            AppRuntime.getInstance().getReporter().report(3, 1, "stopPreview");
        }
    }

    @Override public boolean isRemoteAudioMuted() {
        EngineTalker engine = EngineManager.instance.engineTalker;
        if (engine != null) {
            return engine.isRemoteAudioMuted();
        }
        return false;
    }

    @Override
    public boolean isFrontCamera() {
        CallController engine = EngineManager.instance.engineTalker;
        if (engine != null) {
            return engine.isFrontCamera();
        }
        return false;
    }

    @Override
    public void startPreview() {
        Logger.info("EngineImpl", "startPreview");
        // Queued under "startPreview", so a stopPreview before readiness cancels it.
        runWhenEngineReady(() -> {
            CallController engine = EngineManager.instance.engineTalker;
            if (engine != null) {
                engine.startPreview();
            } else {
                AppRuntime.getInstance().getReporter().report(3, 1, "startPreview");
            }
        }, "startPreview");
    }

    @Override
    public boolean isRemoteVideoMuted() {
        EngineTalker engine = EngineManager.instance.engineTalker;
        if (engine != null) {
            return engine.isRemoteVideoMuted();
        }

        return false;
    }

    @Override
    public boolean isLocalAudioMuted() {
        EngineTalker engine = EngineManager.instance.engineTalker;
        if (engine != null) {
            return engine.isLocalAudioMuted();
        }

        return false;
    }
}
