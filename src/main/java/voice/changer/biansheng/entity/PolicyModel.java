/*
 * Plain holder for a status code, a message and a nested Obj with privContent; the constants name
 * the code values 200, 0 and 1.
 */
package voice.changer.biansheng.entity;

public class PolicyModel {

    /**
     * 200=成功
     */
    public static final int SUCCESSCODE=200;
    /**
     * 0=错误
     */
    public static final int ERRORCODE=0;
    /**
     * 1=已存在
     */
    public static final int USEREXISTCODE=1;
    public int code;
    public String msg;
    public Obj obj;

    public static class Obj {
        public String privContent;
    }
}
