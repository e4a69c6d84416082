/*
 * Holds the app's settings in one shared object that getInstance creates, and whose constructor
 * loads it straight away. The settings are kept in two ways. A large group of in-memory fields is
 * turned into one JSON string by save, stored under a single preferences key, and read back by
 * load. Many other values each have their own preferences key and are read and written directly
 * through prefs. Setters in the JSON group change memory only, while each direct-key setter
 * applies its change at once. Alias methods forward other names to these accessors.
 */
package app.ads.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.text.StringDecoder;

/**
 * Field initialisers here are only the starting point: the constructor's load call then replaces
 * most of them from the stored JSON, using its own defaults for missing keys. Those defaults
 * usually match the initialisers. For example, countH starts at -1 and load also falls back to -1.
 * flagN differs: it starts false, but load's default for a missing key is true.
 */
public class SettingsStore {

    /**
     * Set on the first getInstance call and returned by every later call. The class keeps no other
     * reference to it.
     */
    private static SettingsStore instance;
    private int mode = 0;

    static {
        // Runs once when the class is initialised, before getInstance can build an instance. The
        // returned value is not kept.
        StringDecoder.decode("");
    }

    /**
     * Like every setter of the JSON group, this changes memory only. The value reaches storage at
     * the next save call, through commit, applyChanges or any other alias of save.
     */
    public void setFlagJ(boolean flagJ) {
        this.flagJ = flagJ;
    }

    /**
     * Gates six fields (textA to textE and nameB) in both save and load. While it is false, save
     * leaves their keys out and load does not read them, so after a restart they keep their
     * initialisers.
     */
    private boolean enabled = false;

    private String textA = "";
    private String textB = "";
    private String textC = "";
    /**
     * Starts from a decoded value rather than an empty string. load uses a decoded default too
     * when the key is missing, but only while enabled is true.
     */
    private String textD = StringDecoder.decode("");

    private String textE = StringDecoder.decode("");

    public void setCountD(int countD) {
        this.countD = countD;
    }

    /**
     * Persisted only when enabled is true at the time save runs. Otherwise the new value is lost
     * on restart.
     */
    public void setTextE(String textE) {
        this.textE = textE;
    }

    public void setFlagL(boolean flagL) {
        this.flagL = flagL;
    }

    private int type = 0;

    private String textH = "";
    private String textI = "";

    private int countA = 0;
    /**
     * Written by save as a JSON array in list order. load appends the stored elements to this list
     * rather than replacing it. Because load runs only from the constructor, each instance fills
     * it exactly once.
     */
    private ArrayList<Integer> intList = new ArrayList<Integer>();
    public long getTimeC() {
        return timeC;
    }

    private long timeH=0L;

    public long getTimeH() {
        return timeH;
    }

    public void setTimeH(long timeH) {
        this.timeH = timeH;
    }

    public void setCountB(int countB) {
        this.countB = countB;
    }

    public void setTimeE(long l) {
        timeE = l;
    }
    public int getCountD() {
        return countD;
    }

    /**
     * Static, so it is shared by every instance. load sets it from the raw stored text, and
     * writeJson updates it before each write it performs. writeJson treats 0 as having no recorded
     * hash.
     */
    private static int storedHash;

    private int countB=0;
    private String nameA;
    private long timeF = 0;
    private long timeD = 0;
    private long timeA = 0;
    private long timeB = 0;

    public void setFlagP(boolean flagP) {
        this.flagP = flagP;
    }

    public void setTimeA(long timeA) {
        this.timeA = timeA;
    }
    public boolean isFlagP() {
        return flagP;
    }
    private boolean flagP=false;
    /**
     * A null nameA is left out by save, because a JSONObject put with a null value removes the
     * key. On the next load, the optString fallback then keeps whatever nameA already holds.
     */
    public void setNameA(String nameA) {
        this.nameA = nameA;
    }
    public long getTimeA() {
        return timeA;
    }

    public String getNameA() {
        return nameA;
    }
    public void setTimeB(long timeB) {
        this.timeB = timeB;
    }
    public long getTimeB() {
        return timeB;
    }
    public void setTimeF(long timeF) {
        this.timeF = timeF;
    }
    public long getTimeF() {
        return timeF;
    }
    private boolean flagQ=false;
    /**
     * Defaults to true in both the initialiser and load. getType reads it to derive type when type
     * is still 0.
     */
    private boolean flagX =true;
    private int levelD=0;
    /**
     * Has no initialiser, so it is 0 until load sets it. load's default is also 0.
     */
    private int levelE;
    private boolean flagF=false;
    private boolean flagZ=true;
    private boolean flagR=false;
    private boolean flagV=false;
    private boolean flagU=false;

    private boolean flagY=true;
    public void setFlagY(boolean flagY) {
        this.flagY = flagY;
    }

    public int getLevelD() {
        return levelD;
    }
    /**
     * True for zero and any positive value. Because both the initialiser and load's default are 0,
     * this is true unless setLevelH stored a negative number.
     */
    public boolean hasLevelH() {
        return this.levelH>=0;
    }
    private boolean flagE=false;
    private int levelA;
    private int levelB;
    private int levelF;

    private int levelC = 0;

    public void setFlagQ(boolean flagQ) {
        this.flagQ = flagQ;
    }

    public boolean isFlagQ() {
        return flagQ;
    }

    public void setFlagD(boolean flagD) {
        this.flagD = flagD;
    }

    public boolean isFlagD() {
        return flagD;
    }

