// Stand-in for the object-storage (FDS) client SDK's RequestSpec (the maker's storage SDK, not served): what a
// request is signed with.
package core.app.storage.fds.client.http.auth;

public interface RequestSpec {
}
