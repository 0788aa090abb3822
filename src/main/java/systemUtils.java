import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

/**
* This class is a container for utils that are system common.
*/

public class systemUtils {
	/**
	 * Every method here reads and replaces fields of this application object, so it must be set
	 * before any method runs.
	 */
	ocApp main;
	
	/**
	 * Constructor - sets up a reference to ocApp for use throughout the
	 * class.
	 * @param main the main application
	 */
	public systemUtils(ocApp main) {
		this.main = main;
	}
	
	/**
	 *	Shows the login dialog centred on the screen.
	 */
	
	public void systemLogin() {
		// A new login dialog replaces any earlier one in main.ld, and loginInfo later hides it on
		// success.
		main.ld = new loginDialog(main, main.WINDOW_TITLE);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres a fixed 325x200 box: on a 1024x768 screen the corner lands at (349, 284).
		main.ld.setLocation((screenSize.width - 325)/2, (screenSize.height - 200)/2);
		main.ld.setSize(325, 200);
		main.ld.setVisible(true);
	}
	
	/**
	 *	Creates the options dialog and shows it centred on the screen.
	 */
	
	public void showOptions() {
		main.od = new optionsDialog(main, main.WINDOW_TITLE);
	    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    main.od.setLocation((screenSize.width - 325)/2, (screenSize.height - 200)/2);
	    main.od.setSize(325,200);
	    main.od.setVisible(true);
	}
	
	/**
	 * Brings up the new group dialog box.
	 */
	
	public void createGroup() {
		// The title is the localized prefix followed by the window title.
		main.ngd = new newGroupDialog(main, main.lang.s[138] + " " + main.WINDOW_TITLE);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        main.ngd.setLocation((screenSize.width - 325)/2, (screenSize.height - 200)/2);
        main.ngd.setSize(325, 200);
        main.ngd.setVisible(true);
	}
	
	/**
	 * Brings up the change password dialog box.
	 */
	
	public void changePassword() {
		main.cpd = new changePassDialog(main, main.lang.s[137] + " " + main.WINDOW_TITLE);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        main.cpd.setLocation((screenSize.width - 325)/2, (screenSize.height - 200)/2);
        main.cpd.setSize(325, 200);
        main.cpd.setVisible(true);
	}
	
	/**
	 * Processes the result code of a login or account operation.  On success (0) the
	 * connection is initiated, otherwise an error message is displayed to the user.
	 * @param result the result code, -1 to 9
	 */
	
	protected void loginInfo(int result) {
		// Codes outside -1 to 9 match no case and show nothing.
		switch (result) {
	    	case -1:
	    		showMessage(main.lang.s[125], "Error", JOptionPane.ERROR_MESSAGE);
	    		break;
	    	case 0:
	    		// Relies on main.ld holding the dialog opened by systemLogin.
	    		main.loggedin = true;
	    		main.ld.setVisible(false);
	    		// A NullPointerException from the debug output or from initiateConnection is
	    		// swallowed, so the user stays marked as logged in even if no connection starts.
	    		try {
	    			if (main.DEBUG == true)
	    				main.cc.addText("***** " + main.lang.s[135] + " *****");
	    			if (main.DEBUG == true)
	    				main.cc.addText("CERTIFICATE: " + main.sa.CERTIFICATE);
	    			main.sc.initiateConnection();
	    		}
	    		catch (NullPointerException e) {}
	    		break;
	    	case 1:
	    		// Codes 1 to 9 map in order to message strings 126 to 134.
	    		showMessage(main.lang.s[126], "Error", JOptionPane.ERROR_MESSAGE);
	    		break;
	    	case 2:
	    		showMessage(main.lang.s[127], "Error", JOptionPane.ERROR_MESSAGE);
	    		break;
	    	case 3:
	    		showMessage(main.lang.s[128], "Error", JOptionPane.ERROR_MESSAGE);
	    		break;
	    	case 4:
	    		showMessage(main.lang.s[129], "Error", JOptionPane.ERROR_MESSAGE);
	    		break;
	    	case 5:
	    		showMessage(main.lang.s[130], "Error", JOptionPane.ERROR_MESSAGE);
	    		break;	
	    	case 6:
	    		showMessage(main.lang.s[131], "Error", JOptionPane.ERROR_MESSAGE);
	    		break;
	    	case 7:
	    		showMessage(main.lang.s[132], "Error", JOptionPane.ERROR_MESSAGE);
	    		break;
	    	case 8:
	    		showMessage(main.lang.s[133], "Error", JOptionPane.ERROR_MESSAGE);
	    		break;
	    	case 9:
	    		showMessage(main.lang.s[134], "Error", JOptionPane.ERROR_MESSAGE);
	    		break;
		}
	}
	
