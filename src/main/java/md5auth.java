import java.security.MessageDigest;

import sun.misc.BASE64Encoder;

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
           BASE64Encoder encoder = new BASE64Encoder();
           result = encoder.encode(b);
       } catch (Exception e) {
           e.printStackTrace();
       }
   }

   public String getResult() {
      return(result);
   }
}
