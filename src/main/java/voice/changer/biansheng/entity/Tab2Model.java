/*
 * A plain holder of an image resource id and a title, both public.
 */
package voice.changer.biansheng.entity;

public class Tab2Model {
    public int img;
    public String title;
}
