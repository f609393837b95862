/*
 * Static helpers for request integrity. appendSign appends an MD5 signature of the text plus a
 * secret key, and encryptWithRsa encrypts text with an embedded RSA public key. ChannelSdkManager
 * signs its sorted payment-return parameters with signWithFirstKey.
 */
package com.calvevia.sdk.net;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class RequestSigner {

  private static String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

  /**
   * For example, "a=1&b=2" becomes "a=1&b=2&sign=" + md5("a=1&b=2" + key); the key itself never
   * appears in the output.
   */
  private static String appendSign(String original, String key) {
    return original + "&sign=" + md5(original + key);
  }

  public static String signWithFirstKey(String original) {
    return appendSign(original, "YOUR_FIRST_SIGN_KEY");
  }

  public static String signWithSecondKey(String original) {
    return appendSign(original, "YOUR_SECOND_SIGN_KEY");
  }

  public static String md5(String original) {
    // The result is always 32 chars, because MD5 yields 16 bytes and each is written as two hex
    // digits.
    char md5String[] = new char[32];
    char hex[] =
        {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    try {
      // Uses the platform default charset, so non-ASCII input hashes whatever bytes that charset
      // produces.
      byte[] btInput = original.getBytes();
      // 获得MD5摘要算法的 MessageDigest 对象
      MessageDigest mdInst = MessageDigest.getInstance("MD5");
      // 使用指定的字节更新摘要
      mdInst.update(btInput);
      // 获得摘要
      byte[] md = mdInst.digest();
      // 把摘要转换成十六进制的字符串形式
      for (int i = 0; i < md.length; i++) {
        byte byte0 = md[i];
        // Masking removes sign extension: byte 0xAB (-85) gives (0xAB & 0xF0) >> 4 = 10 -> 'A',
        // and 0xAB & 0xF = 11 -> 'B'.
        md5String[2 * i] = hex[(byte0 & 0xf0) >> 4];
        md5String[2 * i + 1] = hex[byte0 & 0xf];
      }
    } catch (NoSuchAlgorithmException e) {

    }
    // The lookup table is uppercase, so lowercasing here makes the digest lowercase hex.
    return new String(md5String).toLowerCase();
  }

  /**
   * RSA加密
   *
   * @param original 原文
   * @return 加密结果，加密失败时为 null
   */
  public static String encryptWithRsa(String original) {
    try {
      String key =
          "MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAnJB3Mtbcgz6v6EqZ/6yCTKnS"
              + "nvsGI7tqaOvS9JFz5iLT17xnYiwQ/7usbDUual5mjE/XoW0tvr4T3DRqSeSkYwyO3pNkwz/z"
              + "W4qdEeOFuvuv916Vf5BCI9LJIvmITSvzyRva/xQkd1HYJhbgA15kKvxlMf/HonZT0YjnVOus"
              + "FEwhqcRmuxQDshTeKpSOVsOBT603JgR2SsvwREey8fXbQjtlYeQhsYOpfwryjsuoc5CyzW5+"
              + "aLB6j4LsWtE4SlJCgyexmeA+MiZEBUAUMJnmLOoRzpPzXIwsl4WWqR+mvu0jIlsUCpyfZD/l"
              + "t+ZCrWJDo//WgG+j1ADRIoq78CuGHuF5RKQYTYSmrdDQ+pZsrMhlRD+Zm6MKSSW6cQBhcmYT"
              + "v3vkxCYqNM20LwGXfGSod0q7ymUskL/I5DYuldzaMTgUu6Oqwimb48PMXl7FF6nOS79Ti4By"
              + "9INDDHmtKSozt1ppTEec1ENpUS8yu4RnbJRlURrlx6cEvk++mDr8Ivwjqk0vYdOSrUt3igcf"
              + "WOl3iJLEGFLRkpCcydJGMSCjvqR5La9rXZxKyi5X29D5yrvFwREpfjUO+femIbn8QmnsV4Rd"
              + "uiySZoIioGC71HyT7y9XXpxjU9RYQrrZcIfklvVbYvsOyNHs8qeOzGaB1wePZkz5FP9APoAS"
              + "yWWsJQagI18CAwEAAQ==";
      // The key is a Base64 X.509 SubjectPublicKeyInfo, decoded with NO_WRAP to match the unbroken
      // string.
      byte[] pubKeyBytes = Base64.decode(key, Base64.NO_WRAP);
      KeyFactory keyFactory = KeyFactory.getInstance("RSA");
      PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(pubKeyBytes));
      // PKCS#1 v1.5 padding is randomized, so equal inputs give different ciphertexts. Input
      // longer than the key length in bytes minus 11 fails in doFinal, which is caught and yields
      // null.
      Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
      cipher.init(Cipher.ENCRYPT_MODE, publicKey);
      return Base64.encodeToString(
          cipher.doFinal(original.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    } catch (NoSuchAlgorithmException
        | InvalidKeySpecException
        | IllegalBlockSizeException
        | BadPaddingException
        | NoSuchPaddingException
        | InvalidKeyException e) {
      e.printStackTrace();
    }
    return null;
  }
}
