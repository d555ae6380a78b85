package bean;

/**
 * One step of the breadcrumb path shown above a file list: the folder's name.
 */
public class BreadModel {

    private String name;

    public BreadModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
