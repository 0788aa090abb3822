import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of ocApp (C1 to C13), on the screen of Xvfb, against the test server.
 */
public class ocAppTest {

  @BeforeClass
  public static void users() throws Exception {
    ocsTestServer.start();
    ocsTestServer.user("t_member", 100);
  }

  @Test
  public void startShowsTheMainWindow() throws Exception {
    ocAppDriver d = ocAppDriver.start("en", "proxy.example", "3128");
    assertTrue(d.app.isShowing());
    assertEquals("OCS Client 1.0", d.app.getTitle());
    assertTrue(d.app.cc.isShowing());
    assertTrue(d.app.tf.isShowing());
    assertEquals("System", d.app.getJMenuBar().getMenu(0).getText());
    assertEquals("proxy.example", System.getProperty("http.proxyHost"));
    assertEquals("3128", System.getProperty("http.proxyPort"));
    d.close();
  }

  @Test
  public void optionsAreSavedAndUsedForLogin() throws Exception {
    ocAppDriver d = ocAppDriver.start("en");
    d.menu("Options");
    JDialog options = ocAppDriver.dialog("Options");
    List<JTextField> fields = ocAppDriver.all(options.getContentPane(), JTextField.class);
    ocAppDriver.on(() -> {
      fields.get(0).setText("ocs-server.example");
      fields.get(1).setText(String.valueOf(ocsTestServer.OCSPORT));
      fields.get(2).setText(String.valueOf(ocsTestServer.CONNECTIONPORT));
    });
    ocAppDriver.press(options, "Save");
    ocAppDriver.waitFor(() -> options.isShowing() ? null : true);
    List<String> lines = Files.readAllLines(ocAppDriver.SETTINGS.toPath());
    assertEquals(List.of("ocs-server.example", "" + ocsTestServer.OCSPORT, "" + ocsTestServer.CONNECTIONPORT), lines.subList(2, 5));
    d.menu("Login");
    ocAppDriver.press(ocAppDriver.dialog("Login "), "Login");
    ocAppDriver.waitFor(() -> d.node("root"));
    d.close();
  }

  @Test
  public void loginLoadsTheTreeAndTellsOfTasks() throws Exception {
    ocsTestServer.user("t_alerted", 100);
    ocsTestServer.sql("DELETE FROM tasks WHERE assignto='t_alerted'");
    ocsTestServer.sql("INSERT INTO tasks VALUES ('', 'demogroup', 'demo', 't_alerted', 'look', '', '')");
    ocAppDriver d = ocAppDriver.start("en");
    d.menu("Login");
    JDialog login = ocAppDriver.dialog("Login ");
    ocAppDriver.on(() -> ((loginDialog) login).login.setText("t_alerted"));
    ocAppDriver.press(login, "Login");
    assertEquals("You have 1  task(s) incomplete", ocAppDriver.message("Task Alert"));
    assertNotNull(d.node("root"));
    assertTrue(d.app.loggedin);
    d.close();
  }

  @Test
  public void loginRefusalsShowTheirMessages() throws Exception {
    ocAppDriver d = ocAppDriver.start("en");
    d.menu("Login");
    loginDialog login = (loginDialog) ocAppDriver.dialog("Login ");
    ocAppDriver.on(() -> login.password.setText("wrong"));
    ocAppDriver.press(login, "Login");
    assertEquals("Wrong Password/DBMS Error", ocAppDriver.message("Error"));
    ocsTestServer.user("t_outsider", -1);
    ocAppDriver.on(() -> {
      login.login.setText("t_outsider");
      login.password.setText("PASSWORD");
    });
    ocAppDriver.press(login, "Login");
    assertEquals("Account not Group Member", ocAppDriver.message("Error"));
    assertFalse(d.app.connected);
    ocAppDriver.on(() -> login.setVisible(false));
    d.close();
  }

  @Test
  public void blankPasswordOpensChangePassword() throws Exception {
    ocsTestServer.user("t_blank", 100);
    ocsTestServer.sql("UPDATE users SET password=? WHERE name='t_blank'", new md5auth("").getResult());
    ocAppDriver d = ocAppDriver.start("en");
    d.menu("Login");
    loginDialog login = (loginDialog) ocAppDriver.dialog("Login ");
    ocAppDriver.on(() -> {
      login.login.setText("t_blank");
      login.password.setText("");
    });
    ocAppDriver.press(login, "Login");
    JDialog change = ocAppDriver.dialog("Change Password");
    ocAppDriver.on(() -> change.setVisible(false));
    d.close();
  }

