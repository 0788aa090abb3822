/*
 * Tests the server's line protocol directly over sockets. serverAuth.connect checks the codes of
 * the login step. ocsTestServer.session objects log in as a user, send commands such as LOCK,
 * CREATEFILE, FCHANGE or TCREATE, and read replies with expect, which finds the next line starting
 * with a prefix; null from expect("never") shows the server closed that session. data sends a
 * command and gathers its data lines, giving null when there are none, which leaves the status
 * line to a following expect. Results are checked against replies, database rows read through
 * query, and files under UNIXBASE.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of ocsServer over real sockets, on the seeded database.
 */
public class ocsServerTest {

  /**
   * Makes users at three levels: t_member at 100, t_manager at 1, and t_outsider at -1, which
   * leaves it outside the group.
   */
  @BeforeClass
  public static void users() throws Exception {
    ocsTestServer.start();
    ocsTestServer.user("t_member", 100);
    ocsTestServer.user("t_manager", 1);
    ocsTestServer.user("t_outsider", -1);
  }

  static ocsTestServer.session demo() throws Exception {
    return new ocsTestServer.session("demo");
  }

  @Test
  public void loginRecordsTheCertificate() throws Exception {
    ocsTestServer.start();
    serverAuth sa = new serverAuth();
    // connect returns 0 on success, and the server records the session's certificate against the
    // username in connectedUsers.
    assertEquals(0, sa.connect("localhost", ocsTestServer.CONNECTIONPORT, "demo", "PASSWORD", "demogroup"));
    assertEquals("demo", ocsTestServer.query("SELECT username FROM connectedUsers WHERE certificate=?", sa.CERTIFICATE));
  }

  @Test
  public void loginRefusals() throws Exception {
    ocsTestServer.user("t_disabled", 100);
    ocsTestServer.sql("UPDATE users SET enabled=0 WHERE name='t_disabled'");
    // INSERT IGNORE lets the test run again over rows a previous run left behind.
    ocsTestServer.sql("INSERT IGNORE INTO grp (name, enable) VALUES ('t_offgroup', 0)");
    ocsTestServer.sql("INSERT IGNORE INTO members (grp, username, level, enabled, uid) VALUES ('t_offgroup', 'demo', 0, 1, 900)");
    int port = ocsTestServer.CONNECTIONPORT;
    // Return codes: -1 for a wrong password and for an unknown user alike, 5 for a disabled user,
    // 8 for an unknown group, 6 for a disabled group, and 7 for a user outside the group.
    assertEquals(-1, new serverAuth().connect("localhost", port, "demo", "wrong", "demogroup"));
    assertEquals(-1, new serverAuth().connect("localhost", port, "t_nobody", "PASSWORD", "demogroup"));
    assertEquals(5, new serverAuth().connect("localhost", port, "t_disabled", "PASSWORD", "demogroup"));
    assertEquals(8, new serverAuth().connect("localhost", port, "demo", "PASSWORD", "t_nogroup"));
    assertEquals(6, new serverAuth().connect("localhost", port, "demo", "PASSWORD", "t_offgroup"));
    assertEquals(7, new serverAuth().connect("localhost", port, "t_outsider", "PASSWORD", "demogroup"));
  }

  @Test
  public void authTellsTheGroupAndMakesItsFolder() throws Exception {
    // The member logs in first, so it is connected to receive the notice of demo's arrival.
    ocsTestServer.session member = new ocsTestServer.session("t_member");
    ocsTestServer.session demo = demo();
    assertEquals("MSG ** System Message User demo Connected **", member.expect("MSG ** System Message User demo"));
    // Logging in makes the group's folder under UNIXBASE.
    assertTrue(new File(ocsTestServer.UNIXBASE + "demogroup").isDirectory());

    // A group folder that cannot be made ends that session alone
    ocsTestServer.sql("INSERT IGNORE INTO grp (name, enable) VALUES ('t_nofolder', 1)");
    ocsTestServer.sql("INSERT IGNORE INTO members (grp, username, level, enabled, uid) VALUES ('t_nofolder', 'demo', 0, 1, 902)");
    // A plain file takes the folder's path, so the folder cannot be made.
    new File(ocsTestServer.UNIXBASE + "t_nofolder").createNewFile();
    ocsTestServer.session blocked = new ocsTestServer.session("demo", "t_nofolder");
    // That session gets the error and is closed, while the member's session in another group still
    // gets its chat echo.
    assertEquals("ERROR WITH UNIX BASE", blocked.expect("ERROR"));
    assertNull(blocked.expect("never"));
    member.send("MSG still served");
    assertEquals("MSG <t_member> still served", member.expect("MSG <t_member>"));
  }

