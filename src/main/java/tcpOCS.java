import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

public class tcpOCS{

	private Socket sock;
	private int stage = 0;	
	private static boolean DEBUG = true;
	private BufferedReader in;
	private PrintWriter out;
	private static String RETCHARS = new String("\r\n");
	private String CERTIFICATE;
	
	public tcpOCS(String server,int port,String username,String password,String group){
		connect(server,port,username,password,group);
	}

	public tcpOCS(){
		connect("localhost",3128,"demo","","openocs");	
	}

	private int connect(String server,int port,String username,String password,String group){
		String fromServer;

		try {
			stage =0;
			// Open the socket 
			sock = new Socket(server,port);
			stage++;
			// Prepare
			out = new PrintWriter(sock.getOutputStream(), true);
			in = new BufferedReader(new InputStreamReader(sock.getInputStream()));
			if((fromServer = in.readLine())==null){
				closeConnection();
				/*
					The connection has just returned a null, its not worth continuing 
					just return a (-1) value to say theres been an IO Error of some sort	
				*/
				return -1;
			}
			stage++;
			/************************************************************************
			*
			*	Status 0, OK
			*	Status 1, IO Error
			*	Status 2, Server limit reached
			*	Status 3, Server offline
			*	Status 4, Authentication Server Error
			*	Status 5, User Disabled
			*	Status 6, Group Disabled
			*	Status 7, Maximum users for group reached
			*	Status 8, Access to group denied
			*	Status 9, No certificate received
			*
			*************************************************************************/
			if(DEBUG)System.out.println(fromServer);
			if(fromServer.endsWith("FULL")){
				closeConnection();
				return 2;
			}
			if(fromServer.endsWith("DISABLED")){
				closeConnection();
				return 3;
			}	
			if(!fromServer.endsWith("READY")){
				closeConnection();
				return 4;
			}
			/****************************************************************************
			* 
			* The greeting must come from an OCS server
			* 
			*****************************************************************************/
			if(!fromServer.startsWith("OCS")){
				closeConnection();
                               		return 4;
			}else{
				/*************************************************************************
				*
				**	USER 							 *
				*	PASSWD 							 *
				*	GROUP 							 *
				*										 *
				**************************************************************************/
				md5auth md5;
				out.println("USER "+username);
				out.flush();
				stage++;
				if((fromServer = in.readLine())==null){
					closeConnection();
					/*
						The connection has just returned a null, its not worth continuing 
						just return a (-1) value to say theres been an IO Error of some sort	
					*/
					return -1;
				}
				stage++;
				if(fromServer.equals("USER DISABLED")){
					closeConnection();
					return 5;
				}
				if(!fromServer.equals("USER OK")){
					closeConnection();
					return 4;
				}
				/*
					Generate our md5 object based on the user password 
				*/
				md5 = new md5auth(password);	
				/*
					Pass over the password as an md5 	
				*/
				out.println("PASSWD "+md5.getResult());
				out.flush();
				stage++;
				if((fromServer = in.readLine())==null){
					closeConnection();
					/*
						The connection has just returned a null, its not worth continuing 
						just return a (-1) value to say theres been an IO Error of some sort	
					*/
					return -1;
				}
				stage++;
				if(!fromServer.equals("PASSWD OK")){
					closeConnection();
					return 4;
				}
				/*	
					Send the md5 together with the username and the group	
				*/
				out.println("GROUP "+md5.getResult()+" "+username+" "+group);
				out.flush();
				stage++;
				if((fromServer = in.readLine())==null){
					closeConnection();
					/*
						The connection has just returned a null, its not worth continuing 
						just return a (-1) value to say theres been an IO Error of some sort	
					*/
					return -1;
				}
				stage++;
				if(fromServer.equals("GROUP DISABLED")){
					closeConnection();
					return 6;
				}
				if(fromServer.equals("GROUP NUSER")){
					closeConnection();
					return 7;
				}
				if(fromServer.equals("GROUP NONE")){
					closeConnection();
					return 8;
				}
				if(!fromServer.equals("GROUP OK")){
					closeConnection();
					return 4;	
				}
				if((fromServer = in.readLine())==null){
					closeConnection();
					/*
						The connection has just returned a null, its not worth continuing 
						just return a (-1) value to say theres been an IO Error of some sort	
					*/
					return -1;
				}
				stage++;
				if(!fromServer.startsWith("CERT")){
					closeConnection();
					return 9;
				}else{
					CERTIFICATE = new String(fromServer.substring(5,fromServer.length()));
				}
				stage++;
				closeConnection();
				return 0;
			}			
		}
		catch (IOException e){
			e.printStackTrace();
			try{
				if (sock != null) sock.close();
			}
			catch (IOException e1){}
		}
		return 1;
	}

	public String getCertificate(){
		return CERTIFICATE;
	}

	private void closeConnection(){
		try{
			out.close();
			in.close();
		}
		catch (IOException e){}
	}

	public int getStage(){
		return stage;
	}
}
