/*
 * Drives the Swing client end to end against a running test server. Each test starts or logs in a
 * client through ocAppDriver, works its menus, popups, dialogs and editor windows, and then checks
 * the screen, the settings file or the server's database. ocsTestServer sets up and reads server
 * state through sql, query and user, and its session objects speak the line protocol directly, so
 * a second user can lock, create or save files while the client's tree is watched. Most checks
 * poll with ocAppDriver.waitFor, whose supplier returns null until the condition holds. Test names
 * start with t_, and inserted directory rows are deleted in finally blocks.
 */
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
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of ocApp, on the screen of Xvfb, against the test server.
 */
public class ocAppTest {

  /**
   * Runs once before any test: starts the server and makes t_member at level 100, which the chat,
   * tree, editor and task tests log in as from a second seat.
   */
  @BeforeClass
  public static void users() throws Exception {
    ocsTestServer.start();
    ocsTestServer.user("t_member", 100);
  }

  @Test
  public void startShowsTheMainWindow() throws Exception {
    // The proxy host and port given at start must end up in the standard JVM properties
    // http.proxyHost and http.proxyPort, as the last two checks require.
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
    // The three text fields are taken in screen order: server host, OCS port, then connection
    // port.
    ocAppDriver.on(() -> {
      fields.get(0).setText("ocs-server.example");
      fields.get(1).setText(String.valueOf(ocsTestServer.OCSPORT));
      fields.get(2).setText(String.valueOf(ocsTestServer.CONNECTIONPORT));
    });
    ocAppDriver.press(options, "Save");
    // The settings file is read only after the dialog has gone, so the check sees what Save wrote.
    ocAppDriver.waitFor(() -> options.isShowing() ? null : true);
    List<String> lines = Files.readAllLines(ocAppDriver.SETTINGS.toPath());
    assertEquals(List.of("ocs-server.example", "" + ocsTestServer.OCSPORT, "" + ocsTestServer.CONNECTIONPORT), lines.subList(2, 5));
    d.menu("Login");
    ocAppDriver.press(ocAppDriver.dialog("Login "), "Login");
    // The tree's root node is what shows that the login with the saved options got through.
    ocAppDriver.waitFor(() -> d.node("root"));
    d.close();
  }

  @Test
  public void loginLoadsTheTreeAndTellsOfTasks() throws Exception {
    ocsTestServer.user("t_alerted", 100);
    // Old tasks of t_alerted are removed first, so exactly one incomplete task remains and the
    // alert must report 1.
    ocsTestServer.sql("DELETE FROM tasks WHERE assignto='t_alerted'");
    ocsTestServer.sql("INSERT INTO tasks VALUES ('', 'demogroup', 'demo', 't_alerted', 'look', '', '')");
    ocAppDriver d = ocAppDriver.start("en");
    d.menu("Login");
    JDialog login = ocAppDriver.dialog("Login ");
    ocAppDriver.on(() -> ((loginDialog) login).login.setText("t_alerted"));
    ocAppDriver.press(login, "Login");
    // The expected text has two spaces before "task(s)", and the comparison is exact.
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
    // A level of -1 leaves the user out of the group. The same login dialog is reused for this
    // second attempt, because a refused login leaves it open.
    ocsTestServer.user("t_outsider", -1);
    ocAppDriver.on(() -> {
      login.login.setText("t_outsider");
      login.password.setText("PASSWORD");
    });
    ocAppDriver.press(login, "Login");
    assertEquals("Account not Group Member", ocAppDriver.message("Error"));
    // After two refusals the client must still not count itself connected.
    assertFalse(d.app.connected);
    ocAppDriver.on(() -> login.setVisible(false));
    d.close();
  }

