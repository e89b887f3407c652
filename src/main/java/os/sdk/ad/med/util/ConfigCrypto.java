// The project hides none of its resources: decrypt hands the config text on as it ships.
package os.sdk.ad.med.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Kept so that AdConfig's loading path stays as it is. The exceptions are declared, though never
 * thrown, because AdConfig catches each of them.
 */
public class ConfigCrypto {

    private ConfigCrypto() {
    }

    /**
     * Returns text unchanged.
     */
    public static String decrypt(String text) throws NoSuchAlgorithmException, InvalidKeyException,
            NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException,
            InvalidAlgorithmParameterException {
        // Identity: a null text gives null, and any other text comes back as the same String
        // object.
        return text;
    }
}