  @Test
  public void authRefusals() throws Exception {
    ocsTestServer.start();
    ocsTestServer.session expired = new ocsTestServer.session();
    // The greeting "OCS 1.0" comes first; an open with t_unknown is then answered AUTH EXPIRE.
    assertEquals("OCS 1.0", expired.open("t_unknown"));
    assertEquals("AUTH EXPIRE", expired.expect("AUTH"));
    ocsTestServer.session early = new ocsTestServer.session();
    early.open("");
    // A DS sent before authentication gets no DS reply.
    early.send("DS PORT1");
    assertNull(early.expect("DS"));
  }

  @Test
  public void chat() throws Exception {
    ocsTestServer.session member = new ocsTestServer.session("t_member");
    ocsTestServer.session demo = demo();
    demo.send("MSG hello group");
    assertEquals("MSG <demo> hello group", member.expect("MSG <"));
    // A private message returns the sender's RAND token with OK. The recipient gets the text, two
    // spaces, then USERNAME and the sender's name.
    demo.send("UMSG psst USERNAMEt_member RAND42");
    assertEquals("UMSG RAND42 OK", demo.expect("UMSG"));
    assertEquals("UMSG psst  USERNAMEdemo", member.expect("UMSG"));
    // t_outsider has no session here, so the message fails with the same token and ERROR.
    demo.send("UMSG psst USERNAMEt_outsider RAND43");
    assertEquals("UMSG RAND43 ERROR", demo.expect("UMSG"));
    demo.send("DISCONNECT");
    // DISCONNECT tells the group and closes the sender's session.
    assertEquals("MSG ** System Message User demo Disconnected **", member.expect("MSG ** System Message User demo Dis"));
    assertNull(demo.expect("never"));
  }

  /** The database connections of the server's account opened after the one with the id, the counting one left out. */
  static int connectionsAfter(String id) throws Exception {
    // Counts the server account's database connections whose process id is above the baseline,
    // leaving out the connection that runs this count.
    return Integer.parseInt(ocsTestServer.query(
        "SELECT COUNT(*) FROM information_schema.PROCESSLIST WHERE USER='ocs' AND ID > ? AND ID <> CONNECTION_ID()", id));
  }

  @Test
  public void sessionEndGivesBackItsConnection() throws Exception {
    ocsTestServer.user("t_leaver", 100);
    ocsTestServer.session demo = demo();
    // The baseline is taken after demo's login, so only the two later sessions can be counted.
    String before = ocsTestServer.query("SELECT CONNECTION_ID()");
    ocsTestServer.session leaver = new ocsTestServer.session("t_leaver");
    ocsTestServer.session polite = new ocsTestServer.session("t_member");
    // Once both logins have ended, only the two sessions hold a connection
    ocAppDriver.waitFor(() -> connectionsAfter(before) == 2 ? true : null);
    // One session drops its socket and the other says DISCONNECT, so both ways of ending are
    // covered.
    leaver.close();
    polite.send("DISCONNECT");
    assertNull(polite.expect("never"));
    demo.send("UMSG psst USERNAMEt_leaver RAND44");
    // ERROR to t_leaver shows the server no longer lists that dropped session.
    assertEquals("UMSG RAND44 ERROR", demo.expect("UMSG"));
    // At once, before the driver's own clean-up of lost connections could close them
    long end = System.currentTimeMillis() + 1000;
    while (connectionsAfter(before) > 0 && System.currentTimeMillis() < end) Thread.sleep(50);
    assertEquals(0, connectionsAfter(before));
  }

