/*
 * Builds and shows the pre-game window where the player sets up ships: a lettered and numbered
 * 10x10 grid of buttons in the center, ship placement controls above it, a chat column on the
 * right and an image on the left. The constructor only calls initialize. That method creates every
 * component, stores it in a package-private field, lays it out, and finally packs and shows the
 * frame. No listeners are attached in this class, but code in the same package can reach the
 * fields to attach them or to change texts after construction.
 */
package jaldeno;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class ViewPregame extends JFrame{
	
	// Attribute
	 //Menu
    JMenuBar pregameMenuBar;
	 JMenu demoMenu;
	 JMenuItem demoMenuItem;
	 
	 //Centerbereich
	 JPanel mainPanel;
	 JPanel boardPanel;
	 /**
	  * Indexed as board[row][column], with both indices running from 0 to 9; it is filled from the
	  * labeled grid in initialize.
	  */
	 JButton board[][];
	 JLabel boardLabels[][];
	 JPanel boardWrapperPanel;
	 JPanel mainSouthPanel;
	 JButton randomBoardButton;
	 JButton startButton;
	
	 // Nordbereich
	 JPanel northPanel;
    JPanel northNorthPanel;
    JLabel accLabel;
    JLabel infoLabel;
    JPanel northMainPanel;
    JButton btnPlaceShip1;
    JButton btnPlaceShip2;
    JButton btnPlaceShip3;
    JButton btnPlaceShip4;
    JLabel place1Label;
    JLabel place2Label;
    JLabel place3Label;
    JLabel place4Label;
    JButton btnRemoveAll;
    JCheckBox orientationCheckBox;
    JPanel checkboxPanel;
    
    // Ostbereich
    JPanel eastPanel;
    JPanel chatPanel;
    JTextArea chatContentTextArea;
    JScrollPane chatScrollPane;
    JPanel chatSouthPanel;
    JTextArea chatMsgTextArea;
    JButton chatEnterButton;
    
    //  Westbereich
    JPanel adPanel;
    JLabel adLabel;
    ImageIcon adImageIcon;
    Image adImage;

	// Konstruktor
	public ViewPregame() {
	    // Construction already makes the window visible, because initialize ends with
	    // setVisible(true).
	    initialize();
	}
	
	// Methoden
	
	public void initialize() {
	    setLayout(new BorderLayout());
	    // The pack call at the end replaces this size with the layout's preferred size, so
	    // 1200x700 only holds until then.
	    setSize(1200, 700);

	    // **Menüleiste**
	    pregameMenuBar = new JMenuBar();
	    demoMenu = new JMenu("Demo");
	    demoMenuItem = new JMenuItem("demo item");
	    demoMenu.add(demoMenuItem);
	    pregameMenuBar.add(demoMenu);
	    setJMenuBar(pregameMenuBar);

	    // **Hauptbereich**
	    mainPanel = new JPanel();
	    mainPanel.setLayout(new BorderLayout());

	    // **Spielfeld**
	    boardPanel = new JPanel();
	    boardPanel.setPreferredSize(new Dimension(600, 600));
	    boardPanel.setLayout(new GridLayout(11, 11)); // 10x10 Spielfeld + Achsenbeschriftung

	    board = new JButton[10][10];

	    String[] zeilen = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
	    String[] spalten = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J"};

	    // i and j both run from 0 to 10 inclusive, giving 121 cells that GridLayout fills left to
	    // right and top to bottom. Row 0 holds the column letters, column 0 holds the row numbers,
	    // and every other cell is shifted by one into board. For example, i=3, j=2 becomes
	    // board[2][1], the cell under B in the row labeled 3.
	    for (int i = 0; i <= 10; i++) {
	        for (int j = 0; j <= 10; j++) {

	            // Ecke links oben leer
	            if (i == 0 && j == 0) {
	                boardPanel.add(new JLabel(""));
	            }
	            // Spaltenbeschriftung
	            else if (i == 0) {
	                JLabel label = new JLabel(spalten[j - 1], SwingConstants.CENTER);
	                boardPanel.add(label);
	            }
	            // Zeilenbeschriftung
	            else if (j == 0) {
	                JLabel label = new JLabel(zeilen[i - 1], SwingConstants.CENTER);
	                boardPanel.add(label);
	            }
	            // Spielfeldbuttons
	            else {
	                JButton button = new JButton();
	                button.setBackground(Color.BLUE);
	                board[i - 1][j - 1] = button;
	                boardPanel.add(button);
	            }
	        }
	    }

	    // Spielfeld-Wrapper (zentriert)
	    boardWrapperPanel = new JPanel();
	    // The default FlowLayout of a JPanel keeps boardPanel at its 600x600 preferred size and
	    // centers it instead of stretching it.
	    boardWrapperPanel.add(boardPanel);
	    // With no constraint, BorderLayout places the wrapper in CENTER.
	    mainPanel.add(boardWrapperPanel);

	    // **Unterer Mainbereich**
	    mainSouthPanel = new JPanel();
	    randomBoardButton = new JButton("Schiffe zufällig platzieren");
	    startButton = new JButton("Spiel starten");
	    mainSouthPanel.add(randomBoardButton);
	    mainSouthPanel.add(startButton);
	    mainPanel.add(mainSouthPanel, BorderLayout.SOUTH);

	    // With no constraint, mainPanel fills the frame's CENTER region.
	    add(mainPanel);

	    // **Nordbereich**
	    northPanel = new JPanel();
	    northPanel.setLayout(new BorderLayout());

	    // Info-Eck Panel
	    northNorthPanel = new JPanel();
	    accLabel = new JLabel("");
	    infoLabel = new JLabel("Platziere deine Schiffe und starte das Spiel!");
	    northNorthPanel.add(accLabel);
	    northNorthPanel.add(infoLabel);
	    northPanel.add(northNorthPanel, BorderLayout.NORTH);

	    // Button-Panel mit GridLayout
	    northMainPanel = new JPanel();
	    // The 3x4 grid takes exactly twelve components in the order they are added: the four place
	    // buttons, the four count labels below them, then an empty label, the remove button, the
	    // checkbox panel and another empty label. This puts the remove button under the 2er column
	    // and the checkbox under the 3er column. Adding or dropping one component shifts every
	    // later cell.
	    northMainPanel.setLayout(new GridLayout(3, 4));

	    btnPlaceShip1 = new JButton("1er platzieren");
	    btnPlaceShip2 = new JButton("2er platzieren");
	    btnPlaceShip3 = new JButton("3er platzieren");
	    btnPlaceShip4 = new JButton("4er platzieren");
	    // The remaining counts are read from Ship once, when initialize runs; the labels only
	    // change if their text is set again.
	    place1Label = new JLabel("Noch " + Ship.getShip1() + " 1er", SwingConstants.CENTER);
	    place2Label = new JLabel("Noch " + Ship.getShip2() + " 2er", SwingConstants.CENTER);
	    place3Label = new JLabel("Noch " + Ship.getShip3() + " 3er", SwingConstants.CENTER);
	    place4Label = new JLabel("Noch " + Ship.getShip4() + " 4er", SwingConstants.CENTER);

	    // Hinzufügen zum GridLayout
	    northMainPanel.add(btnPlaceShip1);
	    northMainPanel.add(btnPlaceShip2);
	    northMainPanel.add(btnPlaceShip3);
	    northMainPanel.add(btnPlaceShip4);
	    northMainPanel.add(place1Label);
	    northMainPanel.add(place2Label);
	    northMainPanel.add(place3Label);
	    northMainPanel.add(place4Label);

	    // Platziere "Alle Schiffe entfernen" in der unteren Zeile
	    checkboxPanel = new JPanel();
	    northMainPanel.add(new JLabel("")); // Ersatzkomponente, um das erste Feld der unteren Zeile zu füllen
	    btnRemoveAll = new JButton("Alle Schiffe entfernen");
	    orientationCheckBox= new JCheckBox("horizontal",false);
	    northMainPanel.add(btnRemoveAll); // Unterhalb des 2er
	    // Wrapping the checkbox in its own FlowLayout panel keeps it at its preferred size instead
	    // of stretching it across the grid cell.
	    checkboxPanel.add(orientationCheckBox);
	    northMainPanel.add(checkboxPanel);

	    // Feld unten rechts leer lassen
	    northMainPanel.add(new JLabel("")); // Leere Box

	    // northMainPanel goes into mainPanel's NORTH, directly above the board, while the frame's
	    // NORTH region gets northPanel, which holds only the two info labels.
	    mainPanel.add(northMainPanel, BorderLayout.NORTH);

	    add(northPanel, BorderLayout.NORTH);

	    // **Ostbereich**
	    eastPanel = new JPanel();
	    eastPanel.setLayout(new BorderLayout());

	    // Chat-Panel
	    chatPanel = new JPanel();
	    chatPanel.setLayout(new BorderLayout());

	    // Chat-Inhalt
	    chatContentTextArea = new JTextArea();
	    // The history is read-only, and word wrapping together with the never-horizontal scroll
	    // policy keeps long messages inside the 200-pixel-wide column.
	    chatContentTextArea.setEditable(false);
	    chatContentTextArea.setLineWrap(true);
	    chatContentTextArea.setWrapStyleWord(true);

	    // ScrollPane für Chat
	    chatScrollPane = new JScrollPane(chatContentTextArea);
	    chatScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
	    chatScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	    chatScrollPane.setPreferredSize(new Dimension(200, 400));

	    // Eingabefeld + Button
	    chatMsgTextArea = new JTextArea("Nachricht eingeben...");
	    // Starts with the hint text, which the controller clears on focus and never sends.
	    chatMsgTextArea.setFont(chatMsgTextArea.getFont().deriveFont(Font.ITALIC)); // Placeholder-Effekt
	    chatMsgTextArea.setLineWrap(true);
	    chatMsgTextArea.setWrapStyleWord(true);
	    chatEnterButton = new JButton("Senden");

	    chatPanel.add(chatScrollPane);

	    chatSouthPanel = new JPanel();
	    chatSouthPanel.setLayout(new FlowLayout());
	    chatSouthPanel.add(chatMsgTextArea);
	    chatSouthPanel.add(chatEnterButton);
	    chatPanel.add(chatSouthPanel, BorderLayout.SOUTH);

	    eastPanel.add(chatPanel);

	    add(eastPanel, BorderLayout.EAST);



	    // **Westbereich**
	    adPanel = new JPanel();
	    // The path is relative, so it resolves against the process's working directory. The image
	    // is then scaled to exactly 300x600 whatever its own aspect ratio.
	    adImageIcon = new ImageIcon("graphics/Logo_JadeHochschule_7.jpg");
	    adImage = adImageIcon.getImage().getScaledInstance(300, 600, Image.SCALE_SMOOTH);

	    adLabel = new JLabel(new ImageIcon(adImage));
	    adPanel.add(adLabel);

	    add(adPanel, BorderLayout.WEST);

	    // **Fenster-Einstellungen**
	    setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
	    // pack sizes the frame to the preferred sizes of its regions, overriding the earlier
	    // setSize; setVisible comes last so the frame appears fully built.
	    pack();
	    setVisible(true);
	}
	
	
	
}
