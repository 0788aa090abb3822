import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;

/**
 * The OCS client: the main window with the file tree, the desktop and its console.
 * It handles the buttons of the login, options and change password dialogs.
 */
public class ocApp extends JFrame implements ActionListener {

	//Variables used in debugging for example the debug menu
	public static boolean DEBUG = true;

	public String WINDOW_TITLE = new String("Client 1.0");
	//The settings file, kept in the file chooser's default directory
	public String INIT_FILE = new String("ocApp.ini");

	//Settings, which the settings file replaces
	public String USERNAME = new String("");
	public String PASSWORD = new String("");
	public String GROUP = new String("");
	public String SERVER = new String("ocs-server.example");
	public String OCSPORT = new String("1980");
	public String CONNECTIONPORT = new String("1979");
	public String defaultLang = new String("en");

	public languageSupport lang = new languageSupport();
	public systemUtils su = new systemUtils(this);
	public serverAuth sa = new serverAuth();
	public serverComm sc;
	public commsConsole cc;
	public treeFrame tf;
	public JDesktopPane desktop = new JDesktopPane();

	//Dialogs and windows
	public loginDialog ld;
	public optionsDialog od;
	public changePassDialog cpd;
	public newGroupDialog ngd;
	public fileInfoDialog fid;
	public taskWindow tw;
	public taskMainWindow twm;

	public Vector directoryVector = new Vector();
	public Vector fileVector = new Vector();
	public Vector sewVector = new Vector();
	//The task list of the task window
	public Vector taskVector = new Vector();

	//Read by the login splash from its own thread
	public volatile boolean connected = false;
	public volatile boolean loggedin = false;
	public volatile boolean failed = false;

	//Where the next internal frame goes, and the size of an editor window
	public int xpos = 10, ypos = 10;
	public int ifWidth = 400, ifHeight = 400;
	//REFRESH messages still to be skipped
	public int refreshCountDown = 0;

	public ocApp() {
		su.getSettings();
		if (defaultLang.equals("es")) lang.esLang();
		else if (defaultLang.equals("de")) lang.deLang();
		else if (defaultLang.equals("fr")) lang.frLang();
		else if (defaultLang.equals("it")) lang.itLang();
		else lang.enLang();

		setTitle("OCS " + WINDOW_TITLE);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		sc = new serverComm(SERVER, OCSPORT, this);
		tf = new treeFrame(this);
		cc = new commsConsole(this);
		desktop.add(cc);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tf, desktop);
		split.setDividerLocation(250);
		getContentPane().add(split);
		new menuSystem(this);
		setSize(1000, 780);
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();

		if (cmd.equals("systemLogin")) {
			USERNAME = ld.login.getText();
			PASSWORD = new String(ld.password.getPassword());
			GROUP = ld.group.getText();
			loggedin = false;
			failed = false;
			ld.showLoginSplash();
			int result = sa.connect(SERVER, Integer.parseInt(CONNECTIONPORT), USERNAME, PASSWORD, GROUP);
			failed = result != 0;
			su.loginInfo(result);
		}

		if (cmd.equals("saveOptions")) {
			SERVER = od.server.getText();
			OCSPORT = od.ocsPort.getText();
			CONNECTIONPORT = od.connectionPort.getText();
			sc.HOST = SERVER;
			sc.PORT = OCSPORT;
			su.setSettings();
			od.setVisible(false);
		}

		if (cmd.equals("changePassword")) {
			if (cpd.passwordsMatch()) {
				sc.changePassword(cpd.getCurrentPass(), cpd.getNewPassword());
				cpd.setVisible(false);
			} else
				su.showMessage(lang.s[175], lang.s[176], JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Starts the client; two arguments are the proxy host and port for the help pages.
	 */
	public static void main(String[] args) {
		if (args.length == 2) {
			System.setProperty("http.proxyHost", args[0]);
			System.setProperty("http.proxyPort", args[1]);
		}
		new ocApp();
	}
}
