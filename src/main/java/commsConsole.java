import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

/**
*The Log Console window.
**/
public class commsConsole extends JInternalFrame implements ActionListener {

	JTextField textField;
	JTextArea textArea;
	String newline = "\n";
	ocApp main;
	Font myFont = new Font("Courier", Font.PLAIN, 12);

	public commsConsole(ocApp x) {
		main = x;
		//Create the log console window.

		this.setPreferredSize(new Dimension(200, 200));
		this.setSize(500,200);
		this.setVisible(true);
		this.setResizable(true);
		this.setIconifiable(true);
		this.setLocation(10,520);
		this.setTitle(main.lang.s[177] + " " + main.WINDOW_TITLE);

		//Create the input text field.
		textField = new JTextField(40);
		textField.setFont(myFont);
		textField.addActionListener(this);

		//Create the text area used for output. Request
		//enough space for 10 lines by 40 characters.
		textArea = new JTextArea(10, 40);
		textArea.setEditable(false);
		textArea.setFont(myFont);
		JScrollPane scrollPane = new JScrollPane(textArea,
							   ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
							   ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

		GridBagLayout gridbag = new GridBagLayout();
		Container cp = getContentPane();
		cp.setLayout(gridbag);
		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = GridBagConstraints.REMAINDER;

		//Add the components.
		c.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(textField, c);
		cp.add(textField);

		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		gridbag.setConstraints(scrollPane, c);
		cp.add(scrollPane);

	}

	/** Listen to events from the textField. */
	public void actionPerformed(ActionEvent evt) {

		String text = textField.getText();

		if (text.length() == 0) { return; }

		if (!text.startsWith("//")) {
			main.sc.sendMessage(text);
		}

		textField.setText("");

		//Implement commands locally
		//Command //cls to clear the screen
		if (text.equals("//cls")) {textArea.setText("");}

		//Command //saturnine to print quirky message
		if (text.equals("//saturnine")) {textArea.setText("Satur9 - How I'd love to waste your time. Alex Sample 2001 3rd Year Project");}

	}

	public void addText(String x) {
		textArea.append(x + newline);
		textArea.setCaretPosition(textArea.getText().length());
	}

}
