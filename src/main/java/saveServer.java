/*
 * Sends a fixed output string to one incoming connection. sendData opens the listening socket,
 * asks the server through main.sc to connect, then runs this object on a thread named LISTEN plus
 * the port and waits up to WAIT_TIME_SECS for it. run gets the port back from that name and calls
 * sendServer, which answers one request line with output and sets the shared success flag.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

public class saveServer implements Runnable {

	ocApp main;
	String output;

	public saveServer(ocApp mn, String out){

		main=mn;
		output=out;

	}

	static int WAIT_TIME_SECS=10;
	Thread listener;
	int port;
	boolean success=false;
	static String LISTEN=new String("LISTEN");
	ServerSocket serverSocket;

	public boolean sendData(int portpar, String data) {

		port=portpar;

		listener = new Thread(this, LISTEN + " " + port);
		try {
			/* Listen before the server is told to connect */
			serverSocket=new ServerSocket(port);
			/* A server that refuses never connects: stop waiting as the caller does */
			serverSocket.setSoTimeout(WAIT_TIME_SECS*1000);
		} catch (IOException ex) {
			return false;
		}
		main.sc.writeData(data);
		listener.start();
		try {
			// The wait is capped at ten seconds; if the transfer has not finished by then, success
			// is returned as it stands.
			listener.join(WAIT_TIME_SECS*1000);
		} catch (InterruptedException ex) {
			return false;
		}
		return success;

	}

	public void run() {

		/* Run the correct method */
		Thread currentThread=Thread.currentThread();
		if (currentThread.getName().startsWith(LISTEN)) {
			// For port 8080 the thread name is "LISTEN 8080", so the text after the space parses
			// back to 8080.
			sendServer(new Integer(currentThread.getName().substring(LISTEN.length()+1,currentThread.getName().length())).intValue());
			currentThread.stop();
			return;
		}

	}

	public synchronized boolean sendServer(int port)  {

		Socket clientSocket = null;
		try {
			System.out.println(port);
			clientSocket = serverSocket.accept();
 			BufferedReader in = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
			PrintWriter out = new PrintWriter(clientSocket.getOutputStream (), true);
			String inputLine;

			inputLine = in.readLine();
			// A client that closes before sending a line gets no data, and success stays unset.
			if (inputLine==null) return false;
			out.print(output);
			out.flush();

			out.close();
			clientSocket.close();
			serverSocket.close();
			success=true;

		} catch (IOException e) {
			e.printStackTrace();

			return false;
		} finally {
			/* However the transfer ended, both sockets are given back */
			try {
				if (clientSocket != null) clientSocket.close();
				serverSocket.close();
			} catch (IOException e) {
			}
		}

		return true;
	}


}
