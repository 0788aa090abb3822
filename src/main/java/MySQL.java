/*
 * Standalone test that connects to a MySQL database and prints the first two columns of every row
 * in the news table. The steps in main run in order: load the driver, read the account file, then
 * query. A failure in either of the first two steps is only reported to standard error, and the
 * next step is still tried.
 */
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class MySQL {

  //The database account, user and password, comes from this file in the working directory
  private static String SETTINGS_FILE = new String("MySQL.properties");

  public MySQL() {
  }

  public static void main(String args[]) {

    Connection con = null;
    try {
       Class.forName("org.gjt.mm.mysql.Driver").newInstance();
     } catch (Exception E) {
       System.err.println("Unable to load driver.");
       E.printStackTrace();
    }

    Properties account = new Properties();
    try {
      FileInputStream in = new FileInputStream(SETTINGS_FILE);
      // Every key=value pair read here is passed unchanged as the connection properties. If the
      // file could not be read, the connection is attempted with an empty set.
      account.load(in);
      in.close();
    } catch (IOException E) {
      System.err.println("Unable to read " + SETTINGS_FILE);
    }


    try {
      con =
          DriverManager.getConnection(
          "jdbc:mysql://db.example/openocs", account);
          //note openOCS is the schema name inside MySQL
    Statement stmt = con.createStatement();
    ResultSet rs = stmt.executeQuery("SELECT * from openOCSNews");
    while (rs.next()) {
      System.out.println(rs.getString(1) + " " + rs.getString(2));
    }
    rs.close();
    stmt.close();
    con.close();
  }
  catch (SQLException ex) {
  System.out.println("SQLException: " + ex.getMessage());
  System.out.println("SQLState:     " + ex.getSQLState());
  System.out.println("VendorError:  " + ex.getErrorCode());
  }

  }
}
