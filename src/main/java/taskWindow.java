/*
 * Shows one task in a dialog with two modes chosen by the constructor flag. With the flag true it
 * creates a task: the assignee is picked from the group's users, the status boxes and delete
 * button are disabled, and save sends the assignee and description to the server connection. With
 * the flag false it shows a stored task that the caller fills through the setters, including
 * setUid; save then sends only the start and complete dates for that uid, and delete removes it. A
 * shared listener writes dates into labels when the status boxes change, and descriptions travel
 * as lines joined by |||.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Scanner;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** 
 * Create and update tasks that might be useful for openocs
 */

public class taskWindow extends JDialog implements ActionListener{
	JTextArea jta;
	JCheckBox complete, started;
	JLabel owner;
	JLabel lcomplete, lstarted;
	JLabel assignToText;
	JComboBox assignTo;
	JButton saveButton;
	ocApp main;
	private int uid;
	/**
	 * True means the dialog creates a new task; false means it shows and updates an existing one
	 * identified by uid.
	 */
	boolean editing = false;
	public taskWindow(boolean edit,ocApp inoc){
		main = inoc;
		editing = edit;

		CheckBoxListener chkLsn = new CheckBoxListener();

		Container cp = getContentPane();
		// With no layout manager, every component below is placed by setBounds in absolute pixels.
		cp.setLayout(null);
		
		// Owner of the task
		JLabel assignByLabel = new JLabel(main.lang.s[104]);
		assignByLabel.setBounds(10,10,100,30);
		cp.add(assignByLabel);
		owner = new JLabel("?");
		owner.setBounds(120,10,200,30);
		cp.add(owner);	
	
		JLabel assignToLabel = new JLabel(main.lang.s[105]);
		assignToLabel.setBounds(10,50,100,30);
		cp.add(assignToLabel);
		if(edit){
			assignTo = new JComboBox();
			assignTo.setBounds(120,52,200,25);
			cp.add(assignTo);
			owner.setText(main.USERNAME);
			Vector listuser = main.sc.getGroupUsers();
			csvParser parser = new csvParser();
			/*
				Go through the list of users in the group and add them to the box. 
			*/
			for(int count =0; count < listuser.size();count++){
				// Each group user is a CSV record; only its first field goes into the box, and
				// that value is later sent as the assignee.
				int size = parser.getCSVSize((String)listuser.get(count));
				String[] csvv = new String[size];
				csvv = parser.csvConv((String)listuser.get(count));
				assignTo.addItem(csvv[0]);
			}
		
		}
		else{
			assignToText = new JLabel("?");
			assignToText.setBounds(120,50,200,30);
			cp.add(assignToText);
		}
			
		JLabel descLabel = new JLabel(main.lang.s[106]);
		descLabel.setBounds(10,90,300,30);
		cp.add(descLabel);
		jta = new JTextArea();
		JScrollPane jsp = new JScrollPane(jta);
		jsp.setBounds(10,120,320,100);
		cp.add(jsp);
	
		complete = new JCheckBox(main.lang.s[109]);
		if(edit){
			// The user cannot mark a new task started or complete here, so its date labels stay
			// empty.
			complete.setEnabled(false);
		}
		complete.setBounds(245,220,100,30);
		cp.add(complete);
		complete.addItemListener(chkLsn);
		
		started = new JCheckBox(main.lang.s[108]);
		if(edit){
			started.setEnabled(false);
		}
		started.setBounds(25,220,100,30);
		cp.add(started);
		started.addItemListener(chkLsn);

                JLabel labelstart = new JLabel(main.lang.s[108]);
                labelstart.setBounds(10,260,100,30);
                cp.add(labelstart);
                lstarted = new JLabel("");
                lstarted.setBounds(120,260,200,30);
                cp.add(lstarted);

                JLabel labelend = new JLabel(main.lang.s[109]);
                labelend.setBounds(10,300,100,30);
                cp.add(labelend);
                lcomplete = new JLabel("");
                lcomplete.setBounds(120,300,200,30);
                cp.add(lcomplete);

		// Add the save,delete and close buttons
		saveButton = new JButton(main.lang.s[110]);
		saveButton.addActionListener(this);
		saveButton.setBounds(10, 340, 100, 25);
		cp.add(saveButton);

		JButton jbD = new JButton(main.lang.s[111]);
		jbD.addActionListener(this);
		jbD.setBounds(120, 340, 100, 25);
		cp.add(jbD);
		if(edit){
			jbD.setEnabled(false);
		}
		
		JButton jbC = new JButton(main.lang.s[112]);
		jbC.addActionListener(this);
		jbC.setBounds(230, 340, 100, 25);
		cp.add(jbC);	
	}

