/*
 * Entry point that connects to the server, asks for a session code on a start screen and, once the
 * server accepts it, opens the placement screen. In debug mode it skips the start screen and sends
 * a debug-mode request instead. The single ClientCom is shared with both controllers, and the
 * placement controller replaces the start screen's message listener with its own.
 */
package mainclient;

import gameclient.ControllerGame;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jaldeno.ControllerPregame;
import jaldeno.ViewPregame;
import jaldeno.ViewStartscreen;

public class Client {

	public ClientCom com;

	//MVC
	ViewPregame pview;
	ControllerPregame pcontroller;
	ViewStartscreen startScreen;


	public Client(boolean debugMode){
		com = new ClientCom(debugMode);
	}

	public ClientCom getCom() {
		return com;
	}

	/**
	 * Must follow startPregame because it reads the board from pcontroller's model; the array
	 * itself is handed on, not a copy.
	 */
	public void startGame() {
		int[][] finalPlayerBoard = pcontroller.model.getBoardState();
		new ControllerGame(com, finalPlayerBoard);
	}

	public static void main(String[] args) {
		// Set in code, so no program argument changes which branch runs.
		boolean debugMode = false;

		if (debugMode) {
			System.out.println("Debug-Modus aktiviert");
			Client c = new Client(true);
			c.pview = new ViewPregame();
			c.pcontroller = new ControllerPregame(c.pview, c);
			c.com.contactServer();
			c.com.submitRequest("mode;debug");
		} else {
			System.out.println("Debug-Modus deaktiviert");
			SwingUtilities.invokeLater(() -> {
				Client client = new Client(false);
				client.com.contactServer();

				// Erste View (Session-Code-Eingabe)
				client.startScreen = new ViewStartscreen (e -> {
					String sessionCode = e.getActionCommand();
					System.out.println("Eingegebener Code: " + sessionCode);
					// Schicke Session Code mit Validierungs-Anfrage an Server
					client.com.submitRequest("validate_session;" + sessionCode);
				});

				// Listener um Server-Antworten über UI zu informieren
				client.com.setMessageListener(msg -> {
					// Antwort bei gültigem Sessioncode
					if (msg.startsWith("validation_ok")) {
						// Server lines arrive on the connection's reading thread, so closing the
						// start screen and building the placement screen are moved to the Swing
						// thread.
						SwingUtilities.invokeLater(() -> {
							client.startScreen.dispose();
							startPregame(client);
						});
					}
					// Antwort bei ungültigem Sessioncode
					else if (msg.startsWith("validation_failed") || msg.startsWith("already_started")) {
						SwingUtilities.invokeLater(() ->
								JOptionPane.showMessageDialog(client.startScreen, "Ungültiger Sessioncode. Bitte erneut versuchen.", "Fehler", JOptionPane.ERROR_MESSAGE)
						);
					}
				});
			});
		}
	}

	// Start Pregame-Phase
	private static void startPregame(Client c) {
		c.pview = new ViewPregame();
		c.pcontroller = new ControllerPregame(c.pview, c);
	}
}
