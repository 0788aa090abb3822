/**
 * Input Utilities.
 * Input parser.
 */
public class inputUtils {

   public inputUtils() {
   }

   // home=/BogoFiles /BLAH home=/BogoFiles /BLAH BLAH T k=v
   public String getVar(String line, String vlb) {
      String vl = new String(vlb);
      // When the line starts with the key, the value is everything after the key's last
      // occurrence, spaces included: "k=1 k=2 z" with "k=" gives "2 z".
      if (line.startsWith(vlb)) {
         String temp1 = line.substring(line.lastIndexOf(vl)+vl.length()+0,line.length());
         return temp1.substring(0, temp1.length());
      } else {
         if (line.lastIndexOf(vl) == -1) return "";
         String temp1 = line.substring(line.lastIndexOf(vl)+vl.length(),
                              line.length());
         // Otherwise the value stops at the first space after the last occurrence: "a k=v b" gives
         // "v". With no space it runs to the line's end, and a missing key gives "".
         if (temp1.indexOf(" ") == -1) {
             temp1 = line.substring( line.lastIndexOf(vl)+vl.length()+0,
                                     line.length());
             return temp1.substring(0, temp1.length());
         }
         temp1 = line.substring( line.lastIndexOf(vl)+vl.length()+0,
                                 line.length());
         return temp1.substring(0, temp1.indexOf(" "));
      }
   }
} // EOC
