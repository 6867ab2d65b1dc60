/*
 * Holds one selectable language entry: a display title, a code, a numeric id and whether it is
 * currently selected, all set through the constructor and changed through setters.
 */
package eltetix.sub4subpro.videopromotion.helper;

public class LanguageModel {
    String stTitle;
    String stCode;

    /**
     * The false default is always replaced by the constructor argument.
     */
    boolean isSelect = false;
    int id;

    public LanguageModel(String stTitle, String stCode, int id, boolean isSelect) {
        this.stTitle = stTitle;
        this.stCode = stCode;
        this.id = id;
        this.isSelect = isSelect;
    }

    public String getStTitle() {
        return stTitle;
    }

    public void setStTitle(String stTitle) {
        this.stTitle = stTitle;
    }

    public String getStCode() {
        return stCode;
    }

    public void setStCode(String stCode) {
        this.stCode = stCode;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
