package android.support.shadow.filter;

/**
 * A word that, found in an ad's text, keeps the ad from being shown.
 */
public class FilterKeyWord {

    private String word;

    public FilterKeyWord(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }
}
