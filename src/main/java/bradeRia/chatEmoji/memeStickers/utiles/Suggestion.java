/*
 * Holds the text and an int icon value for one suggestion entry; both are set in the constructor
 * and can be replaced later through the setters.
 */
package bradeRia.chatEmoji.memeStickers.utiles;

public class Suggestion {

    private String suggestionText;
    private int suggestionIcon;

    public Suggestion(String text, int icon) {
        this.suggestionText = text;
        this.suggestionIcon = icon;
    }

    public String getSuggestion() {
        return suggestionText;
    }

    public int getSuggestionIcon() {
        return suggestionIcon;
    }

    public void setSuggestion(String suggestion) {
        this.suggestionText = suggestion;
    }

    public void setSuggestionIcon(int icon) {
        this.suggestionIcon = icon;
    }
}
