package andro.games.infotech.tenshots;

import android.content.Context;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the values sent to the game server (the "sender" header). The IV and the key
 * come from R.string.iv and R.string.sk; init must run before the first server call.
 */
public class ApiCrypter {
    /**
     * Both stay null until init runs; encrypt before that fails with a NullPointerException.
     */
    static String iv, sk;

    public static void init(Context context) {
        iv = context.getResources().getString(R.string.iv);
        sk = context.getResources().getString(R.string.sk);
    }

    public byte[] encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Key and IV are the UTF-8 bytes of the two strings. AES needs a 16, 24 or 32 byte key and
        // a 16 byte IV, or init throws.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sk.getBytes("UTF-8"), "AES"), new IvParameterSpec(iv.getBytes("UTF-8")));
        return cipher.doFinal(text.getBytes("UTF-8"));
    }

    public static String bytesToHex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        // Two lowercase digits per byte. The mask stops sign extension, so (byte) -1 gives "ff".
        // An empty array gives "".
        for (byte b : data) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }
}