  @Test
  public void directoryTreeAndFiles() throws Exception {
    ocsTestServer.session demo = demo();
    int root = demo.dirUid("root");
    demo.send("CREATEDIR NAMEt_tree PUID" + root);
    demo.expect("CREATEDIR NAMEt_tree");
    int tree = demo.dirUid("t_tree");
    // DS rows are comma-separated as "uid, name, ..." and end with the parent's uid.
    String row = demo.data("DS").stream().filter(r -> r.startsWith(tree + ", t_tree, ")).findFirst().get();
    assertTrue(row.endsWith(", " + root));
    // An empty directory gives no data lines and a DFS status ending in NONE; after a file is
    // added it ends in OK.
    assertNull(demo.data("DFS UID" + tree));
    assertTrue(demo.expect("DFS").endsWith("NONE"));
    demo.send("CREATEFILE NAMEt_leaf PUID" + tree);
    demo.expect("CREATEFILE NAMEt_leaf");
    // The first three fields of a new file's row are its name, 0 and 0; elsewhere field 3 is read
    // as its uid.
    assertEquals(Arrays.asList("t_leaf", "0", "0"), Arrays.asList(demo.file(tree, "t_leaf")).subList(0, 3));
    assertTrue(demo.expect("DFS").endsWith("OK"));
  }

  @Test
  public void fetchAFile() throws Exception {
    ocsTestServer.session demo = demo();
    int uid = demo.createFile("t_fetch");
    demo.send("LOCK UID" + uid);
    demo.expect("LOCK UID");
    demo.save(uid, "line one\nline two");
    demo.send("UNLOCK UID" + uid);
    demo.expect("UNLOCK UID");
    assertEquals(Arrays.asList("line one", "line two"), demo.data("FILE UID" + uid));
    assertEquals("FILE UID" + uid + " OK", demo.expect("FILE"));
    // Field 5 of the FINFO row reads 1 after this save, where a file never saved reads 0 in
    // infoCommentsAndVersions.
    assertEquals("1", new csvParser().csvConv(demo.data("FINFO UID" + uid).get(0))[5]);

    ocsTestServer.session member = new ocsTestServer.session("t_member");
    member.send("LOCK UID" + uid);
    member.expect("LOCK UID");
    // While another user holds the lock, FILE gives no data lines and a LOCKED status; an unknown
    // uid gives NONE.
    assertNull(demo.data("FILE UID" + uid));
    assertEquals("FILE UID" + uid + " LOCKED", demo.expect("FILE"));
    assertNull(demo.data("FILE UID999999"));
    assertEquals("FILE UID999999 NONE", demo.expect("FILE"));
  }

  @Test
  public void locks() throws Exception {
    ocsTestServer.session demo = demo();
    ocsTestServer.session member = new ocsTestServer.session("t_member");
    int uid = demo.createFile("t_locks");
    // Replies already buffered for the member are dropped, so the next expect sees only the reply
    // to this LOCK.
    member.pending.clear();
    member.send("LOCK UID" + uid);
    assertEquals("LOCK UID" + uid + " OK", member.expect("LOCK UID"));
    // A lock makes the server send REFRESH to the other session.
    assertEquals("REFRESH", demo.expect("REFRESH"));
    demo.send("LOCK UID" + uid);
    assertEquals("LOCK UID" + uid + " ALREADY", demo.expect("LOCK UID"));
    demo.send("UNLOCK UID" + uid);
    // Only the holder may UNLOCK; FUNLOCK from demo succeeds and tells the holder FORCEDUNLOCK
    // with the uid and demo's name.
    assertEquals("UNLOCK UID" + uid + " FAILED", demo.expect("UNLOCK UID"));
    demo.send("FUNLOCK UID" + uid);
    assertEquals("UNLOCK UID" + uid + " OK", demo.expect("UNLOCK UID"));
    assertEquals("FORCEDUNLOCK " + uid + " USERNAMEdemo", member.expect("FORCEDUNLOCK"));
    demo.send("LOCK UID" + uid);
    demo.expect("LOCK UID");
    member.send("FUNLOCK UID" + uid);
    // The reverse force fails: demo, level 0 in the group list, may force an unlock, but t_member
    // at level 100 may not.
    assertEquals("UNLOCK UID" + uid + " FAILED", member.expect("UNLOCK UID"));
    demo.send("UNLOCK UID" + uid);
    assertEquals("UNLOCK UID" + uid + " OK", demo.expect("UNLOCK UID"));
  }