  @Test
  public void blankPasswordOpensChangePassword() throws Exception {
    ocsTestServer.user("t_blank", 100);
    // The stored password becomes the md5auth hash of the empty string, so a blank password entry
    // matches it and the client sends the user to Change Password.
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
    // The certificate is captured before logout so that the "Keep Certificate" reconnect can be
    // checked against it.
    String cert = d.app.sa.CERTIFICATE;
    d.menu("Logout");
    ocAppDriver.yes("Logout");
    // Logout counts as finished only when the console shows "Thread Death" and the tree has lost
    // its root.
    ocAppDriver.waitFor(() -> d.app.cc.textArea.getText().contains("Thread Death") && d.node("root") == null ? true : null);
    assertFalse(d.app.connected);
    d.menu("Reconnect (Keep Certificate)");
    ocAppDriver.waitFor(() -> d.app.connected && d.node("root") != null ? true : null);
    assertEquals(cert, d.app.sa.CERTIFICATE);

    // A one-element array, so the anonymous SecurityManager can record the status the lambda later
    // reads.
    int[] exit = {-1};
    // This manager allows every permission but turns System.exit into an exception after recording
    // the status, so Exit can be tested without ending the test JVM.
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
      // Removed in finally, so later tests and the real shutdown run without it even if the wait
      // fails.
      System.setSecurityManager(null);
    }
    d.close();
  }

  @Test
  public void languageChoiceIsUsedAtTheNextStart() throws Exception {
    ocAppDriver d = ocAppDriver.start("en");
    // Choosing the language menu item writes "de" into the settings file at once and asks for a
    // restart; the running window keeps its texts.
    d.menu("Deutscher (DE)");
    assertEquals("Please restart the application for changes to take affect", ocAppDriver.message("Languages"));
    List<String> lines = Files.readAllLines(ocAppDriver.SETTINGS.toPath());
    assertEquals("de", lines.get(5));
    d.close();
    // Passing null gives no language, so the new client must take the one saved in settings; its
    // first menu title is compared with entry 180 of the table loaded by deLang.
    ocAppDriver next = ocAppDriver.start(null);
    languageSupport de = new languageSupport();
    de.deLang();
    assertEquals(de.s[180], next.app.getJMenuBar().getMenu(0).getText());
    next.close();

    // The texts say what the code does
    assertEquals(List.of("Filen er ikke l\u00e5st", "Filen er allerede l\u00e5st op"), List.of(de.s[36], de.s[60]));
    // Each table is checked on a fresh languageSupport instance. itLang then runs on the same
    // instance as frLang, and s[144] is read after the second loader.
    languageSupport other = new languageSupport();
    other.frLang();
    assertEquals("Fermer et D\u00e9verrouiller", other.s[154]);
    other.itLang();
    assertEquals("Abilitato", other.s[144]);
  }

  @Test
  public void consoleChat() throws Exception {
    ocAppDriver demo = ocAppDriver.login("demo");
    ocAppDriver member = ocAppDriver.login("t_member");
    demo.type("hello group");
    ocAppDriver.waitFor(() -> member.app.cc.textArea.getText().contains("<demo> hello group") ? true : null);
    // Lines starting with // are console commands. The checks run right after type without
    // waiting, so each command's effect must already be on screen; cls leaves the console empty.
    member.type("//saturnine");
    assertTrue(member.app.cc.textArea.getText().startsWith("Satur9"));
    member.type("//cls");
    assertEquals("", member.app.cc.textArea.getText());
    demo.close();
    member.close();
  }

  @Test
  public void treeShowsFilesAndLocks() throws Exception {
    // A directory whose parent is gone does not stop the tree
    ocsTestServer.sql("INSERT INTO directory (name, grp, puid) VALUES ('t_shownorphan', 'demogroup', 999999)");
    try {
      ocAppDriver d = ocAppDriver.login("demo");
      // A protocol session as t_member changes the server while the demo client only watches its
      // tree.
      ocsTestServer.session member = new ocsTestServer.session("t_member");
      int uid = member.createFile("t_shown");
      assertEquals("root", ocAppDriver.waitFor(() -> d.node("t_shown")).getParent().toString());
      // A lock taken by another user must reach the client's tree and show on the node's fileObj.
      member.send("LOCK UID" + uid);
      ocAppDriver.waitFor(() -> d.node("t_shown") != null && ((fileObj) d.node("t_shown").getUserObject()).isLocked() ? true : null);

      // A new root directory is listed once
      member.send("CREATEDIR NAMEt_shownroot PUID0");
      ocAppDriver.waitFor(() -> d.node("t_shownroot"));
      // settle lets outstanding tree updates finish before counting, so a late second copy of the
      // new directory would be seen as a count of 2.
      d.settle();
      assertEquals(1, d.app.directoryVector.stream().filter(o -> o.toString().equals("t_shownroot")).count());
      d.close();
    } finally {
      ocsTestServer.sql("DELETE FROM directory WHERE name IN ('t_shownorphan', 't_shownroot')");
    }
  }

  /** The text of a file on the server. */
  static String serverFile(int uid) throws Exception {
    // The server keeps each file at UNIXBASE plus its unixname column; the bytes are decoded with
    // the platform default charset.
    String path = ocsTestServer.UNIXBASE + ocsTestServer.query("SELECT unixname FROM file WHERE uid=?", uid);
    return new String(Files.readAllBytes(new File(path).toPath()));
  }

  static String column(String column, int uid) throws Exception {
    // The column name is put straight into the SQL text; callers here pass only fixed names. query
    // gives null when no row matches.
    return ocsTestServer.query("SELECT " + column + " FROM file WHERE uid=?", uid);
  }

  @Test
  public void editor() throws Exception {
    ocAppDriver d = ocAppDriver.login("demo");
    ocsTestServer.session member = new ocsTestServer.session("t_member");
    int uid = member.createFile("t_edited");
    // Saving needs the lock (the server test shows an unlocked save fails), so the member locks,
    // saves, then unlocks before the client opens the file.
    member.send("LOCK UID" + uid);
    member.save(uid, "alpha");
    member.send("UNLOCK UID" + uid);
    // Opening is tried only once the tree shows the file unlocked, so the editor does not meet the
    // member's lock.
    ocAppDriver.waitFor(() -> d.node("t_edited") != null && !((fileObj) d.node("t_edited").getUserObject()).isLocked() ? true : null);

    d.popup("t_edited", "Open File");
    srcEditorWindow e = d.editor(uid);
    // The saved "alpha" comes back with a trailing newline added by the editor.
    assertEquals("alpha\n", e.textArea.getText());
    // Opening the file in the editor locks it on the server in demo's name.
    ocAppDriver.waitFor(() -> "demo".equals(column("lockedBy", uid)) ? true : null);

    // Clipboard round trip: copy all, cut all (area empties), paste (text returns).
    d.editorMenu(e, "Select All");
    d.editorMenu(e, "Copy");
    d.editorMenu(e, "Select All");
    d.editorMenu(e, "Cut");
    ocAppDriver.waitFor(() -> e.textArea.getText().isEmpty() ? true : null);
    d.editorMenu(e, "Paste");
    ocAppDriver.waitFor(() -> e.textArea.getText().equals("alpha\n") ? true : null);
    // The font menus are found by their item text: size "14", then family "Arial".
    d.editorMenu(e, "14");
    d.editorMenu(e, "Arial");
    ocAppDriver.waitFor(() -> e.textArea.getFont().getSize() == 14 && e.textArea.getFont().getName().equals("Arial") ? true : null);

    d.editorMenu(e, "Upload and Version Increment");
    // A new file starts at version 0, so one "Upload and Version Increment" makes it 1.
    ocAppDriver.waitFor(() -> "1".equals(column("version", uid)) ? true : null);
    assertEquals("alpha\n", serverFile(uid));
    // Text without a final newline is stored with one: "beta" arrives on the server as "beta\n".
    ocAppDriver.on(() -> e.textArea.setText("beta"));
    d.editorMenu(e, "Upload");
    ocAppDriver.waitFor(() -> serverFile(uid).equals("beta\n") ? true : null);

    File local = new File("target/t_edited.txt");
    // Deleting the file first means its later existence proves this save wrote it. The local copy
    // holds "beta" with no added newline, unlike the upload.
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
    // Closing the editor must empty sewVector and clear the server lock; both are polled together.
    ocAppDriver.waitFor(() -> d.app.sewVector.isEmpty() && "0".equals(column("locked", uid)) ? true : null);
    assertEquals("gamma\n", serverFile(uid));

    // A double click on the node opens the editor just as the Open File popup item does.
    d.doubleClick("t_edited");
    d.editorMenu(d.editor(uid), "Close");
    ocAppDriver.waitFor(() -> d.app.sewVector.isEmpty() && "0".equals(column("locked", uid)) ? true : null);

    d.doubleClick("t_edited");
    srcEditorWindow last = d.editor(uid);
    ocAppDriver.on(() -> last.textArea.setText("delta"));
    d.editorMenu(last, "Upload and Version Increment and Close");
    // A second increment brings the version to 2, and closing releases the lock.
    ocAppDriver.waitFor(() -> d.app.sewVector.isEmpty() && "0".equals(column("locked", uid)) && "2".equals(column("version", uid)) ? true : null);
    assertEquals("delta\n", serverFile(uid));

    // A file locked since the tree was drawn is refused at once
    treeLock(d, "t_edited", false);
    // The lock is set straight in the database, so the client is not told and its tree still shows
    // the file as free; the open request itself must find the lock.
    ocsTestServer.sql("UPDATE file SET locked=1, lockedBy='t_member' WHERE uid=?", uid);
    long asked = System.currentTimeMillis();
    d.popup("t_edited", "Open File");
    assertEquals("File locked by another user", ocAppDriver.message("locked"));
    // The refusal must come within 5000 ms of asking, and a second message titled "Locked" follows
    // the first.
    assertTrue(System.currentTimeMillis() - asked < 5000);
    assertEquals("Locked", ocAppDriver.message("Locked"));
    d.close();
  }

  /** Waits until the tree shows the file in the lock state. */
  static void treeLock(ocAppDriver d, String name, boolean locked) throws Exception {
    // The cast holds because every file node in the tree carries a fileObj.
    ocAppDriver.waitFor(() -> d.node(name) != null && ((fileObj) d.node(name).getUserObject()).isLocked() == locked ? true : null);
  }

  /** Types the name into the create dialog with the title and presses OK. */
  static void enterName(String title, String name) throws Exception {
    JDialog dialog = ocAppDriver.dialog(title);
    // The name goes into the first text field found in the dialog.
    JTextField field = ocAppDriver.find(dialog, JTextField.class, null);
    ocAppDriver.on(() -> field.setText(name));
    ocAppDriver.press(dialog, "OK");
  }

  @Test
  public void popupCreatesAndDeletes() throws Exception {
    ocAppDriver d = ocAppDriver.login("demo");
    d.popup("root", "Create New File");
    enterName("Create New File", "t_popup,file");
    // A name containing a comma is refused, and a dialog with the same title is looked up again
    // for the second attempt.
    assertEquals("You cannot enter commas", ocAppDriver.message("Error"));
    enterName("Create New File", "t_popupfile");
    ocAppDriver.waitFor(() -> d.node("t_popupfile"));
    d.popup("root", "Create New Directory");
    enterName("Create New Directory", "t_popupdir");
    ocAppDriver.waitFor(() -> d.node("t_popupdir"));
    d.popup("t_popupfile", "Delete File");
    // Each delete needs a yes in a confirmation titled like the popup item.
    ocAppDriver.yes("Delete File");
    ocAppDriver.waitFor(() -> d.node("t_popupfile") == null ? true : null);
    d.popup("t_popupdir", "Delete Directory");
    ocAppDriver.yes("Delete Directory");
    ocAppDriver.waitFor(() -> d.node("t_popupdir") == null ? true : null);
    d.close();
  }

  @Test
  public void popupFileInfoAndVersions() throws Exception {
    ocAppDriver d = ocAppDriver.login("demo");
    ocsTestServer.session member = new ocsTestServer.session("t_member");
    int uid = member.createFile("t_popupinfo");
    // Comments are stored as lines, each ending in "|||"; the File Info area shows them joined by
    // newlines.
    member.send("SETCOMM UID" + uid + " looks|||fine|||");
    member.expect("SETCOMM");
    d.popup("t_popupinfo", "Increment Version");
    ocAppDriver.waitFor(() -> "1".equals(column("version", uid)) ? true : null);
    d.popup("t_popupinfo", "Increment Version");
    ocAppDriver.waitFor(() -> "2".equals(column("version", uid)) ? true : null);
    d.popup("t_popupinfo", "Decrement Version");
    // Increment, increment, decrement: 0 to 1 to 2 and back to 1, each step awaited in the
    // database.
    ocAppDriver.waitFor(() -> "1".equals(column("version", uid)) ? true : null);

    d.popup("t_popupinfo", "File Info");
    fileInfoDialog info = (fileInfoDialog) ocAppDriver.dialog("File Info t_popupinfo");
    ocAppDriver.waitFor(() -> info.commentArea.getText().equals("looks\nfine\n") ? true : null);
    // One label in the dialog shows t_member, the user who created the file.
    assertTrue(ocAppDriver.all(info.getContentPane(), javax.swing.JLabel.class).stream().anyMatch(l -> l.getText().equals("t_member")));
    ocAppDriver.on(() -> info.commentArea.setText("changed\nagain"));
    ocAppDriver.press(info, "Save");
    // Saving "changed\nagain" stores "changed|||again|||", so the last line gets the separator
    // too, even without a final newline.
    ocAppDriver.waitFor(() -> "changed|||again|||".equals(column("comments", uid)) ? true : null);
    d.close();
  }

  @Test
  public void popupRenameMoveAndLocks() throws Exception {
    ocAppDriver d = ocAppDriver.login("demo");
    ocsTestServer.session member = new ocsTestServer.session("t_member");
    int uid = member.createFile("t_popupold");
    // The target directory is made under the member's root, and the tree must show it before the
    // Move dialog lists it.
    member.send("CREATEDIR NAMEt_popupdest PUID" + member.dirUid("root"));
    ocAppDriver.waitFor(() -> d.node("t_popupdest"));

    d.popup("t_popupold", "Rename");
    enterName("Rename", "t_popupnew");
    ocAppDriver.waitFor(() -> d.node("t_popupnew"));
    // Each popup action is started only once the tree shows the file unlocked again.
    treeLock(d, "t_popupnew", false);

    // A directory deleted while the Move dialog is open is told once
    member.send("CREATEDIR NAMEt_popupgone PUID" + member.dirUid("root"));
    ocAppDriver.waitFor(() -> d.node("t_popupgone"));
    d.popup("t_popupnew", "Move ");
    JDialog lost = ocAppDriver.dialog("Move ");
    javax.swing.JComboBox lostDirs = ocAppDriver.find(lost, javax.swing.JComboBox.class, null);
    // The directory is chosen while it still exists and then deleted from the database, so the
    // server sees a target that has gone.
    ocAppDriver.on(() -> lostDirs.setSelectedItem(d.node("t_popupgone").getUserObject()));
    ocsTestServer.sql("DELETE FROM directory WHERE name='t_popupgone'");
    ocAppDriver.press(lost, "OK");
    // The message's title and text are the same string.
    assertEquals("The directory does not exist", ocAppDriver.message("The directory does not exist"));
    treeLock(d, "t_popupnew", false);

    d.popup("t_popupnew", "Move ");
    JDialog move = ocAppDriver.dialog("Move ");
    // The option pane's message is an Object array whose first element is the prompt naming the
    // file.
    assertEquals("Move t_popupnew to...", ((Object[]) ocAppDriver.find(move, JOptionPane.class, null).getMessage())[0]);
    javax.swing.JComboBox dirs = ocAppDriver.find(move, javax.swing.JComboBox.class, null);
    ocAppDriver.on(() -> dirs.setSelectedItem(d.node("t_popupdest").getUserObject()));
    ocAppDriver.press(move, "OK");
    // The move counts as done when the node's parent in the tree is the target directory.
    ocAppDriver.waitFor(() -> d.node("t_popupnew") != null && d.node("t_popupnew").getParent().toString().equals("t_popupdest") ? true : null);
    treeLock(d, "t_popupnew", false);

    d.popup("t_popupnew", "Lock");
    treeLock(d, "t_popupnew", true);
    // A lock taken from the popup is recorded under the logged-in user.
    assertEquals("demo", column("lockedBy", uid));
    d.popup("t_popupnew", "Unlock");
    treeLock(d, "t_popupnew", false);
    member.send("LOCK UID" + uid);
    treeLock(d, "t_popupnew", true);
    // Force Unlock clears a lock held by another user, and the database shows locked as 0.
    d.popup("t_popupnew", "Force Unlock");
    treeLock(d, "t_popupnew", false);
    assertEquals("0", column("locked", uid));
    d.close();
  }

  /** The row of a member table whose first column is the name, once it is there. */
  static int row(JTable t, String name) throws Exception {
    // Polls until a row whose first column equals the name shows up, then returns its index;
    // waitFor returns the first non-null value.
    return ocAppDriver.waitFor(() -> {
      for (int i = 0; i < t.getRowCount(); i++)
        if (name.equals(t.getValueAt(i, 0))) return i;
      return null;
    });
  }

  /** Selects the row of a member table whose first column is the name and chooses the Admin item. */
  static void admin(JInternalFrame table, String name, String item) throws Exception {
    // Uses the frame's first JTable; the menu item is found in the frame's own menu bar by its
    // text.
    JTable t = ocAppDriver.find(table.getContentPane(), JTable.class, null);
    int row = row(t, name);
    ocAppDriver.on(() -> t.setRowSelectionInterval(row, row));
    ocAppDriver.click(ocAppDriver.find(table.getJMenuBar(), JMenuItem.class, item));
  }

  @Test
  public void memberTables() throws Exception {
    // At level -1, t_admin is a system user outside the group, so it can be added from System
    // Members.
    ocsTestServer.user("t_admin", -1);
    ocAppDriver d = ocAppDriver.login("demo");
    d.menu("System Members");
    JInternalFrame system = d.frame("System Members");
    JTable users = ocAppDriver.find(system.getContentPane(), JTable.class, null);
    int guest = row(users, "guest");
    // Columns 5 and 6 are Public Info and Enabled; the guest row holds false and true there.
    assertEquals(List.of("Public Info", "Enabled"), List.of(users.getColumnName(5), users.getColumnName(6)));
    assertEquals(List.of(false, true), List.of(users.getValueAt(guest, 5), users.getValueAt(guest, 6)));
    admin(system, "t_admin", "Add to Group as User");
    // "Add to Group as User" gives the new member level 100.
    ocAppDriver.waitFor(() -> "100".equals(ocsTestServer.query("SELECT level FROM members WHERE username='t_admin'")) ? true : null);

    d.menu("Group Members");
    admin(d.frame("Group Members"), "t_admin", "Remove From Group");
    // The confirmation title, "Remove Group", differs from the menu item's text.
    ocAppDriver.yes("Remove Group");
    ocAppDriver.waitFor(() -> ocsTestServer.query("SELECT level FROM members WHERE username='t_admin'") == null ? true : null);
    d.close();
  }

  @Test
  public void changePassword() throws Exception {
    ocsTestServer.user("t_adminpass", 100);
    ocAppDriver d = ocAppDriver.login("t_adminpass");
    d.menu("Change Password");
    changePassDialog change = (changePassDialog) ocAppDriver.dialog("Change Password");
    // The two new-password fields differ on the first try and must bring the mismatch message
    // without any change.
    ocAppDriver.on(() -> {
      change.currentPassword.setText("PASSWORD");
      change.password.setText("new one");
      change.password2.setText("another");
    });
    ocAppDriver.press(change, "Update");
    assertEquals("The new passwords do not match", ocAppDriver.message("Password Match Error"));
    ocAppDriver.on(() -> change.password2.setText("new one"));
    ocAppDriver.press(change, "Update");
    assertEquals("Password Changed Successfully", ocAppDriver.message("Password Changed"));
    // The server stores the md5auth hash of the new password.
    assertEquals(new md5auth("new one").getResult(), ocsTestServer.query("SELECT password FROM users WHERE name='t_adminpass'"));
    d.close();
  }

  @Test
  public void createAndDeleteAGroup() throws Exception {
    ocAppDriver d = ocAppDriver.login("demo");
    d.menu("Create New Group");
    newGroupDialog create = (newGroupDialog) ocAppDriver.dialog("Create New Group");
    ocAppDriver.on(() -> {
      create.name.setText("t_admingroup");
      create.description.setText("made by a test");
    });
    ocAppDriver.press(create, "OK");
    assertEquals("The group t_admingroup was created successfully", ocAppDriver.message("Group Creation Success"));
    d.close();

    // The second argument logs demo into the new group, where Delete This Group removes it.
    ocAppDriver owner = ocAppDriver.login("demo", "t_admingroup");
    owner.menu("Delete This Group");
    ocAppDriver.yes("Delete This Group");
    assertEquals("The group t_admingroup was deleted successfully", ocAppDriver.message("Group Delete Success"));
    assertNull(ocsTestServer.query("SELECT name FROM grp WHERE name='t_admingroup'"));
    owner.close();
  }

  /** Opens View Tasks and views the task with the uid. */
  static taskWindow viewTask(ocAppDriver d, int uid) throws Exception {
    d.menu("View Tasks");
    taskMainWindow list = (taskMainWindow) d.frame("Current Tasks");
    // The task list must hold one entry per demogroup task row, and its first item must start out
    // selected.
    assertEquals(ocsTestServer.query("SELECT COUNT(*) FROM tasks WHERE grp='demogroup'"), "" + list.tasks.getItemCount());
    assertEquals(list.tasks.getItemAt(0), list.tasks.getSelectedItem());
    ocAppDriver.on(() -> {
      for (int i = 0; i < list.tasks.getItemCount(); i++)
        if (((taskObject) list.tasks.getItemAt(i)).getUid() == uid) list.tasks.setSelectedIndex(i);
    });
    ocAppDriver.press(list, "View");
    taskWindow view = ocAppDriver.window(taskWindow.class);
    assertEquals(uid, view.getUid());
    assertEquals("Task " + uid, view.getTitle());
    // The list frame is disposed so that it does not remain for later steps.
    ocAppDriver.on(list::dispose);
    return view;
  }

  @Test
  public void tasks() throws Exception {
    ocAppDriver demo = ocAppDriver.login("demo");
    demo.menu("Create New Task");
    taskWindow create = (taskWindow) ocAppDriver.dialog("New Task Window");
    // Index -1 leaves no assignee, which Save must refuse.
    ocAppDriver.on(() -> create.assignTo.setSelectedIndex(-1));
    ocAppDriver.press(create, "Save");
    assertEquals("Must Assign to a user", ocAppDriver.message("Assign Error"));
    ocAppDriver.on(() -> {
      create.assignTo.setSelectedItem("t_member");
      create.jta.setText("write\nthe tests");
    });
    ocAppDriver.press(create, "Save");
    // The description is stored with "|||" after each line; waitFor returns the uid once the row
    // exists.
    String uid = ocAppDriver.waitFor(() -> ocsTestServer.query(
        "SELECT uid FROM tasks WHERE owner='demo' AND assignto='t_member' AND description='write|||the tests|||'"));
    ocAppDriver.press(create, "Close");

    ocAppDriver member = ocAppDriver.login("t_member");
    taskWindow view = viewTask(member, Integer.parseInt(uid));
    assertEquals("write\nthe tests\n", view.jta.getText());
    assertEquals("demo", view.owner.getText());
    ocAppDriver.on(() -> {
      view.started.setSelected(true);
      view.complete.setSelected(true);
    });
    ocAppDriver.press(view, "Save");
    // Marking the task complete stores today's date, in dateUtils' MySQL format, as completeDate.
    ocAppDriver.waitFor(() -> new dateUtils().getMySQLDate().equals(ocsTestServer.query("SELECT completeDate FROM tasks WHERE uid=?", uid)) ? true : null);
    ocAppDriver.press(view, "Close");

    // The dates of the task are shown as they are stored
    ocsTestServer.sql("UPDATE tasks SET started='2001-02-03', completeDate='2001-02-04' WHERE uid=?", uid);
    taskWindow dated = viewTask(demo, Integer.parseInt(uid));
    assertEquals(List.of("2001-02-03", "2001-02-04"), List.of(dated.lstarted.getText(), dated.lcomplete.getText()));
    ocAppDriver.press(dated, "Delete");
    ocAppDriver.waitFor(() -> ocsTestServer.query("SELECT uid FROM tasks WHERE uid=?", uid) == null ? true : null);
    demo.close();
    member.close();
  }

  @Test
  public void helpAndAbout() throws Exception {
    ocAppDriver d = ocAppDriver.start("en");
    d.menu("Contents");
    helpWindow help = (helpWindow) d.frame("Help");
    // The help window reports in its text that it could not open the manual's address.
    assertTrue(help.textArea.getText().contains("Cannot open http://www.docs.example/manual/"));
    ocAppDriver.click(ocAppDriver.find(help.getJMenuBar(), JMenuItem.class, "Proxy Help"));
    assertTrue(ocAppDriver.message("Proxy Help").startsWith("If you cannot see the help file"));
    d.menu("About");
    assertTrue(ocAppDriver.message("About").startsWith("OCS Client 1.0"));
    d.close();
  }

  @Test
  public void debugMenu() throws Exception {
    ocAppDriver d = ocAppDriver.login("demo");
    d.menu("Test");
    // The Test item opens an editor frame titled "Test" holding "Test Document".
    assertEquals("Test Document", ((srcEditorWindow) d.frame("Test")).textArea.getText());

    // An upload that the server refuses lets go of its port
    d.editorMenu((srcEditorWindow) d.frame("Test"), "Upload");
    // The two error messages come in this order.
    assertEquals("File was not uploaded", ocAppDriver.message("Cannot Save File"));
    assertEquals("Failed to send file", ocAppDriver.message("Failed to upload file"));
    // The refused upload must leave no thread whose name starts with "LISTEN ".
    ocAppDriver.waitFor(() -> Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("LISTEN ")) ? null : true);

    // Six file rows go straight into the database in directory 1 with an empty unixname; nothing
    // is broadcast, so the menu Refresh reloads the tree.
    for (int i = 0; i < 6; i++)
      ocsTestServer.sql("INSERT INTO file (name, grp, unixname, puid, comments) VALUES (?, 'demogroup', '', 1, '')", "t_debug_" + i);
    d.menu("Refresh");
    ocAppDriver.waitFor(() -> d.node("t_debug_5"));
    // Whatever file sits at index 5 of fileVector after the refresh is the one Item Removal Test
    // should take off the tree.
    fileObj sixth = (fileObj) d.app.fileVector.get(5);
    d.menu("Item Removal Test");
    ocAppDriver.waitFor(() -> d.node(sixth.toString()) == null ? true : null);
    d.close();
  }
}
