/*
 * Robolectric tests for ImenaPoSvjatcam, which shows names for a day picked in tvDataImen. kasanie
 * sends a touch whose length decides the outcome: 50 ms opens the date picker, 500 ms opens a help
 * dialog. vybratDatu uses the short touch to pick a day of the year 2000. Later radio clicks
 * (rbDev, rbMalch, rb8d, rb40d) change the list without a new pick. tvDrojd opens a dialog built
 * from the class's static mesjac, druid and zodiak arrays.
 */
package ru.yandex.narod.sergsp077.polprognoz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ImenaPoSvjatcamTest {

    ImenaPoSvjatcam ekran;

    @Before
    public void otkryt() {
        ekran = Robolectric.buildActivity(ImenaPoSvjatcam.class).setup().get();
    }

    private void kasanie(long nachalo, long konec) {
        TextView pole = ekran.findViewById(R.id.tvDataImen);
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state, so the up
        // event's konec minus nachalo is how long the touch was held.
        pole.dispatchTouchEvent(MotionEvent.obtain(nachalo, nachalo, MotionEvent.ACTION_DOWN, 0, 0, 0));
        pole.dispatchTouchEvent(MotionEvent.obtain(nachalo, konec, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void vybratDatu(int mesjac, int den) {
        kasanie(1000, 1050);
        DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The year is fixed at 2000, a leap year, so 29 February can lie inside a shift; months
        // count from 0 in the picker.
        dlg.updateDate(2000, mesjac - 1, den);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void nazhat(int id) {
        ekran.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String spisok() {
        ListView lv = ekran.findViewById(R.id.lvSpisImen);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View stroka = lv.getAdapter().getView(i, null, lv);
            sb.append(((TextView) stroka.findViewById(R.id.option_txt1)).getText()).append(' ')
              .append(((TextView) stroka.findViewById(R.id.option_txt2)).getText()).append('|');
        }
        return sb.toString();
    }

    private String tekst(Dialog dlg, int id) {
        return ((TextView) dlg.findViewById(id)).getText().toString();
    }

    @Test
    public void imenaPoDateIPolu() {
        vybratDatu(5, 15);
        assertEquals("15_Мая", ((TextView) ekran.findViewById(R.id.tvDataImen)).getText().toString());
        assertEquals("Борис - борец за славу (слав.)|Глеб - любимец богов (сканд.)|", spisok());
        nazhat(R.id.rbDev);
        assertEquals("Зоя - жизнь (греч.)|", spisok());
    }

    @Test
    public void sdvigi8i40Dnej() {
        vybratDatu(4, 28);          // через 30 апреля: 6 мая
        // The day shift chosen here stays selected for later picks, so 27 December under rb8d
        // gives the names of 4 January.
        nazhat(R.id.rb8d);
        assertEquals("Георгий - земледелец (греч.)|Юрий - земледелец (греч.)|", spisok());
        nazhat(R.id.rbDev);
        vybratDatu(12, 27);         // через 31 декабря: 4 января
        assertEquals("Анастасия - воскресшая (греч.)|", spisok());
        nazhat(R.id.rbMalch);
        vybratDatu(2, 9);
        // 9 February plus 40 days: 20 days reach 29 February, and the other 20 land on 20 March.
        nazhat(R.id.rb40d);         // через 29 февраля: 20 марта
        assertEquals("Евгений - благородный (греч.)|", spisok());
    }

    @Test
    public void pustajaDataIDruidZodiak() {
        vybratDatu(1, 1);           // 1-1 нет в daty
        assertEquals("", spisok());
        // 22 and 24 September map to different druid and zodiak entries (8 and 7 against 10 and
        // 8), checking a boundary between them.
        int[][] daty = {{1, 1, 0, 11}, {9, 22, 8, 7}, {9, 24, 10, 8}};  // месяц, день, друид, зодиак
        for (int[] d : daty) {
            vybratDatu(d[0], d[1]);
            nazhat(R.id.tvDrojd);
            Dialog dlg = ShadowDialog.getLatestDialog();
            // The dialog title is the day, a space and the month name from the static mesjac,
            // indexed by month minus 1.
            assertEquals(d[1] + " " + ImenaPoSvjatcam.mesjac[d[0] - 1],
                    tekst(dlg, android.support.v7.appcompat.R.id.alertTitle));
            assertEquals("По календарю Друидов:\n" + ImenaPoSvjatcam.druid[d[2]]
                    + "\n\nПо зодиакальному календарю:\n" + ImenaPoSvjatcam.zodiak[d[3]],
                    tekst(dlg, android.R.id.message));
        }
    }

    @Test
    public void dolgoeKasaniePodskazka() {
        // Held 500 ms rather than 50, so the help dialog opens instead of the picker.
        kasanie(1000, 1500);
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertEquals("Поле дата", tekst(dlg, android.support.v7.appcompat.R.id.alertTitle));
        assertEquals(ekran.getString(R.string.data_podskaz), tekst(dlg, android.R.id.message));
    }
}
