/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package voice.changer.biansheng.entity.event;

public class UserEvent {
}
