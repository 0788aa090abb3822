import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A directory of the file tree, as the server lists it.
 */
public class directoryObj {

	private int uid, puid;
	private String name, created, modified;
	private DefaultMutableTreeNode dmtn;
	private boolean implemented = false;

	public directoryObj(String uid, String name, String created, String modified, String puid) {
		this.uid = Integer.parseInt(uid);
		this.name = name;
		this.created = created;
		this.modified = modified;
		this.puid = Integer.parseInt(puid);
	}

	public int getUid() { return uid; }

	/* 0 for a root directory */
	public int getPuid() { return puid; }

	/* The node of the tree that shows this directory; having one marks it implemented */
	public void setDMTN(DefaultMutableTreeNode node) {
		dmtn = node;
		implemented = true;
	}

	public DefaultMutableTreeNode getDMTN() { return dmtn; }

	public void implement() { implemented = true; }

	public void unimplement() { implemented = false; }

	public boolean isImplemented() { return implemented; }

	public String toString() { return name; }
}
