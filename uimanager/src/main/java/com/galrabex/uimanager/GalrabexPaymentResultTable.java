/*
 * Builds the payment result screen by inflating a layout into this RelativeLayout and filling its
 * text views from label entries looked up by code. Each text view gets the customizer's text
 * style, and the close button keeps its layout state until a click listener is supplied.
 */
package com.galrabex.uimanager;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

class GalrabexPaymentResultTable extends RelativeLayout {
    private Context mContext;
    private View mView;
    private UiCustomizer mUiCustomizer;

    public GalrabexPaymentResultTable(Context context, UiLabel[] uiLabels, UiCustomizer uiCustomizer) {
        super(context);
        // Inflating with this view as root attaches the layout here and returns this view, so
        // mView lookups search the inflated content.
        mView = inflate(context, R.layout.view_galrabex_payment_result, this);
        mContext = context;
        mUiCustomizer = uiCustomizer;

        TextView tvResult = mView.findViewById(R.id.tvGalrabexPaymentResult);
        setTextViewStyle(tvResult);
        tvResult.setText(Utils.getUiLabelTextByCode(LabelNames.UI_PAYMENT_IS_SUCCESSFUL, uiLabels));

        TextView tvDescription = mView.findViewById(R.id.tvGalrabexPaymentDescription);
        setTextViewStyle(tvDescription);
        tvDescription.setText(Utils.getUiLabelTextByCode(LabelNames.UI_PAYMENT_DESCRIPTION, uiLabels));

        TextView tvMerchant = mView.findViewById(R.id.tvGalrabexPaymentMerchant);
        setTextViewStyle(tvMerchant);
        tvMerchant.setText(Utils.getUiLabelTextByCode(LabelNames.UI_PAYMENT_RECEIVER_NAME, uiLabels));

        TextView tvSum = mView.findViewById(R.id.tvGalrabexPaymentSum);
        setTextViewStyle(tvSum);
        // Sum and currency are joined with a space, for example the labels "12.50" and "EUR" give
        // "12.50 EUR"; the English locale fixes how the pattern is formatted.
        tvSum.setText(String.format(Locale.ENGLISH, "%s %s", Utils.getUiLabelTextByCode(LabelNames.UI_PAYMENT_SUM, uiLabels), Utils.getUiLabelTextByCode(LabelNames.UI_PAYMENT_CURRENCY, uiLabels)));

        TextView tvIban = mView.findViewById(R.id.tvGalrabexPaymentIban);
        setTextViewStyle(tvIban);
        tvIban.setText(Utils.getUiLabelTextByCode(LabelNames.UI_PAYMENT_RECEIVER_IBAN, uiLabels));

        // These four views only get the text style; their text is whatever the layout defines.
        TextView tv1 = mView.findViewById(R.id.tv1);
        setTextViewStyle(tv1);

        TextView tv2 = mView.findViewById(R.id.tv2);
        setTextViewStyle(tv2);

        TextView tv3 = mView.findViewById(R.id.tv3);
        setTextViewStyle(tv3);

        TextView tv4 = mView.findViewById(R.id.tv4);
        setTextViewStyle(tv4);
    }

    public void setOnCloseClickListener(OnClickListener onCloseClickListener) {
        ImageView close = mView.findViewById(R.id.closeButton);

        // The close button is made visible only when a listener is set.
        close.setVisibility(View.VISIBLE);

        close.setOnClickListener(onCloseClickListener);
    }

    private void setTextViewStyle(TextView textView) {
        // API 23 and later take only the style resource; older versions need the context form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAppearance(mUiCustomizer.getTextViewStyle());
        } else {

            textView.setTextAppearance(mContext, mUiCustomizer.getTextViewStyle());
        }
    }
}
