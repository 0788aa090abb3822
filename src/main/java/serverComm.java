import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Scanner;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 ** This handles all the connection to the OneCenter Server. 
 **
 **/
public class serverComm extends Thread
{
    String HOST;
	String PORT;
    ocApp main;
	private inputUtils iu = new inputUtils();
	private PrintWriter out;
	private BufferedReader in;
	static String LISTEN = new String("LISTEN");
    private Thread listenThread;
    Socket socket;
	private boolean changePassword = false;
	dataServer gfs; //used to get file structure
	dataServer fs; //used to get files

    /**
     *	Pass in the host and port for connecting.
     */
    public serverComm(String host, String port, ocApp main)
    {
        this.HOST = host;
        this.PORT = port;
        this.main = main;
    }

    /**
     *	Interprets the type of request and handles it.
     */
    public void run()
    {

        Thread tt = Thread.currentThread();

        //check to see if it is LISTEN thread
        if (tt.getName().equals(LISTEN))
        {
            listenThread();
            if (main.DEBUG)
                main.cc.addText("Thread Death Connection Closed");
            main.connected = false;
        }

        //every other thread is named after a server response
        if (!tt.getName().equals(LISTEN))
        {
            actionThread(tt.getName());
        }
    }

    /**
     *	Initiates the connection and listen thread
     */
    public boolean initiateConnection()
    {
        boolean connected = true; 

        try
        {
            socket = new Socket(HOST, new Integer(PORT).intValue());
            listenThread = new Thread(this, LISTEN);
            listenThread.start();
        }
        catch (IOException e)
        {
            connected = false;
        }
        return connected;
    }

    /**
     *	Handles the initial connection and identifies the receiving data type
     */
    public void listenThread()
    {
        String str;

        try
        {
            in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            out = new PrintWriter(socket.getOutputStream(), true);
            while ((str = in.readLine()) != null)
            {
                new Thread (this, str).start();
            }
        }
        catch (IOException e)
        {
            main.connected = false;
        }
    }

