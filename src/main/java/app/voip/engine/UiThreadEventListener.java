/*
 * Wraps a VideoViewProvider so that each engine event callback is logged and then handed to
 * RxUtils.post instead of reaching the wrapped provider directly. Only getVideoView calls the
 * provider straight away.
 */
package app.voip.engine;

import app.call.listener.VideoViewProvider;

import android.widget.FrameLayout;

import app.log.Logger;
import app.rxutil.RxUtils;

import java.util.List;

public class UiThreadEventListener implements VideoViewProvider {

   public final VideoViewProvider delegate;

   public UiThreadEventListener(VideoViewProvider listener) {
       this.delegate = listener;
   }

   @Override
   public FrameLayout getVideoView(long uid) {
       // Called directly on the caller's thread, because the view has to be returned.
       return this.delegate.getVideoView(uid);
   }

   @Override
   public void setVideoVisible(final long uid, final boolean visible) {
       Logger.info("BaseEngineTalker", "onVideoStatusChanged " + uid + ", " + visible);
       // Event callbacks are handed to RxUtils.post instead of being called here, so they run after
       // this method returns.
       RxUtils.post(() -> this.delegate.setVideoVisible(uid, visible));
   }

   @Override
   public void updateParticipants(final List<VideoViewProvider.ViewListener> volumes, final int totalDB) {
       Logger.debug("BaseEngineTalker", "onAudioVolume");
       // The lambda captures the list reference, so any change the caller makes to the list before
       // the posted call runs is seen by the delegate.
       RxUtils.post(() -> this.delegate.updateParticipants(volumes, totalDB));
   }

   @Override
   public void removeView(final long uid) {
       Logger.info("BaseEngineTalker", "onUserLeave " + uid);
       RxUtils.post(() -> this.delegate.removeView(uid));
   }

   @Override
   public void setMutedById(final long uid, final boolean muted) {
       Logger.info("BaseEngineTalker", "onAudioStatusChanged " + uid + ", " + muted);
       RxUtils.post(() -> this.delegate.setMutedById(uid, muted));
   }

   @Override
   public void addView(final long uid) {
       Logger.info("BaseEngineTalker", "onUserOffline " + uid);
       RxUtils.post(() -> this.delegate.addView(uid));
   }

   @Override
   public void focusView(final long uid) {
       Logger.info("BaseEngineTalker", "onUserJoin " + uid);
       RxUtils.post(() -> this.delegate.focusView(uid));
   }
}
