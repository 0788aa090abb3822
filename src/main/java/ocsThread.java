import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

public class ocsThread extends Thread {

  //Variables used in debugging for example print statements
  private static boolean DEBUG = true;

  //Object items
  private PrintWriter out;
  private BufferedReader in;
  private String line;
  private Thread listenThread;
  private ocsServer ocs;
  private inputUtils iu = new inputUtils();
  private connectedUsers cu;
  private sqlUtils sql;

  //Connection state
  private boolean authenticated =  false;
  private String cert = new String("");
  private Socket client;
  private boolean closed = false;

  //Static thread names
  private static String ACTION = new String("ACTION");
  private static String LISTEN = new String("LISTEN");

  public ocsThread(ocsServer o, Socket s) {
    ocs = o;
    sql = new sqlUtils(o.SERVER,
                       o.USERNAME,
                       o.PASSWORD);

    cu = new connectedUsers(sql);
    client = s;
    //Create a new listener
    listenThread = new Thread(this, LISTEN);
    listenThread.start();
  }

  public void run() {
    //The thread name tells us whether to listen or to run a command
    Thread thread = Thread.currentThread();

    if (thread.getName().equals(LISTEN)) {
      listenThread();
      if (DEBUG) System.out.println("Connection Closed");
    }

    if (!thread.getName().equals(LISTEN)) {
      actionThread(thread.getName());
    }
  }

  public void listenThread() {
    //Get our buffered reader ready!
    try {
	    in = new BufferedReader(
        new InputStreamReader(
        client.getInputStream()));

	    out = new PrintWriter(
	      client.getOutputStream(),
	      true);

      //Write the version to the socket
      writeData("OCS " + ocs.VERSION);

	    //Loop reading the
      //buffer for input
	    while((line = in.readLine()) != null) {
	      //Each line is handled by its own thread named after the line,
	      //one after the other, so a LOCK is done before the FCHANGE that follows it
        Thread action = new Thread(this, line);
        action.start();
        action.join();
	    }

    } catch(IOException | InterruptedException e) {
	    e.printStackTrace();
    }
    //However the loop ended, the session ends here
    closeConnection();
  }

