/*
 * Converts a yarn count from one unit to another by way of total tex. The first unit, count and
 * plies give a total, which is shown rounded. The second unit and its plies turn that total back
 * into a count. Edits to the three input fields and a change of either spinner both run
 * calculateTotalTex and then calculateTitre, passing along the unrounded total. Spinner changes
 * also refresh the two separator labels. Input that does not parse leaves the earlier results on
 * screen.
 */
package pl.ixlezo.staubli;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

import pl.ixlezo.staubli.enums.DirType;
import pl.ixlezo.staubli.enums.Parameter;

public class MainActivity extends AppCompatActivity {

    Spinner unit1Spinner;
    Spinner unit2Spinner;

    EditText titre1Field;
    EditText plies1Field;

    /**
     * Output only: the second count is computed here and never typed.
     */
    TextView titre2Field;
    EditText plies2Field;

    TextView totalTexField;

    TextView wwwPageField;

    TextView separator1Field;
    TextView separator2Field;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        unit1Spinner = findViewById(R.id.unit1Spinner);
        unit2Spinner = findViewById(R.id.unit2Spinner);

        titre1Field = findViewById(R.id.titre1Text);
        plies1Field = findViewById(R.id.plies1Text);

        titre2Field = findViewById(R.id.titre2Text);
        plies2Field = findViewById(R.id.plies2Text);

        totalTexField = findViewById(R.id.totalTexField);

        wwwPageField = findViewById(R.id.wwwPageLabel);

        separator1Field = findViewById(R.id.separator1Label);
        separator2Field = findViewById(R.id.separator2Label);

        // Both spinners share this one adapter over all Parameter values, labelled through
        // toString, and both start on the first entry, TEX.
        ArrayAdapter<Parameter> adapter = new ArrayAdapter<>(this, R.layout.spinner_centered, Parameter.values());
        adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);

        unit1Spinner.setAdapter(adapter);
        unit1Spinner.setSelection(0);

        unit2Spinner.setAdapter(adapter);
        unit2Spinner.setSelection(0);

        CommonTextWatcher watcher = new CommonTextWatcher();
        titre1Field.addTextChangedListener(watcher);
        plies1Field.addTextChangedListener(watcher);
        plies2Field.addTextChangedListener(watcher);

        SpinnerItemSelection selection = new SpinnerItemSelection();
        unit1Spinner.setOnItemSelectedListener(selection);
        unit2Spinner.setOnItemSelectedListener(selection);

        // This watcher is added after the shared watcher, so it runs second. When it rewrites the
        // text, setText fires both watchers again, and the totals are recomputed from the trimmed
        // value.
        titre1Field.addTextChangedListener(new MyTextWatcher(titre1Field));

        wwwPageField.setMovementMethod(LinkMovementMethod.getInstance());
    }

    class CommonTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            BigDecimal totalTex = calculateTotalTex();
            calculateTitre(totalTex);
        }
    }

    /**
     * Returns the unrounded total, or null when a field does not parse, a spinner has no selection
     * or an indirect count is zero. For a direct unit it is plies × factor × count. For an
     * indirect unit it is plies × factor ÷ count, kept at ten decimals. Example: Nm, count 50 and
     * 2 plies give 2 × 1000 ÷ 50 = 40.
     */
    private BigDecimal calculateTotalTex() {
        BigDecimal totalTex = null;
        try {
            Parameter spinnerParam1 = (Parameter) unit1Spinner.getSelectedItem();
            BigDecimal factor = spinnerParam1.getFactor();
            BigDecimal titre1 = new BigDecimal(titre1Field.getText().toString());
            BigDecimal plies1 = new BigDecimal(plies1Field.getText().toString());
            if(DirType.DIRECT == spinnerParam1.getDirType()) {
                totalTex = plies1.multiply(factor).multiply(titre1);
            } else {
                totalTex = plies1.multiply(factor).divide(titre1, 10, RoundingMode.HALF_UP);
            }
            // The field shows the total rounded to a whole number, while the caller gets the full
            // value, so 39.6 shows "40".
            totalTexField.setText(Integer.toString((int)Math.round(totalTex.doubleValue())));
        } catch (Exception e) {
            // incomplete or invalid input: the result is left unchanged
        }
        return totalTex;
    }

    /**
     * A null or zero total makes a divide throw, so the second count keeps its old text. For a
     * direct unit it is total ÷ factor ÷ plies; for an indirect unit it is plies × factor ÷ total.
     * Each division keeps four decimals. Example: a total of 40 with Nm and 1 ply gives 1000 ÷ 40
     * = 25.
     */
    private void calculateTitre(BigDecimal totalTex) {
        BigDecimal titre2 = null;
        try {
            Parameter spinnerParam2 = (Parameter) unit2Spinner.getSelectedItem();
            BigDecimal factor = spinnerParam2.getFactor();
            BigDecimal plies2 = new BigDecimal(plies2Field.getText().toString());
            if(DirType.DIRECT == spinnerParam2.getDirType()) {
                titre2 = totalTex.divide(factor, 4, RoundingMode.HALF_UP).divide(plies2, 4, RoundingMode.HALF_UP);
            } else {
                titre2 = plies2.multiply(factor).divide(totalTex, 4, RoundingMode.HALF_UP);
            }
            // Larger results are capped at 9999 before formatting.
            titre2 = titre2.min(BigDecimal.valueOf(9999));
            // show about four significant digits; zero has no logarithm
            int scale = titre2.signum() == 0 ? 0 : (int)(4 - Math.log10(titre2.doubleValue()));
            // Worked values: 25 has log10 ≈ 1.40, so the scale is 2 and it shows "25.00". 0.5
            // gives scale 4 and "0.5000". The cap, 9999, gives scale 0.
            titre2Field.setText(titre2.setScale(scale, RoundingMode.HALF_UP).toPlainString());
        } catch (Exception e) {
            // incomplete or invalid input: the result is left unchanged
        }
    }

    class SpinnerItemSelection implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            BigDecimal totalTex = calculateTotalTex();
            calculateTitre(totalTex);
            setSeparatorLabel();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    /**
     * Picks each separator text from its own spinner's DirType. It runs only on spinner selection,
     * because text edits cannot change the units.
     */
    private void setSeparatorLabel() {
        Parameter spinnerParam1 = (Parameter) unit1Spinner.getSelectedItem();
        Parameter spinnerParam2 = (Parameter) unit2Spinner.getSelectedItem();
        if(DirType.DIRECT == spinnerParam1.getDirType()) {
            separator1Field.setText(R.string.separator_direct);
        } else {
            separator1Field.setText(R.string.separator_indirect);
        }
        if(DirType.DIRECT == spinnerParam2.getDirType()) {
            separator2Field.setText(R.string.separator_direct);
        } else {
            separator2Field.setText(R.string.separator_indirect);
        }
    }
}
