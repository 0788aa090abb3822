import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Vector;

/**
 * Collects the lines that the server sends back on a data connection of its own.
 */
public class dataServer {

	ocApp main;

	static int WAIT_TIME_SECS=10;
	static String END_DATA=new String("END_DATA");

	/* Set when no connection will come (DFS ... NONE) */
	volatile boolean abort=false;
	/* Set when the server has files to send (DFS ... OK) */
	volatile boolean ok=false;

	public dataServer(ocApp mn) {
		main=mn;
	}

	/**
	 * Listens on the port, sends the command and returns the lines of the
	 * server's connection, up to its end or an END_DATA line.
	 */
	public Vector collectData(int port, String command) {
		Vector data=new Vector();
		try {
			ServerSocket serverSocket=new ServerSocket(port);
			try {
				serverSocket.setSoTimeout(100);
				main.sc.writeData(command);
				long end=System.currentTimeMillis()+WAIT_TIME_SECS*1000;
				Socket clientSocket=null;
				while (clientSocket==null && !abort && System.currentTimeMillis()<end) {
					try {
						clientSocket=serverSocket.accept();
					} catch (SocketTimeoutException e) {
					}
				}
				if (clientSocket==null) return data;
				clientSocket.setSoTimeout(WAIT_TIME_SECS*1000);
				BufferedReader in=new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
				String inputLine;
				while ((inputLine=in.readLine())!=null && !inputLine.equals(END_DATA)) {
					data.add(inputLine);
				}
				clientSocket.close();
			} finally {
				serverSocket.close();
			}
		} catch (IOException e) {
			if (main.DEBUG) main.cc.addText(main.lang.s[83]);
		}
		return data;
	}

	/**
	 * Stops the wait for a connection that will not come (FILE ... LOCKED or NONE).
	 */
	public void killAll() {
		abort=true;
	}
}
