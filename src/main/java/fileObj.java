import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A file of the file tree, as the server lists it.
 */
public class fileObj {

	private String name, version, locked;
	private int puid, uid;
	private int index = 0;
	private DefaultMutableTreeNode node;
	private boolean implemented = false;

	public fileObj(String name, String version, String locked, int puid, String uid) {
		this.name = name;
		this.version = version;
		this.locked = locked;
		this.puid = puid;
		this.uid = Integer.parseInt(uid);
	}

	public int getUid() { return uid; }

	/* The uid of its directory */
	public int getPuid() { return puid; }

	public String getVersion() { return version; }

	public boolean isLocked() { return locked.equals("1"); }

	/* Where the tree puts the file among its directory's children */
	public void setIndex(int index) { this.index = index; }

	public int getIndex() { return index; }

	/* The node of the tree that shows this file; having one marks it implemented */
	public void setDMTN(DefaultMutableTreeNode node) {
		this.node = node;
		implemented = true;
	}

	public DefaultMutableTreeNode getDMTN() { return node; }

	public void implement() { implemented = true; }

	public void unimplement() { implemented = false; }

	public boolean isImplemented() { return implemented; }

	public String toString() { return name; }
}
