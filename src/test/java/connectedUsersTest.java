/*
 * Checks connectedUsers against a live database. A class setup adds members to demogroup and one
 * stranger to another group, and each test gets certificates through connectUser and asserts the
 * codes, strings and flags that the commands return. All tests share the static sqlUtils and the
 * database, so each one works on entries with names of its own.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The level, group and ownership rules of connectedUsers that the server's commands rest on.
 */
public class connectedUsersTest {
  static sqlUtils sql = new sqlUtils("localhost", "ocs", "ocs");
  static connectedUsers cu = new connectedUsers(sql);
  static int root;

  @BeforeClass
  public static void members() throws Exception {
    ocsTestServer.user("t_rules_manager", 1);
    ocsTestServer.user("t_rules_user", 100);
    ocsTestServer.user("t_rules_other", 100);
    ocsTestServer.user("t_rules_candidate", -1);
    ocsTestServer.sql("INSERT IGNORE INTO grp (name, enable) VALUES ('t_rules_group', 1)");
    // The stranger is inserted straight into the members of t_rules_group, so its certificates
    // belong to that group only.
    ocsTestServer.sql("INSERT IGNORE INTO members (grp, username, level, enabled, uid) VALUES ('t_rules_group', 't_rules_stranger', 0, 1, 901)");
    // Looked up once; it is the parent of every file and directory the tests create.
    root = Integer.parseInt(ocsTestServer.query("SELECT uid FROM directory WHERE grp='demogroup' AND name='root'"));
  }

  /** A certificate of the user in the group. */
  static String cert(String user, String group) {
    sql.connectUser("t_cert_" + user, user, group, "127.0.0.1");
    return "t_cert_" + user;
  }

  static String cert(String user) {
    return cert(user, "demogroup");
  }

  /** A file of demogroup's root directory made by the user, and its uid. */
  static String file(String name, String user) throws Exception {
    assertTrue(cu.createFile(name, String.valueOf(root), cert(user), ocsTestServer.UNIXBASE));
    // Found by name and parent, so every call needs a file name not used before.
    return ocsTestServer.query("SELECT uid FROM file WHERE name=? AND puid=?", name, root);
  }

  @Test
  public void levelsRuleMembership() throws Exception {
    String manager = cert("t_rules_manager"), user = cert("t_rules_user");
    // Adding is expected to give 1 for the level-100 user and for the manager asking for level 1,
    // 2 for an unknown name, and 0 once.
    assertEquals(1, cu.addUser("t_rules_candidate", 100, "1", user));
    assertEquals(1, cu.addUser("t_rules_candidate", 1, "1", manager));
    assertEquals(2, cu.addUser("t_rules_nobody", 100, "1", manager));
    assertEquals(0, cu.addUser("t_rules_candidate", 100, "1", manager));
    assertEquals(1, cu.disableUser("demo", manager));
    assertEquals(1, cu.enableUser("t_rules_other", user));
    assertEquals(1, cu.removeUser("t_rules_manager", manager));
    // These steps work in order on the same candidate, so the second removal expects 2 after the
    // first gave 0.
    assertEquals(0, cu.disableUser("t_rules_candidate", manager));
    assertEquals(0, cu.removeUser("t_rules_candidate", manager));
    assertEquals(2, cu.removeUser("t_rules_candidate", manager));
  }

  @Test
  public void anotherGroupCannotTouchTheFiles() throws Exception {
    String uid = file("t_rules_guarded", "demo");
    String stranger = cert("t_rules_stranger", "t_rules_group");
    // Each command that t_rules_group's certificate makes on a demogroup file or directory is
    // expected to fail, by a code, "FAIL" or false.
    assertEquals(2, cu.lockFile(uid, stranger));
    assertEquals(1, cu.sendFile(uid, "0", stranger));
    assertEquals("FAIL", cu.getComments(uid, stranger));
    assertFalse(cu.setComments(uid, "x", stranger));
    assertFalse(cu.changeVersion(uid, stranger, true));
    assertFalse(cu.deleteFile(uid, stranger));
    assertFalse(cu.deleteDir(String.valueOf(root), stranger));
  }

  @Test
  public void locksBelongToTheirOwner() throws Exception {
    String uid = file("t_rules_locked", "t_rules_user");
    String user = cert("t_rules_user"), other = cert("t_rules_other"), manager = cert("t_rules_manager");
    // The user's lock lasts until the manager's force unlock. Before that, the other user's lock,
    // unlock, force unlock and ownership checks fail, and even the holder cannot delete the file.
    assertEquals(0, cu.lockFile(uid, user));
    assertEquals(1, cu.lockFile(uid, other));
    assertEquals(1, cu.unlockFile(uid, other));
    assertFalse(cu.fileLockOwner(uid, other));
    assertEquals(1, cu.forceUnlock(uid, other));
    assertFalse(cu.deleteFile(uid, user));
    assertEquals(0, cu.forceUnlock(uid, manager));

    // Once the manager has released the file, demo locks it, and the manager's force unlock of
    // demo's lock is expected to give 1.
    assertEquals(0, cu.lockFile(uid, cert("demo")));
    assertEquals(1, cu.forceUnlock(uid, manager));
  }

  @Test
  public void onlyOwnersAndManagersDelete() throws Exception {
    String uid = file("t_rules_owned", "t_rules_user");
    assertFalse(cu.deleteFile(uid, cert("t_rules_other")));
    assertTrue(cu.deleteFile(uid, cert("t_rules_user")));
    assertTrue(cu.deleteFile(file("t_rules_managed", "t_rules_user"), cert("t_rules_manager")));

    // A directory made by demo is expected to resist deletion by the level-100 user and yield to
    // the manager. Deleting demogroup itself is expected to fail for the manager.
    assertTrue(cu.createDir("t_rules_dir", String.valueOf(root), cert("demo")));
    String dir = ocsTestServer.query("SELECT uid FROM directory WHERE name='t_rules_dir'");
    assertFalse(cu.deleteDir(dir, cert("t_rules_user")));
    assertTrue(cu.deleteDir(dir, cert("t_rules_manager")));
    assertFalse(cu.deleteGroup("demogroup", cert("t_rules_manager")));
  }

  @Test
  public void tasksBelongToTheirOwnerAndAssignee() throws Exception {
    String owner = cert("t_rules_user"), assignee = cert("t_rules_other");
    assertEquals(2, cu.createTask("t_rules_candidate", "not a member", owner));
    assertEquals(0, cu.createTask("t_rules_other", "rules", owner));
    String uid = ocsTestServer.query("SELECT uid FROM tasks WHERE description='rules'");
    assertEquals("FAIL", cu.getTaskInfo(uid, cert("t_rules_stranger", "t_rules_group")));
    // Updating is expected to give 2 for the owner and 0 for the assignee. Deleting gives 2 for
    // the assignee and the stranger and 0 for demo.
    assertEquals(2, cu.updateTask(uid, "2026-12-01", "", owner));
    assertEquals(0, cu.updateTask(uid, "2026-12-01", "", assignee));
    assertEquals(2, cu.deleteTask(uid, assignee));
    assertEquals(2, cu.deleteTask(uid, cert("t_rules_stranger", "t_rules_group")));
    assertEquals(0, cu.deleteTask(uid, cert("demo")));
  }
}
