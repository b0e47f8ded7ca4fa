package com.talberel.pangoandroid.entities;

import java.io.Serializable;
import java.util.Objects;

/**
 * What the simple dialog shows: the key its answer is reported under, the message and title, the
 * texts of its two buttons (an empty text hides the button), four display flags, an icon (a drawable
 * id, 0 for none), the colours of the two buttons (0 for the default) and an optional link text.
 */
public class DialogData implements Serializable {

    private final String dialogKey;
    private final String message;
    private final String title;
    private final String positiveText;
    private final String negativeText;
    private final boolean cancelable;
    private final boolean dismissOnAction;
    private final boolean htmlMessage;
    private final boolean showIcon;
    private final int iconRes;
    private final int positiveColor;
    private final int negativeColor;
    private final String linkText;

    public DialogData(String dialogKey, String message, String title, String positiveText, String negativeText,
                      boolean cancelable, boolean dismissOnAction, boolean htmlMessage, boolean showIcon,
                      int iconRes, int positiveColor, int negativeColor) {
        this(dialogKey, message, title, positiveText, negativeText, cancelable, dismissOnAction, htmlMessage,
                showIcon, iconRes, positiveColor, negativeColor, "");
    }

    public DialogData(String dialogKey, String message, String title, String positiveText, String negativeText,
                      boolean cancelable, boolean dismissOnAction, boolean htmlMessage, boolean showIcon,
                      int iconRes, int positiveColor, int negativeColor, String linkText) {
        this.dialogKey = dialogKey;
        this.message = message;
        this.title = title;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.cancelable = cancelable;
        this.dismissOnAction = dismissOnAction;
        this.htmlMessage = htmlMessage;
        this.showIcon = showIcon;
        this.iconRes = iconRes;
        this.positiveColor = positiveColor;
        this.negativeColor = negativeColor;
        this.linkText = linkText;
    }

    public String getDialogKey() {
        return dialogKey;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isDismissOnAction() {
        return dismissOnAction;
    }

    public boolean isHtmlMessage() {
        return htmlMessage;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getPositiveColor() {
        return positiveColor;
    }

    public int getNegativeColor() {
        return negativeColor;
    }

    public String getLinkText() {
        return linkText;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DialogData)) return false;
        DialogData that = (DialogData) o;
        return cancelable == that.cancelable && dismissOnAction == that.dismissOnAction
                && htmlMessage == that.htmlMessage && showIcon == that.showIcon && iconRes == that.iconRes
                && positiveColor == that.positiveColor && negativeColor == that.negativeColor
                && Objects.equals(dialogKey, that.dialogKey) && Objects.equals(message, that.message)
                && Objects.equals(title, that.title) && Objects.equals(positiveText, that.positiveText)
                && Objects.equals(negativeText, that.negativeText) && Objects.equals(linkText, that.linkText);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dialogKey, message, title, positiveText, negativeText, cancelable, dismissOnAction,
                htmlMessage, showIcon, iconRes, positiveColor, negativeColor, linkText);
    }
}
