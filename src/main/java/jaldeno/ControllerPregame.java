/*
 * Drives the ship-placement screen that comes before a match. Button and board clicks change a
 * ModelPregame grid and the shared static counts in Ship, and each change is followed by
 * repainting the board, count labels and size buttons from that state. The same object is the
 * connection's message listener. Server lines arrive on the reading thread, the model parses them
 * into tagged Responses, and they either set the sessionReady flag or go to the Swing thread as
 * chat text or error dialogs. Starting is only possible once every count has reached zero; the
 * board is then serialized and sent.
 */
package jaldeno;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import mainclient.Client;
import mainclient.MessageListener;
import mainclient.Response;

public class ControllerPregame implements MessageListener {

    public ViewPregame view;
    public ModelPregame model;
    Client main;
    /**
     * Written on the connection's reading thread by receiveMsg and read on the Swing thread in
     * startGame, hence volatile; when it is true, the next start request closes this screen.
     */
    volatile boolean sessionReady = false;

    /**
     * Ship length chosen for the next board click, 1 to 4; 0 means nothing is selected, and clicks
     * on empty cells then only show a hint.
     */
    private int selectedShipSize = 0;


    /**
     * The model is created before initListeners and the refresh calls, which all read it; the
     * labels start from Ship's current static counts, which are not reset here.
     */
    public ControllerPregame(ViewPregame v, Client c){
        view = v;
        main = c;
        model = new ModelPregame();

        initListeners();
        updateAllCountLabels();
        updateShipButtons();
        updateBoardDisplay();
    }

