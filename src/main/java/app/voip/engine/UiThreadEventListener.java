package app.voip.engine;

import app.call.listener.VideoViewProvider;

import android.widget.FrameLayout;

import app.log.Logger;
import app.rxutil.RxUtils;

import java.util.List;

/**
 * Forwards to a provider held strongly. Callers should keep it short-lived so the weak reference
 * in BaseEngineTalker can still let the provider go.
 */
public class UiThreadEventListener implements VideoViewProvider {

   public final VideoViewProvider delegate;

   public UiThreadEventListener(VideoViewProvider listener) {
       this.delegate = listener;
   }

   /**
    * The only call made straight on the calling thread, because it must return the view.
    */
   @Override
   public FrameLayout getVideoView(long uid) {
       return this.delegate.getVideoView(uid);
   }

   @Override
   public void onVideoStatusChanged(final long uid, final boolean visible) {
       Logger.info("BaseEngineTalker", "onVideoStatusChanged " + uid + ", " + visible);
       // Event callbacks are handed to RxUtils.post instead of being called here, so they run after
       // this method returns.
       RxUtils.post(() -> this.delegate.onVideoStatusChanged(uid, visible));
   }

   @Override
   public void onAudioVolume(final List<VideoViewProvider.VolumeInfo> volumes, final int totalDB) {
       Logger.debug("BaseEngineTalker", "onAudioVolume");
       RxUtils.post(() -> this.delegate.onAudioVolume(volumes, totalDB));
   }

   @Override
   public void onUserLeave(final long uid) {
       Logger.info("BaseEngineTalker", "onUserLeave " + uid);
       RxUtils.post(() -> this.delegate.onUserLeave(uid));
   }

   @Override
   public void onAudioStatusChanged(final long uid, final boolean muted) {
       Logger.info("BaseEngineTalker", "onAudioStatusChanged " + uid + ", " + muted);
       RxUtils.post(() -> this.delegate.onAudioStatusChanged(uid, muted));
   }

   @Override
   public void onUserOffline(final long uid) {
       Logger.info("BaseEngineTalker", "onUserOffline " + uid);
       RxUtils.post(() -> this.delegate.onUserOffline(uid));
   }

   @Override
   public void onUserJoin(final long uid) {
       Logger.info("BaseEngineTalker", "onUserJoin " + uid);
       RxUtils.post(() -> this.delegate.onUserJoin(uid));
   }
}