  private void actionThread(String cmd) {
    //Figure out what we should do!

    //IF we aren't authenticated and we are trying to auth
    if (cmd.startsWith("AUTH") && !authenticated)
      authenticateConnection(cmd);

    //IF we aren't authenticated and we aren't trying to auth
    if (!cmd.startsWith("AUTH") && !authenticated) {
      if (DEBUG) System.out.println("Not Authorized");
      closeConnection();
      return;
    }

    if (cmd.startsWith("DISCONNECT")) {
     cu.msgBroadcast("** System Message User "
                      + sql.getUsername(cert)
                      + " Disconnected **",
                      "MSG ",
                      sql.getGroup(cert),
                      ocs.connectionsVect);

      closeConnection();
      return;
    }

    if (cmd.startsWith("MSG")) {
      cu.msgBroadcast("<" + sql.getUsername(cert) + "> "
                       + cmd.substring(4, cmd.length()),
                       "MSG ",
                       sql.getGroup(cert),
                       ocs.connectionsVect);
    }

    //IF we want to talk to a user...
    if (cmd.startsWith("UMSG")) {
      //If we sent the message succesfully WRITE OK
      if (cu.msgSendUser(iu.getVar(cmd, "USERNAME"),
                         iu.getVar(cmd, "RAND"),
                         "UMSG ",
                         cmd.substring(5, cmd.indexOf("USERNAME")),
                         ocs.connectionsVect,
                         cert))
        writeData("UMSG RAND" + iu.getVar(cmd, "RAND") + " OK");
      else
        writeData("UMSG RAND" + iu.getVar(cmd, "RAND") + " ERROR");
    }

    //IF we want to get a file
    if (cmd.startsWith("FILE"))
      sendFile(cmd);

    if (cmd.startsWith("DS"))
      sendDirectoryStructure(Integer.valueOf(iu.getVar(cmd, "PORT")).intValue());

    if (cmd.startsWith("DFS"))
      sendDirectoryFiles(iu.getVar(cmd, "UID"),
                         Integer.valueOf(iu.getVar(cmd, "PORT")).intValue());

    //IF we want to lock a file
    if (cmd.startsWith("LOCK"))
      lockFile(iu.getVar(cmd, "UID"));

    //IF unlock a file
    if (cmd.startsWith("UNLOCK"))
      unlockFile(iu.getVar(cmd, "UID"));

    //IF we are admin and want to force unlock a file
    if (cmd.startsWith("FUNLOCK"))
      forceUnlock(iu.getVar(cmd, "UID"));

    //IF we want to get a list of connected users
    if (cmd.startsWith("SYSTEMUSERS"))
      cu.sendUsers(sql.getHost(cert), Integer.valueOf(iu.getVar(cmd, "PORT")).intValue());

    //IF we want to get a list of users connected to this group
    if (cmd.startsWith("GROUPUSERS"))
      cu.sendGroupUsers(sql.getHost(cert),
                        Integer.valueOf(iu.getVar(cmd, "PORT")).intValue(),
                        sql.getGroup(cert));

    //IF we want to add a user
    if (cmd.startsWith("ADDUSER"))
      addUser(iu.getVar(cmd, "USERNAME"),
              Integer.valueOf(iu.getVar(cmd, "LEVEL")).intValue(),
              iu.getVar(cmd, "ENABLED"));

    //IF we want to remove a user
    if (cmd.startsWith("RMUSER"))
      removeUser(iu.getVar(cmd, "USERNAME"));

    //IF we want to disable a user
    if (cmd.startsWith("DISABLE"))
      disableUser(iu.getVar(cmd, "USERNAME"));

    //IF we want to enable a user
    if (cmd.startsWith("ENABLE"))
      enableUser(iu.getVar(cmd, "USERNAME"));

    //IF we want to save a file
    if (cmd.startsWith("SAVE"))
      saveFile(iu.getVar(cmd, "UID"),
               Integer.valueOf(iu.getVar(cmd, "PORT")).intValue());

    //IF we want to create a file
    if (cmd.startsWith("CREATEFILE"))
      createFile(iu.getVar(cmd, "NAME"),
                 iu.getVar(cmd, "PUID"));

    //IF we want to create a dir
    if (cmd.startsWith("CREATEDIR"))
      createDir(iu.getVar(cmd, "NAME"),
                iu.getVar(cmd, "PUID"));

    //IF we want to change a file (rename or move)
    if (cmd.startsWith("FCHANGE"))
      changeFile(iu.getVar(cmd, "UID"),
                 iu.getVar(cmd, "DIR"),
                 iu.getVar(cmd, "NAME"));

    //IF we want file info
    if (cmd.startsWith("FINFO"))
      fileInfo(iu.getVar(cmd, "UID"),
               Integer.valueOf(iu.getVar(cmd, "PORT")).intValue());

    //IF we want comments
    if (cmd.startsWith("GETCOMM"))
      getComments(iu.getVar(cmd, "UID"));

    //If we want to set comments
    if (cmd.startsWith("SETCOMM")) {
      //The comments follow "SETCOMM UID", the uid and a space
      setComments(iu.getVar(cmd, "UID"),
                  cmd.substring(12 + iu.getVar(cmd, "UID").length()));
    }

    //If we want to increment a version
    if (cmd.startsWith("INCVER"))
      incrementVersion(iu.getVar(cmd, "UID"));

    //If we want to decerment a version
    if (cmd.startsWith("DECVER"))
      decrementVersion(iu.getVar(cmd, "UID"));

    //If we want to delete a file
    if (cmd.startsWith("DELETEFILE"))
      deleteFile(iu.getVar(cmd, "UID"));

    //If we want to delete a DIR
    if (cmd.startsWith("DELETEDIR"))
      deleteDir(iu.getVar(cmd, "UID"));

    //If we want to create a group
    if (cmd.startsWith("CREATEGRP"))
      createGroup(iu.getVar(cmd, "NAME"),
                  cmd.substring(15 + iu.getVar(cmd, "NAME").length()));

    //If we want to delete a group
    if (cmd.startsWith("DELETEGRP"))
      deleteGroup(iu.getVar(cmd, "NAME"));

    //If we want to change password
    if (cmd.startsWith("CHANGEPASS"))
      changePassword(iu.getVar(cmd, "OLD"),
                     iu.getVar(cmd, "NEW"));

    //If we want to be sent a tasks list
    if (cmd.startsWith("GETTASKS"))
      getTasks(Integer.valueOf(iu.getVar(cmd, "PORT")).intValue());

    //If we want to get task info
    if (cmd.startsWith("TINFO"))
      getTaskInfo(iu.getVar(cmd, "UID"));

    //If we want to update information on  a task
    if (cmd.startsWith("TUPDATE"))
      updateTask(iu.getVar(cmd, "UID"),
                 iu.getVar(cmd, "START"),
                 iu.getVar(cmd, "COMPLETE"));

    //If we want to create a task
    if (cmd.startsWith("TCREATE")) {
      System.out.println(cmd);
      createTask(iu.getVar(cmd, "ASSIGNTO"),
                 cmd.substring(8 + iu.getVar(cmd, "ASSIGNTO").length() + 9));
    }

    //IF we want to delete a task
    if (cmd.startsWith("TDELETE"))
      deleteTask(iu.getVar(cmd, "UID"));

    if (cmd.startsWith("TASKCOUNT"))
      writeData("TASKCOUNT NUM" + cu.taskCount(cert));
  }