	/**
	 * Initializes the directoryTree and the fileTable.  Checks its connection with the server.  If
	 * it is online it gets and parses the entire directory tree.  It then goes through each folder
	 * and downloads the files and adds them to the file array.
	 */
	
	public void initTree() {
		// While offline, the existing tree and file lists are left untouched.
		if (main.connected == false)
			return;
		
		/* Clear all old file vectors */
		
		main.directoryVector.clear();
		// The tree is cleared before the server is asked, so it stays empty if the fetch throws.
		main.tf.clear();
		
		/* Get the server response */
		
		Vector response = main.sc.getDirectoryStructure();
		
		/* Parse the server response */
		
		csvParser parser = new csvParser();
		String portion[];
		for (int index = 0; index < response.size(); index++) {
			// Each row must yield at least five fields, or the constructor below throws
			// ArrayIndexOutOfBoundsException. The array allocated here is replaced by the result
			// of csvConv.
			portion = new String [parser.getCSVSize((String) response.get(index))];
			portion = parser.csvConv((String) response.get(index));
			
			/* Parsed server response to object */
			
			directoryObj temp = new directoryObj(portion[0], portion[1], portion[2], portion[3], portion[4]);
			main.directoryVector.add(temp);
		}
		
		/* Add all the root nodes to the tree */	
		
		for (int index = 0; index < main.directoryVector.size(); index++) {
			directoryObj temp = (directoryObj) main.directoryVector.get(index);
			// A parent uid of 0 marks a root directory.
			if (temp.getPuid() == 0) {
				temp.setDMTN(main.tf.addObject(temp));
				main.directoryVector.setElementAt(temp, index);
			}
		}
		
		/** 
		 * Go through each directory and add each node relative to its root.  So, if its parent 
		 * node does not exist, then do not add it as a subchild of root.
		 */
		
		boolean done = false;
		// Each pass attaches directories whose parent already has a node. The loop ends after a
		// pass that attaches none, so a directory whose parent uid is missing from the server
		// response gets no node.
		while (done == false) {
			done = true;
			for (int index = 0; index < main.directoryVector.size(); index++) {
				directoryObj temp1 = (directoryObj) main.directoryVector.get(index);
				if (temp1.isImplemented() == false) {
					for (int index2 = 0; index2 < main.directoryVector.size(); index2++) {
						directoryObj temp2 = (directoryObj) main.directoryVector.get(index2);
						if (temp2.getUid() == temp1.getPuid() && temp2.isImplemented() == true) {
							temp1.setDMTN(main.tf.addObject(temp2.getDMTN(), temp1));
							main.directoryVector.setElementAt(temp1, index);
							done = false;
						}
					}
				}
			}
		}
		
		/* Delete all the old files from the fileVector */
		
		main.fileVector.clear();
		
		/* Process each directory and parse the files as defined by the server */
		
		for (int index = 0; index < main.directoryVector.size(); index++) {
			directoryObj tempObj = (directoryObj) main.directoryVector.get(index);
			// One server request is made per directory, in directoryVector order.
			response = main.sc.getFileStructure(tempObj.getUid());
			parser = new csvParser();
			for (int index2 = 0; index2 < response.size(); index2++) {
				portion = new String [parser.getCSVSize((String) response.get(index2))];
				portion = parser.csvConv((String) response.get(index2));
				fileObj temp = new fileObj(portion[0], portion[1], portion[2], tempObj.getUid(), portion[3]);	
				// When the server reports a file as unlocked, any editor window still open for
				// that uid is closed.
				if (temp.isLocked() == false) {
					/* Remove SEW if its in there */
					removeSEW(temp.getUid());
				}
				main.fileVector.add(temp);
				// The file node goes under its directory's node, which the loops above have set.
				temp.setDMTN(main.tf.addObject(tempObj.getDMTN(), temp));
			}	
		}
	}
	
