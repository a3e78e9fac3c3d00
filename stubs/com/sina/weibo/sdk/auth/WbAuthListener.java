// Stand-in for the Weibo SDK's WbAuthListener (Sina's sign-in SDK, not served): the listener a Weibo sign-in reports
// to. The app's listener overrides nothing, so this stand-in declares nothing.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
}
