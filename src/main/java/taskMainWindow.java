import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;

/**
 * This class deals with and displays all the possible tasks that have been assigned to it.
 */

public class taskMainWindow extends JInternalFrame implements ActionListener {
	public JComboBox tasks;
	ocApp main;
	
	/**
	 * Constructs a new taskMainWindow object.
	 * @param main the ocApp that called this window
	 */
	
	public taskMainWindow(ocApp main) {
		
		/* Create the frame */
		
		this.main = main;
		
		setPreferredSize(new Dimension(200,200));
		
		this.setVisible(true);
		this.setResizable(true);
		this.setIconifiable(true);
		this.setClosable(true);
		this.setSize(200,120);
		this.setLocation(100,110);
		this.setTitle(main.lang.s[115]);
		
		/* Create components */
		
		Container sideBar = getContentPane();
		// With a null layout, components are placed only by their setBounds values.
		sideBar.setLayout(null);
		
		// The list starts from main.taskVector, and refreshTasks later refills it with taskObject items.
		tasks = new JComboBox(main.taskVector);
		tasks.setBounds(10,10,170,25);
		sideBar.add(tasks);
		
		JButton select = new JButton(main.lang.s[116]);
		select.setBounds(45,40,100,25);
		select.addActionListener(this);
		sideBar.add(select);
	}
	
	/**
	 * Handles the action events for the task list submit button.  It finds the uid
	 * of the selected task, creates a new task window and asks the server to send
	 * information about the specified task.
	 * @param e the action event that occured. 
	 */
	
	public void actionPerformed(ActionEvent e) {
		/* Find the uid of the task item that was chosen by the user */
		taskObject task = (taskObject) tasks.getSelectedItem();
		// The selected item is cast to taskObject, so the list must hold only those. With nothing
		// selected nothing happens. Otherwise main.tw gets a new task window before the info
		// request is sent.
		if (task == null)
			return;
		
		/* Create the task window */
		main.tw = new taskWindow(false, main);
		
		/* Send the request */
		main.sc.getTaskInfo(task.getUid());
	}
}
