// Stand-in for the Ten Shots game server, which is not part of this project. It answers the pages
// that the app posts to (AppServer) from state kept in memory: players, matches per group with ten
// questions each, and each player's stake per match. It listens on loopback at the host and port
// of the app's server setting (R.string.server). Tests start it; by hand:
//   java stubs/gameserver/gameserver/GameServer.java [server URL]
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameServer {
    static class Player {
        String mobile, password, name, email, bank = "null", ifsc = "null", accno = "null";
        int coins, redeemable;
        boolean qualified;
    }

    static class Game {
        String mid, mdt, team1, team2, active, group;
    }

    /** One request as it reached the server: page, form and query fields, headers. */
    public static class Call {
        public String page;
        public Map<String, String> fields = new HashMap<>(), headers = new HashMap<>();
    }

    final Map<String, Player> players = new LinkedHashMap<>();
    final List<Game> games = new ArrayList<>();
    final Map<String, Integer> stakes = new HashMap<>();
    public final Map<String, String> otps = new HashMap<>();
    public final List<Call> calls = new ArrayList<>();
    public volatile String offline;
    /** IFSC codes the server's branch directory knows: bank, branch, address. */
    static final Map<String, String[]> branches = Map.of(
            "SBIN0001234", new String[]{"State Bank of India", "MG Road", "MG Road, Bengaluru"},
            "HDFC0000001", new String[]{"HDFC Bank", "Fort", "Fort, Mumbai"});
    HttpServer http;
    String path;

    public GameServer() {
        reset();
    }

    public synchronized void reset() {
        players.clear();
        games.clear();
        stakes.clear();
        otps.clear();
        calls.clear();
        offline = null;
        addPlayer("9876543210", "pass12", "Ravi Kumar", "ravi@example.com", 500, 450, true);
        Player p = players.get("9876543210");
        p.bank = "State Bank of India";
        p.ifsc = "SBIN0001234";
        p.accno = "123456789";
        addPlayer("9123456780", "asha1", "Asha Rao", "asha@example.com", 100, 150, false);
        addGame("101", "CRI", "IND", "AUS", "O");
        addGame("102", "CRI", "ENG", "PAK", "C");
        addGame("103", "CRI", "CSK", "MI", "D");
        addGame("104", "CRI", "XYZ", "SA", "W");
        addGame("201", "SOC", "KENT", "SURREY", "O");
        addGame("401", "NBA", "STARS", "SIXERS", "W");
    }

    void addPlayer(String mobile, String password, String name, String email, int coins, int redeemable, boolean qualified) {
        Player p = new Player();
        p.mobile = mobile;
        p.password = password;
        p.name = name;
        p.email = email;
        p.coins = coins;
        p.redeemable = redeemable;
        p.qualified = qualified;
        players.put(mobile, p);
    }

    void addGame(String mid, String group, String team1, String team2, String active) {
        Game g = new Game();
        g.mid = mid;
        g.group = group;
        g.team1 = team1;
        g.team2 = team2;
        g.active = active;
        g.mdt = "2026-12-" + (10 + games.size()) + " 19:30";
        games.add(g);
    }

    public synchronized int stake(String mobile, String mid) {
        return stakes.getOrDefault(mobile + "/" + mid, 0);
    }

    public synchronized int coins(String mobile) {
        return players.get(mobile).coins;
    }

    public synchronized Call lastCall() {
        return calls.get(calls.size() - 1);
    }

    public void start(String serverUrl) throws IOException {
        URI uri = URI.create(serverUrl);
        path = uri.getPath();
        http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    void handle(HttpExchange ex) throws IOException {
        Call call = new Call();
        String page = ex.getRequestURI().getPath();
        call.page = page.startsWith(path) ? page.substring(path.length()) : page;
        parse(ex.getRequestURI().getRawQuery(), call.fields);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), call.fields);
        ex.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
        String reply;
        synchronized (this) {
            calls.add(call);
            reply = offline != null ? "Offline!" + offline : answer(call.page, call.fields);
        }
        byte[] body = (reply == null ? "Not Found" : reply).getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    String answer(String page, Map<String, String> f) {
        String mobile = f.get("mobile");
        Player p = mobile == null ? null : players.get(mobile);
        switch (page) {
            case "login.php":
                if (p == null || !p.password.equals(f.get("password"))) return "Failure!Invalid Mobile Number or Password";
                return "Success!" + json(p);
            case "forgot_password.php":
                return p == null ? "Failure!Mobile Number not registered" : "Success!Password Sent to " + p.email;
            case "register.php":
                return register(f, p);
            case "balance_2.php":
                return p == null ? "Failure!Player not found" : "Success2" + p.coins;
            case "balance.php":
                return p == null ? "Failure!Player not found" : "Success!{\"coins\":" + p.coins + "}";
            case "qualification.php":
                return p == null ? "Failure!Player not found" : "Success!" + (p.qualified ? "Y" : "N");
            case "update_qualification.php":
                if (p == null) return "Failure!Player not found";
                p.qualified = true;
                return "Success!Congratulations, Quiz Room Unlocked";
            case "match_list.php":
                return matchList(f.getOrDefault("group", "CRI"));
            case "match_questions.php":
                return questions(f.get("mid"));
            case "submit_answers.php":
                return submit(f, p);
            case "redeemable.php":
                return p == null ? "Failure!Player not found" : "Successa{\"Redeemable\":" + p.redeemable + "}";
            case "redeem_now.php":
                int amount = Integer.parseInt(f.get("amount"));
                if (p == null || amount > p.redeemable) return "Failure!Amount exceeds redeemable balance";
                p.redeemable -= amount;
                return "SuccessbRedeem request of INR " + amount + " placed";
            case "bank.php":
                return bank(f, p);
            case "reload_profile.php":
                return p == null ? "Failure!Player not found" : "SuccessR" + json(p);
            case "change_password.php":
                if (p == null) return "Failure!Player not found";
                p.password = f.get("password");
                return "Success!Password changed successfully";
            default:
                return null;
        }
    }

    String register(Map<String, String> f, Player p) {
        String mobile = f.get("mobile");
        if (p != null) return "Failure!Mobile Number already registered";
        if (f.get("otp") == null) {
            otps.put(mobile, String.valueOf(1000 + new Random().nextInt(9000)));
            return "Success!Please Enter OTP";
        }
        if (!f.get("otp").equals(otps.get(mobile))) return "Failure!Invalid OTP";
        otps.remove(mobile);
        addPlayer(mobile, f.get("password"), f.get("name"), f.get("email"), 0, 0, false);
        return "Success!Registration Successful. Please Sign In";
    }

    String matchList(String group) {
        StringBuilder list = new StringBuilder();
        for (Game g : games) {
            if (!g.group.equals(group)) continue;
            list.append(list.length() == 0 ? "" : ",").append("{\"mid\":\"").append(g.mid).append("\",\"mdt\":\"").append(g.mdt)
                    .append("\",\"team1\":\"").append(g.team1).append("\",\"team2\":\"").append(g.team2)
                    .append("\",\"active\":\"").append(g.active).append("\"}");
        }
        return list.length() == 0 ? "Failure!List could not be fetched" : "Success![" + list + "]";
    }

    String questions(String mid) {
        if (games.stream().noneMatch(g -> g.mid.equals(mid))) return "Failure!Match not found";
        StringBuilder list = new StringBuilder();
        for (int q = 1; q <= 10; q++) {
            list.append(q == 1 ? "" : ",").append("{\"qid\":\"").append(q).append("\",\"qtext\":\"Match ").append(mid)
                    .append(" question ").append(q).append("?\",\"qa\":\"Option A").append(q).append("\",\"qb\":\"Option B").append(q)
                    .append("\",\"qc\":\"Option C").append(q).append("\",\"qd\":\"").append(q == 4 ? "ABCONLY" : "Option D" + q).append("\"}");
        }
        return "Success1[" + list + "]";
    }

    String submit(Map<String, String> f, Player p) {
        if (p == null) return "Failure!Player not found";
        int total = 0;
        for (int q = 1; q <= 10; q++) total += Integer.parseInt(f.getOrDefault("c" + q, "0"));
        String key = p.mobile + "/" + f.get("mid");
        int more = total - stakes.getOrDefault(key, 0);
        if (more > p.coins) return "Failure!Insufficient DOTS balance";
        p.coins -= more;
        stakes.put(key, total);
        return f.get("reset") != null ? "Success3Answers Reset" : "Success3Answers Submitted";
    }

    String bank(Map<String, String> f, Player p) {
        if (p == null) return "Failure!Player not found";
        if (!"null".equals(p.bank)) return "Success!Bank details already registered";
        String[] branch = branches.get(f.get("ifsc"));
        if (branch != null && !branch[0].equalsIgnoreCase(f.get("bank")))
            return "{\"data\":{\"BANK\":\"" + branch[0] + "\",\"BRANCH\":\"" + branch[1] + "\",\"ADDRESS\":\"" + branch[2] + "\"}}";
        p.bank = f.get("bank");
        p.ifsc = f.get("ifsc");
        p.accno = f.get("accno");
        return "SuccessR" + json(p);
    }

    public synchronized String json(String mobile) {
        return json(players.get(mobile));
    }

    static String json(Player p) {
        return "{\"mobile\":\"" + p.mobile + "\",\"name\":\"" + p.name + "\",\"email\":\"" + p.email + "\",\"bank\":\"" + p.bank
                + "\",\"ifsc\":\"" + p.ifsc + "\",\"accno\":\"" + p.accno + "\"}";
    }

    public static void main(String[] args) throws IOException {
        String url = args.length > 0 ? args[0] : null;
        if (url == null) {
            String strings = Files.readString(Paths.get("src/main/res/values/strings.xml"));
            Matcher m = Pattern.compile("name=\"server\">([^<]+)<").matcher(strings);
            url = m.find() ? m.group(1) : null;
        }
        new GameServer().start(url);
        System.out.println("Game server stand-in listening at " + url);
    }
}