    /**
     * A null label is left out of the saved JSON, for the same reason as nameA. load's optString
     * then returns an empty string for the missing key instead of null.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isFlagB() {
        return flagB;
    }

    public boolean isFlagC() {
        return flagC;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public boolean isFlagO() {
        return flagO;
    }

    public void setFlagO(boolean flagO) {
        this.flagO = flagO;
    }

    public boolean isFlagK() {
        return flagK;
    }


    public boolean isFlagV() {
        return flagV;
    }

    public long getTimeD() {
        return timeD;
    }

    // levelB 被读取，但结果始终为 1
    public int getLevelFixed() {
        // save writes this method's result, so the key it fills always holds 1, whatever value
        // setLevelB received. load restores that key into levelB.
        int i=levelB;
        return 1;
    }

    public void setLevelF(int levelF) {
        this.levelF = levelF;
    }

    public boolean isFlagF() {
        return flagF;
    }

    public String getLabel() {
        return label;
    }

    public void setFlagE(boolean flagE) {
        this.flagE = flagE;
    }

    public void setLevelA(int levelA) {
        this.levelA = levelA;
    }

    public int getLevelA() {
        return levelA;
    }

    public void setTextH(String textH) {
        this.textH = textH;
    }

    public String getTextH() {
        return textH;
    }

    public void setTimeD(long timeD) {
        this.timeD = timeD;
    }

    public int getCountG() {
        return countG;
    }

    public void setNameE(String nameE) {
        this.nameE = nameE;
    }

    public void setFlagU(boolean flagU) {
        this.flagU = flagU;
    }

    public String getTextF() {
        return textF;
    }
    public void setTextI(String textI) {
        this.textI = textI;
    }

    /**
     * Builds the JSON in a fixed sequence through the getters rather than the fields. As a result,
     * getType may set type, getNameE substitutes its fallback, and getLevelFixed contributes 1.
     * Any exception is printed and nothing is written, so storage keeps the previous text.
     */
    public void save(Context context) {
        JSONObject configStr = new JSONObject();
        try {
            configStr.put(StringDecoder.decode(""), isEnabled());
            // Checks the field directly, so the gate follows enabled as it is when save runs.
            if (enabled) { //开启时才存
                configStr.put(StringDecoder.decode(""), getTextA());
                configStr.put(StringDecoder.decode(""), getTextB());
                configStr.put(StringDecoder.decode(""), getTextC());
                configStr.put(StringDecoder.decode(""), getTextE());
                configStr.put(StringDecoder.decode(""), getTextD());
                configStr.put(StringDecoder.decode(""), getNameB());
            }
            // Everything from here is written whether or not enabled is true. Each put here uses
            // one decoded key per value.
            configStr.put(StringDecoder.decode(""), getTimeC());
            configStr.put(StringDecoder.decode(""), getCountF());
            configStr.put(StringDecoder.decode(""), isFlagW());
            configStr.put(StringDecoder.decode(""), getLevelF());
            configStr.put(StringDecoder.decode(""), getCountA());
            configStr.put(StringDecoder.decode(""), getCountC());
            configStr.put(StringDecoder.decode(""), getCountD());
            configStr.put(StringDecoder.decode(""), getCountH());
            configStr.put(StringDecoder.decode(""), getTimeD());
            configStr.put(StringDecoder.decode(""), isFlagG());
            configStr.put(StringDecoder.decode(""), isFlagX());
            configStr.put(StringDecoder.decode(""), getLevelH());
            configStr.put(StringDecoder.decode(""), isFlagY());
            configStr.put(StringDecoder.decode(""), isFlagZ());
            configStr.put(StringDecoder.decode(""), getTextF());
            configStr.put(StringDecoder.decode(""), isFlagK());
            configStr.put(StringDecoder.decode(""), getCountE());
            configStr.put(StringDecoder.decode(""), getLevelD());
            configStr.put(StringDecoder.decode(""), getTextG());
            // Calling getType here has a side effect: if type is still 0, it becomes 1 or 2, so
            // the saved value is never 0.
            configStr.put(StringDecoder.decode(""), getType());
            configStr.put(StringDecoder.decode(""), isFlagN());
            // Wraps the live list, so the elements saved are exactly those in intList when save
            // runs, in order, duplicates included.
            configStr.put(StringDecoder.decode(""), new JSONArray(intList));
            configStr.put(StringDecoder.decode(""), isFlagO());
            configStr.put(StringDecoder.decode(""), isFlagB());
            configStr.put(StringDecoder.decode(""), getTextH());
            configStr.put(StringDecoder.decode(""), getTextI());
            configStr.put(StringDecoder.decode(""), isFlagI());
            configStr.put(StringDecoder.decode(""), getLevelA());
            // Writes the value from getLevelFixed, not the levelB that load filled.
            configStr.put(StringDecoder.decode(""), getLevelFixed());
            configStr.put(StringDecoder.decode(""), getLabel());
            configStr.put(StringDecoder.decode(""), getNameF());
            configStr.put(StringDecoder.decode(""), getNameC());
            configStr.put(StringDecoder.decode(""), getCountI());
            configStr.put(StringDecoder.decode(""), isFlagF());
            configStr.put(StringDecoder.decode(""), isFlagL());
            configStr.put(StringDecoder.decode(""), getLevelG());
            configStr.put(StringDecoder.decode(""), isFlagH());
            configStr.put(StringDecoder.decode(""), isFlagC());
            configStr.put(StringDecoder.decode(""), isFlagM());
            configStr.put(StringDecoder.decode(""), isFlagQ());
            configStr.put(StringDecoder.decode(""), isFlagR());
            configStr.put(StringDecoder.decode(""), isReady());
            configStr.put(StringDecoder.decode(""), isFlagJ());
            configStr.put(StringDecoder.decode(""), getTimeA());
            configStr.put(StringDecoder.decode(""), isFlagE());
            configStr.put(StringDecoder.decode(""), getLevelE());
            configStr.put(StringDecoder.decode(""), getNameD());
            configStr.put(StringDecoder.decode(""), getTimeE());
            configStr.put(StringDecoder.decode(""), isFlagP());
            configStr.put(StringDecoder.decode(""), getTimeH());
            configStr.put(StringDecoder.decode(""), getCountB());
            configStr.put(StringDecoder.decode(""), getNameA());
            configStr.put(StringDecoder.decode(""), getTimeF());
            configStr.put(StringDecoder.decode(""), getTimeB());
            configStr.put(StringDecoder.decode(""), isFlagD());
            configStr.put(StringDecoder.decode(""), getMode());
            configStr.put(StringDecoder.decode(""), getLevelC());
            configStr.put(StringDecoder.decode(""), isFlagS());
            configStr.put(StringDecoder.decode(""), isFlagT());
            configStr.put(StringDecoder.decode(""), isFlagU());
            configStr.put(StringDecoder.decode(""), getCountG());
            configStr.put(StringDecoder.decode(""), getTimeG());
            // Goes through getNameE, so an empty or null nameE is stored as the decoded fallback.
            // After a reload the field then holds that fallback rather than staying empty.
            configStr.put(StringDecoder.decode(""), getNameE());
            configStr.put(StringDecoder.decode(""), isFlagV());
            // Passes the serialised text to writeJson, which decides whether a write is needed.
            writeJson(context, configStr.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean flagB=false;

    private int levelH = 0;

    private boolean flagI=false;

    public void setTextA(String textA) {
        this.textA = textA;
    }

    private boolean flagD = false;

    private String nameB;

    public void setNameB(String nameB) {
        this.nameB = nameB;
    }

    public String getNameB() {
        return nameB;
    }

    public boolean isFlagI() {
        return flagI;
    }

    private boolean flagN;

    public void setFlagN(boolean flagN) {
        this.flagN = flagN;
    }

    public String getTextD() {
        return textD;
    }

    private int countD = 0;
    public void setCountH(int countH) {
        this.countH = countH;
    }

    public int getCountH() {
        return countH;
    }

    private boolean flagT=false;
    public void setFlagG(boolean flagG) {
        this.flagG = flagG;
    }

    public void setFlagS(boolean flagS) {
        this.flagS = flagS;
    }

    private String nameF;

    public boolean isFlagW() {
        return flagW;
    }

    public boolean isFlagH() {
        return flagH;
    }

    public void setFlagF(boolean flagF) {
        this.flagF = flagF;
    }

    private String textF = "";

    private int levelG = 0;
    private String nameC;

    public String getNameC() {
        return nameC;
    }

    private String textG = "";
    private boolean flagG;

    public String getTextG() {
        return textG;
    }

    private boolean flagM = false;

    public boolean isFlagM() {
        return flagM;
    }

    public void setFlagM(boolean flagM) {
        this.flagM = flagM;
    }

    private boolean flagS=false;

    private int countI = 0;

    public void setCountI(int countI) {
        this.countI = countI;
    }

    public int getCountI() {
        return countI;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    private boolean flagO=false;

    public ArrayList<Integer> getIntList() {
        return intList;
    }

    private boolean ready = false;
    private int countE = 0;

    private int countH = -1;

    private int countC = 0;

    public void setTextC(String textC) {
        this.textC = textC;
    }

    private boolean flagL = false;
    public boolean isFlagJ() {
        return flagJ;
    }

    public int getLevelG() {
        return levelG;
    }

    public String getTextI() {
        return textI;
    }

    public int getCountB() {
        return countB;
    }

    private boolean flagK=false;

    public void setFlagT(boolean flagT) {
        this.flagT = flagT;
    }

    private boolean flagJ=false;

    private boolean flagC = false;

    private int countF=0;
    public void setCountE(int countE) {
        this.countE = countE;
    }

    public void setCountF(int countF) {
        this.countF = countF;
    }

    private String label;

    private boolean flagH=false;

    public void setCountA(int countA) {
        this.countA = countA;
    }


    public void setLevelB(int levelB) {
        this.levelB = levelB;
    }

    public boolean isFlagT() {
        return flagT;
    }


    private boolean flagW = true;

    private String nameE;
    private long timeE = 0L;
    private long timeC = 0;

    public String getTextB() {
        return textB;
    }

    private long timeG = 0;
    private String nameD;

    public String getNameD() {
        return nameD;
    }

    public String getTextA() {
        return textA;
    }

    public boolean isFlagU() {
        return flagU;
    }

    public String getNameF() {
        return nameF;
    }

    public int getLevelF() {
        return levelF;
    }

    public void setCountC(int countC) {
        this.countC = countC;
    }

    public int getCountF() {
        return countF;
    }
    public void setFlagH(boolean flagH) {
        this.flagH = flagH;
    }

    public void setLevelG(int levelG) {
        this.levelG = levelG;
    }

    public long getTimeG() {
        return timeG;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setFlagW(boolean flagW) {
        this.flagW = flagW;
    }

    public void setTimeC(long timeC) {
        this.timeC = timeC;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFlagR(boolean flagR) {
        this.flagR = flagR;
    }

    public void setFlagB(boolean flagB) {
        this.flagB = flagB;
    }

    public boolean isFlagN() {
        return flagN;
    }

    public void setLevelD(int levelD) {
        this.levelD = levelD;
    }

    /**
     * Setting this to false and then saving drops the six gated keys from storage. After a
     * restart, textA, textB, textC and nameB return to their initial values, and textD and textE
     * to their decoded ones.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLevelH(int levelH) {
        this.levelH = levelH;
    }
    public boolean isFlagL() {
        return flagL;
    }
    public boolean isFlagX() {
        return flagX;
    }

    public int getLevelE() {
        return levelE;
    }
    public void setTextD(String textD) {
        this.textD = textD;
    }

    public void setFlagI(boolean flagI) {
        this.flagI = flagI;
    }

    /**
     * Accepts duplicates and has no size limit. The value persists only at the next save, for
     * example through saveNotificationIds.
     */
    public void addInt(int tmp) {
        if (this.intList == null) {
            this.intList = new ArrayList<Integer>();
        }
        this.intList.add(tmp);
    }

    /**
     * Empties the list in memory only. Storage still holds the old array until save runs, so
     * clearNotificationIds is normally followed by a save.
     */
    public void clearIntList() {
        if (this.intList == null) {
            this.intList = new ArrayList<Integer>();
        }
        this.intList.clear();
    }

    /**
     * Returns a decoded fallback for null or empty nameE. Callers therefore never receive an empty
     * value from this getter, even though the field itself may be empty.
     */
    public String getNameE() {

        if (TextUtils.isEmpty(nameE)) {
            return StringDecoder.decode("");
        }

        return nameE;
    }

    public void setFlagC(boolean flagC) {
        this.flagC = flagC;
    }

    public void setFlagK(boolean flagK) {
        this.flagK = flagK;
    }

    public void setNameF(String nameF) {
        this.nameF = nameF;
    }

    public int getCountC() {
        return countC;
    }

    public void setFlagV(boolean flagV) {
        this.flagV = flagV;
    }

    /**
     * Runs once per instance, from the constructor. If the stored text is missing or is not a JSON
     * object, the JSONObject constructor throws, the exception is printed, and every field keeps
     * its initialiser.
     */
    private void load(final Context context) {
        String configStr = readJson(context);
        // Recorded before parsing, so writeJson compares later saves against this text even when
        // it failed to parse.
        storedHash = configStr.hashCode();

        try {
            JSONObject rootJson = new JSONObject(configStr);
            // Must be read first: the gated block just below tests the field this call sets.
            setEnabled(rootJson.optBoolean(StringDecoder.decode("")));
            if (enabled) { //开启时才获取
                setTextA(rootJson.optString(StringDecoder.decode("")));
                setTextB(rootJson.optString(StringDecoder.decode("")));
                setTextC(rootJson.optString(StringDecoder.decode("")));
                // Both the key and the fallback are decoded values. The fallback applies only when
                // the key is absent.
                setTextE(rootJson.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                setTextD(rootJson.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                setNameB(rootJson.optString(StringDecoder.decode(""), ""));
            }
            setTimeC(rootJson.optLong(StringDecoder.decode(""), 0));
            setCountF(rootJson.optInt(StringDecoder.decode(""), 0));
            setFlagW(rootJson.optBoolean(StringDecoder.decode(""), true));
            setLevelF(rootJson.optInt(StringDecoder.decode(""), 0));
            setCountA(rootJson.optInt(StringDecoder.decode(""), 0));
            setCountC(rootJson.optInt(StringDecoder.decode(""), 0));
            setCountD(rootJson.optInt(StringDecoder.decode(""), 0));
            // The fallback of -1 matches the field's initialiser. That keeps countH at -1 when
            // nothing was stored.
            setCountH(rootJson.optInt(StringDecoder.decode(""), -1));
            setTimeD(rootJson.optLong(StringDecoder.decode(""), 0));
            setFlagG(rootJson.optBoolean(StringDecoder.decode(""), false));
            setFlagX(rootJson.optBoolean(StringDecoder.decode(""), true));
            setLevelH(rootJson.optInt(StringDecoder.decode(""), 0));
            setFlagY(rootJson.optBoolean(StringDecoder.decode(""), true));
            setFlagZ(rootJson.optBoolean(StringDecoder.decode(""), true));
            setTextF(rootJson.optString(StringDecoder.decode("")));
            setFlagK(rootJson.optBoolean(StringDecoder.decode(""), false));
            setCountE(rootJson.optInt(StringDecoder.decode(""), 0));
            setLevelD(rootJson.optInt(StringDecoder.decode(""), 0));
            setTextG(rootJson.optString(StringDecoder.decode("")));
            setType(rootJson.optInt(StringDecoder.decode(""), 0));
            // Falls back to true, unlike the field's false initialiser, so an older JSON without
            // this key turns flagN on.
            setFlagN(rootJson.optBoolean(StringDecoder.decode(""), true));
            // optJSONArray returns null when the key is missing or holds a non-array, and the list
            // then stays as it is. Elements that are not numbers become 0 through optInt(i); for
            // example, [3,"x",5] becomes 3, 0, 5.
            JSONArray arrJson = rootJson.optJSONArray(StringDecoder.decode(""));
            if (arrJson != null) {
                for (int i = 0; i < arrJson.length(); ++i) {
                    intList.add(arrJson.optInt(i));
                }
            }
            setFlagO(rootJson.optBoolean(StringDecoder.decode(""), false));
            setFlagB(rootJson.optBoolean(StringDecoder.decode(""), false));
            setTextH(rootJson.optString(StringDecoder.decode("")));
            setTextI(rootJson.optString(StringDecoder.decode("")));
            setFlagI(rootJson.optBoolean(StringDecoder.decode(""), false));
            setLevelA(rootJson.optInt(StringDecoder.decode(""), 0));
            setLevelB(rootJson.optInt(StringDecoder.decode(""), 0));
            setLabel(rootJson.optString(StringDecoder.decode("")));
            setNameF(rootJson.optString(StringDecoder.decode("")));
            setNameC(rootJson.optString(StringDecoder.decode("")));
            setCountI(rootJson.optInt(StringDecoder.decode(""), 0));
            setFlagF(rootJson.optBoolean(StringDecoder.decode(""), false));
            setFlagL(rootJson.optBoolean(StringDecoder.decode(""), false));
            setLevelG(rootJson.optInt(StringDecoder.decode(""), 0));
            setFlagH(rootJson.optBoolean(StringDecoder.decode(""), false));
            setFlagC(rootJson.optBoolean(StringDecoder.decode(""), false));
            setFlagM(rootJson.optBoolean(StringDecoder.decode(""), false));
            setFlagQ(rootJson.optBoolean(StringDecoder.decode(""), false));
            setFlagR(rootJson.optBoolean(StringDecoder.decode(""), false));
            setReady(rootJson.optBoolean(StringDecoder.decode(""), false));
            setFlagJ(rootJson.optBoolean(StringDecoder.decode(""), false));
            setTimeA(rootJson.optLong(StringDecoder.decode(""), 0));
            setFlagE(rootJson.optBoolean(StringDecoder.decode(""), false));
            setLevelE(rootJson.optInt(StringDecoder.decode(""), 0));
            setNameD(rootJson.optString(StringDecoder.decode(""), ""));
            setTimeE(rootJson.optLong(StringDecoder.decode(""), 0));
            setFlagP(rootJson.optBoolean(StringDecoder.decode(""), false));
            setTimeH(rootJson.optLong(StringDecoder.decode(""), 0));
            setCountB(rootJson.optInt(StringDecoder.decode(""), 0));
            // Passes the current nameA as the fallback, so a missing key keeps the value the field
            // already has. On a fresh instance that value is null.
            setNameA(rootJson.optString(StringDecoder.decode(""), getNameA()));
            setTimeF(rootJson.optLong(StringDecoder.decode(""), 0));
            setTimeB(rootJson.optLong(StringDecoder.decode(""), 0));
            setFlagD(rootJson.optBoolean(StringDecoder.decode(""), false));
            setMode(rootJson.optInt(StringDecoder.decode(""), 0));
            // Reads two keys. If the boolean key is true, levelC becomes 1 and the int key is
            // ignored. Otherwise the int key is used, with 0 as its default. For example, true
            // with 5 gives 1, and false with 5 gives 5.
            setLevelC(rootJson.optBoolean(StringDecoder.decode(""), false) ? 1 : rootJson.optInt(StringDecoder.decode(""), 0));
            setFlagS(rootJson.optBoolean(StringDecoder.decode(""), false));
            setFlagT(rootJson.optBoolean(StringDecoder.decode(""), false));
            setFlagU(rootJson.optBoolean(StringDecoder.decode(""), false));
            setCountG(rootJson.optInt(StringDecoder.decode(""), 0));
            setTimeG(rootJson.optLong(StringDecoder.decode(""), 0));
            // An empty string for a missing key is fine here, because getNameE replaces it with
            // the fallback when read.
            setNameE(rootJson.optString(StringDecoder.decode("")));
            setFlagV(rootJson.optBoolean(StringDecoder.decode(""), false));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setCountG(int countG) {
        this.countG = countG;
    }
    public void setTextG(String textG) {
        this.textG = textG;
    }

    public void setTextF(String textF) {
        this.textF = textF;
    }
    public void setNameC(String nameC) {
        this.nameC = nameC;
    }
    public void setFlagX(boolean flagX) {
        this.flagX = flagX;
    }
    public void setTimeG(long timeG) {
        this.timeG = timeG;
    }

    public boolean isFlagG() {
        return flagG;
    }

    public void setFlagZ(boolean flagZ) {
        this.flagZ = flagZ;
    }

    public void setNameD(String nameD) {
        this.nameD = nameD;
    }

    public int getLevelC() {
        return levelC;
    }

    public void setLevelC(int levelC) {
        this.levelC = levelC;
    }

    public boolean isReady() {
        return ready;
    }

    public void setTextB(String textB) {
        this.textB = textB;
    }

    public int getLevelH() {
        return levelH;
    }

    public int getCountA() {
        return countA;
    }

    public int getCountE() {
        return countE;
    }

    public String getTextC() {
        return textC;
    }

    // 未设置时按 flagX 推导：1 或 2
    public int getType() {
        if (this.type == 0) {
            // Once derived, type is no longer 0, so later changes to flagX have no effect on it
            // until setType(0) is called.
            this.type = isFlagX() ? 1 : 2;
        }
        return this.type;
    }

    public String getTextE() {
        return textE;
    }

    /**
     * Builds the instance from the application context, so it does not hold a particular Activity.
     * The context passed to any later call is ignored.
     */
    public static SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isFlagE() {
        return flagE;
    }

    public boolean isFlagY() {
        return flagY;
    }

    public boolean isFlagZ() {
        return flagZ;
    }

    private int countG;

    public boolean isFlagS() {
        return flagS;
    }
    public void setLevelE(int levelE) {
        this.levelE = levelE;
    }
    public boolean isFlagR() {
        return flagR;
    }

    public long getTimeE() {
        return timeE;
    }
    /**
     * The whole JSON group is read from one key of the preferences. A missing key yields an empty
     * string.
     */
    private String readJson(Context context) {
        SharedPreferences sp = AppUtils.getPreferences(context);
        return sp.getString(StringDecoder.decode(""), "");
    }

    // 内容有变化时才写入
    private void writeJson(Context context, String content) {
        // Writes when no hash has been recorded, when the new hash is 0, or when it differs from
        // the recorded one. Example: load records the hash of the stored text, and save rebuilds
        // identical text, so the hashes match and no write happens.
        int hash=content.hashCode();
        if (SettingsStore.storedHash == 0 || hash == 0 || SettingsStore.storedHash != hash) {
            // Updated before the write is queued, so a repeated save with the same content is
            // skipped from this point on.
            SettingsStore.storedHash = hash;

            SharedPreferences sp = AppUtils.getPreferences(context);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so this method returns without waiting.
            sp.edit().putString(StringDecoder.decode(""), content).apply();
        }
    }

    /**
     * prefs is final and must be assigned here. load then fills the JSON group. A second instance
     * built directly still shares the static storedHash with the first.
     */
    public SettingsStore(Context context) {
        prefs = AppUtils.getPreferences(context);
        load(context);
    }

    // Names the callers use for the same values
    public static SettingsStore of(Context context) { return getInstance(context); }
    public static SettingsStore forContext(Context context) { return getInstance(context); }
    /**
     * commit, saveNotificationIds, markTwitterPrompted and applyChanges all call save, so each one
     * writes the whole JSON group, not only the value its name refers to.
     */
    public void commit(Context context) { save(context); }
    /**
     * Returns the live list, so changes made by the caller alter what the next save stores.
     */
    public ArrayList<Integer> getNotificationIds() { return getIntList(); }
    public void clearNotificationIds() { clearIntList(); }
    public void saveNotificationIds(Context context) { save(context); }
    /**
     * These four names all read the same language_index key through getLanguageIndex.
     */
    public int getLocaleIndex() { return getLanguageIndex(); }
    public int getLanguage() { return getLanguageIndex(); }
    public int getLocale() { return getLanguageIndex(); }
    public int getLanguageCode() { return getLanguageIndex(); }
    /**
     * Reads the priority_value key. setPriorityValue writes the same key.
     */
    public int getDefaultResolution() { return getPriorityValue(); }
    /**
     * Writes the satisfaction_open_count key, which getSatisfactionOpenCount reads.
     */
    public void setValue(int value) { setSatisfactionOpenCount(value); }
    public void setCachedVersion(String json) { setCachedVersionJson(json); }
    public void setPath(String path) { setDownloadDir(path); }
    public String getCurrentFolder() { return getDownloadDir(); }
    /**
     * True only when saved_text holds at least one character. A missing key reads as empty and
     * gives false.
     */
    public boolean hasSavedText() { return !TextUtils.isEmpty(getSavedText()); }
    public void setTwitterPromptDone(boolean enabled) { setTwitterPromptEnabled(enabled); }
    public void markTwitterPrompted(Context context) { save(context); }
    /**
     * Read and written directly in prefs at once, with no part in the JSON group.
     */
    public boolean needsRefresh() { return prefs.getBoolean("needs_refresh", false); }
    public void setNeedsRefresh(boolean value) { prefs.edit().putBoolean("needs_refresh", value).apply(); }
    public void applyChanges(Context context) { save(context); }
    /**
     * Reads the current count (0 when absent) and stores that number plus one. apply updates the
     * in-memory preferences at once, so each call raises the count by exactly one even before the
     * disk write finishes.
     */
    public void countAdShow(Activity activity) { prefs.edit().putInt("ad_show_count", prefs.getInt("ad_show_count", 0) + 1).apply(); }

    // Values that have no generic field above live in the same preferences under their own keys.
    private final SharedPreferences prefs;
    /**
     * Each direct accessor reads its own literal key with a fixed default and writes with apply at
     * once. None of these values passes through save, load or writeJson.
     */
    public int getAcceptState() { return prefs.getInt("accept_state", 0); }
    public void setAcceptState(int value) { prefs.edit().putInt("accept_state", value).apply(); }
    public int getAdCount() { return prefs.getInt("ad_count", 0); }
    public void setAdCount(int value) { prefs.edit().putInt("ad_count", value).apply(); }
    // The purchase state (2 once remove-ads is bought), read by the ads under these names too
    public int getAdState() { return getPaidState(); }
    public void setAdState(int value) { setPaidState(value); }
    /**
     * Two more names for the paid_state key, so all three pairs of accessors read and write one
     * value.
     */
    public int getAdsDisabledState() { return getPaidState(); }
    public void setAdsDisabledState(int value) { setPaidState(value); }
    public int getAdsMode() { return prefs.getInt("ads_mode", 0); }
    public void setAdsMode(int value) { prefs.edit().putInt("ads_mode", value).apply(); }
    public int getAppPromptState() { return prefs.getInt("app_prompt_state", 0); }
    public void setAppPromptState(int value) { prefs.edit().putInt("app_prompt_state", value).apply(); }
    public int getClickCount() { return prefs.getInt("click_count", 0); }
    public void setClickCount(int value) { prefs.edit().putInt("click_count", value).apply(); }
    public int getDownloadCount() { return prefs.getInt("download_count", 0); }
    public void setDownloadCount(int value) { prefs.edit().putInt("download_count", value).apply(); }
    public int getFeedbackState() { return prefs.getInt("feedback_state", 0); }
    public void setFeedbackState(int value) { prefs.edit().putInt("feedback_state", value).apply(); }
    public int getFileManagerPromoCount() { return prefs.getInt("file_manager_promo_count", 0); }
    public void setFileManagerPromoCount(int value) { prefs.edit().putInt("file_manager_promo_count", value).apply(); }
    public int getFileManagerPromoState() { return prefs.getInt("file_manager_promo_state", 0); }
    public void setFileManagerPromoState(int value) { prefs.edit().putInt("file_manager_promo_state", value).apply(); }
    public int getFileManagerPromoSwitch() { return prefs.getInt("file_manager_promo_switch", 0); }
    public void setFileManagerPromoSwitch(int value) { prefs.edit().putInt("file_manager_promo_switch", value).apply(); }
    public int getFinishedCount() { return prefs.getInt("finished_count", 0); }
    public void setFinishedCount(int value) { prefs.edit().putInt("finished_count", value).apply(); }
    public int getLanguageIndex() { return prefs.getInt("language_index", 0); }
    public void setLanguageIndex(int value) { prefs.edit().putInt("language_index", value).apply(); }
    public int getLoginState() { return prefs.getInt("login_state", 0); }
    public void setLoginState(int value) { prefs.edit().putInt("login_state", value).apply(); }
    public int getMemberType() { return prefs.getInt("member_type", 0); }
    public void setMemberType(int value) { prefs.edit().putInt("member_type", value).apply(); }
    public int getNotificationPromptState() { return prefs.getInt("notification_prompt_state", 0); }
    public void setNotificationPromptState(int value) { prefs.edit().putInt("notification_prompt_state", value).apply(); }
    public int getOpenCount() { return prefs.getInt("open_count", 0); }
    public void setOpenCount(int value) { prefs.edit().putInt("open_count", value).apply(); }
    public int getPaidState() { return prefs.getInt("paid_state", 0); }
    public void setPaidState(int value) { prefs.edit().putInt("paid_state", value).apply(); }
    public int getPriorityValue() { return prefs.getInt("priority_value", 0); }
    public void setPriorityValue(int value) { prefs.edit().putInt("priority_value", value).apply(); }
    public int getPromoCount() { return prefs.getInt("promo_count", 0); }
    public void setPromoCount(int value) { prefs.edit().putInt("promo_count", value).apply(); }
    public int getPromoStage() { return prefs.getInt("promo_stage", 0); }
    public void setPromoStage(int value) { prefs.edit().putInt("promo_stage", value).apply(); }
    public int getPromptState() { return prefs.getInt("prompt_state", 0); }
    public void setPromptState(int value) { prefs.edit().putInt("prompt_state", value).apply(); }
    public int getRatePromptState() { return prefs.getInt("rate_prompt_state", 0); }
    public void setRatePromptState(int value) { prefs.edit().putInt("rate_prompt_state", value).apply(); }
    public int getRateResult() { return prefs.getInt("rate_result", 0); }
    public void setRateResult(int value) { prefs.edit().putInt("rate_result", value).apply(); }
    public int getRecordState() { return prefs.getInt("record_state", 0); }
    public void setRecordState(int value) { prefs.edit().putInt("record_state", value).apply(); }
    public int getSatisfactionShownCount() { return prefs.getInt("satisfaction_shown_count", 0); }
    public void setSatisfactionShownCount(int value) { prefs.edit().putInt("satisfaction_shown_count", value).apply(); }
    public int getSatisfactionStage() { return prefs.getInt("satisfaction_stage", 0); }
    public void setSatisfactionStage(int value) { prefs.edit().putInt("satisfaction_stage", value).apply(); }
    public int getSatisfactionOpenCount() { return prefs.getInt("satisfaction_open_count", 0); }
    public void setSatisfactionOpenCount(int value) { prefs.edit().putInt("satisfaction_open_count", value).apply(); }
    public int getShareMode() { return prefs.getInt("share_mode", 0); }
    public void setShareMode(int value) { prefs.edit().putInt("share_mode", value).apply(); }
    public int getShareDialogState() { return prefs.getInt("share_dialog_state", 0); }
    public void setShareDialogState(int value) { prefs.edit().putInt("share_dialog_state", value).apply(); }
    public int getShownCount() { return prefs.getInt("shown_count", 0); }
    public void setShownCount(int value) { prefs.edit().putInt("shown_count", value).apply(); }
    public int getSuccessCount() { return prefs.getInt("success_count", 0); }
    public void setSuccessCount(int value) { prefs.edit().putInt("success_count", value).apply(); }
    public int getUpdateCount() { return prefs.getInt("update_count", 0); }
    public void setUpdateCount(int value) { prefs.edit().putInt("update_count", value).apply(); }
    public int getUsageCount() { return prefs.getInt("usage_count", 0); }
    public void setUsageCount(int value) { prefs.edit().putInt("usage_count", value).apply(); }
    public int getLastTaskId() { return prefs.getInt("last_task_id", 0); }
    public void setLastTaskId(int value) { prefs.edit().putInt("last_task_id", value).apply(); }
    /**
     * Time keys default to 0 when they have never been written.
     */
    public long getAppPromptTime() { return prefs.getLong("app_prompt_time", 0L); }
    public void setAppPromptTime(long value) { prefs.edit().putLong("app_prompt_time", value).apply(); }
    public long getFirstLaunchTime() { return prefs.getLong("first_launch_time", 0L); }
    public void setFirstLaunchTime(long value) { prefs.edit().putLong("first_launch_time", value).apply(); }
    public long getLastAdShowTime() { return prefs.getLong("last_ad_show_time", 0L); }
    public void setLastAdShowTime(long value) { prefs.edit().putLong("last_ad_show_time", value).apply(); }
    public long getLastPromptTime() { return prefs.getLong("last_prompt_time", 0L); }
    public void setLastPromptTime(long value) { prefs.edit().putLong("last_prompt_time", value).apply(); }
    public long getLastRatePromptTime() { return prefs.getLong("last_rate_prompt_time", 0L); }
    public void setLastRatePromptTime(long value) { prefs.edit().putLong("last_rate_prompt_time", value).apply(); }
    public long getLastSatisfactionTime() { return prefs.getLong("last_satisfaction_time", 0L); }
    public void setLastSatisfactionTime(long value) { prefs.edit().putLong("last_satisfaction_time", value).apply(); }
    public long getLastShownTime() { return prefs.getLong("last_shown_time", 0L); }
    public void setLastShownTime(long value) { prefs.edit().putLong("last_shown_time", value).apply(); }
    public long getNextAllowedTime() { return prefs.getLong("next_allowed_time", 0L); }
    public void setNextAllowedTime(long value) { prefs.edit().putLong("next_allowed_time", value).apply(); }
    public long getNotificationPromptTime() { return prefs.getLong("notification_prompt_time", 0L); }
    public void setNotificationPromptTime(long value) { prefs.edit().putLong("notification_prompt_time", value).apply(); }
    /**
     * String keys default to an empty string, never null, as long as the key has never been
     * written.
     */
    public String getCachedVersionJson() { return prefs.getString("cached_version", ""); }
    public void setCachedVersionJson(String value) { prefs.edit().putString("cached_version", value).apply(); }
    public String getChannelId() { return prefs.getString("channel_id", ""); }
    public void setChannelId(String value) { prefs.edit().putString("channel_id", value).apply(); }
    public String getDownloadDir() { return prefs.getString("download_dir", ""); }
    public void setDownloadDir(String value) { prefs.edit().putString("download_dir", value).apply(); }
    public String getDownloadPath() { return prefs.getString("download_path", ""); }
    public void setDownloadPath(String value) { prefs.edit().putString("download_path", value).apply(); }
    public String getEmail() { return prefs.getString("email", ""); }
    public void setEmail(String value) { prefs.edit().putString("email", value).apply(); }
    public String getLastError() { return prefs.getString("last_error", ""); }
    public void setLastError(String value) { prefs.edit().putString("last_error", value).apply(); }
    public String getPhone() { return prefs.getString("phone", ""); }
    public void setPhone(String value) { prefs.edit().putString("phone", value).apply(); }
    public String getPin() { return prefs.getString("pin", ""); }
    public void setPin(String value) { prefs.edit().putString("pin", value).apply(); }
    public String getRecoveryAddress() { return prefs.getString("recovery_address", ""); }
    public void setRecoveryAddress(String value) { prefs.edit().putString("recovery_address", value).apply(); }
    public String getUserToken() { return prefs.getString("user_token", ""); }
    public void setUserToken(String value) { prefs.edit().putString("user_token", value).apply(); }
    public String getWechat() { return prefs.getString("wechat", ""); }
    public void setWechat(String value) { prefs.edit().putString("wechat", value).apply(); }
    public String getAdUnitId() { return prefs.getString("ad_unit_id", ""); }
    public void setAdUnitId(String value) { prefs.edit().putString("ad_unit_id", value).apply(); }
    public String getAdId() { return prefs.getString("ad_id", ""); }
    public void setAdId(String value) { prefs.edit().putString("ad_id", value).apply(); }
    public String getPreferredBrowser() { return prefs.getString("preferred_browser", ""); }
    public void setPreferredBrowser(String value) { prefs.edit().putString("preferred_browser", value).apply(); }
    public String getSavedText() { return prefs.getString("saved_text", ""); }
    public void setSavedText(String value) { prefs.edit().putString("saved_text", value).apply(); }
    public boolean isAdEnabled() { return prefs.getBoolean("ad_enabled", false); }
    public void setAdEnabled(boolean value) { prefs.edit().putBoolean("ad_enabled", value).apply(); }
    public boolean isContactEnabled() { return prefs.getBoolean("contact_enabled", false); }
    public void setContactEnabled(boolean value) { prefs.edit().putBoolean("contact_enabled", value).apply(); }
    public boolean isFastMode() { return prefs.getBoolean("fast_mode", false); }
    public void setFastMode(boolean value) { prefs.edit().putBoolean("fast_mode", value).apply(); }
    public boolean isFileSyncEnabled() { return prefs.getBoolean("file_sync_enabled", false); }
    public void setFileSyncEnabled(boolean value) { prefs.edit().putBoolean("file_sync_enabled", value).apply(); }
    public boolean isFirstCopy() { return prefs.getBoolean("first_copy", false); }
    public void setFirstCopy(boolean value) { prefs.edit().putBoolean("first_copy", value).apply(); }
    /**
     * Defaults to true, unlike most boolean keys here, so a fresh install reads true until
     * setFirstRun(false) is called.
     */
    public boolean isFirstRun() { return prefs.getBoolean("first_run", true); }
    public void setFirstRun(boolean value) { prefs.edit().putBoolean("first_run", value).apply(); }
    public boolean isHelpSeen() { return prefs.getBoolean("help_seen", false); }
    public void setHelpSeen(boolean value) { prefs.edit().putBoolean("help_seen", value).apply(); }
    public boolean isLockTipShown() { return prefs.getBoolean("lock_tip_shown", false); }
    public void setLockTipShown(boolean value) { prefs.edit().putBoolean("lock_tip_shown", value).apply(); }
    // The downloads read the settings screen's Wi-Fi-only flag under this name and isResumeEnabled
    public boolean isMobileDataAllowed() { return !isWifiOnly(); }
    /**
     * Stores the inverse: passing true writes false to wifi_only.
     */
    public void setMobileDataAllowed(boolean value) { setWifiOnly(!value); }
    // The site consent dialog's accept sets the prompt-shown flag; the consent check reads it under this name
    public boolean isNotConsented() { return isPromptShown(); }
    public void setNotConsented(boolean value) { setPromptShown(value); }
    public boolean isPrivateEnabled() { return prefs.getBoolean("private_enabled", false); }
    public void setPrivateEnabled(boolean value) { prefs.edit().putBoolean("private_enabled", value).apply(); }
    public boolean isPrivateFolderOpened() { return prefs.getBoolean("private_folder_opened", false); }
    public void setPrivateFolderOpened(boolean value) { prefs.edit().putBoolean("private_folder_opened", value).apply(); }
    public boolean isPrivateFolderUnlocked() { return prefs.getBoolean("private_folder_unlocked", false); }
    public void setPrivateFolderUnlocked(boolean value) { prefs.edit().putBoolean("private_folder_unlocked", value).apply(); }
    /**
     * Shares the wifi_only key with isMobileDataAllowed, so setting either pair changes what both
     * return.
     */
    public boolean isResumeEnabled() { return !isWifiOnly(); }
    public void setResumeEnabled(boolean value) { setWifiOnly(!value); }
    /**
     * Defaults to true when the key is absent, as does sync_gallery below.
     */
    public boolean isScanEnabled() { return prefs.getBoolean("scan_enabled", true); }
    public void setScanEnabled(boolean value) { prefs.edit().putBoolean("scan_enabled", value).apply(); }
    public boolean isSessionKept() { return prefs.getBoolean("session_kept", false); }
    public void setSessionKept(boolean value) { prefs.edit().putBoolean("session_kept", value).apply(); }
    public boolean isShortInterval() { return prefs.getBoolean("short_interval", false); }
    public void setShortInterval(boolean value) { prefs.edit().putBoolean("short_interval", value).apply(); }
    public boolean isShortIntervalMode() { return prefs.getBoolean("short_interval_mode", false); }
    public void setShortIntervalMode(boolean value) { prefs.edit().putBoolean("short_interval_mode", value).apply(); }
    public boolean isSyncGallery() { return prefs.getBoolean("sync_gallery", true); }
    public void setSyncGallery(boolean value) { prefs.edit().putBoolean("sync_gallery", value).apply(); }
    public boolean isTestMode() { return prefs.getBoolean("test_mode", false); }
    public void setTestMode(boolean value) { prefs.edit().putBoolean("test_mode", value).apply(); }
    public boolean isTwitterPromptEnabled() { return prefs.getBoolean("twitter_prompt", true); }
    public void setTwitterPromptEnabled(boolean value) { prefs.edit().putBoolean("twitter_prompt", value).apply(); }
    public boolean isUseAltConfig() { return prefs.getBoolean("use_alt_config", false); }
    public void setUseAltConfig(boolean value) { prefs.edit().putBoolean("use_alt_config", value).apply(); }
    /**
     * The single key behind isMobileDataAllowed, isResumeEnabled and their setters, which all
     * store the inverse of their argument here.
     */
    public boolean isWifiOnly() { return prefs.getBoolean("wifi_only", false); }
    public void setWifiOnly(boolean value) { prefs.edit().putBoolean("wifi_only", value).apply(); }
    public boolean isGuideShown() { return prefs.getBoolean("guide_shown", false); }
    public void setGuideShown(boolean value) { prefs.edit().putBoolean("guide_shown", value).apply(); }
    public boolean isPromptShown() { return prefs.getBoolean("prompt_shown", false); }
    public void setPromptShown(boolean value) { prefs.edit().putBoolean("prompt_shown", value).apply(); }
    public int getSplashDelay() { return prefs.getInt("splash_delay", 0); }
    public void setSplashDelay(int value) { prefs.edit().putInt("splash_delay", value).apply(); }
    public boolean isSplashDelayEnabled() { return prefs.getBoolean("splash_delay_enabled", false); }
    public int getSplashDelayOverride() { return prefs.getInt("splash_delay_override", 0); }
    public int getLaunchCount() { return prefs.getInt("launch_count", 0); }
    public void setLaunchCount(int value) { prefs.edit().putInt("launch_count", value).apply(); }
    public boolean isRatePromptShown() { return prefs.getBoolean("rate_prompt_shown", false); }
    /** True once the user chose to download without Wi-Fi, after which the Wi-Fi tips stay hidden. */
    public boolean isWifiTipsShown() { return prefs.getBoolean("allow_download_without_wifi", false); }
    /**
     * Writes the key that isWifiTipsShown reads, so calling this with true makes that method
     * return true.
     */
    public void setAllowDownloadWithoutWifi(boolean value) { prefs.edit().putBoolean("allow_download_without_wifi", value).apply(); }
    public int getPendingDownloadCount() { return prefs.getInt("pending_download_count", 0); }
    public void setPendingDownloadCount(int value) { prefs.edit().putInt("pending_download_count", value).apply(); }
    /** The screens' night mode, an AppCompatDelegate mode; unspecified keeps the app's default. */
    public int getTheme() { return prefs.getInt("theme", -100); }
    public void setRatePromptShown(boolean value) { prefs.edit().putBoolean("rate_prompt_shown", value).apply(); }
    public String getOfferPrice() { return prefs.getString("offer_price", ""); }
    public void setOfferPrice(String value) { prefs.edit().putString("offer_price", value).apply(); }
    /**
     * Stores the text as given, without parsing it. getPrimaryInfo returns it from the same
     * primary_list key.
     */
    public void setPrimaryList(String json) { prefs.edit().putString("primary_list", json).apply(); }
    public String getPrimaryInfo() { return prefs.getString("primary_list", ""); }
    /**
     * Works like setPrimaryList but uses the secondary_list key, which getSecondaryInfo reads.
     */
    public void setSecondaryList(String json) { prefs.edit().putString("secondary_list", json).apply(); }
    public String getSecondaryInfo() { return prefs.getString("secondary_list", ""); }
    public String getExtraInfo() { return prefs.getString("extra_info", ""); }
    public boolean isDetailsEnabled() { return prefs.getBoolean("details_enabled", false); }
}
