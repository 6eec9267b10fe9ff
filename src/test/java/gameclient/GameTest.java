/*
 * Exercises the in-game controller against a FakeServer connection without going through the start
 * screen. Setup binds FakeServer first, so the port is listening and server.host is set before
 * ClientCom connects, then accepts that connection and builds ControllerGame on the event thread
 * with a board whose only ship cell is row 2, column 4. Each test either clicks in the view and
 * reads the line the client wrote, or sends protocol lines with receive and polls the view until
 * the expected change shows. The socket and all windows are torn down after every test.
 */
package gameclient;

import static mainclient.FakeServer.closeDialog;
import static mainclient.FakeServer.components;
import static mainclient.FakeServer.onEdt;
import static mainclient.FakeServer.pressEnter;
import static mainclient.FakeServer.waitFor;
import static mainclient.FakeServer.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import mainclient.ClientCom;
import mainclient.FakeServer;

/**
 * Baut das Spielfenster wie Client.startGame ueber einer verbundenen ClientCom und spielt die
 * Zeilen der Gegenstelle durch.
 */
class GameTest {
    FakeServer server;
    ControllerGame controller;
    ViewGame view;

    @BeforeEach
    void openGame() throws Exception {
        server = new FakeServer();
        ClientCom com = new ClientCom(false);
        com.contactServer();
        server.accept();
        int[][] board = new int[10][10];
        // Value 1 marks a ship cell; the own board is expected to show it GREEN, and the shot and
        // loss tests aim at this same cell.
        board[2][4] = 1;
        // onEdt uses invokeAndWait, so controller is assigned before the next line reads its view.
        onEdt(() -> controller = new ControllerGame(com, board));
        view = controller.view;
    }

    @AfterEach
    void stop() throws Exception {
        server.close();
    }

    /**
     * Sending alone is not enough because the client handles the line asynchronously; waitFor
     * polls the condition and fails with the given name after five seconds.
     */
    void receive(String line, String what, java.util.function.BooleanSupplier done) {
        server.send(line);
        waitFor(what, done);
    }

    @Test
    void aimedCellIsShot() throws Exception {
        assertEquals(Color.GREEN, view.myBoardLabels[2][4].getBackground());
        // Row 2, column 4 is shown as "e3": the column picks the letter counted from a = 0, and
        // the row is given 1-based.
        onEdt(() -> view.oppBoardButtons[2][4].doClick());
        assertEquals("anvisiert: e3", view.targetLabel.getText());
        onEdt(() -> view.confirmButton.doClick());
        assertEquals("sho;e3", server.read());
    }

    @Test
    void shotResultsColourBothBoards() {
        // The last field 1 is expected to mean the player moves first; turnsSwitchAndTimeoutIsSent
        // sends 2 and expects the opponent's turn.
        receive("sta;Bob;1", "sta", () -> view.turnLabel.getText().equals("Du bist dran."));
        // The result lines carry message, row and column: sho1 and sho2 colour the opponent board
        // black or white, sho3 and sho4 colour the own board red or yellow.
        receive("sho1;Treffer;2;4", "sho1", () -> Color.BLACK.equals(view.oppBoardButtons[2][4].getBackground()));
        receive("sho2;Wasser;9;0", "sho2", () -> Color.WHITE.equals(view.oppBoardButtons[9][0].getBackground()));
        receive("sho3;Gegner trifft;2;4", "sho3", () -> Color.RED.equals(view.myBoardLabels[2][4].getBackground()));
        receive("sho4;Gegner verfehlt;0;9", "sho4", () -> Color.YELLOW.equals(view.myBoardLabels[0][9].getBackground()));
        receive("sho5;Du bist nicht dran.", "sho5", () -> view.chatContentTextArea.getText().endsWith("Du bist nicht dran.\n"));
        // Every message, including the sho5 line that has no cell, is appended to the chat area in
        // arrival order, each followed by a newline.
        assertEquals("Treffer\nWasser\nGegner trifft\nGegner verfehlt\nDu bist nicht dran.\n", view.chatContentTextArea.getText());
    }

    @Test
    void turnsSwitchAndTimeoutIsSent() throws Exception {
        receive("sta;Bob;2", "sta", () -> view.oppLabel.getText().equals("vs Bob"));
        assertEquals("Gegner ist dran.", view.turnLabel.getText());
        assertNull(controller.model.turnTimer);
        // The countdown label is expected to tick even while turnTimer is still null during the
        // opponent's turn.
        waitFor("Countdown", () -> view.timerLabel.getText().equals("59 Sekunden"));

        receive("tur;Du bist dran.", "tur", () -> view.turnLabel.getText().startsWith("Du bist dran."));
        assertNotNull(controller.model.turnTimer);
        // Called directly so the test need not wait out the countdown; it is expected to send
        // "tim;" at once.
        controller.handleTimeout();
        assertEquals("tim;", server.read());
    }

    @Test
    void chatSendsAndShowsLines() throws Exception {
        // The surrounding spaces are expected to be trimmed before sending.
        pressEnter(view.chatMsgTextArea, "  gut gezielt ");
        assertEquals("cha;gut gezielt", server.read());
        onEdt(() -> {
            view.chatMsgTextArea.setText("danke");
            view.chatEnterButton.doClick();
        });
        assertEquals("cha;danke", server.read());
        // Everything after the first semicolon is shown, so a semicolon inside the text survives;
        // an empty text then gives an empty chat line.
        receive("cha;Spieler 2: gg;wp", "cha", () -> view.chatContentTextArea.getText().equals("Spieler 2: gg;wp\n"));
        receive("cha;", "cha", () -> view.chatContentTextArea.getText().equals("Spieler 2: gg;wp\n\n"));
    }

    /**
     * Disposing the window matters: window() only returns showing windows, so the second call in
     * the win/loss test finds the new end window instead of the old one.
     */
    List<String> endWindowTexts() {
        EndWindow end = window(EndWindow.class);
        List<String> texts = components(end.getContentPane(), JLabel.class).stream().map(JLabel::getText)
                .collect(Collectors.toList());
        end.dispose();
        return texts;
    }

    @Test
    void winnerAndLoserGetTheEndWindow() {
        receive("sta;Bob;1", "sta", () -> view.turnLabel.getText().equals("Du bist dran."));
        // The end line carries message, row, column, Elo change and new Elo; the expected label
        // puts a "+" before the change, so -15 reads "+-15".
        server.send("win;Versenkt!;3;7;15;1015");
        assertEquals(List.of("...", "Glückwunsch! Du hast gewonnen!", "Neue Elo: 1015(+15)"), endWindowTexts());
        assertEquals(Color.BLACK, view.oppBoardButtons[3][7].getBackground());

        server.send("los;Verloren;2;4;-15;985");
        assertEquals(List.of("...", "Du wurdest besiegt!", "Neue Elo: 985(+-15)"), endWindowTexts());
        assertEquals(Color.RED, view.myBoardLabels[2][4].getBackground());
    }

    @Test
    void serverEndingTheConnectionIsShown() throws Exception {
        // Because the socket is then closed, close() in teardown does not wait for a second
        // dialog.
        server.hangUp();
        closeDialog("Session seitens des Servers beendet.");
    }
}
