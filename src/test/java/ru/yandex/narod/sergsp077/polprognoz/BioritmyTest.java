/*
 * Robolectric tests that drive the Bioritmy activity through its three date fields and its one
 * button, then read the grid it fills. setUp builds a fresh resumed activity for every test.
 * vybratDatu sets a field through its DatePickerDialog, and najatKnopku presses the button.
 * yachejka, cvet and stroka read grid cells through the adapter, four cells a row, with row 0 the
 * header. The main looper is idled after every click so that posted dialog and view work has run
 * before anything is asserted.
 */
package ru.yandex.narod.sergsp077.polprognoz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BioritmyTest {

    private Bioritmy bioritmy;
    private GridView gvBioritm;
    private Button btnVycislit;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its layout exists before
        // the views are looked up.
        bioritmy = Robolectric.buildActivity(Bioritmy.class).setup().get();
        gvBioritm = bioritmy.findViewById(R.id.gvBioritm);
        btnVycislit = bioritmy.findViewById(R.id.btnVycislit);
    }

    /** Opens the field's picker by a click, sets the date (month 1..12) and presses its Ok button. */
    private void vybratDatu(int pole, int god, int mes, int den) {
        bioritmy.findViewById(pole).performClick();
        // Idling first lets the click's work run, so the picker is already shown and
        // getLatestDialog returns it rather than an older dialog.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker counts months from 0, hence mes - 1: May, passed as 5, is set as 4.
        dialog.updateDate(god, mes - 1, den);
        // The positive button makes DatePickerDialog hand the picked date to its date-set
        // listener; the idle after it lets the field update and any warning show before the caller
        // asserts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each array holds year, month 1..12 and day; birth is set before start and end because those
     * two are checked against it.
     */
    private void vybratDaty(int[] rojd, int[] nach, int[] okon) {
        vybratDatu(R.id.tvDataRojd, rojd[0], rojd[1], rojd[2]);
        vybratDatu(R.id.tvStartData, nach[0], nach[1], nach[2]);
        vybratDatu(R.id.tvEndData, okon[0], okon[1], okon[2]);
    }

    private void najatKnopku() {
        btnVycislit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView yachejka(int i) {
        // A new view with no recycled one is asked for, so the cell comes from the adapter's data
        // whether or not the GridView has laid it out.
        return (TextView) gvBioritm.getAdapter().getView(i, null, gvBioritm);
    }

    private int cvet(int i) {
        return ((ColorDrawable) yachejka(i).getBackground()).getColor();
    }

    /** The four cells of a grid row (row 0 is the header), joined by spaces. */
    private String stroka(int nomer) {
        StringBuilder tekst = new StringBuilder();
        // Row nomer covers cells nomer*4 to nomer*4+3, e.g. row 8 is cells 32 to 35; a space goes
        // before every cell but the first.
        for (int i = nomer * 4; i < nomer * 4 + 4; i++)
            tekst.append(i > nomer * 4 ? " " : "").append(yachejka(i).getText());
        return tekst.toString();
    }

    private String tekst(int id) {
        return ((TextView) bioritmy.findViewById(id)).getText().toString();
    }

    @Test
    public void setkaOtDnjaRojdenija() {
        vybratDaty(new int[]{2000, 5, 10}, new int[]{2000, 5, 10}, new int[]{2000, 5, 17});
        najatKnopku();

        assertEquals(View.VISIBLE, gvBioritm.getVisibility());
        // One header row plus one row per day, both ends counted: 10 to 17 May is 8 days, so 36
        // cells.
        assertEquals(4 + 4 * 8, gvBioritm.getAdapter().getCount());
        // Grid dates pad a one-digit day or month with an underscore, as in 10._5.2000; the
        // expected figures are the exact values rounded away from zero, e.g. 94.2 shows as 95.0.
        assertEquals("Дата Физич. Эмоц. Интеллект", stroka(0));
        // n = 0 on the birth date: all three rhythms start at zero.
        assertEquals("10._5.2000 0.0 0.0 0.0", stroka(1));
        // n = 7: 100*sin(2*pi*7/23) = 94.2, 100*sin(2*pi*7/28) = 100, 100*sin(2*pi*7/33) = 97.2.
        assertEquals("17._5.2000 95.0 100.0 98.0", stroka(8));

        // Cells 0 and 4 are a header cell and the first date cell; cell 5 is the first day's
        // Физич. value 0.0, and cell 33 the eighth day's Физич. value 95.0.
        assertEquals(0xff575ff9, cvet(0));
        assertEquals(0xfffcecbd, cvet(4));
        assertEquals(Color.RED, cvet(5));
        assertEquals(Color.GREEN, cvet(33));
    }

    @Test
    public void setkaCherezVisokosnyjFevralIGod() {
        // From 29.2.2020 to 28.2.2024 there are 1460 days; 28.2.2024 to 1.1.2025 is 309 days.
        vybratDaty(new int[]{2020, 2, 29}, new int[]{2024, 2, 28}, new int[]{2025, 1, 1});
        najatKnopku();

        // Both 28 and 29 February 2024, the 306 days from March to December, and 1 January give
        // 309 rows.
        assertEquals(4 + 4 * 309, gvBioritm.getAdapter().getCount());
        // n = 1460: 13.6, 78.2, 99.9.
        assertEquals("28._2.2024 14.0 79.0 100.0", stroka(1));
        // n = 1461: -13.6, 90.1, 99.0.
        assertEquals("29._2.2024 -14.0 91.0 99.0", stroka(2));
        // n = 1462: -39.8, 97.5, 94.5.
        assertEquals("_1._3.2024 -40.0 98.0 95.0", stroka(3));
        // n = 1460 + 308 = 1768: -73.1, 78.2, -45.8.
        assertEquals("_1._1.2025 -74.0 79.0 -46.0", stroka(309));
        // Cell 9 is row 2, column 1: the Физич. value -14.0 of 29.2.2024.
        assertEquals(Color.YELLOW, cvet(9));
    }

    @Test
    public void nevernajaDataBeretPredydushchuju() {
        vybratDaty(new int[]{2000, 5, 10}, new int[]{2000, 6, 1}, new int[]{2000, 6, 5});
        najatKnopku();

        // 9.5.2000 lies before the birth date, so the start field takes the birth date 10.5.2000,
        // not its earlier 1.6.2000.
        vybratDatu(R.id.tvStartData, 2000, 5, 9);
        Dialog preduprejdenie = ShadowDialog.getLatestDialog();
        assertEquals("Неверная дата", ((TextView) preduprejdenie.findViewById(
                android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("10.5.2000", tekst(R.id.tvStartData));
        // The date change hides the grid and the button computes again.
        assertEquals(View.GONE, gvBioritm.getVisibility());
        assertEquals(View.VISIBLE, bioritmy.findViewById(R.id.tvRazjas).getVisibility());
        assertEquals("Вычислить !", btnVycislit.getText().toString());

        // 1.5.2000 lies before both start and birth; the end field likewise falls back to
        // 10.5.2000, leaving one day to compute.
        vybratDatu(R.id.tvEndData, 2000, 5, 1);
        assertEquals("Неверная дата", ((TextView) ShadowDialog.getLatestDialog().findViewById(
                android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("10.5.2000", tekst(R.id.tvEndData));
        najatKnopku();
        assertEquals(4 + 4, gvBioritm.getAdapter().getCount());
        assertEquals("10._5.2000 0.0 0.0 0.0", stroka(1));

        // A start date after the end date moves the end date to it.
        vybratDatu(R.id.tvStartData, 2000, 5, 20);
        assertEquals("20.5.2000", tekst(R.id.tvEndData));
        najatKnopku();
        assertEquals(4 + 4, gvBioritm.getAdapter().getCount());
    }

    @Test
    public void knopkaPerekljuchaetSetkuIPojasnenie() {
        vybratDaty(new int[]{2000, 5, 10}, new int[]{2000, 5, 10}, new int[]{2000, 5, 11});
        View tvRazjas = bioritmy.findViewById(R.id.tvRazjas);

        najatKnopku();
        assertEquals(View.VISIBLE, gvBioritm.getVisibility());
        assertEquals(View.GONE, tvRazjas.getVisibility());
        assertEquals("Пояснить !", btnVycislit.getText().toString());

        najatKnopku();
        assertEquals(View.GONE, gvBioritm.getVisibility());
        assertEquals(View.VISIBLE, tvRazjas.getVisibility());
        assertEquals("Вычислить !", btnVycislit.getText().toString());

        najatKnopku();
        assertEquals(View.VISIBLE, gvBioritm.getVisibility());
        assertEquals("Пояснить !", btnVycislit.getText().toString());
    }
}
