/*
 * Closing the rename dialog's window sets its option pane to the closed value, which the dialog's
 * listener handles like cancel by hiding it.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

class RenameDialogWindowListener extends WindowAdapter {
    private final renameDialog fcDialog;

    RenameDialogWindowListener(renameDialog fcDialog) {
        this.fcDialog = fcDialog;
    }

    public void windowClosing(WindowEvent we) {
        fcDialog.optionPane.setValue(new Integer(JOptionPane.CLOSED_OPTION));
    }
}
