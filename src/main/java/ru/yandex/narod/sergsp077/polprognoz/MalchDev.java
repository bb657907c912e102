/*
 * Collects dates for two parents and a child, lets the user edit them in date pickers, and turns
 * them into a month-by-month forecast list. Each date is an int[3] indexed by GOD, MES and DEN,
 * with months 1..12. A single touch listener times every press: a long press opens a help or
 * warning AlertDialog through otobrajenDialog, and a short press opens a DatePickerDialog through
 * otobrajenDataDialog or switches between the date table and the result list. The date-set
 * listeners write the chosen date back, keep the child's birth and conception dates nine months
 * apart through dataAdd, and refresh the labels with obnovPolDat. VychislitjPol fills rList1,
 * rList2 and mdPrizn, OtobrajenSpisok turns them into a CustomAdapter, and the save and restore
 * callbacks carry the arrays and the shown list across activity recreation.
 */
package ru.yandex.narod.sergsp077.polprognoz;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.Calendar;

public class MalchDev extends AppCompatActivity {

    /**
     * Dialog ids; the picker ids go to otobrajenDataDialog and the others to otobrajenDialog, and
     * each method switches on them, so values must stay distinct within each group.
     */
    final static int IDD_DATA_MAT = 1;
    final static int IDD_DATA_OTEC = 2;
    final static int IDD_DATA_REB = 3;
    final static int IDD_NEVERN_DATA_REB = 4;
    final static int IDD_DATA_ZACH_REB = 5;
    final static int IDD_NEVERN_DATA_KROVI = 6;
    final static int IDD_DATAOB_MAT = 11;
    final static int IDD_DATAOB_OTEC = 22;
    final static int IDD_DATAOB_MAT_HELP = 31;
    final static int IDD_DATAOB_OTEC_HELP = 32;
    final static int IDD_DATA_REB_HELP = 10;
    final static int IDD_DATA_ZACH_REB_HELP = 33;
    final static int IDD_ZAG = 40;
    /**
     * Press length threshold in milliseconds, compared with the difference of two MotionEvent
     * event times; a press longer than 120 ms counts as long.
     */
    final static int VR_KASAN = 120;
    /**
     * Slots of every date array: [GOD]=0 year, [MES]=1 month counted 1..12, [DEN]=2 day;
     * DatePicker months are 0-based, so every boundary adds or subtracts one.
     */
    final static int DEN = 2;
    final static int MES = 1;
    final static int PERIOD = 12;
    final static int GOD = 0;
    /**
     * Month names indexed by month - 1.
     */
    final static String[] mesjac = {"Январь", "Февраль", "Март", "Апрель", "Май", "Июнь", "Июль", "Август",
            "Сентябрь", "Октябрь", "Ноябрь", "Декабрь"};
    /**
     * MALCH=2 and DEV=1 let VychislitjPol add up three single results: each is 1 or 2, so the sum
     * minus 3 is the number of MALCH results, and MALCH_D and DEV_M are the codes for the two
     * mixed sums.
     */
    final static int MALCH = 2;
    final static int DEV = 1;
    final static int MALCH_D = 21;
    final static int DEV_M = 12;
    /**
     * Background colours handed to setBackgroundColor and to CustomAdapter; the first two colour
     * list rows, the last two mark whether the child birth or conception field is enabled.
     */
    final static int CVET_MALCH = 0xc68cd7fa;
    final static int CVET_DEV = 0xc5fa8cab;
    final static int CVET_DOSTUPN = 0xff91ffc6;
    final static int CVET_NE_DOSTUPN = 0xff8f8f8f;
    /**
     * Row data for the list, rebuilt on each forecast: rList1 holds the month labels, rList2 the
     * verdict strings and mdIcon the drawable ids.
     */
    ListView lvRez;
    int[] mdIcon;
    String[] rList1, rList2;
    CustomAdapter spisRezAdapt;
    Context context;
    TextView tvZagPol, tvRazjasPol, tvPrognozHelp;
    View.OnTouchListener dataListener;
    /**
     * Captured once in onCreate; the child listeners fall back to this instant as today's date, so
     * it is not refreshed while the activity lives.
     */
    Calendar klndr;