    /**
     *	The action thread performs action for each new thread that is passed in
     */
    private void actionThread(String serverResponse)
    {
        if (main.DEBUG)
            main.cc.addText("SERVER: " + serverResponse);

        if (serverResponse.startsWith("OCS"))
        {
            if (main.DEBUG)
                main.cc.addText("CLIENT: AUTH");
            writeData("AUTH" + main.sa.CERTIFICATE);
        }

        if (serverResponse.startsWith("REFRESH"))
        {
            if (main.refreshCountDown == 0)
            {
                main.tf.notRefresh = false; 
                main.su.updateTree();
                main.tf.notRefresh = true;
            }
            else
            {
                main.refreshCountDown--;
            }
            
        }

        if (serverResponse.startsWith("AUTH"))
        {
            //if can't authenticate, connection closes
            interpretAuthentication(serverResponse);

			if (changePassword)
			{
				main.su.changePassword();
				changePassword = false;
			}
        }

        if (serverResponse.startsWith("DFS") && serverResponse.endsWith("NONE"))
        {
            gfs.abort = true;
			if (main.DEBUG)
            	main.cc.addText("DFS abort");
        }

        if (serverResponse.startsWith("DFS") && serverResponse.endsWith("OK"))
        {
            gfs.ok = true;
        }
        
        if (serverResponse.startsWith("MSG"))
            main.cc.addText(serverResponse.substring(4, serverResponse.length()));

        if (serverResponse.startsWith("FILE"))
            interpretFile(serverResponse);

		if (serverResponse.startsWith("LOCK"))
            lockInterpret(serverResponse);

        if (serverResponse.startsWith("UNLOCK"))
            unlockInterpret(serverResponse);

        if (serverResponse.startsWith("RMUSER"))
            removeUserInterpret(serverResponse);

        if (serverResponse.startsWith("DISABLE"))
            disableInterpret(serverResponse);

        if (serverResponse.startsWith("ENABLE"))
            enableInterpret(serverResponse);

        if (serverResponse.startsWith("CREATEDIR"))
            createDirInterpret(serverResponse);

        if (serverResponse.startsWith("DELETEDIR"))
            deleteDirInterpret(serverResponse);

        if (serverResponse.startsWith("CREATEFILE"))
            createFileInterpret(serverResponse);

        if (serverResponse.startsWith("DELETEFILE"))
            deleteFileInterpret(serverResponse);

        if (serverResponse.startsWith("SAVE"))
            saveFileInterpret(serverResponse);

        if (serverResponse.startsWith("FCHANGE"))
            moveFileInterpret(serverResponse);

        if (serverResponse.startsWith("GETCOMM"))
            getCommentsInterpret(serverResponse);

        if (serverResponse.startsWith("SETCOMM"))
            setCommentsInterpret(serverResponse);

        if (serverResponse.startsWith("ADDUSER"))
            addUserInterpret(serverResponse);

        if (serverResponse.startsWith("FUNLOCK"))
            funlockInterpret(serverResponse);

        if (serverResponse.startsWith("CREATEGRP"))
            createGrpInterpret(serverResponse);

        if (serverResponse.startsWith("DELETEGRP"))
            deleteGrpInterpret(serverResponse);

		if (serverResponse.startsWith("CHANGEPASS"))
			passChangeInterpret(serverResponse);

		if (serverResponse.startsWith("TUPDATE"))
			taskUpdateInterpret(serverResponse);

		if (serverResponse.startsWith("TCREATE"))
			taskCreateInterpret(serverResponse);

		if (serverResponse.startsWith("TDELETE"))
			taskDeleteInterpret(serverResponse);

		if (serverResponse.startsWith("GETCOMM") && serverResponse.endsWith("FAIL") && main.fid != null)
            main.fid.commentArea.setText("Error getting Comments");

		if (serverResponse.startsWith("GETCOMM") && !serverResponse.endsWith("FAIL"))
        {
			if (main.fid == null || !(iu.getVar(serverResponse,"UID").equals(new Integer(main.fid.getUid()).toString())))
				return;
			Scanner st = new Scanner(serverResponse.substring(iu.getVar(serverResponse,"UID").length() + 12)).useDelimiter("\\|\\|\\|");
			String comm = "";
			while (st.hasNext())
				comm = comm + st.next() + "\n";
           	main.fid.commentArea.setText(comm);
        }

		//" TINFO UID 01 STARTED 01/01/01 COMPLETE 01/01/01 OWNER gu1 ASSIGNTO gu2 DESCRIPTION this is the description."
		if (serverResponse.startsWith("TINFO") && !serverResponse.endsWith("FAIL"))
		{
			main.tw.setUid(Integer.valueOf(iu.getVar(serverResponse,"UID")));
			main.tw.setStartDate(iu.getVar(serverResponse,"STARTED"));
			main.tw.setCompleteDate(iu.getVar(serverResponse,"COMPLETE"));
			main.tw.setOwner(iu.getVar(serverResponse,"OWNER"));
			main.tw.setAssignedTo(iu.getVar(serverResponse,"ASSIGNTO"));
			String temp = serverResponse.substring(5 + 1 + iu.getVar(serverResponse,"UID").length() + 4 + iu.getVar(serverResponse,"STARTED").length() + 8 + iu.getVar(serverResponse,"COMPLETE").length() + 9 + iu.getVar(serverResponse,"OWNER").length() + 6 + iu.getVar(serverResponse,"ASSIGNTO").length() + 9);
			if (main.DEBUG)
				main.cc.addText("DESC " + temp);
			main.tw.setDescription(temp);
			main.tw.setModal(true);
			main.tw.setBounds(500, 500, 350, 400);
			main.tw.setTitle("Task " + main.tw.getUid());
			main.tw.setVisible(true);
		}

		if (serverResponse.startsWith("TCREATE") && serverResponse.endsWith("OK"))
			main.su.refreshTasks();

		if (serverResponse.startsWith("TDELETE") && serverResponse.endsWith("OK"))
			main.su.refreshTasks();

		if (serverResponse.startsWith("TASKCOUNT"))
			showTasks(Integer.valueOf(iu.getVar(serverResponse, "NUM")).intValue());
			

    }

