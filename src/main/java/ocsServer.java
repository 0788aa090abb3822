import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.Properties;
import java.util.Vector;

/**
 * The OCS server. It logs users in on the connection port and hands every
 * client of the OCS port to an ocsThread of its own.
 * The settings come from ocsServer.properties in the working directory and then
 * from KEY=VALUE arguments, such as UNIXBASE=/srv/ocs/ OCSPORT=1980.
 */
public class ocsServer {

  //Variables used in debugging for example print statements
  private static boolean DEBUG = true;
  private static String SETTINGS_FILE = new String("ocsServer.properties");

  //Sent in the greetings of both ports
  public String VERSION = new String("1.0");

  //The database host and account handed to sqlUtils
  public String SERVER;
  public String USERNAME;
  public String PASSWORD;

  //The folder of the group folders and files, ending with a separator
  public String UNIXBASE;

  public int OCSPORT;
  public int CONNECTIONPORT;

  //The ocsConnection of every authenticated client, shared by all threads
  public Vector connectionsVect = new Vector();

  private SecureRandom random = new SecureRandom();

  public ocsServer(String[] args) throws IOException {
    Properties settings = new Properties();
    File file = new File(SETTINGS_FILE);
    if (file.isFile()) {
      FileInputStream in = new FileInputStream(file);
      settings.load(in);
      in.close();
    }
    for (int i = 0; i < args.length; i++) {
      int eq = args[i].indexOf('=');
      if (eq > 0)
        settings.setProperty(args[i].substring(0, eq), args[i].substring(eq + 1));
    }
    SERVER = settings.getProperty("SERVER", "localhost");
    USERNAME = settings.getProperty("USERNAME", "ocs");
    PASSWORD = settings.getProperty("PASSWORD", "ocs");
    UNIXBASE = settings.getProperty("UNIXBASE", "ocsfiles");
    if (!UNIXBASE.endsWith(File.separator))
      UNIXBASE += File.separator;
    OCSPORT = Integer.parseInt(settings.getProperty("OCSPORT", "1980"));
    CONNECTIONPORT = Integer.parseInt(settings.getProperty("CONNECTIONPORT", "1979"));

    //The first AUTH makes its group folder here
    new File(UNIXBASE).mkdirs();
  }

  /**
   * Listens on both ports, each in a thread of its own.
   */
  public void start() throws IOException {
    final ServerSocket ocsSocket = new ServerSocket(OCSPORT);
    final ServerSocket connectionSocket = new ServerSocket(CONNECTIONPORT);
    new Thread(() -> accept(ocsSocket, true), "OCS").start();
    new Thread(() -> accept(connectionSocket, false), "CONNECTION").start();
    if (DEBUG) System.out.println("OCS " + VERSION + " ports " + OCSPORT + " and " + CONNECTIONPORT);
  }

  private void accept(ServerSocket server, boolean ocs) {
    try {
      while (true) {
        final Socket client = server.accept();
        if (ocs)
          new ocsThread(this, client);
        else
          new Thread(() -> login(client)).start();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * The login handshake of serverAuth and tcpOCS: USER, PASSWD and GROUP, then
   * the certificate that AUTH asks for on the OCS port. A refusal ends the
   * connection; an unknown user or a wrong password gets no answer at all.
   */
  private void login(Socket client) {
    sqlUtils sql = new sqlUtils(SERVER, USERNAME, PASSWORD);
    try {
      BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
      PrintWriter out = new PrintWriter(client.getOutputStream(), true);
      out.println("OCS " + VERSION + " READY");

      String user = word(in.readLine(), "USER", 1);
      if (!sql.userExists(user))
        return;
      if (!sql.isUserEnabled(user)) {
        out.println("USER DISABLED");
        return;
      }
      out.println("USER OK");

      if (!sql.authenticateUserPassword(user, word(in.readLine(), "PASSWD", 1)))
        return;
      out.println("PASSWD OK");

      //GROUP <hash> <name> <group>
      String group = word(in.readLine(), "GROUP", 3);
      if (!sql.groupExists(group)) {
        out.println("GROUP NONE");
        return;
      }
      if (!sql.isGroupEnabled(group)) {
        out.println("GROUP DISABLED");
        return;
      }
      if (!sql.isGroupMember(group, user) || !sql.isMemberEnabled(group, user)) {
        out.println("GROUP NUSER");
        return;
      }
      out.println("GROUP OK");

      String cert = new BigInteger(128, random).toString(16);
      sql.connectUser(cert, user, group, client.getInetAddress().getHostAddress());
      out.println("CERT " + cert);

      //serverAuth answers OK around the certificate: read until the client closes or is silent
      client.setSoTimeout(2000);
      while (in.readLine() != null) {
      }
    } catch (IOException e) {
      if (DEBUG) System.out.println("Login ended: " + e.getMessage());
    } finally {
      sql.closeDB();
      try {
        client.close();
      } catch (IOException e) {
      }
    }
  }

  //The n-th word of a line that starts with the command, else ""
  private static String word(String line, String command, int n) {
    if (line == null)
      return "";
    String words[] = line.split(" ");
    if (!words[0].equals(command) || words.length <= n)
      return "";
    return words[n];
  }

  public static void main(String[] args) throws IOException {
    new ocsServer(args).start();
  }
}
