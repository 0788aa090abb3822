/*
 * Modal dialog that collects the current password and a new password typed twice. Pressing Update
 * sends the action command "changePassword" to the owning ocApp, which can then call the getters.
 * Both getters return the md5auth result of the typed text, not the plain text.
 */
import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

public class changePassDialog extends JDialog {

	static String LOGO_IMAGE = new String("ocs.gif");
	JPasswordField currentPassword, password, password2;
	ocApp main;

	public changePassDialog(ocApp main,String value) {
		this.main = main;
		setModal(true);
		setTitle(value);
		Container cp = getContentPane();
		// With no layout manager, every component must be given its own setBounds, or it will not
		// be visible.
		cp.setLayout(null);
		JLabel label1 = new JLabel("Current Pass");

		label1.setBounds(10,10,100,30);
		cp.add(label1);
		JLabel label2 = new JLabel("New Password");
		label2.setBounds(10,50,100,30);
		cp.add(label2);
		JLabel label3 = new JLabel("Again");
		label3.setBounds(10,90,100,30);
		cp.add(label3);
		currentPassword = new JPasswordField("");
		currentPassword.setBounds(110,10,200,30);
		cp.add(currentPassword);
		password = new JPasswordField("");
		password.setBounds(110,50,200,30);
		cp.add(password);
		password2 = new JPasswordField("");
		password2.setBounds(110,90,200,30);
		cp.add(password2);

		JImageProvider im = new JImageProvider();

		JLabel graphic = new JLabel(im.getImageIcon(LOGO_IMAGE));
		graphic.setBounds(10,120,175,48);
		cp.add(graphic);

		JButton button = new JButton("Update");
		button.setBounds(210,130,100,30);
		button.setActionCommand("changePassword");
		// The owning ocApp must be an ActionListener, and it tells this button apart by its action
		// command.
		button.addActionListener(main);
		cp.add(button);
	}

	public String getCurrentPass() {
		String password = new String(currentPassword.getPassword());
		md5auth authpass = new md5auth(password);
		return authpass.getResult();
	}
			public String getNewPassword() {
				String password = new String(this.password.getPassword());
				md5auth authpass = new md5auth(password);
				return authpass.getResult();
			}

	public boolean passwordsMatch()
	{
		// This compares the plain text of the two new-password fields before any hashing. If both
		// fields are empty, they match and the method returns true.
		String password2String = new String(password2.getPassword());
		String password1String = new String(password.getPassword());
		if (password2String.equals(password1String))
		{
			return true;
		}
		return false;
	}
}
