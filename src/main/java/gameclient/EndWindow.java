/*
 * Shows a small centred end-of-game window with a result message and an Elo line; closing it exits
 * the whole application.
 */
package gameclient;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class EndWindow extends JFrame {
     public EndWindow(String msg, String elo, Color c){
         setTitle("Spielende");
         setSize(300, 150);
         setLocationRelativeTo(null);
         setDefaultCloseOperation(EXIT_ON_CLOSE);
         setLayout(new BorderLayout());
         JLabel northLabel = new JLabel("...");
         JLabel mainLabel = new JLabel(msg, SwingConstants.CENTER);
         JLabel eloLabel = new JLabel(elo, SwingConstants.CENTER);
         northLabel.setOpaque(true);
         northLabel.setBackground(c);
         // Foreground equals background, so the "..." text is invisible and the label appears only
         // as a coloured strip.
         northLabel.setForeground(c);
         getContentPane().add(northLabel, BorderLayout.NORTH);
         getContentPane().add(mainLabel, BorderLayout.CENTER);
         getContentPane().add(eloLabel, BorderLayout.SOUTH);
     }
}
