// Stand-in for the sign-in SDK's LoginExtra (the maker's account SDK, not served): what a second sign-in step
// carries over from the first; the copied files only pass it along.
package app.account.core.data.model;

public class LoginExtra {
}