  @Test
  public void upload() throws Exception {
    ocsTestServer.session demo = demo();
    int uid = demo.createFile("t_upload");
    // Saving without holding the lock is refused.
    assertTrue(demo.save(uid, "refused").endsWith(" FAIL"));
    demo.send("LOCK UID" + uid);
    demo.expect("LOCK UID");
    assertTrue(demo.save(uid, "kept").endsWith(" OK"));
    demo.send("UNLOCK UID" + uid);
    demo.expect("UNLOCK UID");
    assertEquals(Arrays.asList("kept"), demo.data("FILE UID" + uid));

    // Two files whose name and directory uid run together alike keep their own text
    String root = String.valueOf(demo.dirUid("root")), dir = root;
    // Makes directories under root until one's uid ends with root's uid without being equal to it.
    // Example: root 1, new uids 10 then 11; 10 does not end in 1, so the loop stops at 11.
    for (int i = 0; dir.equals(root) || !dir.endsWith(root); i++) {
      demo.send("CREATEDIR NAMEt_run" + i + " PUID" + root);
      demo.expect("CREATEDIR");
      dir = String.valueOf(demo.dirUid("t_run" + i));
    }
    // With root 1 and dir 11, this file is "t_run1" in root and the next is "t_run" in 11; each
    // name and parent uid run together as "t_run11".
    int first = demo.createFile("t_run" + dir.substring(0, dir.length() - root.length()));
    demo.send("CREATEFILE NAMEt_run PUID" + dir);
    demo.expect("CREATEFILE");
    int second = Integer.parseInt(demo.file(Integer.parseInt(dir), "t_run")[3]);
    for (int file : new int[] {first, second}) {
      demo.send("LOCK UID" + file);
      demo.expect("LOCK UID");
      demo.save(file, "text of " + file);
      demo.send("UNLOCK UID" + file);
      demo.expect("UNLOCK UID");
    }
    // The first file must still hold its own text after the second file is saved.
    assertEquals(Arrays.asList("text of " + first), demo.data("FILE UID" + first));
  }

  @Test
  public void createAndDelete() throws Exception {
    ocsTestServer.session demo = demo();
    int uid = demo.createFile("t_gone");
    demo.send("CREATEFILE NAMEt_gone PUID" + demo.dirUid("root"));
    // A second file with the same name in the same directory is refused.
    assertEquals("CREATEFILE NAMEt_gone FAIL", demo.expect("CREATEFILE"));
    demo.send("DELETEFILE UID" + uid);
    assertEquals("DELETEFILE UID" + uid + " OK", demo.expect("DELETEFILE"));
    assertNull(demo.file(demo.dirUid("root"), "t_gone"));

    demo.send("CREATEDIR NAMEt_outer PUID" + demo.dirUid("root"));
    demo.expect("CREATEDIR");
    int outer = demo.dirUid("t_outer");
    demo.send("CREATEDIR NAMEt_inner PUID" + outer);
    demo.expect("CREATEDIR");
    int inner = demo.dirUid("t_inner");
    demo.send("CREATEFILE NAMEt_deep PUID" + inner);
    demo.expect("CREATEFILE");
    demo.send("DELETEDIR UID" + demo.dirUid("root"));
    // The root directory cannot be deleted.
    assertTrue(demo.expect("DELETEDIR").endsWith("FAIL"));
    demo.send("DELETEDIR UID" + outer);
    assertEquals("DELETEDIR UID" + outer + " OK", demo.expect("DELETEDIR"));
    // Deleting the outer directory also removes the inner one and the file inside it.
    assertEquals(-1, demo.dirUid("t_inner"));
    assertNull(ocsTestServer.query("SELECT uid FROM file WHERE puid=?", inner));
  }

  @Test
  public void renameAndMove() throws Exception {
    ocsTestServer.session demo = demo();
    int uid = demo.createFile("t_before");
    demo.send("FCHANGE UID" + uid + " DIR" + demo.dirUid("root") + " NAMEt_after");
    // FCHANGE without holding the lock gives NLOCKED; from a user other than the holder it gives
    // LOCKED; an unknown target gives DERROR.
    assertEquals("FCHANGE UID" + uid + " NLOCKED", demo.expect("FCHANGE"));
    demo.send("CREATEDIR NAMEt_target PUID" + demo.dirUid("root"));
    demo.expect("CREATEDIR");
    int target = demo.dirUid("t_target");
    demo.send("LOCK UID" + uid);
    demo.expect("LOCK UID");
    ocsTestServer.session member = new ocsTestServer.session("t_member");
    member.send("FCHANGE UID" + uid + " DIR" + target + " NAMEt_stolen");
    assertEquals("FCHANGE UID" + uid + " LOCKED", member.expect("FCHANGE"));
    demo.send("FCHANGE UID" + uid + " DIR999999 NAMEt_after");
    assertEquals("FCHANGE UID" + uid + " DERROR", demo.expect("FCHANGE"));
    demo.send("FCHANGE UID" + uid + " DIR" + target + " NAMEt_after");
    assertEquals("FCHANGE UID" + uid + " OK", demo.expect("FCHANGE"));
    assertEquals(String.valueOf(uid), demo.file(target, "t_after")[3]);
  }

