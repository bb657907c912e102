/*
 * Robolectric tests for VitaNorm, which shows a 29-row table of norms chosen by sex, state, age
 * unit and age. klik clicks a view and idles the looper, while vozrast only sets the age text.
 * tablicaPokazana and tablicaNePokazana check the table and button visibility for the two states,
 * and stroka reads one row's cells. The tests walk through adult, child and pregnancy tables, the
 * age bounds that raise a toast, and a row's description dialog.
 */
package ru.yandex.narod.sergsp077.polprognoz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VitaNormTest {

    private VitaNorm ekran;
    private ListView spisok;

    @Before
    public void otkryt() {
        ekran = Robolectric.buildActivity(VitaNorm.class).setup().get();
        spisok = ekran.findViewById(R.id.lvVitaminy);
    }

    private void klik(int id) {
        ekran.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * No looper idle follows, so when a new age hides the table, as in rebenokIGranica11Let, that
     * happens during setText itself.
     */
    private void vozrast(String tekst) {
        ((EditText) ekran.findViewById(R.id.etVozrast)).setText(tekst);
    }

    private int vidimost(int id) {
        return ekran.findViewById(id).getVisibility();
    }

    /** Texts of the name, norm, upper and toxic cells of one row of the shown table. */
    private String[] stroka(int nomer) {
        View row = spisok.getAdapter().getView(nomer, null, spisok);
        int[] yachejki = {R.id.optn_txt2, R.id.optn_txt3, R.id.optn_txt4, R.id.optn_txt5};
        String[] teksty = new String[4];
        for (int i = 0; i < 4; i++) {
            teksty[i] = ((TextView) row.findViewById(yachejki[i])).getText().toString();
        }
        return teksty;
    }

    /**
     * Every table has 29 rows; the upper and toxic headers are VISIBLE for adult tables and
     * INVISIBLE, not GONE, otherwise.
     */
    private void tablicaPokazana(boolean urovniVidny) {
        assertEquals(View.VISIBLE, vidimost(R.id.lvVitaminy));
        assertEquals(View.VISIBLE, vidimost(R.id.llVitZag));
        assertEquals(View.GONE, vidimost(R.id.btnVitOtobr));
        assertEquals(View.GONE, vidimost(R.id.tvVitNormPodskaz));
        int urovni = urovniVidny ? View.VISIBLE : View.INVISIBLE;
        assertEquals(urovni, vidimost(R.id.tvMaxUrZag));
        assertEquals(urovni, vidimost(R.id.tvToxUrZag));
        assertEquals(29, spisok.getAdapter().getCount());
    }

    private void tablicaNePokazana() {
        assertEquals(View.VISIBLE, vidimost(R.id.btnVitOtobr));
        // Not VISIBLE accepts both GONE and INVISIBLE.
        assertTrue(vidimost(R.id.lvVitaminy) != View.VISIBLE);
    }

    @Test
    public void muzhchina30Let() {
        // A pregnancy chosen before rbM is left checked but must not count for a man.
        klik(R.id.rbBeremen);
        klik(R.id.rbM);
        // For a man the state group and its label are INVISIBLE while the age controls show.
        assertEquals(View.INVISIBLE, vidimost(R.id.rgSost));
        assertEquals(View.INVISIBLE, vidimost(R.id.tvSost));
        assertEquals(View.VISIBLE, vidimost(R.id.tvVozr));
        assertEquals(View.VISIBLE, vidimost(R.id.rgVozrast));
        assertEquals(View.VISIBLE, vidimost(R.id.etVozrast));
        vozrast("30");
        klik(R.id.btnVitOtobr);

        tablicaPokazana(true);
        // vzrosl[1][2] with urovni: vitamin A, iron and selenium.
        assertEquals("A(Ретинол),мкг|900.0|3000.0|15000.0", String.join("|", stroka(0)));
        // Rows 14, 23 and 28 are iron, selenium and zinc, the last of the 29 rows.
        assertEquals("Железо(Fe),мг|10.0|45.0|200.0", String.join("|", stroka(14)));
        assertEquals("Селен(Se),мг|0.07|0.15|5.0", String.join("|", stroka(23)));
        assertEquals("Цинк(Zn),мг|12.0|40.0|600.0", String.join("|", stroka(28)));

        // A click on the age field hides the table and brings the button back.
        klik(R.id.etVozrast);
        tablicaNePokazana();
    }

    @Test
    public void rebenokIGranica11Let() {
        klik(R.id.rbMes);
        vozrast("5");
        klik(R.id.btnVitOtobr);
        tablicaPokazana(false);
        // deti[1]: 4 to 6 months, no upper or toxic cells.
        assertEquals("A(Ретинол),мкг|400.0||", String.join("|", stroka(0)));
        assertEquals("Железо(Fe),мг|7.0||", String.join("|", stroka(14)));

        // Changing the age unit hides a shown table even before a new age is typed.
        klik(R.id.rbLet);
        tablicaNePokazana();
        vozrast("10");
        klik(R.id.btnVitOtobr);
        tablicaPokazana(false);
        // deti[5]: 7 to 10 years.
        assertEquals("Железо(Fe),мг|12.0||", String.join("|", stroka(14)));

        // Typing a new age alone hides the old table.
        vozrast("11");
        tablicaNePokazana();
        klik(R.id.btnVitOtobr);
        // No sex button is clicked in this test, so the default woman's adult table applies from
        // 11 years, while 10 still gives a child table.
        tablicaPokazana(true);
        // vzrosl[0][0]: a woman of 11 to 13.
        assertEquals("Железо(Fe),мг|15.0|45.0|200.0", String.join("|", stroka(14)));
    }

    @Test
    public void beremennostBezVozrasta() {
        klik(R.id.rbBeremen);
        assertEquals(View.INVISIBLE, vidimost(R.id.tvVozr));
        assertEquals(View.INVISIBLE, vidimost(R.id.rgVozrast));
        assertEquals(View.INVISIBLE, vidimost(R.id.etVozrast));
        klik(R.id.rbM);
        assertEquals(View.VISIBLE, vidimost(R.id.etVozrast));
        // Back to a woman still marked pregnant: the state shows and the age hides again.
        klik(R.id.rbG);
        assertEquals(View.VISIBLE, vidimost(R.id.rgSost));
        assertEquals(View.VISIBLE, vidimost(R.id.tvSost));
        assertEquals(View.INVISIBLE, vidimost(R.id.tvVozr));
        assertEquals(View.INVISIBLE, vidimost(R.id.rgVozrast));
        assertEquals(View.INVISIBLE, vidimost(R.id.etVozrast));

        // No age is asked, so an empty field gives no message.
        vozrast("");
        klik(R.id.btnVitOtobr);
        assertNull(ShadowToast.getLatestToast());
        // The pregnancy table has no upper or toxic levels.
        tablicaPokazana(false);
        assertEquals("A(Ретинол),мкг|1000.0||", String.join("|", stroka(0)));
        assertEquals("Железо(Fe),мг|33.0||", String.join("|", stroka(14)));
    }

    @Test
    public void nevernyjVozrast() {
        // An empty field, 0 and 200 all fail the 1 to 199 range in years.
        String[] godyOshibki = {"", "0", "200"};
        for (String tekst : godyOshibki) {
            vozrast(tekst);
            klik(R.id.btnVitOtobr);
            assertEquals("Возраст в годах должен быть от 1 до 199", ShadowToast.getTextOfLatestToast());
            tablicaNePokazana();
            // Resetting clears the last toast, so the next pass reads only its own message.
            ShadowToast.reset();
        }
        klik(R.id.rbMes);
        // In months the range is 1 to 12, so 0 and 13 fail while 12 passes below.
        String[] mesyacyOshibki = {"0", "13"};
        for (String tekst : mesyacyOshibki) {
            vozrast(tekst);
            klik(R.id.btnVitOtobr);
            assertEquals("Возраст в месяцах должен быть от 1 до 12", ShadowToast.getTextOfLatestToast());
            tablicaNePokazana();
            ShadowToast.reset();
        }
        vozrast("12");
        klik(R.id.btnVitOtobr);
        assertNull(ShadowToast.getLatestToast());
        tablicaPokazana(false);
    }

    @Test
    public void opisanieVitamina() {
        vozrast("30");
        klik(R.id.btnVitOtobr);
        // Row 9 is the C vitamin row; performItemClick gets that view with position 9 and id 9 to
        // open its description dialog.
        View row = spisok.getAdapter().getView(9, null, spisok);
        spisok.performItemClick(row, 9, 9);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dlg = ShadowDialog.getLatestDialog();
        assertTrue(dlg.isShowing());
        assertEquals("C(Аскорбиновая кислота),мг",
                ((TextView) dlg.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        String opis = ((TextView) dlg.findViewById(android.R.id.message)).getText().toString();
        assertTrue(opis.startsWith("Способствует выработке коллагена"));
        assertTrue(opis.endsWith("Содержание\n(в 100 граммах продукта):\n"
                + "Чёрная смородина, облепиха: 200; капуста, цитрусовые: 40-60"));
    }
}
