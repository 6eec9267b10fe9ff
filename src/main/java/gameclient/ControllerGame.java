/*
 * Connects the game window, the game model and the server connection. It registers itself as the
 * connection's message listener, wires the window's board cells, buttons and chat box to outgoing
 * requests, and reacts to incoming messages. Each incoming line is first turned by
 * ModelGame.handleResponse into a tag and a reshaped content string, and receiveMsg then updates
 * board colours, chat, turn label and countdowns according to that tag. Two countdowns run side by
 * side: the visible one-second countdown in ViewGame and a 60-second timer in ModelGame that sends
 * a timeout request when it expires. Outgoing requests are semicolon-separated strings starting
 * with sho, cha or tim.
 */
package gameclient;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import mainclient.ClientCom;
import mainclient.MessageListener;
import mainclient.Response;

public class ControllerGame implements MessageListener {
    ClientCom com;
    public ViewGame view;
    public ModelGame model;

    /**
     * Creates a controller with no view, model or connection; nothing is wired until those fields
     * are set and addListeners is called.
     */
    public ControllerGame(){
    }

    /**
     * The model is created before addListeners registers this controller with the connection,
     * because receiveMsg uses model as soon as messages can arrive.
     */
    public ControllerGame(ViewGame v, ClientCom c){
        view = v;
        com = c;
        model = new ModelGame();
        addListeners();
    }

    /**
     * Builds a new window from the player's own board array, which the window shows at once; a
     * cell value of 1 is drawn green.
     */
    public ControllerGame(ClientCom c, int[][] pregameBoard){
        view = new ViewGame(pregameBoard);
        com = c;
        model = new ModelGame();
        addListeners();
    }

