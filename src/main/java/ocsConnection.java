import java.net.Socket;

/**
 * A client connected to the OCS port: its certificate and its socket.
 */
public class ocsConnection {

   private String cert;
   private Socket socket;

   public ocsConnection(String cert, Socket socket) {
      this.cert = cert;
      this.socket = socket;
   }

   public String getCert() {
      return(cert);
   }

   public Socket getSocket() {
      return(socket);
   }
} // EOC
