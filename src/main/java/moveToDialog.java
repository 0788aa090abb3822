/*
 * Shows a copy of the client's directory list in a combo box inside an option pane. OK with a
 * directory selected locks the file, renames it into that directory under its own name and unlocks
 * it.
 */
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Picks a directory and moves the file there, keeping its name.
 */
public class moveToDialog extends JDialog {

	JComboBox directories;
	JOptionPane optionPane;

	public moveToDialog(String title, final ocApp main, final fileObj file) {
		super();
		setTitle(main.lang.s[94]);
		directories = new JComboBox(new Vector(main.directoryVector));

		final String okText = main.lang.s[167];
		Object[] options = {okText, main.lang.s[168]};
		optionPane = new JOptionPane(new Object[] {title, directories},
									 JOptionPane.QUESTION_MESSAGE,
									 JOptionPane.YES_NO_OPTION,
									 null, options, options[0]);
		setContentPane(optionPane);

		// A button press sets the value. Only OK with a selection sends the commands, and any
		// value other than the initial one hides the dialog.
		optionPane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, e -> {
			Object value = optionPane.getValue();
			directoryObj dir = (directoryObj) directories.getSelectedItem();
			if (okText.equals(value) && dir != null) {
				//The same steps as a rename, with the new directory
				main.refreshCountDown = 2;
				main.sc.lockFile(file.getUid());
				main.sc.renameFile(file.getUid(), dir.getUid(), file.toString());
				main.sc.unlockFile(file.getUid());
			}
			if (value != JOptionPane.UNINITIALIZED_VALUE)
				setVisible(false);
		});
	}
}
