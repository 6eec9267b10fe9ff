/*
 * Drives the whole client the way a player would: Client.main runs in the test JVM and connects to
 * a FakeServer that was bound first, so the port and server.host are ready. login types a code,
 * answers the validate_session line with validation_ok and waits for the placement window, which
 * the placement and chat tests then use by clicking buttons on the event thread. One test instead
 * starts the client as a separate process with nothing listening. Ship counters are static and are
 * reset before each test.
 */
package jaldeno;

import static mainclient.FakeServer.closeDialog;
import static mainclient.FakeServer.components;
import static mainclient.FakeServer.onEdt;
import static mainclient.FakeServer.pressEnter;
import static mainclient.FakeServer.waitFor;
import static mainclient.FakeServer.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import gameclient.ViewGame;
import mainclient.Client;
import mainclient.FakeServer;

/**
 * Startet den Client wie ein Spieler ueber Client.main gegen eine Test-Gegenstelle und bedient
 * Startbildschirm und Schiffsplatzierung.
 */
class PregameTest {
    FakeServer server;
    ViewStartscreen startScreen;
    ViewPregame view;

    @BeforeEach
    void startClient() throws Exception {
        Ship.resetAllCounts();
        server = new FakeServer();
        // main has to return for accept to run; accept then waits up to five seconds for the
        // client's connection.
        Client.main(new String[0]);
        server.accept();
        startScreen = window(ViewStartscreen.class);
    }

    @AfterEach
    void stop() throws Exception {
        server.close();
    }

    void enterCode(String code) {
        // The code field is taken as the first JTextField in depth-first component order.
        onEdt(() -> components(startScreen.getContentPane(), JTextField.class).get(0).setText(code));
    }

    JButton startButton() {
        return components(startScreen.getContentPane(), JButton.class).get(0);
    }

    void login() throws Exception {
        enterCode("123456");
        onEdt(() -> startButton().doClick());
        assertEquals("validate_session;123456", server.read());
        server.send("validation_ok");
        view = window(ViewPregame.class);
    }

    void click(AbstractButton button) {
        onEdt(button::doClick);
    }

