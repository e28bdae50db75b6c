/*
 * Empty marker event posted on the EventBus when an interstitial ad closes.
 */
package voice.changer.biansheng.ad;

public class ADDialogCloseEvent {
}
