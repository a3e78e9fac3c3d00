/*
 * Room status extended with the creator's uuid and the heartbeat watchdog.
 */
package voip.group;

import app.room.status.RoomStatus;

import io.reactivex.disposables.Disposable;

public class RoomSession extends RoomStatus {
	public long creatorVuid;

	public Disposable heartbeatTask;

}