  @Test
  public void infoCommentsAndVersions() throws Exception {
    ocsTestServer.session demo = demo();
    int uid = demo.createFile("t_info");
    demo.send("SETCOMM UID" + uid + " first|||second|||");
    assertEquals("SETCOMM UID" + uid + " OK", demo.expect("SETCOMM"));
    demo.send("GETCOMM UID" + uid);
    assertEquals("GETCOMM UID" + uid + " first|||second|||", demo.expect("GETCOMM"));
    demo.send("INCVER UID" + uid);
    demo.expect("INCVER");
    demo.send("INCVER UID" + uid);
    demo.expect("INCVER");
    demo.send("DECVER UID" + uid);
    assertEquals("DECVER UID" + uid + " OK", demo.expect("DECVER"));
    String[] info = new csvParser().csvConv(demo.data("FINFO UID" + uid).get(0));
    // Two increments and one decrement leave the version at 1, which field 1 shows beside root.
    assertEquals(Arrays.asList("root", "1"), Arrays.asList(info).subList(0, 2));
    assertEquals(Arrays.asList("demo", "0", ""), Arrays.asList(info).subList(4, 7));
  }

  @Test
  public void memberLists() throws Exception {
    ocsTestServer.session demo = demo();
    // Rows are comma-separated; guest's row holds its name, full name, mail, an empty field, 0 and
    // 1 in that order.
    assertTrue(demo.data("SYSTEMUSERS").stream().anyMatch(r -> r.startsWith("guest, Guest User, guest@ocs-server.example, , 0, 1, ")));
    assertTrue(demo.data("GROUPUSERS").stream().anyMatch(r -> r.startsWith("demo, 0, 1, ")));
  }

  @Test
  public void memberAdministration() throws Exception {
    ocsTestServer.user("t_joiner", -1);
    ocsTestServer.session demo = demo();
    demo.send("ADDUSER USERNAMEt_joiner LEVEL100 ENABLED1");
    // Adding a member succeeds once, fails as a duplicate, and gives ERROR for a user that does
    // not exist.
    assertEquals("ADDUSER USERNAMEt_joiner OK", demo.expect("ADDUSER"));
    demo.send("ADDUSER USERNAMEt_joiner LEVEL100 ENABLED1");
    assertEquals("ADDUSER USERNAMEt_joiner FAIL", demo.expect("ADDUSER"));
    demo.send("ADDUSER USERNAMEt_nobody LEVEL100 ENABLED1");
    assertEquals("ADDUSER USERNAMEt_nobody ERROR", demo.expect("ADDUSER"));
    demo.send("DISABLE USERNAMEt_joiner");
    assertEquals("DISABLE USERNAMEt_joiner OK", demo.expect("DISABLE"));
    // A disabled member gets code 7 from connect, the same as a non-member; enabling brings back
    // 0.
    assertEquals(7, new serverAuth().connect("localhost", ocsTestServer.CONNECTIONPORT, "t_joiner", "PASSWORD", "demogroup"));
    demo.send("ENABLE USERNAMEt_joiner");
    assertEquals("ENABLE USERNAMEt_joiner OK", demo.expect("ENABLE"));
    assertEquals(0, new serverAuth().connect("localhost", ocsTestServer.CONNECTIONPORT, "t_joiner", "PASSWORD", "demogroup"));
    demo.send("RMUSER USERNAMEt_joiner");
    assertEquals("RMUSER USERNAMEt_joiner OK", demo.expect("RMUSER"));
    // Removing the same member twice gives ERROR the second time.
    demo.send("RMUSER USERNAMEt_joiner");
    assertEquals("RMUSER USERNAMEt_joiner ERROR", demo.expect("RMUSER"));
  }

