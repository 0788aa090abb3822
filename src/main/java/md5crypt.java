/*
 * Hashes a non-empty string's default-charset bytes with MD5 and keeps the Base64 text for
 * getValue. The value stays the empty string for empty input or a failed digest.
 */
import java.security.MessageDigest;

import java.util.Base64;

/**
 * MD5 crypt interface
 * Authentication interface.
 */
public class md5crypt {

   private String value = new String("");

   public md5crypt(String cr) {
       if (cr.equals("")) return;
       try {
           MessageDigest md =  MessageDigest.getInstance("MD5");
           byte b[] = md.digest(cr.getBytes());
           value = Base64.getEncoder().encodeToString(b);
       } catch (Exception e) {
           e.printStackTrace();
       }
   }

   public String getValue() {
      return(value);
   }
}
