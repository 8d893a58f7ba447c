/*
 * Holds the look and wording of a message dialog: style resource ids, button captions, margins in
 * dp, and the title and message for invalid input, each behind a getter and setter. The
 * constructor fills every field with a default through the setters, so a fresh instance has no
 * unset field. Any subclass that overrides those setters receives the defaults while this
 * constructor is still running. Utils.showErrorMessage hands an instance to DialogMessage.
 */
package com.galrabex.uimanager;

public class
UiMessageDialogCustomizer {

	private String okButtonText;
	/**
	 * The style fields hold Android style resource ids such as R.style.button, not pixel or flag
	 * values.
	 */
	private int okButtonStyle;
	/**
	 * Margins are kept in dp inside a UiMargin. For example, 5 dp becomes 8 px at density 1.5 when
	 * passed through Utils.dpToPixels.
	 */
	private UiMargin okButtonMargins;

	private int messageTextStyle;
	private UiMargin messageTextMargins;


	private String cancelButtonText;

	private int headerTextStyle;
	private UiMargin headerTextMargins;



	private String invalidInputDataDialogTitle;
	private String invalidInputDataDialogMessage;


	/**
	 * Defaults are set through the setters rather than by direct assignment, so overriding setters
	 * in UiMessageEndDialogCustomizer store these values in that class's own fields during
	 * super().
	 */
	public UiMessageDialogCustomizer() {
		setOkButtonStyle(R.style.button);
		setMessageTextStyle(R.style.text_view);
		setHeaderTextStyle(R.style.text_view_bank_title);
		setOkButtonText("OK");
		setCancelButtonText("Cancel");
		// Arguments are left, top, right, bottom: the OK button gets 5 dp on its right, the
		// message 5 dp below, and the header 15 dp above and 5 dp on each other side.
		setOkButtonMarginsInDP(0, 0, 5, 0);
		setMessageTextMarginsInDP(0, 0, 0, 5);
		setHeaderTextMarginsInDP(5, 15, 5, 5);
		// Java reads these Unicode escapes as the Cyrillic text given in the trailing comments.
		setInvalidInputDataDialogTitle(
				"\u041d\u0435\u0432\u0430\u043b\u0438\u0434\u043d\u0438 \u0434\u0430\u043d\u043d\u0438"); //Невалидни данни
		setInvalidInputDataDialogMessage(
				"\u041f\u043e\u043b\u0435\u0442\u0430\u0442\u0430 \u0432 \u0447\u0435\u0440\u0432\u0435\u043d\u043e \u0441\u0430 " +
						"\u0437\u0430\u0434\u044a\u043b\u0436\u0438\u0442\u0435\u043b\u043d\u0438 \u0438\u043b\u0438 " +
						"\u0441\u044a\u0434\u044a\u0440\u0436\u0430\u0442 \u043d\u0435\u043f\u0440\u0430\u0432\u0438\u043b\u043d\u0430 " +
						"\u0438\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u044f!"); //Полетата в червено са задължителни или съдържат неправилна информация!
	}

	public int getOkButtonStyle() {
		return okButtonStyle;
	}

	public void setOkButtonStyle(int okButtonStyle) {
		this.okButtonStyle = okButtonStyle;
	}

	public int getMessageTextStyle() {
		return messageTextStyle;
	}

	public void setMessageTextStyle(int messageTextStyle) {
		this.messageTextStyle = messageTextStyle;
	}

	public UiMargin getOkButtonMarginsInDP() {
		return okButtonMargins;
	}

	public void setOkButtonMarginsInDP(
			int left, int top, int right, int bottom) {
		// Each call stores a new UiMargin instead of changing the old one, so a margin fetched
		// earlier keeps its old values.
		this.okButtonMargins = new UiMargin(left, top, right, bottom);
	}

	public UiMargin getMessageTextMarginsInDP() {
		return messageTextMargins;
	}

	public void setMessageTextMarginsInDP(
			int left, int top, int right, int bottom) {
		this.messageTextMargins = new UiMargin(
				left, top, right, bottom);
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

	public void setHeaderTextMarginsInDP(
			int left, int top, int right, int bottom) {
		this.headerTextMargins = new UiMargin(
				left, top, right, bottom);
	}
	
	public String getInvalidInputDataDialogTitle() {
		return invalidInputDataDialogTitle;
	}

	/**
	 * This writes only this class's private field, so it does not change the title that
	 * UiMessageEndDialogCustomizer returns.
	 */
	public void setInvalidInputDataDialogTitle(
			String invalidInputDataDialogTitle) {
		this.invalidInputDataDialogTitle = invalidInputDataDialogTitle;
	}

	public String getInvalidInputDataDialogMessage() {
		return invalidInputDataDialogMessage;
	}

	public void setInvalidInputDataDialogMessage(
			String invalidInputDataDialogMessage) {
		this.invalidInputDataDialogMessage = invalidInputDataDialogMessage;
	}

}
