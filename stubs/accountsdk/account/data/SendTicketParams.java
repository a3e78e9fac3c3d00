// Stand-in for the sign-in SDK's SendTicketParams (the maker's account SDK, not served): where to send an SMS
// ticket, with the captcha answer when the service asked for one.
package accountsdk.account.data;

public class SendTicketParams {
    public final String contentId;
    public final String serviceTicketInfo;
    public final String serviceTokenInfo;
    public final String phone;
    public final ActivatorPhoneInfo thirdParty;

    private SendTicketParams(Builder builder) {
        contentId = builder.contentId;
        serviceTicketInfo = builder.serviceTicketInfo;
        serviceTokenInfo = builder.serviceTokenInfo;
        phone = builder.phone;
        thirdParty = builder.thirdParty;
    }

    public static final class Builder {
        public String contentId;
        public String serviceTicketInfo;
        public String serviceTokenInfo;
        public String phone;
        public ActivatorPhoneInfo thirdParty;

        public SendTicketParams build() {
            return new SendTicketParams(this);
        }
    }
}