    void initListeners() {
        // Replaces whatever listener the connection had, such as the start screen's, so from here
        // on every server line reaches receiveMsg.
        main.getCom().setMessageListener(this);

        view.btnPlaceShip1.addActionListener(e -> setShipSize(1, view.btnPlaceShip1));
        view.btnPlaceShip2.addActionListener(e -> setShipSize(2, view.btnPlaceShip2));
        view.btnPlaceShip3.addActionListener(e -> setShipSize(3, view.btnPlaceShip3));
        view.btnPlaceShip4.addActionListener(e -> setShipSize(4, view.btnPlaceShip4));

        for (int r = 0; r < ModelPregame.BOARD_SIZE; r++) {
            for (int c = 0; c < ModelPregame.BOARD_SIZE; c++) {
                // Per-iteration copies are needed because a lambda may only capture effectively
                // final variables, and r and c change with the loop.
                int finalR = r;
                int finalC = c;
                view.board[r][c].addActionListener(e -> onBoardClick(finalR, finalC));
            }
        }

        view.btnRemoveAll.addActionListener(e -> clearAllShips());
        view.randomBoardButton.addActionListener(e -> placeShipsRandomly());
        view.startButton.addActionListener(e -> startGame());

        // Chat Enter Btn Listener
        view.chatEnterButton.addActionListener(e -> {
            // The trimmed text is sent only if it is neither empty nor the gray placeholder set by
            // the focus listener below; for example, typing hi sends cha;hi.
            String msg = view.chatMsgTextArea.getText().trim();
            if (!msg.isEmpty() && !msg.equals("Nachricht eingeben...")) {
                main.getCom().submitRequest("cha;" + msg);
                view.chatMsgTextArea.setText("");
            }
        });

        // Shows a gray placeholder while the area is empty and unfocused, and clears it on focus
        // so typing starts on an empty area in black.
        view.chatMsgTextArea.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                if (view.chatMsgTextArea.getText().equals("Nachricht eingeben...")) {
                    view.chatMsgTextArea.setText("");
                    view.chatMsgTextArea.setForeground(Color.BLACK);
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                if (view.chatMsgTextArea.getText().isEmpty()) {
                    view.chatMsgTextArea.setText("Nachricht eingeben...");
                    view.chatMsgTextArea.setForeground(Color.GRAY);
                }
            }
        });

        // Enter senden statt Zeilenumbruch
        InputMap inputMap = view.chatMsgTextArea.getInputMap(JComponent.WHEN_FOCUSED);
        ActionMap actionMap = view.chatMsgTextArea.getActionMap();

        // Binding ENTER in the focused input map overrides the text area's own ENTER action; the
        // body repeats the chat button's checks and send.
        inputMap.put(KeyStroke.getKeyStroke("ENTER"), "sendMessage");
        actionMap.put("sendMessage", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String msg = view.chatMsgTextArea.getText().trim();
                if (!msg.isEmpty() && !msg.equals("Nachricht eingeben...")) {
                    main.getCom().submitRequest("cha;" + msg);
                    view.chatMsgTextArea.setText("");
                }
            }
        });
    }

    /**
     * Choosing a size with no ships left clears the selection instead of keeping the old one;
     * Ship.getCount returns 0 for sizes outside 1 to 4, so those are refused too.
     */
    private void setShipSize(int size, JButton clickedButton) {
        if (Ship.getCount(size) > 0) {
            selectedShipSize = size;
            view.infoLabel.setText("Platziere ein " + size + "er Schiff. Klicke in das Spielfeld.");
        } else {
            view.infoLabel.setText("Keine " + size + "er Schiffe mehr verfügbar.");
            selectedShipSize = 0;
        }
    }

    /**
     * A click on an existing ship always removes it, whatever size is selected. Otherwise the
     * selected size is placed with its first cell at (r, c), running right when the orientation
     * box is checked and down when it is not. Model, counts and display are changed together so
     * the counts match the ships on the board.
     */
    private void onBoardClick(int r, int c) {
        PlacedShip shipAtLocation = model.getShipAtPos(r, c);

        if (shipAtLocation != null) {
            int removedShipSize = shipAtLocation.getSize();
            model.execRemoveShip(shipAtLocation);
            Ship.incCount(removedShipSize);

            updateBoardDisplay();
            updateShipCountLabel(removedShipSize);
            updateShipButtons();
            view.infoLabel.setText(removedShipSize + "er Schiff entfernt.");
            selectedShipSize = 0;
        } else if (selectedShipSize > 0) {
            // The count is checked again at click time because choosing a size and placing it are
            // separate events.
            if (Ship.getCount(selectedShipSize) <= 0) {
                view.infoLabel.setText("Keine Schiffe der Größe " + selectedShipSize + " mehr verfügbar.");
                selectedShipSize = 0;
                return;
            }

            boolean isHorizontal = view.orientationCheckBox.isSelected();
            if (model.isValidPlacement(r, c, selectedShipSize, isHorizontal)) {
                model.execPlaceShip(r, c, selectedShipSize, isHorizontal);
                Ship.decCount(selectedShipSize);

                updateBoardDisplay();
                updateShipCountLabel(selectedShipSize);
                updateShipButtons();
                view.infoLabel.setText(selectedShipSize + "er Schiff platziert.");
                // The selection stays for repeated placements of the same size and is dropped once
                // that size runs out, for example after the fourth ship of length 1.
                if (Ship.getCount(selectedShipSize) == 0) {
                    selectedShipSize = 0;
                }
            } else {
                view.infoLabel.setText("Schiff kann hier nicht platziert werden.");
            }
        } else {
            view.infoLabel.setText("Wähle einen Schiffstyp oder klicke auf ein Schiff zum Entfernen.");
        }
    }

    /**
     * Cells holding 1 are ship cells and show light gray; water (0) and buffer (2) both show blue,
     * so the buffer is not visible to the player.
     */
    private void updateBoardDisplay() {
        int[][] boardState = model.getBoardState();
        for (int r = 0; r < ModelPregame.BOARD_SIZE; r++) {
            for (int c = 0; c < ModelPregame.BOARD_SIZE; c++) {
                if (boardState[r][c] == 1) {
                    view.board[r][c].setBackground(Color.LIGHT_GRAY);
                } else {
                    view.board[r][c].setBackground(Color.BLUE);
                }
            }
        }
    }

    /**
     * Only the label for the given size is rewritten, so callers that change several counts use
     * updateAllCountLabels.
     */
    private void updateShipCountLabel(int size) {
        switch (size) {
            case 1: view.place1Label.setText("Noch " + Ship.getShip1() + " 1er"); break;
            case 2: view.place2Label.setText("Noch " + Ship.getShip2() + " 2er"); break;
            case 3: view.place3Label.setText("Noch " + Ship.getShip3() + " 3er"); break;
            case 4: view.place4Label.setText("Noch " + Ship.getShip4() + " 4er"); break;
        }
    }

    private void updateAllCountLabels() {
        updateShipCountLabel(1);
        updateShipCountLabel(2);
        updateShipCountLabel(3);
        updateShipCountLabel(4);
    }

    /**
     * A size button is enabled only while that size has ships left.
     */
    private void updateShipButtons() {
        view.btnPlaceShip1.setEnabled(Ship.getShip1() > 0);
        view.btnPlaceShip2.setEnabled(Ship.getShip2() > 0);
        view.btnPlaceShip3.setEnabled(Ship.getShip3() > 0);
        view.btnPlaceShip4.setEnabled(Ship.getShip4() > 0);
    }

    /**
     * Model and static counts are reset together so both start over from the full fleet.
     */
    private void clearAllShips() {
        model.resetBoard();
        Ship.resetAllCounts();

        updateBoardDisplay();
        updateAllCountLabels();
        updateShipButtons();
        selectedShipSize = 0;
        view.infoLabel.setText("Alle Schiffe entfernt. Platziere deine Schiffe neu.");
    }

    /**
     * After a successful random layout the counts are rebuilt from the placed ships rather than
     * trusted: they start from full and drop once per ship, so with all ten ships placed every
     * count ends at zero. The selection is dropped whether or not placement succeeded.
     */
    private void placeShipsRandomly() {
        if (model.execPlaceRand()) {
            Ship.resetAllCounts();
            for (PlacedShip ship : model.getShipsList()) {
                Ship.decCount(ship.getSize());
            }
            updateBoardDisplay();
            updateAllCountLabels();
            updateShipButtons();
            view.infoLabel.setText("Schiffe zufällig platziert.");
        }
        selectedShipSize = 0;
    }

    /**
     * Serializes the grid row by row, with commas between cells and a bar after each row including
     * the last; for example, rows [1,2] and [0,0] give 1,2|0,0|.
     */
    public String formatBoardState(int[][] board) {
        StringBuilder sb = new StringBuilder();
        for (int[] row : board) {
            for (int cell : row) {
                sb.append(cell).append(",");
            }
            sb.deleteCharAt(sb.length() - 1); // Entferne das letzte Komma in der Zeile
            sb.append("|"); // Füge den Zeilen-Trenner hinzu
        }
        return sb.toString();
    }

    private void startGame() {
        // All four counts must be zero, meaning every ship of the fleet is on the board.
        if (Ship.getShip1() == 0 && Ship.getShip2() == 0 && Ship.getShip3() == 0 && Ship.getShip4() == 0) {
            view.infoLabel.setText("Spiel wird gestartet...");
            String boardState = formatBoardState(model.getBoardState());
            // If the flag is already set, by a start message from the server or by an earlier
            // click here, this screen is closed and the game controller is created before the
            // board is sent. Otherwise the first click only sets the flag and sends the board, and
            // a second click is needed to leave.
            if (sessionReady) {
                view.dispose();
                main.startGame();
            }

            sessionReady = true;
            main.com.sendBoardState(boardState);
        } else {
            view.infoLabel.setText("Bitte platziere zuerst alle Schiffe vollständig!");
        }
    }

    @Override
    public void receiveMsg(String msg) {
        // Runs on the connection's reading thread; lines the model does not recognise give null
        // and are ignored.
        Response action = model.handleResponse(msg);
        if (action != null) {
            switch (action.getTag()) {

                case "sta" -> {
                    sessionReady = true;
                }

                case "cha" -> {
                    // Swing components are touched only through invokeLater because this method
                    // does not run on the event thread; the content already ends with a newline
                    // added by the model.
                    SwingUtilities.invokeLater(() -> view.chatContentTextArea.append(action.getContent()));
                }

                case "sess" -> {
                    // Reset here, in the order of the messages, so a later "sta" is not undone.
                    sessionReady = false;
                    SwingUtilities.invokeLater(() -> {
                        JOptionPane.showMessageDialog(null, "Gegner ist noch nicht beigetreten.", "Fehler", JOptionPane.ERROR_MESSAGE);
                    });
                }
            }
        }
    }
}
