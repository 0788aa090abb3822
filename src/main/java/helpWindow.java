/*
 * Shows the online manual in an internal frame. The constructor puts a two-item menu bar built
 * from localized strings on the frame, sizes and places it, then loads the fixed manual address
 * into a read-only editor pane. If that load throws, the pane instead shows a localized message
 * followed by the address. actionPerformed identifies the clicked item by comparing its text with
 * the same localized entries used as labels, so each label and its check must stay on the same
 * index.
 */
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Documentation window.
 */
public class helpWindow extends JInternalFrame implements ActionListener  {

   ocApp main;
   private static String HELP_URL = new String("http://www.docs.example/manual/");
   JEditorPane textArea = new JEditorPane();
   URL url;

   public helpWindow(int x, int y, ocApp main) {
      this.main = main;
      JMenuBar helpMenu = new JMenuBar();
      setJMenuBar(helpMenu);
      JMenuItem item = new JMenuItem(main.lang.s[112]);
      item.setToolTipText("");
      item.setMnemonic(KeyEvent.VK_C);
      item.addActionListener(this);
      helpMenu.add(item);
      item = new JMenuItem(main.lang.s[213]);
      item.setToolTipText(main.lang.s[213]);
      item.setMnemonic(KeyEvent.VK_P);
      item.addActionListener(this);
      helpMenu.add(item);
      this.setPreferredSize(new Dimension(200, 200));
      setSize(400, 400);
      this.setTitle(main.lang.s[203] + " " + main.WINDOW_TITLE);
      this.setVisible(true);
      setResizable(true);
      setMaximizable(true);
      setClosable(true);
      setIconifiable(true);
      setLocation(x, y);
      setTitle(title);
      textArea.setEditable(false);
      try {
          url = new URL(HELP_URL);
          // setPage fetches over the network; any failure, including a malformed address from the
          // line above, lands in the catch below.
          textArea.setPage(url);
      } catch(Exception e) {
          textArea.setText(main.lang.s[214] + HELP_URL);
      }
      textArea.setPreferredSize(new Dimension(400, 400));
      getContentPane().add(textArea);
   }

   /**
    * Menu handling.
    */
   public void actionPerformed(ActionEvent evt) {
      JMenuItem temp = (JMenuItem) evt.getSource();
      if (temp.getText().equals(main.lang.s[112])) {
         try {
            // A vetoed close is swallowed, so the frame simply stays open.
            setClosed(true);
         } catch(PropertyVetoException pve) {}
      }
      if (temp.getText().equals(main.lang.s[213])) {
         main.su.showMessage(main.lang.s[216], main.lang.s[213], JOptionPane.INFORMATION_MESSAGE);
      }
   }

}
