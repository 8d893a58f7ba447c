/*
 * Checks the SDK's form controls one at a time, outside any flow. control() parses an input's JSON
 * into UiInput with Gson and builds it through ControlFactory.create, as the form builder does;
 * each test then sets the control's view and reads isDataValid() and the value from
 * getUiInputRequestDTO(). The last test resets the manager singleton to check the deep-link rule
 * when no instance has been configured.
 */
package com.galrabex.uimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

/** The rules that the SDK's forms rest on, through controls made as the form builder makes them, and its entry point's. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {

    private static IControl control(String inputJson) {
        // Gson maps the JSON keys onto UiInput, with the nested "value" object read as UiValue
        // along with its options.
        UiInput input = new Gson().fromJson(inputJson, UiInput.class);
        return ControlFactory.create(RuntimeEnvironment.getApplication(), input, new UiCustomizer(), null, null);
    }

    @Test
    public void anIbanInputRejectsAWrongCheckSumAndAnEmptyValueAndAcceptsAValidIban() {
        IControl iban = control("{\"name\":\"toIban\",\"type\":\"IBAN\",\"required\":false}");
        EditText field = (EditText) iban.getView();
        field.setText("BG80BNBG96611020345678");
        assertTrue(iban.isDataValid());
        // Changing the check digits from 80 to 81 breaks the IBAN checksum; an empty value also
        // fails, even though the input is not required.
        field.setText("BG81BNBG96611020345678");
        assertFalse(iban.isDataValid());
        field.setText("");
        assertFalse(iban.isDataValid());
        // Lowercase input is sent upper-cased.
        field.setText("bg80bnbg96611020345678");
        assertEquals("BG80BNBG96611020345678", iban.getUiInputRequestDTO().getValue());
    }

    @Test
    public void aTextInputChecksRequiredAndItsPatternOnlyWhenFilled() {
        // In the Java source, "\\\\d+" inside the JSON becomes the regex \d+. Since "12a" fails,
        // the pattern must match the whole text, and an empty optional field passes without being
        // checked.
        IControl required = control("{\"name\":\"sum\",\"type\":\"INPUT\",\"required\":true,\"validation\":\"\\\\d+\"}");
        assertFalse(required.isDataValid());
        ((EditText) required.getView()).setText("12a");
        assertFalse(required.isDataValid());
        ((EditText) required.getView()).setText("12");
        assertTrue(required.isDataValid());
        IControl optional = control("{\"name\":\"note\",\"type\":\"TEXTAREA\",\"validation\":\"\\\\d+\"}");
        assertTrue(optional.isDataValid());
    }

    @Test
    public void hiddenInputsSendTheirPresetValueAndUnpickedDropdownsFailWhenRequired() {
        // A HIDDEN input has no view and sends the preset from value.value. A required dropdown
        // with options but nothing picked fails and sends "", while an unpicked date sends null.
        IControl hidden = control("{\"name\":\"h\",\"type\":\"HIDDEN\",\"value\":{\"value\":\"x1\"}}");
        assertNull(hidden.getView());
        assertEquals("x1", hidden.getUiInputRequestDTO().getValue());
        IControl accounts = control("{\"name\":\"a\",\"type\":\"DROPDOWN\",\"required\":true,\"value\":{\"options\":[{\"iban\":\"BG80BNBG96611020345678\",\"ibanId\":7}]}}");
        assertFalse(accounts.isDataValid());
        assertEquals("", accounts.getUiInputRequestDTO().getValue());
        IControl date = control("{\"name\":\"d\",\"type\":\"DATE\",\"required\":true}");
        assertFalse(date.isDataValid());
        assertNull(date.getUiInputRequestDTO().getValue());
    }

    @Test
    public void aPickedDateIsSentInLatinDigitsWhateverTheDevicesLocale() {
        // Sets the default locale to Arabic (Egypt). updateDate takes a zero-based month, so 11 is
        // sent as 12, and the value must still come out in Latin digits that match the pattern.
        Locale.setDefault(new Locale("ar", "EG"));
        IControl date = control("{\"name\":\"d\",\"type\":\"DATE\",\"required\":true,\"validation\":\"\\\\d{4}-\\\\d{2}-\\\\d{2}\"}");
        date.getView().performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dialog's date callback reach the control before its
        // value is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2026-12-17", date.getUiInputRequestDTO().getValue());
        assertTrue(date.isDataValid());
    }

    @Test
    public void beforeAnyManagerIsMadeNoLinkIsTakenForTheSdk() {
        // Clears the singleton, so getInstance() makes a manager with no instance set; even a link
        // shaped like an SDK return link is then refused.
        ReflectionHelpers.setStaticField(IrisUiManager.class, "instance", null);
        assertFalse(IrisUiManager.getInstance().isValidDeepLink(Uri.parse("https://developer.irispay.bg/ui/bank/bnkbg02/return?state=ok")));
    }
}
