import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
* Display the options dialog screen.
*/
public class optionsDialog extends JDialog {

  //Image shown in the dialog
  static String LOGO_IMAGE = new String("images/ocsOptions.gif");

  //Reference to the main application
  ocApp main;

  //Textfields
  JTextField server;
  JTextField ocsPort;
  JTextField connectionPort;

  public optionsDialog(ocApp main, String s) {
    //Be modal and set the main app
    this.main = main;
    setModal(true);
    setTitle(main.lang.s[147] + " " + s);
    
    //Set the content information
    Container con = getContentPane();
    con.setLayout(null);

    //Add the objects
    JLabel server = new JLabel("OCS " + main.lang.s[169]);
    server.setBounds(10, 10, 100, 30);
    con.add(server);

    JLabel ocsPort = new JLabel("OCS " + main.lang.s[170]);
    ocsPort.setBounds(10, 50, 150,30);
    con.add(ocsPort);

    JLabel connectionPort = new JLabel(main.lang.s[171]);
    connectionPort.setBounds(10, 90, 150,30);
    con.add(connectionPort);

    //If we are debugging set some defaults for us
    if (ocApp.DEBUG) {
      this.server = new JTextField("ocs-server.example");
    } else
      this.server = new JTextField(main.SERVER);

    this.server.setBounds(110, 10, 200,30);
    con.add(this.server);

    //If we are debugging set some defaults for us
    if (ocApp.DEBUG) {
      this.ocsPort = new JTextField("1980");
    } else
      this.ocsPort = new JTextField(main.OCSPORT);

    this.ocsPort.setBounds(210, 50, 100,30);
    con.add(this.ocsPort);

    //Setup the Options picture
    JImageProvider ip = new JImageProvider();
    JLabel logo = new JLabel(ip.getImageIcon(LOGO_IMAGE));
    logo.setBounds(10, 120, 175, 48);
    con.add(logo);

    //If we are debugging set some defaults for us
    if (ocApp.DEBUG) {
      this.connectionPort = new JTextField("1979");
    } else
      this.connectionPort = new JTextField(main.CONNECTIONPORT);

    this.connectionPort.setBounds(210, 90, 100, 30);
    con.add(this.connectionPort);

    JButton save = new JButton(main.lang.s[172]);
    save.setBounds(210, 130, 100, 30);
    save.setActionCommand("saveOptions");
    save.addActionListener(main);
    con.add(save);
  }
}