        public void actionPerformed(ActionEvent ae) {
                // Buttons are told apart by comparing their label text with the language strings,
                // so each label must be distinct.
                JButton jbs = (JButton)ae.getSource();
		
		
		/* SAVE button pressed, look however if it has been 
		 * edited and not created yet 
		 */
		if(jbs.getText().equals(main.lang.s[110])){
			if(!editing){
				// Updates the task at uid with the label texts, which are empty when a box is
				// unticked; uid must have been set through setUid first.
				main.sc.updateTask(uid,lstarted.getText(),lcomplete.getText());
			}
			else{
				// The selection is null when the group user list was empty.
				if(assignTo.getSelectedItem()==null){
					main.su.showMessage(main.lang.s[114],main.lang.s[113],JOptionPane.ERROR_MESSAGE);
				}
				else{
					/*
						Add the message as a single long csv string with ||| as a delimeter
					*/
					String text = getDescription();	
					/*
						Insert it into the DB
					*/
					main.sc.createTask((String)assignTo.getSelectedItem(),text);
					// disable save button 
					saveButton.setEnabled(false);
				}
			}
		}
		if(jbs.getText().equals(main.lang.s[112])){
			setVisible(false);
			dispose();			
		}
		// Delete is enabled only in the existing-task mode, so the uid used here is the one given
		// through setUid.
		if(jbs.getText().equals(main.lang.s[111])){
			
			/*	Delete the current selected task and then dispose this form 
			*/	
			main.sc.deleteTask(uid);
			setVisible(false);
			dispose();
		}		
	}

	class CheckBoxListener implements ItemListener{
		public void itemStateChanged(ItemEvent e){
			Object source = e.getItemSelectable();
			dateUtils dUtils = new dateUtils();
			// Ticking a box writes the current date from dateUtils into its label; unticking
			// overwrites that with an empty string. Both changes come from the same source, so
			// only the state change decides which text remains.
			if(source == started){
				lstarted.setText(dUtils.getMySQLDate());
				if (e.getStateChange() == ItemEvent.DESELECTED){
					lstarted.setText("");
				}
			}
			if(source == complete){
				lcomplete.setText(dUtils.getMySQLDate());
				
				if (e.getStateChange() == ItemEvent.DESELECTED){
					lcomplete.setText("");
				}
			}
      		}
	}


	/*
		Returns the delimited list of text lines in a task	
	*/
	public String getDescription(){
		// StringTokenizer drops empty tokens, so blank lines vanish: the text a, blank line, b
		// becomes a|||b|||, with a trailing delimiter.
		StringTokenizer st = new StringTokenizer(jta.getText(),"\n");
		String text = "";
		if(main.DEBUG)main.cc.addText("OUPT "+jta.getText());
		while(st.hasMoreTokens()){
			text += st.nextToken() + "|||";
		}
		return text;
	}

	public void setDescription(String desc){
                // Reverses getDescription: a|||b||| splits into a and b and gives a, newline, b,
                // newline, so every part ends with a newline.
                Scanner fs = new Scanner(desc).useDelimiter("\\|\\|\\|");
                String mstring = "";
                while(fs.hasNext())
                {
                        mstring+=fs.next()+"\n";
                }
		jta.setText(mstring);
	}
	/*	
		Uid  of task into the DB
	*/
	public int getUid(){
		return uid;
	}
	public void setUid(int in){
		uid = in;
	}
	public void setOwner(String in){
		owner.setText(in);
	}
	public void setAssignedTo(String in){
		// assignToText exists only when the dialog was built with the flag false, so call this
		// only in that mode.
		assignToText.setText(in);
	}
	public void setStartDate(String start){
		// Null, empty or a value starting with 0000 counts as no start date and leaves the box
		// unticked.
		if(start == null || start.startsWith("0000") || start.equals("")){
			started.setSelected(false);
			return;
		}
		// Selecting fires the listener, which writes today's date: the loaded date comes after
		started.setSelected(true);
		lstarted.setText(start);
	}
	public void setCompleteDate(String end){
		if(end == null || end.startsWith("0000") || end.equals("")){
			complete.setSelected(false);
			return;

		}
		complete.setSelected(true);
		lcomplete.setText(end);
	}
}
