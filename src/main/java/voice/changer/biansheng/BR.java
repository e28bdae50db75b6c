/*
 * Holds a single int constant, _all, set to zero.
 */
package voice.changer.biansheng;

public class BR {
    public static final int _all = 0;
}
