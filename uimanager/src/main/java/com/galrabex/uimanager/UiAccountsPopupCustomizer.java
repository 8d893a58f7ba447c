/*
 * Holds the settings for a popup that lists accounts, with OK and Cancel buttons and a header:
 * style and drawable resource ids taken from R, button and header texts, and UiMargin objects for
 * spacing. The constructor fills all ten fields through the public setters, so a new instance
 * starts fully populated and callers override only what they need. No setter checks its argument,
 * and values are stored and returned as given.
 */
package com.galrabex.uimanager;

public class UiAccountsPopupCustomizer {
    private int okButtonStyle;
    private int cancelButtonStyle;
    private UiMargin okButtonMargins;
    private UiMargin cancelButtonMargins;
    private String okButtonText;
    private String cancelButtonText;
    private int headerTextStyle;
    private UiMargin headerTextMargins;
    private String headerText;
    private int accountItemBackground;

    /**
     * Default margins are passed as left, top, right, bottom: the OK button gets 5 on its right,
     * the Cancel button 5 at its bottom, and the header 15 on top and 5 on every other side.
     */
    public UiAccountsPopupCustomizer() {
        setOkButtonStyle(R.style.button);
        setCancelButtonStyle(R.style.button);
        setHeaderTextStyle(R.style.text_view_bank_title);

        setOkButtonText("OK");
        setCancelButtonText("Cancel");
        setHeaderText("Select IBAN");

        setOkButtonMarginsInDP(0, 0, 5, 0);
        setCancelButtonMarginsInDP(0, 0, 0, 5);
        setHeaderTextMarginsInDP(5, 15, 5, 5);
        setAccountItemBackground(R.drawable.bg_account_item);
    }

    public int getOkButtonStyle() {
        return okButtonStyle;
    }

    public void setOkButtonStyle(int okButtonStyle) {
        this.okButtonStyle = okButtonStyle;
    }

    public int getCancelButtonStyle() {
        return cancelButtonStyle;
    }

    public void setCancelButtonStyle(int cancelButtonStyle) {
        this.cancelButtonStyle = cancelButtonStyle;
    }

    public UiMargin getOkButtonMarginsInDP() {
        return okButtonMargins;
    }

    /**
     * Each call builds a new UiMargin, so a margin object obtained earlier from the getter is not
     * changed by later calls here, and this field cannot become null after construction.
     */
    public void setOkButtonMarginsInDP(int left, int top, int right, int bottom) {
        this.okButtonMargins = new UiMargin(left, top, right, bottom);
    }

    public UiMargin getCancelButtonMarginsInDP() {
        return cancelButtonMargins;
    }

    public void setCancelButtonMarginsInDP(int left, int top, int right, int bottom) {
        this.cancelButtonMargins = new UiMargin(left, top, right, bottom);
    }

    public String getOkButtonText() {
        return okButtonText;
    }

    public void setOkButtonText(String okButtonText) {
        this.okButtonText = okButtonText;
    }

    public String getCancelButtonText() {
        return cancelButtonText;
    }

    public void setCancelButtonText(String cancelButtonText) {
        this.cancelButtonText = cancelButtonText;
    }

    public int getHeaderTextStyle() {
        return headerTextStyle;
    }

    public void setHeaderTextStyle(int headerTextStyle) {
        this.headerTextStyle = headerTextStyle;
    }

    public UiMargin getHeaderTextMarginsInDP() {
        return headerTextMargins;
    }

    public void setHeaderTextMarginsInDP(int left, int top, int right, int bottom) {
        this.headerTextMargins = new UiMargin(left, top, right, bottom);
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public int getAccountItemBackground() {
        return accountItemBackground;
    }

    public void setAccountItemBackground(int accountItemBackground) {
        this.accountItemBackground = accountItemBackground;
    }
}
