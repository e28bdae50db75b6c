/*
 * An empty public class that declares no fields, constructors or methods.
 */
package voice.changer.biansheng;

public class DataBindingTriggerClass {}
