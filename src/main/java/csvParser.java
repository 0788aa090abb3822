/**
 * CSV Parser.
 * Splits a row the server sends ("a, b, c") into its trimmed fields.
 */
public class csvParser {

   public csvParser() {
   }

   public int getCSVSize(String line) {
      return csvConv(line).length;
   }

   public String[] csvConv(String line) {
      // empty fields count too, the last one included
      String fields[] = line.split(",", -1);
      for (int i = 0; i < fields.length; i++) {
         fields[i] = fields[i].trim();
      }
      return fields;
   }
} // EOC
