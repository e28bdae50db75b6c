/*
 * A read-only holder of a saved material's id, name and file path; the class has no setters.
 */
package voice.changer.biansheng.entity;

/**
 * A background material the user saved.
 */
public class MyMaterialModel {
    private long id;
    private String name;
    private String path;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
