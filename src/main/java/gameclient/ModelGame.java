/*
 * Parses semicolon-separated server messages into a Response tag and content, and owns the
 * 60-second timeout timer of the current turn.
 */
package gameclient;

import java.util.Timer;
import java.util.TimerTask;

import mainclient.Response;

public class ModelGame {
    Timer turnTimer;
    public Response handleResponse(String response) {
        // Field 0 is the tag; chat text is taken whole after it, so it keeps its own ";" and may
        // be empty. A message with fewer fields than its tag needs throws
        // ArrayIndexOutOfBoundsException.
        String[] responseMSG = response.split(";");
            if (responseMSG[0].equals("cha")){
                return new Response(responseMSG[0], response.split(";", 2)[1] + "\n");
            } else if (responseMSG[0].equals("tur")) {
                return new Response(responseMSG[0], responseMSG[1] + "\n");
            } else if (responseMSG[0].equals("sho1")) {
                // Appends a newline for the chat and keeps the fields semicolon-joined so the
                // controller can split them again: "sho1;Text;3;4" becomes "Text\n;3;4".
                return new Response(responseMSG[0], responseMSG[1] + "\n" + ";" + responseMSG[2] + ";" + responseMSG[3]);
            } else if (responseMSG[0].equals("sho2")) {
                return new Response(responseMSG[0], responseMSG[1] + "\n" + ";" + responseMSG[2] + ";" + responseMSG[3]);
            } else if (responseMSG[0].equals("sho3")) {
                return new Response(responseMSG[0], responseMSG[1] + "\n" + ";" + responseMSG[2] + ";" + responseMSG[3]);
            } else if (responseMSG[0].equals("sho4")) {
                return new Response(responseMSG[0], responseMSG[1] + "\n" + ";" + responseMSG[2] + ";" + responseMSG[3]);
            } else if (responseMSG[0].equals("sho5")) {
                return new Response(responseMSG[0], responseMSG[1] + "\n");
            } else if (responseMSG[0].equals("sta")) {
                // Field 2 chooses whose turn is reported; any other value falls through to return
                // null.
                if(responseMSG[2].equals("1")){
                    return new Response(responseMSG[0], responseMSG[1] + ";" + "Du bist dran.");
                }else if(responseMSG[2].equals("2")){
                    return new Response(responseMSG[0], responseMSG[1] + ";" + "Gegner ist dran.");
                }
            }
            else if (responseMSG[0].equals("win")) {
                    return new Response(responseMSG[0], responseMSG[1] + "\n" + ";" + responseMSG[2] + ";" + responseMSG[3] + ";" + responseMSG[4] + ";" + responseMSG[5]);
                }
            else if (responseMSG[0].equals("los")) {
                return new Response(responseMSG[0], responseMSG[1] + "\n" + ";" + responseMSG[2] + ";" + responseMSG[3] + ";" + responseMSG[4] + ";" + responseMSG[5]);
            }

        return null;
    }

    /**
     * A cancelled java.util.Timer cannot be reused, so each start creates a new one; the task runs
     * once after 60000 ms on the timer's background thread.
     */
    void startCountdown(Runnable onTimeout){
        turnTimer = new Timer();
        turnTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                onTimeout.run();
            }
        }, 60000);
    }

    /**
     * Does nothing when no timer has been started yet.
     */
    void stopCountdown(){
        if(turnTimer != null){
            turnTimer.cancel();
        }
    }
}