    @Test
    void clientWithoutServerReportsPortAndExits() throws Exception {
        server.close();
        // A separate JVM with the compiled classes is used so the client's exit does not end the
        // test run; the FakeServer was closed first, so nothing listens on 65430.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dserver.host=localhost",
                "-cp", "target/classes", "mainclient.Client").redirectErrorStream(true).start();
        // Reading to end of stream returns once the process has ended; merged stderr means the
        // message is found on either stream.
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(output.contains("Server nicht an Port 65430"), output);
        assertNotEquals(0, p.waitFor());
    }

    @Test
    void sessionCodeIsValidatedByServer() throws Exception {
        enterCode("12345");
        // A five-digit code keeps the start button disabled; six digits enable it.
        assertFalse(startButton().isEnabled());
        enterCode("123456");
        assertTrue(startButton().isEnabled());

        click(startButton());
        assertEquals("validate_session;123456", server.read());
        // validation_failed and already_started lead to the same dialog, and the start screen
        // stays open.
        server.send("validation_failed");
        closeDialog("Ungültiger Sessioncode. Bitte erneut versuchen.");
        click(startButton());
        // Discards the repeated validate_session line so the next read sees later output.
        server.read();
        server.send("already_started");
        closeDialog("Ungültiger Sessioncode. Bitte erneut versuchen.");
        assertTrue(startScreen.isShowing());

        login();
        waitFor("Startbildschirm geschlossen", () -> !startScreen.isShowing());
    }

    @Test
    void shipsArePlacedAndRemovedByHand() throws Exception {
        login();
        click(view.btnPlaceShip4);
        // With the default orientation the ship runs downward, so from row 0, column 0 all four
        // cells lie on the outer ring and placement is refused.
        click(view.board[0][0]);
        assertEquals("Schiff kann hier nicht platziert werden.", view.infoLabel.getText());
        click(view.board[1][1]);
        // The vertical four-ship from row 1, column 1 ends at row 4; placed cells turn LIGHT_GRAY.
        assertEquals(Color.LIGHT_GRAY, view.board[4][1].getBackground());
        assertEquals("Noch 0 4er", view.place4Label.getText());
        assertFalse(view.btnPlaceShip4.isEnabled());

        click(view.btnPlaceShip2);
        // Toggling the box switches to horizontal, so the two-ship from row 6, column 3 also
        // covers column 4.
        click(view.orientationCheckBox);
        click(view.board[6][3]);
        assertEquals(Color.LIGHT_GRAY, view.board[6][4].getBackground());
        assertEquals("Noch 2 2er", view.place2Label.getText());

        // Row 3, column 1 belongs to the four-ship, so the click removes that whole ship instead
        // of placing the selected two-ship.
        click(view.board[3][1]);
        assertEquals("4er Schiff entfernt.", view.infoLabel.getText());
        assertEquals(Color.BLUE, view.board[1][1].getBackground());
        assertTrue(view.btnPlaceShip4.isEnabled());

        click(view.btnRemoveAll);
        // Removing all ships clears the board and restores the two-ship counter from 2 to 3.
        assertEquals(Color.BLUE, view.board[6][3].getBackground());
        assertEquals("Noch 3 2er", view.place2Label.getText());
    }

    @Test
    void randomPlacementPlacesAllTenShips() throws Exception {
        login();
        click(view.randomBoardButton);
        long shipCells = Arrays.stream(view.board).flatMap(Arrays::stream)
                .filter(b -> b.getBackground().equals(Color.LIGHT_GRAY)).count();
        // Twenty grey cells equal the cells of all ten ships, and every counter reaches zero.
        assertEquals(20, shipCells);
        for (JLabel counter : new JLabel[] {view.place1Label, view.place2Label, view.place3Label, view.place4Label}) {
            assertTrue(counter.getText().startsWith("Noch 0 "));
        }
    }

    @Test
    void chatSendsTypedTextOnlyAndShowsIncoming() throws Exception {
        login();
        // With an empty text nothing is sent, which the next read proves by returning "cha;Hallo".
        click(view.chatEnterButton);
        onEdt(() -> view.chatMsgTextArea.setText("Hallo"));
        click(view.chatEnterButton);
        assertEquals("cha;Hallo", server.read());
        pressEnter(view.chatMsgTextArea, "per Enter");
        assertEquals("cha;per Enter", server.read());

        server.send("cha;Spieler 2: Moin");
        server.send("cha;");
        server.send("cha;a;b");
        // Lines show in arrival order, an empty text gives an empty line and the text after the
        // first semicolon is kept whole.
        waitFor("Chatzeilen", () -> view.chatContentTextArea.getText().equals("Spieler 2: Moin\n\na;b\n"));
    }

    @Test
    void gameStartsOnceShipsArePlacedAndSessionIsReady() throws Exception {
        login();
        click(view.startButton);
        // Nothing is sent while ships are missing, so the next read is the board line.
        assertEquals("Bitte platziere zuerst alle Schiffe vollständig!", view.infoLabel.getText());

        click(view.randomBoardButton);
        click(view.startButton);
        String board = server.read();
        // The board line is "board;" followed by ten rows of ten values 0, 1 or 2,
        // comma-separated, each row ending in "|".
        assertTrue(board.matches("board;(([012],){9}[012]\\|){10}"), board);
        server.send("no session");
        closeDialog("Gegner ist noch nicht beigetreten.");

        click(view.startButton);
        // A retry resends the same board, and the window stays open after "no session".
        assertEquals(board, server.read());
        assertTrue(view.isShowing());
        server.send("sta;Spieler 2;1");
        // The chat line sent after sta acts as a marker: once it shows, sta has been handled.
        server.send("cha;nach sta");
        waitFor("sta verarbeitet", () -> view.chatContentTextArea.getText().contains("nach sta"));
        click(view.startButton);
        ViewGame game = window(ViewGame.class);
        assertEquals(board, server.read());
        assertFalse(view.isShowing());
        long green = components(game.getContentPane(), JLabel.class).stream()
                .filter(l -> l.isOpaque() && Color.GREEN.equals(l.getBackground())).count();
        // Twenty opaque green labels in the game window show the placed ship cells carried over as
        // the own board.
        assertEquals(20, green);
    }
}
