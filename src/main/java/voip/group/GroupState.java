package voip.group;

/**
 * Allowed moves between these states are listed in GroupStateManager.canTransitTo.
 */
public enum GroupState {
	IDLE,

	CREATING, // 创建中
	CREATED, // 创建成功
	CREATE_ERROR, // 创建失败
	EMPTY,

	JOINING, // 加入中
	JOINED, // 加入成功
	JOIN_ERROR, // 加入失败
	FIRST_JOINED,

	SPEAKING,

	LEAVING, // 离开中
	LEFT, // 已离开
	LEAVE_ERROR, // 离开失败
	LAST_LEFT,

	CLOSING, // 销毁中
	CLOSED, // 销毁成功
	CLOSE_ERROR, // 销毁失败
	BE_CLOSED, // 群被销毁
	OFFLINE,

	END
}
