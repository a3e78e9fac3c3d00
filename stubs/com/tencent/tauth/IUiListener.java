// Stand-in for the QQ SDK's IUiListener (Tencent's sign-in SDK, not served): the listener a QQ sign-in reports to.
// The app's listener overrides nothing, so this stand-in declares nothing.
package com.tencent.tauth;

public interface IUiListener {
}
