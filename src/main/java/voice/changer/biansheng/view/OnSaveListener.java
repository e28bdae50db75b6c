/*
 * Callback pair telling the caller whether a save finished or failed.
 */
package voice.changer.biansheng.view;

public interface OnSaveListener {
    void saveSuccess();

    void saveFail();
}
