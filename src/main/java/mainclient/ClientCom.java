/*
 * Owns the socket to the game server. contactServer opens it and starts a background thread that
 * reads lines and hands each one to the registered MessageListener, while submitRequest writes one
 * line per request. Requests are plain text, a tag followed by ';' and the payload.
 */
package mainclient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ClientCom {
	private Socket sock;
	private PrintWriter serverOut;
	private BufferedReader serverIn;
	private static BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
	private boolean debugMode;
	private MessageListener listener;
	
	public ClientCom(boolean debugMode) {
		this.debugMode = debugMode;
	}
	
	public void contactServer() {	
		// The host comes from the server.host system property with a built-in default; an empty
		// value means localhost.
		String host = System.getProperty("server.host", "gameserver.example");
		
		if (host.equals("")) host = "localhost";
		
		try {
			// Any failure to connect ends the whole process with status -1.
			sock = new Socket(host, 65430);
			// Auto-flush makes each println go out at once.
			serverOut = new PrintWriter(sock.getOutputStream(), true);
			serverIn = new BufferedReader (new InputStreamReader(sock.getInputStream()));
		}
		catch (UnknownHostException ex) {
			System.err.println("Host unbekannt");
			System.exit (-1);
		} 
		catch (IOException ex) {
			System.err.println("Server nicht an Port 65430 verf\u00fcgbar");
			System.exit(-1);
		}
		
		System.out.println("Verbindung zu Server wurde hergestellt ...");
		startListening();
	}

	// Schicke Anfrage an MyServer
	public void submitRequest(String request) {
	    // Needs contactServer to have run first, since serverOut is set there.
	    System.out.println(request + " von ClientCom an MyServer gesendet.");
		serverOut.println(request);
	}

	public synchronized void sendBoardState(String boardState) {
	    submitRequest("board;" + boardState);
	}

	// method to listen to server response
	void startListening(){
		System.out.println("startListening() aufgerufen (Thread: " + Thread.currentThread().getName() + ")");

		// listening thread, doesn't interfere with handling user inputs
		new Thread(() -> {
			try {
				String line;
				// Each line is delivered on this thread, so listeners must pass Swing work to the
				// event thread; a line read while no listener is set is only logged and dropped.
				while ((line = serverIn.readLine()) != null) {
					System.out.println("Nachricht empfangen: " + line);

					if (listener != null) {
						listener.receiveMsg(line); // push messages to controller
					} else {
						System.err.println("Kein MessageListener registriert!");
					}
				}
				// readLine returned null, meaning the server closed the stream; this and a read
				// error show the same dialog.
				System.err.println("Socket geschlossen");
				SwingUtilities.invokeLater(() ->
						JOptionPane.showMessageDialog(null, "Session seitens des Servers beendet.", "Fehler", JOptionPane.ERROR_MESSAGE));
			} catch (IOException e) {
				System.err.println("fehler bei listener");
				SwingUtilities.invokeLater(() ->
						JOptionPane.showMessageDialog(null, "Session seitens des Servers beendet.", "Fehler", JOptionPane.ERROR_MESSAGE));
			} finally {
				// Whichever way reading ends, the connection is closed with it.
				try {
					sock.close();
				} catch (IOException e) {
					System.err.println("fehler beim Schliessen");
				}
			}
		}).start();
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	public void setMessageListener(MessageListener ml) {
		this.listener = ml;
	}
}