   public void addListeners(){
       // From here on every incoming message is delivered to receiveMsg.
       com.setMessageListener(this);

       // Shows grey placeholder text while the field is empty and unfocused and clears it on
       // focus; the Enter handler below compares against this exact string so the placeholder is
       // not sent.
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
       // Lower-case column letters and row numbers used to build the target name shown in
       // targetLabel.
       String[] zeilen = {"1", "2", "3", "4", "5", "6", "7", "8","9","10"};
       String[] spalten = {"a", "b", "c", "d", "e", "f", "g", "h","i","j"};
       for(int i = 0; i < 10; i++){
           for(int j = 0; j < 10; j++){
               // Copies of the loop counters, since the lambda may only capture effectively final
               // variables.
               int rowIndex = i;
               int colIndex = j;
               // Clicking a cell only records the target; the shot is sent by the confirm button.
               // Example: button [2][4] gives row "3" and column "e", so the label reads
               // "anvisiert: e3".
               view.oppBoardButtons[i][j].addActionListener(e -> {
                   view.targetLabel.setText("anvisiert: " + spalten[colIndex] + zeilen[rowIndex]);
               });
           }
       }

       view.confirmButton.addActionListener(e -> {
           // Splits on whitespace and takes the second token, so "anvisiert: e3" yields "e3" and
           // the request "sho;e3".
           String[] split = view.targetLabel.getText().split("\\s");
           String target = split[1];
           // Both countdowns are stopped before the shot is sent, so the 60-second timer does not
           // fire a timeout for this turn.
           view.stopCountdown();
           model.stopCountdown();
           com.submitRequest("sho;" + target);
       });

       // Binds Enter in the message field to sending instead of inserting a line break; the text
       // is trimmed and skipped when empty or still the placeholder.
       InputMap inputMap = view.chatMsgTextArea.getInputMap(javax.swing.JComponent.WHEN_FOCUSED);
       ActionMap actionMap = view.chatMsgTextArea.getActionMap();
       KeyStroke enter = KeyStroke.getKeyStroke("ENTER");
       inputMap.put(enter, "sendMessage");
       actionMap.put("sendMessage", new AbstractAction() {
           @Override
           public void actionPerformed(ActionEvent e) {
               String msg = view.chatMsgTextArea.getText().trim();
               if (!msg.isEmpty() && !msg.equals("Nachricht eingeben...")) {
                   com.submitRequest("cha;" + msg);
                   view.chatMsgTextArea.setText("");
               }
           }
       });
       // The Senden button sends through the same action as Enter.
       view.chatEnterButton.addActionListener(actionMap.get("sendMessage"));

   }
    @Override
    public void receiveMsg(String msg) {
        // ModelGame returns null for unknown tags, which are then only printed.
        Response action = model.handleResponse(msg);
            System.out.println(msg);
        if(action != null) {
            switch(action.getTag()){
                // Window changes are posted with SwingUtilities.invokeLater so they run on the
                // event dispatch thread, whichever thread delivers the message.
                case "cha" -> SwingUtilities.invokeLater(() -> {
                   view.chatContentTextArea.append(action.getContent());
                });
                case "los" -> {
                    // Content is message;row;column;elo change;new elo. Example:
                    // "Text\n;3;4;15;1215" colours own cell [3][4] red and the end window shows
                    // "Neue Elo: 1215(+15)".
                    String[] contentLos = action.getContent().split(";");
                    SwingUtilities.invokeLater(() -> {
                        view.myBoardLabels[Integer.valueOf(contentLos[1])][Integer.valueOf(contentLos[2])].setBackground(Color.RED);
                        view.chatContentTextArea.append(contentLos[0]);
                        view.turnTimer.stop();
                        EndWindow endWindow = new EndWindow("Du wurdest besiegt!", "Neue Elo: " + contentLos[4] + "(+" + contentLos[3] + ")", Color.RED);
                        endWindow.setVisible(true);
                    });
                }
                // Colours the shot opponent cell black and restarts the visible countdown; the
                // 60-second model timer is restarted only when the turn label contains "Du", that
                // is, on this player's turn.
                case "sho1" -> {
                    String[] content1 = action.getContent().split(";");
                    SwingUtilities.invokeLater(() -> {
                        view.turnTimer.stop();
                        model.turnTimer.cancel();
                        view.chatContentTextArea.append(content1[0]);
                        view.oppBoardButtons[Integer.valueOf(content1[1])][Integer.valueOf(content1[2])].setBackground(Color.BLACK);
                        view.startCountdown();
                        if(view.turnLabel.getText().contains("Du")){
                            model.startCountdown(this::handleTimeout);
                        }
                    });
                }
                // Marks the opponent cell white; timers and the turn label are left unchanged.
                case "sho2" -> {
                    String[] content2 = action.getContent().split(";");
                    System.out.println(action.getContent());
                    SwingUtilities.invokeLater(() -> {
                        view.chatContentTextArea.append(content2[0]);
                        view.oppBoardButtons[Integer.valueOf(content2[1])][Integer.valueOf(content2[2])].setBackground(Color.WHITE);
                    });
                }
                // Marks the own cell at the given row and column red and restarts the visible
                // countdown, starting the model timer only on this player's turn.
                case "sho3" -> {
                    String[] content3 = action.getContent().split(";");
                    SwingUtilities.invokeLater(() -> {
                        view.turnTimer.stop();
                        view.chatContentTextArea.append(content3[0]);
                        view.myBoardLabels[Integer.valueOf(content3[1])][Integer.valueOf(content3[2])].setBackground(Color.RED);
                        view.startCountdown();
                        if(view.turnLabel.getText().contains("Du")){
                            model.startCountdown(this::handleTimeout);
                        }
                    });
                }
                // Marks the own cell yellow without touching the timers.
                case "sho4" -> {
                    String[] content4 = action.getContent().split(";");
                    SwingUtilities.invokeLater(() -> {
                        view.chatContentTextArea.append(content4[0]);
                        view.myBoardLabels[Integer.valueOf(content4[1])][Integer.valueOf(content4[2])].setBackground(Color.YELLOW);
                    });
                }
                case "sho5" -> {
                    SwingUtilities.invokeLater(() -> {
                        view.chatContentTextArea.append(action.getContent());
                    });
                }
                // Content is opponent name;turn text, where ModelGame has already turned the turn
                // code into "Du bist dran." or "Gegner ist dran.", which is what the "Du" check
                // tests.
                case "sta" -> {
                    String[] contentS = action.getContent().split(";");
                    SwingUtilities.invokeLater(() -> {
                        view.oppLabel.setText("vs " + contentS[0]);
                        view.turnLabel.setText(contentS[1]);
                        view.startCountdown();
                        if(view.turnLabel.getText().contains("Du")){
                            model.startCountdown(this::handleTimeout);
                        }
                    });
                }
                // Stopping both countdowns before restarting keeps the previous turn's timers from
                // running alongside the new ones.
                case "tur" -> {
                    SwingUtilities.invokeLater(() -> {
                        view.stopCountdown();
                        model.stopCountdown();
                        view.turnLabel.setText(action.getContent());
                        view.startCountdown();
                        if(view.turnLabel.getText().contains("Du")){
                            model.startCountdown(this::handleTimeout);
                        }
                    });
                }
                case "win" -> {
                    // Same field layout as los, but the cell is on the opponent board and turns
                    // black, and the end window is green.
                    String[] contentWin= action.getContent().split(";");
                    SwingUtilities.invokeLater(() -> {
                        System.out.println(contentWin[1] + contentWin[2]);
                        view.oppBoardButtons[Integer.valueOf(contentWin[1])][Integer.valueOf(contentWin[2])].setBackground(Color.BLACK);
                        view.chatContentTextArea.append(contentWin[0]);
                        view.turnTimer.stop();
                        model.turnTimer.cancel();
                        EndWindow endWindow = new EndWindow("Glückwunsch! Du hast gewonnen!", "Neue Elo: " + contentWin[4] + "(+" + contentWin[3] + ")", Color.GREEN);
                        endWindow.setVisible(true);
                    });
                }
            }
        }
    }

    /**
     * Runs on the ModelGame timer's own thread when 60 seconds pass without the countdown being
     * stopped.
     */
    void handleTimeout(){
        com.submitRequest("tim;");
    }
}
