/*
 * Runs a TCP server on port 4444 that handles one client at a time, printing every line it
 * receives and then "END" when the client ends its stream. The accept loop never exits normally,
 * so main blocks for good unless the server socket fails.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Socket Listener example.
 */
public class listen  {
   BufferedReader in;
   String msg;

   public listen() {
      try {
         ServerSocket servSock = new ServerSocket(4444);
         while(true) {
            Socket s = servSock.accept();
            try {
               in = new BufferedReader(new InputStreamReader(s.getInputStream()));
               while ((msg = in.readLine()) != null) {
                   System.out.println(msg);
               }
               System.out.println("END");
            } catch (IOException e) {
               //One client's failure does not stop the listener
               e.printStackTrace();
            } finally {
               s.close();
            }
         }
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   public static void main(String[] args) {
      new listen();
   }
}
