package ui;

// Tag ids for marking views: each view gets the time under startTagId and loses clearTagId's tag; -1 means none.
public final class ViewTagger {
    public final int startTagId;
    public final int clearTagId;

    /**
     * Either id may be -1, so users must check it before tagging or clearing.
     */
    public ViewTagger(int startTagId, int clearTagId) {
        this.startTagId = startTagId;
        this.clearTagId = clearTagId;
    }
}
