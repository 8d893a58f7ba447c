/*
 * Checks an IBAN with mod 97: the first four characters are moved to the end, each letter or digit
 * is folded into a running total, and the IBAN is valid when that total mod 97 is 1. Inputs
 * shorter than five characters, or with check digits 00, 01 or 99, fail.
 */
package com.galrabex.uimanager;

class IbanValidator {


    private static final int MIN_CODE_LEN = 5;
    private static final long MAX = 999999999;
    private static final long MODULUS = 97;
    private static final int MAX_ALPHANUMERIC_VALUE = 35;

    /**
     * Check via Modulo-97
     *
     * @param iban the IBAN to check
     * @return <code>true</code> if the IBAN passes the Modulo-97,
     * <code>false</code> otherwise
     */

    public static boolean isValid(String iban) {
        if (iban != null && iban.length() >= MIN_CODE_LEN) {
            String checkDigits = iban.substring(2, 4);
            if (!"00".equals(checkDigits)
                    && !"01".equals(checkDigits)
                    && !"99".equals(checkDigits)) {
                iban = iban.substring(4) + iban.substring(0, 4);
                long total = 0;
                for (int i = 0; i < iban.length(); i++) {
                    // Digits give 0 to 9 and letters of either case give 10 to 35; spaces and
                    // other symbols give -1 or out-of-range values and fail.
                    int alphanumericValue = Character.getNumericValue(iban.charAt(i));
                    if (alphanumericValue < 0 || alphanumericValue > MAX_ALPHANUMERIC_VALUE) {
                        return false;
                    }
                    // Letters take two decimal places and digits one, so a total of 12 followed by
                    // 'B' (11) becomes 12 * 100 + 11 = 1211.
                    int multiplier = alphanumericValue > 9 ? 100 : 10;
                    total = total * multiplier + alphanumericValue;
                    // Reducing once the total passes 999999999 keeps the next step far inside the
                    // long range and does not change the final remainder mod 97.
                    if (total > MAX) {
                        total = total % MODULUS;
                    }
                }
                return total % MODULUS == 1;
            }
            // check digits 00, 01 and 99 are rejected
            return false;
        }
        // ID code is too short
        return false;

    }
}
