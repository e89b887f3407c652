package os.sdk.ad.med.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads files shipped in the app's assets folder.
 */
public class AssetReader {

    private AssetReader() {
    }

    /**
     * Returns the asset as UTF-8 text, or null when it cannot be read; the stack trace is printed
     * in that case.
     */
    public static String readAsset(Context context, String name) {
        // try-with-resources closes the stream on success and on failure.
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // read may fill only part of the buffer, so only read bytes are copied each time.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoded after all bytes are in, so a multi-byte character split across two chunks
            // stays whole.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
