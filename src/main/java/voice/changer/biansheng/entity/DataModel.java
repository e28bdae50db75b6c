/*
 * A type with no fields or methods; it carries no data.
 */
package voice.changer.biansheng.entity;

public class DataModel {
}
