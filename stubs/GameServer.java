/*
 * Plain stand-in for the game server that the client talks to; it is not the real server. It
 * listens on port 65430, serves one two-player session per six-digit code given on the command
 * line and speaks the line protocol that the client's code uses. Start it with
 * "java stubs/GameServer.java CODE...".
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class GameServer {

    static final Map<String, Session> sessions = new HashMap<>();

    static class Session {
        Player[] seats = new Player[2];
        int turn;
        boolean started, over;
    }

    static class Player {
        PrintWriter out;
        Session session;
        int seat;
        int[][] board = new int[10][10];
        boolean[][] shot = new boolean[10][10];
        boolean ready, inGame;
        int elo = 1000;

        String name() {
            return "Spieler " + (seat + 1);
        }

        Player other() {
            return session.seats[1 - seat];
        }
    }

    public static void main(String[] args) throws IOException {
        for (String code : args) {
            sessions.put(code, new Session());
        }
        try (ServerSocket server = new ServerSocket(65430)) {
            System.out.println("Stand-in-Server auf Port 65430, Sessions: " + sessions.keySet());
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> serve(socket)).start();
            }
        }
    }

    static void serve(Socket socket) {
        Player me = new Player();
        try (socket; BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()))) {
            me.out = new PrintWriter(socket.getOutputStream(), true);
            String line;
            while ((line = in.readLine()) != null) {
                System.out.println("empfangen: " + line);
                synchronized (sessions) {
                    handle(me, line);
                }
            }
        } catch (IOException e) {
            System.out.println("Verbindung abgebrochen: " + e.getMessage());
        }
        synchronized (sessions) {
            if (me.session != null) {
                me.session.seats[me.seat] = null;
                if (me.other() == null) {
                    me.session.started = me.session.over = false;
                }
            }
        }
    }

    static void send(Player p, String line) {
        System.out.println("gesendet: " + line);
        p.out.println(line);
    }

    static void handle(Player me, String line) {
        String[] f = line.split(";", 2);
        String arg = f.length > 1 ? f[1] : "";
        if (f[0].equals("validate_session")) {
            Session s = sessions.get(arg);
            if (s == null) {
                send(me, "validation_failed");
            } else if (s.seats[0] != null && s.seats[1] != null) {
                send(me, "already_started");
            } else {
                me.session = s;
                me.seat = s.seats[0] == null ? 0 : 1;
                s.seats[me.seat] = me;
                send(me, "validation_ok");
            }
            return;
        }
        if (me.session == null) {
            return;
        }
        Session s = me.session;
        Player other = me.other();
        switch (f[0]) {
            case "cha" -> {
                for (Player p : s.seats) {
                    if (p != null) send(p, "cha;" + me.name() + ": " + arg);
                }
            }
            case "board" -> {
                String[] rows = arg.split("\\|");
                for (int r = 0; r < 10 && r < rows.length; r++) {
                    String[] cells = rows[r].split(",");
                    for (int c = 0; c < 10 && c < cells.length; c++) {
                        me.board[r][c] = Integer.parseInt(cells[c].trim());
                    }
                }
                if (other == null) {
                    send(me, "no session");
                } else if (me.ready) {
                    me.inGame = true;
                    if (s.started) send(me, start(me));
                } else {
                    me.ready = true;
                    if (other.ready && !s.started) {
                        s.started = true;
                        s.turn = 0;
                        send(me, start(me));
                        send(other, start(other));
                    }
                }
            }
            case "sho" -> shoot(me, other, arg);
            case "tim" -> {
                if (s.started && !s.over && s.turn == me.seat && other != null) passTurn(me, other);
            }
            default -> { }
        }
    }

    static String start(Player p) {
        return "sta;" + p.other().name() + ";" + (p.session.turn == p.seat ? 1 : 2);
    }

    static void passTurn(Player me, Player other) {
        me.session.turn = other.seat;
        send(me, "tur;Gegner ist dran.");
        send(other, "tur;Du bist dran.");
    }

    static void shoot(Player me, Player other, String target) {
        Session s = me.session;
        if (other == null || !me.inGame || !other.inGame || s.over) {
            send(me, "sho5;Das Spiel laeuft gerade nicht.");
            return;
        }
        if (s.turn != me.seat) {
            send(me, "sho5;Du bist nicht dran.");
            return;
        }
        if (!target.matches("[a-j]([1-9]|10)")) {
            send(me, "sho5;Kein gueltiges Ziel: " + target);
            return;
        }
        int r = Integer.parseInt(target.substring(1)) - 1;
        int c = target.charAt(0) - 'a';
        if (other.shot[r][c]) {
            send(me, "sho5;Auf " + target + " wurde schon geschossen.");
            return;
        }
        other.shot[r][c] = true;
        String cell = ";" + r + ";" + c;
        if (other.board[r][c] != 1) {
            send(me, "sho2;" + target + ": Wasser." + cell);
            send(other, "sho4;Gegner schiesst auf " + target + ": Wasser." + cell);
            passTurn(me, other);
            return;
        }
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (other.board[i][j] == 1 && !other.shot[i][j]) {
                    send(me, "sho1;" + target + ": Treffer!" + cell);
                    send(other, "sho3;Gegner trifft " + target + "." + cell);
                    return;
                }
            }
        }
        s.over = true;
        me.elo += 15;
        other.elo -= 15;
        send(me, "win;" + target + ": Letztes Schiff versenkt!" + cell + ";15;" + me.elo);
        send(other, "los;Gegner trifft " + target + ": Deine Flotte ist versenkt." + cell + ";-15;" + other.elo);
    }
}
