// Stand-in for the sign-in SDK's UserInfo (the maker's account SDK, not served): the profile an SNS platform
// hands back with its credential.
package app.account.core.data.model;

public class UserInfo {
    public final String userId;
    public final String nickName;

    public UserInfo(String userId, String nickName) {
        this.userId = userId;
        this.nickName = nickName;
    }
}
