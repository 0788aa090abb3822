import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One ocsServer for every test, on the database that db/setup seeds, and a client
 * session of its protocol. Test users and groups get names that start with t_.
 */
class ocsTestServer {
  static final int OCSPORT = 21980, CONNECTIONPORT = 21979;
  static final String UNIXBASE = "target/ocsfiles/";
  static ocsServer server;

  static synchronized ocsServer start() throws IOException {
    if (server == null) {
      server = new ocsServer(new String[] {"OCSPORT=" + OCSPORT,
          "CONNECTIONPORT=" + CONNECTIONPORT, "UNIXBASE=" + UNIXBASE});
      server.start();
    }
    return server;
  }

  static Connection db() throws SQLException {
    return DriverManager.getConnection("jdbc:mysql://localhost/openocs?user=ocs&password=ocs&jdbcCompliantTruncation=false&noDatetimeStringSync=true");
  }

  static void sql(String statement, Object... values) throws SQLException {
    try (Connection c = db(); PreparedStatement p = c.prepareStatement(statement)) {
      for (int i = 0; i < values.length; i++) p.setObject(i + 1, values[i]);
      p.execute();
    }
  }

  /** The first column of the first row, or null. */
  static String query(String statement, Object... values) throws SQLException {
    try (Connection c = db(); PreparedStatement p = c.prepareStatement(statement)) {
      for (int i = 0; i < values.length; i++) p.setObject(i + 1, values[i]);
      ResultSet r = p.executeQuery();
      return r.next() ? r.getString(1) : null;
    }
  }

  /** A user with the password PASSWORD, a member of demogroup at the level unless it is negative. */
  static void user(String name, int level) throws SQLException {
    sql("INSERT IGNORE INTO users (name, password) VALUES (?, ?)", name, new md5auth("PASSWORD").getResult());
    if (level >= 0 && query("SELECT uid FROM members WHERE grp='demogroup' AND username=?", name) == null)
      sql("INSERT INTO members (grp, username, level, enabled) VALUES ('demogroup', ?, ?, 1)", name, level);
  }

  /** A client of the OCS port that has logged in and passed AUTH. */
  static class session {
    Socket socket;
    BufferedReader in;
    PrintWriter out;
    List<String> pending = new ArrayList<>();
    String cert;

    session(String user, String group) throws Exception {
      start();
      serverAuth sa = new serverAuth();
      assertEquals(0, sa.connect("localhost", CONNECTIONPORT, user, "PASSWORD", group));
      open(sa.CERTIFICATE);
      assertEquals("AUTH OK", expect("AUTH"));
    }

    session(String user) throws Exception {
      this(user, "demogroup");
    }

    session() {
    }

    /** Connects, reads the greeting and sends AUTH with the certificate. */
    String open(String cert) throws IOException {
      this.cert = cert;
      socket = new Socket("localhost", OCSPORT);
      socket.setSoTimeout(10000);
      in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
      out = new PrintWriter(socket.getOutputStream(), true);
      String greeting = in.readLine();
      send("AUTH" + cert);
      return greeting;
    }

    void send(String line) {
      out.println(line);
    }

    /** The next line that starts with the prefix; other lines wait for their own expect. */
    String expect(String prefix) throws IOException {
      for (Iterator<String> i = pending.iterator(); i.hasNext();) {
        String line = i.next();
        if (line.startsWith(prefix)) {
          i.remove();
          return line;
        }
      }
      String line;
      while ((line = in.readLine()) != null && !line.startsWith(prefix))
        pending.add(line);
      return line;
    }

    /** Sends the command with a PORT of a listening socket and returns what the server sends there, or null. */
    List<String> data(String command) throws IOException {
      try (ServerSocket listener = new ServerSocket(0)) {
        listener.setSoTimeout(3000);
        send(command + " PORT" + listener.getLocalPort());
        List<String> lines = new ArrayList<>();
        try (Socket s = listener.accept()) {
          BufferedReader data = new BufferedReader(new InputStreamReader(s.getInputStream()));
          String line;
          while ((line = data.readLine()) != null && !line.equals("END_DATA"))
            lines.add(line);
        } catch (SocketTimeoutException e) {
          return null;
        }
        return lines;
      }
    }

    /** Uploads the text to the file the way saveServer does and returns the server's answer. */
    String save(int uid, String text) throws IOException {
      try (ServerSocket listener = new ServerSocket(0)) {
        listener.setSoTimeout(3000);
        send("SAVE PORT" + listener.getLocalPort() + " UID" + uid);
        try (Socket s = listener.accept()) {
          new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
          PrintWriter data = new PrintWriter(s.getOutputStream(), true);
          data.println(text);
        } catch (SocketTimeoutException e) {
          // the server does not connect when it refuses
        }
        return expect("SAVE");
      }
    }

    /** The uid of a directory of the group (DS), or -1. */
    int dirUid(String name) throws IOException {
      for (String row : data("DS")) {
        String[] f = new csvParser().csvConv(row);
        if (f[1].equals(name)) return Integer.parseInt(f[0]);
      }
      return -1;
    }

    /** The DFS row of a file of the directory, or null. */
    String[] file(int dir, String name) throws IOException {
      List<String> rows = data("DFS UID" + dir);
      if (rows != null)
        for (String row : rows) {
          String[] f = new csvParser().csvConv(row);
          if (f[0].equals(name)) return f;
        }
      return null;
    }

    /** Creates a file in the root directory and returns its uid. */
    int createFile(String name) throws IOException {
      send("CREATEFILE NAME" + name + " PUID" + dirUid("root"));
      assertEquals("CREATEFILE NAME" + name + " OK", expect("CREATEFILE"));
      return Integer.parseInt(file(dirUid("root"), name)[3]);
    }

    void close() throws IOException {
      socket.close();
    }
  }
}
