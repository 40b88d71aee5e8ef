package hgqq.main.weituo.com.huangouquanqiu.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes passwords as the server expects them: UTF-8 bytes in Base64.
 */
public class CryptoUtils {
    private static final CryptoUtils sInstance = new CryptoUtils();

    public static CryptoUtils get() {
        return sInstance;
    }

    public String encodeUTFandBase64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