    /**
     *	This handles all the communication to the Server.  This is the only way
     *	to send data to the server.
     */
    public synchronized void writeData(String data)
    {
        try
        {
            out.println(data);
            out.flush();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     *	This gets the comments from the server
     */
    public void getComments(int uid)
    {
        writeData("GETCOMM UID" + uid);
    }

    /**
     *	This sets the comments from the user
     */
    public void setComments(int uid, String comm)
    {
		if (main.DEBUG)
			main.cc.addText("SETCOMM UID" + uid + " " + comm);
        writeData("SETCOMM UID" + uid + " " + comm);
    }

	/**
	 *	This changes the user password
	 */
	public void changePassword(String oldPass, String newPass)
	{
		writeData("CHANGEPASS OLD" + oldPass + " NEW" + newPass);
	}

    /**
     *	This decreases the file version
     */
    public void decrementVersion(int uid)
    {
        writeData("DECVER UID" + uid);
    }

    /**
     *	This increase the file version
     */
    public void incrementVersion(int uid)
    {
        writeData("INCVER UID" + uid);
    }

    /**
     *	This sends a message to the server
     */
    public synchronized void sendMessage(String str)
    {

        if (main.connected)
            writeData("MSG " + str);
    }


    /**
     *	This disconnects the User from the server
     */
    public synchronized void disconnect()
    {
        if (main.connected)
            writeData("DISCONNECT");
        main.connected = false;
		
    }

    /**
     *	This receives back the Employee Vector
     */
    public synchronized Vector getGroupUsers()
    {
        dataServer datas = new dataServer(main);
        int freePort = getFreeSocket();

        Vector userInfo = datas.collectData(freePort, "GROUPUSERS PORT" + freePort);
        return userInfo;
    }

    /**
     *	This receives back the Employee Vector
     */
    public synchronized Vector getSystemUsers()
    {
        dataServer datas = new dataServer(main);
        int freePort = getFreeSocket();

        Vector userInfo = datas.collectData(freePort, "SYSTEMUSERS PORT" + freePort);
        return userInfo;
    }

    /**
     *	This receives back the File Data for client to process
     */
    public synchronized String getFileInfo(int uid)
    {
        dataServer datas = new dataServer(main);
        int freePort = getFreeSocket();

        Vector fileInfo = datas.collectData(freePort, "FINFO UID" + uid + " PORT" + freePort);
		return (String) fileInfo.elementAt(0);
    }

    /**
     *	This receives back the Directory data
     */
    public synchronized Vector getDirectoryStructure()
    {
        dataServer datas = new dataServer(main);
        int freePort = getFreeSocket();

        Vector dirInfo = datas.collectData(freePort, "DS PORT" + freePort);
        return dirInfo;
    }

    /**
     *	This sends data (file) to the server
     */
    public synchronized boolean sendFile(String path, int uid)
    { 
        saveServer saves = new saveServer(main, path);

        //get port to connect on
        int freePort = getFreeSocket();

        boolean success = saves.sendData(freePort, "SAVE PORT" + freePort + " UID" + uid);
        return success;
    }

    /**
     *	This renames a given file
     */
    public synchronized void renameFile(int uid, int dir, String filename)
    { 
        writeData("FCHANGE UID" + uid + " DIR" + dir + " NAME" + filename);
    }

    /**
     *	This receives back the File structure from the server that the
     * 	client can use.
     */
    public synchronized Vector getFileStructure(int uid)
    {
		gfs = new dataServer(main);
		gfs.ok = false; 
        int freePort = getFreeSocket();

        Vector fstructInfo = gfs.collectData(freePort, "DFS UID" + uid + " PORT" + freePort);
        return fstructInfo;
    }

    /**
     *	This receives back the specific file
     */
    public synchronized Vector getFile(int uid)
    {
        fs = new dataServer(main);
        int freePort = getFreeSocket();

        Vector fileInfo = fs.collectData(freePort, "FILE UID" + uid + " PORT" + freePort);
        return fileInfo;
    }

    /**
     *	Retrieves a socket number that isn't being used
     */
    private int getFreeSocket()
    {
        // get a free port from the system 
        int freePort = 0;
        try 
        {
            ServerSocket seSoc = new ServerSocket(0);
            freePort = seSoc.getLocalPort();
			seSoc.close();
        }
        catch (IOException e)
        {
            if (main.DEBUG)
            	main.cc.addText(main.lang.s[83]);
        }
        return freePort;
    }

	/**
	 *	This is used to get the lock on a file.
	 */
	public void lockFile(int uid)
	{
		writeData("LOCK UID" + uid);
	}

	public int fileL = 0;
    /**
     *	Gets a File Locked or Not Locked message from server.  This also
     *	sets an error count of 1 or 2
     */
    public void interpretFile(String securityStat)
    {
        if (securityStat.endsWith("LOCKED"))
        {
        	fileL = 1;
			fs.killAll();
        	main.su.showMessage(main.lang.s[80], main.lang.s[81], JOptionPane.ERROR_MESSAGE);
        }

        if (securityStat.endsWith("NONE"))
        {
            fileL = 2;
			fs.killAll();
        	main.su.showMessage(main.lang.s[33], main.lang.s[82], JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     *	This interprets the authentication coming from the server, shuts 
     *	connection when necessary.
     */
    public synchronized void interpretAuthentication(String securityStat)
    {
        if (securityStat.endsWith("OK"))
        {
            main.connected = true;
			if (main.PASSWORD.equals(""))
				changePassword = true;
        	main.su.initTree(); //initialize the trees when connected OK.
			writeData("TASKCOUNT");
        }

        if (securityStat.endsWith("EXPIRE"))
        {
            main.connected = false;
            main.su.showMessage(main.lang.s[77], main.lang.s[78], JOptionPane.INFORMATION_MESSAGE);
        }

        if (securityStat.endsWith("DUPLICATE"))
        {
            main.connected = false;
            main.su.showMessage(main.lang.s[79], main.lang.s[78], JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     *	This is used to interpret a response from adding a user to the system
     */
    public synchronized void adduserAuthentication(String securityStat)
    {
        if (securityStat.endsWith("FAIL"))
        	main.su.showMessage(main.lang.s[73] + iu.getVar(securityStat,"UID"), main.lang.s[74], JOptionPane.ERROR_MESSAGE);

        if (securityStat.endsWith("ERROR"))
        	main.su.showMessage(main.lang.s[64] + iu.getVar(securityStat,"UID") + " " + main.lang.s[65], main.lang.s[74], JOptionPane.ERROR_MESSAGE);

        if (securityStat.endsWith("OK"))
        	main.su.showMessage(main.lang.s[64] + iu.getVar(securityStat,"UID") + " " + main.lang.s[76], "", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     *	This is used to interpret a response from removing a user from the system
     */
    public synchronized void removeuserAuthentication(String securityStat)
    {
        if (securityStat.endsWith("FAIL"))
        	main.su.showMessage(main.lang.s[69] + iu.getVar(securityStat,"UID"), main.lang.s[70], JOptionPane.ERROR_MESSAGE);

        if (securityStat.endsWith("ERROR"))
        	main.su.showMessage(main.lang.s[64] + iu.getVar(securityStat,"UID") + " " + main.lang.s[65], main.lang.s[70], JOptionPane.ERROR_MESSAGE);

        if (securityStat.endsWith("OK"))
        	main.su.showMessage(main.lang.s[64] + iu.getVar(securityStat,"UID") + " " + main.lang.s[72], "", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     *	This is used to interpret a response from disabling a user from the system
     */
    public synchronized void disableuserAuthentication(String securityStat)
    {
        if (securityStat.endsWith("FAIL"))
        	main.su.showMessage(main.lang.s[62] + iu.getVar(securityStat,"UID"), main.lang.s[63], JOptionPane.ERROR_MESSAGE);

        if (securityStat.endsWith("ERROR"))
        	main.su.showMessage(main.lang.s[64] + iu.getVar(securityStat,"UID") + " does not exist", main.lang.s[63], JOptionPane.ERROR_MESSAGE);

        if (securityStat.endsWith("OK"))
        	main.su.showMessage(main.lang.s[64] + iu.getVar(securityStat,"UID") + " " + main.lang.s[67], main.lang.s[68], JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     *	This is used to interpret a response from locking a file
     */
    public synchronized void lockInterpret(String securityStat)
    {
        if (securityStat.endsWith("ERROR"))
        	main.su.showMessage(main.lang.s[59], main.lang.s[59], JOptionPane.ERROR_MESSAGE);
        	
        if (securityStat.endsWith("ALREADY"))
        	main.su.showMessage(main.lang.s[39], main.lang.s[39], JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     *	This is used to interpret a response from unlocking a file
     */
    public synchronized void unlockInterpret(String securityStat)
    {
        if (securityStat.endsWith("FAILED"))
        	main.su.showMessage(main.lang.s[58], main.lang.s[59], JOptionPane.ERROR_MESSAGE);

        if (securityStat.endsWith("ALREADY"))
        	main.su.showMessage(main.lang.s[60], main.lang.s[61], JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     *	This is used to interpret a response from removing a user from the system
     */
    public synchronized void removeUserInterpret(String securityStat)
    {
        if (securityStat.endsWith("FAIL"))
        	main.su.showMessage(main.lang.s[56], main.lang.s[57], JOptionPane.INFORMATION_MESSAGE);
        if (securityStat.endsWith("ERROR"))
        	main.su.showMessage(main.lang.s[32], main.lang.s[32], JOptionPane.ERROR_MESSAGE);
    }

    /**
     *	This is used to interpret a response from disabling a user from the system
     */
    public synchronized void disableInterpret(String securityStat)
    {
        if (securityStat.endsWith("FAIL"))
        	main.su.showMessage(main.lang.s[52], main.lang.s[53], JOptionPane.INFORMATION_MESSAGE);

        if (securityStat.endsWith("ERROR"))
        	main.su.showMessage(main.lang.s[32], main.lang.s[32], JOptionPane.ERROR_MESSAGE);
    }

    /**
     *	This is used to interpret a response from enabling a user from the system
     */
    public synchronized void enableInterpret(String securityStat)
    {
        if (securityStat.endsWith("FAIL"))
        	main.su.showMessage(main.lang.s[54], main.lang.s[55], JOptionPane.INFORMATION_MESSAGE);
        if (securityStat.endsWith("ERROR"))
        	main.su.showMessage(main.lang.s[32], main.lang.s[32], JOptionPane.ERROR_MESSAGE);
    }

    /**
     *	This interprets the delete Directory message
     */
    public synchronized void deleteDirInterpret(String securityStat)
    {
        if (securityStat.endsWith("FAIL"))
        	main.su.showMessage(main.lang.s[50], main.lang.s[51], JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     *	This interprets the create directory message
     */
    public synchronized void createDirInterpret(String securityStat)
    {
        if (securityStat.endsWith("FAIL"))
        	main.su.showMessage(main.lang.s[47] + iu.getVar(securityStat,"NAME") + " " + main.lang.s[45], "Cannot Create Dir", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     *	This interprets the Create File message
     */
    public synchronized void createFileInterpret(String securityStat)
    {
        if (securityStat.endsWith("FAIL"))
        	main.su.showMessage(main.lang.s[44] + iu.getVar(securityStat,"NAME") + " " + main.lang.s[45], main.lang.s[46], JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     *	This interprets the delete file message
     */
    public synchronized void deleteFileInterpret(String securityStat)
    {
        if (securityStat.endsWith("FAIL"))
        	main.su.showMessage(main.lang.s[42], main.lang.s[43], JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     *	This interprets the save file message
     */
    public synchronized void saveFileInterpret(String securityStat)
    {
        if (securityStat.endsWith("FAIL"))
        	main.su.showMessage(main.lang.s[40], main.lang.s[41], JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     *	This interprets the move file message
     */
    public synchronized void moveFileInterpret(String securityStat)
    {
        if (securityStat.endsWith(" LOCKED"))
        	main.su.showMessage(main.lang.s[38], main.lang.s[39], JOptionPane.INFORMATION_MESSAGE);
        if (securityStat.endsWith("NLOCKED"))
        	main.su.showMessage(main.lang.s[36], main.lang.s[37], JOptionPane.ERROR_MESSAGE);
        if (securityStat.endsWith(" ERROR"))
        	main.su.showMessage(main.lang.s[33], main.lang.s[33], JOptionPane.ERROR_MESSAGE);
        if (securityStat.endsWith("DERROR"))
        	main.su.showMessage(main.lang.s[34], main.lang.s[34], JOptionPane.ERROR_MESSAGE);
    }

    /**
     *	This interprets the get comments message
     */
    public synchronized void getCommentsInterpret(String securityStat)
    {
        if (securityStat.endsWith("FAIL"))
        	main.su.showMessage(main.lang.s[33], main.lang.s[33], JOptionPane.ERROR_MESSAGE);
    }

    /**
     *	This interprets the set comments message
     */
    public synchronized void setCommentsInterpret(String securityStat)
    {
        if (securityStat.endsWith("FAIL"))
        	main.su.showMessage(main.lang.s[33], main.lang.s[33], JOptionPane.ERROR_MESSAGE);
    }

    /**
     *	This interprets the add user message
     */
    public synchronized void addUserInterpret(String securityStat)
    {
        if (securityStat.endsWith("FAIL"))
        	main.su.showMessage(main.lang.s[30], main.lang.s[31], JOptionPane.ERROR_MESSAGE);
        if (securityStat.endsWith("ERROR"))
        	main.su.showMessage(main.lang.s[32], main.lang.s[32], JOptionPane.ERROR_MESSAGE);
    }

    /**
     *	This interprets the force unlock message
     */
    public synchronized void funlockInterpret(String securityStat)
    {
        if (securityStat.endsWith("FAILED"))
        	main.su.showMessage(main.lang.s[28], main.lang.s[29], JOptionPane.ERROR_MESSAGE);
    }

	/**
	 *	This interprets the create Group message
	 */
	public synchronized void createGrpInterpret(String securityStat)
	{
		if (securityStat.endsWith("OK"))
			main.su.showMessage(main.lang.s[16] + iu.getVar(securityStat,"NAME") + " " + main.lang.s[23],main.lang.s[27], JOptionPane.INFORMATION_MESSAGE);
		if (securityStat.endsWith("FAIL"))
			main.su.showMessage(main.lang.s[16] + iu.getVar(securityStat,"NAME") + " " + main.lang.s[25],main.lang.s[26], JOptionPane.ERROR_MESSAGE);
	}

	/**
	 *	This interprets the delete Group message
	 */
	public synchronized void deleteGrpInterpret(String securityStat)
	{
		if (securityStat.endsWith("OK"))
			main.su.showMessage(main.lang.s[16] + iu.getVar(securityStat,"NAME") + " " + main.lang.s[17],main.lang.s[18], JOptionPane.INFORMATION_MESSAGE);
		if (securityStat.endsWith("FAIL"))
			main.su.showMessage(main.lang.s[16] + iu.getVar(securityStat,"NAME") + " " + main.lang.s[20],main.lang.s[21], JOptionPane.ERROR_MESSAGE);
	}

	/**
	 *	This interprets the password change response
	 */
	public synchronized void passChangeInterpret(String securityStat)
	{
		if (securityStat.endsWith("OK"))
			main.su.showMessage(main.lang.s[12], main.lang.s[13], JOptionPane.INFORMATION_MESSAGE);
		if (securityStat.endsWith("FAIL"))
			main.su.showMessage(main.lang.s[14], main.lang.s[15], JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 *	This is used when updating a task.
	 */
	public synchronized void taskUpdateInterpret(String securityStat)
	{
		if (securityStat.endsWith("FAIL"))
			main.su.showMessage(main.lang.s[10], main.lang.s[1], JOptionPane.ERROR_MESSAGE);
		if (securityStat.endsWith("ERROR"))
			main.su.showMessage(main.lang.s[11], main.lang.s[1], JOptionPane.ERROR_MESSAGE);
	}

	/**
	 *	This is used when creating a task.
	 */
	public synchronized void taskCreateInterpret(String securityStat)
	{
		if (securityStat.endsWith("FAIL"))
			main.su.showMessage(main.lang.s[7], main.lang.s[8], JOptionPane.ERROR_MESSAGE);
		if (securityStat.endsWith("ERROR"))
			main.su.showMessage(main.lang.s[9], main.lang.s[8], JOptionPane.ERROR_MESSAGE);
	}

	/**
	 *	This is used when delete a task.
	 */
	public synchronized void taskDeleteInterpret(String securityStat)
	{
		if (securityStat.endsWith("FAIL"))
			main.su.showMessage(main.lang.s[4], main.lang.s[5], JOptionPane.ERROR_MESSAGE);
		if (securityStat.endsWith("ERROR"))
			main.su.showMessage(main.lang.s[6], main.lang.s[5], JOptionPane.ERROR_MESSAGE);
	}


	/**
	 *	This forces file unlock
	 */
	public void forceUnlockFile(int uid)
	{
		writeData("FUNLOCK UID" + uid);
	}

	/**
	 *	This unlocks a file
	 */
	public void unlockFile(int uid)
	{
		writeData("UNLOCK UID" + uid);
	}

    /**
     *  This creates a file in the desired location
     */
    public void createFile(String filename, int dir)
    {
        writeData("CREATEFILE NAME" + filename + " PUID" + dir);
    }

    /**
     *  This creates a Directory in the desired location
     */
    public void createDir(String filename, int dir)
    {
        writeData("CREATEDIR NAME" + filename + " PUID" + dir);
    }

    /**
     *  This deletes a file in the desired location
     */
    public void deleteFile(int idNum)
    {
        writeData("DELETEFILE UID" + idNum);
    }

    /**
     *  This delete the directory in the given location
     */
    public void deleteDirectory(int idNum)
    {
        writeData("DELETEDIR UID" + idNum);
    }

    /**
     *  This creates a group based on the elements
     */
    public void createGroup(String groupName, String description)
    {
        writeData("CREATEGRP NAME" + groupName + " " + description);
    }

    /**
     *  This deletes a group based on the elements
     */
    public void deleteGroup(String groupName)
    {
        writeData("DELETEGRP NAME" + groupName);
    }

    /**
     *  This is used to remove a user from the system
     */
    public void removeFromGroup(String userName)
    {
        writeData("RMUSER USERNAME" + userName);
    }


    /**
     *  This is used to add a user to the system
     */
    public void addToGroup(String userName, int level, int enabled)
    {
        writeData("ADDUSER USERNAME" + userName + " LEVEL" + level + " ENABLED" + enabled);
    }

	/**
	 *	Get the list of Tasks
	 */
	public synchronized Vector getTasks()
	{
		dataServer datas = new dataServer(main);
		int freePort = getFreeSocket();
		Vector tasks = datas.collectData(freePort, "GETTASKS PORT" + freePort);
		return tasks;
	}

	/**
	 *	Get the task info
	 */
	public synchronized void getTaskInfo(int uid)
	{
		writeData("TINFO UID" + uid);
	}

	/**
	 *	Update the task information
	 */
	public synchronized void updateTask(int uid, String start, String complete)
	{
		writeData("TUPDATE UID" + uid + " START" + start + " COMPLETE" + complete);
	}

	/**
	 *	Creates a task based on username and description
	 */
	public synchronized void createTask(String assignTo, String description)
	{
		if (main.DEBUG)
			main.cc.addText("TCREATE ASSIGNTO" + assignTo + " " + description);
		writeData("TCREATE ASSIGNTO" + assignTo + " " + description);
	}

	/**
	 *	Deletes a task based on uid
	 */
	public synchronized void deleteTask(int uid)
	{
		writeData("TDELETE UID" + uid);
	}

	/**
	 *	Shows a message based on the number of tasks
	 */ 
	public synchronized void showTasks(int num)
	{
		if (num == 0)
			return;
		main.su.showMessage(main.lang.s[2] + " " + num + " " + main.lang.s[3], main.lang.s[1], JOptionPane.INFORMATION_MESSAGE);
	}
}
