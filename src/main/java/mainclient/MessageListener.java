/*
 * Receives each line read from the server, on the reading thread.
 */
package mainclient;

public interface MessageListener {
	void receiveMsg(String msg);
}
