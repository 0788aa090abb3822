import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class renameDialog extends JDialog{

	final ocApp main;
	final fileObj file;

    private String typedText = null;

    private  String magicWord;
    JOptionPane optionPane;

    public String getValidatedText() {
        return typedText;
    }

    public renameDialog(String msg, ocApp main, fileObj file) {

		super();
		this.main = main;
		this.file = file;

        setTitle(main.lang.s[95]);

        //Create an array specifying the number of dialog buttons
        //and their text.
        final String okText = main.lang.s[167];
        final String cancelText = main.lang.s[168];
        Object[] options = {okText,
                            cancelText};

        //Create the JOptionPane.
        final JTextField textField = new JTextField(255);
        Object[] array = {msg, textField};

        optionPane = new JOptionPane(array,
                                    JOptionPane.QUESTION_MESSAGE,
                                    JOptionPane.YES_NO_OPTION,
                                    null,
                                    options,
                                    options[0]);
        setContentPane(optionPane);

        //Handle window closing correctly.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new RenameDialogWindowListener(this));

        //Register an event handler that reacts to button presses.
        textField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                optionPane.setValue(okText);
            }
        });

        //Register an event handler that reacts to option pane state changes.
        optionPane.addPropertyChangeListener(
            new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    String prop = e.getPropertyName();

                    if (isVisible()
                     && (e.getSource() == optionPane)
                     && (prop.equals(JOptionPane.VALUE_PROPERTY) ||
                         prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
                        Object value = optionPane.getValue();

                        if (value == JOptionPane.UNINITIALIZED_VALUE) {
                            //ignore reset
                            return;
                        }

                        //Reset the JOptionPane's value.
                        //If you don't do this, then if the user
                        //presses the same button next time, no
                        //property change event will be fired.
                        optionPane.setValue(
                                JOptionPane.UNINITIALIZED_VALUE);

                        if (value.equals(okText)) {
                            String txt = textField.getText();
                            if (txt.indexOf(",") == -1)
                            {
                                //We can't allow the delimiter char as text
                                if (ocApp.DEBUG) main.cc.addText(main.lang.s[166]);
								main.refreshCountDown = 2;
								main.sc.lockFile(file.getUid());
								main.sc.renameFile(file.getUid(), file.getPuid(), txt);
								main.sc.unlockFile(file.getUid());
								setVisible(false);
                            } else {
								textField.selectAll();
								//we need to notify to the user that didn't do well
								main.su.showMessage(main.lang.s[165], "Error", JOptionPane.ERROR_MESSAGE);
                                typedText = null;
                                toFront();
                            }
                        } else {
                            setVisible(false);
                        }
                    }
                }
            });
    }
}