  private synchronized void writeData(String data) {
    try {
      out.println(data);
      out.flush();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void closeConnection() {
    //Only once, though both a DISCONNECT and the end of the read loop get here
    if (closed)
      return;
    closed = true;
    //remove this users connection from the vector
    try {
      cu.deleteUser(cert, ocs.connectionsVect);
      client.close();
      in.close();
      out.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    sql.closeDB();
  }

  private synchronized void authenticateConnection(String c) {
    //get the cert from the message (can also check host and port sent
    cert = new String(iu.getVar(c, "AUTH"));

    //IF we have a expired cert, write out an AUTH EXPIRE
    if (!sql.certExists(cert)) {
      writeData("AUTH EXPIRE");
      closeConnection();
      return;
    }

    //IF host and cert doesn't match, writeOut a AUTH HOST
    if (!sql.getHost(cert).equals(client.getInetAddress().getHostAddress())) {
      writeData("AUTH HOST");
      closeConnection();
      return;
    }

    //IF we have a good cert and host line then add the user to the connections vector
    cu.addUser(cert, client, ocs.connectionsVect);
    writeData("AUTH OK");

    authenticated = true;

    //Update the active date/time for the group
    dateUtils dates = new dateUtils();
    sql.upDateActive(sql.getGroup(cert), dates.getMySQLDateTime());

    //Broadcast and msg to the group
    cu.msgBroadcast("** System Message User "
                    + sql.getUsername(cert)
                    + " Connected **",
                    "MSG ",
                    sql.getGroup(cert),
                    ocs.connectionsVect);

    //Check for the group directory and create it
    File unixBase = new File(ocs.UNIXBASE + sql.getGroup(cert));
    if (!unixBase.isDirectory()) {
      if (!unixBase.mkdir()) {
         writeData("ERROR WITH UNIX BASE");
         System.out.println("ERROR WITH UNIX BASE");
         closeConnection();
      }
    }
  }

  private synchronized void sendFile(String c) {
    //Variables in declaration
    int status;

    status = cu.sendFile(iu.getVar(c, "UID"),
                         iu.getVar(c, "PORT"),
                         cert);

    //IF the file can be sent, send it and count the access
    if (status == 0) {
      writeData(new String("FILE UID" + iu.getVar(c, "UID") + " OK"));
      cu.sendFileData(iu.getVar(c, "UID"),
                               sql.getHost(cert),
                               iu.getVar(c, "PORT"),
                               ocs.UNIXBASE);
      //Update accessCount
      String UID = iu.getVar(c, "UID");
      int accessCount = 0;
      accessCount = sql.getAccessCount(UID);
      accessCount++;
      sql.setAccessCount(UID, new Integer(accessCount).toString());

    }

    if (status == 1)
      writeData(new String("FILE UID" + iu.getVar(c, "UID") + " NONE"));

    //IF the file is locked to someone notify user/admin of this fact
    if (status == 2)
      writeData(new String("FILE UID" + iu.getVar(c, "UID") + " LOCKED"));
  }

  private synchronized void sendDirectoryStructure(int port) {
    writeData(new String("DS PORT" + port + " OK"));
    cu.sendDirectoryStructure(sql.getHost(cert), port, sql.getGroup(cert));
  }

  private synchronized void sendDirectoryFiles(String UID, int port) {
    int count = cu.getDirectoryFilesCount(UID);
    if (count == 0)
      writeData(new String("DFS PORT" + port + " NONE"));

    else {
      writeData(new String("DFS PORT" + port + " OK"));
      cu.getDirectoryFiles(sql.getHost(cert),
                           port,
                           UID,
                           sql.getGroup(cert));
    }
  }

  private synchronized void lockFile(String uid) {
    //variables in declaration
    int status = 0;

    //If file successfully locked
    status = cu.lockFile(uid, cert);
    if (status == 0) {
      //broadcast to the group that this file has been locked
      writeData(new String("LOCK UID" + uid + " OK"));
      cu.msgBroadcast(uid, "LOCK ", sql.getGroup(cert), ocs.connectionsVect);
      refresh();
    }

    //If already locked
    if (status == 1)
      writeData(new String("LOCK UID" + uid + " ALREADY"));

    //If failed to lock
    if (status == 2)
      writeData(new String("LOCK UID" + uid + " FAILED"));
  }

  private synchronized void unlockFile(String uid) {
    int status = 0;
    status = cu.unlockFile(uid, cert);

    //If unlocked
    if (status == 0) {
      writeData(new String("UNLOCK UID" + uid + " OK"));
      cu.msgBroadcast(uid, "UNLOCK ", sql.getGroup(cert), ocs.connectionsVect);
      refresh();
    }

    //If failed
    if (status == 1)
      writeData(new String("UNLOCK UID" + uid + " FAILED"));

    //If unlock is already done
    if (status == 2)
      writeData(new String("UNLOCK UID" + uid + " ALREADY"));
  }

  private synchronized void forceUnlock(String uid) {
    int status = 0;
    //Save the person owning the lock if it gets forced
    String owner= new String(cu.getFileOwner(uid));
    status = cu.forceUnlock(uid, cert);

    //If unlocked
    if (status == 0) {
      writeData(new String("UNLOCK UID" + uid + " OK"));
      cu.msgBroadcast(uid, "UNLOCK ", sql.getGroup(cert), ocs.connectionsVect);
      cu.msgSendUser(owner, "2343423", "FORCEDUNLOCK ", uid, ocs.connectionsVect, cert);
      refresh();
    }

    //If failed
    if (status == 1)
      writeData(new String("UNLOCK UID" + uid + " FAILED"));
  }

  private synchronized void addUser(String username,
                                    int level,
                                    String enabled) {
    int status = cu.addUser(username, level, enabled, cert);

    if (status == 0)
      writeData(new String("ADDUSER USERNAME" + username + " OK"));

    if (status == 1)
      writeData(new String("ADDUSER USERNAME" + username + " FAIL"));

    if (status == 2)
      writeData(new String("ADDUSER USERNAME" + username + " ERROR"));
  }

  private synchronized void removeUser(String username) {
    int status = cu.removeUser(username, cert);

    if (status == 0)
      writeData(new String("RMUSER USERNAME" + username + " OK"));

    if (status == 1)
      writeData(new String("RMUSER USERNAME" + username + " FAIL"));

    if (status == 2)
      writeData(new String("RMUSER USERNAME" + username + " ERROR"));
  }

  private synchronized void disableUser(String username) {
    int status = cu.disableUser(username, cert);

    if (status == 0)
      writeData(new String("DISABLE USERNAME" + username + " OK"));

    if (status == 1)
      writeData(new String("DISABLE USERNAME" + username + " FAIL"));

    if (status == 2)
      writeData(new String("DISABLE USERNAME" + username + " ERROR"));
  }

  private synchronized void enableUser(String username) {
    int status = cu.enableUser(username, cert);

    if (status == 0)
      writeData(new String("ENABLE USERNAME" + username + " OK"));

    if (status == 1)
      writeData(new String("ENABLE USERNAME" + username + " FAIL"));

    if (status == 2)
      writeData(new String("ENABLE USERNAME" + username + " ERROR"));
  }

  private synchronized void saveFile(String uid, int port) {

    //IF user is indeed the file lock owner
    if (!cu.fileLockOwner(uid, cert))
      writeData(new String("SAVE UID" + uid + " PORT" + port + " FAIL"));

    else {
      //IF we were able to get the data from the socket into File
      if (cu.getData(uid, port, cert, ocs.UNIXBASE))
          writeData(new String("SAVE UID" + uid + " PORT" + port + " OK"));
      else
          writeData(new String("SAVE UID" + uid + " PORT" + port + " FAIL"));
    }
  }

  private synchronized void createFile(String name, String parentUID) {
    if (cu.createFile(name, parentUID, cert, ocs.UNIXBASE)) {
      writeData(new String("CREATEFILE NAME" + name + " OK"));
      refresh();
    } else
      writeData(new String("CREATEFILE NAME" + name + " FAIL"));
  }

  private synchronized void createDir(String name, String parentUID) {
    if (cu.createDir(name, parentUID, cert)) {
      writeData(new String("CREATEDIR NAME" + name + " OK"));
      refresh();
    } else
      writeData(new String("CREATEDIR NAME" + name + " FAIL"));
  }

  public void refresh() {
    //We've made a change so
    //Broadcast to the group
    cu.refresh(cert, ocs.connectionsVect);
  }

  private synchronized void changeFile(String uid, String dir, String name) {
    int status = cu.changeFile(uid, dir, name, cert);

    //If we manage to change success
    if (status == 0) {
      writeData(new String("FCHANGE UID" + uid + " OK"));
      refresh();

    //If we fail due to locked state
    } else if (status == 1)
      writeData(new String("FCHANGE UID" + uid + " LOCKED"));

    //If they don't have the lock for the file
    else if (status == 2)
      writeData(new String("FCHANGE UID" + uid + " NLOCKED"));

    //If error with file
    else if (status == 3)
      writeData(new String("FCHANGE UID" + uid + " ERROR"));

    //If failed due to error with DB
    else if (status == 4)
      writeData(new String("FCHANGE UID" + uid + " DERROR"));
  }

  private synchronized void fileInfo(String uid, int port) {
    writeData(new String("FINFO PORT" + port + " OK"));
    cu.fileInfo(uid, sql.getHost(cert), port);
  }

  private synchronized void getComments(String uid) {
    System.out.println(new String("GETCOMM UID" + uid  + " " + cu.getComments(uid, cert)));
    writeData(new String("GETCOMM UID" + uid  + " " + cu.getComments(uid, cert)));
  }

  private synchronized void setComments(String uid, String comments) {
    if (cu.setComments(uid, comments, cert))
      writeData(new String("SETCOMM UID" + uid + " OK"));
    else
      writeData(new String("SETCOMM UID" + uid + " FAIL"));
  }

  private synchronized void incrementVersion(String uid) {
    if (cu.changeVersion(uid, cert, true))
      writeData(new String("INCVER UID" + uid + " OK"));
    else
      writeData(new String("INCVER UID" + uid + " FAIL"));
  }

  private synchronized void decrementVersion(String uid) {
    if (cu.changeVersion(uid, cert, false))
      writeData(new String("DECVER UID" + uid + " OK"));
    else
      writeData(new String("DECVER UID" + uid + " FAIL"));
  }

  private synchronized void deleteFile(String uid) {
    if (cu.deleteFile(uid, cert)) {
      writeData(new String("DELETEFILE UID" + uid + " OK"));
      refresh();
    } else
      writeData(new String("DELETEFILE UID" + uid + " FAIL"));
  }

  private synchronized void deleteDir(String uid) {
    if (cu.deleteDir(uid, cert)) {
      writeData(new String("DELETEDIR UID" + uid + " OK"));
      refresh();
    } else
      writeData(new String("DELETEDIR UID" + uid + " FAIL"));
  }

  private synchronized void createGroup(String name, String description) {
    if (cu.createGroup(name, description, cert, ocs.UNIXBASE))
      writeData(new String("CREATEGRP NAME" + name + " OK"));
    else
      writeData(new String("CREATEGRP NAME" + name + " FAIL"));
  }

  private synchronized void deleteGroup(String name) {
    if (cu.deleteGroup(name, cert))
      writeData(new String("DELETEGRP NAME" + name + " OK"));
    else
      writeData(new String("DELETEGRP NAME" + name + " FAIL"));
  }

  private synchronized void changePassword(String oldP, String newP) {
    if (cu.changePassword(oldP, newP, cert))
      writeData("CHANGEPASS OK");
    else
      writeData("CHANGEPASS FAIL");
  }

  private synchronized void getTasks(int port) {
    cu.getTasks(port, cert);
    writeData("GETTASKS PORT" + port);
  }

  private synchronized void getTaskInfo(String uid) {
    writeData("TINFO UID" + uid + " " + cu.getTaskInfo(uid, cert));
  }

  private synchronized void updateTask(String uid, String start, String complete) {
    int result = cu.updateTask(uid, start, complete, cert);
    if (result == 0) {
      writeData("TUPDATE UID" + uid + " OK");
    } else if (result == 2)
        writeData("TUPDATE UID" + uid + " FAIL");
    else if (result == 1)
        writeData("TUPDATE UID" + uid + " ERROR");
  }

  private synchronized void createTask(String assignTo, String details) {
   int result = cu.createTask(assignTo, details, cert);
    if (result == 0) {
      writeData("TCREATE ASSIGNTO" + assignTo + " OK");
    } else if (result == 2)
        writeData("TCREATE ASSIGNTO" + assignTo + " FAIL");
    else if (result == 1)
        writeData("TCREATE ASSIGNTO" + assignTo + " ERROR");
  }

  private synchronized void deleteTask(String uid) {
   int result = cu.deleteTask(uid, cert);
    if (result == 0) {
      writeData("TDELETE UID" + uid + " OK");
    } else if (result == 2)
        writeData("TDELETE UID" + uid + " FAIL");
    else if (result == 1)
        writeData("TDELETE UID" + uid + " ERROR");
  }
}
