/*
 * Holds one player's profile: an id, a name, an age group, a difficulty, five f-flags, two dates,
 * a session count and two free-form strings, each persisted as its own column by PlayerDao.
 * Training progress is kept in two forms: the persisted trainingProgress string and an in-memory
 * list of Games built from it. setTrainingProgressGames encodes a list into the string, and
 * getTrainingGames decodes the string back into Games instances looked up in a map the caller
 * supplies, so entries only come back after the string has been written in that format. The class
 * also returns a fixed word list and offers a name comparator.
 */
package com.pellalin.braingames.data.model;

import android.util.Log;

import com.pellalin.braingames.game_core.Games;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Player {

    /**
     * Null until the row is inserted; PlayerDao.updateKeyAfterInsert fills it with the SQLite row
     * id, and PlayerDao.hasKey treats null as not yet stored.
     */
    private Long id;
    private String memberId = "-1"; // Deprecated
    private String name = "";
    private int ageGroup = 0;
    private int difficulty = 0;
    private Date created;
    /**
     * The five f-flags default to true, so a player built by the no-argument or seven-argument
     * constructor starts with all of them set; PlayerDao stores each as 1 or 0.
     */
    private boolean fSpeed = true;
    private boolean fLogic = true;
    private boolean fMath = true;
    private boolean fWords = true;
    private boolean fMemory = true;
    private Date trainingDate;
    /**
     * Comma-separated id-dash-boolean pairs written by setTrainingProgressGames and read by
     * getTrainingGames; the empty default decodes to an empty list.
     */
    private String trainingProgress = "";
    /**
     * Stored and returned as is; nothing in this class parses it.
     */
    private String categoryPerformance = "";
    /**
     * Default of 4 applies to players built without the full constructor, which overwrites it.
     */
    private int gameSessions = 4;

    /**
     * Leaves every field at its declared default; id stays null until setId or an insert assigns
     * it.
     */
    public Player() {
    }

    /**
     * Sets every persisted field; PlayerDao.readEntity calls it with one cursor column per
     * parameter in this order and passes null for any NULL column, even for strings that otherwise
     * default to non-null values.
     */
    public Player(Long id, String memberId,
                  String name, int ageGroup, int difficulty, Date created,
                  boolean fSpeed, boolean fLogic, boolean fMath,
                  boolean fWords, boolean fMemory, Date trainingDate,
                  String trainingProgress, String categoryPerformance, int gameSessions) {
        this.id = id;
        this.memberId = memberId;
        this.name = name;
        this.ageGroup = ageGroup;
        this.difficulty = difficulty;
        this.created = created;
        this.fSpeed = fSpeed;
        this.fLogic = fLogic;
        this.fMath = fMath;
        this.fWords = fWords;
        this.fMemory = fMemory;
        this.trainingDate = trainingDate;
        this.trainingProgress = trainingProgress;
        this.categoryPerformance = categoryPerformance;
        this.gameSessions = gameSessions;
    }

    /**
     * Sets only id, memberId, name, ageGroup, the two dates and difficulty; the f-flags,
     * trainingProgress, categoryPerformance and gameSessions keep their defaults of true, empty,
     * empty and 4.
     */
    public Player(Long pSeqId, String pMemberId, String pName, int pAgeGroup, Date pCreated, Date pTrainingDate, int pDifficulty) {
        this.id = pSeqId;
        this.memberId = pMemberId;
        this.name = pName;
        this.ageGroup = pAgeGroup;
        this.difficulty = pDifficulty;
        this.created = pCreated;
        this.trainingDate = pTrainingDate;
    }

    public Long getId() {
        return id;
    }

    public int getAgeGroup() {
        return ageGroup;
    }

    public void setAgeGroup(int ageGroup) {
        this.ageGroup = ageGroup;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getTrainingDate() {
        return trainingDate;
    }

    public void setTrainingDate(Date trainingDate) {
        this.trainingDate = trainingDate;
    }

    public int getGameSessions() {
        return gameSessions;
    }

    public void setGameSessions(int gameSessions) {
        this.gameSessions = gameSessions;
    }

    @Deprecated
    public String getMemberId() {
        return memberId;
    }

    @Deprecated
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the number as decimal text, so age group 3 becomes "3".
     */
    public String getAgeGroupString() {
        return String.valueOf(ageGroup);
    }

    public String getTrainingProgress() {
        return trainingProgress;
    }

    public void setTrainingProgress(String trainingProgress) {
        this.trainingProgress = trainingProgress;
    }

    public String getCategoryPerformance() {
        return categoryPerformance;
    }

    public void setCategoryPerformance(String categoryPerformance) {
        this.categoryPerformance = categoryPerformance;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    // Transient
    private List<Games> trainingProgressGames = new ArrayList<>();

    /**
     * The list is held by reference, not copied, so a later getTrainingGames call clears and
     * refills the same list object the caller passed in here.
     */
    public void setTrainingProgressGames(List<Games> trainingProgressGames) {
        this.trainingProgressGames = trainingProgressGames;

        // Set to Training Progress
        StringBuilder trainingProg = new StringBuilder();
        // Each game appends a leading comma, its id, a dash and whether its state is SHOW_CHECK;
        // ids 3 (checked) and 7 (any other state) give ",3-true,7-false", and an empty list gives
        // "".
        for (Games g : trainingProgressGames) {
            trainingProg.append(",");
            trainingProg.append(g.getId());
            trainingProg.append("-");
            // Only SHOW_CHECK is recorded as true; every other state is written as false and is
            // read back as SHOW_TRAINING_ICON.
            trainingProg.append(g.getGameState() == Games.GAME_STATE.SHOW_CHECK);
        }
        // Replaces the persisted string, which is what PlayerDao binds when this player is next
        // written.
        this.trainingProgress = trainingProg.toString();
    }

    /**
     * Rebuilds the transient list from trainingProgress, mapping each stored id to a Games
     * instance through trainingProgressBundle; it returns the internal list itself, so the result
     * is emptied and refilled by the next call.
     */
    public List<Games> getTrainingGames(HashMap <Integer, Games>trainingProgressBundle) {
        // Clearing first keeps repeated calls from appending the same games again.
        trainingProgressGames.clear();

        // The leading comma written by setTrainingProgressGames makes the first token empty:
        // ",3-true,7-false" splits into "", "3-true" and "7-false", and the empty one is skipped
        // below.
        String[] data = trainingProgress.split(",");

        for (String d: data) {
            if (d.isEmpty()) continue;

            // A token without a dash has length 1 and is skipped silently.
            String game[] = d.split("-");
            // A non-numeric id throws NumberFormatException, and an id missing from the map
            // returns null so setGameState throws; both reach the catch, so only that entry is
            // dropped and later entries still load.
            try {
                if (game.length > 1) {
                    Games trainGame = trainingProgressBundle.get(Integer.parseInt(game[0]));
                    // Sets the state on the Games object held in the caller's map, so those map
                    // entries change too; Boolean.parseBoolean gives true only for "true" in any
                    // letter case.
                    trainGame.setGameState(Boolean.parseBoolean(game[1]) ? Games.GAME_STATE.SHOW_CHECK : Games.GAME_STATE.SHOW_TRAINING_ICON);

                    trainingProgressGames.add(trainGame);

                }
            } catch (Exception e) {
                Log.e("777Debug", "Training games parsing error", e);
            }
        }

        return trainingProgressGames;
    }

    @Override
    public String toString() {
        // Includes the transient list along with the persisted fields, so the output shows
        // whatever the last set or get of training games left there.
        return "Player{" +
                "id=" + id +
                ", memberId='" + memberId + '\'' +
                ", name='" + name + '\'' +
                ", ageGroup=" + ageGroup +
                ", difficulty=" + difficulty +
                ", created=" + created +
                ", fSpeed=" + fSpeed +
                ", fLogic=" + fLogic +
                ", fMath=" + fMath +
                ", fWords=" + fWords +
                ", fMemory=" + fMemory +
                ", trainingDate=" + trainingDate +
                ", trainingProgress='" + trainingProgress + '\'' +
                ", trainingProgressGames=" + trainingProgressGames +
                ", categoryPerformance='" + categoryPerformance + '\'' +
                ", gameSessions=" + gameSessions +
                '}';
    }

    /**
     * Builds a new array on every call, so a caller may sort or change it without affecting
     * others; every entry is lowercase, so a caller comparing names must lowercase the candidate
     * first.
     */
    public static String[] getListOfBadNames() {
        return new String[]{
                "about", "access", "account", "accounts", "activate", "add", "add", "address", "adm", "admin",
                "administration", "administrator", "adult", "advertising", "affiliate", "affiliates", "ajax",
                "analytics", "android", "anon", "anonymous", "api", "app", "apps", "arabic", "archive",
                "archives", "atom", "auth", "authentication", "avatar", "awadhi", "azerbaijani", "backup", "banner",
                "banners", "bengali", "beta", "bhojpuri", "billing", "bin", "blog", "blogs", "board", "bot", "bots",
                "burmese", "business", "cache", "cadastro", "calendar", "campaign", "cancel", "careers", "cart", "cgi",
                "changelog", "chat", "checkout", "chinese", "client", "cliente", "code", "code", "codereview",
                "comercial", "compare", "compras", "config", "configuration", "connect", "contact", "contest",
                "create", "create", "css", "dashboard", "data", "db", "delete", "demo", "design", "designer",
                "dev", "devel", "dir", "direct_messages", "directory", "doc", "docs", "documentation", "domain",
                "download", "downloads", "dutch", "ecommerce", "edit", "editor", "email", "employment", "english",
                "enterprise", "faq", "farsi", "favorite", "favorites", "feed", "feedback", "feeds", "file", "files",
                "fleet", "fleets", "flog", "follow", "followers", "following", "forum", "forums", "free", "french",
                "friend", "friends", "ftp", "gadget", "gadgets", "games", "gan", "german", "gist",
                "group", "groups", "guest", "gujarati", "hakka", "hausa", "help", "hindi", "home",
                "homepage", "host", "hosting", "hostmaster", "hostname", "hpg", "html", "http", "httpd", "https",
                "idea", "ideas", "image", "images", "imap", "imap", "img", "index", "indice", "info", "information",
                "intranet", "invitations", "invite", "ipad", "iphone", "irc", "is", "it", "italian", "japanese",
                "java", "javanese", "javascript", "jinyu", "job", "job", "jobs", "jobs",
                "js", "json", "kannada", "knowledgebase", "korean", "language", "languages", "list", "lists",
                "log", "login", "logout", "logs", "mail", "mail", "mail1", "mail2", "mail3", "mail4", "mail5", "mailer",
                "mailing", "maithili", "malayalam", "manager", "mandarin", "map", "maps", "marathi", "marketing",
                "master", "me", "media", "message", "messenger", "microblog", "microblogs", "mine", "min-nan",
                "mis", "mob", "mobile", "movie", "movies", "mp3", "msg", "msn", "music",
                "musicas", "mx", "my", "mysql", "name", "named", "net", "network", "new", "news",
                "newsletter", "nick", "nickname", "notes", "noticias", "ns", "ns1", "ns10", "ns2", "ns3", "ns4", "ns5",
                "ns6", "ns7", "ns8", "ns9", "oauth", "oauth_clients", "offers", "old", "online", "openid", "operator",
                "order", "orders", "organizations", "oriya", "page", "pager", "pages", "panel", "panjabi", "panjabi",
                "password", "perl", "photo", "photoalbum", "photos", "php", "pic", "pics", "plans", "plugin", "plugins",
                "polish", "pop", "pop", "pop3", "pop3", "popular", "portuguese", "post", "postfix", "postmaster", "posts",
                "privacy", "profile", "project", "projects", "promo", "pub", "public", "put", "python", "random", "recruitment",
                "register", "registration", "remove", "replies",
                "romanian", "root", "rss", "ruby", "russian",
                "sale", "sales", "sample", "samples", "save", "script", "scripts", "search", "secure", "security", "send",
                "serbo-croatian", "service", "sessions", "setting", "settings", "setup", "shop", "signin", "signup",
                "sindhi", "site", "sitemap", "sites", "smtp", "smtp", "soporte", "spanish", "sql", "ssh", "ssl", "ssladmin",
                "ssladministrator", "sslwebmaster", "stage", "staging", "start", "stat", "static", "stats", "status",
                "store", "stores", "stories", "styleguide", "subdomain", "subscribe", "subscribe",
                "subscriptions", "sunda", "suporte", "support", "sysadmin", "sysadministrator", "system", "tablet", "tablets",
                "talk", "tamil", "task", "tasks", "tech", "telnet", "telugu", "terms", "test", "test1",
                "test2", "test3", "teste", "tests", "thai", "theme", "themes", "tmp", "todo", "tools", "tour", "translations",
                "trends", "turkish", "tv", "ukrainian", "unfollow", "unsubscribe", "update", "upload", "urdu", "url",
                "url", "usage", "user", "username", "usuario", "vendas", "video", "videos", "vietnamese",
                "visitor", "weather", "web", "webmail", "webmaster", "website", "websites", "widget", "widgets",
                "wiki", "win", "workshop", "wws", "www", "www1", "www2", "www3", "www4", "www5", "www6", "www7", "wwws",
                "wwww", "wwww", "xfn", "xiang", "xml", "xmpp", "xpg", "xxx", "yaml", "yml", "yoruba", "you",
                "yourdomain", "yourname", "yoursite", "yourusername"
        };
    }

    /**
     * These getter and setter names are the ones PlayerDao calls in bindValues and readEntity, so
     * renaming them means changing the DAO as well.
     */
    public boolean getFSpeed() {
        return this.fSpeed;
    }

    public void setFSpeed(boolean fSpeed) {
        this.fSpeed = fSpeed;
    }

    public boolean getFLogic() {
        return this.fLogic;
    }

    public void setFLogic(boolean fLogic) {
        this.fLogic = fLogic;
    }

    public boolean getFMath() {
        return this.fMath;
    }

    public void setFMath(boolean fMath) {
        this.fMath = fMath;
    }

    public boolean getFWords() {
        return this.fWords;
    }

    public void setFWords(boolean fWords) {
        this.fWords = fWords;
    }

    public boolean getFMemory() {
        return this.fMemory;
    }

    public void setFMemory(boolean fMemory) {
        this.fMemory = fMemory;
    }

    /**
     * Called by PlayerDao after an insert and when reloading a row; setting null makes hasKey
     * report the player as not stored.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Compares o2 to o1, giving descending name order: "Zoe" sorts before "Amy"; a player whose
     * name is null makes compare throw NullPointerException.
     */
    public static class CustomCompareName implements Comparator<Player> {
        @Override
        public int compare(Player o1, Player o2) {
            return o2.getName().compareTo(o1.getName());
        }
    }
}