  @Test
  public void groups() throws Exception {
    ocsTestServer.session demo = demo();
    // The text after the group name is its description; a second CREATEGRP with that name fails.
    demo.send("CREATEGRP NAMEt_newgroup A group of tests");
    assertEquals("CREATEGRP NAMEt_newgroup OK", demo.expect("CREATEGRP"));
    demo.send("CREATEGRP NAMEt_newgroup again");
    assertEquals("CREATEGRP NAMEt_newgroup FAIL", demo.expect("CREATEGRP"));
    ocsTestServer.session owner = new ocsTestServer.session("demo", "t_newgroup");
    // The creator can log into the new group, which has a root directory.
    assertTrue(owner.dirUid("root") > 0);
    ocsTestServer.session member = new ocsTestServer.session("t_member");
    member.send("DELETEGRP NAMEt_newgroup");
    // t_member, logged into demogroup, cannot delete the group; its owner, logged into it, can.
    assertEquals("DELETEGRP NAMEt_newgroup FAIL", member.expect("DELETEGRP"));
    owner.send("DELETEGRP NAMEt_newgroup");
    assertEquals("DELETEGRP NAMEt_newgroup OK", owner.expect("DELETEGRP"));
    assertNull(ocsTestServer.query("SELECT name FROM grp WHERE name='t_newgroup'"));
  }

  @Test
  public void changePassword() throws Exception {
    ocsTestServer.user("t_changer", 100);
    ocsTestServer.session changer = new ocsTestServer.session("t_changer");
    String old = new md5auth("PASSWORD").getResult(), changed = new md5auth("changed").getResult();
    // OLD and NEW carry md5auth hashes; a wrong OLD fails and the stored password stays as it was.
    changer.send("CHANGEPASS OLD" + changed + " NEW" + old);
    assertEquals("CHANGEPASS FAIL", changer.expect("CHANGEPASS"));
    changer.send("CHANGEPASS OLD" + old + " NEW" + changed);
    assertEquals("CHANGEPASS OK", changer.expect("CHANGEPASS"));
    assertEquals(0, new serverAuth().connect("localhost", ocsTestServer.CONNECTIONPORT, "t_changer", "changed", "demogroup"));
  }

  @Test
  public void tasks() throws Exception {
    ocsTestServer.user("t_worker", 100);
    ocsTestServer.session demo = demo();
    ocsTestServer.session worker = new ocsTestServer.session("t_worker");
    // A task cannot be assigned to a user outside the group.
    demo.send("TCREATE ASSIGNTOt_outsider not a member");
    assertEquals("TCREATE ASSIGNTOt_outsider FAIL", demo.expect("TCREATE"));
    demo.send("TCREATE ASSIGNTOt_worker write|||the tests|||");
    assertEquals("TCREATE ASSIGNTOt_worker OK", demo.expect("TCREATE"));
    worker.send("TASKCOUNT");
    // TASKCOUNT gives the caller's incomplete tasks: 1 after the task is made, 0 once it is
    // completed.
    assertEquals("TASKCOUNT NUM1", worker.expect("TASKCOUNT"));
    // GETTASKS rows start with the uid and end with owner and assignee.
    String row = demo.data("GETTASKS").stream().filter(r -> r.endsWith(", demo, t_worker")).findFirst().get();
    int uid = Integer.parseInt(row.split(", ")[0]);
    demo.send("TINFO UID" + uid);
    // An untouched task reports both dates as 0000-00-00.
    assertEquals("TINFO UID" + uid + " STARTED0000-00-00 COMPLETE0000-00-00 OWNERdemo ASSIGNTOt_worker write|||the tests|||",
        demo.expect("TINFO"));
    demo.send("TUPDATE UID" + uid + " START2026-12-01 COMPLETE2026-12-02");
    // Only the assignee may update the task, and only the owner may delete it.
    assertEquals("TUPDATE UID" + uid + " FAIL", demo.expect("TUPDATE"));
    worker.send("TUPDATE UID" + uid + " START2026-12-01 COMPLETE2026-12-02");
    assertEquals("TUPDATE UID" + uid + " OK", worker.expect("TUPDATE"));
    worker.send("TASKCOUNT");
    assertEquals("TASKCOUNT NUM0", worker.expect("TASKCOUNT"));
    worker.send("TDELETE UID" + uid);
    assertEquals("TDELETE UID" + uid + " FAIL", worker.expect("TDELETE"));
    demo.send("TDELETE UID" + uid);
    assertEquals("TDELETE UID" + uid + " OK", demo.expect("TDELETE"));
    assertNull(ocsTestServer.query("SELECT uid FROM tasks WHERE uid=?", uid));
  }
}
