import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * This class is for establishing a connection with a server
 * and authenticate the user.
 */
public class serverAuth {

	/* Socket stuff */
	private Socket socket;
	private int stage=0;
	private static boolean DEBUG=true;
	private BufferedReader in;
	private PrintWriter out;
	private static String RETCHARS=new String("\r\n");

	public String CERTIFICATE=new String("");

	public int connect(String ip, int port, String username, String password, String group) {

		try {

			String inputLine;
			stage=0;
			socket=new Socket(ip, port);
			stage++;
			out = new PrintWriter(socket.getOutputStream (), true);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream()));

			/* First we read the server greeting, to ensure that server is OK */
			inputLine = in.readLine();
			if (inputLine==null) {
				closeConnection();
				return -1;
			}
			stage++;

			/* If server is full we return now */ 
			if (inputLine.endsWith("FULL")) {
				closeConnection();
				return 2;
			}

			/* If server is disabled we return now */
			if (inputLine.endsWith("DISABLED")) {
				closeConnection();
				return 3;
			}

			if (!inputLine.endsWith("READY")) {
				closeConnection();
				return 4;
			}

			if (!inputLine.startsWith("OCS")) {
				closeConnection();
				return 4;
			}

			/* Then we send the username */
			out.println ("USER "+username);
			out.flush();
			stage++;

			inputLine = in.readLine();
			if (inputLine==null) {
				closeConnection();
				return -1;
			}
			stage++;

			/* Is it disabled? */
			if (inputLine.equals("USER DISABLED")) {
				closeConnection();
				return 5;
			}

			/* Is everything alright sofar? */
			if (!inputLine.equals("USER OK")) {
				closeConnection();
				return 4;
			}

			/* Then we send the md5 hash of the password */
			md5auth lmd5auth=new md5auth(password);
			out.println ("PASSWD "+lmd5auth.getResult());
			out.flush();
			stage++;

			inputLine = in.readLine();
			if (inputLine==null) {
				closeConnection();
				return -1;
			}
			stage++;

			/* Is everything ok? */
			if (!inputLine.equals("PASSWD OK")) {
				closeConnection();
				return 4;
			}

			/* Then we send the password hash, the username and the group */
			out.println ("GROUP "+lmd5auth.getResult()+" "+username+" "+group);
			out.flush();
			stage++;

			inputLine = in.readLine();
			if (inputLine==null) {
				closeConnection();
				return -1;
			}
			stage++;

			/* Is it disabled? */
			if (inputLine.equals("GROUP DISABLED")) {
				closeConnection();
				return 6;
			}

			/* Can we use this group on this server? */
			if (inputLine.equals("GROUP NUSER")) {
				closeConnection();
				return 7;
			}

			/* Has this server this group active? */
			if (inputLine.equals("GROUP NONE")) {
				closeConnection();
				return 8;
			}

			/* Everything alright? */
			if (!inputLine.equals("GROUP OK")) {
				closeConnection();
				return 4;
			}

			/* If everything goes well, then we say "OK" */
			out.println ("OK");
			out.flush();

			/* Receive the certificate */
			inputLine = in.readLine();
			if (inputLine==null) {
				closeConnection();
				return -1;
			}
			stage++;

			/* Is everything allright? */
			if (!inputLine.startsWith("CERT")) {
				closeConnection();
				return 9;
			}
			CERTIFICATE=new String(inputLine.substring(5, inputLine.length()));
			stage++;

			/* If everything goes well, then we say "OK" */
			out.println ("OK");
			out.flush();

			/* we are all done, then  :) */
			closeConnection();
			return 0;

		} catch (IOException ex) {

			try {
				if (socket != null) socket.close();
			} catch (IOException ex1) {
			}
			return 1;

		}

	}

	private void closeConnection() {
		try {
			out.close();
			in.close();
		} catch (IOException ex1) {
		}

	}

	/** We use the stage var to stablish how much worked, and se we can
	 * call it to know.
	 */
	public int getStage() {

		return stage;
	}

}
