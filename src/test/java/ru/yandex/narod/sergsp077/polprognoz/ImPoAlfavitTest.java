/*
 * Robolectric tests for ImPoAlfavit, which lists names whose first letter is typed into etBukva.
 * vvesti types a letter and idles the looper. spisok renders every adapter row and joins its two
 * text cells, so whole lists can be compared as one string. The tests switch the list with rbJenA,
 * click a row to open its dialog of dates, and check how capital, Latin and other characters are
 * handled.
 */
package ru.yandex.narod.sergsp077.polprognoz;

import static org.junit.Assert.assertEquals;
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

@RunWith(RobolectricTestRunner.class)
public class ImPoAlfavitTest {

    ImPoAlfavit ekran;
    ListView lv;

    @Before
    public void otkryt() {
        ekran = Robolectric.buildActivity(ImPoAlfavit.class).setup().get();
        lv = ekran.findViewById(R.id.lvSpisImPoAlf);
    }

    private void vvesti(String bukva) {
        ((EditText) ekran.findViewById(R.id.etBukva)).setText(bukva);
        // Idling lets any work posted by the text change run before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String spisok() {
        StringBuilder sb = new StringBuilder();
        // Each row is rendered fresh from the adapter; its two texts are joined by a space and
        // every row ends with '|', so an empty list gives "".
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View stroka = lv.getAdapter().getView(i, null, lv);
            sb.append(((TextView) stroka.findViewById(R.id.option_txt1)).getText()).append(' ')
              .append(((TextView) stroka.findViewById(R.id.option_txt2)).getText()).append('|');
        }
        return sb.toString();
    }

    @Test
    public void imenaNaBukvuIDatyImenin() {
        vvesti("м");
        assertEquals("Максим - величайший (лат.)|Матвей - дар Божий (евр.)|Михаил - кто как Бог (евр.)|", spisok());
        ekran.findViewById(R.id.rbJenA).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Марина - морская (лат.)|Мария - желанная (евр.)|", spisok());

        // Position 1 is the second row, Мария, of the list shown after rbJenA; the click opens a
        // dialog titled with that name.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertEquals("Мария - даты именин:",
                ((TextView) dlg.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // Every date in the message is followed by "; ", the last one included.
        assertEquals("14 Апреля; 4 Августа; ",
                ((TextView) dlg.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void zaglavnajaBukvaIZnakVneAJa() {
        vvesti("Д");
        String dPoBukve = "Даниил - Бог мой судья (евр.)|Дмитрий - посвящённый Деметре (греч.)|";
        assertEquals(dPoBukve, spisok());
        // A Latin letter and a sign outside the alphabet leave the list of the previous letter in
        // place rather than emptying it.
        vvesti("z");
        assertEquals(dPoBukve, spisok());
        vvesti("№");
        assertEquals(dPoBukve, spisok());
    }
}
