import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date Utilities.
 * The current date and time as MySQL writes them.
 */
public class dateUtils {

   public dateUtils() {
   }

   // 2002-03-25 14:05:09
   public String getMySQLDateTime() {
      return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
   }

   // 2002-03-25
   public String getMySQLDate() {
      return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
   }
} // EOC
