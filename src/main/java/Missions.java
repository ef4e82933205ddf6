/*
 * Defines a fixed set of missions as parallel arrays indexed by zero-based mission number, and
 * keeps each mission's medal record in a lazily loaded Properties file whose keys use the
 * one-based number instead. start saves the user's own setup once, replaces the setup window's
 * players, play mode and rounds with the mission's, marks the mission active and starts the game;
 * finish puts the saved setup back. After a game, evaluate decides whether the medal was earned,
 * verdict words a loss, and recordWin stores the first win and writes the file.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;

class Missions {

    /**
     * Bounds the loops in medalsWon and current; every per-mission array below holds one entry per
     * index 0 to COUNT-1.
     */
    static final int COUNT = 6;

    static final String[] NAME = {
        "Hunted",
        "Fair Play",
        "Sometimes offense is the best defense",
        "Savior",
        "Legend",
        "Under your wing",
    };

    static final String[] EPIGRAPH = {
        "Something in the Zone has learned your scent.",
        "Two against two. Honour the odds - then break them.",
        "A wall that only waits is a wall that falls.",
        "Your glory is not the point. Their survival is.",
        "Few have stood against two Destroyers. Fewer are remembered.",
        "The smallest pilot in the Zone has chosen to follow you.",
    };

    /**
     * Chooses team play mode in start when true, hostile mode otherwise.
     */
    static final boolean[] TEAMS = { false, true, false, true, false, false };

    /**
     * Default round count per mission; the system property dzone.missionRounds, when set,
     * overrides it for every mission.
     */
    static final int[] ROUNDS = { 20, 30, 40, 50, 60, 70 };

    /**
     * When true, evaluate judges the blue team's score against the red team's instead of
     * individual scores.
     */
    static final boolean[] TEAM_GOAL = { false, false, false, true, false, false };

    /**
     * One-based player slot whose final placing decides the medal, 0 meaning no such slot; index 5
     * watches slot 2, which its roster fills with R1_Prototype.dzr.
     */
    static final int[] WARD = { 0, 0, 0, 0, 0, 2 };

    /**
     * Each row lists the players in slot order starting at slot 1; "?" is replaced at each start
     * by a random pick between R3_Seeker.dzr and R4_Hunter.dzr, so index 2 gets three fresh random
     * opponents every time.
     */
    static final String[][] ROSTER = {
        { "[keyboard1]", "R4_Hunter.dzr", "R1_Prototype.dzr", "R2_Prototype.dzr" },
        { "[keyboard1]", "R3_Seeker.dzr", "R3_Seeker.dzr", "R4_Hunter.dzr" },
        { "[keyboard1]", "R5_Defender.dzr", "?", "?", "?" },
        { "[keyboard1]", "R1_Prototype.dzr", "R2_Prototype.dzr", "R6_Destroyer.dzr",
                "R4_Hunter.dzr", "R3_Seeker.dzr" },
        { "[keyboard1]", "R6_Destroyer.dzr", "R6_Destroyer.dzr", "R4_Hunter.dzr", "R3_Seeker.dzr" },
        { "[keyboard1]", "R1_Prototype.dzr", "R4_Hunter.dzr", "R3_Seeker.dzr", "R5_Defender.dzr",
                "R6_Destroyer.dzr" },
    };

    /**
     * One 0xRRGGBB colour per mission, with no alpha byte.
     */
    static final int[] COLOR = {
        0x7FE6F2, 0x8CF5B8, 0xFFB86B, 0x9DA8FF, 0xFFE08A, 0xFF9CC4,
    };

    /**
     * Index of the mission being played, or -1 when none; while it is -1 evaluate always returns
     * false.
     */
    static int active = -1;

    /**
     * The user's setup as {filename code, name} pairs; null means nothing is saved, and start only
     * captures when it is null, so a second start before finish keeps the user's setup rather than
     * a mission roster.
     */
    private static Vector savedPlayers;

    private static int savedMode;

    private static int savedRounds;

    private static Properties progress;

    /**
     * Missions with an index of FREE or more, here 3, 4 and 5, need the full version when the
     * edition is free.
     */
    static final int FREE = 3;

    // -----------------------------------------------------------------------
    // Progress - kept in config/missions.cfg

    private static synchronized Properties progress() {
        // Loaded only once; with no file every mission reads as unwon, and a read error is just
        // logged.
        if (progress == null) {
            progress = new Properties();
            try {
                File file = GameFiles.file("config" + File.separator + "missions.cfg");
                if (file.exists()) {
                    InputStream in = new FileInputStream(file);
                    progress.load(in);
                    in.close();
                }
            } catch (Exception e) {
                System.err.println("Could not read missions.cfg: " + e);
            }
        }
        return progress;
    }

    /**
     * Rewrites the whole file from the in-memory properties, creating the config directory first;
     * failures are only logged.
     */
    static synchronized void save() {
        try {
            File file = GameFiles.file("config" + File.separator + "missions.cfg");
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            store(progress(), out, "D-Zone missions: medals won and their upload to game.example/dzone");
            out.close();
        } catch (Exception e) {
            System.err.println("Could not write missions.cfg: " + e);
        }
    }

    /**
     * Writes the properties sorted by key, escaped in the ISO-8859-1 format
     * that Properties.load reads back.
     */
    static void store(Properties properties, OutputStream out, String comment) throws IOException {
        // Sorting the keys gives the file a fixed line order, so unchanged progress writes
        // identical bytes.
        StringBuilder text = new StringBuilder("#" + comment + "\n");
        List keys = new ArrayList(properties.stringPropertyNames());
        Collections.sort(keys);
        for (int i = 0; i < keys.size(); i++) {
            String key = (String) keys.get(i);
            text.append(escape(key, true)).append('=').append(escape(properties.getProperty(key), false))
                    .append('\n');
        }
        out.write(text.toString().getBytes("ISO-8859-1"));
    }

    /**
     * A space in a key is always escaped because an unescaped one would end the key, while in a
     * value only a leading space needs it since load strips leading blanks; for example key "a b"
     * becomes "a\ b" and value " x y" becomes "\ x y".
     */
    private static String escape(String value, boolean isKey) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': out.append("\\\\"); break;
                case '\t': out.append("\\t"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case ' ':
                    if (isKey || i == 0) out.append('\\');
                    out.append(' ');
                    break;
                case '=': case ':': case '#': case '!':
                    out.append('\\').append(c);
                    break;
                default:
                    if (c < 0x20 || c > 0x7e) {
                        String hex = Integer.toHexString(c);
                        out.append("\\u");
                        for (int h = hex.length(); h < 4; h++) out.append('0');
                        out.append(hex);
                    } else out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Returns null when the key is absent.
     */
    static String get(String key) {
        return progress().getProperty(key);
    }

    static synchronized void put(String key, String value) {
        progress().setProperty(key, value);
    }

    /**
     * won(0) reads mission1.won; only the exact value "1" counts as won.
     */
    static boolean won(int mission) {
        return "1".equals(get("mission" + (mission + 1) + ".won"));
    }

    static String pilot(int mission) {
        String value = get("mission" + (mission + 1) + ".pilot");
        return value == null ? "" : value;
    }

    static String date(int mission) {
        String value = get("mission" + (mission + 1) + ".date");
        return value == null ? "" : value;
    }

    /**
     * A missing value makes parseInt throw, as does a malformed one, and both give 0.
     */
    static int score(int mission) {
        try {
            return Integer.parseInt(get("mission" + (mission + 1) + ".score"));
        } catch (Exception e) {
            return 0;
        }
    }

    static String weapon(int mission) {
        String value = get("mission" + (mission + 1) + ".weapon");
        return value == null ? "" : value;
    }

    /**
     * Unlike the other getters this one returns null, not "", when the key is absent.
     */
    static String upload(int mission) {
        return get("mission" + (mission + 1) + ".upload");
    }

    static int medalsWon() {
        int count = 0;
        for (int mission = 0; mission < COUNT; mission++) {
            if (won(mission)) count++;
        }
        return count;
    }

    /**
     * Mission 0 is always open; each later one opens once the one before it is won.
     */
    static boolean open(int mission) {
        return mission == 0 || won(mission - 1);
    }

    static boolean paid(int mission) {
        return mission >= FREE && Edition.isFree();
    }

    static void offerFull() {
        if (Wasl.host.sellsInPlace()) Wasl.host.offerFullVersion();
        else Medals.openPage("https://game.example/dzone/");
    }

    /**
     * Returns the first unwon mission, or the last index 5, not COUNT, once all are won.
     */
    static int current() {
        for (int mission = 0; mission < COUNT; mission++) {
            if (!won(mission)) return mission;
        }
        return COUNT - 1;
    }

    // -----------------------------------------------------------------------
    // Arena

    static void start(int mission) {
        // Returns before touching the setup, so a paid mission leaves active and the saved players
        // unchanged.
        if (paid(mission)) {
            offerFull();
            return;
        }
        DZoneMainSetupWindow setup = Reference.dzoneMainSetupWindow;
        if (savedPlayers == null) {
            savedPlayers = new Vector();
            // Setup players are numbered from 1, hence i + 1.
            for (int i = 0; i < setup.numberOfPlayers(); i++) {
                DZonePlayer player = setup.getPlayer(i + 1);
                savedPlayers.add(new String[] {
                    player.robotSpecification.filenameCode(), player.name
                });
            }
            savedMode = setup.playMode();
            savedRounds = setup.numberOfRounds();
        }
        Random random = new Random();
        // Cleared first because addPlayer appends; each slot keeps the name of that slot's default
        // player.
        setup.dzonePlayers = new Vector();
        for (int i = 0; i < ROSTER[mission].length; i++) {
            String filename = ROSTER[mission][i];
            if (filename.equals("?")) {
                filename = random.nextBoolean() ? "R3_Seeker.dzr" : "R4_Hunter.dzr";
            }
            setup.addPlayer(filename, setup.getDefaultPlayer(i + 1).name);
        }
        setup.setPlayMode(TEAMS[mission] ? DZoneMainSetupWindow.TEAMS : DZoneMainSetupWindow.HOSTILE);
        // Integer.getInteger returns the property's value when it parses as an integer, else the
        // mission default, e.g. -Ddzone.missionRounds=5 makes every mission 5 rounds.
        setup.setNumberOfRounds(Integer.getInteger("dzone.missionRounds", ROUNDS[mission]));
        // Set before startGame so evaluate knows which mission's rules apply.
        active = mission;
        Reference.dzoneGame.startGame();
    }

    static void finish() {
        active = -1;
        // active is cleared even when nothing was saved; setting savedPlayers to null afterwards
        // lets the next start capture the setup anew.
        if (savedPlayers == null) return;
        DZoneMainSetupWindow setup = Reference.dzoneMainSetupWindow;
        setup.dzonePlayers = new Vector();
        for (int i = 0; i < savedPlayers.size(); i++) {
            String[] saved = (String[]) savedPlayers.elementAt(i);
            setup.addPlayer(saved[0], saved[1]);
        }
        setup.setPlayMode(savedMode);
        setup.setNumberOfRounds(savedRounds);
        savedPlayers = null;
    }

    /**
     * Clears the mission without restoring the saved setup.
     */
    static void anotherGameLoaded() {
        active = -1;
    }

    // -----------------------------------------------------------------------
    // What the pilot earned

    static boolean evaluate() {
        // Checks run in order: a ward mission, then a team goal, else slot 1 must score strictly
        // above every other player, so a tie at the top loses.
        if (active < 0) return false;
        DZoneGame game = Reference.dzoneGame;
        DZonePlayer youngest = game.getPlayer(1);
        if (WARD[active] > 0) {
            // The ward must finish in the top three; ties share the better place.
            return wardPlace(game, WARD[active]) <= 3;
        }
        if (TEAM_GOAL[active]) {
            // Both teams must exist and blue must be strictly ahead; a draw loses.
            return game.blueTeam != null && game.redTeam != null
                    && game.blueTeam.score > game.redTeam.score;
        }
        for (int i = 2; i <= game.numberOfPlayers(); i++) {
            if (game.getPlayer(i).score() >= youngest.score()) return false;
        }
        return true;
    }

    /**
     * Place is 1 plus the number of players scoring strictly higher, e.g. ward 40 against 50, 40
     * and 30 gives place 2.
     */
    static int wardPlace(DZoneGame game, int ward) {
        float score = game.getPlayer(ward).score();
        int place = 1;
        for (int i = 1; i <= game.numberOfPlayers(); i++) {
            if (i != ward && game.getPlayer(i).score() > score) place++;
        }
        return place;
    }

    /**
     * Returns {heading, result line, encouragement} for a lost game of the given mission, read
     * from the current game's scores.
     */
    static String[] verdict(int mission) {
        DZoneGame game = Reference.dzoneGame;
        DZonePlayer youngest = game.getPlayer(1);
        if (WARD[mission] > 0) {
            int place = wardPlace(game, WARD[mission]);
            DZonePlayer ward = game.getPlayer(WARD[mission]);
            // The other players' scores sorted ascending, so scores[length-3] is the third
            // highest; e.g. others 10, 20, 30, 50, 60 give 30, the score the ward had to pass, and
            // Math.max keeps the index valid with fewer than three others.
            float[] scores = new float[game.numberOfPlayers() - 1];
            int n = 0;
            for (int i = 1; i <= game.numberOfPlayers(); i++) {
                if (i != WARD[mission]) scores[n++] = game.getPlayer(i).score();
            }
            Arrays.sort(scores);
            float behindTop3 = scores[Math.max(0, scores.length - 3)] - ward.score();
            // Places 4 and 5 get a word; anything lower reads "last".
            String ordinal = place == 4 ? "fourth" : (place == 5 ? "fifth" : "last");
            if (place == 4) {
                return new String[]{
                    "SO CLOSE",
                    "Your Prototype finished fourth - just " + Math.round(behindTop3)
                            + " points from the top three.",
                    "One more shot taken for them, one more foe held back - and they are there. "
                            + "Try again."
                };
            }
            return new String[]{
                "THEY STILL NEED YOU",
                "Your Prototype finished " + ordinal + ".",
                "Every guardian learns by falling short. Spread your wings wider - try again."
            };
        }
        if (TEAM_GOAL[mission] && game.blueTeam != null && game.redTeam != null) {
            // behind is measured against red's score, floored at 1 to avoid dividing by zero: red
            // 100 and blue 90 give 0.10, under 0.15, so "SO CLOSE"; blue 80 gives 0.20.
            float behind = game.redTeam.score - game.blueTeam.score;
            if (behind / Math.max(1f, game.redTeam.score) < 0.15f) {
                return new String[]{
                    "SO CLOSE",
                    "Your team finished just " + Math.round(behind) + " points behind the Red team.",
                    "You held the line almost to the end. One more push and they are saved - "
                            + "try again."
                };
            }
            return new String[]{
                "THE FIGHT GOES ON",
                "The Red team finished " + Math.round(behind) + " points ahead.",
                "Every savior falls before they rise. Your team is waiting for you - try again."
            };
        }
        // place counts players strictly above slot 1; leader stays slot 1 on ties and otherwise
        // becomes the top scorer.
        int place = 1;
        DZonePlayer leader = youngest;
        for (int i = 2; i <= game.numberOfPlayers(); i++) {
            DZonePlayer other = game.getPlayer(i);
            if (other.score() > youngest.score()) place++;
            if (other.score() > leader.score()) leader = other;
        }
        float behind = leader.score() - youngest.score();
        float relative = behind / Math.max(1f, leader.score());
        String ordinal = place == 2 ? "second" : place == 3 ? "third"
                : place == 4 ? "fourth" : place == 5 ? "fifth" : "sixth";
        // Place 1 on a lost game can only mean a shared top score.
        if (place == 1) {
            return new String[]{
                "SO CLOSE",
                "You finished level at the top - but the medal needs you to stand alone.",
                "Nothing separated you from victory but a single hit. Try again."
            };
        }
        // For example leader 200 and you 180 give 20/200 = 0.10, under 0.15.
        if (place == 2 && relative < 0.15f) {
            return new String[]{
                "SO CLOSE",
                "You finished second - just " + Math.round(behind) + " points behind " + leader.name + ".",
                "That medal was almost yours. You have their measure now - try again."
            };
        }
        // Covers second place more than 15% behind and any place within 30%, e.g. third with 150
        // against a leader's 200 gives 0.25.
        if (place <= 2 || relative < 0.3f) {
            return new String[]{
                "WITHIN REACH",
                "You finished " + ordinal + ", " + Math.round(behind) + " points from victory.",
                "You have learned how they fight. Next time, the Zone is yours - try again."
            };
        }
        return new String[]{
            "THE ZONE IS NOT DONE WITH YOU",
            "You finished " + ordinal + " of " + game.numberOfPlayers() + ".",
            "Every pilot who holds this medal was beaten first. Rise again."
        };
    }

    /**
     * Only the first win is stored; later wins never overwrite the pilot, date, score or weapon.
     * The date is the day, full month name and four-digit year in the default locale.
     */
    static void recordWin(int mission, String pilot, int score, String weapon) {
        String base = "mission" + (mission + 1);
        if (!won(mission)) {
            put(base + ".won", "1");
            put(base + ".pilot", pilot);
            put(base + ".date", new SimpleDateFormat("d MMMM yyyy").format(new Date()));
            put(base + ".score", score + "");
            put(base + ".weapon", weapon == null ? "" : weapon);
            save();
        }
    }

    /**
     * A null weapon id or any exception gives ""; otherwise the prebuilt specification's full
     * name.
     */
    static String favouriteWeapon(DZonePlayer p) {
        try {
            Integer id = p.specificationIDOfFavouriteWeapon();
            if (id == null) return "";
            return Reference.preBuiltWeaponSpecifications.getPreBuiltSpecification(id).fullName;
        } catch (Exception e) {
            return "";
        }
    }

}
