/*
 * Hashes the input's bytes, in the platform default charset, with MD5 and keeps the Base64 text
 * for getResult; if anything throws, the result stays null.
 */
import java.security.MessageDigest;

import java.util.Base64;

/**
 * MD5 Authentication text encoder
 * Authentication interface.
 */
public class md5auth {

   private String result;

   public md5auth(String input) {
       try {
           MessageDigest md =  MessageDigest.getInstance("MD5");
           byte b[] = md.digest(input.getBytes());
           result = Base64.getEncoder().encodeToString(b);
       } catch (Exception e) {
           e.printStackTrace();
       }
   }

   public String getResult() {
      return(result);
   }
}
