/*
 * Builds and shows the main game window: a clickable 10x10 opponent grid with letter and number
 * headers in the centre, the player's own board, chat and target controls on the right, a turn,
 * opponent and time header on top and an image panel on the left. The controller reaches into the
 * package-visible components to attach listeners and recolour cells, and drives the one-second
 * countdown through startCountdown and stopCountdown. The constructor itself makes the window
 * visible.
 */
package gameclient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.Timer;

public class ViewGame extends JFrame {


    JMenuBar gameMenuBar;
    JMenu spielMenu, accMenu;
    JMenuItem aufgebenMenuItem, meldenMenuItem, logoutMenuItem;
    JPanel mainPanel, oppBoardPanel, oppBoardWrapper;
    /**
     * Indexed [row][column]; [0][0] is the cell under column A beside row 1.
     */
    public JButton[][] oppBoardButtons;
    /**
     * The player's own board, coloured from the constructor's array and later recoloured by the
     * controller.
     */
    JLabel[][] myBoardLabels;
    JPanel  eastPanel, northPanel, myBoardPanel, chatPanel;
    JTextArea chatContentTextArea;
    JScrollPane chatScrollPane;
    JTextArea chatMsgTextArea;
    JPanel chatSouthPanel;
    JButton chatEnterButton;
    JPanel eastSouthPanel;
    public JLabel targetLabel;
    JButton confirmButton;
    JLabel turnLabel, oppLabel, timerLabel;
    /**
     * Swing timer of the visible countdown; replaced on each startCountdown.
     */
    Timer turnTimer;
    JPanel adPanel;
    JLabel adLabel;
    ImageIcon adImageIcon;
    Image adImage;

    public ViewGame(int[][] myPregameBoardState){

        initialize(myPregameBoardState);
    }

