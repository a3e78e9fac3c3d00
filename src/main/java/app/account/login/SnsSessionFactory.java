/*
 * Appends the sid and, only when one is given, the app id as query parameters. For example, sid s
 * and appId a give the base followed by /pass/sns/login?sid=s&appid=a.
 */
package app.account.login;

import app.account.core.data.PassportEnv;

/**
 * Builds the address of the account server's SNS sign-in page for a service.
 */
public class SnsSessionFactory {

    public String createUrl(String sid, String appId) {
        String url = PassportEnv.accountUrlBase + "/pass/sns/login?sid=" + sid;
        if (appId != null) {
            url = url + "&appid=" + appId;
        }
        return url;
    }
}
