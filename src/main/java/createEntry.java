import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Asks for the name of a new file or directory and has the server create it
 * beside the selected file or inside the selected directory.
 */
public class createEntry extends JDialog {

	JOptionPane optionPane;

	public createEntry(String title, final ocApp main, Object node,
					   boolean nodeIsFile, final boolean isFile) {
		super();
		setTitle(title);
		final int puid = nodeIsFile ? ((fileObj) node).getPuid() : ((directoryObj) node).getUid();

		final String okText = main.lang.s[167];
		Object[] options = {okText, main.lang.s[168]};
		final JTextField textField = new JTextField(255);
		optionPane = new JOptionPane(new Object[] {title, textField},
									 JOptionPane.QUESTION_MESSAGE,
									 JOptionPane.YES_NO_OPTION,
									 null, options, options[0]);
		setContentPane(optionPane);

		textField.addActionListener(e -> optionPane.setValue(okText));
		optionPane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, e -> {
			Object value = optionPane.getValue();
			if (value == JOptionPane.UNINITIALIZED_VALUE)
				return;
			optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
			if (okText.equals(value)) {
				String txt = textField.getText();
				//We can't allow the delimiter char as text
				if (txt.indexOf(",") != -1) {
					textField.selectAll();
					main.su.showMessage(main.lang.s[165], "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (isFile)
					main.sc.createFile(txt, puid);
				else
					main.sc.createDir(txt, puid);
			}
			setVisible(false);
		});
	}
}
