// Stand-in for the sign-in SDK's UserInfo (the maker's account SDK, not served): the profile an SNS platform hands
// back with its credential; the copied files only pass it along.
package app.account.core.data.model;

public class UserInfo {
}
