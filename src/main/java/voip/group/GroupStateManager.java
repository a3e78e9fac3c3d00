/*
 * Runs the lifecycle of a group voice room as a state machine over GroupState. setState accepts a
 * new state only when canTransitTo allows it from the current one, then performs that state's side
 * effect and often chains straight on, for example CLOSED to END to IDLE. Once a room is created
 * or joined, startHeartBeat repeats every 10 seconds, sending a member-alive signal and arming a
 * 30-second watchdog that ends the room as OFFLINE unless a reply disarms it. checkMemberAlive
 * rebuilds the member map from each reply and exits the room when it was closed or its creator is
 * gone. The state and the current RoomSession are shared by these paths, and END replaces the
 * session.
 */
package voip.group;

import app.account.AccountManager2;
import app.drariro.adapter.DrariroAdapter;
import app.events.Md5Util;
import app.voip.call.CallSignalSender;
import app.voip.engine.EngineManager;
import app.voip.call.CallMember;

import app.call.AppRuntime;
import app.call.listener.CallEvents;
import app.call.model.PresenceEvent;

import app.log.Logger;
import app.rxutil.RxUtils;

import com.xiaomi.channel.voipsdk.proto.Signal.SignalAction;
import com.xiaomi.channel.voipsdk.proto.Signal.SignalRequest;
import com.xiaomi.channel.voipsdk.proto.Signal.SignalResponse;
import com.xiaomi.channel.voipsdk.proto.Signal.User;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupStateManager {
	/**
	 * Replaced with a fresh instance on END, which clears the creator id, members and watchdog in
	 * one step.
	 */
	public RoomSession session = new RoomSession();

	public static GroupStateManager instance = new GroupStateManager();

	/**
	 * Volatile because heartbeat callbacks read it outside the lock; it is assigned only inside
	 * setState.
	 */
	public volatile GroupState state = GroupState.IDLE;

	/**
	 * Completes a request the way CallSignalSender.buildSignalRequest does (sender, a fresh seq,
	 * version 4) and sends it, waiting for the answer. Returns null when none comes.
	 */
	private SignalResponse sendSignal(SignalRequest.Builder builder) {
		long myUuid = AccountManager2.getInstance().getUuid();
		builder.setFromVuid(myUuid)
		       .setSignalSeq(Md5Util.md5(myUuid + "__" + System.nanoTime()))
		       .setVersion(4);
		SignalRequest request = builder.build();
		return DrariroAdapter.sendRequest(CallSignalSender.commandOf(request.action), request, SignalResponse.ADAPTER);
	}

	private void checkMemberAlive(final long roomId) {
		// The session id is read before the blocking request, because session may be replaced
		// while it waits.
		String sessionId = session.sessionId;
		final SignalResponse rsp = sendSignal(new SignalRequest.Builder()
		                                             .setAction(SignalAction.GMEMBERISALIVE)
		                                             .setRoomId(roomId)
		                                             .setSessionId(sessionId));
		// These checks run after the reply: a room left or replaced meanwhile is ignored, and a
		// null reply leaves the watchdog armed so it counts toward the 30-second timeout.
		if (state == GroupState.IDLE) {
			return;
		}

		if (roomId != session.roomId) {
			return;
		}

		if (rsp == null) {
			return;
		}

		// A reply disarms the watchdog; the next startHeartBeat arms a new one.
		Disposable task = session.heartbeatTask;
		if (task != null && !task.isDisposed()) {
			task.dispose();
		}

		// 1152 ends the room: the creator exits with reason 12, giving OFFLINE, any other member
		// with 10, giving BE_CLOSED.
		if (rsp.getErrorCode() == 1152) {
			int cause = 10;
			String msg = "heartBeatLoop room closed member";
			if (isCreator()) {
				cause = 12;
				msg = "heartBeatLoop room closed creator";
			}

			exitRoom(cause, msg);
			return;
		}

		List<User> users = rsp.getMembersList();
		List<CallMember> callMembers = new ArrayList<>(users.size());
		for (User user : users) {
			// The second argument is true only when the user's connStatus is 2.
			callMembers.add(new CallMember(user.getVuid(), user.getConnStatus() == 2, false));
		}

		// A copy of the previous members is kept so that members missing from this reply can be
		// found after the map is rebuilt.
		Map<Long, PresenceEvent> oldMembers = new HashMap<>(session.itemsById);

		session.itemsById.clear();
		// add every member reported by this heartbeat
		for (CallMember member : callMembers) {
			session.itemsById.put(member.userId, member);
		}

		// A creator left alone moves to LAST_LEFT, which setState accepts only from SPEAKING and
		// then chains to EMPTY; a member whose creator is absent exits with reason 11, giving
		// BE_CLOSED.
		if (isCreator()) {
			if (isAloneInRoom()) {
				setState(GroupState.LAST_LEFT, "onMemberUpdate only me");
			}
		} else {
			Long creatorId = getCreatorVuid();
			if (!session.itemsById.containsKey(creatorId)) {
				exitRoom(11, "onMemberUpdate, creator offline");
				return;
			}
		}

		// Each member present before but absent now triggers one NetworkChange event on the engine
		// handle.
		for (PresenceEvent member : oldMembers.values()) {
			if (session.itemsById.containsKey(member.userId)) {
				continue;
			}

			CallEvents.NetworkChange msg = new CallEvents.NetworkChange();
			long vuid = member.userId;
			((AppRuntime.EngineHandle) AppRuntime.instance().engineHandle()).dispatch(msg);
		}
	}

	/**
	 * Synchronized and re-entered by the chained calls below; state is assigned before the switch,
	 * so each nested call is checked against the state just set. A refused state is only logged
	 * and the current state stays. Example: JOIN_ERROR goes to END, which destroys the engine,
	 * disposes the watchdog, installs a fresh session and lands on IDLE.
	 */
	public synchronized void setState(GroupState newState, String reason) {
		Logger.error("GroupStateManager", reason + ", setState old = " + state + ", new = " + newState);
		if (!canTransitTo(newState)) {
			Logger.error("GroupStateManager", "setState not accept, return");
			return;
		}

		state = newState;
		switch (state) {
		case CREATING -> {
			// The creator is the local user, which isCreator later compares against.
			session.creatorVuid = AccountManager2.getInstance().getUuid();
		}
		case CREATED -> {
			// CREATED and JOINED both start the heartbeat before moving on, to EMPTY and SPEAKING
			// respectively.
			startHeartBeat(session.roomId);
			setState(GroupState.EMPTY, state.name());
		}
		case CREATE_ERROR -> setState(GroupState.END, state.name());
		case JOINED -> {
			startHeartBeat(session.roomId);
			setState(GroupState.SPEAKING, state.name());
		}
		case JOIN_ERROR -> setState(GroupState.END, state.name());
		case FIRST_JOINED -> setState(GroupState.SPEAKING, state.name());
		case SPEAKING -> {
			EngineManager.instance.onSpeaking(session.roomId);
		}
		case LEAVING, CLOSING -> {
			EngineManager.instance.leaveRoom();
		}
		case LEFT -> setState(GroupState.END, state.name());
		case LEAVE_ERROR -> setState(GroupState.END, state.name());
		case LAST_LEFT -> setState(GroupState.EMPTY, state.name());
		case CLOSED -> setState(GroupState.END, state.name());
		case CLOSE_ERROR -> setState(GroupState.END, state.name());
		case BE_CLOSED -> setState(GroupState.END, state.name());
		case OFFLINE -> setState(GroupState.END, state.name());
		case END -> {
			// Engine teardown goes through runAllSafely before the watchdog is disposed and the
			// session replaced.
			RxUtils.runAllSafely(new Runnable[]{() -> EngineManager.instance.destroyEngine()});
			Disposable task = session.heartbeatTask;
			if (task != null && !task.isDisposed()) {
				task.dispose();
			}
			// With the new session and the state then set to IDLE, the running heartbeat loop
			// stops at its next check.
			session = new RoomSession();
			setState(GroupState.IDLE, state.name());
		}
		default -> {
		}
		}
	}

	/**
	 * Fires when 30 seconds pass after startHeartBeat armed the watchdog and no reply disposed it.
	 */
	private void onHeartbeatTimeout() {
		exitRoom(12, "heartBeatLoop timeout");
	}

	// reason 12 ends the session as OFFLINE, any other reason as BE_CLOSED
	public final void exitRoom(int reason, String msg) {
		// Listeners get the state change event before the transition; the transition itself is
		// refused unless the current state allows it, which for OFFLINE means EMPTY or SPEAKING
		// and for BE_CLOSED only SPEAKING.
		CallEvents.StateChange stateChange = new CallEvents.StateChange();
		((AppRuntime.EngineHandle) AppRuntime.instance().engineHandle()).dispatch(stateChange);
		setState(reason == 12 ? GroupState.OFFLINE : GroupState.BE_CLOSED, msg);
	}

	public long getCreatorVuid() {
		return session.creatorVuid;
	}

	/**
	 * Reschedules itself every 10 seconds and stops once the state is IDLE or roomId no longer
	 * matches the session's. The watchdog is armed only when none is pending, so beats without
	 * replies do not push the 30-second deadline back.
	 */
	public final void startHeartBeat(long roomId) {
		if (state == GroupState.IDLE || roomId != session.roomId) {
			return;
		}
		Disposable task = session.heartbeatTask;
		if (task == null || task.isDisposed()) {
			int delay = 30000;
			session.heartbeatTask = RxUtils.runOnBackgroundDelayed(this::onHeartbeatTimeout, delay);
		}

		RxUtils.runAsync(() -> {
			checkMemberAlive(roomId);
		});

		GroupStateManager manager = GroupStateManager.this;
		int delay = 10000;
		RxUtils.runOnBackgroundDelayed(() -> {
			manager.startHeartBeat(roomId);
		}, delay);
	}

	/**
	 * Each case lists the states that may follow the current one; anything else, including staying
	 * in the same state, is refused. Every error, closed and offline state leads only to END, and
	 * END only to IDLE.
	 */
	public boolean canTransitTo(GroupState desireState) {
		boolean ret = false;
		switch (state) {
		case IDLE -> {
			ret = Logger.contains(desireState, new GroupState[]{GroupState.CREATING, GroupState.JOINING});
		}
		case CREATING -> {
			ret = Logger.contains(desireState, new GroupState[]{GroupState.CREATED, GroupState.CREATE_ERROR, GroupState.FIRST_JOINED, GroupState.CLOSING});
		}
		case CREATED -> {
			ret = Logger.contains(desireState, new GroupState[]{GroupState.EMPTY, GroupState.CLOSING});
		}
		case CREATE_ERROR -> {
			ret = Logger.contains(desireState, new GroupState[]{GroupState.END});
		}
		case EMPTY -> {
			ret = Logger.contains(desireState, new GroupState[]{GroupState.FIRST_JOINED, GroupState.CLOSING, GroupState.OFFLINE});
		}
		case JOINING -> {
			ret = Logger.contains(desireState, new GroupState[]{GroupState.JOINED, GroupState.JOIN_ERROR});
		}
		case JOINED -> {
			ret = Logger.contains(desireState, new GroupState[]{GroupState.SPEAKING});
		}
		case JOIN_ERROR -> {
			ret = Logger.contains(desireState, new GroupState[]{GroupState.END});
		}
		case FIRST_JOINED -> {
			ret = Logger.contains(desireState, new GroupState[]{GroupState.SPEAKING, GroupState.CLOSING});
		}

		case SPEAKING -> {
			ret = Logger.contains(desireState, new GroupState[]{GroupState.LEAVING, GroupState.LAST_LEFT, GroupState.CLOSING, GroupState.BE_CLOSED, GroupState.OFFLINE});
		}

		case LEAVING -> {
			ret = Logger.contains(desireState, new GroupState[]{GroupState.LEFT, GroupState.LEAVE_ERROR});
		}
		case LEFT -> {
			ret = Logger.contains(desireState, new GroupState[]{GroupState.END});
		}
		case LEAVE_ERROR -> {
			ret = Logger.contains(desireState, new GroupState[]{GroupState.END});
		}
		case LAST_LEFT -> {
			ret = Logger.contains(desireState, new GroupState[]{GroupState.EMPTY, GroupState.CLOSING});
		}

		case CLOSING -> {
			ret = Logger.contains(desireState, new GroupState[]{GroupState.CLOSED, GroupState.CLOSE_ERROR});
		}
		case CLOSED -> {
			ret = Logger.contains(desireState, new GroupState[]{GroupState.END});
		}
		case CLOSE_ERROR -> {
			ret = Logger.contains(desireState, new GroupState[]{GroupState.END});
		}
		case BE_CLOSED -> {
			ret = Logger.contains(desireState, new GroupState[]{GroupState.END});
		}
		case OFFLINE -> {
			ret = Logger.contains(desireState, new GroupState[]{GroupState.END});
		}
		case END -> {
			ret = Logger.contains(desireState, new GroupState[]{GroupState.IDLE});
		}

		}
		return ret;
	}

	/**
	 * Compares against the creator id set on CREATING; a fresh session holds 0 there.
	 */
	public boolean isCreator() {
		return AccountManager2.getInstance().getUuid() == session.creatorVuid;
	}

	/**
	 * True for an empty map or one holding only the local user: {me} gives true, {other} gives
	 * false, any two entries give false.
	 */
	public final boolean isAloneInRoom() {
		if (session.itemsById.size() > 1) {
			return false;
		}

		if (session.itemsById.isEmpty()) {
			return true;
		}

		return session.itemsById.containsKey(AccountManager2.getInstance().getUuid());
	}

}
