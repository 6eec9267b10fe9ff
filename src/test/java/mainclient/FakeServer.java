/*
 * Plays the server side for client tests on localhost:65430 and bundles the Swing helpers those
 * tests use. The constructor binds the port and sets server.host, so it must run before the client
 * connects; accept then takes that single connection, after which read and send exchange lines.
 * Socket reads and accept time out after five seconds, so a missing line fails the test instead of
 * hanging it. The static helpers run every Swing access on the event thread through onEdt and poll
 * with waitFor, which window and closeDialog build on.
 */
package mainclient;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Test-Gegenstelle auf localhost:65430, mit der sich die ClientCom des Clients verbindet, und
 * Hilfen, um auf Fenster im Event-Dispatch-Thread zu warten.
 */
public class FakeServer implements AutoCloseable {
	/**
	 * Created unbound so that address reuse can be switched on before bind; it must be set first
	 * to take effect, letting back-to-back tests rebind the port.
	 */
	private final ServerSocket server = new ServerSocket();
	private Socket socket;
	private BufferedReader in;
	private PrintWriter out;

	public FakeServer() throws IOException {
		System.setProperty("server.host", "localhost");
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress("localhost", 65430));
		// The timeout makes accept throw SocketTimeoutException after five seconds if the client
		// never connects.
		server.setSoTimeout(5000);
	}

	public void accept() throws IOException {
		socket = server.accept();
		socket.setSoTimeout(5000);
		in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		// Autoflush sends each println immediately, so the client sees lines without an explicit
		// flush.
		out = new PrintWriter(socket.getOutputStream(), true);
	}

	public String read() throws IOException {
		// Gives null once the client has closed its end and throws after five seconds without a
		// line.
		return in.readLine();
	}

	public void send(String line) {
		out.println(line);
	}

	/** Beendet die Verbindung regulaer, wie ein Server, der die Session schliesst. */
	public void hangUp() throws IOException {
		socket.close();
	}

	/** Beendet eine noch offene Verbindung und schliesst den Dialog, den der Client dazu zeigt. */
	@Override
	public void close() throws IOException {
		// An open socket means the test did not hang up itself; closing it makes the client show
		// its session-ended dialog, which has to be dismissed here.
		if (socket != null && !socket.isClosed()) {
			socket.close();
			closeDialog("Session seitens des Servers beendet.");
		}
		server.close();
		onEdt(() -> {
			// Disposing every window keeps later tests' window() and closeDialog lookups from
			// finding leftovers, since both only consider showing windows.
			for (Window w : Window.getWindows()) w.dispose();
		});
	}

	public static void onEdt(Runnable r) {
		try {
			// invokeAndWait blocks until the Runnable has run, so its effects are visible to the
			// caller; any failure becomes an AssertionError that fails the test.
			SwingUtilities.invokeAndWait(r);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Tippt den Text und loest die Enter-Taste des Eingabefelds aus. */
	public static void pressEnter(JTextArea field, String text) {
		onEdt(() -> {
			field.setText(text);
			// Takes the action bound to Enter in the focused input map and invokes it directly, so
			// no focus or real key event is needed.
			Object key = field.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke("ENTER"));
			field.getActionMap().get(key).actionPerformed(new ActionEvent(field, 0, ""));
		});
	}

	public static void waitFor(String what, BooleanSupplier condition) {
		// Checks the condition on the event thread about every 20 milliseconds for up to five
		// seconds, then fails naming what was awaited.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			// A one-element array lets the lambda pass the result out, because a local variable
			// used there must stay effectively final.
			boolean[] ok = new boolean[1];
			onEdt(() -> ok[0] = condition.getAsBoolean());
			if (ok[0]) return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("Zeitueberschreitung: " + what);
	}

	public static <T extends Window> T window(Class<T> type) {
		List<T> found = new ArrayList<>();
		waitFor(type.getSimpleName(), () -> {
			// Clearing on each pass keeps only windows seen in the latest scan; the first of them,
			// in getWindows order, is returned.
			found.clear();
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) found.add(type.cast(w));
			}
			return !found.isEmpty();
		});
		return found.get(0);
	}

	/** Wartet auf den Fehlerdialog mit diesem Text und schliesst ihn. */
	public static void closeDialog(String message) {
		waitFor("Dialog " + message, () -> {
			for (Window w : Window.getWindows()) {
				// Only a showing dialog whose option pane message equals the text exactly counts;
				// the first match is disposed.
				if (w instanceof JDialog d && w.isShowing() && components(d, JOptionPane.class).stream()
						.anyMatch(pane -> message.equals(pane.getMessage()))) {
					d.dispose();
					return true;
				}
			}
			return false;
		});
	}

	/**
	 * Depth-first with each component listed before its children, in getComponents order; the
	 * tests' get(0) lookups and label lists depend on that order.
	 */
	public static <T extends Component> List<T> components(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) found.add(type.cast(c));
			if (c instanceof Container inner) found.addAll(components(inner, type));
		}
		return found;
	}
}
