// Stand-in for the object-storage (FDS) client SDK's HttpMethod (the maker's storage SDK, not served). The order
// matters: app.utils.CommonUtils.buildSignedRequest switches on the ordinal.
package core.app.storage.fds.client.model;

public enum HttpMethod {
    GET,
    HEAD,
    PUT,
    POST,
    DELETE
}
