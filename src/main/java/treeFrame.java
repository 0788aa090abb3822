/*
 * Shows file and directory entries in a Swing tree under a hidden root, and turns clicks on it
 * into actions on the selected entry. A right-click calls getSelectedEntry, which records
 * selectedPuid and selectedFile from the node's user object and rebuilds the popup menu for that
 * kind of entry and its lock state. actionPerformed then matches the clicked item's text against
 * entries of main.lang.s to pick a handler. Most handlers read the tree selection again, check the
 * user object's class name and pass the work to main.sc, main.su or a dialog. A left double-click
 * opens an unlocked file while notRefresh is true.
 */
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The panel listens for mouse presses on its own tree and for clicks on the items of the popup it
 * builds.
 */
public class treeFrame extends JPanel 
	implements MouseListener, ActionListener
{

	/**
	 * Holds the top-level entries; it is never shown because the tree hides its root.
	 */
	protected DefaultMutableTreeNode rootNode;
	protected DefaultTreeModel treeModel;
	protected JTree tree;
	private Toolkit toolkit = Toolkit.getDefaultToolkit();

	/**
	 * Relative paths that the renderer resolves through JImageProvider when it is built.
	 */
	private static String DIR_ICON = new String("images/dir.gif");
	private static String LOCK_ICON = new String("images/lfile.gif");
	private static String UNLOCK_ICON = new String("images/ufile.gif");

	// App
	private ocApp main;
	// menus
	private JPopupMenu popup;

	// selected entries
	int selectedPuid;
	/**
	 * Uid of the file under the last right-click, or -1 when that entry was a directory; the lock,
	 * unlock and force-unlock actions use this value rather than the current selection.
	 */
	int selectedFile;

	
	public treeFrame(ocApp main ) {
		super();
		this.main = main;
		
		rootNode = new DefaultMutableTreeNode("Root");
		treeModel = new DefaultTreeModel(rootNode);
		// Every handler of treeListener is empty, so this registration has no effect on the model.
		treeModel.addTreeModelListener(new treeListener());

		tree = new JTree(treeModel);
		tree.setCellRenderer(new treeRenderer(this));
		tree.setEditable(false);
		tree.putClientProperty("JTree.lineStyle", "Angled");
		tree.getSelectionModel().setSelectionMode
			(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// With the root hidden and no root handles, top-level entries appear flush left as the
		// visible roots.
		tree.setShowsRootHandles(false);
		tree.setRootVisible(false);
		tree.addMouseListener(this);

		JScrollPane scrollPane = new JScrollPane(tree);

		setLayout(new GridLayout(1, 0));
		add(scrollPane);
	}

	/**
	 * s is the kind label, lang.s[103] for a file or lang.s[215] for a directory. An unlocked file
	 * gets open, info, delete, new file, new directory, increment, decrement, rename, move and
	 * lock. A locked file gets info, new file, new directory, unlock and force unlock. A directory
	 * gets info, delete, new file and new directory.
	 */
	private void createPopup(String s, boolean locked) {
		popup = new JPopupMenu();
		JMenuItem item;
		if (s.equals(main.lang.s[103]) && !locked) {
			item = new JMenuItem(main.lang.s[102]);
			item.addActionListener(this);
			popup.add(item);
		}

		item = new JMenuItem(main.lang.s[101]);
		item.addActionListener(this);
		popup.add(item);
		popup.addSeparator();

		if (!locked) {
			// The delete label joins lang.s[100] with the kind label, and actionPerformed compares
			// it with both joins to tell a file delete from a directory delete.
			item = new JMenuItem(main.lang.s[100] + s);
			item.addActionListener(this);
			popup.add(item);
			popup.addSeparator();
		}

		item = new JMenuItem(main.lang.s[99]);
		item.addActionListener(this);
		popup.add(item);
		item = new JMenuItem(main.lang.s[98]);
		item.addActionListener(this);
		popup.add(item);

		if (s.equals(main.lang.s[103])) {
			if (!locked) {
				item = new JMenuItem(main.lang.s[97]);
				item.addActionListener(this);
				popup.add(item);
				item = new JMenuItem(main.lang.s[96]);
				item.addActionListener(this);
				popup.add(item);
				item = new JMenuItem(main.lang.s[95]);
				item.addActionListener(this);
				popup.add(item);
				item = new JMenuItem(main.lang.s[94]);
				item.addActionListener(this);
				popup.add(item);
				popup.addSeparator();
				item = new JMenuItem(main.lang.s[93]);
				item.addActionListener(this);
				popup.add(item);
			} else {
				item = new JMenuItem(main.lang.s[92]);
				item.addActionListener(this);
				popup.add(item);
				item = new JMenuItem(main.lang.s[91]);
				item.addActionListener(this);
				popup.add(item);
			}
		}
	}

	/**
	 * Each branch compares the item's caption with a language string, so items are identified by
	 * their text alone and no branch stops the later checks.
	 */
	public void actionPerformed(ActionEvent evt) {
		JMenuItem item = (JMenuItem)evt.getSource();

		// Lock file
		if (item.getText().equals(main.lang.s[93])) {
			main.sc.lockFile(selectedFile);
		}

		// Unlock file
		if (item.getText().equals(main.lang.s[92])) {
			main.sc.unlockFile(selectedFile);
		}

		// Open File in workspace
		if (item.getText().equals(main.lang.s[102])) {
			getObject();
		}

		// Rename file
		if (item.getText().equals(main.lang.s[95])) {
			renameObject();
		}
		
		// Move file to a different directory
		if (item.getText().equals(main.lang.s[94])) {
			moveObject();
		}
		
		// File Info
		if (item.getText().equals(main.lang.s[101])) {
			fileInfo();
		}

		// New File
		if (item.getText().equals(main.lang.s[99])) {
			createFile();
		}

		// New Directory
		if (item.getText().equals(main.lang.s[98])) {
			createDirectory();
		}

		// Increment version
		if (item.getText().equals(main.lang.s[97])) {
			incrementVersion();
		}

		// Decrement version
		if (item.getText().equals(main.lang.s[96])) {
			decrementVersion();
		}
		
		// Delete File
		if (item.getText().equals(main.lang.s[100] + main.lang.s[103])) {
			deleteFile();
		}

		// Delete Directory
		if (item.getText().equals(main.lang.s[100] + main.lang.s[215])) {
			deleteDirectory();
		}
		
		// Force unlock
		if (item.getText().equals(main.lang.s[91])) {
			main.sc.forceUnlockFile(selectedFile);
		}

	}

	/**
	 * reload tells the tree that the whole structure changed, so it redraws from the now empty
	 * root.
	 */
	public void clear() {
		rootNode.removeAllChildren();
		treeModel.reload();
	}

	public DefaultMutableTreeNode addObject(Object child) {
		return addObject(rootNode, child);
	}
  
	/**
	 * A null parent means the root; the child is appended after the last existing child, and
	 * scrolling to it also expands its ancestors.
	 */
	public DefaultMutableTreeNode addObject(
		DefaultMutableTreeNode parent, Object child) {

		DefaultMutableTreeNode childNode = 
			new DefaultMutableTreeNode(child);

		if (parent == null) {
			parent = rootNode;
		}
	  
		treeModel.insertNodeInto(childNode, parent, parent.getChildCount());
		tree.scrollPathToVisible(new TreePath(childNode.getPath()));
		return childNode;
	}

	/**
	 * index must lie between 0 and the parent's child count, otherwise the insert into the node
	 * throws.
	 */
	public DefaultMutableTreeNode addObject(
		DefaultMutableTreeNode parent, Object child, int index) {
		DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);

		if (parent == null) {
			parent = rootNode;
		}
	  	  
		treeModel.insertNodeInto(childNode, parent, index);
		tree.scrollPathToVisible(new TreePath(childNode.getPath()));
		return childNode;
	}

	/**
	 * The arguments are in the reverse order of the model's call; the result is -1 when either
	 * object is null or child is not a child of parent.
	 */
	public int getIndex(Object child, Object parent)
	{
		return treeModel.getIndexOfChild(parent, child);
	}

	/**
	 * Going through the model, rather than the node, fires the removal event that updates the
	 * tree.
	 */
	public void removeObject(DefaultMutableTreeNode child) {
		treeModel.removeNodeFromParent(child);
	}

	class treeListener implements TreeModelListener {
		public void treeNodesChanged(TreeModelEvent e) {}
		public void treeNodesInserted(TreeModelEvent e) {}
		public void treeNodesRemoved(TreeModelEvent e) {}
		public void treeStructureChanged(TreeModelEvent e) {}
	}

	private static class treeRenderer 
		extends DefaultTreeCellRenderer {

		ImageIcon dirIcon;
		ImageIcon unlockedFileIcon;
		ImageIcon lockedFileIcon;
		private final treeFrame owner;

		public treeRenderer(treeFrame owner) {
			this.owner = owner;
			JImageProvider ip = new JImageProvider();
			dirIcon = ip.getImageIcon(DIR_ICON);
			unlockedFileIcon = ip.getImageIcon(UNLOCK_ICON);
			lockedFileIcon = ip.getImageIcon(LOCK_ICON);
		}
		  
		public Component getTreeCellRendererComponent(
			JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			// The superclass sets the text, colours and default icon first; the switch then
			// replaces only the icon.
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			switch (isLocked(value)) {
			case 0:
				setIcon(lockedFileIcon); 
				break;
			case 1:
				setIcon(unlockedFileIcon); 
				break;
			case 2:
				setIcon(dirIcon); 
				break;
			default:
			}
			return this;
		} 
				   
		/**
		 * Returns 0 for a locked file, 1 for an unlocked file and 2 for anything else, which the
		 * renderer draws as a directory. The exact class name is compared, so a subclass of
		 * fileObj would get the directory icon.
		 */
		private int isLocked(Object value) {
			Object node = ((DefaultMutableTreeNode)value).getUserObject();
			if (node.getClass().getName().equals("fileObj")) {
				if (((fileObj)node).isLocked()) {
					return 0;
				} else {
					return 1;
				}
			} else {
				return 2;
			}
		}
	}

	/**
	 * Used by both the open menu item and the double-click. It does nothing when nothing is
	 * selected, the entry is not a file, or the file is locked.
	 */
	private void getObject() {
		Object node = null;
		TreePath path = tree.getSelectionPath();
		if (path == null) {
			return;
		} else {			
			node = ((DefaultMutableTreeNode) path.getLastPathComponent())
				.getUserObject();
			if (!node.getClass().getName().equals("fileObj")) {
				return;
			}
		}
		fileObj file = (fileObj)node;
		if (ocApp.DEBUG) {
			main.cc.addText(String.valueOf(file.getUid()));
		}
		if (!file.isLocked()) {
			main.su.openFile(file.getUid(), file.toString(), file.getVersion());
		}
	}

	private void moveObject() {
		Object node = null;
		TreePath path = tree.getSelectionPath();
		if (path == null) {
			return;
		} else {			
			node = ((DefaultMutableTreeNode) path.getLastPathComponent())
				.getUserObject();
			if (!node.getClass().getName().equals("fileObj")) {
				return;
			}
		}
		fileObj file = (fileObj)node;
		if (!file.isLocked()) {
			moveToDialog mvd = new moveToDialog(
				main.lang.s[94] + file.toString() + main.lang.s[87],
				main, file);
			// Setting the dialog modal before showing it makes setVisible block until the dialog
			// closes.
			mvd.setModal(true);
			// Centres a 270 by 200 box on the main window; with main at x 100 and width 800, x is
			// 100 + 400 - 135 = 365.
			mvd.setBounds(main.getX() + main.getWidth() / 2 - 135,
						  main.getY() + main.getHeight() / 2 - 100,
						  270, 200);
			mvd.setVisible(true);
		}

	}
	
	/**
	 * Returns null when nothing is selected or the selection is not a file; the version and delete
	 * actions stop on that null.
	 */
	private fileObj getFileObj() {
		Object node = null;
		TreePath path = tree.getSelectionPath();
		if (path == null) {
			return null;
		} else {			
			node = ((DefaultMutableTreeNode) path.getLastPathComponent())
				.getUserObject();
			if (!node.getClass().getName().equals("fileObj")) {
				return null;
			}
		}
		return (fileObj)node;
		
	}

	/**
	 * Same as getFileObj, but accepts only directoryObj entries.
	 */
	private directoryObj getDirectoryObj() {
		Object node = null;
		TreePath path = tree.getSelectionPath();
		if (path == null) {
			return null;
		} else {			
			node = ((DefaultMutableTreeNode) path.getLastPathComponent())
				.getUserObject();
			if (!node.getClass().getName().equals("directoryObj")) {
				return null;
			}
		}
		return (directoryObj)node;
		
	}

	private void incrementVersion() {
		fileObj file = null;
		if ((file = getFileObj()) == null) {
			return;
		}
		main.sc.incrementVersion(file.getUid());
	}

	private void decrementVersion() {
		fileObj file = null;
		if ((file = getFileObj()) == null) {
			return;
		}
		main.sc.decrementVersion(file.getUid());
	}

	/**
	 * A locked file is left alone, and the delete request is sent only after the user answers yes.
	 */
	private void deleteFile() {
		fileObj file = null;
		if ((file = getFileObj()) == null) {
			return;
		}
		if (file.isLocked()) {
			return;
		}
		if (main.su.yesNoDialog(
				main.lang.s[90], 
				main.lang.s[89] + file.toString() + " ?")) {
			main.sc.deleteFile(file.getUid());
		}
	}
	
	private void deleteDirectory() {
		directoryObj dir = null;
		if ((dir = getDirectoryObj()) == null) {
			return;
		}
		if (main.su.yesNoDialog(main.lang.s[88], 
									   main.lang.s[89] + dir.toString() + " ?")) {
			main.sc.deleteDirectory(dir.getUid());
		}
	}

	private void renameObject() {
		Object node = null;
		TreePath path = tree.getSelectionPath();
		if (path == null) {
			return;
		} else {			
			node = ((DefaultMutableTreeNode) path.getLastPathComponent())
				.getUserObject();
			if (!node.getClass().getName().equals("fileObj")) {
				return;
			}
		}
		fileObj file = (fileObj)node;
		// The rename dialog is shown first and only then placed as a 250 by 130 box centred on the
		// main window.
		if (!file.isLocked()) {
			renameDialog dlg = new renameDialog(
				main.lang.s[86] + file.toString() + main.lang.s[87],
				main, file);
			dlg.setVisible(true);
			dlg.setBounds(main.getX() + main.getWidth() / 2 - 125,
						  main.getY() + main.getHeight() / 2 - 65,
						  250, 130);
		}
	}

	private void createFile() {
		Object node = null;
		TreePath path = tree.getSelectionPath();
		if (path == null) {
			return;
		} else {			
			node = ((DefaultMutableTreeNode) path.getLastPathComponent())
				.getUserObject();
		}

		// The selected object and whether it is a file go to createEntry; the final true here,
		// against false in createDirectory, is the only difference between the two requests.
		createEntry dlg = new createEntry(main.lang.s[85],
										  main, node, 
										  node.getClass().getName().equals("fileObj"),
										  true);
		dlg.setVisible(true);
		dlg.setBounds(main.getX() + main.getWidth() / 2 - 125,
					  main.getY() + main.getHeight() / 2 - 65,
					  250, 130);
	}

	private void createDirectory() {
		Object node = null;
		TreePath path = tree.getSelectionPath();
		if (path == null) {
			return;
		} else {			
			node = ((DefaultMutableTreeNode) path.getLastPathComponent())
				.getUserObject();
		}
		createEntry dlg = new createEntry(main.lang.s[84],
										  main, node,
										  node.getClass().getName().equals("fileObj"),
										  false);
		dlg.setVisible(true);
		dlg.setBounds(main.getX() + main.getWidth() / 2 - 125,
					  main.getY() + main.getHeight() / 2 - 65,
					  250, 130);
	}

	/**
	 * With no selection, or an entry that is neither type, the popup is not rebuilt and the
	 * previous menu, or none, is shown.
	 */
	private void getSelectedEntry() {
		Object node = null;
		TreePath path = tree.getSelectionPath();
		if (path == null) {
			return;
		} else {			
			node = ((DefaultMutableTreeNode) path.getLastPathComponent())
				.getUserObject();
		}
		if (node.getClass().getName().equals("fileObj")) {
			fileObj file = (fileObj)node;
			selectedPuid = file.getPuid();
			selectedFile = file.getUid();
			createPopup(main.lang.s[103], file.isLocked());
		}
		if (node.getClass().getName().equals("directoryObj")) {
			directoryObj dir = (directoryObj)node;
			// For a directory the directory's own uid is stored as selectedPuid.
			selectedPuid = dir.getUid();
			selectedFile = -1;
			createPopup(main.lang.s[215], false);
		}
	}

	private void fileInfo() {
		Object node = null;
		TreePath path = tree.getSelectionPath();
		if (path == null) {
			return;
		} else {			
			node = ((DefaultMutableTreeNode) path.getLastPathComponent())
				.getUserObject();
		}
		if (node.getClass().getName().equals("fileObj")) {
			fileObj file = (fileObj)node;
			// The info arrives as one CSV string, which csvParser splits into the fields the
			// dialog displays.
			String info = main.sc.getFileInfo(file.getUid());
			csvParser parser = new csvParser();
			String infoFields[] = new String[parser.getCSVSize(info)];
			infoFields = parser.csvConv(info);

			main.fid = new fileInfoDialog(file.toString(), infoFields,
										  file.getUid(),
										  main);

			// Asked once fid holds the new dialog, which the answer fills
			main.sc.getComments(file.getUid());
			main.fid.setModal(true);
			// The info dialog is placed at a fixed screen position, not centred on the main
			// window.
			main.fid.setBounds(500, 500, 400, 420);
			main.fid.setVisible(true);
		}
	}

	public boolean notRefresh = true;  // when false, double click does not open files
	
	public void mouseReleased(MouseEvent event) {}
	public void mouseEntered(MouseEvent event) {}
	public void mouseExited(MouseEvent event) {}
	public void mouseClicked(MouseEvent event) {}
	/**
	 * Handling the press rather than the click lets the popup appear as soon as the button goes
	 * down. getRowForLocation returns -1 off any row, so a double-click on empty space opens
	 * nothing.
	 */
	public void mousePressed(MouseEvent event) {

		if ((tree.getRowForLocation(event.getX(), event.getY()) != -1) &&
			(event.getClickCount() == 2) &&
			(SwingUtilities.isLeftMouseButton(event))) {

			if (notRefresh) {
				getObject();
			}
		}

		// popup menu
		if ((event.getClickCount() == 1) && 
			(SwingUtilities.isRightMouseButton(event))) {
			getSelectedEntry();
			if (ocApp.DEBUG) {
				main.cc.addText("PUID:" + selectedPuid + " FILE:" + selectedFile);
			}
			// Any exception from showing the menu is swallowed, for example when no popup has been
			// built yet because the first right-click missed every entry.
			try {
				popup.show(event.getComponent(), event.getX(), event.getY());
			} catch (Exception e) {
				return;
			}
		}
	}
}
