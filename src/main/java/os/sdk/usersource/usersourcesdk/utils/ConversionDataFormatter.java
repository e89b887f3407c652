package os.sdk.usersource.usersourcesdk.utils;

import java.util.Map;

/**
 * Flattens conversion data into one string for the af_success event.
 */
public class ConversionDataFormatter {

    private ConversionDataFormatter() {
    }

    /**
     * Returns the entries as key=value pairs joined by commas, in the map's iteration order, for
     * example "af_status=Non-organic,media_source=applovin".
     */
    public static String format(Map<String, Object> conversionData) {
        // An empty map gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : conversionData.entrySet()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            // A null value is written as "null". Keys and values are not escaped, so a comma or =
            // inside one is written as is.
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
