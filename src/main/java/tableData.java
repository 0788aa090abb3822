import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * This class is a simple mechanism to display tabular data in a window.
 */

public class tableData extends JInternalFrame implements ActionListener {
	ocApp main;
	JTable table;
	
	/**
	 * Constructs a new tableData object with the specified title, table model, and
	 * parent.
	 * @param title title of the data window
	 * @param x the table model that serves the object table
	 * @param main the ocApp that called this window
	 * @param group true for the group menu, false for the system menu
	 */
	
	public tableData(String title, AbstractTableModel x, ocApp main, boolean group) {
		// The frame is resizable, closable and iconifiable, but not maximizable.
		super(title, true, true, false, true);
		
		this.main = main;
		
		setMinimumSize(new Dimension(200, 200));
		    
		setSize(500,200);
		setLocation(20,20);
		setVisible(true);
		
		// The table reads from the model x directly, so changes to x show here.
		table = new JTable(x);
		JScrollPane scrollPane = new JScrollPane(table);
		table.setPreferredScrollableViewportSize(new Dimension(200, 200));
		setContentPane(scrollPane);
		// group picks which admin menu this window gets.
		if (group)
			createGroupMenu();
		else
			createSystemMenu();
	}
	
	/**
	 * Creates the admin menu for removing members from a group
	 */
	
	private void createGroupMenu() {
		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		
		/* Create the admin menu */
		JMenu viewMenu = new JMenu("Admin");
		viewMenu.setMnemonic(KeyEvent.VK_A);
		menuBar.add(viewMenu);
		
		JMenuItem tempAdmin;
		
		/* Add the remove from group menu item */
		tempAdmin = new JMenuItem("Remove From Group");
		tempAdmin.setMnemonic(KeyEvent.VK_R);
		tempAdmin.addActionListener(this);
		viewMenu.add(tempAdmin);
	}
	
	/**
	 * Creates the admin menu for adding users to a group as users or managers
	 */
	
	private void createSystemMenu() {
		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		
		/* Create the admin menu */
		JMenu viewMenu = new JMenu("Admin");
		viewMenu.setMnemonic(KeyEvent.VK_A);
		menuBar.add(viewMenu);
		
		JMenuItem tempAdmin;
		
		/* Add the add to group menu item */
		tempAdmin = new JMenuItem("Add to Group as User");
		tempAdmin.setMnemonic(KeyEvent.VK_G);
		tempAdmin.addActionListener(this);
		viewMenu.add(tempAdmin);
		
		/* Add the add to group manager menu item */
		tempAdmin = new JMenuItem("Add to Group as Manager");
		tempAdmin.setMnemonic(KeyEvent.VK_G);
		tempAdmin.addActionListener(this);
		viewMenu.add(tempAdmin);
	}
	
	/**
	 * This method processes the events for the menu commands.
	 * @param e action that indicates what action is to be performed
	 */
	
	public void actionPerformed(ActionEvent e) {
		// Items are told apart by their text, so these strings must match those given in
		// createGroupMenu and createSystemMenu.
		JMenuItem source = (JMenuItem)(e.getSource());
		
		// With no row selected, no menu item does anything.
		if (table.getSelectedRow() == -1)
			return;
		
		// Column 0 of the selected row must hold a String, and it is the name passed to the
		// server. Only removal asks for confirmation.
		if (source.getText().equals("Remove From Group") 
				&& main.su.yesNoDialog("Remove Group", "Are you sure you want to remove "
						+ table.getValueAt(table.getSelectedRow(), 0) + " ?"))
			main.sc.removeFromGroup((String) table.getValueAt(table.getSelectedRow(), 0));
		if (source.getText().equals("Add to Group as User")) {
			// The two add items differ only in the second argument, which is 100 here and 1 for a
			// manager.
			main.sc.addToGroup((String) table.getValueAt(table.getSelectedRow(), 0), 100, 1);
		}
		if (source.getText().equals("Add to Group as Manager")) {
			main.sc.addToGroup((String) table.getValueAt(table.getSelectedRow(), 0), 1, 1);
		}
	}
}
