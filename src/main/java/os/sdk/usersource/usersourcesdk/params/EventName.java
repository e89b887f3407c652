/*
 * Builds analytics event names by appending a fixed suffix to the game name. setGameName must be
 * called first, because the buffer is only created there. Each getter appends its suffix, copies
 * the string, then deletes back to the game name's length. For example, after
 * setGameName("savegarden"), getAfSucc() returns "savegarden_af_succ" and the buffer holds
 * "savegarden" again.
 */
package os.sdk.usersource.usersourcesdk.params;

public class EventName {
    private static String gameName = "gameName";
    private static StringBuffer stringBuffer;

    public static void setGameName(String str) {
        gameName = str;
        stringBuffer = new StringBuffer(EventName.gameName);
    }

    private final static String AF_SUCC = "_af_succ";
    private static final String AF_FAIL = "_af_fail";
    private static final String AF_SAFE_CHANNEL = "_af_safe_channel";

    public static String getAfSucc() {
        String result = stringBuffer.append(AF_SUCC).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return result;


    }

    public static String getAfFail() {
        String result = stringBuffer.append(AF_FAIL).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return result;

    }

    public static String getAfSafeChannel() {
        String result = stringBuffer.append(AF_SAFE_CHANNEL).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return result;
    }
}
