/*
 * Offers the same dialog settings as UiMessageDialogCustomizer but keeps its own copy of every
 * field, because the parent's fields are private, and overrides each getter and setter of the
 * parent's styles, captions and margins to use those copies. During construction the parent
 * constructor runs first, and its setter calls dispatch here, so these fields take the parent
 * defaults. This constructor then overwrites the captions, title and message with Cyrillic text.
 * Title and message are written through setEndDialogTitle and setEndDialogMessage, the only
 * setters that reach the fields the overridden invalid-input getters read.
 */
package com.galrabex.uimanager;

public class UiMessageEndDialogCustomizer extends UiMessageDialogCustomizer{
	
	/**
	 * These fields shadow the parent's fields of the same name. They have no initializers, so
	 * values stored through the overridden setters during super() survive until this body runs.
	 */
	private String okButtonText;
	private int okButtonStyle;
	private UiMargin okButtonMargins;

	private int messageTextStyle;
	private UiMargin messageTextMargins;

	private String cancelButtonText;

	private int headerTextStyle;
	private UiMargin headerTextMargins;

	private String invalidInputDataDialogTitle;
	private String invalidInputDataDialogMessage;


	public UiMessageEndDialogCustomizer() {
		setOkButtonStyle(R.style.button);
		setMessageTextStyle(R.style.text_view);
		setHeaderTextStyle(R.style.text_view_bank_title);
		// Replaces the captions the parent constructor stored here moments earlier.
		setOkButtonText("Да");
		setCancelButtonText("Не");
		setOkButtonMarginsInDP(0, 0, 5, 0);
		setMessageTextMarginsInDP(0, 0, 0, 5);
		setHeaderTextMarginsInDP(5, 15, 5, 5);
		// The inherited setInvalidInputDataDialogTitle and setInvalidInputDataDialogMessage are
		// not overridden and write only the parent's fields, which the getters below never read.
		setEndDialogTitle(
				"Сигурни ли сте, че искате да затворите екрана?");
		setEndDialogMessage("В момента получаваме информация от банката "
				+ "и процесът няма да завърши успешно.");
	}

	@Override
	public int getOkButtonStyle() {
		return okButtonStyle;
	}

	@Override
	public void setOkButtonStyle(int okButtonStyle) {
		this.okButtonStyle = okButtonStyle;
	}

	@Override
	public int getMessageTextStyle() {
		return messageTextStyle;
	}

	@Override
	public void setMessageTextStyle(int messageTextStyle) {
		this.messageTextStyle = messageTextStyle;
	}

	@Override
	public UiMargin getOkButtonMarginsInDP() {
		return okButtonMargins;
	}

	@Override
	public void setOkButtonMarginsInDP(
			int left, int top, int right, int bottom) {
		this.okButtonMargins = new UiMargin(left, top, right, bottom);
	}

	@Override
	public UiMargin getMessageTextMarginsInDP() {
		return messageTextMargins;
	}

	@Override
	public void setMessageTextMarginsInDP(
			int left, int top, int right, int bottom) {
		this.messageTextMargins = new UiMargin(
				left, top, right, bottom);
	}

	@Override
	public String getOkButtonText() {
		return okButtonText;
	}

	@Override
	public void setOkButtonText(String okButtonText) {
		this.okButtonText = okButtonText;
	}

	@Override
	public String getCancelButtonText() {
		return cancelButtonText;
	}

	@Override
	public void setCancelButtonText(String cancelButtonText) {
		this.cancelButtonText = cancelButtonText;
	}

	@Override
	public int getHeaderTextStyle() {
		return headerTextStyle;
	}

	@Override
	public void setHeaderTextStyle(int headerTextStyle) {
		this.headerTextStyle = headerTextStyle;
	}

	@Override
	public UiMargin getHeaderTextMarginsInDP() {
		return headerTextMargins;
	}

	@Override
	public void setHeaderTextMarginsInDP(
			int left, int top, int right, int bottom) {
		this.headerTextMargins = new UiMargin(
				left, top, right, bottom);
	}

	/**
	 * Returns the value stored by setEndDialogTitle, not one passed to the inherited setter.
	 */
	@Override
	public String getInvalidInputDataDialogTitle() {
		return invalidInputDataDialogTitle;
	}

	public void setEndDialogTitle(
			String invalidInputDataDialogTitle) {
		this.invalidInputDataDialogTitle = invalidInputDataDialogTitle;
	}

	/**
	 * Returns the value stored by setEndDialogMessage.
	 */
	@Override
	public String getInvalidInputDataDialogMessage() {
		return invalidInputDataDialogMessage;
	}

	public void setEndDialogMessage(
			String invalidInputDataDialogMessage) {
		this.invalidInputDataDialogMessage = invalidInputDataDialogMessage;
	}

}