	/** 
	 * Updates the directoryTree and fileTable.  Finds a directory tree difference and makes
	 * the appropriate changes to it.
	 */

	public void updateTree() {
		
		/* Set tags on directories */
		
		for (int x1 = 0; x1 < main.directoryVector.size(); x1++) {
			directoryObj dirObj = (directoryObj) main.directoryVector.get(x1);
			// Every known directory starts unmarked. Those still unmarked after matching against
			// the server list are removed below.
			dirObj.unimplement();
			main.directoryVector.setElementAt(dirObj, x1);
		}
		
		/* Holds the directories reported by the server */
		
		Vector updateDirs = new Vector (2);
		
		/* Get the server response */
		
		Vector response = main.sc.getDirectoryStructure();
		
		/* Parse the server response */
		
		csvParser parser = new csvParser();
		String portion[];
		for (int index = 0; index < response.size(); index++) {
			portion = new String [parser.getCSVSize((String) response.get(index))];
			portion = parser.csvConv((String) response.get(index));
			
			directoryObj temp = new directoryObj(portion[0], portion[1], portion[2], portion[3], portion[4]);
			updateDirs.add(temp);
		}
		
		/* Traverse both dir structures like a graph to detect differences */
		
		for (int index1Old = 0; index1Old < main.directoryVector.size(); index1Old++) {
			directoryObj tempOldObj= (directoryObj) main.directoryVector.get(index1Old);
			for (int index1 = 0; index1 < updateDirs.size(); index1++) {
				directoryObj tempObj= (directoryObj) updateDirs.get(index1);
				// A match needs both uid and parent uid, so a directory that moved to another
				// parent counts as removed and re-added.
				if (tempObj.getPuid() == tempOldObj.getPuid() && tempObj.getUid() == tempOldObj.getUid()) {
					/* Found it, implement original directory */
					tempOldObj.implement();
					main.directoryVector.setElementAt(tempOldObj, index1Old);
					/* Remove it in the tempVector */
					updateDirs.removeElementAt(index1);
					index1 = updateDirs.size();
				}
			}
		}
		
		/* Remove unimplemented leaves from the tree */
		
		for (int x1 = 0; x1 < main.directoryVector.size(); x1++) {
			directoryObj dirObj = (directoryObj) main.directoryVector.get(x1);
			if (dirObj.isImplemented() == false) {
				// Stepping x1 back revisits the element that shifted into this slot.
				main.directoryVector.removeElementAt(x1);
				main.tf.removeObject(dirObj.getDMTN());
				x1--;
			}	
		}
		
		/* Add anything that needs to be added to the leaves of the tree */
		
		for (int index = 0; index < updateDirs.size(); index++) {
			directoryObj dirObj = (directoryObj) updateDirs.get(index);
			// Directories left in updateDirs are new and have no tree node yet.
			main.directoryVector.add(dirObj);
		}
		
		/* Add all the root nodes to the tree */	
		
		for (int index = 0; index < main.directoryVector.size(); index++) {
			directoryObj temp = (directoryObj) main.directoryVector.get(index);
			// New directories with parent uid 0 go straight under the tree root.
			if (temp.isImplemented() == false && temp.getPuid() == 0) {
				temp.setDMTN(main.tf.addObject(temp));
				main.directoryVector.setElementAt(temp, index);
			}
		}
		
		/** 
		 * Go through each directory and add each node relative to its root.  So, if its parent 
		 * node does not exist, then do not add it as a subchild of root.
		 */
		
		boolean done = false;
		while (done == false) {
			done = true;
			for (int index = 0; index < main.directoryVector.size(); index++) {
				directoryObj temp1 = (directoryObj) main.directoryVector.get(index);
				// Directories whose parent uid is absent from directoryVector are skipped, so they
				// get no node. Only a pass that attaches one keeps the loop running.
				if (temp1.isImplemented() == false && isValid(temp1) == true) {
					for (int index2 = 0; index2 < main.directoryVector.size(); index2++) {
						directoryObj temp2 = (directoryObj) main.directoryVector.get(index2);
						if (temp2.getUid() == temp1.getPuid() && temp2.isImplemented() == true) {
							temp1.setDMTN(main.tf.addObject(temp2.getDMTN(), temp1));
							main.directoryVector.setElementAt(temp1, index);
							done = false;
						}
					}
				}
			}
		}
		
		/* Holds the files reported by the server for the current directory */
		
		Vector updateFiles = new Vector (2);
		
		/* Set the tag to unimplemented */
		
		for (int x1 = 0; x1 < main.fileVector.size(); x1++) {
			fileObj tempOldObj = (fileObj) main.fileVector.get(x1);
			// As with directories, old files start unmarked. Matched ones are marked again and the
			// rest are removed at the end.
			tempOldObj.unimplement();
			main.fileVector.setElementAt(tempOldObj, x1);
		}
		
		/* Process each directory and parse the files as defined by the server */
		
		for (int index = 0; index < main.directoryVector.size(); index++) {
			directoryObj tempObj = (directoryObj) main.directoryVector.get(index);
			response = main.sc.getFileStructure(tempObj.getUid());
			parser = new csvParser();
			for (int index2 = 0; index2 < response.size(); index2++) {
				portion = new String [parser.getCSVSize((String) response.get(index2))];
				portion = parser.csvConv((String) response.get(index2));
				fileObj temp = new fileObj(portion[0], portion[1], portion[2], tempObj.getUid(), portion[3]);	
				if (temp.isLocked() == false) {
					/* Remove SEW if its in there */
					removeSEW(temp.getUid());
				}
				updateFiles.add(temp);
			}
			
			for (int index1Old = 0; index1Old < main.fileVector.size(); index1Old++) {
				fileObj tempOldObj = (fileObj) main.fileVector.get(index1Old);
				for (int index1 = 0; index1 < updateFiles.size(); index1++) {
					fileObj tempObj1 = (fileObj) updateFiles.get(index1);
					// A match needs the same uid, parent uid, lock state and toString text. Any
					// change leaves the old entry unmarked, so it is removed and the server copy
					// is added in its place.
					if (tempOldObj.getUid() == tempObj1.getUid() && tempOldObj.getPuid()
							== tempObj1.getPuid() && tempOldObj.isLocked() == tempObj1.isLocked()
								&& tempOldObj.toString().equals(tempObj1.toString())) {
						/* Found it, implement original */
						tempOldObj.implement();
						main.fileVector.setElementAt(tempOldObj, index1Old);
						/* Remove it in the tempVector */
						updateFiles.remove(index1);
						index1 = main.fileVector.size();
					}
					
					/* Update locked file indicator only */
					if (tempOldObj.getUid() == tempObj1.getUid() && tempOldObj.getPuid()
							== tempObj1.getPuid() && tempOldObj.isLocked() != tempObj1.isLocked()) {
						/* Get the index of the file and move it there */
						int rootIndex = main.tf.getIndex(tempOldObj.getDMTN(), tempObj.getDMTN());
						tempObj1.setIndex(rootIndex);
						updateFiles.setElementAt(tempObj1, index1);
					}
				}	
			}
			
			/* Now scan through all left over files and re-add them */
			
			for (int index1 = 0; index1 < updateFiles.size(); index1++) {
				fileObj tempObj1 = (fileObj) updateFiles.get(index1);
				// Files left here are new or changed, and marking them keeps the final sweep from
				// removing them.
				tempObj1.implement();
				tempObj1.setDMTN(main.tf.addObject(tempObj.getDMTN(),
												   tempObj1, tempObj1.getIndex()));
				main.fileVector.add(tempObj1);
			}
			// The list is cleared per directory so leftovers are not added again under the next
			// directory.
			updateFiles.removeAllElements();
		}	
		
		/* Get rid of all unimplemented files */
		
		for (int index1Old = 0; index1Old < main.fileVector.size(); index1Old++) {
			fileObj tempOldObj = (fileObj) main.fileVector.get(index1Old);
			// This removes entries no directory matched, including the files of directories
			// removed above.
			if (tempOldObj.isImplemented() == false) {
				main.tf.removeObject(tempOldObj.getDMTN());
				main.fileVector.remove(index1Old);
				// Stepping back revisits the element that shifted into this slot.
				index1Old--;
			}
		}
		
		/* Finally the tree is updated! */
		
		if (main.DEBUG == true)
			main.cc.addText(main.lang.s[124]);
	}
	
