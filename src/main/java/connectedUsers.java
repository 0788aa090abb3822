import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Vector;

public class connectedUsers {
  private sqlUtils sql;
  public boolean DEBUG = true;

  public connectedUsers(sqlUtils s) {
    sql = s;
  }

  // tells if cert is in list or not
  public synchronized boolean inList(String cert, Vector users) {
    for(int i=0;i<users.size(); i++) {
      if(((ocsConnection)users.elementAt(i)).getCert().equals(cert)) {
        return true;
      }
    }
    return false;
  }

  // adds a new user to users
  public synchronized void addUser(String cert, Socket user, Vector users) {
    users.add(new ocsConnection(cert, user));
  }

  // deletes user from users vector
  public synchronized void deleteUser(String cert, Vector users) {
    for(int i=0; i<users.size(); i++) {
      if(((ocsConnection)users.elementAt(i)).getCert().equals(cert)) {
        users.removeElementAt(i);
        i--;
      }
    }
  }

  // broadcast message to all connected users
  public synchronized void msgBroadcast(String msg, String start, String group, Vector users) {
    String output = new String("");
    for(int i=0; i<users.size(); i++) {
      ocsConnection temp = (ocsConnection)users.elementAt(i);
      if(sql.getGroup(temp.getCert()).equals(group)) {
        try {
          PrintWriter out = new PrintWriter((temp.getSocket()).getOutputStream(), true);
          output = start + msg;
          out.println(output);
          out.flush();
        } catch(IOException error) {}
      }
    }
  }

  // send msg to connected user
  public synchronized boolean msgSendUser(String username, String rand, String start, String msg, Vector users, String cert) {
    for(int i=0; i<users.size(); i++) {
      ocsConnection temp = (ocsConnection)users.elementAt(i);
      if((sql.getUsername(temp.getCert())).equals(username) && sql.getGroup(temp.getCert()).equals(sql.getGroup(cert)))  {
        try {
          PrintWriter out = new PrintWriter((temp.getSocket()).getOutputStream(), true);
          out.println(start + msg + " USERNAME" + sql.getUsername(cert));
          out.flush();
          return true;
        } catch(IOException error) { return false;}
      }
    }
    return false;
  }

  // returns 0 - can send file
  // returns 1 - no permission to get file
  // returns 2 - file is locked
  public synchronized int sendFile(String uid, String port, String cert) {
    if(sql.getGroup(cert).equals(sql.getFileGroup(uid))) {
        if(!sql.isFileLocked(uid)) {
          return 0;
        }
        return 2;
    }
    return 1; // incorrect group
  }