    /**
     * Start and end times of the current press; vrN is zeroed after each long press, so the vrN >
     * 10 test needs a fresh ACTION_DOWN before another press can count as long.
     */
    long vrN = 0, vrK = 0;
    private TextView tvDataMat, tvDObnovMat, tvDataOtec, tvDObnovOtec, tvDataReb, tvDataZachat;
    RadioButton rbZachat, rbRojden;
    RadioGroup rgZachatRojden;
    TableLayout tlDaty;
    /**
     * Date arrays, each filled in onCreate; dZachReb and dataReb are later replaced by new arrays
     * returned from dataAdd rather than edited in place.
     */
    private int[] dataMat = new int[3];
    private int[] dataOtec = new int[3];
    private int[] dataReb = new int[3];
    private int[] dObnovMat = new int[3];
    private int[] dObnovOtec = new int[3];
    private int[] dZachReb = new int[3];
    /**
     * This holds one code per forecast month, PERIOD slots.
     */
    int[] mdPrizn = new int[PERIOD];
    /**
     * kvoStr is the row count of the last forecast (1 or PERIOD); vidimostSpiska is true while the
     * list is shown and decides what onSaveInstanceState stores.
     */
    int kvoStr = 0;
    boolean vidimostSpiska = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_malch_dev);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //получаю данные Даты рождения реб-ка из текущей системной даты
        klndr = Calendar.getInstance();
        // With no dates entered, the child gets today and both parents get today's month and day
        // 18 years back. For day 31 of month 5 in year Y, the parents get 31.5.(Y-18) and dataAdd
        // gives a conception date of 31.8.(Y-1).
        dataReb[GOD] = klndr.get(Calendar.YEAR);
        //т.к. не указано ни одной даты, принимаю, что родителям сейчас 18 лет
        dataMat[GOD] = dataOtec[GOD] = dObnovMat[GOD] = dObnovOtec[GOD] = dataReb[GOD] - 18;
        dataMat[MES] = dataOtec[MES] = dObnovMat[MES] = dObnovOtec[MES] = dataReb[MES] = klndr.get(Calendar.MONTH) + 1;
        dataMat[DEN] = dataOtec[DEN] = dObnovMat[DEN] = dObnovOtec[DEN] = dataReb[DEN] = klndr.get(Calendar.DATE);
        dZachReb = dataAdd(dataReb, -9);

        // Returning false leaves every event to the view, so ACTION_UP reaches this listener only
        // when the view consumed ACTION_DOWN, as a clickable view does; setClickable(false) in the
        // radio listener therefore keeps that date field from opening anything.
        dataListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int id = v.getId();
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    vrN = event.getEventTime();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    vrK = event.getEventTime();
                    // Long press: only five views have help text; a long press on tvDataMat,
                    // tvDataOtec or tvPrognozHelp does nothing.
                    if (vrN > 10 && (vrK - vrN) > VR_KASAN) {
                        vrN = 0;
                        if (id == tvDObnovMat.getId())
                            otobrajenDialog(IDD_DATAOB_MAT_HELP);
                        else if (id == tvDObnovOtec.getId())
                            otobrajenDialog(IDD_DATAOB_OTEC_HELP);
                        else if (id == tvDataReb.getId())
                            otobrajenDialog(IDD_DATA_REB_HELP);
                        else if (id == tvZagPol.getId())
                            otobrajenDialog(IDD_ZAG);
                        else if (id == tvDataZachat.getId())
                            otobrajenDialog(IDD_DATA_ZACH_REB_HELP);

                    } else {
                        // Short press: each date label opens its own picker, while the header and
                        // the help label swap the date table and the result list.
                        if (id == tvDObnovMat.getId())
                            otobrajenDataDialog(IDD_DATAOB_MAT);
                        else if (id == tvDataMat.getId())
                            otobrajenDataDialog(IDD_DATA_MAT);
                        else if (id == tvDObnovOtec.getId())
                            otobrajenDataDialog(IDD_DATAOB_OTEC);
                        else if (id == tvDataOtec.getId())
                            otobrajenDataDialog(IDD_DATA_OTEC);
                        else if (id == tvDataReb.getId())
                            otobrajenDataDialog(IDD_DATA_REB);
                        else if (id == tvDataZachat.getId())
                            otobrajenDataDialog(IDD_DATA_ZACH_REB);
                        else if (id == tvZagPol.getId()) {
                            // The table is hidden and the list shown before the forecast is
                            // computed; vidimostSpiska is set so that a recreation keeps showing
                            // the list.
                            tlDaty.setVisibility(View.GONE);
                            tvRazjasPol.setVisibility(View.GONE);
                            tvPrognozHelp.setVisibility(View.VISIBLE);
                            lvRez.setVisibility(View.VISIBLE);
                            vidimostSpiska = true;
                            kvoStr = VychislitjPol();
                            OtobrajenSpisok(kvoStr);
                        } else if (id == tvPrognozHelp.getId()) {
                            vidimostSpiska = false;
                            lvRez.setVisibility(View.GONE);
                            tlDaty.setVisibility(View.VISIBLE);
                            tvRazjasPol.setVisibility(View.VISIBLE);
                            tvPrognozHelp.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                return false;
            }
        };

        // Views are looked up before obnovPolDat writes to them; the touch listener resolves ids
        // only when an event arrives, so it can be created before any view is assigned.
        tlDaty = (TableLayout) findViewById(R.id.tlDaty);

        tvDataMat = (TextView) findViewById(R.id.tvdataMat);
        obnovPolDat(dataMat, tvDataMat);
        tvDataMat.setOnTouchListener(dataListener);

        tvDObnovMat = (TextView) findViewById(R.id.tvDObnovMat);
        obnovPolDat(dObnovMat, tvDObnovMat);
        tvDObnovMat.setOnTouchListener(dataListener);

        tvDataOtec = (TextView) findViewById(R.id.tvDataOtec);
        obnovPolDat(dataOtec, tvDataOtec);
        tvDataOtec.setOnTouchListener(dataListener);

        tvDObnovOtec = (TextView) findViewById(R.id.tvDObnovOtec);
        obnovPolDat(dObnovOtec, tvDObnovOtec);
        tvDObnovOtec.setOnTouchListener(dataListener);

        rgZachatRojden = (RadioGroup) findViewById(R.id.rgZachatRojden);
        rbZachat = (RadioButton) findViewById(R.id.rbZachat);
        rbRojden = (RadioButton) findViewById(R.id.rbRojden);
        // Registered before tvDataReb and tvDataZachat are assigned; onCheckedChanged only runs on
        // a later change of selection, by which time both fields exist, and the initial enabled
        // state comes from the layout.
        rgZachatRojden.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.rbRojden:
                                tvDataReb.setClickable(true);
                                tvDataReb.setBackgroundColor(CVET_DOSTUPN);
                                tvDataZachat.setClickable(false);
                                tvDataZachat.setBackgroundColor(CVET_NE_DOSTUPN);
                                break;
                            case R.id.rbZachat:
                                tvDataReb.setClickable(false);
                                tvDataReb.setBackgroundColor(CVET_NE_DOSTUPN);
                                tvDataZachat.setClickable(true);
                                tvDataZachat.setBackgroundColor(CVET_DOSTUPN);
                                break;
                        }
                    }
                });
        tvDataReb = (TextView) findViewById(R.id.tv_dr_reb);
        tvDataReb.setOnTouchListener(dataListener);
        obnovPolDat(dataReb, tvDataReb);

        tvDataZachat = (TextView) findViewById(R.id.tv_dz_reb);
        tvDataZachat.setOnTouchListener(dataListener);
        obnovPolDat(dZachReb, tvDataZachat);

        tvZagPol = (TextView) findViewById(R.id.tvZagPol);
        tvZagPol.setOnTouchListener(dataListener);

        tvPrognozHelp = (TextView) findViewById(R.id.tvPrognozHelp);
        tvPrognozHelp.setOnTouchListener(dataListener);
        tvPrognozHelp.setVisibility(View.INVISIBLE);

        tvRazjasPol = (TextView) findViewById(R.id.tvRazjasPol);

        lvRez = (ListView) findViewById(R.id.lvRez);
        lvRez.setVisibility(View.GONE);
        context = getApplicationContext();
        //кнопка назад
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /* сложение даты на несколько месяцев dataAdd(в обоих параметрах массивы с датой [0]-год, [1]-месяц, [2]-день) */
    public int[] dataAdd(int[] tekData, int period) {
        // Shifts a date by period months and returns a new array, leaving tekData unchanged. Only
        // one year boundary is handled, so MES + period must stay within -11..24, which holds for
        // the ±9 used here. The day is then clamped to the target month's length: 30.11 minus 9
        // gives month 2, so day 30 becomes 28, or 29 when the year divides by 4. The month table
        // is a local array, so the February change does not carry over to the next call.
        int[] KVO_DNEJ_MES = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int[] dat = {tekData[GOD], (tekData[MES] + period), tekData[DEN]};

        // Backwards across January: month 3 minus 9 gives -6, so the year drops by one and the
        // month becomes -9 + 12 + 3 = 6.
        if (period < 0) {
            if ((tekData[MES] + period) < 1) {
                dat[GOD] = tekData[GOD] - 1;
                dat[MES] = period + 12 + tekData[MES];
            }
        } else {
            if ((tekData[MES] + period) > 12) {
                dat[GOD] = tekData[GOD] + 1;
                dat[MES] = period - (12 - tekData[MES]);
            }
        }
        // Leap years are decided by year % 4 alone.
        if (dat[GOD] % 4 == 0)
            KVO_DNEJ_MES[1] = 29; //в феврале 29 дней в високосненьком году
        //день не может быть больше кол-ва дней в месяце
        if (KVO_DNEJ_MES[dat[MES] - 1] < dat[DEN])
            dat[DEN] = KVO_DNEJ_MES[dat[MES] - 1];
        return dat;
    }

    /*обнова выведенной даты в TextView*/
    private void obnovPolDat(int[] data, TextView tv) {
        // Shows the date as day.month.year without zero padding, for example 5.3.Y.
        tv.setText(new StringBuilder()
                .append(data[DEN]).append(".")
                .append(data[MES]).append(".")
                .append(data[GOD]));
    }

    /*обработчик выбра даты*/
    private DatePickerDialog.OnDateSetListener drMatSetListener =
            new DatePickerDialog.OnDateSetListener() {

                // Picking the mother's first date also resets dObnovMat to the same day, so that
                // date never starts out earlier than dataMat.
                public void onDateSet(DatePicker view, int god, int mes, int den) {
                    dataMat[GOD] = god;
                    dataMat[MES] = mes + 1;
                    dataMat[DEN] = den;
                    obnovPolDat(dataMat, tvDataMat); //обновление в лейбле
                    dObnovMat[GOD] = dataMat[GOD];
                    dObnovMat[MES] = dataMat[MES];
                    dObnovMat[DEN] = dataMat[DEN];
                    obnovPolDat(dObnovMat, tvDObnovMat);
                }
            };
    /**
     * A second mother date earlier than dataMat is replaced by dataMat and the date warning is
     * shown; the label always shows the kept value.
     */
    private DatePickerDialog.OnDateSetListener obnovMatSetListener =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int god, int mes, int den) {
                    dObnovMat[GOD] = god;
                    dObnovMat[MES] = mes + 1;
                    dObnovMat[DEN] = den;
                    //если дата обновления меньше даты рождения
                    if (pervDataMensheVtoroy(dObnovMat, dataMat)) {
                        dObnovMat[GOD] = dataMat[GOD];
                        dObnovMat[MES] = dataMat[MES];
                        dObnovMat[DEN] = dataMat[DEN];
                        otobrajenDialog(IDD_NEVERN_DATA_KROVI);
                    }
                    obnovPolDat(dObnovMat, tvDObnovMat); //обновление в лейбле
                }
            };
    /**
     * Same as the mother's first date: the father's second date is reset to equal it.
     */
    private DatePickerDialog.OnDateSetListener drOtecSetListener =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int god, int mes, int den) {
                    dataOtec[GOD] = god;
                    dataOtec[MES] = mes + 1;
                    dataOtec[DEN] = den;
                    obnovPolDat(dataOtec, tvDataOtec); //обновление в лейбле
                    dObnovOtec[GOD] = dataOtec[GOD];
                    dObnovOtec[MES] = dataOtec[MES];
                    dObnovOtec[DEN] = dataOtec[DEN];
                    obnovPolDat(dObnovOtec, tvDObnovOtec);
                }
            };
    /**
     * Same rule as for the mother: dObnovOtec is never left earlier than dataOtec.
     */
    private DatePickerDialog.OnDateSetListener obnovOtecSetListener =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int god, int mes, int den) {
                    dObnovOtec[GOD] = god;
                    dObnovOtec[MES] = mes + 1;
                    dObnovOtec[DEN] = den;
                    //если дата обновления меньше даты рождения
                    if (pervDataMensheVtoroy(dObnovOtec, dataOtec)) {
                        dObnovOtec[GOD] = dataOtec[GOD];
                        dObnovOtec[MES] = dataOtec[MES];
                        dObnovOtec[DEN] = dataOtec[DEN];
                        otobrajenDialog(IDD_NEVERN_DATA_KROVI);
                    }
                    obnovPolDat(dObnovOtec, tvDObnovOtec); //обновление в лейбле
                }
            };
    /**
     * The birth year must be at least 12 above each parent's year, with month and day ignored;
     * otherwise the date falls back to klndr's date and a warning is shown. The conception date is
     * then always recomputed nine months earlier.
     */
    private DatePickerDialog.OnDateSetListener drRebSetListener =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int god, int mes, int den) {
                    dataReb[GOD] = god;
                    dataReb[MES] = mes + 1;
                    dataReb[DEN] = den;

                    if ((dataReb[GOD] < (dataOtec[GOD] + 12)) || (dataReb[GOD] < (dataMat[GOD] + 12))) {
                        dataReb[GOD] = klndr.get(Calendar.YEAR);
                        dataReb[MES] = klndr.get(Calendar.MONTH) + 1;
                        dataReb[DEN] = klndr.get(Calendar.DATE);
                        //реб-к должен быть младше отца и матери как минимум на 12 лет
                        otobrajenDialog(IDD_NEVERN_DATA_REB);
                    }
                    dZachReb = dataAdd(dataReb, -9);

                    obnovPolDat(dataReb, tvDataReb);
                    obnovPolDat(dZachReb, tvDataZachat);
                }
            };

    /**
     * Same age check as for the birth date, then birth is set nine months later. Because of the
     * day clamping in dataAdd, a round trip can lose days: conception 31.5 gives birth 28.2 (29.2
     * in a year divisible by 4), and that birth date maps back to 28.5.
     */
    private DatePickerDialog.OnDateSetListener dzRebSetListener =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int god, int mes, int den) {
                    dZachReb[GOD] = god;
                    dZachReb[MES] = mes + 1;
                    dZachReb[DEN] = den;

                    if ((dZachReb[GOD] < (dataOtec[GOD] + 12)) || (dZachReb[GOD] < (dataMat[GOD] + 12))) {
                        dZachReb[GOD] = klndr.get(Calendar.YEAR);
                        dZachReb[MES] = klndr.get(Calendar.MONTH) + 1;
                        dZachReb[DEN] = klndr.get(Calendar.DATE);
                        //реб-к должен быть младше отца и матери как минимум на 12 лет
                        otobrajenDialog(IDD_NEVERN_DATA_REB);
                    }
                    dataReb = dataAdd(dZachReb, 9);

                    obnovPolDat(dataReb, tvDataReb);
                    obnovPolDat(dZachReb, tvDataZachat);
                }
            };

    /*смена даты в диалоге для выбора*/
    private void otobrajenDataDialog(int id) {
        // Opens a picker seeded from the matching array, with the month shifted to 0-based; each
        // id has its own listener, and an id with no case opens nothing.
        switch (id) {
            case IDD_DATA_MAT:
                DatePickerDialog dpDialogM = new DatePickerDialog(this,
                        drMatSetListener,
                        dataMat[GOD], dataMat[MES] - 1, dataMat[DEN]);
                dpDialogM.show();
                break;
            case IDD_DATAOB_MAT:
                DatePickerDialog dpDialogOBM = new DatePickerDialog(this,
                        obnovMatSetListener,
                        dObnovMat[GOD], dObnovMat[MES] - 1, dObnovMat[DEN]);
                dpDialogOBM.show();
                break;
            case IDD_DATA_OTEC:
                DatePickerDialog dpDialogO = new DatePickerDialog(this,
                        drOtecSetListener,
                        dataOtec[GOD], dataOtec[MES] - 1, dataOtec[DEN]);
                dpDialogO.show();
                break;
            case IDD_DATAOB_OTEC:
                DatePickerDialog dpDialogOBO = new DatePickerDialog(this,
                        obnovOtecSetListener,
                        dObnovOtec[GOD], dObnovOtec[MES] - 1, dObnovOtec[DEN]);
                dpDialogOBO.show();
                break;
            case IDD_DATA_REB:
                DatePickerDialog dpDialogR = new DatePickerDialog(this,
                        drRebSetListener,
                        dataReb[GOD], dataReb[MES] - 1, dataReb[DEN]);
                dpDialogR.show();
                break;
            case IDD_DATA_ZACH_REB:
                DatePickerDialog dpDialogZR = new DatePickerDialog(this,
                        dzRebSetListener,
                        dZachReb[GOD], dZachReb[MES] - 1, dZachReb[DEN]);
                dpDialogZR.show();
                break;
        }
    }

    /**
     * Builds an AlertDialog whose only button closes it; both parents share one help text, and an
     * id without a case still shows a dialog with just that button.
     */
    private void otobrajenDialog(int id) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                dialog.cancel();
            }
        });
        switch (id) {
            case IDD_DATA_REB_HELP:
                dialog.setTitle(R.string.dlgTitul_drr)
                        .setMessage(R.string.podsk_DataReb);
                break;
            case IDD_DATAOB_OTEC_HELP:
            case IDD_DATAOB_MAT_HELP:
                dialog.setTitle(R.string.dlgTitul_dobkr)
                        .setMessage(R.string.podsk_dataOb);
                break;
            case IDD_DATA_ZACH_REB_HELP:
                dialog.setTitle(R.string.dlgTitul_dz_reb)
                        .setMessage(R.string.podsk_DataZachat);
                break;
            case IDD_NEVERN_DATA_REB:
                dialog.setTitle(R.string.dlgTitul_nevern_data)
                        .setMessage(R.string.dlgNevernDataReb);
                break;
            case IDD_NEVERN_DATA_KROVI:
                dialog.setTitle(R.string.dlgTitul_nevern_data)
                        .setMessage(R.string.dlgNevernDataKrovi);
                break;
            case IDD_ZAG:
                dialog.setTitle(R.string.dlgTitul_pvr)
                        .setMessage(R.string.sovetPol);
                break;
        }
        dialog.show();
    }

    /**
     * Needs mdPrizn, rList1 and rList2 from the same VychislitjPol call or restore, with at least
     * k entries. Each code picks one of four icons and a row colour; a code outside the four
     * leaves icon 0 and colour 0.
     */
    private void OtobrajenSpisok(int k) {
        int[] cvet = new int[k];
        mdIcon = new int[k];
        for (int i = 0; i < k; i++) {
            switch (mdPrizn[i]) {
                case MALCH:
                    mdIcon[i] = R.drawable.malch;
                    cvet[i] = CVET_MALCH;
                    break;
                case DEV:
                    mdIcon[i] = R.drawable.dev;
                    cvet[i] = CVET_DEV;
                    break;
                case DEV_M:
                    mdIcon[i] = R.drawable.devmalch;
                    cvet[i] = CVET_DEV;
                    break;
                case MALCH_D:
                    mdIcon[i] = R.drawable.malchdev;
                    cvet[i] = CVET_MALCH;
                    break;
            }
        }
        spisRezAdapt = new CustomAdapter(context, rList1, rList2, mdIcon, cvet);
        lvRez.setAdapter(spisRezAdapt);
        spisRezAdapt.notifyDataSetChanged();
    }

    /**
     * In conception mode the forecast covers PERIOD months starting at dZachReb's month. In birth
     * mode it covers only the month nine months before dataReb, and the day is ignored. Each month
     * runs three independent tests, and the sum of their results picks the verdict. Returns the
     * number of rows filled.
     */
    private int VychislitjPol() {
        int i, prom;
        int kvoLetM, kvoLetO;
        int[] promPrizn = new int[3];
        int[] tmpKroviMat = new int[3];
        int[] tmpKroviOtec = new int[3];
        int mesZachat, godZachat;

        //вычесление нач. мес-ца
        mesZachat = dZachReb[MES];
        // The conception month and year are the starting point in conception mode; birth mode
        // replaces them below.
        godZachat = dZachReb[GOD];
        String promStr = "";
        //кол-во месяцев в прогнозе
        int imax = PERIOD;

        /*ветка, если задана дата рождения*/
        if (!rbZachat.isChecked()) {
            //расчитаю зачатие
            prom = dataReb[MES] - 9;
            // Birth month 9 gives 0, which is not above 0, so the conception month is 12 of the
            // previous year; birth month 3 gives -6, so it is month 6 of the previous year.
            if (prom > 0) {//если тот же год
                mesZachat = prom;
                godZachat = dataReb[GOD];
            } else {//если прошлый год
                mesZachat = prom + 12;
                godZachat = dataReb[GOD] - 1;
            }
            // Birth mode shows a single row.
            imax = 1; //отображение 1-го рез-та
        }

        rList1 = new String[imax];
        rList2 = new String[imax];
        // Only month and day are taken from the second parent dates; the year slot is refilled
        // with a remainder on each pass.
        tmpKroviMat[MES] = dObnovMat[MES];
        tmpKroviMat[DEN] = dObnovMat[DEN];
        tmpKroviOtec[MES] = dObnovOtec[MES];
        tmpKroviOtec[DEN] = dObnovOtec[DEN];

        for (i = 0; i < imax; i++) {
            // Mother's age in whole years at the conception month, where her birth month itself
            // counts as not yet reached: mother born in month 5 of year Y-25, conception in month
            // 5 of year Y, gives 0, which is not above 0, so the age is 24.
            if ((mesZachat - dataMat[MES]) > 0)
                kvoLetM = godZachat - dataMat[GOD];
            else
                kvoLetM = godZachat - dataMat[GOD] - 1;
            // First test, using integer division then parity: month 5, age 24 and conception month
            // 5 give (5 + 24 + 5 + 3) / 2 = 18, and 18 % 2 = 0, so the result is MALCH.
            prom = (dataMat[MES] + kvoLetM + mesZachat + 3) / 2 % 2;
            if (prom == 0)
                promPrizn[0] = MALCH;
            else
                promPrizn[0] = DEV;

            // Father's age, computed the same way as the mother's.
            if ((mesZachat - dataOtec[MES]) > 0)
                kvoLetO = godZachat - dataOtec[GOD];
            else
                kvoLetO = godZachat - dataOtec[GOD] - 1;
            // Second test: ages 24 and 26 give 50 * 4 / 3 = 66, and 66 % 2 = 0, so the result is
            // MALCH.
            prom = (kvoLetO + kvoLetM) * 4 / 3 % 2;
            if (prom == 0)
                promPrizn[1] = MALCH;
            else
                promPrizn[1] = DEV;

            // Third test: the years since each parent's second date, taken mod 3 for the mother
            // and mod 4 for the father, are compared as dates together with the stored month and
            // day. With 25 and 26 years, the remainders are 1 and 2; the mother's tuple is
            // earlier, so the result is DEV.
            tmpKroviMat[GOD] = (godZachat - dObnovMat[GOD]) % 3;
            tmpKroviOtec[GOD] = (godZachat - dObnovOtec[GOD]) % 4;
            if (pervDataMensheVtoroy(tmpKroviMat, tmpKroviOtec))
                promPrizn[2] = DEV;
            else
                promPrizn[2] = MALCH;


            // Each result is 1 or 2, so the sum is 3..6 and the switch below covers every case;
            // with the example results 2 + 2 + 1 = 5, the row becomes MALCH_D.
            prom = promPrizn[0] + promPrizn[1] + promPrizn[2];

            switch (prom) {
                case 3:
                    promStr = "Дев.";
                    mdPrizn[i] = DEV;
                    break;
                case 5:
                    promStr = "скорее Мальч.";
                    mdPrizn[i] = MALCH_D;
                    break;
                case 4:
                    promStr = "скорее Дев.";
                    mdPrizn[i] = DEV_M;
                    break;
                case 6:
                    promStr = "Мальч.";
                    mdPrizn[i] = MALCH;
                    break;
            }
            // The label is the month name, an underscore and the year; the month must still be
            // 1..12 here, before the increment below.
            rList1[i] = mesjac[mesZachat - 1] + "_" + String.valueOf(godZachat) + ": ";
            rList2[i] = promStr;

            // Steps to the next month and rolls over the year, so twelve rows starting at month 6
            // end at month 5 of the following year.
            if (++mesZachat == 13) {
                ++godZachat;
                mesZachat = 1;
            }
        }

        // The caller stores this in kvoStr and passes it to OtobrajenSpisok.
        return imax;
    }

    /*сравнение 2-ух дат переданных отдельно каждая из: год, месяц, день*/
    private boolean pervDataMensheVtoroy(int[] dataN, int[] dataK) {
        // True only when dataN is strictly earlier than dataK, comparing year, then month, then
        // day; equal dates give false. For example, [1,5,10] against [2,3,1] is true because the
        // year decides.
        boolean result = false;
        if (dataN[GOD] <= dataK[GOD]) {
            if (dataN[GOD] < dataK[GOD])
                result = true;
            else if (dataN[MES] <= dataK[MES]) {
                if (dataN[MES] < dataK[MES])
                    result = true;
                else if (dataN[DEN] < dataK[DEN])
                    result = true;
            }
        }
        return result;
    }

    /**
     * All six date arrays are always saved; the rows and codes are saved only while the list is
     * shown, and kvoStr is saved every time but read back only in that case.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //данные

        outState.putIntArray("dataMat", dataMat);
        outState.putIntArray("dataOtec", dataOtec);
        outState.putIntArray("dObnovMat", dObnovMat);
        outState.putIntArray("dObnovOtec", dObnovOtec);
        outState.putIntArray("dataReb", dataReb);
        outState.putIntArray("dZachReb", dZachReb);
        //переключатель
        outState.putBoolean("vidimostSpiska", vidimostSpiska);
        //спсок результатов
        outState.putInt("kvoStr", kvoStr);
        if (vidimostSpiska) {
            outState.putStringArray("rList1Save", rList1);
            outState.putStringArray("rList2Save", rList2);
            outState.putIntArray("mdPrizn", mdPrizn);
        }
    }

    /**
     * Android calls this after onCreate, so every view already exists and the arrays from onCreate
     * are replaced by the saved ones.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        vidimostSpiska = savedInstanceState.getBoolean("vidimostSpiska");
        dataMat = savedInstanceState.getIntArray("dataMat");
        dataOtec = savedInstanceState.getIntArray("dataOtec");
        dObnovMat = savedInstanceState.getIntArray("dObnovMat");
        dObnovOtec = savedInstanceState.getIntArray("dObnovOtec");
        dataReb = savedInstanceState.getIntArray("dataReb");
        dZachReb = savedInstanceState.getIntArray("dZachReb");
        // The list is shown again from the saved strings and codes, without calling VychislitjPol.
        if (vidimostSpiska) {
            kvoStr = savedInstanceState.getInt("kvoStr");
            rList1 = savedInstanceState.getStringArray("rList1Save");
            rList2 = savedInstanceState.getStringArray("rList2Save");
            mdPrizn = savedInstanceState.getIntArray("mdPrizn");
            tlDaty.setVisibility(View.GONE);
            tvRazjasPol.setVisibility(View.GONE);
            tvPrognozHelp.setVisibility(View.VISIBLE);
            lvRez.setVisibility(View.VISIBLE);
            OtobrajenSpisok(kvoStr);
        }
        // In both cases the labels are refreshed from the restored arrays, since onCreate filled
        // them with today-based defaults and the dates show again on a return from the list.
        obnovPolDat(dataMat, tvDataMat);
        obnovPolDat(dataOtec, tvDataOtec);
        obnovPolDat(dObnovMat, tvDObnovMat);
        obnovPolDat(dObnovOtec, tvDObnovOtec);
        obnovPolDat(dataReb, tvDataReb);
        obnovPolDat(dZachReb, tvDataZachat);
    }

}
