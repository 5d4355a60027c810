/*
 * Mutable response holder with an int status code, a message, a string-to-string map payload, and
 * two int settings, closeAd and vacation. The three constants name code values 200, 1 and 0 for
 * comparison against getCode(); no method here applies them.
 */
package card.uuqirt.edit.entity;

import java.util.Map;

public class AdConfigModel {
    public static final int SUCCESSCODE = 200;
    public static final int USEREXISTCODE = 1;
    public static final int ERRORCODE = 0;


    private int closeAd;
    private int vacation;
    private int code;
    private String msg;
    /**
     * Stays null until setObj is called; the setter stores the caller's map reference, so later
     * changes to that map show through getObj.
     */
    private Map<String, String> obj;

    public int getCloseAd() {
        return closeAd;
    }

    public void setCloseAd(int closeAd) {
        this.closeAd = closeAd;
    }

    public int getVacation() {
        return vacation;
    }

    public void setVacation(int vacation) {
        this.vacation = vacation;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public void setObj(Map<String, String> obj) {
        this.obj = obj;
    }
}