  // send file data over socket
  public void sendFileData(String fname, String address, String port, String path) {
    String data = new String("");
    try {
      Socket clientSock = new Socket(address,Integer.valueOf(port).intValue());
      BufferedReader in = new BufferedReader(new FileReader(path + sql.getFileLocation(fname)));
      PrintWriter out = new PrintWriter(clientSock.getOutputStream(), true);
      while (data != null)
      {
        if((data = in.readLine()) != null) {
          out.println(data);
          out.flush();
        }
      }
      in.close();
      out.close();
      clientSock.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  // send directory struct over socket
  public void sendDirectoryStructure(String address, int sockPort, String group) {
    try {
      Socket clientSock = new Socket(address,sockPort);
      int i;
      String output[] = new String[sql.getDirectoryStructureCount(group)];
      output = sql.getDirectoryStructure(group);
      PrintWriter out = new PrintWriter(clientSock.getOutputStream(), true);
      for(i=0;i<sql.getDirectoryStructureCount(group);i++) {
        out.println(output[i]);
        out.flush();
      }
      out.close();
      clientSock.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  // send file info over socket
  public void fileInfo(String uid, String address, int sockPort) {
    try {
      Socket clientSock = new Socket(address,sockPort);
      PrintWriter out = new PrintWriter(clientSock.getOutputStream(), true);
      out.println(sql.getFileInfo(uid));
      out.flush();
      out.close();
      clientSock.close();
    } catch(IOException e) {
      e.printStackTrace();
    }
  }

  public int getDirectoryFilesCount(String dir) {
    return sql.getDirectoryFilesCount(dir);
  }


  // send files over socket
  public void getDirectoryFiles(String address, int sport, String dir, String group) {
    try {
      Socket clientSock = new Socket(address,sport);
      int i;
      String output[] = new String[sql.getDirectoryFilesCount(dir)];
      output = sql.getDirectoryFiles(dir);
      PrintWriter out = new PrintWriter(clientSock.getOutputStream(), true);
      for(i=0;i<sql.getDirectoryFilesCount(dir);i++) {
        out.println(output[i]);
        out.flush();
      }
      out.close();
      clientSock.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  // send users over socket
  public void sendUsers(String address, int sport) {
    try {
      Socket clientSock = new Socket(address,sport);
      int i;
      String output[] = new String[sql.getUsersCount()];
      output = sql.getUsers();
      PrintWriter out = new PrintWriter(clientSock.getOutputStream(), true);
      for(i=0;i<sql.getUsersCount();i++) {
        out.println(output[i]);
        out.flush();
      }
      out.close();
      clientSock.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  // send group users over socket
  public void sendGroupUsers(String address, int sockPort, String group) {
    try {
      Socket clientSock = new Socket(address,sockPort);
      int i;
      String output[] = new String[sql.getGroupMembersCount(group)];
      output = sql.getGroupMembers(group);
      PrintWriter out = new PrintWriter(clientSock.getOutputStream(), true);
      for(i=0;i<sql.getGroupMembersCount(group);i++) {
        out.println(output[i]);
        out.flush();
      }
      out.println("END_DATA");
      out.flush();
      out.close();
      clientSock.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  // SERVER SIDE OPERATION FUNCTIONS --------------------------

  // lockFile(uid, client cert)
  // returns 0 for ok
  // returns 1 already locked
  // returns 2 for fail ie, not the right group
  public int lockFile(String uid, String cert) {
    if(sql.getFileGroup(uid).equals(sql.getGroup(cert))) { // client is in right group?
      if(sql.isLocked(uid))
        return 1;
      else
        if(sql.lockFile(uid, sql.getUsername(cert)) == 1)
          return 2;
        else
          return 0;
    } else return 2;

  }

  // unlockFile(uid, cert)
  // return 0 for success
  // return 1 for fail no permission
  // return 2 for fail file not locked
  public int unlockFile(String uid, String cert) {
    if(sql.getFileGroup(uid).equals(sql.getGroup(cert))) { // in the correct group
      if(sql.getLockedBy(uid).equals(sql.getUsername(cert))) { // correct user?
        if(sql.isLocked(uid)) // is it locked?
          if(sql.unlockFile(uid) ==1) // unlock file
            return 1; // no permissions to unlock it
          else
            return 0; // success unlocked
        else
          return 2; // file not locked
      } else return 1;
    } else return 1;

  }

  // forceUnlock(uid, cert)
  // Returns; 0 for success
  //          1 for no permission
  //          2 for no need to unlock.. file not locked
  public int forceUnlock(String uid, String cert){
    // is client level 1 or 0
    if(sql.getUserLevel(sql.getUsername(cert), sql.getGroup(cert))<2) {
        if(sql.getFileGroup(uid).equals(sql.getGroup(cert))) { // right group?
          if(sql.getUserLevel(sql.getLockedBy(uid), sql.getGroup(cert)) > sql.getUserLevel(sql.getUsername(cert), sql.getGroup(cert))) {  // lock priviledge remember higher level number less priviledges
            if(sql.isLocked(uid)) // is it locked
              if(sql.unlockFile(uid)==1) // unlock
                return 1; // no effect on unlock
              else
                return 0; // success
            else
              return 2; // not locked allready
          } else
            return 1; // lockee priviledges are higher
        } else
          return 1; // incorrect group
    } else
        return 1; // user not hi enough priviledges
  }

  // addUser(username, userlevel, enabled, cert)
  // Exit states
  // 0 success user added
  // 1 failure wrong priviledges
  // 2 failure user doesnt exist
  public int addUser(String user, int level, String enabled, String cert) {
    if(sql.getUserLevel(sql.getUsername(cert), sql.getGroup(cert))<2) { // is client a level 1 or 0 user
      if(level>sql.getUserLevel(sql.getUsername(cert), sql.getGroup(cert))) { // check level
        if(sql.userExists(user)) { // user exists
          if(!sql.isGroupMember(sql.getGroup(cert), user)) {
            if(sql.addUser(user, level, enabled, sql.getGroup(cert))) { // add user
              return 0; // success
            } else
              return 2; // failure
          } else
            return 1; // user is elready part of that group
        } else
          return 2;
      } else
          return 1; // not added due to priviledges
    } else
      return 1; // client is not high enough user type
  }

  public int removeUser(String user, String cert) {
    if(sql.getUserLevel(sql.getUsername(cert), sql.getGroup(cert))<2) { // is client a level 1 or 0 user
      if(sql.isGroupMember(sql.getGroup(cert), user)) { // does user exist in that group?
        if(sql.getUserLevel(sql.getUsername(cert), sql.getGroup(cert))<sql.getUserLevel(user, sql.getGroup(cert))) { // check priviledges against removee
          if(sql.removeUser(user, sql.getGroup(cert))) {
            return 0; // success
          } else
            return 2; // failed
        } else
          return 1; // low priviledges
      } else
        return 2; // user does not exist in that group
    } else
      return 1; // client is not high enough user type
  }

  public int disableUser(String user, String cert) {
    if(sql.getUserLevel(sql.getUsername(cert), sql.getGroup(cert))<2) { // is client level 0 or 1
      if(sql.isGroupMember(sql.getGroup(cert), user)) { // is removee member of the group?
        if(sql.getUserLevel(sql.getUsername(cert), sql.getGroup(cert))<sql.getUserLevel(user, sql.getGroup(cert))) { // check priviledges against removee
          if(sql.disableUser(user, sql.getGroup(cert))) {
            return 0; // success
          } else
            return 2; // failed
        } else
          return 1; // low priviledges
      } else
        return 2; // user does not exist in that group
    } else
      return 1; // client is not high enough user type
  }

  public int enableUser(String user, String cert) {
    if(sql.getUserLevel(sql.getUsername(cert), sql.getGroup(cert))<2) { // is client level 0 or 1
      if(sql.isGroupMember(sql.getGroup(cert), user)) { // is removee member of the group?
        if(sql.getUserLevel(sql.getUsername(cert), sql.getGroup(cert))<sql.getUserLevel(user, sql.getGroup(cert))) { // check priviledges against removee
          if(sql.enableUser(user, sql.getGroup(cert))) {
            return 0; // success
          } else
            return 2; // failed
        } else
          return 1; // low priviledges
      } else
        return 2; // user does not exist in that group
    } else
      return 1; // client is not high enough user type
  }

  public String getFileOwner(String uid) {
    return sql.getLockedBy(uid);
  }

  // is locked by username
  public boolean fileLockOwner(String uid, String cert) {
    if(!sql.isLocked(uid)) // is locked?
      return false;
    // file is locked
    if(sql.getUsername(cert).equals(sql.getLockedBy(uid))) // is it me? if so i am owner
        return true;
    return false;
  }


  public boolean getData(String uid, int Dataport, String cert, String path)
  {
    try {
      Socket clientSocket = new Socket(sql.getHost(cert), Dataport);
      BufferedReader in = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
      PrintWriter out = new PrintWriter(clientSocket.getOutputStream(), true);
      System.out.println(path + sql.getFileLocation(uid));
      FileWriter fos = new FileWriter(path + sql.getFileLocation(uid));
      String data;
      out.println("OK");
      out.flush();

      while ((data = in.readLine()) != null) {
        fos.write(data+"\n");
      }
      fos.close();
      clientSocket.close();
      return true;
      } catch (IOException e) {
        if(DEBUG)e.printStackTrace();
        return false;
      }
  }

  public boolean createFile(String fname, String dir, String cert, String path)
  {
    if(!sql.fileExists(fname, dir)) {
      if(!"0".equals(dir) && sql.getDirectoryName(dir, sql.getGroup(cert)).equals(""))
        return false;
      dateUtils dates = new dateUtils();
      if(sql.createFile(fname, dir, dates.getMySQLDateTime(), sql.getUsername(cert), sql.getGroup(cert))) {
        try {
          File f = new File(path + sql.getUnixName(sql.getGroup(cert), fname, dir));
          f.createNewFile();
        } catch(Exception e) { e.printStackTrace(); }
        return true;
      }
      return false;
    }
    return false;
  }

  public boolean createDir(String fname, String dir, String cert) {
    if(!sql.directoryExists(fname, dir)) {
      if(!(dir.equals("0")) && sql.getDirectoryName(dir, sql.getGroup(cert)).equals(""))
        return false;
      dateUtils dates = new dateUtils();
      if(sql.createDir(fname, dir, dates.getMySQLDateTime(), sql.getUsername(cert), sql.getGroup(cert))) {
        return true;
      }
      return false;
    }
    return false;
  }

  public void refresh(String cert, Vector users) {
    msgBroadcast("REFRESH", "", sql.getGroup(cert), users);
  }

  public int changeFile(String uid, String dir, String fname, String cert) {
    if(!sql.isLocked(uid)) // not locked
      return 2;
    if(!fileLockOwner(uid, cert)) // self doesnt have lock
      return 1;
    if(!sql.getFileGroup(uid).equals(sql.getGroup(cert))) // right group?
      return 3;
    if(!sql.directoryUidExists(dir, sql.getGroup(cert))) // dir exists?
      return 4;
    if(!sql.updateFile(uid, dir, fname))
      return 3;
    return 0;
  }

  public String getComments(String uid, String cert) {
    if(!sql.getFileGroup(uid).equals(sql.getGroup(cert))) // right group?
      return "FAIL";

    return sql.getComments(uid);
  }

  public boolean setComments(String uid, String comment, String cert) {
    if(!sql.getFileGroup(uid).equals(sql.getGroup(cert))) // right group?
      return false;
    if(!sql.setComments(uid, comment))
      return false;
    return true;
  }

  public boolean changeVersion(String uid, String cert, boolean updown) {
    if(!sql.getFileGroup(uid).equals(sql.getGroup(cert))) // right group?
      return false;
    if(updown)
      return sql.incVer(uid);
    else
      return sql.decVer(uid);
  }

  public boolean deleteFile(String uid, String cert) {
    if(sql.isLocked(uid)) // locked?
      return false;
    if(!sql.getFileGroup(uid).equals(sql.getGroup(cert))) // right group?
      return false;
    if((sql.isFileOwner(uid, sql.getUsername(cert)) || !(sql.getUserLevel(sql.getUsername(cert), sql.getGroup(cert)) > 1))) {
      return sql.deleteFile(uid);
    }
    return false;
  }

  public boolean deleteDir(String uid, String cert) {
    if(!sql.directoryUidExists(uid, sql.getGroup(cert))) // does directory exist?
      return false;
    if(sql.getUserLevel(sql.getUsername(cert), sql.getGroup(cert))>1) // are we priviledged enough?
      return false;
    if(sql.getDirectoryName(uid, sql.getGroup(cert)).equals("root")) // are we trying to delete root?
      return false;
    return sql.deleteDir(uid, sql.getGroup(cert));
  }

  public boolean createGroup(String groupname, String description, String cert, String shortname) {
    if(sql.groupExists(groupname)) // group already exists
      return false;
    if(!sql.createGroup(groupname, description, sql.getUsername(cert), shortname))
      return false;
    return true;
  }

  public boolean deleteGroup(String name, String cert) {
    if(!(sql.getUserLevel(sql.getUsername(cert), name)==0)) // are we level 0?
      return false;
    return sql.deleteGroup(name);
  }

  public boolean changePassword(String oldpass, String newpass, String cert) {
    if(sql.getPassword(sql.getUsername(cert)).equals(oldpass)) {
      return sql.setPassword(sql.getUsername(cert), newpass);
    }
    return false;
  }

  public void getTasks(int Dataport, String cert)
  {
    try {
      Socket clientSocket = new Socket(sql.getHost(cert), Dataport);
      int i;
      String output[] = new String[sql.getTasksCount(sql.getGroup(cert))];
      output = sql.getTasks(sql.getGroup(cert));
      PrintWriter out = new PrintWriter(clientSocket.getOutputStream(), true);
      if(sql.getTasksCount(sql.getGroup(cert)) != 0) {
        for(i=0; i<sql.getTasksCount(sql.getGroup(cert)); i++) {
          out.println(output[i]);
          out.flush();
        }
      } else {
        String text[] = new String[1];
        text[0] = "-1,NONE,NONE";
        out.println(text[0]);
        out.flush();
      }
      out.println("END_DATA");
      out.flush();
      out.close();
      clientSocket.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public String getTaskInfo(String taskId, String cert) {
    if(!sql.getTaskGroup(taskId).equals(sql.getGroup(cert))) // is there a task in the group?
      return "FAIL";
    String info = sql.getTaskInfo(taskId); // get the info
    if(info.equals("")) // if returned nothing
      return "FAIL";
    return info;
  }

  public int updateTask(String taskId, String start, String complete, String cert) {
    if(!sql.getTaskGroup(taskId).equals(sql.getGroup(cert))) // are we in that group?
      return 2;
    if(!sql.getTaskAssigner(taskId).equals(sql.getUsername(cert)))
      return 2; // we didnt assign the task!
    int status = sql.updateTask(taskId, start, complete);
    return status;
  }

  public int createTask(String username, String message, String cert) {
    System.out.println("Username");
    if(!sql.userExists(username)) // user doesnt exist
      return 2;
    System.out.println("Group Member");
    if(!sql.isGroupMember(sql.getGroup(cert), username)) // user not a member of group
      return 2;
    System.out.println("Description");
    return sql.createTask(sql.getUsername(cert), username, sql.getGroup(cert), message);
  }

  public int deleteTask(String taskId, String cert) {
    if(!sql.getTaskGroup(taskId).equals(sql.getGroup(cert))) // are we in that group?
      return 2;
    if(!sql.getTaskOwner(taskId).equals(sql.getUsername(cert)) && !(sql.getUserLevel(sql.getUsername(cert), sql.getGroup(cert)) == 0)) {
      return 2;
    } else return sql.deleteTask(taskId);
  }

  public int taskCount(String cert) {
    return sql.taskCount(sql.getUsername(cert), sql.getGroup(cert));
  }
}
