/*
 * Limits a numeric field to five characters by cutting extra ones from the end. A decimal point
 * may take a sixth place only when the text is longer than five and does not end in the dot. A
 * leading "." becomes "0.".
 */
package pl.ixlezo.staubli;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class MyTextWatcher implements TextWatcher {
    private EditText editText;
    // max number of digits before and after the decimal point together
    private final int NUMBER_OF_DIGITS = 5;

    MyTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String txt = s.toString();
        boolean changeIt = false;
        int maxLength = NUMBER_OF_DIGITS;
        if(txt.startsWith(".")){
            txt = "0" + txt;
            changeIt = true;
        }

        // Example: "12.345" keeps all six characters, while "12345." stays capped at five, so its
        // trailing dot is cut.
        if(txt.contains(".") && (txt.length() > NUMBER_OF_DIGITS)  && !".".equals(txt.substring(txt.length()-1))){
            maxLength = NUMBER_OF_DIGITS + 1;
        }

        if(txt.length() > maxLength || changeIt){
            txt = txt.substring(0, Math.min(maxLength, txt.length()));
            // setText fires this watcher again. The shortened text passes both checks on that
            // second pass, so the rewriting stops there.
            editText.setText(txt);
            editText.setSelection(editText.getText().length());
        }


    }

}