	/**
	* Determines whether the parent of the given directory is present in the
	* directory vector.
	* @param UDO The User Directory Object
	* @return true if the parent directory exists, false if not
	*/
	
	public boolean isValid (directoryObj UDO) {
		// Returns true when any directory's uid equals the parent uid of UDO. A root with parent
		// uid 0 counts as valid only if some directory has uid 0.
		for (int index = 0; index < main.directoryVector.size(); index++) {
			directoryObj temp = (directoryObj) main.directoryVector.get(index);
			if (temp.getUid() == UDO.getPuid()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Test function to test features
	 */
	
	public void test() {
		// Needs at least six entries in fileVector, or get(5) throws
		// ArrayIndexOutOfBoundsException.
		fileObj temp = (fileObj) main.fileVector.get(5);
		main.tf.removeObject(temp.getDMTN());
	}
	
	/**
	 * Fetches a file from the server, locks it and shows it in a new editor window.
	 * @param uid The uid of the file.
	 * @param path the path that the file is in
	 * @param version the version of the file
	 */
	
	public void openFile(int uid, String path, String version) {
		
		/* Create the window for the file */
		
		srcEditorWindow temp = new srcEditorWindow(incXPos(), incYPos(), path + " v" + version, "", main);
		
		// The window cascades 20 pixels from the previous one. Its uid is what removeSEW and
		// closeOpenFiles look up.
		temp.setUid(uid);
		
		// The content is fetched before the lock is requested.
		Vector X = main.sc.getFile(uid);
		
		main.sc.lockFile(uid);
		
		// Inserting each line at offset 0 from last to first keeps the server's order: ["a", "b"]
		// inserts "b\n", then "a\n" before it, giving "a\nb\n".
		for (int index = X.size() - 1; index >= 0; index--) {
			temp.textArea.insert((String) X.get(index) + "\n", 0);
		}
		
		/* Add the new window to the desktop */
		
		main.desktop.add(temp);
		
		// Inserting at the front leaves the caret at the end, so this returns it to the top.
		temp.textArea.setCaretPosition(0);
			
		temp.toFront();
		
		// The window is registered so removeSEW and closeOpenFiles can find it by uid.
		main.sewVector.add(temp);
	}

	/**
	 * Shows the Online Help Window
	 */
	
	public void showHelp() {
		JInternalFrame temp = new helpWindow(incXPos(), incYPos(), main);
	    main.desktop.add(temp);
		temp.toFront();
	}
	

	/**
	 * Sends the file to the server unless it is locked, and shows an error if sending fails.
	 * @param uid The uid of the file.
	 * @param tempFile The local file name of the file.
	 * @param locked The lock status of the file
	 */
	
	public void saveFile(int uid, String tempFile, boolean locked) {
		// A locked file is neither sent nor reported.
		if (!locked) { // if not locked, then save it
			if (!main.sc.sendFile(tempFile, uid))
				showMessage(main.lang.s[122], main.lang.s[123], JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Increments the X position of the next internal frame.  If it overflows beyond a screen size,
	 * it starts over at 10.
	 * @return The x position of the next window on the screen
	 */
	
	public int incXPos() {
	    // Steps of 20 that wrap past 500: from 490 the next value is 510, which resets to 10,
	    // while 480 gives 500 and stays.
	    main.xpos += 20;
	    if (main.xpos > 500)
	    	main.xpos = 10;
	    return main.xpos;
	}
	
	/**
	 * Increments the Y position of the next internal frame.  If it overflows beyond a screen size,
	 * it starts over at 10.
	 * @return The y position of the next window on the screen
	 */
	
	public int incYPos() {
	    // Follows the same rule as incXPos for the vertical offset.
	    main.ypos += 20;
	    if (main.ypos > 500)
	    	main.ypos = 10;
	    return main.ypos;
	}
	
	/*
	 * Decrements the X position of the next internal frame, not going below 10.
	 */
	
	public void decXPos() {
	    // Keeps a floor of 10: from 25 the result would be 5, so it becomes 10.
	    main.xpos -= 20;
	    if (main.xpos < 10)
	    	main.xpos = 10;
	}
	
	/*
	 * Decrements the Y position of the next internal frame, not going below 10.
	 */
	
	public void decYPos() {
	    main.ypos -= 20;
	    if (main.ypos < 10)
	    	main.ypos = 10;
	}
	
	/**
	 * A public shortcut method to display a message dialog pop-up
	 * @param message The message in the dialog
	 * @param title The title of the dialog
	 * @param type The type of the dialog information,error or warning
	 */
	
	public void showMessage(String message, String title, int type) {
		// type is a JOptionPane message type.
		JOptionPane.showMessageDialog(main,
				 					  message,
				 					  title,
				 					  type);
	}
	
	/**
	 * Displays the about screen
	 */
	
	public void showAbout() {
		showMessage("OCS " + main.WINDOW_TITLE + "\n" + main.lang.s[119] + "\n"
  						 + main.lang.s[120] + "\n" + main.lang.s[121],
  						 main.lang.s[205] + " " + main.WINDOW_TITLE,
  						 JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * This function takes in the caption of a frame and returns true if the frame is open, else
	 * it returns false.
	 * @param frameName The name of the caption of the frame
	 * @return boolean where true = frame is open, false = frame is not open
	 */
	
	public boolean isFrameOpen(String frameName) {
		// Titles must match exactly, case included, and the first matching frame wins.
		JInternalFrame temp[] = main.desktop.getAllFrames();
		for (int x = 0; x < temp.length; x++)
			if (temp[x].getTitle().equals(frameName))
				return true;
		return false;
	}

	/**
	 * This function takes in the caption of a frame and returns a descriptor of the frame.
	 * @param frameName The name of the caption of the frame
	 * @return the internal frame, or null if none has that caption
	 */
	
	public JInternalFrame getFrame(String frameName) {
		JInternalFrame temp[] = main.desktop.getAllFrames();
		for (int x = 0; x < temp.length; x++)
			if (temp[x].getTitle().equals(frameName))
				return temp[x];
		return null;
	}
	
	/**
	 * This function removes a SEW from the screen and removes the object from the vector
	 * @param uid The uid of the object
	 * @return true if a window was removed, false if none matched
	 */
	
	public boolean removeSEW(int uid) {
		// Only the first window with that uid is closed. Returning at once avoids stepping past
		// the shifted element.
		for (int x = 0; x < main.sewVector.size(); x++)
			if (((srcEditorWindow) main.sewVector.get(x)).getUid() == uid) {
				((srcEditorWindow) main.sewVector.get(x)).dispose();
				main.sewVector.remove(x);
				return true;
			}
		return false;
	}
	
	/**
	 * Ask the user if he/she is sure.  A true return value means yes, and a false means no.
	 * @param title The title of the yes no dialog
	 * @param prompt The prompt of the yes no dialog
	 * @return yes=true,no=false
	 */
	
	public boolean yesNoDialog(String title, String prompt) {
		// Choosing No or closing the dialog returns false.
		if (JOptionPane.showConfirmDialog(main,
		   prompt, 
		   title,
		   JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			return true;
		else
			return false;
	}
	
	/**
	 * Closes the task window and all open source editor windows, unlocking their files.
	 */
	
	public void closeOpenFiles() {
		// The task window is closed first, if one exists.
		if (main.twm != null)
			main.twm.dispose();
		for (int x = 0; x < main.sewVector.size(); x++) {
			srcEditorWindow temp = (srcEditorWindow) main.sewVector.get(x);
			// Each file is unlocked on the server before its window is disposed.
			main.sc.unlockFile(temp.getUid());
			temp.dispose();
		}
		main.sewVector.clear();
	}
	
	/**
	 * Refreshes the task list from the server
	 */

	public void refreshTasks() {
		// Without a task window there is no list to fill, so the server is not asked.
		if (main.twm == null)
			return;
		
		/* Remove everything from the task list */
		
		main.twm.tasks.removeAllItems();
		
		/* Get the server response for the task information */
		
		Vector response = main.sc.getTasks();
		
		/* Parse the server response */
		
		csvParser parser = new csvParser();
		String portion[];
		for (int index = 0; index < response.size(); index++) {
			portion = new String [parser.getCSVSize((String) response.get(index))];
			portion = parser.csvConv((String) response.get(index));
			
			/* Add the tasks to the tasks list */
			
			taskObject X = new taskObject(Integer.valueOf(portion[0]).intValue(), portion[1], portion[2]);
			main.twm.tasks.addItem(X);
		}
	}
	
	/**
	 * This method gets the initialization settings and loads them into memory
	 */
	
	public void getSettings() {
		// The settings file lives in the file chooser's default directory, which is not
		// necessarily the working directory.
		JFileChooser tempCWD = new JFileChooser();
		File fileName = tempCWD.getCurrentDirectory();
		String currentDirectory = fileName.toString();
		String file = currentDirectory + File.separator + main.INIT_FILE;
		// A missing file throws FileNotFoundException, an IOException, so the current values stay
		// as they were.
		/* Open the file and read in the appropriate parts; it is closed on every return */
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			if (in == null)
				return;
			String line;
			// Lines are read in a fixed order: username, group, server, OCS port, connection port,
			// language. Reading stops at the first missing line, which leaves that field and all
			// later ones unchanged.
			if ((line = in.readLine()) == null)
				return;
			main.USERNAME = line;
			if ((line = in.readLine()) == null)
				return;
			main.GROUP = line;
			if ((line = in.readLine()) == null)
				return;
			main.SERVER = line;
			if ((line = in.readLine()) == null)
				return;
			main.OCSPORT = line;
			if ((line = in.readLine()) == null)
				return;
			main.CONNECTIONPORT = line;
			if ((line = in.readLine()) == null)
				return;
			main.defaultLang = line;
		}
		catch (IOException e) {
			/* If an error occurs, just ignore it, as we are trying
			 * to open something that may not be there
			 */
		}
		return;
	}
	
	/**
	 * This method writes the current settings to the initialization file
	 */
	
	public void setSettings() {
		JFileChooser tempCWD = new JFileChooser();
		File fileName = tempCWD.getCurrentDirectory();
		String currentDirectory = fileName.toString();
		String file = currentDirectory + File.separator + main.INIT_FILE;
		try {
			/* Open the file for writing */
			File tempFile = new File(file);
			// Lines must be written in the same order getSettings reads them. Only a failure to
			// open the file reaches the catch, because PrintWriter reports later write errors
			// through checkError rather than by throwing.
			FileWriter out = new FileWriter(tempFile);
			PrintWriter pw = new PrintWriter(out, true);
			
			/* Write each value to a line */
			
			pw.println(main.USERNAME);
			pw.flush();
			pw.println(main.GROUP);
			pw.flush();
			pw.println(main.SERVER);
			pw.flush();
			pw.println(main.OCSPORT);
			pw.flush();
			pw.println(main.CONNECTIONPORT);
			pw.flush();
			pw.println(main.defaultLang);
			pw.flush();
			
			/* Close the parameters */
			pw.close();
		}
		catch (IOException e) {
			/* If an error occurs then show the error */
			showMessage(main.lang.s[117] + file, main.lang.s[118], JOptionPane.WARNING_MESSAGE);
		}
		return;
	}
}
