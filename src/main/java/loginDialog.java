/*
 * Builds a modal login dialog with absolutely placed fields for user name, password and group.
 * When main.DEBUG is set they are prefilled with demo values; otherwise they hold main's stored
 * user and group, and the password is empty. The login button sends the action command
 * "systemLogin" to main, which handles authentication. showLoginSplash starts a named thread whose
 * run shows a splash window until main reports success or failure, and it makes closing the dialog
 * end the process.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Login Dialog Window.
 */
public class loginDialog extends JDialog implements Runnable {

   static String LOGIN_IMAGE = new String("loginSplash.gif");
   static String LOGO_IMAGE = new String("ocs.gif");
   static String LOGIN_SPLASH = new String("loginsplashthread");
   JTextField login;
   JTextField group;
   JPasswordField password;
   ocApp main;

   public loginDialog(ocApp main, String title) {
      this.main = main;
      setModal(true);
      setTitle(main.lang.s[181] + " " + title);
      Container master = getContentPane();
      // A null layout means each component needs the setBounds call that follows it.
      master.setLayout(null);
      Component temp = new JLabel(main.lang.s[139]);
      temp.setBounds(10, 10, 100, 30);
      master.add(temp);
      temp = new JLabel(main.lang.s[211]);
      temp.setBounds(10, 50, 100, 30);
      master.add(temp);
      temp = new JLabel(main.lang.s[212]);
      temp.setBounds(10, 90, 100, 30);
      master.add(temp);
      if (main.DEBUG) login = new JTextField("demo");
      else login = new JTextField(main.USERNAME);
      login.setBounds(110, 10, 200, 30);
      master.add(login);
      if (main.DEBUG) password = new JPasswordField("PASSWORD");
      else password = new JPasswordField("");
      password.setBounds(110, 50, 200, 30);
      master.add(password);
      JImageProvider ie = new JImageProvider();
      temp = new JLabel(ie.getImageIcon(LOGO_IMAGE));
      temp.setBounds(10, 120, 175, 48);
      master.add(temp);
      if (main.DEBUG) group = new JTextField("demogroup");
      else group = new JTextField(main.GROUP);
      group.setBounds(110, 90, 200, 30);
      master.add(group);
      JButton loginButton = new JButton(main.lang.s[181]);
      loginButton.setBounds(210, 130, 100, 30);
      loginButton.setActionCommand("systemLogin");
      loginButton.addActionListener(main);
      master.add(loginButton);
   }

   public void showLoginSplash() {
      Thread thread = new Thread(this, LOGIN_SPLASH);
      thread.start();
      addWindowListener(new WindowAdapter() {
       // Handle Window Closing.
       public void windowClosing(WindowEvent e) {
         // Closing the dialog window exits the whole program rather than skipping the login.
         System.exit(0);
      }
     } );
   }

   public void run() {
      // Only the thread started by showLoginSplash, recognised by its name, shows the splash.
      if (Thread.currentThread().getName().equals(LOGIN_SPLASH)) {
         JImageProvider ie = new JImageProvider();
         Window splash = new loginSplash(ie.getImage(LOGIN_IMAGE), main);
         splash.show();

         // Wait for ok to dispose or for a failed authentication
         while(!main.loggedin && !main.failed) {
         }

         // Reached only after main sets loggedin or failed, which the empty loop above keeps
         // polling.
         splash.dispose();
      }
   }
} // EOC