    /**
     * Expects an array of at least 10x10 ints; a cell value of 1 is drawn green and any other
     * value blue.
     */
    public void initialize(int[][] myBoardState){
        mainPanel = new JPanel();

        gameMenuBar = new JMenuBar();
        spielMenu = new JMenu("Spiel");
        accMenu = new JMenu("Account");
        aufgebenMenuItem = new JMenuItem("Aufgeben");
        meldenMenuItem = new JMenuItem("Melden");
        logoutMenuItem = new JMenuItem("Abmelden");
        spielMenu.add(aufgebenMenuItem);
        spielMenu.add(meldenMenuItem);
        accMenu.add(logoutMenuItem);
        setJMenuBar(gameMenuBar);
        gameMenuBar.add(spielMenu);
        gameMenuBar.add(accMenu);

        oppBoardWrapper = new JPanel();
        oppBoardWrapper.setLayout(new FlowLayout());
        oppBoardPanel = new JPanel();
        oppBoardPanel.setPreferredSize(new Dimension(600,600));
        // 11x11 so the first row and column can hold headers around the 10x10 buttons.
        oppBoardPanel.setLayout(new GridLayout(11,11));
        oppBoardButtons = new JButton[10][10];

        northPanel = new JPanel();
        northPanel.setLayout(new BorderLayout());
        eastPanel = new JPanel();
        eastPanel.setLayout(new BorderLayout());
        // turnLabel and oppLabel are overwritten by the controller on the start message,
        // timerLabel by the countdown.
        turnLabel = new JLabel("Du bist dran!");
        oppLabel = new JLabel("vs placeholderTxt");  //Gegner-Name
        timerLabel = new JLabel("60 Sekunden"); //Restzeit des Zuges
        myBoardPanel = new JPanel();
        myBoardPanel.setPreferredSize(new Dimension(200,200));
        myBoardPanel.setLayout(new GridLayout(10,10));
        myBoardLabels = new JLabel[10][10];

        chatPanel = new JPanel();
        chatPanel.setLayout(new BorderLayout());
        chatContentTextArea = new JTextArea();
        chatContentTextArea.setEditable(false);
        chatContentTextArea.setLineWrap(true);
        chatContentTextArea.setWrapStyleWord(true);
        chatScrollPane = new JScrollPane(chatContentTextArea);
        chatScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        chatScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        chatScrollPane.setPreferredSize(new Dimension(200,400));
        chatSouthPanel = new JPanel(new BorderLayout());
        // Starts with the placeholder text that the controller compares against; both strings must
        // stay identical.
        chatMsgTextArea = new JTextArea("Nachricht eingeben...");
        chatMsgTextArea.setFont(chatMsgTextArea.getFont().deriveFont(Font.ITALIC));
        chatMsgTextArea.setLineWrap(true);
        chatMsgTextArea.setWrapStyleWord(true);
        chatEnterButton = new JButton("Senden");
        chatContentTextArea.setBackground(Color.WHITE);

        eastSouthPanel = new JPanel();
        eastSouthPanel.setLayout(new FlowLayout());
        targetLabel = new JLabel("anvisiert: XX");
        confirmButton = new JButton("Schuss!");


        adPanel = new JPanel();
        // The image path is relative, so it resolves against the working directory; the image is
        // scaled to 300x600.
        adImageIcon = new ImageIcon("graphics/Logo_JadeHochschule_7.jpg");
        adImage = adImageIcon.getImage();
        adImage = adImage.getScaledInstance(300, 600, Image.SCALE_SMOOTH);
        adLabel = new JLabel(new ImageIcon(adImage));

        setSize(1200,700);

        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(northPanel, BorderLayout.NORTH);
        mainPanel.add(eastPanel, BorderLayout.EAST);

        String[] zeilen = {"1", "2", "3", "4", "5", "6", "7", "8","9","10"};
        String[] spalten = {"A", "B", "C", "D", "E", "F", "G", "H","I","J"};

        // Runs 0 to 10 inclusive to fill all 121 grid cells row by row, since GridLayout places
        // components in add order; index 0 holds headers, so button [i-1][j-1] sits under letter j
        // beside number i. Example: i=2, j=5 stores button [1][4] under E beside 2.
        for (int i = 0; i <= 10; i++) {
            for (int j = 0; j <= 10; j++) {
                if (i == 0 && j == 0) {
                    // Leeres Label ganz oben links
                    oppBoardPanel.add(new JLabel(""));
                } else if (i == 0) {
                    // Spaltenbeschriftung oben
                    JLabel label = new JLabel(spalten[j - 1], SwingConstants.CENTER);
                    oppBoardPanel.add(label);
                } else if (j == 0) {
                    // Zeilenbeschriftung links
                    JLabel label = new JLabel(zeilen[i - 1], SwingConstants.CENTER);
                    oppBoardPanel.add(label);
                } else {
                    // Spielfeld-Buttons
                    JButton button = new JButton();
                    oppBoardButtons[i - 1][j - 1] = button;
                    oppBoardPanel.add(button);
                }
            }
        }


        // Adds the 100 labels in row order to the 10x10 grid.
        for(int i = 0; i < 10; i++){
            for(int j = 0; j < 10; j++){
                JLabel label = new JLabel("");
                label.setOpaque(true);
                if(myBoardState[i][j] == 1){
                    label.setBackground(Color.GREEN);
                }else{
                    label.setBackground(Color.BLUE);
                }
                myBoardLabels[i][j] = label;
                myBoardPanel.add(label);
            }
        }
        oppBoardWrapper.add(oppBoardPanel);
        mainPanel.add(oppBoardWrapper);

        northPanel.add(turnLabel, BorderLayout.WEST);
        oppLabel.setHorizontalAlignment(SwingConstants.CENTER);
        northPanel.add(oppLabel, BorderLayout.CENTER);
        northPanel.add(timerLabel, BorderLayout.EAST);

        eastPanel.add(myBoardPanel, BorderLayout.NORTH);
        chatPanel.add(chatScrollPane, BorderLayout.CENTER);
        chatSouthPanel.add(chatMsgTextArea, BorderLayout.CENTER);
        chatSouthPanel.add(chatEnterButton, BorderLayout.EAST);
        chatPanel.add(chatSouthPanel, BorderLayout.SOUTH);
        eastPanel.add(chatPanel, BorderLayout.CENTER);
        eastSouthPanel.add(targetLabel);
        eastSouthPanel.add(confirmButton);
        eastPanel.add(eastSouthPanel, BorderLayout.SOUTH);

        adPanel.add(adLabel);
        mainPanel.add(adPanel, BorderLayout.WEST);

        add(mainPanel);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        // pack() resizes the frame to its components' preferred sizes, replacing the earlier
        // setSize.
        pack();
        setVisible(true);
    }


    /**
     * Counts down from 60 with one tick per second, so the label shows 59 after the first second;
     * the count lives in a one-element array because the lambda cannot assign a captured local.
     * Each call creates a new timer and overwrites the field.
     */
    void startCountdown(){
        final int[] time = {60};
        turnTimer = new Timer(1000, e -> {
            time[0]--;
            timerLabel.setText(time[0] + " Sekunden");
        });
        turnTimer.start();
    }

    /**
     * Does nothing when no countdown has been started.
     */
    void stopCountdown(){
        if(turnTimer != null){
            turnTimer.stop();
        }
    }
}
