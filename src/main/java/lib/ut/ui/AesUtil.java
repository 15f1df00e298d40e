/*
 * Encrypts and decrypts strings with AES, PKCS5 padding and Base64 text, in two forms: ECB keyed
 * by a caller key or by KEY, and CBC keyed by KEY with KEY's bytes also used as the IV. encrypt
 * wraps encryptCbc and shortens its text, and decryptCbc reverses that path, as demo shows. Key
 * checks print a message and yield null; the decrypt methods also catch every other failure and
 * return null.
 */
package lib.ut.ui;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    /**
     * Shared secret for the ECB and CBC methods. The CBC pair also uses its bytes as the IV, so it
     * must encode to exactly 16 bytes.
     */
    private static final String KEY = "YOUR_16BYTE_KEY_";

    public static String encrypt(final String sSrc, String sKey) throws Exception {
        String base64 = encryptCbc(sSrc, sKey);
        if (!FormatUtil.isBlank(base64)) {
            // Base64.DEFAULT splits output into lines and ends it with a newline, so all CR and LF
            // characters are removed to leave one line.
            base64 = base64.replaceAll("\r\n", "").replaceAll("\r", "").replaceAll("\n", "");
            // Example: "123456" pads to one 16-byte block, whose Base64 form is 22 characters plus
            // "==", so the result has 22 characters. A single "=" is kept.
            if (base64.endsWith("==")) {
                base64 = base64.substring(0, base64.length() - 2);
            }
        }
        return base64;
    }

    /**
     * Decrypts Base64 AES/ECB text with sKey as the key. Text from encrypt goes through decryptCbc
     * instead, as demo does.
     */
    public static String decrypt(final String sSrc, String sKey) throws Exception {
        // 判断Key是否正确
        String outString = null;
        try {
            if (sKey == null) {
                System.out.print("Key为空null");
            }
            else if (sKey.length() != 16) {// 判断Key是否为16位
                System.out.print("Key长度不是16位");
            }
            else {
                // The length check counts characters, not bytes. Sixteen non-ASCII characters
                // encode to more UTF-8 bytes, and a size AES rejects makes init throw into the
                // outer catch, which gives null.
                byte[] raw = sKey.getBytes("utf-8");
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec);
                byte[] encryptedBytes = Base64.decode(sSrc, Base64.DEFAULT);

                try {
                    // A wrong key or damaged input usually fails the padding check here. The error
                    // is printed and null is returned.
                    byte[] original = cipher.doFinal(encryptedBytes);
                    outString = new String(original, "utf-8");
                }
                catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        }
        catch (Exception ex) {
            System.out.println(ex.toString());
        }

        return outString;
    }

    /**
     * Nothing is caught here: a null s or a cipher failure reaches the caller. Output keeps the
     * Base64.DEFAULT line breaks.
     */
    public static String encryptEcb(String s) throws Exception {
        String outString = null;
        if (KEY == null) {
            System.out.print("Key为空null");
        }
        else if (KEY.length() != 16) {// 判断Key是否为16位
            System.out.print("Key长度不是16位");
        }
        else {
            byte[] raw = KEY.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");// "算法/模式/补码方式"
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(s.getBytes("utf-8"));
            outString = Base64.encodeToString(encrypted, Base64.DEFAULT);// 此处使用BASE64做转码。
        }
        return outString;
    }

    /**
     * Works like decrypt but always uses KEY, so null can mean a wrong key, bad Base64 or bad
     * padding.
     */
    public static String decryptEcb(String s) throws Exception {
        // 判断Key是否正确
        String outString = null;
        try {
            if (KEY == null) {
                System.out.print("Key为空null");
            }
            else if (KEY.length() != 16) {// 判断Key是否为16位
                System.out.print("Key长度不是16位");
            }
            else {
                byte[] raw = KEY.getBytes("utf-8");
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec);
                byte[] encryptedBytes = Base64.decode(s, Base64.DEFAULT);

                try {
                    byte[] original = cipher.doFinal(encryptedBytes);
                    outString = new String(original, "utf-8");
                }
                catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        }
        catch (Exception ex) {
            System.out.println(ex.toString());
        }

        return outString;
    }

    /**
     * The key and IV both come from KEY.getBytes() in the default charset (UTF-8 on Android), so
     * equal plaintexts always give equal ciphertexts.
     */
    public static String encryptCbc(String s, String key) throws Exception {
        String outString = null;
        if (key == null) {
            System.out.print("Key为空null");
        } else if (key.length() != 16) {// 判断Key是否为16位
            System.out.print("Key长度不是16位");
        } else {
            // 只校验传入的key，加密固定使用KEY，并以KEY作为IV
            SecretKeySpec key2 = new SecretKeySpec(KEY.getBytes(), "AES");
            IvParameterSpec iv = new IvParameterSpec(KEY.getBytes());
            Cipher cipher;
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// "算法/模式/补码方式"
            cipher.init(Cipher.ENCRYPT_MODE, key2, iv);
            byte[] encrypted = cipher.doFinal(s.getBytes());
            outString = Base64.encodeToString(encrypted, Base64.DEFAULT);// 此处使用BASE64做转码。
        }

        return outString;
    }

    /**
     * Reverses encryptCbc with the same key and IV. Every failure is swallowed silently and
     * returns null.
     */
    public static String decryptCbc(String encryptedData) {
        String outString = null;
        try {
            byte[] encryptedData2 = Base64.decode(encryptedData, Base64.DEFAULT);
            SecretKeySpec key = new SecretKeySpec(KEY.getBytes(), "AES");
            IvParameterSpec iv = new IvParameterSpec(KEY.getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            byte[] encodedData2 = cipher.doFinal(encryptedData2);

            outString = new String(encodedData2, "UTF-8");
        } catch (Exception e) {

        }
        return outString;
    }

    /**
     * Round trip through encrypt and decryptCbc, the only pair sharing a key and IV. It is not a
     * main method.
     */
    public static void demo(String[] args) throws Exception {
        String cSrc = "123456";
        String key = KEY;
        System.out.println(cSrc);
        // 加密
        String enString = AesUtil.encrypt(cSrc, key);
        System.out.println("加密后的字串是：" + enString);

        // 解密
        String passWord = decryptCbc(enString);
        System.out.println("解密后的字串是：" + passWord);

    }
}
