package andro.games.infotech.tenshots;

/**
 * One row of the match list: two team icons, the match code, its date, "A Vs B" and its status.
 */
public class Match {
    /**
     * Only code and active have getters; the other fields are read directly within the package.
     */
    int icon1, icon2;
    String code, date, info, active;

    public Match(int icon1, int icon2, String code, String date, String info, String active) {
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.code = code;
        this.date = date;
        this.info = info;
        this.active = active;
    }

    public String getCode() {
        return code;
    }

    public String getActive() {
        return active;
    }
}
