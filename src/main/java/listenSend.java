/*
 * Waits for a single connection on port 4444, sends "hello" and "world" as two lines with
 * autoflush on, then closes the writer and with it the socket's output before the constructor
 * returns.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Test client/server socket communication.
 */
public class listenSend  {

   BufferedReader in;
   String msg;

   public listenSend() {
      try {
            ServerSocket servSock = new ServerSocket(4444);
            Socket s = servSock.accept();

            PrintWriter out =
                new PrintWriter(s.getOutputStream(), true);
            out.println("hello");
            out.println("world");
            out.close();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   public static void main(String[] args) {
      new listenSend();
   }
}
