/*
 * Collects styling options for text inputs, text views, bank titles, the action button, a dropdown
 * text view and button, and a bank list. Most values are style or drawable resource ids from R, in
 * normal and error variants. The rest are a tint color, a field height, margins and paddings as
 * UiMargin objects, a span count and a close-button flag. The constructor sets defaults through
 * the public setters, and fields it does not touch keep their initializers. Apart from the bank
 * title margin fallback, each getter returns the stored value unchanged, and no setter validates
 * its input.
 */
package com.galrabex.uimanager;

import android.graphics.Color;

public class UiCustomizer {
    private int editTextStyle;
    private int textViewStyle;
    private int textViewBankTitleStyle;
    private int actionButtonStyle;
    private int dropDownTextViewStyle;
    private int dropdownButtonStyle;
    /**
     * Each widget kind has a normal and an error background id. The constructor sets both, and
     * nothing in this class picks between them.
     */
    private int editTextBackground;
    private int editTextErrorBackground;
    private int dropDownTextViewBackground;
    private int dropDownTextViewErrorBackground;
    private int dropdownButtonBackground;
    private int dropdownButtonErrorBackground;
    /**
     * Margins here and paddings below both reuse UiMargin, whose constructor takes left, top,
     * right, bottom in that order.
     */
    private UiMargin textViewMargins;
    private UiMargin textViewBankTitleMargins;
    private int dataFieldHeight;
    private UiMargin dataFieldMargins;
    private int passwordToggleTintColor;
    private UiMargin actionButtonMargins;
    private int bankListBackground;
    private UiMargin bankListItemMargins;
    private UiMargin bankListItemPaddings;
    /**
     * Starts at -1, and the constructor leaves it alone, so getBankListSpanCount returns -1 until
     * setBankListSpanCount is called. Any int is accepted.
     */
    private int bankListGridLayoutManagerSpanCount = -1;
    /**
     * The boxed Boolean lets setShowCloseButton(null) be stored, after which getShowCloseButton
     * returns null rather than false.
     */
    private Boolean showCloseButton = false;

    /**
     * Fields with initializers above are set before this body runs. textViewBankTitleMargins is
     * not set here and stays null, so the bank title getter starts on its fallback path.
     */
    public UiCustomizer() {
        setEditTextStyle(R.style.edit_text);
        setTextViewStyle(R.style.text_view);
        setTextViewBankTitleStyle(R.style.text_view_bank_title);
        setActionButtonStyle(R.style.button);
        setDropDownTextViewStyle(R.style.text_view_dropdown);
        setDropdownButtonStyle(R.style.button_dropdown);

        setEditTextBackground(R.drawable.bg_edit_text);
        setDropDownTextViewBackground(R.drawable.bg_edit_text_cut_right);
        setDropdownButtonBackground(R.drawable.bg_edit_text_cut_left);

        setEditTextErrorBackground(R.drawable.bg_edit_text_red_border);
        setDropDownTextViewErrorBackground(R.drawable.bg_edit_text_cut_right_red_border);
        setDropdownButtonErrorBackground(R.drawable.bg_edit_text_cut_left_red_border);

        // Color.rgb builds an opaque ARGB int from these three components. Unlike most fields,
        // this one holds a color value, not a resource id.
        setPasswordToggleTintColor(Color.rgb(98, 0, 238));

        // The value 45 is stored as-is and read back unchanged by getDataFieldHeight, with no unit
        // conversion here.
        setDataFieldHeightInDP(45);

        // Default text view margins are left 10, top 2, right 2, bottom 0.
        setTextViewMarginsInDP(10, 2, 2, 0);

        // The action button gets 20 on the left only, and data fields start with no margin on any
        // side.
        setActionButtonMarginsInDP(20, 0, 0, 0);
        setDataFieldMarginsInDP(0, 0, 0, 0);

        setBankListBackground(R.drawable.bg_bank_item);
        // Bank list items get margins 10, 5, 10, 10 and paddings 15, 15, 10, 10, each in left,
        // top, right, bottom order.
        setBankListItemMarginsInDP(10, 5, 10, 10);
        setBankListItemPaddingsInDP(15, 15, 10, 10);
    }

    /**
     * Each margin or padding setter creates a new UiMargin. An object returned earlier by a getter
     * is not altered by these setters, and the field cannot become null through them.
     */
    public void setTextViewMarginsInDP(int left, int top, int right, int bottom) {
        this.textViewMargins = new UiMargin(left, top, right, bottom);
    }

    /**
     * Once called, bank title margins no longer follow text view margins. Nothing clears them back
     * to null.
     */
    public void setTextViewBankTitleMarginsInDP(int left, int top, int right, int bottom) {
        // Before this call, getTextViewBankTitleMarginsInDP returns the very object held in
        // textViewMargins. So calling setTextViewMarginsInDP(1, 1, 1, 1) also changes what bank
        // titles get.
        this.textViewBankTitleMargins = new UiMargin(left, top, right, bottom);
    }

    public void setDataFieldMarginsInDP(int left, int top, int right, int bottom) {
        this.dataFieldMargins = new UiMargin(left, top, right, bottom);
    }

