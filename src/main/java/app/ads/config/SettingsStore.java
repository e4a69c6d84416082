package app.ads.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.text.StringDecoder;

public class SettingsStore {

    private static SettingsStore instance;
    private int mode = 0;

    static {
        StringDecoder.decode("");
    }

    public void setFlagJ(boolean flagJ) {
        this.flagJ = flagJ;
    }

    private boolean enabled = false;

    private String textA = "";
    private String textB = "";
    private String textC = "";
    private String textD = StringDecoder.decode("");

    private String textE = StringDecoder.decode("");

    public void setCountD(int countD) {
        this.countD = countD;
    }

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
    private boolean flagX =true;
    private int levelD=0;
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

    public void save(Context context) {
        JSONObject configStr = new JSONObject();
        try {
            configStr.put(StringDecoder.decode(""), isEnabled());
            if (enabled) { //开启时才存
                configStr.put(StringDecoder.decode(""), getTextA());
                configStr.put(StringDecoder.decode(""), getTextB());
                configStr.put(StringDecoder.decode(""), getTextC());
                configStr.put(StringDecoder.decode(""), getTextE());
                configStr.put(StringDecoder.decode(""), getTextD());
                configStr.put(StringDecoder.decode(""), getNameB());
            }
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
            configStr.put(StringDecoder.decode(""), getType());
            configStr.put(StringDecoder.decode(""), isFlagN());
            configStr.put(StringDecoder.decode(""), new JSONArray(intList));
            configStr.put(StringDecoder.decode(""), isFlagO());
            configStr.put(StringDecoder.decode(""), isFlagB());
            configStr.put(StringDecoder.decode(""), getTextH());
            configStr.put(StringDecoder.decode(""), getTextI());
            configStr.put(StringDecoder.decode(""), isFlagI());
            configStr.put(StringDecoder.decode(""), getLevelA());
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
            configStr.put(StringDecoder.decode(""), getNameE());
            configStr.put(StringDecoder.decode(""), isFlagV());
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

    public void addInt(int tmp) {
        if (this.intList == null) {
            this.intList = new ArrayList<Integer>();
        }
        this.intList.add(tmp);
    }

    public void clearIntList() {
        if (this.intList == null) {
            this.intList = new ArrayList<Integer>();
        }
        this.intList.clear();
    }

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

    private void load(final Context context) {
        String configStr = readJson(context);
        storedHash = configStr.hashCode();

        try {
            JSONObject rootJson = new JSONObject(configStr);
            setEnabled(rootJson.optBoolean(StringDecoder.decode("")));
            if (enabled) { //开启时才获取
                setTextA(rootJson.optString(StringDecoder.decode("")));
                setTextB(rootJson.optString(StringDecoder.decode("")));
                setTextC(rootJson.optString(StringDecoder.decode("")));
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
            setFlagN(rootJson.optBoolean(StringDecoder.decode(""), true));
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
            setNameA(rootJson.optString(StringDecoder.decode(""), getNameA()));
            setTimeF(rootJson.optLong(StringDecoder.decode(""), 0));
            setTimeB(rootJson.optLong(StringDecoder.decode(""), 0));
            setFlagD(rootJson.optBoolean(StringDecoder.decode(""), false));
            setMode(rootJson.optInt(StringDecoder.decode(""), 0));
            setLevelC(rootJson.optBoolean(StringDecoder.decode(""), false) ? 1 : rootJson.optInt(StringDecoder.decode(""), 0));
            setFlagS(rootJson.optBoolean(StringDecoder.decode(""), false));
            setFlagT(rootJson.optBoolean(StringDecoder.decode(""), false));
            setFlagU(rootJson.optBoolean(StringDecoder.decode(""), false));
            setCountG(rootJson.optInt(StringDecoder.decode(""), 0));
            setTimeG(rootJson.optLong(StringDecoder.decode(""), 0));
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
            this.type = isFlagX() ? 1 : 2;
        }
        return this.type;
    }

    public String getTextE() {
        return textE;
    }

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
    private String readJson(Context context) {
        SharedPreferences sp = AppUtils.canDownload(context);
        return sp.getString(StringDecoder.decode(""), "");
    }

    // 内容有变化时才写入
    private void writeJson(Context context, String content) {
        int hash=content.hashCode();
        if (SettingsStore.storedHash == 0 || hash == 0 || SettingsStore.storedHash != hash) {
            SettingsStore.storedHash = hash;

            SharedPreferences sp = AppUtils.canDownload(context);
            sp.edit().putString(StringDecoder.decode(""), content).apply();
        }
    }

    public SettingsStore(Context context) {
        load(context);
    }
}
