/*
 * Builds the main window's menu bar: System, user and tools menus, a debug-only test menu, and a
 * help menu pushed to the right. It registers itself as the one listener for the items.
 * actionPerformed runs every check in sequence, not as else-if, and picks actions by comparing the
 * clicked item's text with the strings used as labels, mostly entries of main.lang.s, so a label
 * and its check must use the same index. Actions go through main.su, main.sc, main.tf and
 * main.desktop, and most server-backed ones run only while main.connected is true.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Menu System.
 */
public class menuSystem implements ActionListener {
    private ocApp main;

    public menuSystem(ocApp main) {
        this.main = main;
        // The menu is built once, on construction, from the strings main.lang holds at that
        // moment.
        createMenu();
    }

    private void createMenu() {
        JMenuBar menu = new JMenuBar();
        main.setJMenuBar(menu);
        JMenu systemMenu = new JMenu(main.lang.s[180]);
        systemMenu.setMnemonic(KeyEvent.VK_S);
        menu.add(systemMenu);

        JMenuItem menuItemS0 = new JMenuItem(main.lang.s[181]);
        menuItemS0.setToolTipText(main.lang.s[182]);
        menuItemS0.setMnemonic(KeyEvent.VK_L);
        menuItemS0.addActionListener(this);
        systemMenu.add(menuItemS0);

        JMenuItem menuItemS3b = new JMenuItem(main.lang.s[183]);
        menuItemS3b.setToolTipText(main.lang.s[184]);
        menuItemS3b.setMnemonic(KeyEvent.VK_O);
        menuItemS3b.addActionListener(this);
        systemMenu.add(menuItemS3b);

        JMenuItem menuItemS1 = new JMenuItem(main.lang.s[185]);
        menuItemS1.setToolTipText(main.lang.s[185]);
        menuItemS1.setMnemonic(KeyEvent.VK_R);
        menuItemS1.addActionListener(this);
        systemMenu.add(menuItemS1);

        JMenuItem menuItemS2 = new JMenuItem(main.lang.s[147]);
        menuItemS2.setToolTipText(main.lang.s[186]);
        menuItemS2.setMnemonic(KeyEvent.VK_O);
        menuItemS2.addActionListener(this);
        systemMenu.add(menuItemS2);

        // Language items use fixed native labels rather than localized strings, and
        // actionPerformed matches those exact literals, so changing a label here means changing
        // its check too.
        JMenu langMenu = new JMenu(main.lang.s[217]);
        langMenu.setMnemonic(KeyEvent.VK_A);
        JMenuItem english = new JMenuItem("English (EN)");
        english.addActionListener(this);
        langMenu.add(english);
        JMenuItem spanish = new JMenuItem("Español (ES)");
        spanish.addActionListener(this);
        langMenu.add(spanish);
        JMenuItem italian = new JMenuItem("Italiano (IT)");
        italian.addActionListener(this);
        langMenu.add(italian);
        JMenuItem german = new JMenuItem("Deutscher (DE)");
        german.addActionListener(this);
        langMenu.add(german);
        JMenuItem french = new JMenuItem("Français (FR)");
        french.addActionListener(this);
        langMenu.add(french);

        // The language submenu sits inside System, just above the separator and the exit item.
        systemMenu.add(langMenu);

        systemMenu.addSeparator();

        JMenuItem menuItemS3 = new JMenuItem(main.lang.s[187]);
        menuItemS3.setToolTipText(main.lang.s[187]);
        menuItemS3.setMnemonic(KeyEvent.VK_X);
        menuItemS3.addActionListener(this);
        systemMenu.add(menuItemS3);

        JMenu userMenu = new JMenu(main.lang.s[188]);
        userMenu.setMnemonic(KeyEvent.VK_A);
        menu.add(userMenu);

        JMenuItem menuItemU1 = new JMenuItem(main.lang.s[189]);
        menuItemU1.setToolTipText(main.lang.s[190]);
        menuItemU1.setMnemonic(KeyEvent.VK_G);
        menuItemU1.addActionListener(this);
        userMenu.add(menuItemU1);

        JMenuItem menuItemU2 = new JMenuItem(main.lang.s[191]);
        menuItemU2.setToolTipText(main.lang.s[192]);
        menuItemU2.setMnemonic(KeyEvent.VK_S);
        menuItemU2.addActionListener(this);
        userMenu.add(menuItemU2);

        userMenu.addSeparator();

        JMenuItem menuItemU4 = new JMenuItem(main.lang.s[193]);
        menuItemU4.setToolTipText(main.lang.s[194]);
        menuItemU4.setMnemonic(KeyEvent.VK_P);
        menuItemU4.addActionListener(this);
        userMenu.add(menuItemU4);

        userMenu.addSeparator();

        JMenuItem uItem2 = new JMenuItem(main.lang.s[195]);
        uItem2.setToolTipText(main.lang.s[196]);
        uItem2.setMnemonic(KeyEvent.VK_C);
        uItem2.addActionListener(this);
        userMenu.add(uItem2);

        JMenuItem uItem3 = new JMenuItem(main.lang.s[197]);
        uItem3.setToolTipText(main.lang.s[197]);
        uItem3.setMnemonic(KeyEvent.VK_D);
        uItem3.addActionListener(this);
        userMenu.add(uItem3);

        JMenu utils = new JMenu(main.lang.s[198]);
        utils.setMnemonic(KeyEvent.VK_T);
        menu.add(utils);

        JMenuItem tasksItem = new JMenuItem(main.lang.s[199]);
        tasksItem.setToolTipText(main.lang.s[200]);
        tasksItem.setMnemonic(KeyEvent.VK_V);
        tasksItem.addActionListener(this);
        utils.add(tasksItem);

        JMenuItem ut = new JMenuItem(main.lang.s[201]);
        ut.setToolTipText(main.lang.s[201]);
        ut.setMnemonic(KeyEvent.VK_C);
        ut.addActionListener(this);
        utils.add(ut);

        // The test menu exists only when main.DEBUG is true at construction.
        if (main.DEBUG) {
           JMenu lame = new JMenu("Lame");
           lame.setMnemonic(KeyEvent.VK_A);
           menu.add(lame);

           JMenuItem lt = new JMenuItem("Test");
           lt.setToolTipText("Test!");
           lt.setMnemonic(KeyEvent.VK_G);
           lt.addActionListener(this);
           lame.add(lt);

           lt = new JMenuItem("Refresh");
           lt.setToolTipText("Refresh Data Tree");
           lt.setMnemonic(KeyEvent.VK_G);
           lt.addActionListener(this);
           lame.add(lt);

           lt = new JMenuItem("Item Removal Test");
           lt.setToolTipText("Take this out");
           lt.setMnemonic(KeyEvent.VK_G);
           lt.addActionListener(this);
           lame.add(lt);
        }
        // Glue takes the spare width, so the help menu added next sits at the bar's right end.
        menu.add(Box.createHorizontalGlue());

        JMenu help = new JMenu(main.lang.s[203] + "   ");
        help.setMnemonic(KeyEvent.VK_H);
        menu.add(help);

        JMenuItem menuItemH1 = new JMenuItem(main.lang.s[204]);
        menuItemH1.setToolTipText(main.lang.s[204] + " " + main.WINDOW_TITLE);
        menuItemH1.setMnemonic(KeyEvent.VK_C);
        menuItemH1.addActionListener(this);
        help.add(menuItemH1);

        help.addSeparator();

        JMenuItem menuItemH2 = new JMenuItem(main.lang.s[205]);
        menuItemH2.setToolTipText(main.lang.s[205] + " " + main.WINDOW_TITLE);
        menuItemH2.setMnemonic(KeyEvent.VK_O);
        menuItemH2.addActionListener(this);
        help.add(menuItemH2);
    }
    /****** MENU HANDLING ********/

