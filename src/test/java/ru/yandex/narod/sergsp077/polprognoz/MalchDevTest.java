/*
 * Robolectric tests for MalchDev, which forecasts a child's sex from the parents' birth and
 * renewal dates and the conception or birth date. touch sends a timed touch, where a short touch
 * opens a date picker and a long one opens help. pickDate sets a field through that picker.
 * setParents fills the four parent dates, and checkRows compares each forecast row's month,
 * verdict, icon and colours. The tests cover a 12-month forecast and its survival across
 * recreate(), the birth-date mode, and the warnings for dates out of order.
 */
package ru.yandex.narod.sergsp077.polprognoz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MalchDevTest {

    /**
     * The up event's time minus the down time is how long the field was held: 50 ms counts as a
     * tap, 500 ms as a long touch.
     */
    private static void touch(View view, long downTime, long upTime) {
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, upTime, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A short tap on the field, then the date set in its picker and Ok pressed. */
    private static void pickDate(MalchDev activity, int fieldId, int year, int month, int day) {
        // A 50 ms touch opens the picker; months are passed 1..12 and set 0-based on the picker.
        touch(activity.findViewById(fieldId), 1000, 1050);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String dialogText(int id) {
        return text(ShadowDialog.getLatestDialog().findViewById(id));
    }

    private static int colour(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Builds today's date shifted by whole months as d.m.yyyy with no padding, the format the date
     * fields show; e.g. a shift of 9 from 10.6 gives 10.3 of the next year.
     */
    private static String today(int monthShift) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, monthShift);
        return day.get(Calendar.DATE) + "." + (day.get(Calendar.MONTH) + 1) + "." + day.get(Calendar.YEAR);
    }

    /** Mother 15.5.1990, renewed 10.3.2017; father 20.8.1988, renewed 1.11.2013. */
    private static void setParents(MalchDev activity) {
        // Picking a birth date also fills the matching renewal field with it, which the assert
        // right after checks before the renewal is changed.
        pickDate(activity, R.id.tvdataMat, 1990, 5, 15);
        assertEquals("15.5.1990", text(activity.findViewById(R.id.tvDObnovMat)));
        pickDate(activity, R.id.tvDObnovMat, 2017, 3, 10);
        pickDate(activity, R.id.tvDataOtec, 1988, 8, 20);
        assertEquals("20.8.1988", text(activity.findViewById(R.id.tvDObnovOtec)));
        pickDate(activity, R.id.tvDObnovOtec, 2013, 11, 1);
    }

    private static void checkRows(MalchDev activity, String[] months, String[] verdicts) {
        ListView list = activity.findViewById(R.id.lvRez);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(months.length, list.getAdapter().getCount());
        for (int i = 0; i < months.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(months[i], text(row.findViewById(R.id.option_text1)));
            assertEquals(verdicts[i], text(row.findViewById(R.id.option_text2)));
            // A verdict ending in Мальч. counts as a boy and any other as a girl; the скорее
            // prefix selects the mixed icon, with the named sex first.
            boolean boy = verdicts[i].endsWith("Мальч.");
            int icon = verdicts[i].startsWith("скорее") ? (boy ? R.drawable.malchdev : R.drawable.devmalch)
                    : (boy ? R.drawable.malch : R.drawable.dev);
            ImageView image = row.findViewById(R.id.option_icon);
            // getCreatedFromResId names the resource the row's drawable was loaded from.
            assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
            assertEquals(boy ? MalchDev.CVET_MALCH : MalchDev.CVET_DEV, colour(row.findViewById(R.id.option_text1)));
            assertEquals(boy ? MalchDev.CVET_MALCH : MalchDev.CVET_DEV, colour(image));
        }
    }

    /*
     * Conception 10.6.2020 gives June 2020 .. May 2021. By hand, votes D = girl, M = boy:
     * rule 1, (5 + mother's age + month + 3) / 2 % 2, 0 = M: ages 30 (Jun..Dec 2020), 30 (Jan..May 2021),
     *   sums 44 45 46 47 48 49 50 | 39 40 41 42 43, halves 22 22 23 23 24 24 25 | 19 20 20 21 21:
     *   M M D D M M D | D M M D D;
     * rule 2, (father's + mother's age) * 4 / 3 % 2: 31+30 (Jun..Aug) 244/3 = 81 -> D;
     *   32+30 (Sep 2020..May 2021) 248/3 = 82 -> M;
     * rule 3, mother (year - 2017) % 3 against father (year - 2013) % 4: 2020 0 < 3 -> D;
     *   2021 1 > 0 -> M.
     * Sums: Jun 4, Jul 4, Aug 3, Sep 4, Oct 5, Nov 5, Dec 4, Jan 5, Feb 6, Mar 6, Apr 5, May 5.
     */
    @Test
    public void prognozNa12Mesjacev() {
        ActivityController<MalchDev> controller = Robolectric.buildActivity(MalchDev.class).setup();
        MalchDev activity = controller.get();
        setParents(activity);
        pickDate(activity, R.id.tv_dz_reb, 2020, 6, 10);
        assertEquals("10.6.2020", text(activity.findViewById(R.id.tv_dz_reb)));
        // Choosing the conception date fills tv_dr_reb with the date 9 months later.
        assertEquals("10.3.2021", text(activity.findViewById(R.id.tv_dr_reb)));
        // A short touch on tvZagPol builds the forecast list.
        touch(activity.findViewById(R.id.tvZagPol), 1000, 1050);

        String[] months = {"Июнь_2020: ", "Июль_2020: ", "Август_2020: ", "Сентябрь_2020: ", "Октябрь_2020: ",
                "Ноябрь_2020: ", "Декабрь_2020: ", "Январь_2021: ", "Февраль_2021: ", "Март_2021: ",
                "Апрель_2021: ", "Май_2021: "};
        // Counting a boy vote as 2 and a girl vote as 1, the sums in the comment above map 3 to
        // Дев., 4 to скорее Дев., 5 to скорее Мальч. and 6 to Мальч.; e.g. October is M, M, D = 2
        // + 2 + 1 = 5.
        String[] verdicts = {"скорее Дев.", "скорее Дев.", "Дев.", "скорее Дев.", "скорее Мальч.",
                "скорее Мальч.", "скорее Дев.", "скорее Мальч.", "Мальч.", "Мальч.", "скорее Мальч.",
                "скорее Мальч."};
        checkRows(activity, months, verdicts);
        // While the forecast is shown, the date table tlDaty is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tlDaty).getVisibility());

        // A rotation keeps the forecast; returning to the dates then shows the chosen ones.
        controller.recreate();
        activity = controller.get();
        checkRows(activity, months, verdicts);
        // A short touch on tvPrognozHelp leaves the forecast and brings the date table back.
        touch(activity.findViewById(R.id.tvPrognozHelp), 1000, 1050);
        assertEquals(View.GONE, activity.findViewById(R.id.lvRez).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tlDaty).getVisibility());
        assertEquals("15.5.1990", text(activity.findViewById(R.id.tvdataMat)));
        assertEquals("1.11.2013", text(activity.findViewById(R.id.tvDObnovOtec)));
        assertEquals("10.6.2020", text(activity.findViewById(R.id.tv_dz_reb)));

        // A rotation with the dates shown keeps them too.
        controller.recreate();
        activity = controller.get();
        assertEquals("10.3.2017", text(activity.findViewById(R.id.tvDObnovMat)));
        assertEquals("20.8.1988", text(activity.findViewById(R.id.tvDataOtec)));
        assertEquals("10.3.2021", text(activity.findViewById(R.id.tv_dr_reb)));
    }

    /* Birth 10.8.2021: conception month 8 - 9 + 12 = November of 2020, the sum 5 found above. */
    @Test
    public void poDateRojdenija() {
        MalchDev activity = Robolectric.buildActivity(MalchDev.class).setup().get();
        setParents(activity);
        // rbRojden is read straight from the activity; its click swaps the colours, so the birth
        // field is marked CVET_DOSTUPN and the conception field CVET_NE_DOSTUPN.
        activity.rbRojden.performClick();
        assertEquals(MalchDev.CVET_DOSTUPN, colour(activity.findViewById(R.id.tv_dr_reb)));
        assertEquals(MalchDev.CVET_NE_DOSTUPN, colour(activity.findViewById(R.id.tv_dz_reb)));
        pickDate(activity, R.id.tv_dr_reb, 2021, 8, 10);
        assertEquals("10.11.2020", text(activity.findViewById(R.id.tv_dz_reb)));
        touch(activity.findViewById(R.id.tvZagPol), 1000, 1050);
        // With a birth date given, the list holds only the one derived conception month.
        checkRows(activity, new String[]{"Ноябрь_2020: "}, new String[]{"скорее Мальч."});

        touch(activity.findViewById(R.id.tvPrognozHelp), 1000, 1050);
        activity.rbZachat.performClick();
        assertEquals(MalchDev.CVET_NE_DOSTUPN, colour(activity.findViewById(R.id.tv_dr_reb)));
        assertEquals(MalchDev.CVET_DOSTUPN, colour(activity.findViewById(R.id.tv_dz_reb)));
    }

    @Test
    public void preduprejdenijaIPodskazka() {
        MalchDev activity = Robolectric.buildActivity(MalchDev.class).setup().get();
        setParents(activity);
        int title = android.support.v7.appcompat.R.id.alertTitle;

        // Renewal before birth: warning, and the renewal falls back to the birth date.
        pickDate(activity, R.id.tvDObnovMat, 1985, 1, 1);
        assertEquals("Неверная дата", dialogText(title));
        assertEquals(activity.getString(R.string.dlgNevernDataKrovi), dialogText(android.R.id.message));
        assertEquals("15.5.1990", text(activity.findViewById(R.id.tvDObnovMat)));
        // One day before the father's birth date already counts as too early.
        pickDate(activity, R.id.tvDObnovOtec, 1988, 8, 19);
        assertEquals(activity.getString(R.string.dlgNevernDataKrovi), dialogText(android.R.id.message));
        assertEquals("20.8.1988", text(activity.findViewById(R.id.tvDObnovOtec)));

        // A child's year less than 12 after the mother's 1990: today, and the other date 9 months off.
        pickDate(activity, R.id.tv_dz_reb, 2001, 6, 10);
        assertEquals(activity.getString(R.string.dlgNevernDataReb), dialogText(android.R.id.message));
        // The rejected field is set to today and the other child field to today moved 9 months the
        // matching way, forward for tv_dr_reb and back for tv_dz_reb.
        assertEquals(today(0), text(activity.findViewById(R.id.tv_dz_reb)));
        assertEquals(today(9), text(activity.findViewById(R.id.tv_dr_reb)));
        pickDate(activity, R.id.tv_dr_reb, 2001, 6, 10);
        assertEquals(activity.getString(R.string.dlgNevernDataReb), dialogText(android.R.id.message));
        assertEquals(today(0), text(activity.findViewById(R.id.tv_dr_reb)));
        assertEquals(today(-9), text(activity.findViewById(R.id.tv_dz_reb)));

        // A long touch shows the field's help and no date picker.
        touch(activity.findViewById(R.id.tv_dz_reb), 1000, 1500);
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dlgTitul_dz_reb), dialogText(title));
        assertEquals(activity.getString(R.string.podsk_DataZachat), dialogText(android.R.id.message));
        assertFalse(help instanceof DatePickerDialog);
    }
}
