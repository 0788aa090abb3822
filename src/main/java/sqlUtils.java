/*
 * Wraps one JDBC connection to a MySQL database and offers lookups and updates over the users,
 * grp, members, connectedUsers, file, directory and tasks tables. The constructor builds the
 * connection URL and opens the connection at once; the query methods then create short-lived
 * statements on that shared connection until closeDB closes it. Most string inputs go through
 * escape and are spliced into quoted SQL literals; only isMemberEnabled binds parameters instead.
 * Caught SQLExceptions become fallback values such as false, "", 0, 1, -1 or 9999, depending on
 * the method, rather than being rethrown. List methods run a count query first to size an array,
 * then a second query that fills it with comma-joined rows.
 */
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class sqlUtils {

  /**
   * JDBC URL assembled by the constructor and read by loadDriver; it carries the user name and
   * password as query parameters.
   */
  private String SQLCONNECTION;
  /**
   * Static switch checked by isUserEnabled and authenticateUserPassword before they print to
   * standard output.
   */
  private static boolean DEBUG = true;
  /**
   * Sentinel returned by noRows and taskCount when a SQLException is caught, so callers must tell
   * it apart from a real count of zero.
   */
  private static int ERROR = -1;
  /**
   * Every query method creates its own Statement on this one connection; once closeDB has run,
   * createStatement throws SQLException and each method returns its fallback value.
   */
  private Connection connection; /*Connection object*/

  /**
   * Builds the URL from ip, usr and psw and connects immediately, so a new object can serve
   * queries only if loadDriver succeeded. The holdResultsOpenOverStatementClose option asks the
   * driver to keep a result set readable after its Statement is closed; the many methods that
   * close stmt before reading r rely on this.
   */
  public sqlUtils(String ip, String usr, String psw) {

  //make sure your have access to your database from the host
  SQLCONNECTION = new String("jdbc:mysql://" + ip + "/openocs?user=" + usr + "&password=" + psw
                             + "&holdResultsOpenOverStatementClose=true&noDatetimeStringSync=true"
                             + "&jdbcCompliantTruncation=false");

  //makes connection to database 
  loadDriver(ip);
    }

  /*
  * Escapes a value for use inside a quoted sql string literal
  * @param value the raw value, may be null
  * @return String the escaped value
  */
  private static String escape(String value) {
    // A null value passes through unchanged, and string concatenation then writes the text null
    // between the quotes, so a condition such as name='null' is what gets matched.
    if (value == null) return null;
    // Doubles each backslash and each single quote so the value cannot end its quoted literal
    // early: O'Brien becomes O''Brien and a\b becomes a\\b. Neither replacement adds the other's
    // character, so swapping the two calls gives the same result.
    return value.replace("\\", "\\\\").replace("'", "''");
  }

  /*
  * Returns the number of rows returned from a quiery 
  * @param ResultSet Set of data returned from a sql query
  * @return int
  */
    public int noRows(ResultSet rs) {
  // Counts by stepping the cursor to the end and then closing the set, so the caller cannot read
  // any rows from it afterwards.
  int i = 0;
  try {
	  while (rs.next()){
	    i++;
	  }
	  rs.close();
	  return i;
  }  catch (SQLException E) {
	  System.err.println("SQLException: " + E.getMessage());
	  System.err.println("SQLState:     " + E.getSQLState());
	  System.err.println("VendorError:  " + E.getErrorCode());
	  // An error while stepping yields ERROR (-1) instead of a partial count. Callers that test ==
	  // 1 treat this as absent; callers that test != 0 treat it as present.
	  return ERROR;
	}
	
    }

  /*
  * Creates a new  connection to the sql database
  */
  private void loadDriver(String ip) {
  try{	
	  // Loading the driver class by name registers it with DriverManager, which must happen before
	  // getConnection can resolve a jdbc:mysql URL.
	  Class.forName("org.gjt.mm.mysql.Driver").newInstance();
	  connection = DriverManager.getConnection(SQLCONNECTION);
  }  catch (Exception e) {
	  // Every failure, from a missing driver class to a refused login, is only printed; connection
	  // then stays null.
	  e.printStackTrace();
	  }    
    }
 
  /*
  * Check if a user exists in the db.
  * @param username user name of user to check.
  * @return boolean true if the user exists.
  */
  public boolean userExists(String username) {
  ResultSet r;
  try{
    Statement stmt = connection.createStatement();
    System.out.println("%" + username + "%");
    r = stmt.executeQuery("SELECT name FROM users WHERE name=" + "\'" + escape(username) + "\'");
    stmt.close();
  } catch (SQLException E) {
            E.printStackTrace();
            return false;
  }
  // True only for exactly one matching row; no row, duplicate names and ERROR from noRows all give
  // false.
  if (noRows(r) == 1 ){
    return true;
  }
  return false;
   } 

  /*
  * Check if a user is enabled 
  * @param username name of user to check
  * @return boolean true if the user is enabled
  */
  public boolean isUserEnabled(String username) {
  ResultSet r;
  try{ 
    Statement stmt = connection.createStatement();
    r = stmt.executeQuery("SELECT enabled FROM users WHERE name=\'" + escape(username) + "\'");


    // Moves to the first matching row; if there is none, the following getInt throws SQLException
    // and the method answers false.
    r.next();
    if (DEBUG) System.out.println("User Enabled Result "
                                  + r.getInt(1));

    // Only a stored 1 counts as enabled; 0 and any other number give false.
    if (r.getInt(1) == 1) {
      return true;
    } else {
      return false;
    }
  } catch (SQLException E) {
            E.printStackTrace();
    return false;
    }
  
   } 

  /*
  * Check if a group is enabled
  * Assumes that it exists
  * @param name name of group to check
  * @return boolean true if the group is enabled
  */
  public boolean isGroupEnabled(String name) {
    try{
      Statement stmt = connection.createStatement();
      // Reads the column named enable in grp, while users and members use enabled.
      ResultSet r = stmt.executeQuery("SELECT enable FROM grp WHERE name=\'" + escape(name) + "\'");
      // If the group is missing, getInt throws, and the catch returns the same false as a disabled
      // group.
      r.next();
      if (r.getInt(1) == 1){
      return true;
      } else {
    return false;
      }

    }catch (SQLException E){
      E.printStackTrace();
      return false;
    } 

  } 

  /*
  * Check if a user is member of a group
  * @param group name of group to check
  * @param username name of user to check
  * @return boolean true if the user is a member
  */
  public boolean isGroupMember(String group,String username) {
  ResultSet r;
  try{
    Statement stmt = connection.createStatement();
    r = stmt.executeQuery("SELECT grp, username FROM members WHERE grp=\'" +
                                 escape(group) + "\' AND username=\'" + escape(username) + "\'");
    stmt.close();
  } catch (SQLException E) {
            E.printStackTrace();
            return false;
  }
  // Same exactly-one rule as userExists: a duplicated membership row gives false.
  if (noRows(r) == 1 ){
    return true;
  }
  return false;
   }  

  /*
  * Check if a user's membership of a group is enabled
  * @param group name of group to check
  * @param username name of user to check
  * @return boolean true if the membership is enabled
  */
  public boolean isMemberEnabled(String group, String username) {
    try{
      // Group and username are bound as parameters here, so they skip escape.
      PreparedStatement stmt = connection.prepareStatement(
        "SELECT enabled FROM members WHERE grp=? AND username=?");
      stmt.setString(1, group);
      stmt.setString(2, username);
      ResultSet r = stmt.executeQuery();
      // Because of short-circuit evaluation, a missing membership gives false without an
      // exception, and only a stored 1 gives true.
      boolean enabled = r.next() && r.getInt(1) == 1;
      stmt.close();
      return enabled;
    }catch (SQLException E){
      E.printStackTrace();
      return false;
    }
  }

  /*
  * Check if a users password is correct
  * @param username user name of user to check
  * @param psw user password to check
  * @return boolean true if password is correct
  */
  public boolean authenticateUserPassword(String username, String psw) {
    ResultSet r;
    try{ 
    Statement stmt = connection.createStatement();
    r = stmt.executeQuery("SELECT password FROM users WHERE name=\'" + escape(username) + "\'");
   
	   
      if (DEBUG) System.out.println("Checking password for " + username);
      
      r.next();
      // Exact, case-sensitive comparison of the stored column text with psw; an unknown user makes
      // getString throw, which yields false.
      if (r.getString(1).equals(psw)) {
	return true;
      } else {
	return false;
      }
      
    } catch (SQLException E) {
      E.printStackTrace();
      return false;
    }
    
  
   }    

  /*
  * Check if a group exists
  * @param group name of the group
  * @return boolean true if the group exists
  */
  public boolean groupExists(String group) {
  try{
  Statement stmt = connection.createStatement();
  ResultSet r = stmt.executeQuery("SELECT name FROM grp WHERE name=\'" +
                                 escape(group) + "\'");
  stmt.close();
  if (noRows(r) == 1 ){
    return true;
  }
  
  }catch (SQLException E) {
            E.printStackTrace();
  }
   // Reached both when the count is anything other than 1 and after a caught exception.
   return false ;
   } 

  


/*
* adds a connected user to the database
* Does this by deleting the user from the 
* databse and then adding it to the db
* there are never 2 users logged in in the db as
* the table acts as an online user table
* @param cert the certificate of the user
* @param usr the username of the user
* @param grp the group of the user
* @param ip  the ip of the user
* @return boolean true if it worked
*/
    public boolean connectUser(String cert, String usr, String grp, String ip) {
  String NOW;
  dateUtils date = new dateUtils();
  
  NOW = date.getMySQLDateTime();

  try{
    Statement stmt = connection.createStatement();
    
    // Removing any earlier row for the same user and group first means repeated calls for that
    // pair leave one row carrying the latest cert, ip and time.
    stmt.executeUpdate("DELETE FROM connectedUsers WHERE username=\'" + escape(usr) +
		"\' AND grp=\'" + escape(grp) + "\'");
    
    stmt.close();
    
    Statement astmt = connection.createStatement();
    
    // The five values are positional (cert, usr, grp, ip, timestamp), so their order must match
    // the columns of connectedUsers.
    int rc = astmt.executeUpdate("INSERT INTO connectedUsers VALUES(\'" + escape(cert)
             + "\',\'" + escape(usr) + "\',\'" + escape(grp) 
             + "\',\'" + escape(ip) + "\',\'" + NOW + "\')");
    astmt.close();
    
    // rc is the number of inserted rows, so 1 means the new row was written.
    if (rc == 1){
	    return true;
    } else {
    
      return false;
    }
    
  }  catch (SQLException e) {
	  e.printStackTrace();
            return false;
  }
    }

  /*
  * Checks if an certificate exists or not
  * @param cert the certificate number
  * @return boolean true if the certificate is in the db
  */
    public boolean certExists(String cert) {
    try{
    Statement stmt = connection.createStatement();
	  ResultSet r = stmt.executeQuery("SELECT certificate FROM connectedUsers" +
                                    " WHERE certificate=\'" + escape(cert) + "\'");
	  stmt.close();
	  // True only when exactly one connectedUsers row holds this certificate.
	  if (noRows(r) == 1 ){
	    return true;
	  }
    }catch (SQLException E) {
      E.printStackTrace();
    }
  return false;
  } 

  /*
  * Returns the group associated with the certificate
  * @param cert the certificate of the user
  * @return String the group of the owner of the cert
  */
    public String getGroup(String cert) {
    try{
      Statement stmt = connection.createStatement();
      ResultSet r = stmt.executeQuery("SELECT grp FROM connectedUsers WHERE " +
                                   "certificate=\'" + escape(cert) + "\'");
      stmt.close();
      // With no row for cert, getString throws, and the catch returns the same "" that a NULL grp
      // column gives, so callers cannot tell the two apart.
      r.next();
      if (r.getString(1) == null) return "";
      return r.getString(1);
      }catch (SQLException E) {
          E.printStackTrace();
      }
    return "";
    } 

    
  /*
  * Returns the ip associated with the certificate
  * @param cert the certificate of the user
  * @return String the ip of the owner of the cert
  */
    public String getHost(String cert) {
    try{
    Statement stmt = connection.createStatement();
    ResultSet r = stmt.executeQuery("SELECT ip FROM connectedUsers WHERE certificate=\'"
                                      + escape(cert) + "\'");
	  stmt.close();
	  // Same pattern as getGroup: a missing certificate or a NULL ip both give "".
	  r.next();
	  if (r.getString(1) == null) return "";
	  return r.getString(1);
    }catch (SQLException E) {
      E.printStackTrace();
    }
  return "";
  }


  /*
  * Returns the username associated with the certificate
  * @param cert the certificate of the user
  * @return String the username of the owner of the cert
  */
  public String getUsername(String cert) {
  try{
  
    Statement stmt = connection.createStatement();
    ResultSet r = stmt.executeQuery("SELECT username FROM connectedUsers WHERE " +
	                                "certificate=\'" + escape(cert) + "\'");
    stmt.close();
    // A missing certificate or a NULL username both give "".
    r.next();
    if (r.getString(1) == null) return "";
    return r.getString(1);
   }catch (SQLException E) {
      E.printStackTrace();
      
    }
    return "";
  } 


  /*
  * Returns the group of the file associated with the uid
  * @param uid the uid of the file
  * @return String the group of the owner of the file
  */
  public String getFileGroup(String uid) {
  try{
    Statement stmt = connection.createStatement();
    ResultSet r = stmt.executeQuery("SELECT grp FROM file WHERE uid=\'" + escape(uid) + "\'");
    stmt.close();
    
    // A missing file uid or a NULL grp both give "".
    r.next();
    if (r.getString(1) == null) return "";
    return r.getString(1);

  }catch (SQLException E) {
      E.printStackTrace();
    }
    return "";
  } 

  /*
  * Returns the level that user the user is in the group
  * @param user the user name
  * @param grp the group id
  * @return int the level
  */
  public int getUserLevel(String user, String grp) {
  try{
    Statement stmt = connection.createStatement();
    ResultSet r = stmt.executeQuery("SELECT level FROM members WHERE " +
                                    "grp=\'" + escape(grp) + "\'" +
        "AND username=\'" + escape(user) + "\'");
    stmt.close();
    

    // Returns the level column of the single membership row for this user and group.
    r.next();
    return r.getInt(1);
  }catch (SQLException E) {
      E.printStackTrace();
    }
    // 9999 comes back both when the membership row is missing and after any other SQLException.
    return 9999;
  } 


    /**
     * Looks up the grp of a directory row by uid; a missing row or a NULL grp give "".
     */
    public String getDirectoryGroup(String uid) {
      try{
          Statement stmt = connection.createStatement();
          ResultSet r = stmt.executeQuery("SELECT grp FROM directory WHERE uid=\'" + escape(uid)
                                          + "\'");
          stmt.close();
          r.next();
          if (r.getString(1) == null) return "";
            return r.getString(1);
       }catch (SQLException E) {
          E.printStackTrace();
       }
      return "";
      }

    /**
     * True only when locked is exactly 1; a missing file, any other value and errors all give
     * false.
     */
    public boolean isFileLocked(String uid) {
      try{
            Statement stmt = connection.createStatement();
            ResultSet r = stmt.executeQuery("SELECT locked FROM file WHERE " +
                                            "uid=\'" + escape(uid) + "\'");
            stmt.close();
      r.next();
      // Any value other than 1 ends up false.
      if (r.getInt(1)==1) {
  return true;
      } else {
        return false;
      }
      }catch (SQLException E) {
        E.printStackTrace();
      }
      return false;
      }

    /**
     * Reads unixname by uid alone, whereas getUnixNamefromDB also requires grp to match.
     */
    public String getFileLocation (String uid) {
            try{
              Statement stmt = connection.createStatement();
              ResultSet r = stmt.executeQuery("SELECT unixname FROM file" +
                                              " WHERE uid=\'" + escape(uid) + "\'");
              stmt.close();
        r.next();
        if (r.getString(1) == null) return "";
        return r.getString(1);
      }catch (SQLException E) {
        E.printStackTrace();
      }
        return "";
      }

    public String[] getDirectoryStructure(String grp){
      // The length comes from a count query with the same WHERE clause, and the loop below fills
      // one slot per row in order.
      String[] arr = new String[getDirectoryStructureCount(grp)];
      String result = "";
      try{
      Statement stmt = connection.createStatement();
      ResultSet r = stmt.executeQuery("SELECT uid, name, created, modified, " +
                                      "puid FROM directory WHERE grp=\'" +
                                      escape(grp) +
                                      "\'");
      int i = 0;
       while (r.next()){
         // Each row becomes "uid, name, created, modified, puid"; for example, directory 4 named
         // docs under parent 1 gives "4, docs, " followed by the two time values and ", 1".
         result = r.getString(1) + ", " + r.getString(2) + ", "
                 + r.getString(3) + ", " + r.getString(4) + ", "
                 + r.getString(5);
         arr[i++] = result;

       }
      }catch (SQLException E){
        E.printStackTrace();
      }
      // If an exception occurs part way, the array is returned as filled so far, and the later
      // slots stay null.
      return  arr;
    }


    public int getDirectoryStructureCount(String grp){
      try{
      Statement stmt = connection.createStatement();
      ResultSet r = stmt.executeQuery("SELECT uid FROM directory WHERE grp=\'" +
                                      escape(grp) +
                                      "\'");
      // noRows consumes the result; it gives -1 if stepping fails, and the catch gives 0 if the
      // query itself fails.
      return noRows(r);
      }catch (SQLException E){
        E.printStackTrace();
      }
      return 0;
    }


    /**
     * Files point to their directory through puid, so this counts the files whose puid equals
     * directoryUid.
     */
    public int getDirectoryFilesCount(String directoryUid){
        try{
        Statement stmt = connection.createStatement();
        ResultSet r = stmt.executeQuery("SELECT uid FROM file WHERE puid=\'" +
                                        escape(directoryUid) +
                                        "\'");
        return noRows(r);
      }catch (SQLException E){
        E.printStackTrace();
      }
      return 0;
    }

    /**
     * Counts every users row with no filter.
     */
    public int getUsersCount(){
       try{
       Statement stmt = connection.createStatement();
       ResultSet r = stmt.executeQuery("SELECT uid FROM users");
       return noRows(r);
        }catch (SQLException E){
          E.printStackTrace();
        }
        return 0;
    }

    public String[] getUsers(){
      String[] arr = new String[getUsersCount()];
      String result = "";
       try{
      Statement stmt = connection.createStatement();
      ResultSet r = stmt.executeQuery("SELECT name,fullname,email,comments," +
                                      "publicinfo,enabled,uid FROM users");
      int i = 0;
       while (r.next()){
         // Each row becomes "name, fullname, email, comments, publicinfo, enabled, uid", in the
         // order of the SELECT.
         result = r.getString(1) + ", " + r.getString(2) + ", "
                  + r.getString(3) + ", " + r.getString(4) + ", "
                  + r.getString(5) + ", " + r.getString(6) + ", "
                  + r.getString(7);
         arr[i++] = result;

       }
       }catch (SQLException E){
           E.printStackTrace();
         }
         return  arr;
    }

    /**
     * Counts membership rows in the group, which gives the array size used by getGroupMembers.
     */
    public int getGroupMembersCount(String grp){
         try{
          Statement stmt = connection.createStatement();
          ResultSet r = stmt.executeQuery("SELECT grp FROM members WHERE grp=" +
                                        "\'" +
                                        escape(grp) + "\'");
          return noRows(r);
          }catch (SQLException E){
            E.printStackTrace();
          }
        return 0;
   }

   public String[] getGroupMembers(String grp){
      String[] arr = new String[getGroupMembersCount(grp)];
      String result = "";
       try{
      Statement stmt = connection.createStatement();
      ResultSet r = stmt.executeQuery("SELECT username, level, enabled, uid FROM " +
                     "members WHERE grp=\'" + escape(grp) + "\'");
      int i = 0;
       while (r.next()){
         // Each row becomes "username, level, enabled, uid".
         result = r.getString(1) + ", " + r.getString(2) + ", "
                  + r.getString(3) + ", " + r.getString(4);

       arr[i++] = result;
       }
      }catch (SQLException E){
         E.printStackTrace();
        }
        return  arr;
   }


    /**
     * Lists the files whose puid is the given directory uid, sized by getDirectoryFilesCount.
     */
    public String[] getDirectoryFiles(String uid){
      String[] arr = new String[getDirectoryFilesCount(uid)];
      String result = "";
      try{
      Statement stmt = connection.createStatement();
      ResultSet r = stmt.executeQuery("SELECT name, version, locked, uid FROM " +
                     "file WHERE puid=\'" + escape(uid) + "\'");
      int i = 0;
       while (r.next()){
         // Each row becomes "name, version, locked, uid".
         result = r.getString(1) + ", " + r.getString(2) + ", "
                  + r.getString(3) + ", " + r.getString(4);

       arr[i++] = result;
       }
      }catch (SQLException E){
            E.printStackTrace();
           }
            return  arr;

    }




  /**
   * Gives "" both when nobody holds the lock (unlockFile stores '') and when the file row is
   * missing.
   */
  public String getLockedBy (String uid) {
    try{
    Statement stmt = connection.createStatement();
    ResultSet r = stmt.executeQuery("SELECT lockedBy FROM file WHERE uid=\'"
                                      + escape(uid) + "\'");
    r.next();
    if (r.getString(1) == null) return "";
    return r.getString(1);
  }catch (SQLException E){
    E.printStackTrace();
     }
     return "";
   }

  public boolean isLocked(String uid) {
  try{
  Statement stmt = connection.createStatement();
  ResultSet r = stmt.executeQuery("SELECT locked FROM file WHERE uid=\'"
                                      + escape(uid) + "\'");
  r.next();
  // 1 gives true, 0 gives false, and any other value falls through to the final false.
  if (r.getInt(1) == 1) return true;
  if (r.getInt(1) == 0) return false;
  }catch (SQLException E){
    E.printStackTrace();
     }
     return false;
   }

  /**
   * Sets locked=1 and lockedBy in one statement. The return code is the reverse of the boolean
   * methods (0 for success, 1 for failure), and failures are not printed.
   */
  public int lockFile(String uid,String lockedBy){
    try{
      Statement stmt = connection.createStatement();
      stmt.executeUpdate("UPDATE file SET locked=1, lockedBy=\'" + escape(lockedBy) +
                         "\' WHERE uid=\'"
                         + escape(uid) + "\'");
      stmt.close();
    }catch (SQLException E){
         return 1;
     }
     return 0;
      }

  /**
   * Sets the name and parent puid of the file with this uid; returns true whenever no exception
   * occurs, even if no row matched.
   */
  public boolean updateFile(String uid, String puid, String name){
    try{
      Statement stmt = connection.createStatement();
      stmt.executeUpdate("UPDATE file SET name=\'" + escape(name) +"\'" +
                          ", puid=\'" + escape(puid) + "\' WHERE uid=\'" + escape(uid)
                         + "\'");
      stmt.close();
    }catch (SQLException E){
      E.printStackTrace();
         return false;
     }
     return true;
      }

  /**
   * Reverses lockFile by writing locked=0 and clearing lockedBy to '', which getLockedBy then
   * reports as "".
   */
  public int unlockFile(String uid){
    try{
      Statement stmt = connection.createStatement();
      stmt.executeUpdate("UPDATE file SET locked=0, lockedBy=\'\' WHERE uid=\'"
                         + escape(uid) + "\'");
      stmt.close();
    }catch (SQLException E){
         E.printStackTrace();
         return 1;
     }
     return 0;
      }

  //add user
  public boolean addUser(String username, int level, String enabled, String grp){
    // Values are positional (grp, username, level, enabled, ''); the int level is written as
    // quoted text. createGroup uses the same layout.
    try{
      Statement stmt = connection.createStatement();
      stmt.executeUpdate("INSERT into members VALUES(\'" + escape(grp) + "\'," +
                          "\'" + escape(username) + "\',\'" + level +
                          "\',\'" + escape(enabled) + "\',\'\')");
      stmt.close();
    }catch (SQLException E){
      E.printStackTrace();
         return false;
     }
     return true;
      }

  /**
   * Deletes only this user's membership in this group; the users row and other groups are not
   * affected.
   */
  public boolean removeUser(String username, String grp){
    try{
      Statement stmt = connection.createStatement();
      stmt.executeUpdate("DELETE from members WHERE username=\'" + escape(username) + "\'" +
                         " AND grp=\'" + escape(grp) + "\'");
      stmt.close();
    }catch (SQLException E){
      E.printStackTrace();
         return false;
     }
     return true;
      }

  /**
   * Writes the enabled value of 0 that isMemberEnabled reads; returns true even if no membership
   * matched.
   */
  public boolean disableUser(String username, String grp){
    try{
      Statement stmt = connection.createStatement();
      stmt.executeUpdate("UPDATE members SET enabled=0 WHERE username=\'" +
                         escape(username) + "\'" +
                         " AND grp=\'" + escape(grp) + "\'");
      stmt.close();
    }catch (SQLException E){
      E.printStackTrace();
         return false;
     }
     return true;
      }

  /**
   * Writes the enabled value of 1 that isMemberEnabled reads; returns true even if no membership
   * matched.
   */
  public boolean enableUser(String username, String grp){
    try{
      Statement stmt = connection.createStatement();
      stmt.executeUpdate("UPDATE members SET enabled=1 WHERE username=\'" +
                         escape(username) + "\'" +
                         " AND grp=\'" + escape(grp) + "\'");
      stmt.close();
    }catch (SQLException E){
      E.printStackTrace();
         return false;
     }
     return true;
      }

  
   public boolean fileExists(String name, String puid){
    try{
	  Statement stmt = connection.createStatement();
	  ResultSet r = stmt.executeQuery("SELECT name FROM file WHERE " +
		  "name=\'" + escape(name) + "\'" +
		  " AND puid=\'" + escape(puid) +"\'");
	  // Any count other than 0 gives true, and that includes ERROR from noRows.
	  if (noRows(r) != 0) return true;
		  }catch (SQLException E) {
			  E.printStackTrace();
	  }
	  return false ;

   }

   /**
    * Same check as fileExists, but keyed on uid instead of name within the parent puid.
    */
   public boolean fileUidExists(String uid, String puid){
	try{
	  Statement stmt = connection.createStatement();
	  ResultSet r = stmt.executeQuery("SELECT name FROM file WHERE " +
		  "uid=\'" + escape(uid) + "\'" +
		  " AND puid=\'" + escape(puid) +"\'");
	  if (noRows(r) != 0) return true;
		  }catch (SQLException E) {
			  E.printStackTrace();
	  }
	  return false ;


   }

  /**
   * Reads the stored unixname only when the file uid belongs to grp; otherwise it returns "".
   */
  public String getUnixNamefromDB(String uid, String grp) {
    try{
      Statement stmt = connection.createStatement();
      ResultSet r = stmt.executeQuery("SELECT unixname FROM file" +
                                      " WHERE uid=\'" + escape(uid) + "\'" +
                                      " AND grp=\'"+ escape(grp) + "\'");
      r.next();
      if (r.getString(1) == null) return "";
		  return r.getString(1);
	  }catch (SQLException E) {
	    E.printStackTrace();
      }
      return "";
    }

  public String getUnixName(String grp, String name, String puid){
    // Joins grp, two separators, name, "_" and puid; on Unix, grp team, name a.txt and puid 7 give
    // team//a.txt_7. Including puid keeps files with the same name in different directories apart.
    return grp + File.separator + File.separator + name + "_" + puid;
  }

    public boolean createFile(String name, String puid, String NOW,
                           String username, String grp){
      // Derived from the same grp, name and puid that are stored, so it matches what getUnixName
      // gives for these inputs.
      String unixname = new String(getUnixName(grp,name,puid));
    try{

      Statement stmt = connection.createStatement();
   
      // getDirectoryName(puid, grp) runs its own query first and stores "" if the parent is not in
      // this group. The fifteen values are positional and must follow the column order of the file
      // table.
      stmt.executeUpdate("INSERT INTO file VALUES(\'" + escape(name) + "\',\'" +
                       escape(getDirectoryName(puid,grp)) +
                       "\',\'" + escape(grp) + "\',\'0\'," +
                       "\'\',\'" + escape(NOW) + "\',\'" + escape(NOW) + "\'," +
                       "\'" + escape(username) + "\',\'0\',\'" + escape(unixname) + "\',\'\',\'\',\'\',\'" + escape(puid) + "\',\'\')");
       stmt.close();

    }catch (SQLException E) {
            E.printStackTrace();
            return false;
    }

    return true;
   } 

  public boolean createDir(String name, String puid, String NOW,
                           String username, String grp){
   try{
     Statement stmt = connection.createStatement();
     
     // The nine values are positional and must follow the column order of the directory table;
     // createGroup's root insert uses the same layout.
     stmt.executeUpdate("INSERT INTO directory VALUES(\'\'," +
                       "\'" + escape(name) + "\'," +
                       "\'" + escape(grp) + "\',\'" + escape(NOW) + "\'," +
                       "\'" + escape(NOW) + "\',\'" + escape(puid) +"\',"       +    
                       "\'" + escape(username) + "\',\'\',\'\')");
      stmt.close();
   }catch (SQLException E) {
           E.printStackTrace();
           return false;
   }
   return true;
   } 

 public String getDirectoryName(String uid, String grp) {
    try{
      Statement stmt = connection.createStatement();
      ResultSet r = stmt.executeQuery("SELECT name FROM directory " +
                                      "WHERE uid=\'" +
				                      escape(uid) + "\'" + " AND grp=\'"+ escape(grp) + "\'");
		  // A missing directory or a NULL name gives "".
		  r.next();
		  if (r.getString(1) == null) return "";
		  return r.getString(1);
	  }catch (SQLException E) {
		  E.printStackTrace();
      }
      return "";
    } 

 public boolean directoryExists(String name, String puid){
    try{
      Statement stmt = connection.createStatement();
      ResultSet r = stmt.executeQuery("SELECT name FROM directory " +
                                      "WHERE puid=\'" +
		                                  escape(puid) + "\'" +
					                      " AND name=" + "\'" +
					                      escape(name) +
					                      "\'");
      // Any count other than 0 gives true.
      if (noRows(r) != 0) return true;
    }catch (SQLException E) {
      E.printStackTrace();
      // A SQLException is answered with true, so a failed check reads as if the directory already
      // exists.
      return true;
    }
    return false ;
   } 

 public boolean directoryUidExists(String uid, String grp){
   try{
     Statement stmt = connection.createStatement();
     ResultSet r = stmt.executeQuery("SELECT name FROM directory " +
                                     "WHERE uid=\'" +
		                                 escape(uid) + "\'" +
             					   " AND grp=\'"+ escape(grp) + "\'");
    if (noRows(r) != 0) return true;
  }catch (SQLException E) {
    E.printStackTrace();
    // As in directoryExists, an error answers true rather than false.
    return true;
  }
  return false ;
   } 

  public String getFileInfo(String uid) {
    try{
      Statement stmt = connection.createStatement();
      ResultSet r = stmt.executeQuery("SELECT directory, version, created, " +
				      "modified, createdBy, accesscount, lockedBy FROM file WHERE " +
				      "uid=\'" + escape(uid) + "\'");
      r.next();
      // Joins the seven columns with "," and no spaces, unlike the list methods, which use ", ".
      return r.getString(1) + "," + r.getString(2) + "," + r.getString(3) + ","
        + r.getString(4) + "," + r.getString(5) + "," + r.getString(6) + "," +
        r.getString(7);
	}catch (SQLException E) {
	    E.printStackTrace();
    }
        // The fallback has the same seven-field shape as a real answer, so callers can split it
        // the same way.
        return "error, -1, null, null, null, null, null";
    } 

  public String getComments(String uid) {
    try{
	  Statement stmt = connection.createStatement();
	  ResultSet r = stmt.executeQuery("SELECT comments FROM file WHERE uid=\'" 
									 + escape(uid) + "\'");
	  r.next();
	  // A NULL comments column is returned as null.
	  return r.getString(1);
	  }catch (SQLException E) {
		  E.printStackTrace();
    }
    // "FAIL" covers both a missing file and any other SQLException.
    return "FAIL";
    } 

  public boolean setComments(String uid, String comments) {
    try{
      Statement stmt = connection.createStatement();
      stmt.executeUpdate("UPDATE file SET comments=\'" + escape(comments) +
                         "\' WHERE uid=\'" + escape(uid) +"\'");
      stmt.close();
      }catch (SQLException E) {
      E.printStackTrace();
      return false;
      }
      return true;
      }

  public boolean incVer(String uid){
     try{
      ResultSet r;
      Statement stmt = connection.createStatement();
      // Reads the current version and writes back a new one as two separate statements; for
      // example, a stored 3 is written back as '4'.
      r = stmt.executeQuery("SELECT version FROM file WHERE uid=\'" + escape(uid) + "\'");
      Statement astmt = connection.createStatement();
	    // A missing file makes getInt throw, so nothing is written and the method returns false.
	    r.next();
	    int ver = r.getInt(1);
      ver = ver + 1;
      astmt.executeUpdate("UPDATE file SET version=\'" + ver +
                         "\' WHERE uid=\'" + escape(uid) +"\'");
      astmt.close();
     }  catch (SQLException E) {
           E.printStackTrace();
           return false;
	  }
     return true;
      }

  public boolean decVer(String uid){
      try{
	      ResultSet r;
	      Statement stmt = connection.createStatement();
	      r = stmt.executeQuery("SELECT version FROM file WHERE uid=\'" + escape(uid) + "\'");
              Statement astmt = connection.createStatement();
	      r.next();
	      int ver = r.getInt(1);
	      // The value is lowered by one with no check, so a stored 0 is written back as -1.
	      ver = ver - 1;
	      astmt.executeUpdate("UPDATE file SET version=\'" + ver +
				  "\' WHERE uid=\'" + escape(uid) +"\'");
	      astmt.close();
      }catch (SQLException E) {
              E.printStackTrace();
		      return false;
	  }
	  return true;
      }

  public boolean isFileOwner(String uid,String username){
      try{
        ResultSet r;
	    Statement stmt = connection.createStatement();
	    r = stmt.executeQuery("SELECT createdby FROM file WHERE uid=\'" + escape(uid) +"\'");
        stmt.close();
  
	    r.next();
	    // Exact comparison of the createdby column with username.
	    if (r.getString(1).equals(username)) {
	    	 return true;
	    } else {
	         return false;
	    }    
	}catch (SQLException E) {
              E.printStackTrace();
		      return false;
	  }
      }

  public boolean deleteFile(String uid){
    try{
      Statement stmt = connection.createStatement();
      // Removes only the file row with this uid.
      stmt.executeUpdate("DELETE FROM file WHERE uid=\'" + escape(uid) +"\'");
      stmt.close();
    } catch (SQLException E) {
	    E.printStackTrace();
	    return false;
    }
    return true;

  }

    public boolean deleteDir(String uid, String grp){
        try{
        Statement stmt = connection.createStatement();
	    stmt.executeUpdate("DELETE FROM directory WHERE uid=\'" + escape(uid) +"\'");
	    stmt.close();
        // Runs after the delete, so the children of the removed directory, now without a parent,
        // are removed over cleanUp's passes; if the delete throws, cleanUp does not run.
        cleanUp(grp);
        }catch (SQLException E) {
                E.printStackTrace();
		        return false;
	  }

	   return true;
   }

    /*
    * Repeatedly removes directories whose parent no longer exists,
    * together with their files, until no orphan is left
    */
    public void cleanUp(String grp){
      int uid,puid;
      boolean done = false;
      try{
          while (!done) {
	        // Each pass starts by assuming it is the last, and any deletion in the pass clears
	        // done so another pass runs.
	        done = true;
	        Statement stmt = connection.createStatement();
	        ResultSet r = stmt.executeQuery("SELECT uid,puid FROM directory " +
			                                "WHERE grp=\'" + escape(grp) +"\'");
	        stmt.close();
	
	        while (r.next()) {	  
                uid = r.getInt(1);
	            puid = r.getInt(2);
	            System.out.println("UID "+ uid + " PUID " +puid);
	            // puid 0 marks a top-level directory; createGroup inserts its root with '0', so
	            // roots are never checked and never removed here.
	            if (puid != 0)  {
               	  Statement astmt = connection.createStatement();
	              ResultSet ar = astmt.executeQuery("SELECT uid FROM directory " +
				                                     "WHERE uid=\'" + puid +"\'");
	              astmt.close();
	              // The parent is gone, so this directory is deleted, together with the files
	              // whose puid points at it.
	              if (noRows(ar) == 0)  {
	                System.out.println("DELETEING UID");
	                // Deleting here can leave children of this directory without a parent, which
	                // the next pass finds. Trace: with root 1, dir 5 under 1 and dir 9 under 5,
	                // deleteDir(5) removes 5; pass one removes 9; pass two finds nothing and
	                // stops.
	                done = false;
	                Statement bstmt = connection.createStatement();
			        bstmt.executeUpdate("DELETE FROM directory WHERE uid=\'" 
						     + uid +"\'");
		            bstmt.close();
			        Statement cstmt = connection.createStatement();
			        cstmt.executeUpdate("DELETE FROM file WHERE puid=" +
						     "\'" + uid +"\'");
			        cstmt.close();
	              }
	            }
	          }
          }
         } catch (SQLException E) {
	       // An exception stops all remaining passes, and the rows already deleted stay deleted.
	       E.printStackTrace();
        }
    }

    /**
     * Three inserts run as separate statements, so a failure after the first leaves the earlier
     * rows in place and returns false.
     */
    public boolean createGroup(String name, String description, 
                           String username, String address){
    String NOW;
    dateUtils date = new dateUtils();
    NOW = date.getMySQLDateTime();
    try{
      Statement stmt = connection.createStatement();

      stmt.executeUpdate("INSERT INTO grp VALUES(\'" + escape(name) + "\'," +
		    "\'" + escape(description) + "\',\'" + NOW + "\',\'" + NOW +
                    "\',\'\',\'\',\'1\')");
      stmt.close();
      Statement astmt = connection.createStatement();

      // The root directory is named root, has parent '0' (which cleanUp skips) and holds 'Default'
      // in the slot where createDir stores the username.
      astmt.executeUpdate("INSERT INTO directory VALUES(\'\'," +
		    "\'root\',\'" + escape(name) + "\',\'" + NOW +
		    "\',\'" + NOW + "\',\'0\',\'Default\',\'\',\'0\')");
      astmt.close();
      Statement bstmt = connection.createStatement();

      // The creating user joins the new group with level '0' and enabled '1', in the same
      // positional layout as addUser.
      bstmt.executeUpdate("INSERT INTO members VALUES(\'" + escape(name) +
		    "\',\'" + escape(username) + "\',\'0\',\'1\',\'\')");
      bstmt.close();

    }catch (SQLException E) {
            E.printStackTrace();
            return false;
    }
    return true;
   } 


  public boolean deleteGroup(String name){
      try {
      Statement astmt = connection.createStatement();
     
      // Five deletes run one after another (directory, connectedUsers, file, members, grp); a
      // failure part way leaves the earlier deletes done and returns false.
      astmt.executeUpdate("DELETE FROM directory WHERE grp=\'" + escape(name) + "\'");
      astmt.close();

      Statement fstmt = connection.createStatement();

      fstmt.executeUpdate("DELETE FROM connectedUsers WHERE grp=\'" + escape(name) 
			  + "\'");
      fstmt.close();
  
      Statement stmt = connection.createStatement();
     
      stmt.executeUpdate("DELETE FROM file WHERE grp=\'" + escape(name) + "\'");
      stmt.close();

      Statement mstmt = connection.createStatement();
    
      mstmt.executeUpdate("DELETE FROM members WHERE grp=\'" + escape(name) + "\'");
      mstmt.close();

      Statement bstmt = connection.createStatement();
    
      bstmt.executeUpdate("DELETE FROM grp WHERE name=\'" + escape(name) + "\'");
      bstmt.close();

      }catch (SQLException E) {
              E.printStackTrace();
              return false;
    }
    return true;

  }

    public String getPassword(String usr) {
  try{
    Statement stmt = connection.createStatement();
    ResultSet r = stmt.executeQuery("SELECT password FROM users WHERE name=\'" +
                                    escape(usr) + "\'");
    stmt.close();
    // A missing user makes getString throw, which gives ""; a NULL password is returned as null.
    r.next();
    return r.getString(1);
  }catch (SQLException E){
    E.printStackTrace();
  }
  return "";
    }

    public boolean setPassword(String usr, String passwd) {
    try{
    Statement stmt = connection.createStatement();
    // Overwrites the stored password column with passwd as given.
    stmt.executeUpdate("UPDATE users SET password=\'" + escape(passwd) + "\' WHERE " +
		"name=\'" + escape(usr) + "\'");
    stmt.close();
    }catch (SQLException E){
     E.printStackTrace();
     return false;
  }
    return true;
    }

    public int getAccessCount(String uid) {
    try{
      Statement stmt = connection.createStatement();
      ResultSet r = stmt.executeQuery("SELECT accesscount FROM file WHERE " +
                                      "uid=\'" + escape(uid) + "\'");
      stmt.close();
      r.next();
      // 0 is returned both for a real count of 0 and when the file is missing or the query fails.
      return r.getInt(1);

    }catch(SQLException E){
      E.printStackTrace();
    }
    return 0;
  }

    public boolean setAccessCount(String uid, String count) {
    try{
    Statement stmt = connection.createStatement();
    // count arrives as a string and is written quoted, in the same way as the other values.
    stmt.executeUpdate("UPDATE file SET accesscount=\'" + escape(count) +"\'" +
		  " WHERE uid=\'" + escape(uid) +"\'" );
    stmt.close();
    }  catch (SQLException E) {
           E.printStackTrace();
           return false;
	    }
	    return true;
    }
    
    public void upDateActive (String grp, String dateTime) {
      try{
          Statement stmt = connection.createStatement();

          // Sets lastactive of the group; failures are printed only, since there is no return
          // value.
          stmt.executeUpdate("UPDATE grp SET lastactive=\'" + escape(dateTime) +
                       "\' WHERE name=\'" + escape(grp) +"\'");
          stmt.close();
      } catch (SQLException E){
              E.printStackTrace();
    }
}
  public void closeDB() {
    try{
      // After this call the query methods fail inside their try blocks and return their fallbacks.
      connection.close();
    }catch (SQLException e){
      e.printStackTrace();
    }
  }
  
  public int getTasksCount(String grp){
    try{
        Statement stmt = connection.createStatement();
        ResultSet r = stmt.executeQuery("SELECT uid FROM tasks WHERE grp=" +
                                        "\'" + escape(grp) +
                                        "\'");
  // Counts the tasks of the group to size the array in getTasks.
  return noRows(r);
      }catch (SQLException E){
        E.printStackTrace();
      }
    return 0;
  } 
  
  public String[] getTasks(String grp) {
    String[] arr = new String[getTasksCount(grp)];
    String result = "";
    try{
        Statement stmt = connection.createStatement();
        ResultSet r = stmt.executeQuery("SELECT uid, owner, assignto FROM tasks " +
                                   "WHERE grp=" + "\'" +
           escape(grp) + "\'");
        int i = 0;
        while (r.next()){
         // Each row becomes "uid, owner, assignto".
         result = r.getString(1) + ", " + r.getString(2) + ", "
                 + r.getString(3);
         arr[i++] = result;
        }
       }catch (SQLException E){
         E.printStackTrace();
         }
      return arr;
  }
  
  public String getTaskGroup (String uid) {
    try{
      Statement stmt = connection.createStatement();
      ResultSet r = stmt.executeQuery("SELECT grp FROM tasks WHERE uid=\'" +
                                      escape(uid) + "\'");
      stmt.close();
      // A missing task or a NULL grp gives "".
      r.next();
      if (r.getString(1) == null) return "";
      return r.getString(1);
    }catch (SQLException E) {
      E.printStackTrace();
    }
    return "";
  }

  public String getTaskOwner (String uid) {
    try{
      Statement stmt = connection.createStatement();
      ResultSet r = stmt.executeQuery("SELECT owner FROM tasks WHERE uid=\'" +
                                      escape(uid) + "\'");
      stmt.close();
      // A missing task or a NULL owner gives "".
      r.next();
      if (r.getString(1) == null) return "";
      return r.getString(1);
    }catch (SQLException E) {
      E.printStackTrace();
    }
    return "";
  }

  public String getTaskAssigner (String uid) {
    try{
      Statement stmt = connection.createStatement();
      ResultSet r = stmt.executeQuery("SELECT assignto FROM tasks WHERE uid=\'" +
                                      escape(uid) + "\'");
      stmt.close();
      // Returns the assignto column; a missing task or a NULL value gives "".
      r.next();
      if (r.getString(1) == null) return "";
      return r.getString(1);
    }catch (SQLException E) {
      E.printStackTrace();
    }
    return "";
  }

  public int taskCount(String user, String grp) {
    try{
      Statement stmt = connection.createStatement();
      ResultSet r = stmt.executeQuery("SELECT completeDate FROM tasks WHERE " +
                     "grp=\'" + escape(grp) + "\' AND assignto=\'" + escape(user) + "\'");
      stmt.close();
      int count=0;
        while (r.next()){
          String complete = r.getString(1);
          // Counts only the tasks in grp assigned to user whose completeDate text begins with
          // "0000".
          if (complete.startsWith("0000"))
          count++;
         }
     return count;
    }catch (SQLException E){
      E.printStackTrace();
    }
    // ERROR (-1) separates a failed query from a real count of zero.
    return ERROR;

  }

  public String getTaskInfo(String uid){
    try{
      Statement stmt = connection.createStatement();
      ResultSet r = stmt.executeQuery("SELECT started, completeDate, owner, " +
                     "assignto, description FROM tasks WHERE " + "uid=\'" +
                      escape(uid) + "\'");
      stmt.close();
      r.next();
      // Each label is glued directly to its value, giving STARTED, COMPLETE, OWNER and ASSIGNTO
      // followed by their values, with the description appended after a space.
      return "STARTED" + r.getString(1) + " COMPLETE" + r.getString(2) +
             " OWNER" + r.getString(3) + " ASSIGNTO" + r.getString(4) + " "
             + r.getString(5);

    }catch (SQLException e){
      e.printStackTrace();
    }
    return "";
  }

  public int updateTask(String uid, String start, String complete){
    try{
      Statement stmt = connection.createStatement();
      // Overwrites started and completeDate together; returns 0 for success and 1 for failure,
      // like lockFile.
      stmt.executeUpdate("UPDATE tasks SET started=\'" + escape(start) + "\', " +
                         "completeDate=\'" + escape(complete)
                         + "\' WHERE uid=\'"+ escape(uid) + "\'");
      stmt.close();
    }catch (SQLException e){
        e.printStackTrace();
         return 1;
    }
     return 0;
 }




  public int createTask(String owner, String assignto, String grp, String description){
    try{
      Statement stmt = connection.createStatement();
      // The seven values are positional: an empty first value, then grp, owner, assignto and
      // description, then two empty values.
      stmt.executeUpdate("INSERT into tasks VALUES(\'\',\'" + escape(grp) + "\',\'" +
                         escape(owner) + "\',\'" + escape(assignto) + "\',\'" +escape(description)+
                         "\',\'\',\'\')");
      stmt.close();
    }catch (SQLException E){
        E.printStackTrace();
         return 1;
     }
     return 0;
     }

  public int deleteTask(String uid){
    try{
      Statement stmt = connection.createStatement();
      // Returns 0 even when no task had this uid; only a SQLException gives 1.
      stmt.executeUpdate("DELETE FROM tasks WHERE uid=\'" + escape(uid) + "\'");
      stmt.close();
    }catch (SQLException E){
      E.printStackTrace();
         return 1;
     }
     return 0;
     }

}