    public void setActionButtonMarginsInDP(int left, int top, int right, int bottom) {
        this.actionButtonMargins = new UiMargin(left, top, right, bottom);
    }

    public void setBankListItemMarginsInDP(int left, int top, int right, int bottom) {
        this.bankListItemMargins = new UiMargin(left, top, right, bottom);
    }

    public void setBankListItemPaddingsInDP(int left, int top, int right, int bottom) {
        this.bankListItemPaddings = new UiMargin(left, top, right, bottom);
    }

    /**
     * Returns the value from setDataFieldHeightInDP. The getter name lacks the InDP suffix but
     * reads the same field.
     */
    public int getDataFieldHeight() {
        return dataFieldHeight;
    }

    public UiMargin getTextViewMarginsInDP() {
        return this.textViewMargins;
    }

    public UiMargin getTextViewBankTitleMarginsInDP() {
        // Falls back to the regular text view margins until bank title margins are set
        return this.textViewBankTitleMargins != null ? this.textViewBankTitleMargins : this.textViewMargins;
    }

    public UiMargin getDataFieldMarginsInDP() {
        return this.dataFieldMargins;
    }

    public UiMargin getActionButtonMarginsInDP() {
        return this.actionButtonMargins;
    }

    public UiMargin getBankListItemMarginsInDP() {
        return this.bankListItemMargins;
    }

    public UiMargin getBankListItemPaddingsInDP() {
        return this.bankListItemPaddings;
    }

    public void setDataFieldHeightInDP(int dataFieldHeight) {
        this.dataFieldHeight = dataFieldHeight;
    }

    public int getEditTextStyle() {
        return editTextStyle;
    }

    public void setEditTextStyle(int style) {
        this.editTextStyle = style;
    }

    public int getTextViewStyle() {
        return textViewStyle;
    }

    public void setTextViewStyle(int textViewStyle) {
        this.textViewStyle = textViewStyle;
    }

    public int getTextViewBankTitleStyle() {
        return textViewBankTitleStyle;
    }

    public void setTextViewBankTitleStyle(int textViewBankTitleStyle) {
        this.textViewBankTitleStyle = textViewBankTitleStyle;
    }

    public int getActionButtonStyle() {
        return actionButtonStyle;
    }

    public void setActionButtonStyle(int actionButtonStyle) {
        this.actionButtonStyle = actionButtonStyle;
    }

    public int getDropDownTextViewStyle() {
        return dropDownTextViewStyle;
    }

    public void setDropDownTextViewStyle(int dropDownTextViewStyle) {
        this.dropDownTextViewStyle = dropDownTextViewStyle;
    }

    public int getDropdownButtonStyle() {
        return dropdownButtonStyle;
    }

    public void setDropdownButtonStyle(int dropdownButtonStyle) {
        this.dropdownButtonStyle = dropdownButtonStyle;
    }

    public int getPasswordToggleTintColor() {
        return passwordToggleTintColor;
    }

    public void setPasswordToggleTintColor(int passwordToggleTintColor) {
        this.passwordToggleTintColor = passwordToggleTintColor;
    }

    public int getEditTextBackground() {
        return editTextBackground;
    }

    public void setEditTextBackground(int editTextBackground) {
        this.editTextBackground = editTextBackground;
    }

    public int getEditTextErrorBackground() {
        return editTextErrorBackground;
    }

    public void setEditTextErrorBackground(int editTextErrorBackground) {
        this.editTextErrorBackground = editTextErrorBackground;
    }

    public int getDropDownTextViewBackground() {
        return dropDownTextViewBackground;
    }

    public void setDropDownTextViewBackground(int dropDownTextViewBackground) {
        this.dropDownTextViewBackground = dropDownTextViewBackground;
    }

    public int getDropDownTextViewErrorBackground() {
        return dropDownTextViewErrorBackground;
    }

    public void setDropDownTextViewErrorBackground(int dropDownTextViewErrorBackground) {
        this.dropDownTextViewErrorBackground = dropDownTextViewErrorBackground;
    }

    public int getDropdownButtonBackground() {
        return dropdownButtonBackground;
    }

    public void setDropdownButtonBackground(int dropdownButtonBackground) {
        this.dropdownButtonBackground = dropdownButtonBackground;
    }

    public int getDropdownButtonErrorBackground() {
        return dropdownButtonErrorBackground;
    }

    public void setDropdownButtonErrorBackground(int dropdownButtonErrorBackground) {
        this.dropdownButtonErrorBackground = dropdownButtonErrorBackground;
    }

    public void setBankListBackground(int bankListBackground) {
        this.bankListBackground = bankListBackground;
    }

    public int getBankListSpanCount() {
        return this.bankListGridLayoutManagerSpanCount;
    }

    public void setBankListSpanCount(int bankListGridLayoutManagerSpanCount) {
        this.bankListGridLayoutManagerSpanCount = bankListGridLayoutManagerSpanCount;
    }

    public int getBankListBackground() {
        return bankListBackground;
    }

    public Boolean getShowCloseButton() {
        return showCloseButton;
    }

    public void setShowCloseButton(Boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
    }
}