  @Test
  public void logoutReconnectAndExit() throws Exception {
    ocAppDriver d = ocAppDriver.login("demo");
    String cert = d.app.sa.CERTIFICATE;
    d.menu("Logout");
    ocAppDriver.yes("Logout");
    ocAppDriver.waitFor(() -> d.app.cc.textArea.getText().contains("Thread Death") && d.node("root") == null ? true : null);
    assertFalse(d.app.connected);
    d.menu("Reconnect (Keep Certificate)");
    ocAppDriver.waitFor(() -> d.app.connected && d.node("root") != null ? true : null);
    assertEquals(cert, d.app.sa.CERTIFICATE);

    int[] exit = {-1};
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(java.security.Permission p) {
      }

      public void checkExit(int status) {
        exit[0] = status;
        throw new SecurityException("exit");
      }
    });
    try {
      d.menu("Exit the Program");
      ocAppDriver.yes("Exit the Program");
      ocAppDriver.waitFor(() -> exit[0] == 0 ? true : null);
    } finally {
      System.setSecurityManager(null);
    }
    d.close();
  }

  @Test
  public void languageChoiceIsUsedAtTheNextStart() throws Exception {
    ocAppDriver d = ocAppDriver.start("en");
    d.menu("Deutscher (DE)");
    assertEquals("Please restart the application for changes to take affect", ocAppDriver.message("Languages"));
    List<String> lines = Files.readAllLines(ocAppDriver.SETTINGS.toPath());
    assertEquals("de", lines.get(5));
    d.close();
    ocAppDriver next = ocAppDriver.start(null);
    languageSupport de = new languageSupport();
    de.deLang();
    assertEquals(de.s[180], next.app.getJMenuBar().getMenu(0).getText());
    next.close();
  }

  @Test
  public void consoleChat() throws Exception {
    ocAppDriver demo = ocAppDriver.login("demo");
    ocAppDriver member = ocAppDriver.login("t_member");
    demo.type("hello group");
    ocAppDriver.waitFor(() -> member.app.cc.textArea.getText().contains("<demo> hello group") ? true : null);
    member.type("//saturnine");
    assertTrue(member.app.cc.textArea.getText().startsWith("Satur9"));
    member.type("//cls");
    assertEquals("", member.app.cc.textArea.getText());
    demo.close();
    member.close();
  }

  @Test
  public void treeShowsFilesAndLocks() throws Exception {
    ocAppDriver d = ocAppDriver.login("demo");
    ocsTestServer.session member = new ocsTestServer.session("t_member");
    int uid = member.createFile("t_c7");
    assertEquals("root", ocAppDriver.waitFor(() -> d.node("t_c7")).getParent().toString());
    member.send("LOCK UID" + uid);
    ocAppDriver.waitFor(() -> d.node("t_c7") != null && ((fileObj) d.node("t_c7").getUserObject()).isLocked() ? true : null);
    d.close();
  }

  /** The text of a file on the server. */
  static String serverFile(int uid) throws Exception {
    String path = ocsTestServer.UNIXBASE + ocsTestServer.query("SELECT unixname FROM file WHERE uid=?", uid);
    return new String(Files.readAllBytes(new File(path).toPath()));
  }

  static String column(String column, int uid) throws Exception {
    return ocsTestServer.query("SELECT " + column + " FROM file WHERE uid=?", uid);
  }

  @Test
  public void editor() throws Exception {
    ocAppDriver d = ocAppDriver.login("demo");
    ocsTestServer.session member = new ocsTestServer.session("t_member");
    int uid = member.createFile("t_c8");
    member.send("LOCK UID" + uid);
    member.save(uid, "alpha");
    member.send("UNLOCK UID" + uid);
    ocAppDriver.waitFor(() -> d.node("t_c8") != null && !((fileObj) d.node("t_c8").getUserObject()).isLocked() ? true : null);

    d.popup("t_c8", "Open File");
    srcEditorWindow e = d.editor(uid);
    assertEquals("alpha\n", e.textArea.getText());
    ocAppDriver.waitFor(() -> "demo".equals(column("lockedBy", uid)) ? true : null);

    d.editorMenu(e, "Select All");
    d.editorMenu(e, "Copy");
    d.editorMenu(e, "Select All");
    d.editorMenu(e, "Cut");
    ocAppDriver.waitFor(() -> e.textArea.getText().isEmpty() ? true : null);
    d.editorMenu(e, "Paste");
    ocAppDriver.waitFor(() -> e.textArea.getText().equals("alpha\n") ? true : null);
    d.editorMenu(e, "14");
    d.editorMenu(e, "Arial");
    ocAppDriver.waitFor(() -> e.textArea.getFont().getSize() == 14 && e.textArea.getFont().getName().equals("Arial") ? true : null);

    ocAppDriver.on(() -> e.textArea.setText("beta"));
    d.editorMenu(e, "Upload");
    ocAppDriver.waitFor(() -> serverFile(uid).equals("beta\n") ? true : null);
    d.editorMenu(e, "Upload and Version Increment");
    ocAppDriver.waitFor(() -> "1".equals(column("version", uid)) ? true : null);

    File local = new File("target/t_c8.txt");
    local.delete();
    d.editorMenu(e, "Save Locally As");
    JFileChooser chooser = ocAppDriver.find(ocAppDriver.dialog("Save"), JFileChooser.class, null);
    ocAppDriver.on(() -> {
      chooser.setSelectedFile(local.getAbsoluteFile());
      chooser.approveSelection();
    });
    ocAppDriver.waitFor(() -> local.exists() && new String(Files.readAllBytes(local.toPath())).equals("beta") ? true : null);

    ocAppDriver.on(() -> e.textArea.setText("gamma"));
    d.editorMenu(e, "Upload and Close");
    ocAppDriver.waitFor(() -> d.app.sewVector.isEmpty() && "0".equals(column("locked", uid)) ? true : null);
    assertEquals("gamma\n", serverFile(uid));

    d.doubleClick("t_c8");
    d.editorMenu(d.editor(uid), "Close");
    ocAppDriver.waitFor(() -> d.app.sewVector.isEmpty() && "0".equals(column("locked", uid)) ? true : null);

    d.doubleClick("t_c8");
    srcEditorWindow last = d.editor(uid);
    ocAppDriver.on(() -> last.textArea.setText("delta"));
    d.editorMenu(last, "Upload and Version Increment and Close");
    ocAppDriver.waitFor(() -> d.app.sewVector.isEmpty() && "0".equals(column("locked", uid)) && "2".equals(column("version", uid)) ? true : null);
    assertEquals("delta\n", serverFile(uid));
    d.close();
  }
}
