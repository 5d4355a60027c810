/*
 * Response model with public code, msg and a nested obj holding privContent text; its status
 * constants match AdConfigModel's.
 */
package card.uuqirt.edit.entity;

public class PolicyModel {
    public static final int SUCCESSCODE = 200;
    public static final int USEREXISTCODE = 1;
    public static final int ERRORCODE = 0;


    public int code;
    public String msg;
    public Obj obj;

    public static class Obj {
        public String privContent;
    }

}
