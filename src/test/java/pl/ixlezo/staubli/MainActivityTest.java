/*
 * Robolectric tests that drive MainActivity only through its views: they set text in the titre and
 * plies fields, change the two unit spinners, and read the total tex and second titre fields back
 * as strings. setUp builds a fresh activity before each test, so both spinners start on TEX and no
 * test depends on another. The pick helper idles the main looper after each spinner change so the
 * selection callback has run before anything is asserted.
 */
package pl.ixlezo.staubli;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.ixlezo.staubli.enums.Parameter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // any helper looks them up.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private void enter(String titre1, String plies1, String plies2) {
        type(R.id.titre1Text, titre1);
        type(R.id.plies1Text, plies1);
        type(R.id.plies2Text, plies2);
    }

    private void pick(int id, Parameter unit) {
        ((Spinner) activity.findViewById(id)).setSelection(unit.ordinal());
        // Without this idle, the selection listener would still be queued and the recomputed
        // values and separators would not yet appear.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void screenOpensWithTheTenUnitsAndTexChosen() {
        assertEquals("Titre converter", activity.getSupportActionBar().getTitle().toString());
        for (int id : new int[] {R.id.unit1Spinner, R.id.unit2Spinner}) {
            Spinner spinner = activity.findViewById(id);
            assertEquals(10, spinner.getCount());
            // Index 3 of the adapter is checked by its label only; the order of the ten entries
            // matches the Parameter enum, because pick selects by ordinal.
            assertEquals("Nek (worsted)", spinner.getAdapter().getItem(3).toString());
            assertEquals(Parameter.TEX, spinner.getSelectedItem());
        }
        assertEquals("x", shown(R.id.separator1Label));
    }

    @Test
    public void titreAndPliesGiveTheTotalTex() {
        type(R.id.titre1Text, "12.6");
        type(R.id.plies1Text, "2");
        // 12.6 tex times 2 plies is 25.2, shown as the whole number 25.
        assertEquals("25", shown(R.id.totalTexField));
        pick(R.id.unit1Spinner, Parameter.NM);
        type(R.id.titre1Text, "50");
        // 50 Nm is 1000 / 50 = 20 tex per ply, so 2 plies total 40 tex.
        assertEquals("40", shown(R.id.totalTexField));
    }

    @Test
    public void secondUnitAndPliesGiveTheTitrePerPly() {
        pick(R.id.unit1Spinner, Parameter.NM);
        pick(R.id.unit2Spinner, Parameter.NM);
        enter("50", "2", "2");
        // The 40 tex total split over 2 plies is 20 tex, which is 50 Nm.
        assertEquals("50.00", shown(R.id.titre2Text));
    }

    @Test
    public void pickingAUnitRecomputesAndSetsItsSeparator() {
        enter("40", "1", "1");
        assertEquals("40.00", shown(R.id.titre2Text));
        pick(R.id.unit2Spinner, Parameter.NM);
        // 40 tex becomes 1000 / 40 = 25 Nm, and the Nm separator is "/" while tex keeps "x".
        assertEquals("25.00", shown(R.id.titre2Text));
        assertEquals("/", shown(R.id.separator2Label));
        assertEquals("x", shown(R.id.separator1Label));
        pick(R.id.unit1Spinner, Parameter.NM);
        // Reading titre1 as 40 Nm now gives 25 tex, and titre2 in Nm returns to 40.
        assertEquals("25", shown(R.id.totalTexField));
        assertEquals("40.00", shown(R.id.titre2Text));
        assertEquals("/", shown(R.id.separator1Label));
    }

    @Test
    public void titreFieldKeepsFiveDigits() {
        type(R.id.titre1Text, "123456");
        // Input beyond five digits is cut, and a leading dot gets a zero before it.
        assertEquals("12345", shown(R.id.titre1Text));
        type(R.id.titre1Text, ".5");
        assertEquals("0.5", shown(R.id.titre1Text));
        type(R.id.titre1Text, "12.345");
        assertEquals("12.345", shown(R.id.titre1Text));
    }

    @Test
    public void clickOnTheLinkOpensTheWebPage() {
        TextView link = activity.findViewById(R.id.wwwPageLabel);
        float x = link.getWidth() / 2f;
        float y = link.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the view's centre make up the tap that fires the link.
        link.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        link.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://www.staubli.com"), intent.getData());
    }

    @Test
    public void emptyOrZeroInputLeavesTheResults() {
        pick(R.id.unit1Spinner, Parameter.NM);
        enter("50", "2", "2");
        type(R.id.plies2Text, "0");
        type(R.id.titre1Text, "0");
        type(R.id.plies1Text, "");
        // Zero or empty entries leave the last results: 40 tex total, and 20.00 tex per ply.
        assertEquals("40", shown(R.id.totalTexField));
        assertEquals("20.00", shown(R.id.titre2Text));
    }

    @Test
    public void secondTitreIsCappedAndShownToFourDigits() {
        enter("1", "1", "3");
        // 1 tex over 3 plies is shown to four decimals.
        assertEquals("0.3333", shown(R.id.titre2Text));
        pick(R.id.unit2Spinner, Parameter.NM);
        assertEquals("3000", shown(R.id.titre2Text));
        type(R.id.plies2Text, "20");
        // 1 / 20 tex is 20000 Nm, which the field caps at 9999.
        assertEquals("9999", shown(R.id.titre2Text));
    }
}
