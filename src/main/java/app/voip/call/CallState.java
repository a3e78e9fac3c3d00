/*
 * States of a group voice or video call. CallStateManager moves between them, accepting some only
 * from given states, and posts each accepted change as a StateChangedEvent.
 */
package app.voip.call;

/**
 * 多人音视频通话对外提供的状态机
 */
public enum CallState {

    /**
     * 闲置状态，没有任何通话
     */
    IDLE,

    /**
     * 发送群邀请
     */
    SEND_GROUP_INVITE,

    /**
     * 群邀请请求成功，正在等待其他人应答
     */
    GROUP_INVITING,

    /**
     * 通话请求超时
     */
    CALL_TIMEOUT,

    /**
     * 被群语音邀请，正在响铃
     */
    GROUP_RING,

    /**
     * 通话中
     */
    GROUP_SPEAKING,

    /**
     * 拒接
     */
    INVITING_DENY,

    /**
     * 响铃中挂断
     */
    RINGING_CANCEL,

    /**
     * 出错结束
     */
    END_ON_ERROR,

    /**
     * 忙线中
     */
    BUSY,

    GROUP_LEAVE_ACTIVE,

    GROUP_LEAVE_PASSIVE,

    OFFLINE,

    ENGINE_ERR,
    UNKNOWN_ERR,

    ;
}
