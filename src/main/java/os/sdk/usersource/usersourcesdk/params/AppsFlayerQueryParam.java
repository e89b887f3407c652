package os.sdk.usersource.usersourcesdk.params;

/**
 * Answer to a status query: whether AppsFlyer has answered, whether the install counts as
 * organic and whether it came through a safe channel.
 */
public class AppsFlayerQueryParam {
    /**
     * All three default to false, so an unset answer reads as not returned, not organic and not
     * safe.
     */
    private boolean isAppsFlyerReturn;
    private boolean isOrganic;
    private boolean isSafeChannel;

    public boolean isAppsFlyerReturn() {
        return isAppsFlyerReturn;
    }

    public void setAppsFlyerReturn(boolean appsFlyerReturn) {
        isAppsFlyerReturn = appsFlyerReturn;
    }

    public boolean isOrganic() {
        return isOrganic;
    }

    public void setOrganic(boolean organic) {
        isOrganic = organic;
    }

    public boolean isSafeChannel() {
        return isSafeChannel;
    }

    public void setSafeChannel(boolean safeChannel) {
        isSafeChannel = safeChannel;
    }
}
