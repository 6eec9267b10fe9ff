/*
 * Shows the start window where the player enters a session code, and calls the given listener once
 * a valid code is confirmed. A document listener on the text field re-checks the code on every
 * edit and enables the start button only while the trimmed text is exactly six digits. The button
 * handler checks again and passes the code to onValidStart. The constructor shows the window
 * itself.
 */
package jaldeno;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ViewStartscreen extends JFrame {
	// Komponenten
	private JPanel mainPanel;
	private JLabel greetingLabel;
	private JLabel sessionLabel;
	private JTextField codeField;
	private JButton startButton;
	
	//Konstruktor
	public ViewStartscreen(ActionListener onValidStart) {
		setTitle("Schiffe Versenken");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(480, 240);
		// Passing null centers the window on the screen.
		setLocationRelativeTo(null);
		
		
		// Text-Label
		greetingLabel = new JLabel("Willkommen beim Spiel Schiffe Versenken!");
		greetingLabel.setFont(new Font("SansSerif", Font.BOLD, 16));
		greetingLabel.setHorizontalAlignment(SwingConstants.CENTER);
		greetingLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		// Eingabefeld für Sessioncode
		sessionLabel = new JLabel("Sessioncode eingeben (Nur Ziffern und 6-stellig):");
		sessionLabel.setFont(new Font("SansSerif", Font.PLAIN, 14));
		sessionLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		codeField = new JTextField();
		codeField.setMaximumSize(new Dimension(200, 30));
		codeField.setAlignmentX(Component.CENTER_ALIGNMENT);
		codeField.setHorizontalAlignment(SwingConstants.CENTER);
		
		
		// Start-Button
		startButton = new JButton("Spiel starten");
		// The button stays disabled until the document listener sees a valid code, so an empty
		// field cannot start the game.
		startButton.setEnabled(false);
		startButton.setFont(new Font("SansSerif", Font.PLAIN, 14));
		startButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		// Verwaltung der Aktivierung Start-Button
		codeField.getDocument().addDocumentListener(new DocumentListener() {
			private void updateButton() {
				startButton.setEnabled(isValidSessionCode());
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				updateButton();
			}
			@Override
			public void removeUpdate(DocumentEvent e) {
				updateButton();
			}
			@Override
			public void changedUpdate(DocumentEvent e) {
				updateButton();
			}
			
		});
		
		// Aktion für Button
		startButton.addActionListener(e -> {
			// Inside the lambda, this refers to the ViewStartscreen, which becomes the event
			// source. The code is checked again at click time rather than relying on the button's
			// enabled state.
			if(isValidSessionCode()) {
				// The session code is passed as the action command.
				onValidStart.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getSessionCode()));
			} else {
				System.out.println("Fehler bei der Code eingabe");
			}				
		});
		
		// Hauptpanel
		mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		
		mainPanel.add(greetingLabel);
		mainPanel.add(Box.createVerticalStrut(25));
		mainPanel.add(sessionLabel);
		mainPanel.add(Box.createVerticalStrut(8));
		mainPanel.add(codeField);
		mainPanel.add(Box.createVerticalStrut(20));
		mainPanel.add(startButton);
		
		add(mainPanel);
		setVisible(true);
	}
	
	
	// Getter und Zusatzmethode für ViewStartscreen
	public String getSessionCode() {
		// Trimming lets surrounding spaces pass, so " 123456 " yields "123456".
		return codeField.getText().trim();
	}
	
	public boolean isValidSessionCode() {
		String text = getSessionCode();
		// matches requires the whole string to fit the pattern, and \d without Unicode flags means
		// ASCII 0-9 only. "123456" passes, while "12345", "1234567" and "12a456" fail.
		return text.matches("\\d{6}");
	}
	
}