    public void actionPerformed(ActionEvent evt) {
        // Every object this class registers with is a JMenuItem, which the cast relies on.
        JMenuItem temp = (JMenuItem) evt.getSource();
        // In debug mode each click is logged through main.cc with the item's text.
        if (main.DEBUG) main.cc.addText("MENU: " + temp.getText());

        /*** LOGIN ***/
        if (temp.getText().equals(main.lang.s[181])) {
            main.su.systemLogin();
        }

        /*** EXIT ***/
        if (temp.getText().equals(main.lang.s[187])) {
            // Exit asks first; open files are closed before the connection drops and the process
            // ends.
            if (main.su.yesNoDialog(main.lang.s[187], main.lang.s[206])) {
                main.su.closeOpenFiles();
                main.sc.disconnect();
                System.exit(0);
            }
        }
        /*** ABOUT ***/
        if (temp.getText().equals(main.lang.s[205])) {
            main.su.showAbout();
        }
        /*** HELP ***/
        if (temp.getText().equals(main.lang.s[204])) {
            main.su.showHelp();
        }
        /*** RECONNECT ***/
        if (temp.getText().equals(main.lang.s[185])) {
            main.sc.disconnect();
            // Reconnecting always drops the current connection before starting a new one.
            main.sc.initiateConnection();
        }
        /*** CLOSE FILE ***/
        if (temp.getText().equals(main.lang.s[183])) {
            if (main.su.yesNoDialog(main.lang.s[183], main.lang.s[208])) {
                main.su.closeOpenFiles();
                // Unlike exit, this disconnects only when connected, then clears main.tf, and the
                // program keeps running.
                if (main.connected) main.sc.disconnect();
                main.tf.clear();
            }
        }
        /*** CREATE NEW GROUP ***/
        if (temp.getText().equals(main.lang.s[195])) {
            // Without a connection this request does nothing and shows no message.
            if (main.connected) main.su.createGroup();
        }

        /*** PASSWORD CHANGE ***/
        if (temp.getText().equals(main.lang.s[193])) {
            // Password change likewise needs a connection.
            if (main.connected) main.su.changePassword();
        }

        /*** DELETE GROUP ***/
        if (temp.getText().equals(main.lang.s[197])) {
            if (main.su.yesNoDialog(main.lang.s[197], main.lang.s[209])) {
                main.su.closeOpenFiles();
                // The group named by main.GROUP is deleted before disconnecting. main.connected is
                // read again afterwards, so the disconnect follows whatever state deleteGroup
                // leaves.
                if (main.connected) main.sc.deleteGroup(main.GROUP);
                if (main.connected) main.sc.disconnect();
                main.tf.clear();
            }
        }

        /**** LAME TESTING ****/
        if (main.DEBUG) {
          // Test opens an editor window on the desktop with a fixed title and text.
          if (temp.getText().equals("Test")) {
            srcEditorWindow se =
               new srcEditorWindow(10,10,"Test","Test Document",main);
            main.desktop.add(se);
          }
          // Item Removal Test calls main.su.test, again only in debug mode.
          if (temp.getText().equals("Item Removal Test")) {
                main.su.test();
          }
        }
        // This check sits outside the DEBUG block, but the Refresh item it matches is added only
        // in debug mode.
        if (temp.getText().equals("Refresh")) {
           main.su.updateTree();
        }

        /*** DISPLAY TASK LIST ***/
        if (temp.getText().equals(main.lang.s[199])) {
           if (main.connected) {
              // If a frame titled s[115] is already open, this branch does nothing, unlike the
              // user lists, which bring theirs to the front.
              if (!main.su.isFrameOpen(main.lang.s[115])) {
                 Vector tasks = main.sc.getTasks();
                 csvParser csv = new csvParser();
                 // The shared task vector, and the tasks list of any earlier task window, are
                 // emptied so rows are not listed twice.
                 main.taskVector.removeAllElements();
                 if (main.twm != null) main.twm.tasks.removeAllItems();
                 for (int y=0;y<tasks.size();y++) {
                   String[] temp2 = null;
                   temp2 = new String[csv.getCSVSize((String)tasks.get(y))];
                   // The array sized on the line above is replaced by csvConv's own result. Fields
                   // {"42", "alice", "dev"} become taskObject(42, "alice", "dev"), shown as "dev
                   // 42", and a non-numeric first field throws NumberFormatException.
                   temp2 = csv.csvConv((String)tasks.get(y));
                   main.taskVector.add(new taskObject(
                     new Integer(temp2[0]).intValue(),temp2[1],temp2[2]));
                 }
                 //The list is built on main.taskVector, so the window comes once it is filled
                 main.twm = new taskMainWindow(main);
                 // The new window replaces main.twm, so the next run clears this one's list.
                 main.desktop.add(main.twm);
                 main.twm.toFront();
              }
           }
        }

        /*** CREATE NEW TASK ***/
        if (temp.getText().equals(main.lang.s[201]) && main.connected) {
            // A new task window is created each time, replacing main.tw, and opened modal at a
            // fixed position and size.
            main.tw = new taskWindow(true,main);
            main.tw.setModal(true);
            main.tw.setTitle("New Task Window");
            main.tw.setBounds(500, 500, 350,400);
            main.tw.setVisible(true);
        }

         /*** CHANGE THE LANGUAGE ***/
         if (temp.getText().equals("English (EN)")) {
            // Each language branch loads the settings, changes only main.defaultLang, saves them
            // back and shows s[218]; nothing in this method rebuilds the menus.
            main.su.getSettings();
            main.defaultLang = "en";
            main.su.setSettings();
            main.su.showMessage(main.lang.s[218], main.lang.s[217],
            JOptionPane.INFORMATION_MESSAGE);
        }
        if (temp.getText().equals("Français (FR)")) {
            main.su.getSettings();
            main.defaultLang = "fr";
            main.su.setSettings();
            main.su.showMessage(main.lang.s[218], main.lang.s[217],
            JOptionPane.INFORMATION_MESSAGE);
        }
        if (temp.getText().equals("Deutscher (DE)")) {
            main.su.getSettings();
            main.defaultLang = "de";
            main.su.setSettings();
            main.su.showMessage(main.lang.s[218], main.lang.s[217],
            JOptionPane.INFORMATION_MESSAGE);
        }
        if (temp.getText().equals("Español (ES)")) {
            main.su.getSettings();
            main.defaultLang = "es";
            main.su.setSettings();
            main.su.showMessage(main.lang.s[218], main.lang.s[217],
            JOptionPane.INFORMATION_MESSAGE);
        }
        if (temp.getText().equals("Italiano (IT)")) {
           main.su.getSettings();
           main.defaultLang = "it";
           main.su.setSettings();
           main.su.showMessage(main.lang.s[218], main.lang.s[217],
           JOptionPane.INFORMATION_MESSAGE);
        }

        /*** SHOW GROUP USERS LIST ***/
        if (temp.getText().equals(main.lang.s[189]) && main.connected) {
            // An already open list is brought to the front rather than opened twice.
            if (!main.su.isFrameOpen(main.lang.s[189])) {
               groupUsersATM groupUsersModel = new groupUsersATM();
               tableData tg = new tableData(main.lang.s[189],
                  groupUsersModel, main, true);
               Object[] rowData = { "", "", "", new Boolean(true) };
               Vector users = main.sc.getGroupUsers();
               csvParser csv = new csvParser();
               for (int y=0;y<users.size();y++) {
                  String[] temp2 = null;
                  temp2 = new String[csv.getCSVSize((String)users.get(y))];
                  // Columns come from fields 0, 1 and 3, with field 2 as the enabled flag: {"bob",
                  // "Bob", "1", "b@x"} gives a row checked as enabled.
                  temp2 = csv.csvConv((String)users.get(y));
                  boolean enabled = false;
                  // Only the exact text "1" counts as enabled; "0", "true" or "" leave it false.
                  if (temp2[2].equals("1")) enabled = true;
                  groupUsersModel.addRow(new Object[] { temp2[0],
                     temp2[1], temp2[3],  new Boolean(enabled) } );
               }
               tg.setVisible(true);
               main.desktop.add(tg);
               tg.toFront();
            } else {
               main.su.getFrame(main.lang.s[189]).toFront();
            }
        }

        /*** SHOW SYSTEM USERS LIST ***/
        if (temp.getText().equals(main.lang.s[191]) && main.connected) {
           if (!main.su.isFrameOpen(main.lang.s[191])) {
              // The system list's model receives main, and tableData gets false where the group
              // list passes true.
              systemUsersATM model = new systemUsersATM(main);
              tableData tg = new tableData(main.lang.s[191], model, main,
                 false);
              Vector users = main.sc.getSystemUsers();
              csvParser csv = new csvParser();
              for (int y=0;y<users.size();y++) {
                String[] temp2 = null;
                temp2 = new String[csv.getCSVSize((String)users.get(y))];
                temp2 = csv.csvConv((String)users.get(y));
                // Flags are per row
                boolean publicInfo = false;
                boolean enabled = false;
                // Fields 4 and 5 are the public and enabled flags, each true only for "1", and
                // fields 0 to 3 and 6 fill the text columns. {"u","n","e","p","1","0","x"} gives
                // public true and enabled false, and a row with fewer than seven fields throws.
                if (temp2[4].equals("1")) publicInfo = true;
                if (temp2[5].equals("1")) enabled = true;
                model.addRow(new Object[]
                             { temp2[0], temp2[1], temp2[2], temp2[3],
                                temp2[6], new Boolean(publicInfo),
                                new Boolean(enabled) });
           }
           tg.setVisible(true);
           main.desktop.add(tg);
           tg.toFront();
           } else {
              main.su.getFrame(main.lang.s[191]).toFront();
           }
        }

        /*** OPTIONS ***/
        if (temp.getText().equals(main.lang.s[147])) {
            // Options needs no connection and opens whatever main.su.showOptions shows.
            main.su.showOptions();
        }

    } // EOM
}
