/*
 * A modal form with fixed-position name and description fields, a logo and one button. The button
 * sends both texts to the server as a new group and hides the form.
 */
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Asks for the name and description of a new group and has the server create it.
 */
public class newGroupDialog extends JDialog implements ActionListener {

	static String LOGO_IMAGE = new String("ocs.gif");
	JTextField name, description;
	ocApp main;

	public newGroupDialog(ocApp main, String title) {
		this.main = main;
		// Being modal, showing the dialog blocks its caller until the button hides it.
		setModal(true);
		setTitle(title);
		Container cp = getContentPane();
		cp.setLayout(null);
		// With no layout manager, each component shows only at the bounds set here.
		JLabel label = new JLabel(main.lang.s[212]);
		label.setBounds(10,10,100,30);
		cp.add(label);
		label = new JLabel("Description");
		label.setBounds(10,50,100,30);
		cp.add(label);
		name = new JTextField("");
		name.setBounds(110,10,200,30);
		cp.add(name);
		description = new JTextField("");
		description.setBounds(110,50,200,30);
		cp.add(description);

		JImageProvider im = new JImageProvider();
		JLabel graphic = new JLabel(im.getImageIcon(LOGO_IMAGE));
		graphic.setBounds(10,120,175,48);
		cp.add(graphic);

		JButton button = new JButton(main.lang.s[167]);
		button.setBounds(210,130,100,30);
		button.addActionListener(this);
		cp.add(button);
	}

	/**
	 * The one button is the only source; both texts go out as typed, empty ones included, and no
	 * answer is awaited here.
	 */
	public void actionPerformed(ActionEvent e) {
		main.sc.createGroup(name.getText(), description.getText());
		setVisible(false);
	}
}
