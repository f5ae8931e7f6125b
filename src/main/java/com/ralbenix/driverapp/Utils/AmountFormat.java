package com.ralbenix.driverapp.Utils;

public class AmountFormat {

    /**
     * Shows an amount in pounds padded to two decimals by its non-space characters from the
     * decimal point on: none pads ".00" ("1250" gives "£ 1250.00"), the point alone "00" ("12."
     * gives "£ 12.00"), one decimal "0" ("2.5" gives "£ 2.50"); two or more stay as they are.
     */
    public static String inPounds(String amount) {
        int length = 0;
        for (int i = amount.indexOf('.'); i >= 0 && i < amount.length(); i++) {
            if (amount.charAt(i) != ' ') {
                length++;
            }
        }
        if (length == 0) {
            return "£ " + amount + ".00";
        } else if (length == 1) {
            return "£ " + amount + "00";
        } else if (length == 2) {
            return "£ " + amount + "0";
        }
        return "£ " + amount;
    }
}
