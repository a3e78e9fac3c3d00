/*
 * Describes one call member: account identifiers, nickname, avatar and device details. fromProto
 * builds it from the UserInfo proto, and toCallUser turns it into a CallUser database row.
 * CallSession keeps these objects in its participants list, and being Serializable lets them
 * travel with a serialized session.
 */
package app.call.model;

import com.xiaomi.channel.voipsdk.proto.Account.UserInfo;

import db.dao.CallUser;

import java.io.Serializable;

public class CallParticipant implements Serializable {
    public long uuid;
    public long miId;
    public String avatar;
    public String nickName;
    public String deviceName;
    public int deviceType;
    public String deviceFactory;
    public String deviceBrand;
    public String deviceModel;
    public int deviceCategory;
    public String miotDid;

    public static CallParticipant fromProto(UserInfo userInfo) {
        CallParticipant participant = new CallParticipant();
        // A proto without a uuid gives 0, and CallSession.addParticipant later rejects such a
        // participant because it requires uuid > 0.
        participant.uuid = userInfo.hasUuid() ? userInfo.getUuid() : 0;
        participant.miId = userInfo.getMid();
        participant.avatar = userInfo.getAvatar();
        participant.nickName = userInfo.getNickname();
        participant.deviceName = userInfo.getDeviceName();
        // All the device fields come from the nested message that getDevice() returns, which is
        // read once for each field.
        participant.deviceType = userInfo.getDevice().getDeviceType();
        participant.deviceFactory = userInfo.getDevice().getDeviceFactory();
        participant.deviceBrand = userInfo.getDevice().getDeviceBrand();
        participant.deviceModel = userInfo.getDevice().getDeviceModel();
        participant.deviceCategory = userInfo.getDevice().getDeviceCategory();
        participant.miotDid = userInfo.getDevice().getMiJiaDid();
        return participant;
    }

    /**
     * Copies every field into a new CallUser and tags the row with the given logId.
     */
    public CallUser toCallUser(String logId) {
        CallUser user = new CallUser();

        user.setLogId(logId);
        user.setUuid(uuid);
        user.setAvatar(avatar);
        user.setMiId(miId);
        user.setNickName(nickName);
        user.setDeviceName(deviceName);
        user.setDeviceType(deviceType);
        user.setDeviceFactory(deviceFactory);
        user.setDeviceBrand(deviceBrand);
        user.setDeviceModel(deviceModel);
        user.setDeviceCategory(deviceCategory);
        user.setDeviceMiotDid(miotDid);

        return user;
    }
}
