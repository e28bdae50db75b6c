/*
 * Empty marker event posted on the EventBus when a video ad closes.
 */
package voice.changer.biansheng.ad;

public class ADCloseEvent {
}
